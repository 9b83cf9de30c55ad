// Stand-in for the ad SDK's native ad options (Google's ad SDK is not served here): no options.
package adoptions;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
