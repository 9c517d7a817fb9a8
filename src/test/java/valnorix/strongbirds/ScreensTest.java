/*
 * Follows the screens that come after a game: Nome, where a name is entered, Recordes, the ranked
 * table, and the teste activity. Each is launched as a Robolectric activity with the intent the
 * game would send, and records come from the in-memory database tree. idle steps the paused main
 * looper so posted loads and delayed finishes run. follow chains one screen to the next through
 * the intent it started, so extras travel as they do in the app.
 */
package valnorix.strongbirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens after the game, each opened as the game opens it and followed
 * through the intents it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "valnorix.strongbirds")
public class ScreensTest {

    @Test
    public void savedNameLandsAtItsRankAndTheRowsBelowMoveDown() {
        // The second is up before the records have come in: nothing is saved yet.
        ActivityController<Nome> early = Robolectric.buildActivity(Nome.class, nomeIntent("4550")).setup();
        // Even running r directly after the click does not close this screen.
        early.get().editText.setText("Ana");
        early.get().button.performClick();
        early.get().r.run();
        assertFalse(early.get().isFinishing());
        early.pause().stop().destroy();

        Nome nome = Robolectric.buildActivity(Nome.class, nomeIntent("4550")).setup().get();
        // A name of only "." is refused with the don't-leave-blank toast.
        nome.editText.setText(".");
        nome.button.performClick();
        assertEquals(nome.getString(R.string.naodeixarembranco), ShadowToast.getTextOfLatestToast());

        // "Ana" is accepted: the save toast shows, the button is hidden, and one second later the
        // screen finishes.
        nome.editText.setText("Ana");
        nome.button.performClick();
        assertEquals(nome.getString(R.string.salvarbancodedos), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, nome.button.getVisibility());
        idle(1000);
        assertTrue(nome.isFinishing());

        // The table reached from Nome and one read straight from the database must agree.
        Recordes fromList = follow(nome, Recordes.class);
        Recordes fromDatabase = Robolectric.buildActivity(Recordes.class).setup().get();
        // idle(0) lets the database-backed table fill.
        idle(0);
        // 4550 lands at index 5 and pushes 4500 to index 6, while the table still stops at 50 rows
        // ending at 200.
        for (Recordes recordes : new Recordes[] {fromList, fromDatabase}) {
            List<String> names = column(recordes, R.id.l2c2);
            List<String> scores = column(recordes, R.id.l2c3);
            assertEquals(50, names.size());
            assertEquals("Ana", names.get(5));
            assertEquals("4550", scores.get(5));
            assertEquals("4500", scores.get(6));
            assertEquals("200", scores.get(49));
        }
    }

    @Test
    public void backTwiceQuicklyOnNomeReturnsToTheGame() {
        Nome nome = Robolectric.buildActivity(Nome.class, nomeIntent("10")).setup().get();
        // The first back only warns; after 1200 ms that warning has lapsed, so the next back warns
        // again, and only the one right after it finishes Nome and returns to Game.
        nome.onBackPressed();
        assertEquals(nome.getString(R.string.sairdonome), ShadowToast.getTextOfLatestToast());
        idle(1200);
        nome.onBackPressed();
        assertFalse(nome.isFinishing());
        nome.onBackPressed();
        assertTrue(nome.isFinishing());
        assertEquals(Game.class.getName(), shadowOf(nome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordesListsFiftyRankedRowsAndHoldsTheBanner() {
        // Only one record is passed in the extra, yet the table shows 50 rows ranked 1 to 50 with
        // Fabio first, and scores never rise going down.
        ArrayList<Melhores> partial = new ArrayList<>(List.of(new Melhores("Ana", 4550, 5)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Recordes.class).putExtra("melhores", partial);
        Recordes recordes = Robolectric.buildActivity(Recordes.class, intent).setup().get();
        idle(0);
        List<String> ranks = column(recordes, R.id.l2c1);
        List<String> scores = column(recordes, R.id.l2c3);
        assertEquals(50, ranks.size());
        assertEquals("1", ranks.get(0));
        assertEquals("50", ranks.get(49));
        assertEquals("Fabio", column(recordes, R.id.l2c2).get(0));
        for (int i = 1; i < 50; i++) {
            assertTrue(Integer.parseInt(scores.get(i - 1)) >= Integer.parseInt(scores.get(i)));
        }
        // The layout's adView slot holds an AdView.
        assertTrue(recordes.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void playAgainStartsTheGameAndClosesTheTableWhenNoAdIsLoaded() {
        Recordes recordes = Robolectric.buildActivity(Recordes.class).setup().get();
        // No interstitial is ever loaded, so the click goes straight to Game with
        // FLAG_ACTIVITY_CLEAR_TOP and closes the table.
        button(recordes, R.string.jogarnovamente).performClick();
        Intent game = shadowOf(recordes).getNextStartedActivity();
        assertEquals(Game.class.getName(), game.getComponent().getClassName());
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(recordes.isFinishing());
    }

    @Test
    public void backOnRecordesStartsTheGame() {
        Recordes recordes = Robolectric.buildActivity(Recordes.class).setup().get();
        // Back starts Game but leaves Recordes open.
        recordes.onBackPressed();
        assertEquals(Game.class.getName(), shadowOf(recordes).getNextStartedActivity().getComponent().getClassName());
        assertFalse(recordes.isFinishing());
    }

    @Test
    public void lobbyShowsItsLayout() {
        teste lobby = Robolectric.buildActivity(teste.class).setup().get();
        // The activity's own layout is the first child of the content frame.
        ViewGroup content = lobby.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ConstraintLayout);
    }

    @Test
    public void gameAndRecordesWarnWhenOffline() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // No active network for the whole app; both Game and Recordes show the conexao1 warning
        // when they start.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String warning = RuntimeEnvironment.getApplication().getString(R.string.conexao1);
        Robolectric.buildActivity(Game.class).setup();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        // Cleared so the second check can't pass on the toast Game left.
        ShadowToast.reset();
        Robolectric.buildActivity(Recordes.class).setup();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
    }

    private static Intent nomeIntent(String score) {
        // The score is sent as text, as Game sends it.
        return new Intent(RuntimeEnvironment.getApplication(), Nome.class).putExtra("score", score);
    }

    /** Opens the activity that from started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent removes it from the queue, and launching with that same intent keeps
        // its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static List<String> column(Activity activity, int id) {
        // Each column is one TextView with a row per line, so splitting on newlines gives one
        // entry per row.
        String text = ((TextView) activity.findViewById(id)).getText().toString();
        return List.of(text.split("\n"));
    }

    private static View button(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views whose text matches the string resource; the first
        // match is returned, and none found throws.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within millis, so delayed finishes and posted loads take
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
