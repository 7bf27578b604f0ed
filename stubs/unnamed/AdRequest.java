/*
 * Stand-in for the ad SDK's request. No ad server can be reached here, so every request answers
 * adsReceivedError, and the game falls back to its own placeholder banner.
 */
package unnamed;

public final class AdRequest {

    /** The code a request answers with when no ad server can be reached. */
    public static final int NO_SERVER = 1;

    public static void requestAds(AdListener listener) {
        listener.adsReceivedError(NO_SERVER);
    }
}
