/*
 * Every test shares one static Main, one off-screen image and its Graphics, and resets them
 * through menu() or play() instead of building a new Main, because the static M fields such as
 * GameScreen carry over from test to test. The helpers write Main's fields directly to place
 * strips and the ball, then call paint() once per frame, so the assertions can use exact
 * coordinates. Pixel checks compare a spot in the font or icon image with the same spot in the
 * image the frame was painted into.
 */
package pelnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet once in MicroEmulator's headless mode and drives Main through its own
 * handlers. After the splash the game's loop is stopped, so each test advances frames itself;
 * the pause test runs the loop again.
 * The Exit test ends the MIDlet, so the tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    static MIDlet midlet;
    static Main game;
    static Image screen;
    static Graphics g;

    @BeforeClass
    public static void startGame() throws Exception {
        // The system class loader makes the MIDlet's classes the same as the test's, so the cast
        // to Main and the shared M statics work. The in-memory record store starts empty on each
        // run.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "pelnelor.GameMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        game = gameAfterSplash(midlet);
        // run() ends when its sleep is interrupted
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : t.getValue()) {
                if (f.getClassName().equals(Main.class.getName()) && f.getMethodName().equals("run")) {
                    t.getKey().interrupt();
                    t.getKey().join(1000);
                    break;
                }
            }
        }
        Thread.sleep(200);
        // All frames() calls paint into this canvas-sized image, so tests can read back what was
        // drawn.
        screen = Image.createImage(game.getWidth(), game.getHeight());
        g = screen.getGraphics();
    }

    /** The MIDlet's Main once it is the current screen (set asynchronously) and past the splash. */
    static Main gameAfterSplash(MIDlet m) throws InterruptedException {
        // Allows five seconds for the display to get a current screen.
        assertTrue(waitFor(5000, () -> Display.getDisplay(m).getCurrent() != null));
        Main main = (Main) Display.getDisplay(m).getCurrent();
        // Waits up to ten seconds for the splash to pass three seconds and at least one counted
        // frame.
        assertTrue(waitFor(10000, () -> main.splashSeconds >= 3 && main.counter > 0));
        return main;
    }

    /**
     * Polls every 20 ms and tests the condition once more after the deadline, so a condition that
     * turns true at the last moment still passes. On timeout it returns false, and callers assert
     * the result.
     */
    static boolean waitFor(long millis, BooleanSupplier c) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!c.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return c.getAsBoolean();
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.paint(g);
        }
    }

    static void key(int gameAction) {
        // getKeyCode turns the game action into a device key code, the same kind of code a real
        // key press delivers.
        game.keyPressed(game.getKeyCode(gameAction));
    }

    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking off the alpha byte compares colour only.
        return rgb[0] & 0xffffff;
    }

    static void menu() {
        game.gameReset();
        game.selected = 0;
    }

    /** Starts a game with every strip far below the screen and the ball in mid-air. */
    static void play() {
        menu();
        key(Canvas.FIRE);
        for (int i = 0; i < game.totalSweet; i++) {
            // Each strip gets its own y (5000, 5001, …) far below the screen and gift 20, so
            // nothing catches or speeds up the ball during the first frames.
            game.mSweet[i].setSweet(0, 5000 + i, 20, false);
        }
        game.Player.setNinja(80, 100, 0, 0, false);
    }

    /** Places strip i just under the ball, its gap centred on gapX. */
    static void stripUnderBall(int i, int gapX, int gift) {
        // The x is the gap's left edge, so centring the gap on gapX subtracts half the gap width;
        // for gapX 10 and gapWidth 40 that gives x -10. The strip's top lies 4 px below the ball's
        // bottom.
        game.mSweet[i].setSweet(gapX - M.gapWidth / 2, game.Player.y + game.mImg_BallMove[0].getHeight() + 4, gift, false);
    }

    static int ballCentre() {
        return game.Player.x + game.mImg_BallMove[0].getWidth() / 2;
    }

    static void touch(Image img, int x, int y) {
        // Both events go to the centre of the image as placed at (x, y).
        game.pointerPressed(x + img.getWidth() / 2, y + img.getHeight() / 2);
        game.pointerReleased(x + img.getWidth() / 2, y + img.getHeight() / 2);
    }

    static void touchBack() {
        // The Back icon sits flush with the bottom-right corner.
        touch(game.mImg_Back[0], game.mMaxX - game.mImg_Back[0].getWidth(), game.mMaxY - game.mImg_Back[0].getHeight());
    }

    static int soundOnOff() throws Exception {
        // The field is private, so it is read by reflection.
        Field f = Main.class.getDeclaredField("sound_on_off");
        f.setAccessible(true);
        return f.getInt(game);
    }

    @Test
    public void checkTouchExcludesTheEdges() {
        // The point is (15, 25) and the rect starts at (10, 20) with size 30 by 40. A point on any
        // edge (x 10 or 40, y 20 or 60) is outside, so every side uses a strict comparison.
        assertTrue(game.check_touch(15, 25, 10, 20, 30, 40));
        assertFalse(game.check_touch(10, 25, 10, 20, 30, 40));
        assertFalse(game.check_touch(40, 25, 10, 20, 30, 40));
        assertFalse(game.check_touch(15, 20, 10, 20, 30, 40));
        assertFalse(game.check_touch(15, 60, 10, 20, 30, 40));
    }

    @Test
    public void circRectsOverlapTestsTheCirclesBoundingSquare() {
        // rect 10x10 at (100, 100); circle of radius 5
        assertTrue(game.CircRectsOverlap(100, 100, 10, 10, 105, 105, 5));
        // The circle's left edge at 115 - 5 = 110 meets the rect's right edge at 110 and counts as
        // overlap. At 116 the left edge is 111, which is outside.
        assertTrue(game.CircRectsOverlap(100, 100, 10, 10, 115, 105, 5));
        assertFalse(game.CircRectsOverlap(100, 100, 10, 10, 116, 105, 5));
        assertFalse(game.CircRectsOverlap(100, 100, 10, 10, 105, 94, 5));
        // the corner of the bounding square still counts
        assertTrue(game.CircRectsOverlap(100, 100, 10, 10, 114, 114, 5));
    }

    @Test
    public void drawNumberDrawsTheCellOfEachDigit() {
        Image img = Image.createImage(60, 20);
        // The number 305 is drawn from the origin as the digits 3, 0, 5.
        game.Draw_number(img.getGraphics(), 305, 0, 0);
        Image font = game.mImg_Fontstrip;
        // The strip holds ten equal cells with digit d at d * cell, but the digits are laid out
        // step pixels apart, 2 px less than a cell. For a 100 px strip the cell is 10 and the step
        // is 8, so the 5 is read from x 51 and lands at x 17.
        int cell = font.getWidth() / 10;
        int step = (font.getWidth() - 20) / 10;
        int[] digits = {3, 0, 5};
        for (int i = 0; i < digits.length; i++) {
            assertEquals(pixel(font, digits[i] * cell + 1, 1), pixel(img, i * step + 1, 1));
        }
    }

    @Test
    public void test00StartShowsTheSplashThenTheMenu() throws Exception {
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof Main);
        assertTrue(game.splashSeconds >= 3);
        assertEquals(0, M.GameScreen);
        assertEquals(game.totalSweet, game.mSweet.length);
        assertTrue(game.Player.y < game.mMaxY);

        // the game is built once in second 2, and also when no frame falls in second 2
        Field start = TimerPuzzle.class.getDeclaredField("start");
        start.setAccessible(true);
        Main splash = new Main(midlet);
        start.setLong(splash.time, System.currentTimeMillis() - 2000);
        splash.paint(g);
        Sweet[] strips = splash.mSweet;
        splash.paint(g);
        assertSame(strips, splash.mSweet);
        // This second Main starts in second 3, so no frame of it falls in second 2.
        Main hidden = new Main(midlet);
        start.setLong(hidden.time, System.currentTimeMillis() - 3000);
        hidden.paint(g);
        hidden.paint(g);
        assertEquals(1, hidden.counter);
    }

    @Test
    public void test01MenuMovesTheHighlight() {
        menu();
        key(Canvas.DOWN);
        assertEquals(1, game.selected);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        assertEquals(0, game.selected);
        key(Canvas.UP);
        assertEquals(2, game.selected);
        // Pressing inside the score entry's row, 5 px from the right edge, only moves the
        // highlight to entry 1.
        game.pointerPressed(game.mMaxX - 5, game.scoreY + 5);
        assertEquals(1, game.selected);
    }

    @Test
    public void test02StartEntersPlay() {
        menu();
        key(Canvas.FIRE);
        assertEquals(1, M.GameScreen);
        menu();
        // The Start icon is drawn right-aligned at startY.
        touch(game.mImg_start[0], game.mMaxX - game.mImg_start[0].getWidth(), game.startY);
        assertEquals(1, M.GameScreen);
    }

    @Test
    public void test03PlayScrollsRollsAndDrops() {
        play();
        int stripY = game.mSweet[0].y;
        frames(1);
        // At the starting pace, strips rise 4 px per frame.
        assertEquals(stripY - 4, game.mSweet[0].y);

        key(Canvas.RIGHT);
        int x = game.Player.x;
        frames(1);
        // The sideways step is xInc per unit of speed, and speed starts at 2.
        assertEquals(x + M.xInc * 2, game.Player.x);
        // One pixel short of the right limit, a full step would overshoot, so the ball is clamped
        // at mMaxX minus its width.
        game.Player.x = game.mMaxX - game.mImg_BallMove[0].getWidth() - 1;
        frames(1);
        assertEquals(game.mMaxX - game.mImg_BallMove[0].getWidth(), game.Player.x);
        key(Canvas.LEFT);
        x = game.Player.x;
        frames(1);
        assertEquals(x - M.xInc * 2, game.Player.x);

        // a strip whose gap is far from the ball catches it; one whose gap is under it lets it fall
        play();
        stripUnderBall(0, 10, 20);
        frames(10);
        // A gap at x 10 is far from the ball at x 80, so the ball comes to rest with its bottom on
        // the strip's top.
        assertEquals(game.mSweet[0].y - game.mImg_BallMove[0].getHeight(), game.Player.y);
        play();
        stripUnderBall(0, ballCentre(), 20);
        frames(10);
        assertTrue(game.Player.y > game.mSweet[0].y);

        play();
        int score = game.score;
        frames(7);
        assertEquals(score + 1, game.score);
    }

    @Test
    public void test04SpeedClocksChangeThePace() {
        // A clock with gift 0 sets speed 4, shows the message at half the screen height, and turns
        // the strip's gift to 20 so it can't be collected twice.
        play();
        stripUnderBall(0, ballCentre(), 0);
        frames(2);
        assertEquals(4, game.speed);
        assertEquals(0, game.msg.pos);
        assertEquals(game.mMaxY / 2, game.msg.y);
        assertEquals(20, game.mSweet[0].gift);

        stripUnderBall(1, ballCentre(), 1);
        frames(2);
        assertEquals(1, game.speed);
        assertEquals(1, game.msg.pos);

        // Putting the ball back in mid-air every frame keeps it from landing or leaving the
        // screen. Speed is still 1 on the 245th frame of this loop and back to 2 after the 251st.
        for (int i = 0; i < 251; i++) {
            game.Player.setNinja(80, 100, 0, 0, false);
            frames(1);
            if (i == 244) {
                assertEquals(1, game.speed);
            }
        }
        assertEquals(2, game.speed);
    }

    @Test
    public void test05PauseStopsTheFrames() throws Exception {
        play();
        stripUnderBall(0, 10, 20);
        // Runs Main's own loop again, since startGame stopped the original one.
        Thread loop = new Thread(game);
        loop.start();
        assertTrue(waitFor(1000, () -> game.counter > 3));
        game.keyPressed(-6);
        // The 100 ms lets a frame already under way finish before the counter is sampled; the next
        // 300 ms must add none.
        Thread.sleep(100);
        int counter = game.counter;
        Thread.sleep(300);
        assertEquals(counter, game.counter);
        game.keyPressed(-6);
        assertTrue(waitFor(1000, () -> game.counter > counter));

        Image icon = game.mImg_playpause[0];
        // The play/pause icon sits at the bottom-left corner.
        touch(icon, 0, game.mMaxY - icon.getHeight());
        Thread.sleep(100);
        int paused = game.counter;
        Thread.sleep(300);
        assertEquals(paused, game.counter);
        touch(icon, 0, game.mMaxY - icon.getHeight());
        assertTrue(waitFor(1000, () -> game.counter > paused));
        assertEquals(1, M.GameScreen);

        // Back while paused leaves the pause, and the icon's corner does not pause the menu
        game.keyPressed(-6);
        game.keyPressed(-7);
        touch(icon, 0, game.mMaxY - icon.getHeight());
        int menu = game.counter;
        // More than three new frames show that the menu kept running after the touch.
        assertTrue(waitFor(1000, () -> game.counter > menu + 3));
        assertEquals(0, M.GameScreen);
        // Stops this loop again, so later tests step frames only by hand.
        loop.interrupt();
        loop.join(1000);
        Thread.sleep(200);
    }

    @Test
    public void test06BackDuringPlayReturnsToTheMenu() {
        play();
        frames(3);
        game.keyPressed(-7);
        assertEquals(0, M.GameScreen);
        play();
        frames(3);
        touchBack();
        assertEquals(0, M.GameScreen);
    }

    @Test
    public void test07HighScoreShowsTheStoredBest() {
        menu();
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(3, M.GameScreen);
        frames(1);
        Image font = game.mImg_Fontstrip;
        // The digit cell is centred across the screen and then shifted left by half a cell.
        // Vertically it is centred in the lower half of the screen, with 1 px added to sample
        // inside the glyph.
        int x = (game.mMaxX - font.getWidth() / 10) / 2 - font.getWidth() / 20 + 1;
        int y = game.mMaxY / 2 + (game.mMaxY / 2 - font.getHeight()) / 2 + 1;
        // With the empty in-memory store, the best shows as digit 0.
        assertEquals(pixel(font, 1, 1), pixel(screen, x, y));
        game.writeRecord("7");
        frames(1);
        // A newly written record shows on the very next frame.
        assertEquals(pixel(font, 7 * font.getWidth() / 10 + 1, 1), pixel(screen, x, y));
        key(Canvas.FIRE);
        assertEquals(0, M.GameScreen);

        // The score icon is right-aligned at scoreY.
        touch(game.mImg_score[0], game.mMaxX - game.mImg_score[0].getWidth(), game.scoreY);
        assertEquals(3, M.GameScreen);
        game.keyPressed(-7);
        assertEquals(0, M.GameScreen);
        touch(game.mImg_score[0], game.mMaxX - game.mImg_score[0].getWidth(), game.scoreY);
        touchBack();
        assertEquals(0, M.GameScreen);
    }

    static int storedBest() throws Exception {
        RecordStore rs = RecordStore.openRecordStore(Main.WIN_REC_STORE, false);
        // The record count is used as the newest record's ID, which holds while IDs run 1, 2, 3
        // and so on with none deleted.
        int n = rs.getNumRecords();
        // not closed: the game holds the same store open
        return Integer.parseInt(new String(rs.getRecord(n)));
    }

    @Test
    public void test08GameOverStoresAHigherScore() throws Exception {
        play();
        game.score = 12;
        // A ball below the bottom edge ends the game.
        game.Player.y = game.mMaxY + 1;
        frames(3);
        assertEquals(2, M.GameScreen);
        assertEquals(12, storedBest());

        play();
        game.score = 5;
        // A ball wholly above the top edge ends it too, and the lower score 5 leaves the stored 12
        // in place.
        game.Player.y = -game.mImg_BallMove[0].getHeight() - 4;
        frames(3);
        assertEquals(2, M.GameScreen);
        assertEquals(12, storedBest());
        assertEquals(12, game.readRecords());
    }

    static void gameOver() {
        play();
        frames(3);
        game.Player.y = game.mMaxY + 1;
        frames(1);
        assertEquals(2, M.GameScreen);
    }

    @Test
    public void test09BackFromGameOverScrollsToTheMenu() {
        gameOver();
        key(Canvas.FIRE);
        assertEquals(4, M.GameScreen);
        // The scroll covers mMaxY at decMy px per frame, with two frames to spare. On a 320 px
        // screen that is 64 + 2 = 66 frames.
        frames(game.mMaxY / M.decMy + 2);
        assertEquals(0, M.GameScreen);

        gameOver();
        game.keyPressed(-7);
        assertEquals(4, M.GameScreen);
        gameOver();
        touchBack();
        assertEquals(4, M.GameScreen);
    }

    @Test
    public void test10SoundSwitchesOffAndOn() throws Exception {
        menu();
        Image icon = game.mImg_sound[0];
        int x = game.mMaxX - icon.getWidth();
        // The star key toggles sound_on_off between 0 and 1, and the icon drawn at the top-right
        // follows it.
        game.keyPressed(Canvas.KEY_STAR);
        frames(1);
        assertEquals(1, soundOnOff());
        assertEquals(pixel(game.mImg_sound[1], 1, 1), pixel(screen, x + 1, 1));
        game.keyPressed(Canvas.KEY_STAR);
        frames(1);
        assertEquals(0, soundOnOff());
        assertEquals(pixel(icon, 1, 1), pixel(screen, x + 1, 1));

        touch(icon, x, 0);
        assertEquals(1, soundOnOff());
        assertTrue(game.soundsel);
        touch(icon, x, 0);
        assertEquals(0, soundOnOff());
        assertFalse(game.soundsel);
    }

    @Test
    public void test11ExitEndsTheMidlet() throws Exception {
        menu();
        // UP from the first entry wraps to Exit, and FIRE there ends the MIDlet.
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        MIDlet second = MIDletBridge.getCurrentMIDlet();
        assertNotSame(midlet, second);
        // Later tests use the new instance's Main.
        game = gameAfterSplash(second);
        assertEquals(0, M.GameScreen);
        touch(game.mImg_Exit[0], game.mMaxX - game.mImg_Exit[0].getWidth(), game.ExitY);
        assertNotSame(second, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void test12ReadRecordsKeepsTheLastNumber() throws Exception {
        game.writeRecord("4");
        game.writeRecord("9");
        assertEquals(9, game.readRecords());
        // A newest record that is not a number leaves the result at 9, the number written before
        // it.
        game.writeRecord("x");
        assertEquals(9, game.readRecords());
    }
}
