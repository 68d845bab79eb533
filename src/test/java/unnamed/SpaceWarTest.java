/*
 * Drives the whole game in a headless emulator against a local score server. It checks the menu,
 * intro scrolling, level select, steering, shooting, power-ups, collisions, score submission,
 * pause and level ends. The ordered tests share the running MIDlet and the canvas captured in
 * test01, and each one starts from the state the previous one left. Private fields are read and
 * written by reflection so each outcome follows from enemies, bullets and counters placed by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sensiblemobiles.SpaceWar.LevelMenu;
import com.sensiblemobiles.SpaceWar.MainScreen;
import com.sensiblemobiles.SpaceWar.SpaceWar;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import scoreserver.ScoreServer;

/* Starts the MIDlet once, without a window, and plays it through its screens in order */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpaceWarTest {

    private static ScoreServer server;
    private static DisplayAccess display;
    private static SpaceCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port.
        server = ScoreServer.start(0);
        File jad = File.createTempFile("SpaceWar", ".jad");
        jad.deleteOnExit();
        // Rewrites ":8765/" in a copy of the descriptor to the real port, so any address in it on
        // port 8765 reaches this server.
        Files.write(jad.toPath(), new String(Files.readAllBytes(Paths.get("SpaceWar.jad")), "UTF-8")
                .replace(":8765/", ":" + server.server.getAddress().getPort() + "/").getBytes("UTF-8"));
        // The system class loader lets the test see the same static fields the MIDlet sets, such
        // as SpaceWar.midlet.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "com.sensiblemobiles.SpaceWar.SpaceWar", "--propertiesjad", jad.getPath()});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, which is about ten seconds, before failing.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static Object get(Object owner, String name) {
        try {
            // getDeclaredField searches only the runtime class, so inherited fields aren't found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(String name, Object value) throws Exception {
        // Always writes to the captured canvas, so this helper works only after test01.
        Field field = SpaceCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(canvas, value);
    }

    /* Shows the play screen on a level, its enemy slots held by still enemies far above it */
    private static void play(int level) throws Exception {
        SpaceWar.display.setCurrent(canvas);
        canvas.startLevel(level);
        // Ten speed-0 enemies at y -1000 fill the slots and stay off screen.
        Enemy[] parked = new Enemy[10];
        for (int i = 0; i < parked.length; i++) {
            parked[i] = new Enemy(canvas.getWidth(), canvas.getHeight(), 0, -1000, 0, 0);
        }
        set("enemies", parked);
        set("bullets", new Bullet[20]);
        // Resets health so the previous test's losses don't carry over.
        SpaceCanvas.health = 100;
    }

    /* Fires at a still enemy put above the ship */
    private static void shootEnemy() throws Exception {
        // The target is put 80 pixels above the ship, within reach of the bullet fired next.
        enemyAbove(80);
        canvas.keyPressed(-5);
    }

    /* Puts a still enemy dy above the ship */
    private static void enemyAbove(int dy) throws Exception {
        ((Enemy[]) get(canvas, "enemies"))[0] = new Enemy(canvas.getWidth(), canvas.getHeight(),
                SpaceCanvas.player.getX(), SpaceCanvas.player.getY() - dy, 0, 0);
    }

    private static int bulletCount() {
        int count = 0;
        // Counts the occupied bullet slots.
        for (Object bullet : (Object[]) get(canvas, "bullets")) {
            count += bullet == null ? 0 : 1;
        }
        return count;
    }

    @Test
    public void randomLeavesMaxOut() {
        // Three slots, so a returned 3 would throw. With 300 draws, seeing both 0 and 2 is near
        // certain.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            seen[GameUtil.random(0, 3)] = true;
        }
        assertTrue(seen[0] && seen[2]);
    }

    @Test
    public void test01StartShowsMenuAndPlayShowsIntro() throws Exception {
        waitFor("main menu", () -> display.getCurrent() instanceof MainScreen
                && SpaceWar.midlet.overlayOwner == 1);
        // Fire chooses Play, the entry selected at start.
        display.keyPressed(-5);
        waitFor("intro", () -> SpaceCanvas.instance != null
                && display.getCurrent() == SpaceCanvas.instance && SpaceWar.midlet.overlayOwner == 2);
        canvas = SpaceCanvas.instance;
        // States are bare numbers; by these tests, 7 is the intro, 8 level select, 0 play, 3 game
        // over, 4 pause or level end, 6 win and 9 a level text.
        assertEquals(7, canvas.state);
    }

    @Test
    public void test02IntroScrollsALineAtATimeWithinItsEnds() throws Exception {
        Object panel = get(canvas, "menuPanel");
        Vector lines = (Vector) get(panel, "lines");
        // Waits for the first paint, which wraps the text and sets visibleLines.
        waitFor("the intro laid out", () -> (Integer) get(panel, "visibleLines") > 1);
        // Assumes the panel painted with this small monospace font.
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(font.stringWidth((String) lines.elementAt(i)) <= (Integer) get(panel, "width"));
        }
        // This is the highest scroll reachable.
        int last = lines.size() - (Integer) get(panel, "visibleLines");
        assertTrue("the intro is longer than the screen", last > 1);
        canvas.keyPressed(-2);
        assertEquals(1, get(panel, "scroll"));
        for (int i = 0; i < lines.size(); i++) {
            // One press per line is more than enough, so the scroll must stop at last.
            canvas.keyPressed(-2);
        }
        assertEquals(last, get(panel, "scroll"));
        canvas.keyPressed(-1);
        assertEquals(last - 1, get(panel, "scroll"));
        for (int i = 0; i < lines.size(); i++) {
            canvas.keyPressed(-1);
        }
        assertEquals(0, get(panel, "scroll"));
    }

    @Test
    public void test03SkipKeyAndSkipButtonOpenLevelSelect() throws Exception {
        // The right soft key skips the intro.
        canvas.keyPressed(-7);
        assertEquals(8, canvas.state);
        canvas.state = 7;
        // A tap in the bottom-right corner skips too.
        canvas.pointerPressed(canvas.getWidth() - 1, canvas.getHeight() - 1);
        assertEquals(8, canvas.state);
    }

    @Test
    public void test04LevelSelectStartsOnlyUnlockedLevels() throws Exception {
        LevelMenu menu = (LevelMenu) get(canvas, "levelMenu");
        canvas.keyPressed(-2);
        // Only level 1 is unlocked at this point.
        assertEquals(1, menu.selectedIndex);
        canvas.keyPressed(-5);
        assertEquals("level 2 is locked", 8, canvas.state);
        canvas.keyPressed(-1);
        canvas.keyPressed(-1);
        assertEquals(0, menu.selectedIndex);
        int rowHeight = (Integer) get(menu, "rowHeight");
        // With ten levels, rowHeight is the height over 12, so the middle maps to row 5, level 6,
        // which is locked.
        canvas.pointerPressed(canvas.getWidth() / 2, canvas.getHeight() / 2);
        assertEquals("a tap on a locked level starts nothing", 8, canvas.state);
        // rowHeight + 2 gives row 0, level 1.
        canvas.pointerPressed(canvas.getWidth() / 2, rowHeight + 2);
        assertEquals(0, canvas.state);
        // Back to level select, to check that fire starts a level too.
        canvas.state = 8;
        canvas.keyPressed(-5);
        assertEquals(0, canvas.state);
    }

    @Test
    public void test05ArrowsMoveShipOnScreenAndFireShoots() throws Exception {
        play(1);
        Player2 player = SpaceCanvas.player;
        Object straight = player.sprite;
        canvas.keyPressed(-4);
        // The ship ends at maxX and shows its turning-right frame.
        waitFor("ship at the right edge", () -> player.getX() == canvas.getWidth() - player.sprite.getWidth());
        assertTrue("the ship shows its turn", player.sprite != straight);
        Thread.sleep(100);
        // Held 100 ms past the edge; the ship must still sit at maxX.
        canvas.keyReleased(-4);
        assertEquals(canvas.getWidth() - player.sprite.getWidth(), player.getX());
        canvas.keyPressed(-5);
        Bullet bullet = ((Bullet[]) get(canvas, "bullets"))[0];
        // A bullet's slot is freed once it has left the top.
        waitFor("bullet past the top", () -> bulletCount() == 0);
        assertTrue(bullet.getY() + bullet.getHeight() < 0);
        // A tap near the top both fires and steers up.
        canvas.pointerPressed(canvas.getWidth() / 2, 30);
        assertEquals("a tap fires", 1, bulletCount());
        assertEquals("a tap above steers up", -1, player.direction);
    }

    @Test
    public void test06HitScores100() throws Exception {
        play(1);
        int score = (Integer) get(canvas, "score");
        shootEnemy();
        waitFor("a hit", () -> (Integer) get(canvas, "score") == score + 100);
    }

    @Test
    public void test07PowerUpMakesThreeShotsAndRefillsHealthFor100Frames() throws Exception {
        play(1);
        SpaceCanvas.health = 50;
        set("powerUp", new BulletPower(SpaceCanvas.player.getX(), SpaceCanvas.player.getY(), 1, 0));
        // The level-1 power-up gives type 2, seen as three bullets a shot and full health.
        waitFor("power-up caught", () -> (Integer) get(canvas, "powerUpType") == 2);
        canvas.keyPressed(-5);
        assertEquals(3, bulletCount());
        assertEquals(100, SpaceCanvas.health);
        set("bonusTimer", (byte) 98);
        waitFor("power-up over", () -> (Integer) get(canvas, "powerUpType") == 0);
        canvas.keyPressed(-5);
        assertEquals(4, bulletCount());
    }

    @Test
    public void test08CollisionCosts25AndHealthZeroEndsGame() throws Exception {
        play(1);
        // An enemy placed on the ship collides at once, taking 100 to 75.
        enemyAbove(0);
        waitFor("a collision", () -> SpaceCanvas.health == 75);
        // One more collision takes 25 to 0 and ends the game.
        SpaceCanvas.health = 25;
        enemyAbove(0);
        waitFor("game over", () -> canvas.state == 3);
    }

    /* Opens the name form on the game-over screen and answers it */
    private static void submit(int score, String name, Command command) throws Exception {
        canvas.state = 3;
        set("score", score);
        // The left soft key on the game-over screen opens the name form.
        canvas.keyPressed(-6);
        Form form = (Form) get(canvas, "nameForm");
        waitFor("the name form", () -> display.getCurrent() == form);
        ((TextField) form.get(0)).setString(name);
        // Only null selects OK; any other command answers with cancel.
        canvas.commandAction((Command) get(canvas, command == null ? "okCommand" : "cancelCommand"), form);
    }

    private static String alertText() throws InterruptedException {
        waitFor("an alert", () -> display.getCurrent() instanceof Alert);
        Alert alert = (Alert) display.getCurrent();
        // Dismissing shows the next screen ScoreSubmitter was given, the menu.
        display.commandAction(Alert.DISMISS_COMMAND, alert);
        waitFor("the main menu after the alert", () -> display.getCurrent() instanceof MainScreen);
        return alert.getString();
    }

    @Test
    public void test09SubmitScore() throws Exception {
        submit(500, "Ann", null);
        assertEquals("Ann: 500, rank 1 of 1", alertText());
        assertEquals("Ann", server.scores.get(0)[0]);
        // An empty name comes back as "No Name".
        submit(900, "", null);
        assertEquals("No Name: 900, rank 1 of 2", alertText());
        submit(700, "Bob", Alert.DISMISS_COMMAND);
        waitFor("the main menu after cancel", () -> display.getCurrent() instanceof MainScreen);
        // Gives a stray submission time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals("cancel sends nothing", 2, server.scores.size());
        // With the server stopped, the error alert carries the exception text.
        server.server.stop(0);
        submit(100, "Cy", null);
        assertTrue(alertText().indexOf("Connection refused") >= 0);
    }

    @Test
    public void test10PauseAndResumeByKeyAndTap() throws Exception {
        play(1);
        canvas.keyPressed(-6);
        assertEquals(4, canvas.state);
        canvas.keyPressed(-5);
        // Fire must leave the pause at once.
        assertTrue("resumed at once, not when the pause times out", canvas.state != 4);
        waitFor("play again", () -> canvas.state == 0);
        // A bottom-left tap pauses, and a tap mid-screen resumes.
        canvas.pointerPressed(1, canvas.getHeight() - 1);
        assertEquals(4, canvas.state);
        canvas.pointerPressed(canvas.getWidth() / 2, canvas.getHeight() / 2);
        assertTrue(canvas.state != 4);
        waitFor("play again after a tap", () -> canvas.state == 0);
    }

    @Test
    public void test11FinishedLevelUnlocksAndShowsNextLevelText() throws Exception {
        play(1);
        set("hitCount", (byte) 29);
        shootEnemy();
        waitFor("level done", () -> canvas.state == 4);
        waitFor("level 2 unlocked and its text", () -> canvas.state == 9
                && (Integer) get(canvas, "level") == 2 && LevelMenu.getUnlockedLevel() == 2);
        // The right soft key skips the level text into play.
        canvas.keyPressed(-7);
        assertEquals(0, canvas.state);
    }

    @Test
    public void test11bTwoHitsInOneFramePastTheCountEndLevel() throws Exception {
        play(1);
        set("hitCount", (byte) 29);
        Enemy[] enemies = (Enemy[]) get(canvas, "enemies");
        Bullet[] bullets = new Bullet[20];
        for (int i = 0; i < 2; i++) {
            // Two still bullets sit inside two enemies 60 pixels apart, so both hit in one frame
            // and the count jumps from 29 to 31; the level must still end.
            enemies[i] = new Enemy(canvas.getWidth(), canvas.getHeight(), 20 + 60 * i, 60, 0, 0);
            bullets[i] = new Bullet(25 + 60 * i, 65, 0, 1);
        }
        set("bullets", bullets);
        waitFor("level done at 31 hits", () -> canvas.state == 4);
    }

    @Test
    public void test12HitNumber120OnLevel10Wins() throws Exception {
        play(10);
        set("hitCount", (byte) 119);
        shootEnemy();
        waitFor("the win screen", () -> canvas.state == 6);
    }

    @Test
    public void test13BackButtonReturnsToMenuAndPlayShowsLevelSelect() throws Exception {
        play(2);
        // A bottom-right tap in play goes back to the menu.
        canvas.pointerPressed(canvas.getWidth() - 1, canvas.getHeight() - 1);
        waitFor("the main menu", () -> display.getCurrent() instanceof MainScreen);
        // With the canvas already built, Play now opens level select.
        display.keyPressed(-5);
        waitFor("the level select", () -> display.getCurrent() == canvas && canvas.state == 8);
    }

    @Test
    public void test14ExitEndsMidlet() throws Exception {
        SpaceWar.midlet.callMainCanvas();
        // Down selects Exit, and fire ends the MIDlet.
        display.keyPressed(-2);
        display.keyPressed(-5);
        waitFor("the MIDlet gone", () -> MIDletBridge.getCurrentMIDlet() != SpaceWar.midlet);
    }
}
