/*
 * The app's home screen. Before the layout exists it reads the saved theme, then starts gathering
 * consent. It initializes the ads SDK once consent allows ads, fills a top and a bottom native ad
 * slot, and reloads both on a repeating timer. It checks for in-app updates on create, on resume
 * and after an unfinished update flow, and it listens for install progress between onResume and
 * onDestroy. The Wi-Fi button tries a chain of settings intents to open a screen-sharing settings
 * page, and the menu offers an About sheet and a full reset.
 */
package torrivia.screenplay;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.ump.ConsentError;
import androidx.activity.result.contract.ActivityResultContracts;
import dialog.PromptDialog;
import helper.AppConstants;
import helper.AppPreferences;
import helper.AppUtils;
import helper.ConsentManager;
import helper.DialogActionListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import sheet.InfoBottomSheet;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements InstallStateUpdatedListener for in-app update state changes and DialogActionListener for dialog
 * buttons. The action codes 102 and 103 passed to AppUtils.showDialog are the ones onDialogAction
 * matches.
 */
public class HomeActivity extends AppCompatActivity implements InstallStateUpdatedListener, DialogActionListener {

    // Theme
    private boolean darkTheme = false;

    /**
     * Holds the sheet most recently shown so the next About tap can dismiss it.
     */
    private InfoBottomSheet bottomSheet;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread creating the
     * activity; refreshTask runs on it.
     */
    private final Handler handler = new Handler();
    private TextView wifiButton;
    private View headerBackground;
    private WifiManager wifiManager;

    /**
     * Each view pairs with the ad field of the same position; setNativeAd finds the slot by
     * comparing view references, not by id.
     */
    private NativeAdView topAdView, bottomAdView;
    private NativeAd topNativeAd, bottomNativeAd;

    // Consent
    private ConsentManager consentManager;
    /**
     * initAds can be reached from onCreate and again from the consent callback; this flag lets
     * only the first call initialize the SDK.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    /**
     * Registered in onCreate and handed to startUpdateFlowForResult; its results arrive in
     * onUpdateResult.
     */
    private ActivityResultLauncher updateLauncher;
    private AppUpdateManager updateManager;

    /**
     * Kept in a field so onDestroy can remove the same instance from the handler.
     */
    private Runnable refreshTask;
    private AppPreferences prefs;

    // ================================================================
    // Bottom Sheet
    // ================================================================

    private void showBottomSheet() {
        // Calls dismiss() on the previous sheet before replacing it, so repeated taps on About never
        // leave an older instance referenced here.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        bottomSheet = new InfoBottomSheet(darkTheme);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    // ================================================================
    // Wi-Fi prompt
    // ================================================================

    private void showWifiPromptIfNeeded() {
        // Evaluated before the suppression check, so the signal is read on every resume even when
        // no prompt follows.
        boolean isWeak = AppUtils.isWifiWeak(this);

        // Suppression lasts for one check, because any skipped prompt clears the flag. For
        // example, with the flag true the prompt is skipped once; on the next resume with weak
        // Wi-Fi it shows.
        if (prefs.isWifiPromptSuppressed() || !isWeak) {
            prefs.setWifiPromptSuppressed(false);
            return;
        }

        PromptDialog dialog = new PromptDialog(
                this,
                R.layout.dialog_wifi,
                R.drawable.wifi_slash_3,
                R.string.hotspot_not_connect_title,
                true
        );
        dialog.show();
    }

    // ================================================================
    // In-App Update prefetch
    // ================================================================

    private void loadUpdateInfo() {
        // Asynchronous, and only success is handled, so a failed query does nothing until the next
        // caller: setupViews, onResume, or onUpdateResult after an unfinished flow.
        updateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> handleUpdateAvailability(info));
    }

    // ================================================================
    // Consent + AdMob
    // ================================================================

    private void initAds() {
        // getAndSet returns the old value: the first caller sees false and continues, and every
        // later caller sees true and returns.
        if (adsInitialized.getAndSet(true)) return;

        // Ads load only from the completion callback, so no request goes out before the SDK is
        // initialized.
        MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));
    }

    // Pads the content below the toolbar and above the navigation bar.
    private WindowInsetsCompat applyToolbarInsets(Toolbar toolbar, View v, WindowInsetsCompat windowInsets) {

        final int topBarPadding;
        // The same inset type is read three times in this method. The bottom inset pads the header
        // and the top inset offsets the toolbar and card.
        final int bottomBarPadding = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        final View cardView = findViewById(R.id.card_wifihotspot);

        {
            TypedValue tv = new TypedValue();
            // If the theme defines no action bar size, topBarPadding is 0 and the card only clears
            // the status bar. For example, an action bar of 56dp at density 3.0 gives 168 px.
            if (getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true))
                topBarPadding = TypedValue.complexToDimensionPixelSize(tv.data,
                        getResources().getDisplayMetrics());
            else
                topBarPadding = 0;
        }

        // The card starts below the toolbar height plus the same top inset used for the toolbar's
        // top margin, so the toolbar and card move together.
        cardView.setPadding(0, topBarPadding + windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                0, 0);

        // The header's bottom padding equals the navigation bar inset, so its content stays above
        // that bar.
        headerBackground.setPadding(0, 0, 0, bottomBarPadding);
        ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // The toolbar is pushed down by the top system bar inset, matching the extra padding given
        // to the card.
        mlp.topMargin = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        toolbar.setLayoutParams(mlp);

        // Returned unchanged, so the insets are not consumed here.
        return windowInsets;
    }

    // ================================================================
    // In-App Update
    // ================================================================

    private void handleUpdateAvailability(AppUpdateInfo info) {
        // This branch is checked first, so a downloaded update shows the install prompt even if an
        // update is also reported as available. Action code 103 leads to completeUpdate in
        // onDialogAction.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            AppUtils.showDialog(this, true,
                    getString(R.string.install_update_title),
                    getString(R.string.install_update_subtitle),
                    darkTheme, 103, this, true);

        } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                || info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                // The immediate flow's outcome is delivered to onUpdateResult through
                // updateLauncher. An exception while starting it is dropped, and nothing more
                // happens until the next update check.
                updateManager.startUpdateFlowForResult(info, updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
            } catch (Exception e) {
            }
        }
    }

    // ================================================================
    // Callbacks
    // ================================================================

    private void onAdsInitialized(InitializationStatus initializationStatus) {
        // The initialization status is not inspected; both slots are requested as soon as the
        // callback fires.
        loadAds();
    }

    private void onConsentUpdated(ConsentError errorFormOrNull) {
        // An error is only logged; the checks below still run using whatever state consentManager
        // reports.
        if (errorFormOrNull != null) {
            Log.w("TAG", String.format("%s: %s", errorFormOrNull.getErrorCode(),
                    errorFormOrNull.getMessage()));
        }
        if (consentManager.canRequestAds()) {
            // Safe to call repeatedly because adsInitialized blocks every call after the first.
            initAds();
        }
        if (consentManager.isPrivacyOptionsRequired()) {
            // Makes the framework call onCreateOptionsMenu again so the menu is rebuilt.
            invalidateOptionsMenu();
        }
    }

    private void onWifiButtonClick(View v) {
        openWifiDisplaySettings();
    }

    private void onUpdateResult(ActivityResult result) {
        // Any result other than RESULT_OK, such as a cancel, triggers a new query. If an immediate
        // update is still available, handleUpdateAvailability starts the flow again.
        if (result.getResultCode() != RESULT_OK) {
            // Update was not completed; check again.
            loadUpdateInfo();
        }
    }

    // ================================================================
    // Ads
    // ================================================================

    private void setNativeAd(
            NativeAdView view,
            Boolean darkHeader,
            NativeAd nativeAd
    ) {
        // Each slot keeps only its latest ad. Because the refresh task reloads both slots on every
        // interval, destroy() is called on the old ad before the new one is stored.
        if (topAdView == view) {
            if (topNativeAd != null) topNativeAd.destroy();
            topNativeAd = nativeAd;
        } else if (bottomAdView == view) {
            if (bottomNativeAd != null) bottomNativeAd.destroy();
            bottomNativeAd = nativeAd;
        }

        try {
            // Errors while binding are swallowed. By then the previous ad is already destroyed and
            // the new one stored, so onDestroy still releases it.
            populateAdView(nativeAd, view, darkHeader);
        } catch (Exception e) {
            //Handled gracefully
        }
    }

    private void populateAdView(
            NativeAd nativeAd,
            NativeAdView adView,
            Boolean darkHeader
    ) {
        // --- Find views ---
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        // Text is black only when the slot has a dark header and the activity uses the light
        // theme. In every other combination it is white.
        headlineView.setTextColor(getResources().getColor(
                darkHeader && !darkTheme ? android.R.color.black : android.R.color.white));
        // Same color rule as the headline. The bottom slot (darkHeader true) gets black text in
        // the light theme and white in the dark theme; the top slot (false) is always white.
        TextView bodyView = adView.findViewById(R.id.ad_body);
        bodyView.setTextColor(getResources().getColor(
                darkHeader && !darkTheme ? android.R.color.black : android.R.color.white));
        TextView ctaView = adView.findViewById(R.id.ad_call_to_action);
        ctaView.setTextColor(getResources().getColor(
                darkHeader && !darkTheme ? android.R.color.black : android.R.color.white));
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        // --- Register views (headline, body, cta, media) ---
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(ctaView);
        // Registering the headline, body, call-to-action and media views tells the ad SDK which
        // views are the ad's assets.
        adView.setMediaView(mediaView);

        // --- Bind data ---
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        ctaView.setText(nativeAd.getCallToAction());

        // --- Attach ad ---
        adView.setNativeAd(nativeAd);
        // A slot becomes visible only after a successful bind; a failed load hides it in
        // onAdFailedToLoad.
        adView.setVisibility(View.VISIBLE);
    }

    private void loadNativeAd(
            NativeAdView view,
            Boolean darkHeader,
            String adUnitId
    ) {
        // Each call builds a new one-shot loader. Success goes to setNativeAd, which replaces the
        // slot's previous ad.
        new AdLoader.Builder(this, adUnitId)
                .forNativeAd(
                        ad -> setNativeAd(view, darkHeader, ad)
                )
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        try {
                            // Hiding the whole view means an empty slot takes no layout space
                            // until a later refresh succeeds.
                            view.setVisibility(View.GONE);
                        } catch (Exception e) {
                            //Handled gracefully
                        }
                    }
                })
                .withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .build()
                )
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void loadAds() {
        // The top slot is loaded with darkHeader false and the bottom slot with true; this flag
        // alone drives populateAdView's text color.
        loadNativeAd(topAdView, false, getString(R.string.native_ad_unit_top));
        loadNativeAd(bottomAdView, true, getString(R.string.native_ad_unit_bottom));
    }

    // ================================================================
    // Reset
    // ================================================================
    private void resetState() {
        // Clearing comes first so the exit flag written next is not wiped. The app then restarts
        // with default preferences.
        prefs.clear();

        prefs.setExitFlag(false);

        AppUtils.restartApp(this);
    }

    // ================================================================
    // Wi-Fi Settings Opening
    // ================================================================

    private boolean isWifiAvailable() {
        // If Wi-Fi is enabled, the hotspot check is skipped.
        if (wifiManager.isWifiEnabled()) {
            return true;
        }

        // Reads the hotspot state through a hidden API
        int status = 0;
        try {
            if (wifiManager != null) {
                // Reads the hotspot state by reflection. A missing method, denied access or any
                // other exception leaves status at 0, which counts as unavailable.
                Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
                method.setAccessible(true);
                status = (Integer) method.invoke(wifiManager);
            }
        } catch (Exception e) {
            status = 0;
        }

        // Only a reflected state of 11 counts. In that case Wi-Fi is switched on and the method
        // reports available.
        if (status == 11) {
            wifiManager.setWifiEnabled(true);
            return true;
        }
        return false;
    }

    private void openWifiDisplaySettings() {
        // The intents are tried in order and the first that starts without throwing returns. Only
        // if all four fail does the error dialog with code 104 appear, which onDialogAction
        // ignores.
        if (isWifiAvailable()) {
            try {
                Intent intent = new Intent("android.intent.action.MAIN", null);
                intent.addCategory("android.intent.category.LAUNCHER");
                // Targets the system settings app's wireless display screen by explicit component
                // name.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WifiDisplaySettingsActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            } catch (Exception ignored) {  //Handled gracefully
            }

            // Samsung-specific fallback
            try {
                // A vendor-specific action string, used only when the explicit component cannot be
                // started.
                startActivity(new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
                return;
            } catch (Exception ignored) {  //Handled gracefully
            }

            // Cast settings
            try {
                // Platform cast settings, the third attempt.
                startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                return;
            } catch (Exception ignored) {  //Handled gracefully
            }

            // Final fallback: Wi-Fi display settings
            try {
                // Action string for the Wi-Fi display settings screen, the last intent tried.
                startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
                return;
            } catch (Exception ignored) {  //Handled gracefully
            }

            // If even that fails
            AppUtils.showDialog(this, false,
                    null,
                    getString(R.string.cannot_open_settings),
                    darkTheme, 104, this, false);

        } else {

            // Shown when Wi-Fi is neither enabled nor in the accepted hotspot state. Code 102
            // leads onDialogAction to open Wi-Fi settings.
            AppUtils.showDialog(this, true,
                    getString(R.string.wifi_off_title),
                    getString(R.string.wifi_off_subtitle),
                    darkTheme, 102, this, false);
        }
    }

    private void applyTheme() {
        // darkTheme is read here and used later by the header, menu icon, dialogs, bottom sheet
        // and ad text colors.
        darkTheme = prefs.isDarkTheme();
        // onCreate calls this before super.onCreate and setContentView, so the chosen style
        // applies to the inflated layout.
        setTheme(darkTheme ? R.style.MyDarkThemeSetting : R.style.MyLightThemeSetting);
    }

    /**
     * Reached through onStateUpdate while registered as a listener.
     */
    public void handleInstallState(InstallState state) {
        // DOWNLOADED shows the same install dialog as handleUpdateAvailability. On INSTALLED the
        // listener is removed, so no more states arrive until onResume registers again.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            AppUtils.showDialog(this, true,
                    getString(R.string.install_update_title),
                    getString(R.string.install_update_subtitle),
                    darkTheme, 103, this, true);

        } else if (state.installStatus() == InstallStatus.INSTALLED)
            if (updateManager != null)
                updateManager.unregisterListener(this);
    }

    // ================================================================
    // UI Setup
    // ================================================================

    private void setupViews() {
        // Runs after setContentView in onCreate. It assigns the views, wifiManager and
        // updateManager that later callbacks and lifecycle methods read.
        Toolbar toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);

        wifiButton = findViewById(R.id.btn_wifi_settings);
        wifiButton.setBackgroundResource(R.drawable.dialog_button_green);
        headerBackground = findViewById(R.id.home_background);
        // The dark theme uses the light primary-dark color for the header, and the light theme
        // uses the dark one.
        headerBackground.setBackgroundColor(
                ContextCompat.getColor(this, darkTheme ? R.color.lightPrimaryDarkColor : R.color.darkPrimaryDarkColor)
        );
        topAdView = findViewById(R.id.ad_top);
        bottomAdView = findViewById(R.id.ad_bottom);
        // Taken from the application context rather than the activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Apply window insets
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.content_home),
                (v, windowInsets) -> applyToolbarInsets(toolbar, v, windowInsets)
        );

        // Register for In-App Update
        updateManager = AppUpdateManagerFactory.create(this);
        // First update check. onResume repeats it, and registers the install-state listener only
        // there.
        loadUpdateInfo();
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Delegates to handleInstallState so install progress and the availability query share the
        // same dialog path.
        handleInstallState(state);
    }

    @Override
    public void onDialogAction(int actionCode) {
        // Codes other than 102 and 103, such as the 104 from the settings-failure dialog, do
        // nothing.
        switch (actionCode) {
            case 103:
                if (updateManager != null) {
                    // Installs the downloaded update; unregistering right after stops further
                    // state callbacks for it.
                    updateManager.completeUpdate();
                    updateManager.unregisterListener(this);
                }
                break;
            case 102:
                AppUtils.openWifiSettings(this);
                break;
        }
    }

    // ================================================================
    // Activity Override
    // ================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before applyTheme, which reads the theme from prefs.
        prefs = AppPreferences.getInstance(this);
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // ===========================
        // Consent
        // ===========================
        consentManager = ConsentManager.getInstance(getApplicationContext());
        // The result comes back through onConsentUpdated, which may start ads later.
        consentManager.gatherConsent(
                this,
                errorOrNull -> onConsentUpdated(errorOrNull)
        );

        // Consent stored from an earlier session can let ads start at once; the callback may call
        // initAds again, which the atomic flag ignores.
        if (consentManager.canRequestAds()) {
            initAds();
        }

        // ===========================
        // UI
        // ===========================
        setupViews();

        // The button always goes to openWifiDisplaySettings, which decides between a settings
        // intent and a dialog.
        wifiButton.setOnClickListener(this::onWifiButtonClick);

        // Registered during onCreate because launchers must be registered before the activity is
        // started.
        updateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> onUpdateResult(result)
        );

        // The task reposts itself after each run until onDestroy removes it, so ads reload every
        // AD_REFRESH_INTERVAL while consent allows them and Home is in front. The first reload
        // comes one interval after creation.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Refresh all ads
                if (consentManager.canRequestAds()
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // Each reload replaces both ads through setNativeAd, which destroys the old
                    // ones first.
                    loadAds();
                }
                // Queue next refresh
                handler.postDelayed(this, AppConstants.AD_REFRESH_INTERVAL);
            }
        };
        // Start the repeating task
        handler.postDelayed(refreshTask, AppConstants.AD_REFRESH_INTERVAL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reset icon variant is picked by theme: the non-black icon in the dark theme, the
        // black one in the light theme.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.action_reset).
                setIcon(darkTheme ? R.drawable.baseline_autorenew_24
                : R.drawable.baseline_autorenew_24_black);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Wi-Fi is turned off only when both the auto-off setting and the turned-on-by-app flag
        // are set.
        if (prefs.isWifiAutoOffEnabled() && prefs.isWifiTurnedOnByApp()) {
            wifiManager.setWifiEnabled(false);
        }

        // Set on every destroy; resetState writes false before restarting.
        prefs.setExitFlag(true);

        // Covers the registration from the last onResume.
        updateManager.unregisterListener(this);
        if (topNativeAd != null) {
            topNativeAd.destroy();
        }
        if (bottomNativeAd != null) {
            bottomNativeAd.destroy();
        }
        // Stops the self-reposting refresh loop; without this the handler would keep running the
        // task after destroy.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_about:
                // Dismisses any sheet already showing before opening a new one.
                showBottomSheet();
                return true;
            case R.id.action_reset:
                // Clears preferences and restarts the app.
                resetState();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // On each return to this screen: the Wi-Fi prompt check, then a fresh update query, then
        // listener registration.
        showWifiPromptIfNeeded();

        loadUpdateInfo();

        // This registers on every resume. Unregistering happens in onDestroy, on INSTALLED,
        // and after completeUpdate.
        updateManager.registerListener(this);
        // super.onResume runs after this activity's own work.
        super.onResume();
    }

}
