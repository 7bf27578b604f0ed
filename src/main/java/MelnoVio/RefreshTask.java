package MelnoVio;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

/**
 * Moves the game on, every 100 ms: repaints the canvas, times the ready and turn banners, runs the
 * landed arrow and the score banner, and passes the turn.
 */
final class RefreshTask extends TimerTask {

    // runs a ready or turn banner stays, a second and a half
    private static final int BANNER_RUNS = 15;

    private final GameCanvas canvas;
    private int bannerRuns = 0;

    RefreshTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.refreshScreen();

        // The ready banner gives way to the player's turn banner, and a turn banner to the board.
        // Each banner comes on before the one it follows goes, so no frame between them lets the
        // marker move.
        if (GameCanvas.showReady || GameCanvas.showTurnBanner) {
            bannerRuns++;
            if (bannerRuns >= BANNER_RUNS) {
                bannerRuns = 0;
                if (GameCanvas.showReady) {
                    GameCanvas.showTurnBanner = true;
                    GameCanvas.showReady = false;
                } else {
                    GameCanvas.showTurnBanner = false;
                }
            }
        }

        if (canvas.dartLanded) {
            Sprite arrow = GameCanvas.arrowSprite;
            if (arrow.getFrame() < canvas.arrowFrames.length - 1) {
                arrow.nextFrame();
            } else {
                // The throw ends. The turn is passed before the score banner comes on, as paint
                // files the score by turn, and the banner comes on before dartLanded goes off.
                arrow.setFrame(0);
                if (canvas.turn == 0) {
                    canvas.playerThrows++;
                    canvas.turn = 1;
                } else {
                    canvas.computerThrows++;
                    canvas.turn = 0;
                }
                GameCanvas.showScoreBanner = true;
                canvas.dartLanded = false;
            }
        } else if (GameCanvas.showScoreBanner) {
            Sprite sparkle = GameCanvas.sparkleSprite;
            if (sparkle.getFrame() < sparkle.getFrameSequenceLength() - 1) {
                sparkle.nextFrame();
            } else {
                // The turn banner, as above, comes on before the score banner goes. After the
                // sixth dart of each side none comes, and paint ends the game.
                sparkle.setFrame(0);
                if (canvas.playerThrows < 6 || canvas.computerThrows < 6) {
                    if (canvas.turn == 1) {
                        canvas.randomizeTargets();
                    }
                    GameCanvas.showTurnBanner = true;
                }
                canvas.phase = 0;
                GameCanvas.showScoreBanner = false;
            }
        }
    }
}
