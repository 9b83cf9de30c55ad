// Stand-in for Google's ad SDK loader, which is not served here. It serves, for an ad unit id, the
// native ad that a test's or a run's own call to putUp has put up for that id, and otherwise fails
// the load with a no-fill error. Results come on the main thread after loadAd has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private static final Map<String, NativeAd> PUT_UP = new HashMap<>();

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Puts up the ad served for adUnitId; null takes it down. */
    public static void putUp(String adUnitId, NativeAd ad) {
        PUT_UP.put(adUnitId, ad);
    }

    public void loadAd(AdRequest request) {
        NativeAd ad = PUT_UP.get(builder.adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                builder.adLoadedListener.onNativeAdLoaded(ad);
            } else if (builder.adListener != null) {
                builder.adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL));
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
