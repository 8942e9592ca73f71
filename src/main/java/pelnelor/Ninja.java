package pelnelor;

/**
 * The ball, and the speed message that Main moves the same way.
 */
public class Ninja {
    public int x, y, vx, vy, pos;
    public boolean tuch;

    public void setNinja(int x, int y, int vx, int vy, boolean tuch) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.tuch = tuch;
    }
}
