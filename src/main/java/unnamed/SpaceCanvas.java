/*
 * Runs a vertical shooter on a full-screen canvas, with a single byte `state` choosing the screen
 * that each frame draws. The constructor schedules a RepaintTask on a Timer every `timerPeriod`
 * milliseconds. `paint` draws the current screen and, in play, also removes objects, checks
 * collisions, counts hits, spawns enemies and moves to other states. Key and pointer input change
 * `state` and steer the static `player`, and most taps are turned into `keyPressed` codes -5, -6
 * or -7. The transient state 5 is settled in `onAction`, which the overlay calls, and which can
 * start the next level, end the game, resume from pause or return to the menu, while
 * `commandAction` handles the name form used to submit a score.
 */
package unnamed;

import com.sensiblemobiles.SpaceWar.GameTexts;
import com.sensiblemobiles.SpaceWar.LevelMenu;
import com.sensiblemobiles.SpaceWar.MainScreen;
import com.sensiblemobiles.SpaceWar.ScoreSubmitter;
import com.sensiblemobiles.SpaceWar.SpaceWar;
import com.sensiblemobiles.SpaceWar.TextPanel;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import smapps.Overlay;
import smapps.OverlayListener;

public final class SpaceCanvas extends Canvas implements CommandListener, OverlayListener {

    /**
     * Created and scheduled once, in the constructor, with `timerPeriod` as the period in
     * milliseconds.
     */
    private Timer timer;
    /**
     * Set in the constructor before `Overlay.create`, which receives it as the listener.
     */
    public static SpaceCanvas instance;
    private  Overlay overlay;
    public byte pendingState = 0;
    /**
     * Each is loaded from a resource in the constructor and scaled to a share of the screen size.
     */
    private Image levelImage, gameOverImage, backImage, mainMenuImage,
            submitScoreImage, lifeDownImage, pausedImage,
            resumeImage, winImage, skipImage;
    /**
     * Static, so each new canvas overwrites the sizes read by the previous one.
     */
    private static int screenWidth;
    private static int screenHeight;
    // 0 playing, 3 game over, 4 paused / level done, 5 overlay screen,
    // 6 game won, 7 intro text, 8 level select, 9 level intro text
    public byte state = 7;
    /**
     * Updated from `LevelMenu.getUnlockedLevel()` when a level is finished, while `level` is the
     * level being played.
     */
    private int levelNumber = 1;
    private int score = 0;
    private TextPanel menuPanel;
    private LevelMenu levelMenu;
    /**
     * Static and full at 100; each collision with an enemy takes 25, so four hits end the game,
     * and the HUD bar width is drawn from it.
     */
    public static int health = 100;
    /**
     * Set when the hit quota of levels 1 to 9 is reached, and read and cleared in `onAction`.
     */
    private boolean levelComplete;
    /**
     * Set to true on every play frame and cleared by a pause; in state 4 a false value means
     * paused, so the resume button is drawn.
     */
    public boolean introShown = false;
    private int topBarHeight;
    /**
     * Counts play frames only; every 50th one tries to spawn an enemy.
     */
    private int frameCounter;
    private Font hudFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private byte timerPeriod = 40;
    public static Player2 player;
    /**
     * Fixed slots where null marks a free slot, so at most `maxEnemies` enemies are on screen.
     */
    private Enemy[] enemies;
    private byte maxEnemies = 10;
    /**
     * Twenty fixed slots; `spawnBullet` drops a shot when all of them are in use.
     */
    private Bullet[] bullets;
    private byte maxBullets = 20;
    /**
     * Hit effects share the enemy slot count, so at most ten run at once.
     */
    private FallingSprite[] effects;
    /**
     * Ten slots, of which only index 0, the looping background music, is created in the
     * constructor.
     */
    private Player[] soundPlayers;
    private Background background;
    /**
     * Cycles through 1 to 10: at 10 it is set to 0 and then incremented.
     */
    private byte animFrame;
    /**
     * Kept as a byte; the highest quota, 120 for level 10, still fits below the byte limit of 127.
     */
    private byte hitCount;
    /**
     * Counts play frames while a power-up is active, and restores normal fire at 100.
     */
    private byte bonusTimer;
    /**
     * Counts frames on the level-done or pause screen; at 100 the game moves to state 5.
     */
    private byte introTimer;
    /**
     * At most one power-up exists at a time; a new drop is made only while this is null.
     */
    private BulletPower powerUp;
    /**
     * 0 means the single normal shot, and 1, 2 and 3 pick the fire patterns in `keyPressed`.
     */
    private int powerUpType;
    private int level = 1;
    private int maxLevel = 10;
    /**
     * Raised by one on every tenth hit, and used as the upper bound for the speed of new enemies.
     */
    private int enemySpeedLevel = 0;
    /**
     * Position of the last enemy that was hit; the hit effect and any power-up drop start there.
     */
    private int lastHitX, lastHitY;
    /**
     * Two random rolls made as each effect ends; a power-up drops only when they are equal.
     */
    private int firstDropRoll, secondDropRoll;
    /**
     * Set to 1 by the -7 key outside the intro screens, so that `onAction` returns to the level
     * menu instead of resuming.
     */
    private int returnToMenu = 0;
    /**
     * Names for the state values 4 (level done or paused) and 9 (level intro text).
     */
    private byte levelDoneState = 4;
    private byte levelIntroState = 9;

    /**
     * The name form and its commands are built each time a score is submitted, and dropped in
     * `commandAction`.
     */
    private Form nameForm;

    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    /**
     * Holds the score at the moment of submission, because `resetGame` sets `score` to zero right
     * after.
     */
    private int pendingScore;

    public SpaceCanvas() {
        try {

            // Full-screen mode is set before `getWidth` and `getHeight` are read, so the sizes
            // include the area that mode frees.
            setFullScreenMode(true);
            instance = this;
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();

            menuPanel = new TextPanel();

            levelImage = Image.createImage("/res/game/LEVEL.png");
            levelImage = GameUtil.scaleImage(levelImage, GameUtil.percent(screenWidth,
                    70), GameUtil.percent(screenHeight, 20));

            gameOverImage = Image.createImage("/res/game/gameover.png");
            gameOverImage = GameUtil.scaleImage(gameOverImage, GameUtil.percent(screenWidth,
                    60), GameUtil.percent(screenHeight, 17));

            // One button size serves back, main menu, paused, submit, resume and skip, so the tap
            // areas in `pointerPressed` line up whichever of them is drawn.
            int buttonWidth = GameUtil.percent(screenWidth, 28);
            int buttonHeight = GameUtil.percent(screenHeight, 12);

            backImage = Image.createImage("/res/game/back.png");
            backImage = GameUtil.scaleImage(backImage, buttonWidth, buttonHeight);

            mainMenuImage = Image.createImage("/res/game/Mainmenu.png");
            mainMenuImage = GameUtil.scaleImage(mainMenuImage, buttonWidth, buttonHeight);

            lifeDownImage = Image.createImage("/res/game/OpplifeDown.png");
            lifeDownImage = GameUtil.scaleImage(lifeDownImage, GameUtil.percent(screenWidth,
                    83), GameUtil.percent(screenHeight, 18));

            pausedImage = Image.createImage("/res/game/paused.png");
            pausedImage = GameUtil.scaleImage(pausedImage, buttonWidth, buttonHeight);

            submitScoreImage = Image.createImage("/res/game/submit-score.png");
            submitScoreImage = GameUtil.scaleImage(submitScoreImage, buttonWidth, buttonHeight);

            resumeImage = Image.createImage("/res/game/resume.png");
            resumeImage = GameUtil.scaleImage(resumeImage, buttonWidth, buttonHeight);

            winImage = Image.createImage("/res/game/win.png");
            winImage = GameUtil.scaleImage(winImage, GameUtil.percent(screenWidth, 75),
                    GameUtil.percent(screenHeight, 40));

            skipImage = Image.createImage("/res/game/skip.png");
            skipImage = GameUtil.scaleImage(skipImage, buttonWidth, buttonHeight);

            // `effects` is sized by `maxEnemies`, like `enemies`, because each hit on an enemy
            // spawns one effect.
            effects = new FallingSprite[maxEnemies];
            bullets = new Bullet[maxBullets];
            enemies = new Enemy[maxEnemies];

            // On a new canvas `timer` is still null, so the task is scheduled once, with no
            // initial delay.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new RepaintTask(this), 0,
                        timerPeriod);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    try{
     // If the MIDI resource fails to load, slot 0 stays null and the try block in the title paint
     // absorbs the error.
     soundPlayers = new Player[10];
      soundPlayers[0] =Manager.createPlayer(this.getClass().getResourceAsStream("/sound/background.mid"), "audio/midi");
     }catch(Exception e){System.out.println("h ah ah"+e);};
         // The overlay is made after the images and the panel, because its bar heights size the
         // text panel below.
         overlay = Overlay.create(SpaceWar.midlet, screenWidth,screenHeight, instance, this, SpaceWar.isRFWP);
        topBarHeight = overlay.getTopHeight();

        int bottomBarHeight = overlay.getBottomHeight();

        // Space between the bars; for example, a 320 pixel screen with a 30 pixel top bar and a 40
        // pixel bottom bar leaves 250.
        int panelHeight = screenHeight - (topBarHeight + bottomBarHeight);

        menuPanel.setSize(GameUtil.percent(screenWidth, 96),
                panelHeight);

        // The panel starts 6 pixels below the top bar, at 2 percent of the width from the left.
        menuPanel.setPosition(GameUtil.percent(screenWidth,
                2), topBarHeight + 6);
        menuPanel.setText(GameTexts.introText);

        levelMenu =
                new LevelMenu(screenWidth, screenHeight, maxLevel);
        // The player is made after the overlay because it needs the bottom bar height.
        player = new Player2(this, overlay.getBottomHeight());
        background = new Background(GameUtil.random(0, 4));


    }

    /*
     * Shows title screen
     */
    public final void showTitle() {
        // Only the state changes; the next paint draws the intro text and starts the music.
        state = 7;
    }

    /*
     * Starts a specific level
     */
    public final void startLevel(int levelNumber) {
        // The level, a new player and a new background are set, while hit count, health, score and
        // the enemy slots stay as they are.
        try {
            state = 0;
            this.levelNumber = levelNumber;

            level = levelNumber;
            player =
                    new Player2(this, overlay.getBottomHeight());
            background = new Background(GameUtil.random(0, 4));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Paints objects specific to the current game state
     */
    protected final void paint(Graphics g) {
    // Claims overlay callbacks for this canvas; onAction forwards them to MainScreen only while
    // overlayOwner is 1.
    SpaceWar.midlet.overlayOwner=2 ;
        // Background, font and colour are set for every state, and then a single state branch
        // draws and returns.
        g.setColor(0xFFFFFF);

        // Show background
        background.paint(g);

        g.setFont(hudFont);

        // Level select screen; keys and taps reach `levelMenu` through `keyPressed` and
        // `pointerPressed`.
        if (state == 8) {
            levelMenu.paint(g);
            overlay.setFullScreen(false);
            overlay.paint(g, 0, 0);
            return;
        }

        if (state == 7) {

            if (MainScreen.backgroundImage != null) {
                g.drawImage(MainScreen.backgroundImage, screenWidth / 2,
                        screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            // The text is set again each frame because the level intro branch puts level text into
            // the same panel.
            menuPanel.setText(GameTexts.introText);
            menuPanel.paint(g);

            g.setClip(0, 0, screenWidth, screenHeight);
            overlay.setFullScreen(false);
            overlay.paint(g, 0, 0);


            g.drawImage(skipImage, screenWidth, screenHeight, Graphics.RIGHT |
                    Graphics.BOTTOM);
try{
// The loop count of -1, which repeats the music without end, must be set before start, as a
// started player refuses it; on later title frames that refusal skips start and the music goes on.
soundPlayers[0].setLoopCount(-1);
soundPlayers[0].start();

}catch(Exception e){   }
             return;
        }

        // Play frame: objects are drawn, off-screen ones removed, collisions settled, the level
        // quota checked, an enemy spawned, and the HUD drawn last.
        if (state == 0) {
            introShown = true;
            // Show background

            background.paint(g);

            g.setColor(0x000000);
            // Show bullets
            for (int i = 0; i < maxBullets; i++) {
                if (bullets[i] != null) {
                    bullets[i].paint(g);
                if(bullets[i].getY() + bullets[i].getHeight() < 0) { // Crossed the upper bounds; remove bullet
                bullets[i] = null;
}
                }
            }
            // Show hit effects; a finished one may drop a power-up
            for (int i = 0; i < maxEnemies; i++) {
                if (effects[i] != null) {
                    effects[i].paint(g);
                  if (effects[i].getFrame() == 6){
                     effects[i] = null;

                     firstDropRoll =  GameUtil.random(0,5);
                     secondDropRoll = GameUtil.random(3,7);
                     // The rolls can match only on a value both ranges share, and a drop is made
                     // only if no power-up exists.
                     if(firstDropRoll == secondDropRoll ){
                        if (powerUp == null) {
                            powerUp = new BulletPower(lastHitX, lastHitY, GameUtil.random(0, 3),
                                                      GameUtil.random(2, 6));
                        }


                     }
             }

            }   }
            // Show enemies
            for (byte b = 0; b < maxEnemies; b++) {
                if (enemies[b] != null) {
                    enemies[b].paint(g);

                    // An enemy slot is freed once its y is past the bottom of the screen; hit
                    // enemies are moved there on purpose.
                    if (enemies[b].getY() > screenHeight) {
                        enemies[b] = null;

                    }
                }
            }
            if (powerUp != null) {
                powerUp.paint(g);
                 if (powerUp.getY() > screenHeight) {
                    powerUp = null;

                }

            }

            // Show player ship
            player.paint(g);

            // The overlay is painted after the game objects, so it sits on top of them.
            overlay.setFullScreen(false);
            overlay.paint(g, 0, 0);

            g.setColor(0xFFFFFF);

            // Pause at bottom left and Back at bottom right, as images or as plain text;
            // `pointerPressed` tests the image sizes either way.
            if (MainScreen.useImageButtons) {

                g.drawImage(pausedImage, 0, screenHeight, Graphics.LEFT |
                            Graphics.BOTTOM);
            } else {
                g.drawString("Pause", 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);

            }
            if (MainScreen.useImageButtons) {

                g.drawImage(backImage, screenWidth, screenHeight, Graphics.RIGHT |
                            Graphics.BOTTOM);
            } else {
                g.drawString("Back", screenWidth, screenHeight, Graphics.RIGHT |Graphics.BOTTOM);

            }

            // Check if health is done
            if (health <= 0) {
                state = 5;
            }

            // Check for collisions between player bullets and enemies
            for (byte b = 0; b < maxBullets; b++) {
                for (byte b1 = 0; b1 < maxEnemies; b1++) {
                    if (bullets[b] != null && enemies[b1] != null) {
                        if (bullets[b].getSprite().collidesWith(enemies[b1].
                                getSprite(), true)) {
                            bullets[b] = null;
                            lastHitX = enemies[b1].getX();
                            lastHitY = enemies[b1].getY();
                            hitCount++;

                            // Every tenth hit raises the speed level, which is applied to this
                            // enemy and to later spawns; hits 10, 20 and 30 give levels 1, 2 and
                            // 3.
                            if ((hitCount % 10) == 0) {
                                enemySpeedLevel++;
                                enemies[b1].speedLevel = enemySpeedLevel;
                            }

                            // An enemy with no bullets left is removed now, and any other is moved
                            // below the screen, so the next frame's enemy pass frees its slot.
                            if (enemies[b1].bulletCount == 0) {
                                enemies[b1] = null;
                            }
                            else {
                                enemies[b1].setY(screenHeight +
                                                 enemies[b1].getSprite().getHeight());
                            }

                            // Each hit adds 100, so the 30 hits of level 1 are worth 3000.
                            score += 100;

                            spawnEffect(lastHitX, lastHitY);

                        }
                    }
                }
            }
            // Check max number of enemies hit
            if (hitCount >= 30 && level == 1 ) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 40 && level == 2 ) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 50 && level == 3) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 60 && level == 4) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 70 && level == 5) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 80 && level == 6) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 90 && level == 7) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 100 && level == 8) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 110 && level == 9) {
                state = levelDoneState;
                levelComplete = true;
            }
            else if (hitCount >= 120 && level == 10) {
                state = 6;
            }

            // Check for collisions between player and enemies
            for (byte b = 0; b < maxEnemies; b++) {
                if (player != null && enemies[b] != null) {
                    if (player.sprite.collidesWith(enemies[
                            b].getSprite(), true)) {

                        lastHitX = enemies[b].getX();
                        lastHitY = enemies[b].getY();
                        if (enemies[b].bulletCount == 0) {
                            enemies[b] = null;
                        }
                        else {
                            enemies[b].setY(screenHeight +
                                            enemies[b].getSprite().getHeight());
                        }

                        health -= 25; // Decrease health

                        spawnEffect(lastHitX, lastHitY);
                    }
                }
            }

            // Check if bullet level can be changed due to collision with power-up sprite
            if (player != null) {
                if (powerUp != null) {
                    if (player.sprite.collidesWith(powerUp.
                            getSprite(), true)) {
                        // Stored one above the power-up's level, so that 0 stays free for normal
                        // fire.
                        powerUpType = powerUp.getLevel() + 1; // Change bullet type temporarily
                        powerUp = null;
                    }
                }
            }

            if (animFrame == 10) {
                animFrame = 0;
            }
            animFrame++;
            frameCounter++;

            // Turn bullet level back to normal after 100 frames

            if (powerUpType != 0) {
                bonusTimer++;
                if (bonusTimer == 100) {
                    bonusTimer = 0;
                    powerUpType = 0;
                }
            }

            // Add enemy at regular intervals
            if (frameCounter % 50 == 0) {
                for (byte b = 0; b < maxEnemies; b++) {
                    if (enemies[b] == null) {
                        enemies[b] =
                                new Enemy(screenWidth, screenHeight,
                                          GameUtil.random(0, screenWidth), 0, GameUtil.random(1, 3),
                                          GameUtil.random(0, enemySpeedLevel + 1));
                        break;
                    }
                }
            }

            // Show status bar
            g.setColor(0xFFFFFF);
            // On screens narrower than 320 the labels are shortened and the health bar is half
            // width, so full health gives 50 pixels instead of 100.
            if (screenWidth < 320) {
                g.drawString("L" + level, 1, overlay.getTopHeight() + 2, Graphics.TOP |
                             Graphics.LEFT);
                g.fillRect(screenWidth / 4, overlay.getTopHeight() + 2,
                           (health / 2), 10);

                g.drawString("S" + score, screenWidth, overlay.getTopHeight() + 2, Graphics.TOP |
                             Graphics.RIGHT);
            }
            else {
                g.drawString("Level" + level, 1, overlay.getTopHeight() + 2, Graphics.TOP |
                             Graphics.LEFT);
                g.fillRect(screenWidth / 4, overlay.getTopHeight() + 2, health, 10);

                g.drawString("Score" + score, screenWidth, overlay.getTopHeight() + 2, Graphics.TOP |
                             Graphics.RIGHT);
            }
            return;
        }
        // Level intro: the text is indexed by `level - 1`, so `level` must be from 1 to the number
        // of level texts.
        if (state == levelIntroState) {

            overlay.setFullScreen(false);
            overlay.paint(g, 0, 0);

            g.drawImage(skipImage, screenWidth, screenHeight, Graphics.RIGHT |
                        Graphics.BOTTOM);
            if (MainScreen.backgroundImage != null) {
                g.drawImage(MainScreen.backgroundImage, screenWidth / 2,
                            screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            menuPanel.setText(GameTexts.levelTexts[level -
                         1]);
            menuPanel.paint(g);

            return;
        }

        // The overlay takes the whole screen; once `paintFullScreen` returns false,
        // `onAction(ACTION_FINISHED)` is called from paint to settle state 5.
        if (state == 5) {
            overlay.setFullScreen(true);

            if (overlay.paintFullScreen(g)) {

            } else {
                onAction(Overlay.ACTION_FINISHED);
            }
            return;

        }
        // Shown for 100 frames: the level image after a finished level, the resume button while
        // paused; then state 5 hands off to `onAction`.
        if (state == levelDoneState) {



            if (introTimer < 100) {
                if (levelComplete == true) {
                    g.drawImage(levelImage, screenWidth / 2, screenHeight / 2,
                                Graphics.HCENTER | Graphics.VCENTER);

                }
                if (introShown == false) {
                    g.drawImage(resumeImage, screenWidth / 2, screenHeight / 2,
                                Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            else{
               // From a pause, `onAction` sees `introShown` false and returns to play, so a pause
               // ends on its own after this count.
               state = 5;
                introTimer = 0;

            }
            introTimer++;
            overlay.setFullScreen(false);
            overlay.paint(g, 0, 0);

            return;
        }
        // Game over: the left button (Submit Score) and right button (Main Menu) map to keys -6
        // and -7 through `pointerPressed`.
        if (state == 3) {

            try {
                overlay.setFullScreen(false);
                overlay.paint(g, 0, 0);
                g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);


            if (!MainScreen.useImageButtons) {

                g.drawString("Main Menu",screenWidth, screenHeight, Graphics.RIGHT |Graphics.BOTTOM);
                g.drawString("Submit Score",0, screenHeight, Graphics.LEFT |Graphics.BOTTOM);
            } else {
                g.drawImage(mainMenuImage, screenWidth, screenHeight, Graphics.RIGHT |
                            Graphics.BOTTOM);
                 g.drawImage(submitScoreImage, 0, screenHeight, Graphics.LEFT |
                            Graphics.BOTTOM);


            }
            } catch (Exception ex) {
            }
            return;

        }

        // Win screen with the same two buttons as game over, handled by the same -6 and -7 paths.
        if (state == 6) {

            overlay.paint(g, 0, 0);
            overlay.setFullScreen(false);
            g.drawImage(winImage, screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            if (MainScreen.useImageButtons) {
                g.drawImage(mainMenuImage, screenWidth, screenHeight, Graphics.RIGHT |
                            Graphics.BOTTOM);
                g.drawImage(submitScoreImage, 0, screenHeight, Graphics.LEFT |
                            Graphics.BOTTOM);

            } else {
                g.drawString("Main Menu",screenWidth, screenHeight, Graphics.RIGHT |Graphics.BOTTOM);
                g.drawString("Submit Score",0, screenHeight, Graphics.LEFT |Graphics.BOTTOM);

            }
        }

    }

    /*
     * Puts a bullet on the stage
     */
    private void spawnBullet(int x, int y, int type) {
        // Takes the first free of the 20 slots; when all are full the shot is dropped.
        for (byte b = 0; b < maxBullets; b++) {
            if (bullets[b] == null) {
                bullets[b] = new Bullet(x, y, 5, type);
                break;
            }
        }
    }

    /**
     * Takes the first free effect slot, and when none is free the hit shows no effect.
     */
    private void spawnEffect(int x, int y) {

        for (int i = 0; i < maxEnemies; i++) {
            if (effects[i] == null) {
                effects[i] = new FallingSprite(x, y, screenWidth, screenHeight);
                break;
            }

        }
    }

    /*
     * Resets game stuff
     */
    private void resetGame() {
        // Clears score, counters, enemies and effects, refills health and makes a new player;
        // bullets, `powerUp` and `level` keep their values.
        introTimer = 0;
        animFrame = 0;
        score = 0;
        levelNumber = 0;
        hitCount = 0;
        bonusTimer = 0;
        enemySpeedLevel =  0;
        introTimer = 0;

        for (int i = 0; i < maxEnemies; i++) {
            effects[i] = null;
            enemies[i] = null;
        }

        health = 100;

        player = new Player2(this, overlay.getBottomHeight());

        overlay.setFocus(false,false);
    }

    /*
     * Called when user releases a key
     */
    public final void keyReleased(int keyCode) {
        // Releasing any key during play stops the ship.
        if (state == 0) {
            player.direction = 0;
        }
    }

    /*
     * Called when user presses a key
     */
    protected final void keyPressed(int keyCode) {
        // Every key during play is also passed to `setDirection`, which reads the direction codes.
        if (state == 0) {
            player.setDirection(keyCode);
        }

        switch (keyCode) {
            // Fire key during play. The spread offsets use a third of the image width; for a 96
            // pixel image, 96/3/4-4 gives 4, 96/3-96/2/4-4 gives 16 and 96/3/2-4 gives 12.
            case -5:
                if (state == 0) {
                    if (powerUpType == 1) {
                        spawnBullet(player.
                                    getX() +
                                    player.image.getWidth() / 3 / 4 -
                                    4, player.getY(), 1);
                        spawnBullet(player.getX() + player.
                                    image.getWidth() / 3 -
                                    player.image.getWidth() / 2 / 4 -
                                    4, player.getY(), 1);
                    }

                    else if (powerUpType == 2) {
                        spawnBullet(player.
                                    getX() +
                                    player.image.getWidth() / 3 / 4 -
                                    4, player.getY(), 1);
                        spawnBullet(player.getX() + player.
                                    image.getWidth() / 3 -
                                    player.image.getWidth() / 2 / 4 -
                                    4, player.getY(), 1);
                        spawnBullet(player.getX() + player.image.getWidth() /
                                    3 / 2 - 4, player.getY(), 1);
                        // Each shot with power-up type 2 also restores health to 100.
                        health = 100;
                    }

                    else if (powerUpType == 3) {
                        spawnBullet(player.
                                    getX() +
                                    player.image.getWidth() / 3 / 4 -
                                    4, player.getY(), 3);
                        spawnBullet(player.getX() + player.image.getWidth() /
                                    3 - player.image.getWidth() / 2 / 4 -
                                    4, player.getY(), 4);
                        spawnBullet(player.getX() + player.image.getWidth() /
                                    3 / 2 - 4, player.getY(), 5);
                    }
                    else {
                       // Normal fire is one bullet from the sprite's horizontal centre.
                       spawnBullet(player.getX() + player.sprite.getWidth() / 2, player.getY(), 1);
                    }
                            }
                            else if(state == levelDoneState){
                               // While paused, fire resumes the game through state 5 and
                               // `onAction`.
                               if(!introShown){
                                   state = 5;
                                 repaint();
                             }
                            }

               break;

            case -6:
              // During play this pauses, showing the resume button; because the state becomes 4,
              // the submit check below does not run on the same press.
              if (state == 0) {
                                    introShown = false;
                       state = levelDoneState;
                       repaint();
}
// On game over or win this opens the name form; the score is copied into `pendingScore` before
// `resetGame` clears it.
if (state == 3
                    ||state == 6){
                            pendingScore = score;
               System.out.println("come in Enter Name");
              nameForm = new Form("");
              // Names are limited to 12 characters of any kind.
              nameField = new TextField("Enter Name", "", 12,
                                                   TextField.ANY);
              okCommand = new Command("Ok", Command.OK, 2);
              cancelCommand = new Command("Cancel", Command.CANCEL, 2);
              nameForm.append(nameField);
              nameForm.addCommand(okCommand);
              nameForm.addCommand(cancelCommand);
              nameForm.setCommandListener(this);
              SpaceWar.display.setCurrent(nameForm);
              resetGame();
              state = 0;
            }

             break;
            case -7:

                // Skips the level intro, goes from the title to level select, and in every other
                // state goes to state 5 marked for a return to the menu.
                if (state == levelIntroState) {
                    state = 0;

                }

                else if (state == 7) {
                    state = 8;
                }
                else {
                    // For example, -7 during play sets state 5; when the overlay finishes,
                    // `onAction` sees `returnToMenu` and switches to the menu.
                    state = 5;
                    returnToMenu = 1;
                }

                break;
            case -1:
                // Up moves overlay focus to the top bar, except in level select, where that
                // happens only from the first entry.
                if(state!=8){
                    overlay.setFocus(true,false);
                }else{
                    int selIndex =levelMenu.getSelectedIndex();
                    System.out.println(" selIndex  "+selIndex);
                    if(selIndex <=0){
                         overlay.setFocus(true,false);
                    }else{
                        overlay.setFocus(false,false);
                    }
                }
                if (menuPanel != null) {
                    menuPanel.scrollUp();
                }
                break;
            case -2:
                // Down moves focus to the bottom bar, except in level select, where it happens
                // only past index 8; with `level = selectedIndex + 1`, index 9 is level 10, the
                // last of `maxLevel`.
                if(state!=8){
                    overlay.setFocus(false,true);
                }else{
                    int selIndex =levelMenu.getSelectedIndex();
                    System.out.println(" selIndex  "+selIndex);
                    if(selIndex > 8){
                        overlay.setFocus(false,true);
                    }else{
                        overlay.setFocus(false,false);
                    }
                }
                if (menuPanel != null) {
                    menuPanel.scrollDown();
                }
                break;

            // Left and right clear overlay focus.
            case -3:
                 overlay.setFocus(false,false);
                   break;

            case -4:
                    overlay.setFocus(false,false);

                    break;

            case 50:
                if (state == 0) {

                }
                break;
        }

        // This runs after the switch, so a -7 that has just turned the title into level select is
        // also passed to `levelMenu`.
        if (state == 8) {
            if (levelMenu != null) {
                levelMenu.keyPressed(keyCode);
                level = levelMenu.selectedIndex + 1;
            }
        }


        repaint();
    }

    /*
     * Called when pointer is released
     */
    protected final void pointerReleased(int x, int y) {
        // Lifting the pointer stops the ship in any state.
        player.direction = 0;
    }

    /*
     * Called when pointer is dragged
     */
    protected final void pointerDragged(int x, int y) {
        // A drag within the band from the player's y down by its half width steers left or right
        // of the player's x.
        if (y > player.getY() && y < player.getY() +
            player.getHalfWidth()) {
            if (x > 0 && x < player.getX()) {
                player.setDirection(-3);
            }
            else if (x > player.getX() && x < screenWidth) {
                player.setDirection(-4);
            }
        }
    }

    /*
     * Called when pointer is pressed
     */
    protected final void pointerPressed(int x , int y ) {
       // A tap in the bottom-right button area maps to -7 in every state, before any other test.
       if(x > screenWidth - skipImage.getWidth() && y > screenHeight-skipImage.getHeight()){
            keyPressed(-7);
            return ;

        }
         // On play, game over and win screens a tap at bottom left maps to -6: pause in play, and
         // score submission after the game.
         if (state == 3
                    || state == 0
                    || state == 6) {
                if (x > 0 && x < pausedImage.getWidth() &&
                    y > screenHeight - pausedImage.getHeight()) {

                    keyPressed(-6);
                    return;
                }
                else if (x > screenWidth - mainMenuImage.getWidth() && x < screenWidth &&
                    y > screenHeight - mainMenuImage.getHeight()) {
                    keyPressed(-7);
                    return;
                }

            }
        // While paused, a tap inside the centred resume button maps to fire, which resumes.
        if(!introShown && state == levelDoneState){

             if(x > screenWidth / 2 - resumeImage.getWidth() /2 && x < screenWidth / 2 + resumeImage.getWidth() / 2
                    && y > screenHeight / 2 - resumeImage.getHeight() / 2 && y < screenHeight / 2 + resumeImage.getHeight() / 2){
                keyPressed(-5);
            }
        }

        if (state == 0) {

            // During play every tap fires, and then steers by where it lands: sideways inside the
            // player's band, up above it, down below it.
            keyPressed(-5);
            if (y >
                player.getY() && y < player.getY() + player.getHalfWidth()) {
                if (x > 0 && x < player.getX()) {
                    player.setDirection(-3);
                }
                else if (x > player.getX() && x < screenWidth) {
                    player.setDirection(-4);
                }
            }
            else if (y > 0 && y < player.getY()) {
                player.setDirection(-1);
            }
            else if (y > player.getY() && y < screenHeight) {
                player.setDirection(-2);
            }

        }

        // Every tap not returned earlier also reaches the overlay.
        overlay.pointerPressed(x,  y);


        // In level select the tap picks a level, and `level` follows the selection.
        if (state == 8) {
            levelMenu.pointerPressed(x, y);
            level = levelMenu.selectedIndex + 1;
            repaint();
        }



    }

    /*
     * Called by the overlay with an action code
     */
    public final void onAction(int action) {
        // Every paint of this canvas sets SpaceWar.midlet.overlayOwner to 2; a value of 1 means
        // another screen owns the overlay, so the action goes to MainScreen and no game state
        // changes here.
        if(SpaceWar.midlet.overlayOwner == 1){
             MainScreen.instance.onAction(action);
             return;
        }
        // State 5 is settled in order: a finished level leads to the next intro, a pause resumes,
        // zero health ends the game, and a pending return to the menu overrides them all.
        if (state == 5) {

            if (levelComplete) {
                introTimer = 0;
                animFrame = 0;

                // Uses `levelNumber` before it is updated below; finishing with `levelNumber` 3
                // starts the next level at speed level 2.
                enemySpeedLevel = levelNumber - 1;

                hitCount = 0;
                bonusTimer = 0;
                introTimer = 0;


                for (int j = 0; j < maxEnemies; j++) {
                    enemies[j] = null;
                    effects[j] = null;
                }

                health = 100;

                player = new Player2(this, overlay.getBottomHeight());

                state = levelIntroState;

                overlay.setFocus(false,false);



                if (levelComplete) {
                    levelComplete = false;
                    // If the level just played is the highest unlocked one and below 10, the next
                    // level is unlocked; for example unlocked 3 and level 3 give level 4 and
                    // unlock 4, while replaying level 2 only moves on to level 3.
                    levelNumber = LevelMenu.getUnlockedLevel();
                    if (levelNumber < maxLevel) {
                        if (level == levelNumber) {
                            levelNumber++;
                            level ++;
                            background = new Background(GameUtil.random(0, 4));
                            levelMenu.unlockLevel(levelNumber);
                        }else{
                            level ++;
                            background = new Background(GameUtil.random(0, 4));
                        }
                    }else{
                        level ++;
                        background = new Background(GameUtil.random(0, 4));
                    }


                }
            }

            // `introShown` is false only after a pause, so this resumes play; a finished level
            // keeps it true and stays in the intro.
            if (introShown == false) {
                introShown = true;
                state = 0;
            }
            // Check if health is done
            if (health <= 0) {
                health = 100;
                state = 3;
            }

            // The state is set to level select before `callMainCanvas`, so this canvas opens on
            // that screen when it is shown again.
            if(returnToMenu == 1){

                state = 8;
                resetGame();
                SpaceWar.midlet.callMainCanvas();
                returnToMenu = 0;
            }
        }

        repaint();
    }

    public final void commandAction(Command command, Displayable displayable) {
        // An empty name is sent as "No Name", and the same text is passed for both name arguments.
        if (command == okCommand) {
            String text = nameField.getString();
            if (text.length() == 0) {
                text = "No Name";
            }
            // The menu is shown first, so that the submitter's alert comes after it.
            state = 8;
            SpaceWar.midlet.callMainCanvas();
            ScoreSubmitter submitScore = new ScoreSubmitter(SpaceWar.midlet.mainCanvas);
            submitScore.submit(pendingScore, text, text);
            }
            else if (command == cancelCommand) {
                state = 8;
                SpaceWar.midlet.callMainCanvas();
}
// The form fields are dropped after any command, so the next submission builds new ones.
nameField = null;
nameForm = null;
}
  /**
   * Lets other classes ask for a repaint of this canvas.
   */
  public final void refresh(){
        repaint();
  }
}
