package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import unnamed.AdRequest;

/**
 * The MIDlet the phone starts. The canvas is built and reset once, and shown again on every
 * later start.
 */
public final class ApplicationMidlet extends MIDlet {

    private GameCanvas canvas;

    protected final void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
            canvas.resetGame();
            AdRequest.requestAds(canvas);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /*
     * End the MIDlet
     */
    final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
