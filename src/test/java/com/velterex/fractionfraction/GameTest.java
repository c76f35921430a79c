/*
 * Plays the game by touching the Kertas view and checks what Latar shows and stores. play starts
 * MainActivity, waits for the session insert and draws one frame. tap turns a world point into a
 * screen touch and draws frames so the game acts on it, and answers reads the current session's
 * scores on the serial executor. One test solves the shown question, enters and submits it, then
 * checks the stored score, the next round and a wrong 0/0 answer. The other test watches a
 * rewarded video remove the hide button and the record screen's ads.
 */
package com.velterex.fractionfraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.velterex.databasescore.Score;
import com.velterex.greenfoot.Kertas;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class GameTest extends AppTest {

    private MainActivity main;
    private Kertas kertas;
    private Latar latar;
    private Bitmap screen;

    @Before
    public void play() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the session insert queued in onCreate, so idsession holds the new row's id.
        drain();
        kertas = main.findViewById(R.id.kertas);
        latar = (Latar) kertas.getWorld();
        // A bitmap the size of the view lets frames be drawn without a window.
        screen = Bitmap.createBitmap(kertas.getWidth(), kertas.getHeight(), Bitmap.Config.ARGB_8888);
        kertas.onDrawing(new Canvas(screen));
    }

    /** Taps the world point (x, y) on the screen, then lets the game run n frames. */
    private void tap(int x, int y, int frames) throws InterruptedException {
        // The offset from the world point that getMouseX(0f) and getMouseY(0f) return, scaled by
        // getScaleFactor, gives the screen coordinate the view expects.
        float sx = (x - kertas.getMouseX(0f)) * kertas.getScaleFactor();
        float sy = (y - kertas.getMouseY(0f)) * kertas.getScaleFactor();
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point and time make a single tap, which DragListener reports as
        // SINGLETAPUP.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, sx, sy, 0);
            kertas.dispatchTouchEvent(event);
            event.recycle();
        }
        // The frames let the actors act on the tap, and drain then waits for any insert that the
        // tap queued.
        for (int i = 0; i < frames; i++) kertas.onDrawing(new Canvas(screen));
        drain();
    }

    private void enter(int numerator, int denominator) throws InterruptedException {
        // Splits each number into two digits and taps each box that many times from 0. For
        // example, 12 over 5 gives taps of 1, 2, 0 and 5.
        int[] digits = {numerator / 10, numerator % 10, denominator / 10, denominator % 10};
        for (int i = 0; i < 4; i++)
            for (int t = 0; t < digits[i]; t++) tap(150 + (i % 2) * 100, 230 + (i / 2) * 110, 1);
    }

    private String question() throws Exception {
        Field field = Latar.class.getDeclaredField("pertanyaan");
        field.setAccessible(true);
        return (String) field.get(latar);
    }

    /** The reduced answer of "a/b op c/d". */
    private static int[] solve(String question) {
        // Splitting on spaces and slashes turns 3/4 + 1/2 into 3, 4, +, 1, 2.
        String[] p = question.split("[ /]");
        long a = Long.parseLong(p[0]), b = Long.parseLong(p[1]), c = Long.parseLong(p[3]), d = Long.parseLong(p[4]);
        // Division multiplies by the flipped second fraction, so a/b ÷ c/d has numerator a·d and
        // denominator b·c.
        long n = p[2].equals("+") ? a * d + c * b : p[2].equals("-") ? a * d - c * b : p[2].equals("×") ? a * c : a * d;
        long m = p[2].equals("÷") ? b * c : b * d;
        // Dividing by the gcd reduces the result. For example, 2/3 + 1/6 gives 15/18 with gcd 3,
        // so 5/6. A zero difference has gcd m and so gives 0/1.
        long g = BigInteger.valueOf(n).gcd(BigInteger.valueOf(m)).longValue();
        return new int[]{(int) (n / g), (int) (m / g)};
    }

    private List<Score> answers() throws InterruptedException {
        List<Score> answers = new ArrayList<>();
        // Reads on the serial executor, behind the score inserts, because Room refuses queries on
        // the main thread.
        AsyncTask.execute(() -> answers.addAll(MainActivity.appDatabase.scoreDao().getAtSession(MainActivity.idsession)));
        drain();
        return answers;
    }

    private List<Integer> digits() {
        List<Integer> digits = new ArrayList<>();
        for (Object kotak : latar.getObjects(Kotak.class)) digits.add(((Kotak) kotak).getAngka());
        return digits;
    }

    @Test
    public void aRoundIsCheckedStoredAndFollowedByANewOne() throws Exception {
        String question = question();
        int[] answer = solve(question);
        enter(answer[0], answer[1]);
        assertEquals(List.of(answer[0] / 10, answer[0] % 10, answer[1] / 10, answer[1] % 10), digits());

        tap(200, 470, 21);
        List<Score> stored = answers();
        assertEquals(1, stored.size());
        assertEquals(question, stored.get(0).name);
        assertEquals(answer[0] + "/" + answer[1], stored.get(0).yourAnswer);
        // A delta of 0 demands exactly 0, the value Latar writes for a correct answer.
        assertEquals(0, stored.get(0).yourError, 0);
        assertEquals(2, stored.get(0).yourScore);
        // The answer button has been swapped for the next button at the same spot, so the next tap
        // at (200, 470) starts a new round.
        assertEquals(0, latar.getObjects(BtnAnswer.class).size());

        tap(200, 470, 21);
        // assertNotSame compares references, so a new question string passes even if its text
        // repeats, as long as newQuestion ran.
        assertNotSame(question, question());
        assertEquals(List.of(0, 0, 0, 0), digits());
        assertEquals(1, latar.getObjects(BtnAnswer.class).size());

        // In Latar's double check, 0/0 gives NaN, and NaN is never within 1e-6 of the value, so
        // this answer is stored as wrong.
        enter(0, 0);
        tap(200, 470, 21);
        stored = answers();
        assertEquals(2, stored.size());
        // Rows come back ordered by id, so the second answer is at index 1.
        assertEquals("0/0", stored.get(1).yourAnswer);
        assertEquals(1, stored.get(1).yourError, 0);
        assertEquals(0, stored.get(1).yourScore);
    }

    @Test
    public void aRewardedVideoHidesTheAdsForTheSession() throws InterruptedException {
        // AppTest resets DIBELI to false, so Latar adds the hide button.
        assertEquals(1, latar.getObjects(BtnHide.class).size());
        tap(200, 675, 21);
        kertas.onDrawing(new Canvas(screen));
        assertTrue(MainActivity.DIBELI);
        assertEquals(0, latar.getObjects(BtnHide.class).size());

        shadowOf(main).clickMenuItem(R.id.menu_grade);
        // Builds the record screen from the intent that the menu started, which carries VIEW_ADS
        // as 1.
        ViewSessionActivity record = Robolectric.buildActivity(ViewSessionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        drain();
        // With the ads hidden, nothing is added to the ad container.
        assertEquals(0, ((ViewGroup) record.findViewById(R.id.id_iklan)).getChildCount());
    }
}
