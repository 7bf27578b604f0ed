/*
 * Checks how the canvas acts outside scoring: the top ad row opening the URL of whichever banner
 * shows, pausing when another displayable covers it, and a message for a swapped screen size. One
 * MIDlet serves every test, and each test starts from a reset game on the rules screen.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScreenTest extends EmulatorTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    @Before
    public void newGame() throws Exception {
        canvas.resetGame();
    }

    @Test
    public void topAdRowOpensTheUrlOfTheAdShown() throws Exception {
        // the ad stand-in answered with an error, so the placeholder banner shows
        press(-1);
        press(-5);
        // A URL the MIDlet asks to open reaches the emulator as a message, which the listener in
        // EmulatorTest records.
        waitFor(() -> requestedUrls.contains("http://www.ads.example/"), 5);

        Vector<Object> ad = new Vector<Object>();
        ad.addElement(Image.createImage(176, 50));
        ad.addElement("http://ads.test/banner");
        // The ad is handed in as the SDK would pass it, with a 176 by 50 mutable image, which MIDP
        // fills with white, so the row reads white.
        canvas.adsReceived(ad);
        assertEquals(0xFFFFFF, pixel(88, 10));
        tap(88, 10);
        waitFor(() -> requestedUrls.contains("http://ads.test/banner"), 5);

        // Clearing the list keeps the next wait from passing on the URL already recorded.
        requestedUrls.clear();
        // A null image makes the canvas fall back to its placeholder banner and URL.
        ad.setElementAt(null, 0);
        canvas.adsReceived(ad);
        assertEquals(AD, pixel(88, 10));
        tap(88, 10);
        waitFor(() -> requestedUrls.contains("http://www.ads.example/"), 5);
    }

    @Test
    public void hidingTheCanvasPausesAndSelectResumes() throws Exception {
        reachBoard();
        assertEquals(BOARD, pixel(60, 150));

        // Covering the canvas with a Form must turn input off by itself, with no key pressed.
        Display.getDisplay(midlet).setCurrent(new Form("call"));
        waitFor(() -> !GameCanvas.inputActive, 5);
        Display.getDisplay(midlet).setCurrent(canvas);
        waitFor(() -> Display.getDisplay(midlet).getCurrent() == canvas, 5);
        // The flush lets the paint that follows re-showing the canvas run before the pixel is
        // read.
        flush();
        assertEquals(PAUSE, pixel(88, 83));
        assertFalse(GameCanvas.inputActive);

        press(-5);
        assertTrue(GameCanvas.inputActive);
        assertEquals(BOARD, pixel(60, 150));
    }

    @Test
    public void anotherSizeShowsTheOrientationMessageAndIgnoresKeys() throws Exception {
        // Calling sizeChanged directly with width and height swapped brings up the message, and
        // the fire press must leave the rules screen as it was.
        canvas.sizeChanged(220, 176);
        waitFor(() -> pixel(5, 100) == 0x191919, 5);
        press(Canvas.KEY_NUM5);

        canvas.sizeChanged(176, 220);
        waitFor(() -> pixel(5, 100) != 0x191919, 5);
        // the fire press was ignored, so the rules still show
        assertEquals(RULE, pixel(88, 130));
    }
}
