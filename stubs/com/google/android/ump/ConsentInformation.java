// Stand-in for Google's consent SDK, which is not served here. It answers that consent is not
// required (ads may be requested, no privacy options) unless a test's or a run's own call to
// answer(...) sets another answer or an error. Callbacks come on the main thread after the call
// has returned; the consent form itself is not shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    public interface Callback {
        void onComplete(ConsentError errorOrNull);
    }

    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private static boolean formRequired, canRequestAds = true, privacyOptionsRequired;
    private static ConsentError error;

    public static void answer(boolean formRequired, boolean canRequestAds,
                              boolean privacyOptionsRequired, ConsentError error) {
        ConsentInformation.formRequired = formRequired;
        ConsentInformation.canRequestAds = canRequestAds;
        ConsentInformation.privacyOptionsRequired = privacyOptionsRequired;
        ConsentInformation.error = error;
    }

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void requestConsentInfoUpdate(Activity activity, Callback callback) {
        ConsentError result = error;
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(result));
    }

    public boolean isConsentFormRequired() {
        return formRequired;
    }

    public void showConsentForm(Activity activity, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    public boolean isPrivacyOptionsRequired() {
        return privacyOptionsRequired;
    }
}
