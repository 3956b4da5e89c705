package net.taldano.mapruler;

import android.app.Application;
import android.content.Context;

import net.taldano.mapruler.model.Config;

public class BaseApplication extends Application {

    private static Context appContext;

    /** The last config that the app's server sent; null until the first answer. */
    public static Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isVip() {
        return config != null && config.vip;
    }
}
