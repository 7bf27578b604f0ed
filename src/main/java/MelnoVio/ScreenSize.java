package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The device's full-screen canvas size, read once from a full-screen canvas of its own.
 */
final class ScreenSize {

    static int width;
    static int height;

    static {
        Canvas probe = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        probe.setFullScreenMode(true);
        width = probe.getWidth();
        height = probe.getHeight();
    }
}
