/*
 * Picks the result image by comparing the canvas's player and computer totals, draws it centred
 * with the score line under it, and turns keys and taps into either ending the MIDlet or starting
 * a fresh game. It only reads the totals from the canvas, and writes back nothing but the state
 * once the game is reset.
 */
package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The sub screen that shows how the game ended, with both totals. Select, fire or a tap plays
 * again, and the right soft key exits.
 */
final class HelpScreen {

    private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private final GameCanvas canvas;
    private final ApplicationMidlet midlet;

    HelpScreen(GameCanvas canvas, ApplicationMidlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    final void paint(Graphics g) {
        Image result;
        // Only a strictly higher player total wins; equal totals, such as 180 and 180, give the
        // tie image, and any lower total gives game over.
        if (canvas.playerTotal > canvas.computerTotal) {
            result = GameCanvas.youWinImage;
        } else if (canvas.playerTotal == canvas.computerTotal) {
            result = GameCanvas.tieImage;
        } else {
            result = GameCanvas.gameOverImage;
        }
        g.drawImage(result, ScreenSize.width / 2, ScreenSize.height / 2, Graphics.HCENTER | Graphics.VCENTER);

        g.setColor(0, 0, 0);
        g.setFont(smallFont);
        // A centred image reaches half its height below the centre, so the text starts at its
        // lower edge: on a 176 by 220 screen with a 60 pixel image, it starts at y 140.
        g.drawString(canvas.playerTotal + " - " + canvas.computerTotal,
                ScreenSize.width / 2, ScreenSize.height / 2 + result.getHeight() / 2,
                Graphics.HCENTER | Graphics.TOP);
    }

    final void keyPressed(int keyCode) {
        if (keyCode == -7) { // exit
            midlet.exit();
        } else if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) { // select or fire
            playAgain();
        }
    }

    /**
     * Any tap plays again, since the coordinates are not checked.
     */
    final void pointerPressed(int x, int y) {
        playAgain();
    }

    /**
     * The game is reset before the state changes, so once the canvas is back in STATE_GAME the
     * totals and throw counts it reads are already zero.
     */
    private void playAgain() {
        canvas.resetGame();
        canvas.state = canvas.STATE_GAME;
    }
}
