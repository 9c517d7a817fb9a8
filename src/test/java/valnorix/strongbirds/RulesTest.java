/*
 * Checks Player, Animation, Background and Smokepuff on their own, without a Game, against
 * Robolectric's clock and a recording canvas. The canvas keeps, in order, the left edge of each
 * bitmap drawn and the color of each circle, so draw calls compare as one list of floats.
 */
package valnorix.strongbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the moving objects that Game draws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "valnorix.strongbirds")
public class RulesTest {

    private final List<Float> drawn = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so drawn starts empty every time.
     */
    private final Canvas canvas = new Canvas(bitmap(Game.WIDTH, Game.HEIGHT)) {
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn.add(left);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            drawn.add((float) paint.getColor());
        }
    };

    @Test
    public void birdRisesWhileHeldFallsOnReleaseAndStaysOnScreen() {
        // The 560-wide strip holds 8 frames of 70 by 65; from its start at y 240, one update held
        // up gives 238.
        Player player = new Player(bitmap(560, 65), 70, 65, 8);
        player.setUp(true);
        player.update();
        assertEquals(238, player.getY());
        for (int i = 0; i < 100; i++) {
            player.update();
        }
        // 100 held updates reach the top and stop at 0.
        assertEquals(0, player.getY());
        player.setUp(false);
        for (int i = 0; i < 100; i++) {
            player.update();
        }
        // Released, the bird falls to 480 minus its height of 65, which is 415, and stays there.
        assertEquals(480 - 65, player.getY());
    }

    @Test
    public void animationChangesFrameOnlyAfterItsDelayAndWraps() {
        Bitmap[] frames = {bitmap(1, 1), bitmap(1, 1)};
        Animation animation = new Animation();
        animation.setFrames(frames);
        animation.setDelay(70);
        // At exactly 70 ms, elapsed > delay is false and the frame stays; 1 ms more moves it on,
        // and after 71 more the index reaches the array length and wraps to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
        animation.update();
        assertSame(frames[0], animation.getImage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        animation.update();
        assertSame(frames[1], animation.getImage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(71));
        animation.update();
        assertSame(frames[0], animation.getImage());
    }

    @Test
    public void skyScrollsAndWrapsSoItNeverEnds() {
        // At x 0 only one copy is drawn; after 172 steps of -5 the offset would be -860, past
        // -856, so it steps back one width to -4 and the second copy lands at 852.
        Background sky = new Background(bitmap(Game.WIDTH, Game.HEIGHT));
        sky.setVector(-5);
        sky.draw(canvas);
        for (int i = 0; i < 172; i++) {
            sky.update();
        }
        sky.draw(canvas);
        assertEquals(Arrays.asList(0f, -4f, 852f), drawn);
    }

    @Test
    public void smokePuffDriftsLeftAsThreeGreyCircles() {
        Smokepuff puff = new Smokepuff(100, 50);
        puff.update();
        // One update moves the puff 10 to the left.
        assertEquals(90, puff.x);
        puff.draw(canvas);
        float grey = Color.GRAY;
        assertEquals(Arrays.asList(grey, grey, grey), drawn);
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
