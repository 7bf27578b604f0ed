package MelnoVio;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;

/**
 * Starts ApplicationMidlet in the headless emulator and drives its canvas as the phone does: keys
 * and taps go through the emulator's event queue, and the screen is read from its display.
 */
public abstract class EmulatorTest {

    // colours of the placeholder art under src/main/resources/res
    static final int RULE = 0xDCDCDC, PAUSE = 0x828282, BOARD = 0xC8AA78, AD = 0xE6C828, EXIT = 0xC81E1E;
    static final int YOU_WIN = 0xF0D250, TIE = 0xB4B45A, GAME_OVER = 0x781414;

    static final Vector<String> requestedUrls = new Vector<String>();

    static ApplicationMidlet midlet;
    static GameCanvas canvas;

    static {
        Message.addListener((level, title, text, throwable) -> {
            if (text.startsWith("MIDlet requests that the device handle the following URL: ")) {
                requestedUrls.add(text.substring(text.indexOf(": ") + 2));
            }
        });
    }

    /** Starts the game as the phone does and waits until its canvas shows. */
    static void start() throws Exception {
        Headless.main(new String[]{"--appclassloader", "system", "MelnoVio.ApplicationMidlet"});
        midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas, 10);
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        flush();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Runs action on the event thread, where the canvas paints, once every event queued so far and
     * the paint it asked for have run.
     */
    static void serially(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            action.run();
            done.countDown();
        });
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }

    static void flush() {
        serially(() -> {
        });
    }

    static void press(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        flush();
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        flush();
    }

    static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The RGB colour at x, y of what the emulator's screen shows, read between two paints. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        serially(() -> DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1));
        return rgb[0] & 0xFFFFFF;
    }

    /** A private field of the canvas, such as its score arrays. */
    static Object field(String name) throws Exception {
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }

    static boolean exited() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    /** From the rules screen past help, ready and the turn banner, onto the active board. */
    static void reachBoard() throws Exception {
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM5);
        waitFor(() -> GameCanvas.showReady, 2);
        waitFor(() -> !GameCanvas.showReady && !GameCanvas.showTurnBanner, 5);
        press(-5);
    }

    /** Ends the game on the result screen at once, in a tie at 0 to 0, as six misses each would. */
    static void endInATie() throws Exception {
        reachBoard();
        canvas.playerThrows = 6;
        canvas.computerThrows = 6;
        waitFor(() -> canvas.state != canvas.STATE_GAME, 2);
    }
}
