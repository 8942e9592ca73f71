package pelnelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet once in MicroEmulator's headless mode and drives Main through its own
 * handlers. After the splash the game's loop is paused, so each test advances frames itself.
 * The Exit job ends the MIDlet, so the jobs run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    static MIDlet midlet;
    static Main game;
    static Image screen;
    static Graphics g;

    @BeforeClass
    public static void startGame() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "pelnelor.GameMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor(5000, () -> Display.getDisplay(midlet).getCurrent() != null);
        game = (Main) Display.getDisplay(midlet).getCurrent();
        waitFor(10000, () -> game.aplashchech >= 3 && game.counter > 0);
        game.checkpause = true;
        Thread.sleep(200);
        screen = Image.createImage(game.getWidth(), game.getHeight());
        g = screen.getGraphics();
    }

    interface Condition {
        boolean met();
    }

    static boolean waitFor(long millis, Condition c) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!c.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return c.met();
    }

    @Test
    public void job00StartShowsTheSplashThenTheMenu() {
        assertTrue(Display.getDisplay(midlet).getCurrent() instanceof Main);
        assertEquals(0, M.GameScreen);
        assertEquals(game.totalSweet, game.mSweet.length);
        assertTrue(game.Player.y < game.mMaxY);
    }
}
