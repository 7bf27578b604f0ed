package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * The top and bottom ad banners and the URLs they open.
 */
final class AdBanner {

    static Image topImage;
    static Image bottomImage;
    static String topUrl;
    static String bottomUrl;
}
