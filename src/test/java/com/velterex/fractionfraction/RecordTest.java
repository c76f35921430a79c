/*
 * Drives the record screens of the game against rows written straight into the app database.
 * Before each test, MainActivity is built and three graded sessions with their answers are stored
 * from a background task. The tests then open ViewSessionActivity from the main menu and
 * ViewScoreActivity from a session row, and read rows built directly from each list's adapter.
 * drain() is called after every background step and every opened screen before anything is read.
 * The tests check grades, colours, the answer ring, deletion, the answer list and the ad area at
 * the bottom.
 */
package com.velterex.fractionfraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.velterex.databasescore.Score;
import com.velterex.databasescore.Session;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class RecordTest extends AppTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000. The final 1000L makes the product a
     * long before it is multiplied by daysAgo.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private MainActivity main;
    /**
     * The three sessions stored by playedBefore, with index 0 the newest (one day old). They are
     * written from the background task and read only after drain().
     */
    private final Session[] earlier = new Session[3];

    /** A session stored as the game stores one, with its answers. */
    private static Session played(long daysAgo, int incorrect, int correct) {
        Session session = new Session();
        session.createdAt = new Date(System.currentTimeMillis() - daysAgo * DAY);
        // insert returns the new row id, which is narrowed to int and kept so the answers below
        // can point at this session.
        session.id = (int) MainActivity.appDatabase.sessionDao().insert(session);
        // The first `incorrect` answers score 0 and carry an error; the rest score 2 each. So the
        // 15 correct answers of earlier[0] make 30 points, the 30 the record shows for it.
        for (int i = 0; i < incorrect + correct; i++) {
            Score score = new Score();
            score.idsession = session.id;
            // The name is wrapped in bold tags, and the answer screen shows "1/2 + 1/2" for i = 0,
            // so the tags are not shown as text.
            score.name = "<b>1/2 + 1/" + (i + 2) + "</b>";
            score.yourAnswer = "0" + i + "/01";
            score.yourError = i < incorrect ? 1 : 0;
            score.yourScore = i < incorrect ? 0 : 2;
            MainActivity.appDatabase.scoreDao().insert(score);
        }
        return session;
    }

    @Before
    public void playedBefore() throws InterruptedException {
        // main is built first because record() opens the record from its menu. The record later
        // lists four sessions, the first one newer than the three stored here.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The inserts run through AsyncTask.execute, not on the test thread, and drain() follows
        // before any test reads earlier.
        AsyncTask.execute(() -> {
            earlier[0] = played(1, 2, 15);
            earlier[1] = played(2, 10, 30);
            earlier[2] = played(3, 10, 40);
        });
        drain();
    }

    /**
     * Builds and sets up the screen with the given intent, then calls drain() so the caller reads
     * its views only after that step.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        drain();
        return activity;
    }

    private ViewSessionActivity record() throws InterruptedException {
        // Picks the grade item from the main menu and opens the activity that click started. Each
        // call consumes that intent, so a second call needs a new click.
        shadowOf(main).clickMenuItem(R.id.menu_grade);
        return open(ViewSessionActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Asks the adapter for a fresh row at the position with no view to reuse, so the result
     * doesn't depend on which rows the ListView has laid out.
     */
    private static View row(Activity screen, int list, int position) {
        ListView view = screen.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        // Resolves colour resources through main, for comparison with text colours and bitmap
        // pixels.
        return main.getResources().getColor(id);
    }

    @Test
    public void theRecordShowsEverySessionNewestFirstWithItsGrade() throws InterruptedException {
        ViewSessionActivity record = record();
        ListView list = record.findViewById(R.id.session_list);
        // Four rows: the three stored sessions plus one newer session, shown first with grade 0
        // and its three-dot menu hidden.
        assertEquals(4, list.getAdapter().getCount());
        String[] percents = {"0", "30", "60", "80"};
        // Grades 30, 60 and 80 come from 15, 30 and 40 correct answers at 2 points each. Each
        // grade here draws its text in a different band colour, from merah for 0 up to hijau for
        // 80.
        int[] bands = {R.color.merah, R.color.kuning, R.color.biru, R.color.hijau};
        for (int i = 0; i < 4; i++) {
            View row = row(record, R.id.session_list, i);
            assertEquals(percents[i], text(row, R.id.item_val));
            assertEquals(color(bands[i]), ((TextView) row.findViewById(R.id.item_val)).getCurrentTextColor());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.three_dot).getVisibility());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy - hh:mm a");
        // Row 1 is earlier[0], the newest stored session, so its title carries that session's date
        // in the screen's format.
        assertEquals("Session " + sdf.format(earlier[0].createdAt), text(row(record, R.id.session_list, 1), R.id.item_session));

        // 2 incorrect, 15 correct and 33 to come, clockwise from 12 o'clock.
        Bitmap ring = ((BitmapDrawable) ((ImageView) row(record, R.id.session_list, 1).findViewById(R.id.graph_arc)).getDrawable()).getBitmap();
        // Pixels sit on a circle of radius 49.5 around (74.5, 74.5), with angles measured from 3
        // o'clock and y growing downward, so -90 is 12 o'clock. With 2, 15 and 33 of 50, the arcs
        // end 14.4° and 122.4° clockwise from the top. So -85, 5° past the top, is red; 0, 90°
        // past it, is blue; 90, 180° past it, is grey. At -85 the pixel read is (78, 25).
        int[] angles = {-85, 0, 90};
        int[] colors = {R.color.merah, R.color.biru, R.color.grey};
        for (int i = 0; i < 3; i++) {
            double a = Math.toRadians(angles[i]);
            assertEquals(color(colors[i]), ring.getPixel((int) (74.5 + 49.5 * Math.cos(a)), (int) (74.5 + 49.5 * Math.sin(a))));
        }
    }

    @Test
    public void deletingASessionRemovesItAndItsAnswers() throws InterruptedException {
        ViewSessionActivity record = record();
        // Row 2 is earlier[1], graded 60. Its three-dot button opens a popup, and the popup's
        // delete item is then invoked directly.
        row(record, R.id.session_list, 2).findViewById(R.id.three_dot).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.btn_delete, 0);
        drain();
        // Draining, advancing the main looper by a second, then draining again lets the background
        // work and any main-thread steps queued within that second finish before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drain();
        ListView list = record.findViewById(R.id.session_list);
        assertEquals(3, list.getAdapter().getCount());
        // earlier[2] moves up into row 2, so its 80 shows there.
        assertEquals("80", text(row(record, R.id.session_list, 2), R.id.item_val));

        // The lookups run on a background task like the inserts. The array carries both counts out
        // of the lambda, which can't assign local variables.
        int[] left = new int[2];
        AsyncTask.execute(() -> {
            left[0] = MainActivity.appDatabase.scoreDao().getAtSession(earlier[1].id).size();
            left[1] = MainActivity.appDatabase.sessionDao().getSessionWithId(earlier[1].id).size();
        });
        drain();
        // For the deleted id, both its answers and the session row itself are gone.
        assertEquals(0, left[0]);
        assertEquals(0, left[1]);
    }

    @Test
    public void aSessionShowsItsAnswers() throws InterruptedException {
        ViewSessionActivity record = record();
        ListView list = record.findViewById(R.id.session_list);
        // Clicking row 1 opens the answers of earlier[0]. Its 2 incorrect and 15 correct answers
        // give 17 rows, with the incorrect ones first, in the order stored.
        list.performItemClick(row(record, R.id.session_list, 1), 1, 1);
        Intent intent = shadowOf(record).getNextStartedActivity();
        ViewScoreActivity answers = open(ViewScoreActivity.class, intent);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy - hh:mm a");
        assertEquals("Session " + sdf.format(earlier[0].createdAt), answers.getSupportActionBar().getTitle().toString());
        assertEquals(17, ((ListView) answers.findViewById(R.id.score_list)).getAdapter().getCount());
        View wrong = row(answers, R.id.score_list, 0), right = row(answers, R.id.score_list, 16);
        assertEquals("1/2 + 1/2", text(wrong, R.id.score_level));
        assertEquals("00/01", text(wrong, R.id.score_err));
        assertEquals("Incorrect", text(wrong, R.id.score_mark));
        assertEquals("0", text(wrong, R.id.score_grd));
        assertEquals("Correct", text(right, R.id.score_mark));
        assertEquals("2", text(right, R.id.score_grd));

        // A session stored with no date opens too, titled without one.
        AsyncTask.execute(() -> MainActivity.appDatabase.sessionDao().insert(new Session()));
        drain();
        record = record();
        ((ListView) record.findViewById(R.id.session_list)).performItemClick(row(record, R.id.session_list, 4), 4, 4);
        assertEquals("Session ", shadowOf(record).getNextStartedActivity().getStringExtra("TGLSESSION"));

        // The action bar's home item finishes the answer screen.
        shadowOf(answers).clickMenuItem(android.R.id.home);
        assertTrue(answers.isFinishing());

        // With no IDSESSION extra, the answer screen leaves its list without an adapter.
        ViewScoreActivity none = open(ViewScoreActivity.class, new Intent(main, ViewScoreActivity.class).putExtra("VIEW_ADS", 1));
        assertNull(((ListView) none.findViewById(R.id.score_list)).getAdapter());
    }

    @Test
    public void aBannerShowsAtTheBottomOrTheHouseAdWhenItFails() throws InterruptedException {
        // When ads fill, the record screen's bottom area holds one AdView.
        ViewGroup bottom = record().findViewById(R.id.id_iklan);
        assertEquals(1, bottom.getChildCount());
        assertTrue(bottom.getChildAt(0) instanceof AdView);

        // With fills turned off, the answer screen opened with VIEW_ADS 0 shows one house-ad view
        // instead. Clicking it starts an ACTION_VIEW intent for the publisher's page and removes
        // the view from the bottom area.
        MobileAds.setNoFill(true);
        ViewScoreActivity answers = open(ViewScoreActivity.class, new Intent(main, ViewScoreActivity.class)
                .putExtra("IDSESSION", earlier[0].id).putExtra("VIEW_ADS", 0));
        bottom = answers.findViewById(R.id.id_iklan);
        assertEquals(1, bottom.getChildCount());
        bottom.getChildAt(0).performClick();
        Intent browse = shadowOf(answers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://apps-publisher.example", browse.getDataString());
        assertEquals(0, bottom.getChildCount());
    }
}
