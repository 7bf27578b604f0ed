/*
 * Stand-in for the ad SDK's listener interface, which the real SDK ships. Only what the game
 * calls is here.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {

    /**
     * Element 0 is the banner Image and element 1 its URL String.
     */
    void adsReceived(Vector result);

    void adsReceivedError(int errorCode);
}
