/*
 * Outer body of the config answer, wrapping the Config.
 */
package net.taldano.mapruler.model;

public class ConfigResp {
    public Config config;
}
