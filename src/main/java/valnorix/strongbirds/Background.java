package valnorix.strongbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Background {

    private Bitmap image;
    private int x;
    private int dx;

    public Background(Bitmap res) {
        image = res;
    }

    /**
     * Scrolls by dx and, once a whole width has gone by, steps back one width, so that the second
     * copy drawn to the right takes over where the first one ends.
     */
    public void update() {
        x += dx;
        if (x <= -Game.WIDTH) {
            x += Game.WIDTH;
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, x, 0, null);
        if (x < 0) {
            canvas.drawBitmap(image, x + Game.WIDTH, 0, null);
        }
    }

    public void setVector(int dx) {
        this.dx = dx;
    }
}
