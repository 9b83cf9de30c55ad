package helper;

public final class AppConstants {

    /** How often Home reloads its native ads, in milliseconds. */
    public static final long AD_REFRESH_INTERVAL = 60_000;

    private AppConstants() {
    }
}
