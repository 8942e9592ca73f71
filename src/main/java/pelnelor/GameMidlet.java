/*
 * Builds the Main screen only on the first startApp, shows it, and runs its loop on a new thread,
 * so resuming after a pause keeps the same game and loop.
 */
package pelnelor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: Main is the screen, and its run() loop drives the repaints.
 */
public class GameMidlet extends MIDlet {
    private Main main;

    protected void startApp() {
        if (main == null) {
            main = new Main(this);
            Display.getDisplay(this).setCurrent(main);
            new Thread(main).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
