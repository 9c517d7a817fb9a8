package valnorix.strongbirds;

import android.graphics.Rect;

/**
 * Base of everything that moves on the 856x480 screen: position, speed and size, and the box that
 * Game.collision compares.
 */
public abstract class GameObject {
    protected int x;
    protected int y;
    protected int dx;
    protected int dy;
    protected int width;
    protected int height;

    public Rect getRectangle() {
        return new Rect(x, y, x + width, y + height);
    }
}
