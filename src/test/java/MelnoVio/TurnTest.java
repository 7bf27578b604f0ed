/*
 * Follows one exchange: the player's dart, then the computer's dart thrown with no input, checking
 * the throw counts, the recorded ring scores, and that fire is ignored while a turn banner shows.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class TurnTest extends EmulatorTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    /** The score of the ring the last dart hit. */
    static int ringScore() throws Exception {
        // hitIndex 0 scores 100, and each further ring scores 20 less, so index 2 gives 60.
        return 100 - 20 * (Integer) field("hitIndex");
    }

    @Test
    public void playerThrowsThenTheComputerThrowsByItself() throws Exception {
        reachBoard();
        press(Canvas.KEY_NUM5);
        assertEquals(1, canvas.phase);
        press(Canvas.KEY_NUM5);
        assertTrue(canvas.dartLanded);

        // The turn passes before the score banner shows, so turn 1 with a turn banner means the
        // player's dart is already counted.
        waitFor(() -> canvas.turn == 1 && GameCanvas.showTurnBanner, 10);
        assertEquals(1, canvas.playerThrows);
        assertEquals(0, canvas.computerThrows);
        assertEquals(ringScore(), ((int[]) field("playerScores"))[0]);

        waitFor(() -> canvas.turn == 0 && GameCanvas.showTurnBanner, 30);
        assertEquals(1, canvas.computerThrows);
        assertEquals(ringScore(), ((int[]) field("computerScores"))[0]);

        // fire does not move the dart while the player's turn banner shows
        press(Canvas.KEY_NUM5);
        // Phase stays 0 because input waits until the banner is gone.
        assertEquals(0, canvas.phase);
    }
}
