/*
 * Reads and writes app flags as booleans in the private "app_preferences" file. Activities and
 * tests build these wrappers freely, because each one is backed by the same named file.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preference store: every instance reads and writes the same values. */
public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // Uses the application context, so the wrapper does not hold on to the activity that made
        // it.
        prefs = context.getApplicationContext().getSharedPreferences("app_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call rather than a cached one, yet its values are the same as
     * every other instance's.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a store with no key counts as a first launch, whether the app is
        // freshly installed or was wiped by clear.
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public boolean isWifiPromptSuppressed() {
        return prefs.getBoolean("wifi_prompt_suppressed", false);
    }

    public void setWifiPromptSuppressed(boolean suppressed) {
        prefs.edit().putBoolean("wifi_prompt_suppressed", suppressed).apply();
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean("dark_theme", false);
    }

    public boolean isWifiAutoOffEnabled() {
        return prefs.getBoolean("wifi_auto_off", false);
    }

    public boolean isWifiTurnedOnByApp() {
        return prefs.getBoolean("wifi_turned_on_by_app", false);
    }

    public void setExitFlag(boolean exit) {
        prefs.edit().putBoolean("exit_flag", exit).apply();
    }

    /**
     * Removes every key, so each getter falls back to its default: first launch reads true again.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
