/*
 * Wraps the consent SDK's ConsentInformation in one lazily made, process-wide instance.
 * gatherConsent asks for a consent update and, only when a form is required, shows it before
 * reporting to the listener. canRequestAds and isPrivacyOptionsRequired read the state that this
 * gathering leaves behind.
 */
package helper;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentError;
import com.google.android.ump.ConsentInformation;

/** Gathers the user's consent for ads through the consent SDK. */
public final class ConsentManager {

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(ConsentError error);
    }

    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = ConsentInformation.getInstance(context);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; the context from the first
     * call is kept, and later contexts are ignored.
     */
    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /** Updates the consent state, shows the consent form when it is required, then reports. */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        consentInformation.requestConsentInfoUpdate(activity, error -> {
            // On an update error, or when no form is required, the listener is called once with
            // that error, which is null on success. Otherwise the form's own completion result
            // goes to the listener.
            if (error == null && consentInformation.isConsentFormRequired()) {
                consentInformation.showConsentForm(activity, listener::consentGatheringComplete);
            } else {
                listener.consentGatheringComplete(error);
            }
        });
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.isPrivacyOptionsRequired();
    }
}
