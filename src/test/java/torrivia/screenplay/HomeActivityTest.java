package torrivia.screenplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import dialog.PromptDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("app_preferences", 0);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    private static ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeTakesItsThemeMenuHeaderAndInsets() {
        for (boolean dark : new boolean[]{false, true}) {
            prefs.edit().putBoolean("dark_theme", dark).commit();
            HomeActivity home = startHome().get();
            Toolbar toolbar = home.findViewById(R.id.toolbar_home);

            assertEquals(!dark, isLightTheme(home));
            assertEquals(home.getString(R.string.app_name), toolbar.getTitle());
            assertTrue(toolbar.getMenu().findItem(R.id.action_about) != null);
            assertEquals(dark ? R.drawable.baseline_autorenew_24 : R.drawable.baseline_autorenew_24_black,
                    shadowOf(toolbar.getMenu().findItem(R.id.action_reset).getIcon())
                            .getCreatedFromResId());
            assertEquals(home.getColor(dark ? R.color.lightPrimaryDarkColor : R.color.darkPrimaryDarkColor),
                    ((ColorDrawable) home.findViewById(R.id.home_background).getBackground()).getColor());
            assertEquals(toolbar.getHeight() + toolbar.getTop(),
                    home.findViewById(R.id.card_wifihotspot).getPaddingTop());
        }
    }

    @Test
    public void wifiDisplayButtonOpensTheFirstSettingsThatOpen() {
        HomeActivity home = startHome().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo cast = new ResolveInfo();
        cast.activityInfo = new ActivityInfo();
        cast.activityInfo.packageName = "com.android.settings";
        cast.activityInfo.name = "CastSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_CAST_SETTINGS), cast);

        home.findViewById(R.id.btn_wifi_settings).performClick();

        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wifiDisplayButtonSaysWhenNoSettingsOpen() {
        HomeActivity home = startHome().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        home.findViewById(R.id.btn_wifi_settings).performClick();

        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.cannot_open_settings), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void wifiOffDialogOpensWifiSettings() {
        HomeActivity home = startHome().get();
        wifi.setWifiEnabled(false);

        home.findViewById(R.id.btn_wifi_settings).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.wifi_off_subtitle), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void weakWifiPromptShowsUnlessSuppressedOnce() {
        WifiInfo weak = ShadowWifiInfo.newInstance();
        shadowOf(weak).setNetworkId(1);
        shadowOf(weak).setRssi(-95);
        shadowOf(wifi).setConnectionInfo(weak);
        prefs.edit().putBoolean("wifi_prompt_suppressed", true).commit();

        ActivityController<HomeActivity> home = startHome();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs.getBoolean("wifi_prompt_suppressed", true));

        home.pause().resume();
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.wifi_slash_3, shadowOf(((ImageView) dialog.findViewById(
                R.id.dialog_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(home.get().getString(R.string.hotspot_not_connect_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingHomeTurnsWifiOffItTurnedOnAndSetsTheExitFlag() {
        prefs.edit().putBoolean("wifi_auto_off", true).putBoolean("wifi_turned_on_by_app", true).commit();
        ActivityController<HomeActivity> home = startHome();
        assertTrue(wifi.isWifiEnabled());

        home.pause().stop().destroy();

        assertFalse(wifi.isWifiEnabled());
        assertTrue(prefs.getBoolean("exit_flag", false));
    }
}
