/*
 * Drives HomeActivity under Robolectric and checks its themed toolbar and insets, the Wi-Fi
 * display button and Wi-Fi prompts, native ad slots and their refresh, consent errors, in-app
 * update dialogs, the about sheet and the reset action. Each test seeds the shared
 * "app_preferences" file, the shadow Wi-Fi manager and the ads served per unit through
 * AdLoader.putUp, and for update tests a FakeAppUpdateManager handed out by a shadowed factory.
 * Tests then start Home with startHome and idle the main looper, sometimes for a whole refresh
 * interval, so posted ad results and timers run.
 */
package torrivia.screenplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import com.google.android.gms.ads.AdLoader;
import com.google.android.ump.ConsentError;
import com.google.android.ump.ConsentInformation;
import dialog.PromptDialog;
import helper.AppConstants;
import sheet.InfoBottomSheet;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Same file name with private mode (0) as AppPreferences uses, so values written here are the
     * ones the activity reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_preferences", 0);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /**
     * The unit ids come from the same resources the activity loads, so an ad put up for a unit
     * reaches the slot bound to that unit.
     */
    private final String topUnit = app.getString(R.string.native_ad_unit_top);
    private final String bottomUnit = app.getString(R.string.native_ad_unit_bottom);

    /** Google Play's stand-in: the app-update library's own fake manager. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowUpdateManagerFactory {
        /**
         * Static because Robolectric calls the shadow's static create; each update test assigns it
         * before starting Home.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    /**
     * AdLoader keeps served ads in a static map that outlives a single test, so both units are
     * taken down here; the consent answers are also set back before the next test.
     */
    @After
    public void takeDownAdsAndConsent() {
        AdLoader.putUp(topUnit, null);
        AdLoader.putUp(bottomUnit, null);
        ConsentInformation.answer(false, true, false, null);
    }

    /**
     * Advances the main looper clock by millis and runs every task due in that window, such as a
     * reload posted one AD_REFRESH_INTERVAL ahead.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * setup runs create, start, post-create and resume; the extra idle runs what those steps
     * posted, such as the ad results AdLoader posts after loadAd returns.
     */
    private static ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        // A nonzero isLightTheme value means the context resolves to a light theme.
        return value.data != 0;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeTakesItsThemeMenuHeaderAndInsets() {
        for (boolean dark : new boolean[]{false, true}) {
            // commit writes synchronously, so the theme flag is stored before startHome reads it;
            // the loop checks the light case and then the dark case.
            prefs.edit().putBoolean("dark_theme", dark).commit();
            HomeActivity home = startHome().get();
            Toolbar toolbar = home.findViewById(R.id.toolbar_home);

            assertEquals(!dark, isLightTheme(home));
            assertEquals(home.getString(R.string.app_name), toolbar.getTitle());
            assertTrue(toolbar.getMenu().findItem(R.id.action_about) != null);
            assertEquals(dark ? R.drawable.baseline_autorenew_24 : R.drawable.baseline_autorenew_24_black,
                    shadowOf(toolbar.getMenu().findItem(R.id.action_reset).getIcon())
                            .getCreatedFromResId());
            // The background takes the opposite palette's colour: the light theme (dark false)
            // expects darkPrimaryDarkColor.
            assertEquals(home.getColor(dark ? R.color.lightPrimaryDarkColor : R.color.darkPrimaryDarkColor),
                    ((ColorDrawable) home.findViewById(R.id.home_background).getBackground()).getColor());
            // The card's top padding must equal the toolbar's bottom edge (top + height), which
            // keeps the card from drawing under the toolbar.
            assertEquals(toolbar.getHeight() + toolbar.getTop(),
                    home.findViewById(R.id.card_wifihotspot).getPaddingTop());
        }
    }

    @Test
    public void wifiDisplayButtonOpensTheFirstSettingsThatOpen() {
        HomeActivity home = startHome().get();
        // checkActivities(true) makes startActivity throw for any intent that nothing resolves, so
        // only the cast settings intent registered next can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo cast = new ResolveInfo();
        cast.activityInfo = new ActivityInfo();
        cast.activityInfo.packageName = "com.android.settings";
        cast.activityInfo.name = "CastSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_CAST_SETTINGS), cast);

        home.findViewById(R.id.btn_wifi_settings).performClick();

        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // No dialog appeared, so the button stopped at the first settings intent that opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wifiDisplayButtonSaysWhenNoSettingsOpen() {
        HomeActivity home = startHome().get();
        // No resolve info is registered, so every settings intent fails and the button falls back
        // to a message dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        home.findViewById(R.id.btn_wifi_settings).performClick();

        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.cannot_open_settings), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void wifiOffDialogOpensWifiSettings() {
        HomeActivity home = startHome().get();
        // Wi-Fi is switched off after Home has started, so it is the click that meets the off
        // state.
        wifi.setWifiEnabled(false);

        home.findViewById(R.id.btn_wifi_settings).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.wifi_off_subtitle), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work posted by the button click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void weakWifiPromptShowsUnlessSuppressedOnce() {
        // Network id 1 and -95 dBm satisfy AppUtils.isWifiWeak: Wi-Fi is enabled, the network id
        // is not -1, and the signal is below -75 dBm.
        WifiInfo weak = ShadowWifiInfo.newInstance();
        shadowOf(weak).setNetworkId(1);
        shadowOf(weak).setRssi(-95);
        shadowOf(wifi).setConnectionInfo(weak);
        // With suppression set before start, the first resume shows nothing and the flag reads
        // back false, so it suppresses one showing only.
        prefs.edit().putBoolean("wifi_prompt_suppressed", true).commit();

        ActivityController<HomeActivity> home = startHome();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs.getBoolean("wifi_prompt_suppressed", true));

        // The next resume finds the flag cleared and shows the weak Wi-Fi prompt.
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
        // Both flags are on: Home is expected to turn Wi-Fi off on leaving only when it was the
        // app that turned Wi-Fi on.
        prefs.edit().putBoolean("wifi_auto_off", true).putBoolean("wifi_turned_on_by_app", true).commit();
        ActivityController<HomeActivity> home = startHome();
        assertTrue(wifi.isWifiEnabled());

        home.pause().stop().destroy();

        assertFalse(wifi.isWifiEnabled());
        assertTrue(prefs.getBoolean("exit_flag", false));
    }

    @Test
    public void adsShowAfterConsentWithTextColoursBySlot() {
        // Both units are served before start, so the loads that follow consent deliver them during
        // startHome's idle.
        NativeAd top = new NativeAd("Top", "Top body", "Open");
        AdLoader.putUp(topUnit, top);
        AdLoader.putUp(bottomUnit, new NativeAd("Bottom", "Bottom body", "Get"));

        HomeActivity home = startHome().get();
        View topView = home.findViewById(R.id.ad_top), bottomView = home.findViewById(R.id.ad_bottom);

        assertEquals("Top", text(topView, R.id.ad_headline));
        assertEquals("Top body", text(topView, R.id.ad_body));
        assertEquals("Open", text(topView, R.id.ad_call_to_action));
        assertEquals("Bottom", text(bottomView, R.id.ad_headline));
        // Text colours depend on the slot: white body text in the top slot, black call-to-action
        // in the bottom one.
        assertEquals(Color.WHITE, ((TextView) topView.findViewById(R.id.ad_body)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) bottomView.findViewById(R.id.ad_call_to_action))
                .getCurrentTextColor());
        assertEquals(View.VISIBLE, topView.getVisibility());
        // A second initialisation would load the same ad again and destroy it.
        assertFalse(top.isDestroyed());
    }

    @Test
    public void noFillHidesTheSlotUntilAnAdLoads() {
        HomeActivity home = startHome().get();
        // With nothing put up, AdLoader fails each load with no fill, and both slots end up gone.
        assertEquals(View.GONE, home.findViewById(R.id.ad_top).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ad_bottom).getVisibility());

        AdLoader.putUp(topUnit, new NativeAd("Later", "", ""));
        // Serving an ad and then advancing one refresh interval makes Home reload, which shows the
        // top slot.
        idleFor(AppConstants.AD_REFRESH_INTERVAL);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_top).getVisibility());
    }

    @Test
    public void adsRefreshEachIntervalUntilHomeIsLeft() {
        NativeAd first = new NativeAd("First", "", ""), second = new NativeAd("Second", "", "");
        AdLoader.putUp(bottomUnit, first);
        ActivityController<HomeActivity> home = startHome();

        AdLoader.putUp(bottomUnit, second);
        idleFor(AppConstants.AD_REFRESH_INTERVAL);
        // The refresh destroys the ad it replaces.
        assertTrue(first.isDestroyed());
        assertEquals("Second", text(home.get().findViewById(R.id.ad_bottom), R.id.ad_headline));

        // In the background nothing reloads; back in front, the refresh goes on.
        NativeAd third = new NativeAd("Third", "", "");
        AdLoader.putUp(bottomUnit, third);
        // While stopped, a full interval passes with no reload, so the second ad stays alive.
        home.pause().stop();
        idleFor(AppConstants.AD_REFRESH_INTERVAL);
        assertFalse(second.isDestroyed());
        // Once resumed, the next interval reloads again and shows the third ad.
        home.start().resume();
        idleFor(AppConstants.AD_REFRESH_INTERVAL);
        assertEquals("Third", text(home.get().findViewById(R.id.ad_bottom), R.id.ad_headline));

        home.pause().stop().destroy();
        // Destroying Home destroys the ad it is showing; later intervals load nothing, so the
        // headline stays "Third".
        assertTrue(third.isDestroyed());
        AdLoader.putUp(bottomUnit, new NativeAd("Fourth", "", ""));
        idleFor(AppConstants.AD_REFRESH_INTERVAL);
        assertEquals("Third", text(home.get().findViewById(R.id.ad_bottom), R.id.ad_headline));
    }

    @Test
    public void refusedConsentLoadsNoAdsAndLogsTheError() {
        // The consent update answers with error code 2 and "No network"; Home is expected to load
        // no ads and log that message under the tag "TAG".
        ConsentInformation.answer(true, false, true, new ConsentError(2, "No network"));
        AdLoader.putUp(topUnit, new NativeAd("Top", "", ""));

        HomeActivity home = startHome().get();
        idleFor(AppConstants.AD_REFRESH_INTERVAL);

        // The headline keeps the layout's empty text even after a full interval, because no ad was
        // ever loaded.
        assertEquals("", text(home.findViewById(R.id.ad_top), R.id.ad_headline));
        assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.contains("No network"));
    }

    @Test
    @Config(shadows = ShadowUpdateManagerFactory.class)
    public void availableUpdateStartsTheImmediateFlow() {
        ShadowUpdateManagerFactory.fake = new FakeAppUpdateManager(app);
        // Offers version code 2 as an available update; Home is expected to start the immediate
        // flow when it starts.
        ShadowUpdateManagerFactory.fake.setUpdateAvailable(2);

        startHome();

        assertTrue(ShadowUpdateManagerFactory.fake.isImmediateFlowVisible());
    }

    /** An update downloaded by a flexible flow (an immediate one installs at once). */
    private static void downloadFlexibleUpdate(FakeAppUpdateManager fake) {
        fake.setUpdateAvailable(2);
        // Starts a flexible flow with a null activity and request code 0; the next three calls
        // move the fake through acceptance and download to the downloaded state.
        fake.startUpdateFlowForResult(fake.getAppUpdateInfo().getResult(), (Activity) null,
                AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 0);
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
    }

    @Test
    @Config(shadows = ShadowUpdateManagerFactory.class)
    public void downloadedUpdateDialogCompletesTheUpdate() {
        FakeAppUpdateManager fake = ShadowUpdateManagerFactory.fake = new FakeAppUpdateManager(app);
        // The download finishes before Home starts, so Home finds the downloaded update at
        // start-up and shows the install dialog.
        downloadFlexibleUpdate(fake);

        HomeActivity home = startHome().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.install_update_subtitle), message(dialog));
        // Pressing the positive button completes the update, which the fake shows as its install
        // splash screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    @Config(shadows = ShadowUpdateManagerFactory.class)
    public void installStateListenerShowsTheInstallDialog() {
        FakeAppUpdateManager fake = ShadowUpdateManagerFactory.fake = new FakeAppUpdateManager(app);
        HomeActivity home = startHome().get();
        // Home starts with no update available, so no dialog is shown yet.
        assertNull(ShadowDialog.getLatestDialog());

        downloadFlexibleUpdate(fake);
        // The download completes while Home is running, which reaches Home's install state
        // listener; idling lets the dialog show.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getString(R.string.install_update_subtitle),
                message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void aboutShowsTheInfoSheetAndReplacesTheOldOne() {
        HomeActivity home = startHome().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar_home);

        // Runs Home's menu handler as a tap would; the idle lets the fragment transaction commit.
        toolbar.getMenu().performIdentifierAction(R.id.action_about, 0);
        shadowOf(Looper.getMainLooper()).idle();
        InfoBottomSheet first = (InfoBottomSheet) home.getSupportFragmentManager().getFragments().get(0);
        assertEquals("1.0", text(first.requireView(), R.id.info_version));
        // No dark_theme preference is set, so the sheet uses the light bottom sheet theme.
        assertTrue(isLightTheme(first.requireDialog().getContext()));

        toolbar.getMenu().performIdentifierAction(R.id.action_about, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap replaces the sheet: there is still one fragment, it is a new instance, and
        // the first sheet's dialog is gone.
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        assertTrue(first != home.getSupportFragmentManager().getFragments().get(0));
        assertNull(first.getDialog());
    }

    @Test
    public void resetClearsPreferencesAndRestartsAtTheWelcome() {
        // Non-default values are set so that the reset can be seen clearing them.
        prefs.edit().putBoolean("first_launch", false).putBoolean("dark_theme", true).commit();
        HomeActivity home = startHome().get();

        ((Toolbar) home.findViewById(R.id.toolbar_home)).getMenu()
                .performIdentifierAction(R.id.action_reset, 0);

        // One key is left and it reads false under a true default, so it is exit_flag: reset
        // clears the store, then writes the flag.
        assertEquals(1, prefs.getAll().size());
        assertFalse(prefs.getBoolean("exit_flag", true));
        Intent restart = shadowOf(home).getNextStartedActivity();
        // The clear-task flag comes from Intent.makeRestartActivityTask in AppUtils.restartApp.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, restart).setup().get();
        // With first_launch cleared, Welcome stays open instead of forwarding to Home.
        assertFalse(welcome.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
    }
}
