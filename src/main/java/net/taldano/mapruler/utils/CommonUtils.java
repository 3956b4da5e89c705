/*
 * Helpers over the application context: counters kept in the private "data" preferences, plus the
 * package's version name and channel meta-data value, each falling back to an empty string when
 * the package lookup fails.
 */
package net.taldano.mapruler.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import net.taldano.mapruler.BaseApplication;

public class CommonUtils {

    /** Free tries of the map buttons used before this one; this one is recorded. */
    public static int getFreeCount() {
        return countTry("free_count");
    }

    /** Free starts of the usage dialog used before this one; this one is recorded. */
    public static int getFreeStartCount() {
        return countTry("free_start_count");
    }

    /**
     * Reads the stored count, defaulting to 0, writes it back plus one with apply, and returns the
     * old value, so the first call returns 0 and the third returns 2; apply writes to disk later
     * but updates the in-memory value at once.
     */
    private static int countTry(String key) {
        SharedPreferences data = BaseApplication.getAppContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        int used = data.getInt(key, 0);
        data.edit().putInt(key, used + 1).apply();
        return used;
    }

    public static String getVersion() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannelName() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
