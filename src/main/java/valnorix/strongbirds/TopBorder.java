package valnorix.strongbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bar of bricks, 50 wide and h tall, that moves left by dx each update.
 */
public class TopBorder extends GameObject {

    private Bitmap image;

    public TopBorder(Bitmap res, int x, int y, int h, int dx) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        width = 50;
        height = h;
        image = res;
    }

    public void update() {
        x += dx;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, x, y, null);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setDx(int dx) {
        this.dx = dx;
    }
}
