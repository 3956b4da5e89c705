/*
 * Holds the flag that BaseApplication.isVip reads.
 */
package net.taldano.mapruler.model;

public class Config {
    public boolean vip;
}
