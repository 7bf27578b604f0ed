/*
 * Runs a six-dart duel against the computer on a full-screen canvas, using layouts scaled from the
 * fixed screen size read at construction. A 100 ms timer started by resetGame drives periodic
 * work, and each paint reads a set of flags that decide what is drawn: the rules and help pages,
 * the ready banner, the pause banner, the turn banner, the aiming board, the landed arrow or the
 * score banner. While aiming, a marker sweeps across the board and then down it; the player stops
 * each sweep with key 5 or a tap, and the computer stops after a random number of frames. The
 * landing point becomes a ring index, the ring's score is filed into a per-side slot, and after
 * six throws each the totals are summed and control passes to the help sub screen. A selection row
 * lets keys move between an ad strip above the board and the game area, and ad images arrive
 * through the AdListener callbacks.
 */
package MelnoVio;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import unnamed.AdListener;

/**
 * Receives ad results as an AdListener and hands key and pointer input either to the dart game or
 * to the sub screen, depending on state.
 */
public final class GameCanvas extends Canvas implements AdListener {

    /**
     * Small system font used for the score digits on the scoreboard.
     */
    private static Font smallFont = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Raw text read from the settings store under "MAXscore" each time resetGame runs.
     */
    private String maxScore = "";              // max score
    /**
     * Layout uses these fixed sizes rather than getWidth and getHeight, and sizeChanged compares
     * the live size against the same ScreenSize values.
     */
    private int screenHeight = ScreenSize.height;      // canvas height
    private int screenWidth = ScreenSize.width;        // canvas width
    /**
     * paint, keyPressed and pointerPressed dispatch on state: STATE_GAME (1) runs the dart game
     * and STATE_SUBSCREEN (2) hands drawing and input to subScreen.
     */
    int STATE_GAME = 1;
    private int STATE_SUBSCREEN = 2;
    int state = STATE_GAME;         // game state
    /**
     * Selection rows are 0 for the top ad, gameRow (1) for the game area and gameRow + 1 (2) for
     * the bottom ad.
     */
    private int gameRow = 1;                   // selection index of the game area
    int selectedItem = gameRow;              // currently selected item
    /**
     * Set in the constructor from adPositions; with {true, false} the range is 0 to 1, so the keys
     * only cycle between the top ad and the game area.
     */
    private int minSelection;                  // first selectable item
    private int maxSelection;                  // last selectable item
    /**
     * Index 0 turns the top ad strip on and index 1 the bottom strip, which affects both the
     * drawing and the selection range.
     */
    private static boolean[] adPositions = new boolean[]{true, false}; // {toppad, bottom pad}
    /**
     * Counts of thrown darts per side; paint reads them to index the score slots, to draw the
     * darts still in hand and to end the match at six each.
     */
    int playerThrows = 0;
    int computerThrows = 0;
    /**
     * Ring index from 0 (centre) to 5 (edge), set while the arrow is shown and mapped to 100, 80,
     * 60, 40, 20 or 0 points by the score banner.
     */
    private int hitIndex = 0;
    /**
     * Raised by every key 5 press: 0 shows the rule page, 1 the help page, and once it reaches 2
     * paint ends the rules and raises showReady.
     */
    private int helpStep = 0;
    /**
     * False while the live canvas size differs from ScreenSize; paint then draws only a notice,
     * and keys and taps are ignored.
     */
    private boolean screenFits = true;
    /**
     * 0 means the player stops the sweep by key or tap; 1 means paint stops it after phaseXLimit
     * and phaseYLimit frames.
     */
    int turn = 0;

    //game status
    public static boolean showReady = false;
    public static boolean adsShown = false;
    private static boolean showRules = false;
    public static boolean showTurnBanner = false;
    public static boolean showScoreBanner = false;
    /**
     * Gates the board drawing and the player's fire key; when it is false and no rules or ready
     * banner is up, paint shows the pause banner.
     */
    public static boolean inputActive = false;

    // cache game media here
    private Image backgroundImage;// game background image
    private Image adPlaceholderImage;             // placeholder ad image
    private static Image readyImage;                           // ready image
    public static Image gameOverImage;                        // gameover image
    private static Image pauseImage;                           // paused image
    public static Image tieImage;
    /**
     * 15 on screens up to 240 pixels high, else 0; it is subtracted from the 50-pixel top ad strip
     * and added to bottom positions, so on small screens the layout gains 15 pixels at each end.
     */
    public static int layoutOffset = 0;
    /**
     * Points for the banner currently shown, copied into the current side's score slot on each
     * frame the banner is up.
     */
    private static int lastScore = 0;

    // refresh timer
    private Timer refreshTimer;

    // the app MIDLet class
    ApplicationMidlet midlet;      // the midlet
    /**
     * Receives paint, key and pointer calls whenever state is STATE_SUBSCREEN.
     */
    private HelpScreen subScreen;// sub screen
    private Image helpImage;
    private Image ruleImage;
    private Image computerTurnImage;
    private Image yourTurnImage;
    public static Image youWinImage;
    private Image boardImage;
    private Image scoreBoardImage;
    private Image shadowImage;

    /**
     * Aim position in pixels, with dartX measured from the board's left edge (the board is drawn
     * at x 0) and dartY from the board's top; moveDart changes one of them by 10 per frame.
     */
    private int dartX = 0;
    private int dartY = 0;
    int phase = 0;         // 0 = horizontal, 1 = vertical, 2 = done
    /**
     * Shared by both sweeps, so the vertical sweep starts with whatever direction the horizontal
     * one last used until a bound flips it.
     */
    private int moveDirection = 0; // 0 = decreasing (left/up), 1 = increasing (right/down)

    private Image arrowImage;
    public static Sprite arrowSprite;
    public static Sprite sparkleSprite;

    /**
     * Fifteen steps over a ten-frame sheet, so the last frame (9) is held for five extra steps at
     * the end of the landing animation.
     */
    int arrowFrames[] = new int[]{
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 9, 9, 9, 9, 9,
        // 10-14: 5 end frames
    };

    private int[] sparkleFrames = new int[]{0, 1, 2, 3, 4};

    /**
     * Set by moveDart once phase reaches 2; paint then stops sweeping and draws the arrow and
     * works out hitIndex.
     */
    public boolean dartLanded; // if yes go for animation.

    /**
     * Computer sweep lengths in frames for the horizontal and vertical phases, set by
     * randomizeTargets; phaseStep counts frames within the current phase.
     */
    private int phaseXLimit;
    private int phaseYLimit;
    private int phaseStep;

    private Image score100Image;
    private Image score80Image;
    private Image score60Image;
    private Image score40Image;
    private Image score20Image;
    private Image score0Image;
    private Image sparkleImage;
    private Image dartImage;
    private Image bottomSideImage;
    private Image rightSideImage;
    private Image barImage;
    /**
     * Summed from the six score slots in a single frame, when both throw counts reach six.
     */
    public int playerTotal = 0;
    public int computerTotal = 0;

    /**
     * All six slots hold the same scaled dart image; paint draws from index throws to 5, so one
     * fewer dart appears after each throw.
     */
    private Image[] playerDartImages = new Image[6]; // player dart
    private Image[] computerDartImages = new Image[6]; // computer dart

    /**
     * One slot per throw, written by the score banner at index throws - 1, so the relevant counter
     * must already be at least 1 when a score is filed.
     */
    private int[] playerScores = new int[6]; // players scores
    private int[] computerScores = new int[6]; // computers scores

    /*
     * Constructor
     */
    public GameCanvas(ApplicationMidlet midlet) {
        // The layout assumes the whole screen, including the 50-pixel ad strip at the top and the
        // exit button in the bottom-right corner.
        this.setFullScreenMode(true);
        if (screenHeight <= 240) {
            layoutOffset = 15;
        } else {
            layoutOffset = 0;
        }

        // Must come before the sprites below, which are cut from arrowImage and sparkleImage.
        loadImages();

        this.midlet = midlet;
        subScreen = new HelpScreen(this, midlet);
        screenFits = true;

        // set selection ranges
        minSelection = (adPositions[0]) ? 0 : 1;
        maxSelection = (adPositions[1]) ? (gameRow + 1) : gameRow;

        // The arrow sheet is scaled to ten frames, each (int)(screenWidth * 0.1) wide, so width /
        // 10 gives one frame; at 240 pixels wide the sheet is 240 wide and each frame 24.
        arrowSprite = new Sprite(arrowImage, arrowImage.getWidth() / 10, arrowImage.getHeight());
        arrowSprite.setFrameSequence(arrowFrames);

        // Five sparkle frames, each (int)(screenWidth * 15 / 16) wide; at 240 wide each frame is
        // 225 and the sheet 1125.
        sparkleSprite = new Sprite(sparkleImage, sparkleImage.getWidth() / 5, sparkleImage.getHeight());
        sparkleSprite.setFrameSequence(sparkleFrames);

    }

    /*
     * reset the game specific vars here
     */
    final void resetGame() {
        // A fresh game starts paused on the rule page (showRules true, helpStep 0), with the
        // player to throw and the aim at the board's top-left corner.
        inputActive = false;
        showRules = true;
        turn = 0;
        dartX = 0;
        dartY = 0;
        phase = 0;

        showTurnBanner = false;

        phaseXLimit = 0;
        phaseYLimit = 0;
        phaseStep = 0;
        dartLanded = false;
        showScoreBanner = false;

        selectedItem = gameRow;

        computerThrows = 0;
        playerThrows = 0;
        helpStep = 0;

        // Reset scores
        playerTotal = 0;
        computerTotal = 0;

        // The parse only tests the stored text; its value is not kept.
        maxScore = SettingsStore.read("MAXscore");
        if (maxScore.length() != 0) {
            try {
                Integer.parseInt(maxScore);
            } catch (Exception ex) {
            }
        }
        // refresh timer for BG logic
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(this), 1, 100);
        }

        // Clears all six slots per side so the scoreboard shows zeros again.
        for (int i = 0; i < 6; i++) {
            playerScores[i] = 0;
            computerScores[i] = 0;
        }

    }

    /*
     * Hide the game
     */
    protected final void hideNotify() {
        // Turning input off means paint shows the pause banner when the canvas comes back, until
        // the player selects the game row again.
        super.hideNotify();
        inputActive = false;
    }

    /*
     * Load and scale all game images
     */
    private void loadImages() {

        // Sizes are fractions of the screen; at 240x320, banners are 200x80, the board 200x200 and
        // the scoreboard 240x35. An exception here stops the rest of this block, but the later
        // blocks have their own try and still run.
        try {
            ImageUtil.scale(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);

            readyImage = ImageUtil.scale(Image.createImage("/res/item/decorator/ready.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));

            gameOverImage = ImageUtil.scale(Image.createImage("/res/item/decorator/gameover.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));

            pauseImage = ImageUtil.scale(Image.createImage("/res/item/decorator/pause.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            adPlaceholderImage = ImageUtil.scale(Image.createImage("/res/add.png"), screenWidth, 50);
            this.backgroundImage = ImageUtil.scale(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
            helpImage = ImageUtil.scale(Image.createImage("/res/item/decorator/help.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            ruleImage = ImageUtil.scale(Image.createImage("/res/item/decorator/rule.png"), (int) (194.0 / 240.0 * screenWidth), (int) (181.0 / 320.0 * screenHeight));
            computerTurnImage = ImageUtil.scale(Image.createImage("/res/item/decorator/computerturn.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            yourTurnImage = ImageUtil.scale(Image.createImage("/res/item/decorator/yourturn.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            youWinImage = ImageUtil.scale(Image.createImage("/res/item/decorator/youwin.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            boardImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/board.png"), (int) (5.0 / 6.0 * screenWidth), (int) (5.0 / 8.0 * screenHeight));
            scoreBoardImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/scoreborad.png"), screenWidth, (int) (35.0 / 320.0 * screenHeight));
            shadowImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/shadowo.png"), (int) (50.0 / 240.0 * screenWidth), (int) (50.0 / 320.0 * screenHeight));
            dartImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/dart.png"), (int) (0.09583333333333334 * screenWidth), (int) (10.0 / 320.0 * screenHeight));
            bottomSideImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/sides.png"), (int) (5.0 / 6.0 * screenWidth), (int) (10.0 / 320.0 * screenHeight));
            rightSideImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/sides1.png"), (int) (0.04166666666666666 * screenWidth), (int) (5.0 / 8.0 * screenHeight));
            barImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/bar.png"), (int) (7.5 / 120.0 * screenWidth), (int) (15.0 / 320.0 * screenHeight));
            tieImage = ImageUtil.scale(Image.createImage("/res/item/decorator/tie.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));

            // Reuses one image for every dart slot, so the slots differ only by position.
            for (int i = 0; i < 6; i++) {
                playerDartImages[i] = this.dartImage;
                computerDartImages[i] = this.dartImage;
            }

        } catch (Exception ex) {
        }

        try {
            // Ten frames of (int)(screenWidth * 0.1) each, 115/320 of the screen high; at 240x320
            // that is a 240x115 sheet.
            this.arrowImage = ImageUtil.scale(Image.createImage("/res/item/gameObjects/arrow.png"), (int) (screenWidth * 0.1) * 10, (int) (screenHeight * 115.0 / 320.0));

        } catch (Exception ex) {
        }

        // This block catches only IOException, so another exception type from scaling escapes
        // loadImages and the constructor.
        try {
            score100Image = ImageUtil.scale(Image.createImage("/res/item/score/100.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            score80Image = ImageUtil.scale(Image.createImage("/res/item/score/80.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            score60Image = ImageUtil.scale(Image.createImage("/res/item/score/60.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            score40Image = ImageUtil.scale(Image.createImage("/res/item/score/40.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            score20Image = ImageUtil.scale(Image.createImage("/res/item/score/20.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));
            score0Image = ImageUtil.scale(Image.createImage("/res/item/score/0.png"), (int) (5.0 / 6.0 * screenWidth), (int) (1.0 / 4.0 * screenHeight));

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            // At 240x320 this gives five 225-pixel frames, 225 pixels high.
            sparkleImage = ImageUtil.scale(Image.createImage("/res/item/background/sparkle.png"), (int) (screenWidth * 15.0 / 16.0) * 5, (int) (screenHeight * 225.0 / 320.0));

        } catch (Exception ex) {
        }

    }

    protected final void sizeChanged(int w, int h) {
        // Any difference from the size captured at start marks the screen as unfit; returning to
        // the original size restores it.
        if (w != ScreenSize.width || h != ScreenSize.height) {
            screenFits = false;
        } else {
            screenFits = true;
        }
    }

    /*
     * Render the screen
     */
    public final void paint(Graphics g) {

        // Draws a four-line notice centred on the live width and stops, so no game drawing happens
        // at the wrong size.
        if (!screenFits) {  // the screen size is different
            inputActive = false;
            int w = this.getWidth();
            int h = this.getHeight();

            // clear screen
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, w, h);

            // write text
            g.setColor(255, 255, 255);
            // Split text, to make it visible on portrait mode
            String message = "screen orientation change";
            g.drawString(message, w / 2, 55, Graphics.HCENTER | Graphics.TOP);
            message = "is not supported";
            g.drawString(message, w / 2, 75, Graphics.HCENTER | Graphics.TOP);
            message = "Please switch back to";
            g.drawString(message, w / 2, 95, Graphics.HCENTER | Graphics.TOP);
            message = "previous screen orientation";
            g.drawString(message, w / 2, 115, Graphics.HCENTER | Graphics.TOP);
            return;
        }

        // Clears to dark grey, then centres the scaled background, which covers the whole logical
        // screen.
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // draw bg
        g.drawImage(this.backgroundImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);

        // Resets the clip to the full logical screen before the game layers are drawn.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);

        if (state == STATE_GAME) {

            // DRAW ITEMS HERE

            // rules, help and ready banners
            if (showRules) {
                // Pages follow helpStep: 0 the rule page centred, 1 the help page raised by half a
                // banner height (40 pixels at 320 high).
                if (helpStep == 0) {
                    g.drawImage(ruleImage,
                            (screenWidth / 2),
                            (screenHeight / 2),
                            Graphics.HCENTER | Graphics.VCENTER);

                } else if (helpStep == 1) {
                    g.drawImage(helpImage,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);

                }

                // Checked after drawing, so the frame in which helpStep reaches 2 still shows
                // nothing from the rules and the ready banner starts on the next frame.
                if (helpStep == 2) {
                    showRules = false;
                    showReady = true;
                }
            } else if (showReady) {
                g.drawImage(readyImage,
                        (screenWidth / 2),
                        (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                        Graphics.HCENTER | Graphics.VCENTER);

            } else if (!showReady && !inputActive) {
                g.drawImage(pauseImage,
                        (screenWidth / 2),
                        (screenHeight / 2) - (pauseImage.getHeight() / 2),
                        Graphics.HCENTER | Graphics.VCENTER);
            }

            g.setColor(255, 255, 255);

            // The board, scoreboard and sweep are drawn only while input is live and no rules,
            // ready or turn banner is up; any banner pauses the sweep.
            if (inputActive && !showRules && !showReady && !showTurnBanner) {
                // DRAW ITEMS HERE

                g.drawImage(this.scoreBoardImage,
                        0, // x coordinate
                        50 - layoutOffset, Graphics.LEFT | Graphics.TOP);

                // pimgx goes negative, so each score digit lands 9/8 of a dart width to the right
                // of the last; at 240 wide (dart 23) the digits start at x 80 + 11 = 91 and step
                // by 25.
                int pimgx = 0; // player image x
                for (int i = 0; i < 6; i++) {
                    g.setColor(0, 0, 0);
                    g.setFont(smallFont);
                    g.drawString(playerScores[i] + "", // Integer to String
                            this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() / 2 - pimgx,
                            (50 - layoutOffset) + this.dartImage.getHeight() * 3 / 2 + this.dartImage.getHeight() / 3,
                            Graphics.LEFT | Graphics.TOP);
                    // 23 * 9 / 8 is 207 / 8, which truncates to 25, so rounding accumulates over
                    // the six slots.
                    pimgx = pimgx - this.dartImage.getWidth() * 9 / 8;
                }

                pimgx = 0;
                // Darts still in hand are drawn right to left from scoreboard width / 3 + 11/2
                // dart widths; at 240 wide that is 80 + 126 = 206, then 183, 160 and so on.
                for (int i = 0; i < 6 - playerThrows; i++) {
                    g.drawImage(playerDartImages[playerThrows + i],
                            (this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() * 11 / 2) + pimgx,
                            (50 - layoutOffset) + this.dartImage.getHeight() / 2 + this.dartImage.getHeight() * 3 / 2,
                            Graphics.LEFT | Graphics.TOP);
                    pimgx = pimgx - this.dartImage.getWidth();
                }

                // The computer's digits use the same x steps as the player's but sit on the
                // scoreboard's top row.
                pimgx = 0;
                for (int i = 0; i < 6; i++) {
                    g.setColor(0, 0, 0);
                    g.setFont(smallFont);
                    g.drawString(computerScores[i] + "", // Integer To String
                            this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() / 2 - pimgx,
                            50 - layoutOffset,
                            Graphics.LEFT | Graphics.TOP);
                    pimgx = pimgx - this.dartImage.getWidth() * 9 / 8;
                }

                pimgx = 0;
                // The computer's darts sit half a dart height below the scoreboard top, above the
                // player's row of darts.
                for (int i = 0; i < 6 - computerThrows; i++) {
                    g.drawImage(computerDartImages[computerThrows + i],
                            (this.scoreBoardImage.getWidth() / 3 + this.dartImage.getWidth() * 11 / 2) + pimgx,
                            ((50 - layoutOffset) + this.dartImage.getHeight() / 2),
                            Graphics.LEFT | Graphics.TOP);
                    pimgx = pimgx - this.dartImage.getWidth();
                }

                //Calculate Total Score
                if (playerThrows == 6 && computerThrows == 6 && !showScoreBanner) {
                    // Totals are summed once both sides have thrown all six darts and the last
                    // score is filed. Every result switches to the sub screen.
                    for (int i = 0; i < 6; i++) {
                        // The state change just below stops later frames from adding the scores
                        // again, so totals are summed only once per match.
                        playerTotal = playerScores[i] + playerTotal;
                        computerTotal = computerScores[i] + computerTotal;
                    }
                    state = STATE_SUBSCREEN;
                    inputActive = false;

                    // A tie falls into the else branch and is logged as a computer win.
                    if (playerTotal > computerTotal) { // if player scores more than computer
                        System.out.println("user win" + playerTotal);

                    } else {
                        System.out.println("Computer win" + computerTotal);

                    }
                }

                // Board, bottom strip and right strip share the board's top edge; the two bar
                // images mark the current dartX on the bottom strip and dartY on the right strip.
                g.drawImage(this.boardImage,
                        0, // x coordinate
                        (50 - layoutOffset) + this.scoreBoardImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                g.drawImage(this.bottomSideImage,
                        0, (50 - layoutOffset) + this.boardImage.getHeight() + this.scoreBoardImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                g.drawImage(this.barImage,
                        dartX, (50 - layoutOffset) + this.boardImage.getHeight() + this.scoreBoardImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                g.drawImage(this.rightSideImage,
                        this.boardImage.getWidth() + this.dartImage.getWidth(), (50 - layoutOffset) + this.scoreBoardImage.getHeight(), Graphics.LEFT | Graphics.TOP);

                g.drawImage(this.barImage,
                        this.boardImage.getWidth() + this.dartImage.getWidth(), (50 - layoutOffset) + this.scoreBoardImage.getHeight() + dartY, Graphics.LEFT | Graphics.TOP);

                // Animate dart here

                if (!dartLanded && !showScoreBanner) {// if dart doesn't lanch
                    // The player's sweep moves every frame until key 5 or a tap advances phase.
                    if (turn == 0) {
                        moveDart(g);
                    } else if (turn == 1) {
                        // The counter is checked before moving: with phaseXLimit 30 the marker
                        // makes 30 horizontal moves (phaseStep 0 to 29), switches at 30, then
                        // makes phaseYLimit vertical moves before phase 2 lands it.
                        if (phaseStep == phaseXLimit && phase == 0) {
                            phase = 1;
                            phaseStep = 0;
                        } else if (phaseStep == phaseYLimit && phase == 1) {
                            phase = 2;
                            phaseStep = 0;
                        }
                        moveDart(g);
                        phaseStep++;
                    }
                }
            }

            // The turn banner is drawn on its own, because the board block above is skipped while
            // showTurnBanner is set.
            if (showTurnBanner) {
                if (turn == 0) {
                    g.drawImage(yourTurnImage,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);
                } else if (turn == 1) {
                    g.drawImage(computerTurnImage,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);
                }
            }

            // animation while dart landed in the board
            if (dartLanded) {
                // Half a sprite frame (sheet width / 20) is subtracted so the arrow frame is
                // centred on dartX.
                arrowSprite.setPosition(dartX - arrowImage.getWidth() / 20, dartY + arrowImage.getHeight() / 2);
                arrowSprite.paint(g);

                //Calcualate point on board
                int selectedX = dartX;
                // Adding the board's top offset here and again in col cancels out, so col is
                // measured from dartY alone.
                int selectedY = dartY + (50 - layoutOffset) + this.scoreBoardImage.getHeight();

                // Distance from the board centre in tenths of the board size, truncated toward
                // zero; at 240x320 with dartX 30, row is (100 - 30) / 20 = 3.
                int row = ((boardImage.getWidth() / 2) - selectedX) / (boardImage.getWidth() / 10);

                int col = ((boardImage.getHeight() / 2) - selectedY + (50 - layoutOffset) + this.scoreBoardImage.getHeight()) / (boardImage.getHeight() / 10);

                if (row < 0) {
                    row = -row;
                }
                // Both distances are made positive so both sides of the centre score alike.
                if (col < 0) {
                    col = -col;
                }
                // The larger distance wins, which gives square rings; dartX 30 and dartY 100 on a
                // 200x200 board give row 3 and col 0, so hitIndex 3, worth 40 points.
                if (col > row) {
                    hitIndex = col;
                } else {
                    hitIndex = row;
                }
                if (row == col) {
                    hitIndex = row;
                }
                System.out.println("selectedX touch" + dartX);
                System.out.println("selectedY touch" + (dartY + (50 - layoutOffset) + this.scoreBoardImage.getHeight()));

            }

            // Score Posup

            if (showScoreBanner) {
                // The sparkle sprite sits a quarter of the screen down, behind the score banner.
                sparkleSprite.setPosition(0, screenHeight / 4);
                sparkleSprite.paint(g);

                //SHOW SCORE POPUP

                if (hitIndex == 0) {
                    lastScore = 100;
                    g.drawImage(score100Image,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);

                } else if (hitIndex == 1) {
                    lastScore = 80;
                    g.drawImage(score80Image,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);

                } else if (hitIndex == 2) {
                    lastScore = 60;
                    g.drawImage(score60Image,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);

                } else if (hitIndex == 3) {
                    lastScore = 40;
                    g.drawImage(score40Image,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);

                } else if (hitIndex == 4) {
                    lastScore = 20;
                    g.drawImage(score20Image,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);
                } else if (hitIndex == 5) {
                    lastScore = 0;
                    g.drawImage(score0Image,
                            (screenWidth / 2),
                            (screenHeight / 2) - (gameOverImage.getHeight() / 2),
                            Graphics.HCENTER | Graphics.VCENTER);
                }

                // Runs on each frame the banner is up, writing the same value to the slot for the
                // latest throw of the side chosen by turn.
                if (turn == 1) {
                    playerScores[playerThrows - 1] = lastScore;
                }
                if (turn == 0) {
                    computerScores[computerThrows - 1] = lastScore;
                }
            }

        } else if (state == STATE_SUBSCREEN) {
            // Once a match has ended the sub screen draws the rest of the frame; the ads and exit
            // button are still drawn over it.
            subScreen.paint(g);
        }

        // Draw selection box and ads

        try {
            // TOP AD flashing BOX
            if (selectedItem == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50 - layoutOffset, AdBanner.bottomImage.getWidth(), 2);
            }
            // BOTTOM AD flashing BOX
            if (selectedItem == gameRow + 1) {
                g.setColor(246, 234, 46);
                g.fillRect(0, screenHeight - 30 - 2 + layoutOffset, AdBanner.topImage.getWidth(), AdBanner.topImage.getHeight());
            }


            // ads image
            if (adPositions[0]) {
                // draw top ads
                g.drawImage(AdBanner.topImage, 0, 50 - layoutOffset, Graphics.LEFT | Graphics.BOTTOM);
            }

            // Any exception while drawing the ads is caught just below, so the exit button that
            // follows is still drawn.
            if (adPositions[1]) {
                // draw bottom ads
                g.drawImage(AdBanner.bottomImage, 0, (screenHeight - 30 + layoutOffset), Graphics.LEFT | Graphics.TOP);
            }

        } catch (Exception ex) {
        }

        // The exit button sits in the bottom-right corner; pointerPressed and pointerReleased test
        // the same rectangle.
        g.drawImage(ImageUtil.exitImage, screenWidth - ImageUtil.exitImage.getWidth(), screenHeight - ImageUtil.exitImage.getHeight(), Graphics.LEFT | Graphics.TOP);

    }

    /**
     * Advances the active sweep by 10 pixels and bounces at the bounds, lands the dart in phase 2,
     * and draws the aiming shadow while a sweep is running.
     */
    private void moveDart(Graphics g) {
        if (phase == 0) { // Horizontal
            // The right bound is board width minus bar width; at 240 wide it is 200 - 15 = 185, so
            // dartX steps 180 to 190 before turning, and 190 is the furthest it reaches.
            if (dartX >= boardImage.getWidth() - barImage.getWidth()) {
                moveDirection = 0;
            } else if (dartX <= 0) {
                moveDirection = 1;
            }
            if (moveDirection == 0) {
                dartX = dartX - 10;
            } else if (moveDirection == 1) {
                dartX = dartX + 10;
            }

        } else if (phase == 1) {// vertical
            // The lower bound is the full board height, so dartY can reach the board height (200
            // at 320 high) before turning.
            if (dartY >= boardImage.getHeight()) {
                moveDirection = 0;
            } else if (dartY <= 0) {
                moveDirection = 1;
            }
            if (moveDirection == 0) {
                dartY = dartY - 10;
            } else if (moveDirection == 1) {
                dartY = dartY + 10;
            }

        } else if (phase == 2) {
            // hide shadow
            dartLanded = true;
        }

        // The shadow is centred on the bar's middle at the current aim point and is only drawn
        // while a sweep is running.
        if (phase == 0 || phase == 1) {
            g.drawImage(this.shadowImage,
                    dartX + this.barImage.getWidth() / 2,
                    ((50 - layoutOffset) + (this.barImage.getHeight()) / 2 + this.scoreBoardImage.getHeight()) + dartY + this.shadowImage.getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Picks the computer's sweep lengths in frames, which decides where its dart lands.
     */
    public final void randomizeTargets() {
        phaseXLimit = randomInRange(10, 50);
        phaseYLimit = randomInRange(20, 40);
    }

    /**
     * Adds the remainder of a random int's absolute value to n1; the modulo keeps n2 itself out,
     * e.g. (10, 50) with x = 123 gives 10 + 123 % 40 = 13.
     */
    private static int randomInRange(int n1, int n2) {
        int x = new Random().nextInt();
        return n1 + Math.abs(x) % (n2 - n1);
    }

    /*
     * Repaint the screen immediately
     */
    public final void refreshScreen() {
        // serviceRepaints blocks until the queued paint has run, so a state change from input
        // shows before the handler returns.
        repaint();
        serviceRepaints();
    }

    /*
     * Responds to keypad events.
     */
    protected final void keyPressed(int keyCode) {

        // Keys are ignored while the screen size differs from the one the layout was built for.
        if (!screenFits) {
            return;
        }

        if (state == STATE_GAME) { // GAME STATE KEY
            switch (keyCode) {
                // -5 is treated as the select key.
                case -5: // select
                    this.activateSelection();
                    break;
                case Canvas.KEY_NUM5: // FIRE
                    // Only the player's turn with a live board moves the phase on: the first press
                    // stops the horizontal sweep and the second drops the dart.
                    if (inputActive && !showReady && !showRules && !showTurnBanner && turn != 1) {
                        if (phase == 0) {
                            phase = 1;
                        } else if (phase == 1) {
                            phase = 2;  // DART DROP
                        }
                    }
                    // Counted on every press, even during play, because it also turns the rule and
                    // help pages.
                    helpStep += 1;
                    break;
                // -1 moves the selection up and wraps: with range 0 to 1, going up from 0 gives
                // -1, which wraps to 1; input is live only on the game row.
                case -1:
                    selectedItem--;
                    if (selectedItem < minSelection) {
                        selectedItem = maxSelection;
                    }
                    if (selectedItem != gameRow) {
                        inputActive = false;
                    }
                    if (selectedItem == gameRow) {
                        inputActive = true;
                    }
                    break;
                // -2 moves the selection down and wraps the other way; moving onto an ad row
                // pauses the game.
                case -2:
                    selectedItem++;
                    if (selectedItem > maxSelection) {
                        selectedItem = minSelection;
                    }
                    if (selectedItem != gameRow) {
                        inputActive = false;
                    }
                    if (selectedItem == gameRow) {
                        inputActive = true;
                    }
                    break;


                // -7 exits the game.
                case -7: // exit
                    this.exitGame();
                    break;

                default:
                    break;
            }
        } else {
            // In the sub screen state every key goes to the sub screen, including select and exit.
            subScreen.keyPressed(keyCode);
        }

        // Repaints at once, so the change from the key shows before the next timer tick.
        refreshScreen();
    }

    /*
     * Respond to key released events.
     */
    protected final void keyReleased(int keyCode) {
    }

    /*
     * Activate a ToppAd when selected
     */
    private void activateSelection() {
        // Either ad row pauses input and opens bottomUrl, which adsReceived sets to the same URL
        // as topUrl; any other row resumes play.
        if (selectedItem == 0) { // Top banner activation
            inputActive = false;
            openAdUrl();
            return;

        } else if (selectedItem == gameRow + 1) { // bottom banner ads
            inputActive = false;
            openAdUrl();
            return;
        }
        inputActive = true;
    }

    /*
     * Exit the game
     */
    private void exitGame() {
        // Clears the input and ready flags before asking the MIDlet to exit.
        inputActive = false;
        showReady = false;
        midlet.exit();
    }

    protected final void pointerPressed(int x, int y) {

        if (screenFits) {
            if (state == STATE_GAME) {

                System.out.println("X touch" + x);
                System.out.println("Y touch" + y);

                //Throw Dart on canvas touch
                if (x > 0 && x < screenWidth && y > 50 - layoutOffset && y < screenHeight - 25 + layoutOffset) {
                    this.keyPressed(Canvas.KEY_NUM5);
                }

                //Exit the game on exit touch
                if (x > screenWidth - ImageUtil.exitImage.getWidth() && y > screenHeight - ImageUtil.exitImage.getHeight()) {
                    inputActive = false;
                    this.exitGame();

                } else if (y < 50 - layoutOffset) { // ads Top
                    //open url
                    System.out.println("top ADS");
                    selectedItem = 0;
                    this.activateSelection();

                } else if (x > 0 && x < screenWidth / 3 && y > 50 - layoutOffset && y < screenHeight - 50 + layoutOffset) { // left
                    inputActive = true;
                    selectedItem = gameRow;

                } else if (x > screenWidth - screenWidth / 3 && y > 50 - layoutOffset && y < screenHeight - 50 + layoutOffset) { // right
                    inputActive = true;
                    selectedItem = gameRow;

                } else if (x > screenWidth / 3 && x < screenWidth - screenWidth / 3 && y > 50 - layoutOffset && y < screenHeight - 50 + layoutOffset) {
                    //center
                    inputActive = true;
                    selectedItem = gameRow;
                } else { // default
                    selectedItem = gameRow;
                    inputActive = true;
                }

                refreshScreen();
                return;
            }
            // When the game state is not active, taps go to the sub screen.
            subScreen.pointerPressed(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (!screenFits) {
            return;
        }

        // exit button released
        if (x > screenWidth - ImageUtil.exitImage.getWidth() && y > screenHeight - ImageUtil.exitImage.getHeight()) {
            inputActive = false;
            this.exitGame();
        }
    }

    protected final void pointerDragged(int x, int y) {
    }

    /**
     * Expects an image at element 0 and a URL at element 1, and shows the same ad in both the top
     * and bottom slots.
     */
    public final void adsReceived(Vector result) {

        AdBanner.bottomImage = (Image) result.elementAt(0);
        AdBanner.bottomUrl = (String) result.elementAt(1);

        AdBanner.topImage = (Image) result.elementAt(0);
        AdBanner.topUrl = (String) result.elementAt(1);

        // A null image falls back to the scaled placeholder banner and a fixed URL.
        if (AdBanner.bottomImage == null) {
            AdBanner.bottomImage = adPlaceholderImage;
            AdBanner.bottomUrl = "http://www.ads.example/";
        }
        if (AdBanner.topImage == null) {
            AdBanner.topImage = adPlaceholderImage;
            AdBanner.topUrl = "http://www.ads.example/";
        }

        this.refreshScreen();
    }

    /**
     * On any error code both slots get the placeholder and the fixed URL; no repaint is requested
     * here.
     */
    public final void adsReceivedError(int errorCode) {
        try {
            // fall back to the placeholder banner
            AdBanner.topImage = AdBanner.bottomImage = adPlaceholderImage;
            AdBanner.bottomUrl = "http://www.ads.example/";
            AdBanner.topUrl = "http://www.ads.example/";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * platformRequest can throw when the URL cannot be handled, and the catch keeps that from
     * reaching the key or pointer handler.
     */
    private void openAdUrl() {
        try {
            midlet.platformRequest(AdBanner.bottomUrl);
        } catch (Exception ex) {
        }
    }
}
