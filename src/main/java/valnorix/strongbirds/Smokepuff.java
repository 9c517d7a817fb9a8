/*
 * Gray smoke puff that moves 10 pixels left on each update and is drawn as three overlapping
 * circles of radius 5 near its position.
 */
package valnorix.strongbirds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Smokepuff extends GameObject {

    public int r;

    public Smokepuff(int x, int y) {
        r=5;
        this.x = x;
        this.y = y;
    }

    public void update() {
        x -= 10;
    }

    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        // The offsets place all three circle centres slightly above and to the left of x, y, so
        // they form one small cloud.
        canvas.drawCircle(x - r, y - r, r, paint);
        canvas.drawCircle(x - 2, y - r - 2, r, paint);
        canvas.drawCircle(x - r + 4, y - r + 1, r, paint);
    }

}
