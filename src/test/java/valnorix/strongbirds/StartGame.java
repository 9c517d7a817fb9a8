package valnorix.strongbirds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the game's host here, and this does the part of the host that it
 * lacks and no more. It launches the manifest's launcher activity, knows the two sounds, stands in
 * for the display so that Game's own thread runs its loop, touches the screen as a finger would,
 * and after a few seconds writes the last frame to target/screen.png. Run with
 * mvn -q test -Dtest=StartGame (the default test run leaves it out).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartGame.FrameShadow.class)
public class StartGame {

    /** The display: each frame is drawn on a bitmap, and the last one posted is kept. */
    @Implements(SurfaceView.class)
    public static class FrameShadow extends ShadowSurfaceView {
        final Bitmap back = Bitmap.createBitmap(Game.WIDTH, Game.HEIGHT, Bitmap.Config.ARGB_8888);
        public volatile Bitmap frame;
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Canvas lockCanvas() {
                return new Canvas(back);
            }

            @Override
            public void unlockCanvasAndPost(Canvas c) {
                frame = back.copy(Bitmap.Config.ARGB_8888, false);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(info.activityInfo.name), launcher).setup();
        Activity activity = controller.get();

        play(activity, 1000, -1);
        play(activity, 400, MotionEvent.ACTION_DOWN);
        play(activity, 2600, MotionEvent.ACTION_UP);
        controller.pause();

        FrameShadow display = Shadow.extract(activity.findViewById(R.id.mysurface));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            display.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        if (activity instanceof Game) {
            Game game = (Game) activity;
            System.out.println("Score: " + game.score + ", paused: " + game.gamepaused + ", game over: " + game.gameover);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
        System.out.println("Last frame: target/screen.png");
    }

    /** Touches the screen (unless action is -1), then lets the game run for millis. */
    private static void play(Activity activity, long millis, int action) throws InterruptedException {
        if (action != -1) {
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 400, 240, 0));
        }
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
