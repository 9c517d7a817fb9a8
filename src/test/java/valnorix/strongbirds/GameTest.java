/*
 * Drives Game's screen as a Robolectric activity. Each test taps, presses back or inserts bars,
 * calls update itself, then checks fields, the strings captured from drawText and the intents the
 * game starts. Time passes only through idle, which steps Robolectric's paused main looper and the
 * clock the game reads, so delays such as the 2-second explosion and the 15-second grace between
 * hits are crossed exactly. open runs before every test, and gameOver calls it again to begin a
 * new game inside one test.
 */
package valnorix.strongbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game screen through Game's own update, drawText and input, with
 * Robolectric's clock standing in for System.nanoTime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "valnorix.strongbirds")
public class GameTest {

    private ActivityController<Game> controller;
    private Game game;

    @Before
    public void open() {
        // Gives every media source a length of 60000 ms and no prepare delay, so the game's
        // players can be prepared and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(Game.class).setup();
        game = controller.get();
        // Runs the tasks that setup posted for now without moving the clock.
        idle(0);
    }

    @Test
    public void opensFullScreenWithBestScoreAndInstructions() {
        assertFalse(game.getSupportActionBar().isShowing());
        // On a fresh game the score reads 0, and the start line and both instruction lines follow,
        // in this order.
        assertEquals(Arrays.asList("Pontos: 0", "Melhor pontuação: 5000", text(R.string.comecar),
                text(R.string.instrucoes), text(R.string.instrucoes2)), drawnTexts());
    }

    @Test
    public void tapStartsPlayThenBarsScrollAndScoreGrows() {
        // A tap starts play, and the first update places one bar above and one below, the top one
        // at 945.
        touch(MotionEvent.ACTION_DOWN);
        game.update();
        assertEquals(1, game.topBorders.size());
        assertEquals(1, game.botBorders.size());
        assertEquals(945, game.topBorders.get(0).getX());
        assertTrue(game.mediaplayer.isPlaying());
        assertTrue(drawnTexts().contains("Nível 1"));

        // After 101 ms, two updates bring the score to 2.
        idle(101);
        game.update();
        game.update();
        assertEquals(2, game.score);
        // 1000 ms later the level banner is gone, and the bar has had four updates: 945 minus
        // three steps of 5 gives 930.
        idle(1000);
        game.update();
        assertFalse(game.mostrarlevel);
        assertEquals(930, game.topBorders.get(0).getX());
    }

    @Test
    public void difficultyAndLevelFollowTheScore() {
        touch(MotionEvent.ACTION_DOWN);
        // 27 updates, 101 ms apart, reach difficulty 2 with the distance and opening fixed here.
        for (int i = 0; i < 27; i++) {
            idle(101);
            game.update();
        }
        assertEquals(2, game.dificuldade);
        assertEquals(493, game.distancia);
        assertEquals(198, game.abertura);

        int x = game.topBorders.get(0).getX();
        // Forcing the difficulty to 11 raises the level on the next update, and that same update
        // already moves the bar by the new speed of 6.
        game.dificuldade = 11;
        game.update();
        assertEquals(2, game.level);
        assertEquals(-6, game.velocidade);
        assertEquals(213, game.abertura);
        assertTrue(game.mostrarlevel);
        assertEquals(x - 6, game.topBorders.get(0).getX());

        // Past -9 the speed stays at -9 while the level still rises.
        game.velocidade = -9;
        // With dificuldade2 at 4, a difficulty of 41 gives level 3.
        game.dificuldade2 = 4;
        game.dificuldade = 41;
        game.update();
        assertEquals(-9, game.velocidade);
        assertEquals(3, game.level);
    }

    @Test
    public void hitShowsTheExplosionForTwoSecondsAndIsForgivenAfterFifteen() {
        touch(MotionEvent.ACTION_DOWN);
        // The first hit starts the explosion and its sound; 2001 ms later the explosion is no
        // longer drawn.
        hit();
        assertTrue(game.explosiondraw);
        assertTrue(game.mediaplayereplosao.isPlaying());
        idle(2001);
        game.update();
        assertFalse(game.explosiondraw);
        // 13000 ms more makes 15001 since the first hit, so the next hit counts as a first one
        // again, and only the hit right after it ends the game.
        idle(13000);
        game.update();
        hit();
        assertFalse(game.gameover);
        hit();
        assertTrue(game.gameover);
        assertTrue(drawnTexts().contains(text(R.string.gameover)));
    }

    @Test
    public void gameOverGoesToNomeOnlyOnlineWithAScoreOverTheLastRecord() {
        // gameOver only peeks, so getNextStartedActivity reads the same intent here and finds the
        // score sent as text.
        assertEquals(Nome.class.getName(), gameOver(100000).getComponent().getClassName());
        assertEquals("100000", shadowOf(game).getNextStartedActivity().getStringExtra("score"));
        assertTrue(game.isFinishing());
        // Once the game is finishing, another update starts nothing more.
        game.update();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(Recordes.class.getName(), gameOver(0).getComponent().getClassName());
        // With no active network, even a score of 100000 goes to Recordes.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(Recordes.class.getName(), gameOver(100000).getComponent().getClassName());
    }

    @Test
    public void aDestroyedGameTakesNoRecordsThatArriveLate() {
        touch(MotionEvent.ACTION_DOWN);
        hit();
        hit();
        // The first game is torn down after its game over, and a second is created and destroyed
        // at once; only then does idle(0) run the posted work, after which the first game's list
        // holds one entry and the second's none.
        controller.pause().stop().destroy();
        ActivityController<Game> fresh = Robolectric.buildActivity(Game.class).create().destroy();
        idle(0);
        assertEquals(1, game.melhores.size());
        assertTrue(fresh.get().melhores.isEmpty());
    }

    @Test
    public void backPausesATapResumesAndLeavingMidGameComesBackPaused() {
        touch(MotionEvent.ACTION_DOWN);
        game.update();
        // Back during play pauses the game and asks for a second press.
        game.onBackPressed();
        assertTrue(game.gamepaused);
        assertEquals(text(R.string.pressionenovamente), ShadowToast.getTextOfLatestToast());
        assertTrue(drawnTexts().contains(text(R.string.gamepausado)));
        // An update while paused finds the music stopped, and a tap resumes play.
        game.update();
        assertFalse(game.mediaplayer.isPlaying());
        touch(MotionEvent.ACTION_DOWN);
        assertFalse(game.gamepaused);

        // After 1200 ms the double-back flag is clear again.
        idle(1200);
        assertFalse(game.doubleBackToExitPressedOnce);
        // Leaving through stop and coming back through restart returns to a paused game, though
        // play was running.
        controller.pause().stop().restart().start().resume();
        assertTrue(game.gamepaused);
    }

    @Test
    public void barsMoveByTheirSpeedAndAreDroppedPastTheLeftEdge() {
        touch(MotionEvent.ACTION_DOWN);
        // Each bar starts at -45 moving 5 a step and is placed first in its list.
        game.topBorders.add(new TopBorder(brick(), -45, 0, 400, -5));
        game.botBorders.add(new BotBorder(brick(), -45, 300, -5));
        game.update();
        // One update moves both to -50, their whole width of 50 past the left edge.
        assertEquals(-50, game.topBorders.get(0).getX());
        assertEquals(-50, game.botBorders.get(0).getX());
        // On the next update those bars are dropped; index 0 is then the bar added on the first
        // update, two steps of 5 from 950, and the lower list again holds one bar.
        game.update();
        assertEquals(950 - 10, game.topBorders.get(0).getX());
        assertEquals(1, game.botBorders.size());
    }

    @Test
    public void onlyOverlappingBoxesCollide() {
        // This box spans x 0 to 50 and y 0 to 400.
        TopBorder bar = new TopBorder(brick(), 0, 0, 400, 0);
        // At 49, 399 the boxes share one pixel and collide; at x 50, or for a bottom bar starting
        // at y 400, the edges only touch and there is no collision.
        assertTrue(game.collision(bar, new TopBorder(brick(), 49, 399, 400, 0)));
        assertFalse(game.collision(bar, new TopBorder(brick(), 50, 0, 400, 0)));
        assertFalse(game.collision(bar, new BotBorder(brick(), 0, 400, 0)));
    }

    /** Two hits, the game's score set to score, then two seconds on: where the game went. */
    private Intent gameOver(int score) {
        // Builds a new game, replacing the one from the set-up.
        open();
        touch(MotionEvent.ACTION_DOWN);
        hit();
        hit();
        // The score is set after the two hits and the idle(0), and this value decides the next
        // screen 2001 ms later.
        idle(0);
        game.score = score;
        idle(2001);
        game.update();
        // Peeking leaves the intent queued, so the caller can still take it.
        Intent next = shadowOf(game).peekNextStartedActivity();
        // By this point the game has let go of its music player.
        assertNull(game.mediaplayer);
        return next;
    }

    /** A bar over the bird, which starts at x 100, y 240 or just above. */
    private void hit() {
        // Placed first, the bar spans x 100 to 150 and y 0 to 400, so the next update meets the
        // bird.
        game.topBorders.add(0, new TopBorder(brick(), 100, 0, 400, 0));
        game.update();
    }

    private Bitmap brick() {
        return BitmapFactory.decodeResource(game.getResources(), R.drawable.brick2);
    }

    private void touch(int action) {
        // Every touch lands at 400, 240 with zero times and meta state; only the action changes.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 400, 240, 0));
    }

    private String text(int id) {
        return game.getString(id);
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within millis and moves the clock the game reads by the
        // same amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> drawnTexts() {
        List<String> texts = new ArrayList<>();
        // Game.drawText draws onto this canvas, and the override records each string in call order
        // instead of drawing it; the bitmap only gives the canvas a screen-sized target.
        game.drawText(new Canvas(Bitmap.createBitmap(Game.WIDTH, Game.HEIGHT, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
