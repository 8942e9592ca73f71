/*
 * Static fields outlive any one Main, so a Main created later starts from whatever screen, widths
 * and speeds the previous one left behind.
 */
package pelnelor;

/**
 * The game's shared values, read and set by Main.
 */
public class M {
    // screens: 0 menu, 1 playing, 2 game over, 3 high score, 4 scrolling back to the menu
    public static int GameScreen = 0;
    // The ball's sideways step per unit of speed; gameInit raises it on wider screens.
    public static int xInc = 2;
    public static boolean setValue = false;
    // Vertical distance between strips, set in gameReset.
    public static int Diff;
    // Width of the gap in each strip pair, set in gameReset.
    public static int gapWidth;
    // Pixels per frame by which the menu and hill scroll.
    public static int decMy = 5;
    // The menu ball's launch speed at each bounce (negative is up); with gravity 1 px per frame
    // it rises 10 + 9 + ... + 1 = 55 px.
    public static int SJump = -10;
}
