/*
 * Mutable holder of position, gift kind and touched flag; setSweet resets all four in place on an
 * existing object.
 */
package pelnelor;

/**
 * A strip pair with its gap at x, or a cloud. gift 0 or 1 is a speed clock, 20 none.
 */
public class Sweet {
    public int x, y, gift;
    public boolean touched;

    public void setSweet(int x, int y, int gift, boolean touched) {
        this.x = x;
        this.y = y;
        this.gift = gift;
        this.touched = touched;
    }
}
