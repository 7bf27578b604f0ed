/*
 * Plays games to their end through the emulator. One test throws all six player darts with the
 * fire key while the computer answers, and the other forces a 0 to 0 tie. Both check the result
 * screen against the totals, and check that a select press or a tap brings back a fresh game. One
 * MIDlet is started for the whole class.
 */
package MelnoVio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameEndTest extends EmulatorTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    /**
     * Reads a private score array by reflection and adds up its scores, so the totals can be
     * checked against the scores of the single darts.
     */
    static int sum(String scores) throws Exception {
        int sum = 0;
        for (int score : (int[]) field(scores)) {
            sum += score;
        }
        return sum;
    }

    @Test
    public void wholeGameEndsOnTheResultScreenAndSelectPlaysAgain() throws Exception {
        reachBoard();
        for (int dart = 0; dart < 6; dart++) {
            // Each dart waits for the player's turn with the marker still, nothing landing and no
            // banner up. The first fire press sets phase 1 and the second throws.
            waitFor(() -> canvas.turn == 0 && canvas.phase == 0 && !canvas.dartLanded
                    && !GameCanvas.showTurnBanner && !GameCanvas.showScoreBanner, 40);
            press(Canvas.KEY_NUM5);
            press(Canvas.KEY_NUM5);
        }
        waitFor(() -> canvas.state != canvas.STATE_GAME, 40);
        int playerTotal = canvas.playerTotal;
        int computerTotal = canvas.computerTotal;
        assertEquals(sum("playerScores"), playerTotal);
        assertEquals(sum("computerScores"), computerTotal);
        // Three 100 ms refresh runs pass, to show that the totals are not added to again once the
        // game has ended.
        Thread.sleep(300);
        assertEquals(playerTotal, canvas.playerTotal);
        assertEquals(computerTotal, canvas.computerTotal);
        int result = playerTotal > computerTotal ? YOU_WIN : playerTotal == computerTotal ? TIE : GAME_OVER;
        // 88, 110 is the centre of the 176 by 220 screen, where the result image is centred.
        assertEquals(result, pixel(88, 110));

        press(-5);
        assertEquals(canvas.STATE_GAME, canvas.state);
        assertEquals(RULE, pixel(88, 130));
        // Adding the four counts checks in one assertion that all of them went back to zero.
        assertEquals(0, canvas.playerThrows + canvas.computerThrows + canvas.playerTotal + canvas.computerTotal);
        assertArrayEquals(new int[6], (int[]) field("playerScores"));
        assertArrayEquals(new int[6], (int[]) field("computerScores"));
    }

    @Test
    public void tieEndsOnTheResultScreenAndATapPlaysAgain() throws Exception {
        endInATie();
        assertFalse(GameCanvas.inputActive);
        waitFor(() -> pixel(88, 110) == TIE, 2);

        tap(88, 110);
        assertEquals(canvas.STATE_GAME, canvas.state);
        waitFor(() -> pixel(88, 130) == RULE, 2);
    }
}
