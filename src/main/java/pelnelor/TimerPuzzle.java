/*
 * Measures time from a stored millisecond stamp. Division truncates, so 1999 ms reads as 1 and
 * 2000 ms as 2.
 */
package pelnelor;

/**
 * Counts the whole seconds since the last restart.
 */
public class TimerPuzzle {
    private long start = System.currentTimeMillis();

    public void restartTime() {
        start = System.currentTimeMillis();
    }

    public int elapsedSeconds() {
        return (int) ((System.currentTimeMillis() - start) / 1000);
    }
}
