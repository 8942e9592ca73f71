/*
 * Mutable holder of position, velocity and a touched flag; setNinja overwrites everything except
 * pos in one call.
 */
package pelnelor;

/**
 * The ball, and the speed message that Main moves the same way.
 */
public class Ninja {
    public int x, y, vx, vy, pos;
    public boolean touched;

    public void setNinja(int x, int y, int vx, int vy, boolean touched) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.touched = touched;
    }
}
