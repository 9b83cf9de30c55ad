// Stand-in for the ad SDK's native ad options (Google's ad SDK is not served here): no options.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
