/*
 * Starts a new MIDlet before each test, because three of the four tests end it. The tests check
 * the first screen and the three ways out: the right soft key, a tap on the exit button, and the
 * soft key on the result screen.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class StartAndExitTest extends EmulatorTest {

    @Before
    public void startGame() throws Exception {
        start();
    }

    @Test
    public void startsOnTheRulesScreenWithTheAdBannerAndTheExitButton() {
        assertEquals(canvas.STATE_GAME, canvas.state);
        assertEquals(RULE, pixel(88, 130));
        assertEquals(AD, pixel(88, 10));
        assertEquals(EXIT, pixel(170, 215));
    }

    @Test
    public void rightSoftKeyExits() throws Exception {
        // Only the press is sent, so exiting must not wait for the key's release.
        display().keyPressed(-7);
        waitFor(EmulatorTest::exited, 5);
    }

    @Test
    public void tapOnExitButtonExits() throws Exception {
        // This point near the bottom-right corner falls on the exit button drawn there.
        display().pointerPressed(175, 219);
        display().pointerReleased(175, 219);
        waitFor(EmulatorTest::exited, 5);
    }

    @Test
    public void rightSoftKeyExitsTheResultScreen() throws Exception {
        endInATie();
        display().keyPressed(-7);
        waitFor(EmulatorTest::exited, 5);
    }
}
