package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import torrivia.screenplay.R;

public final class AppUtils {

    private AppUtils() {
    }

    /** Wi-Fi is weak when it is connected with a signal below -75 dBm. */
    public static boolean isWifiWeak(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return wifi.isWifiEnabled() && info != null && info.getNetworkId() != -1
                && info.getRssi() < -75;
    }

    /**
     * Shows a dialog whose action button calls listener.onDialogAction(actionCode). withCancel adds
     * a Cancel button; a persistent dialog can't be dismissed with Back or a touch outside.
     */
    public static void showDialog(Context context, boolean withCancel, String title,
                                  String message, boolean darkTheme, int actionCode,
                                  DialogActionListener listener, boolean persistent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, darkTheme
                ? R.style.Theme_AppCompat_Dialog_Alert : R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(message)
                .setCancelable(!persistent)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> listener.onDialogAction(actionCode));
        if (title != null) {
            builder.setTitle(title);
        }
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** Starts the app afresh from its launcher activity on a cleared task. */
    public static void restartApp(Activity activity) {
        Intent launch = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());
        activity.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
    }

    public static void setFormattedText(Context context, TextView textView, String text) {
        textView.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
