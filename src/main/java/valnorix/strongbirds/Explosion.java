package valnorix.strongbirds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Explosion {

    private int x;
    private int y;
    private Animation animation = new Animation();

    public Explosion(Bitmap res, int x, int y, int w, int h, int numFrames) {
        this.x = x;
        this.y = y;

        Bitmap[] image = new Bitmap[numFrames];

        for (int i = 0; i < image.length; i++) {
            // Frame i is cut at x = i * w from a single horizontal strip, as Player cuts its own.
            image[i] = Bitmap.createBitmap(res, i * w, 0, w, h);
        }

        animation.setFrames(image);
        animation.setDelay(100);
    }

    public void update() {
        animation.update();
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(animation.getImage(), x, y, null);
    }
}
