/*
 * Exercises the Greenfoot-style engine on Android: Kertas as the view, World holding Actors in
 * layers, and the touch input Kertas turns into mouse, pan, zoom and swipe state. Each test lays
 * out Kertas, sets a World, and calls onDrawing on a bitmap canvas as one frame. That lets the
 * tests check changes queued between frames and input that lasts one frame. Touches are fed as
 * hand-built MotionEvents, and native graphics mode makes the drawn pixels real so colours can be
 * read back.
 */
package com.velterex.greenfoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

    /** A solid square that counts the frames in which it was clicked. */
    static class Box extends Actor {
        /**
         * Incremented in act() whenever Greenfoot.mouseClicked reports this actor, which the tap
         * test shows holds for one frame only.
         */
        int clicks = 0;

        Box(int side, Color color) {
            // The image is a side × side square filled with the colour, and the tap tests show the
            // actor is hit over that same square.
            GreenfootImage image = new GreenfootImage(side, side);
            image.setColor(color);
            image.fill();
            setImage(image);
        }

        @Override
        public void act() {
            if (Greenfoot.mouseClicked(this)) clicks++;
        }
    }

    private Kertas kertas;
    private Bitmap screen;

    @Before
    public void view() {
        kertas = new Kertas(RuntimeEnvironment.getApplication());
        // The view is laid out at 800 × 1400 with no parent, and the bitmap matches it, so a 400 ×
        // 700 world fits at scale 2.
        kertas.layout(0, 0, 800, 1400);
        screen = Bitmap.createBitmap(800, 1400, Bitmap.Config.ARGB_8888);
    }

    private void frame() {
        // One frame: the engine's per-frame work, including drawing, runs onto the screen bitmap.
        kertas.onDrawing(new Canvas(screen));
    }

    private void touch(int action, float x, float y) {
        // A single-pointer event whose down time and event time are both now. It is recycled after
        // dispatch, so Kertas must not keep it.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        kertas.onTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void layersKeepTheirOrderAndChangesTakeEffectAtTheNextFrame() {
        // Actors added without a layer go into layer 0, the others into layer 1. getObjects lists
        // lower layers first and each layer in insertion order, so b and c precede a and d, and
        // layer 1 begins at index 2.
        World world = new World(400, 700, 1, true);
        kertas.setWorld(world);
        Box a = new Box(10, Color.WHITE), b = new Box(10, Color.WHITE), c = new Box(10, Color.WHITE), d = new Box(10, Color.WHITE);
        world.addObject(1, a, 10, 10);
        world.addObject(b, 10, 10);
        world.addObject(c, 10, 10);
        world.addObject(1, d, 10, 10);
        assertEquals(Arrays.asList(b, c, a, d), world.getObjects(Actor.class));
        assertEquals(2, world.getNumActorAtLayer(0));
        assertEquals(2, world.getIndexLayer(1));

        // makeFront and removeObject take effect only at the next frame. The count stays 4 until
        // then; afterwards b is last in layer 0 and a is gone.
        world.makeFront(b);
        world.removeObject(a);
        assertEquals(4, world.getNumActor());
        frame();
        assertEquals(Arrays.asList(c, b, d), world.getObjects(Actor.class));
        assertEquals(1, world.getNumActorAtLayer(1));

        // Two actors sent to the front in one frame both get there, the one asked first on top.
        Box e = new Box(10, Color.WHITE), f = new Box(10, Color.WHITE);
        world.addObject(1, e, 10, 10);
        world.addObject(1, f, 10, 10);
        world.makeFront(e);
        world.makeFront(d);
        frame();
        assertEquals(Arrays.asList(c, b, f, d, e), world.getObjects(Actor.class));
    }

    @Test
    public void aFrameFitsTheWorldToTheViewAndDrawsActorsWhereTheyStand() {
        World world = new World(400, 700, 1, true);
        // A blue background with a red 20 × 20 box centred at world (100, 50). At scale 2 the box
        // covers view x 180 to 220 and y 80 to 120. So (200, 100) and (181, 81) are red, while
        // (178, 100), just left of the box, and (600, 1000) are background.
        world.setColor(new Color(0, 0, 255));
        kertas.setWorld(world);
        world.addObject(new Box(20, new Color(255, 0, 0)), 100, 50);
        frame();
        assertEquals(2f, kertas.getScaleFactor(), 0.001f);
        assertEquals(0xFFFF0000, screen.getPixel(200, 100));
        assertEquals(0xFFFF0000, screen.getPixel(181, 81));
        assertEquals(0xFF0000FF, screen.getPixel(178, 100));
        assertEquals(0xFF0000FF, screen.getPixel(600, 1000));
    }

    @Test
    public void aTapClicksTheActorUnderItForOneFrame() {
        World world = new World(400, 700, 1, true);
        kertas.setWorld(world);
        Box low = new Box(40, Color.WHITE), top = new Box(40, Color.WHITE);
        // low covers world x 80 to 120, and top, on layer 1, covers x 90 to 130; both span y 80 to
        // 120.
        world.addObject(low, 100, 100);
        world.addObject(1, top, 110, 100);
        frame();

        // View (210, 200) is world (105, 100), inside both boxes. Only the actor on the upper
        // layer gets the click, and it is counted once over two frames.
        tap(210, 200);
        frame();
        frame();
        assertEquals(0, low.clicks);
        assertEquals(1, top.clicks);

        // (170, 200) is world (85, 100), inside low alone. (600, 1000) is world (300, 500), on no
        // actor, so neither count changes.
        tap(170, 200);
        frame();
        assertEquals(1, low.clicks);
        tap(600, 1000);
        frame();
        assertEquals(1, low.clicks);
        assertEquals(1, top.clicks);
    }

    private void drag(float from, float to) {
        // A one-finger press, move and lift along view y 300.
        touch(MotionEvent.ACTION_DOWN, from, 300);
        touch(MotionEvent.ACTION_MOVE, to, 300);
        touch(MotionEvent.ACTION_UP, to, 300);
    }

    @Test
    public void aOneFingerDragPansWithinTheWorld() {
        // The view is laid out again at 400 × 700 for a 500 × 700 world. The readings below show
        // scale 1, with the world's extra 100 split evenly, so view x 0 starts at world x 50.
        kertas.layout(0, 0, 400, 700);
        kertas.setWorld(new World(500, 700, 1, true));
        frame();
        assertEquals(50f, kertas.getMouseX(0f), 0.01f);

        touch(MotionEvent.ACTION_DOWN, 300, 300);
        // MouseTouch holds a MouseInfo per pointer id. The same object keeps updating, so it is
        // read again after later events.
        MouseInfo mouse = kertas.MouseTouch.get(0);
        // View x 300 plus the offset of 50 gives world x 350.
        assertEquals(350, mouse.getX());
        assertEquals(300, mouse.getY());
        touch(MotionEvent.ACTION_MOVE, 270, 300);
        touch(MotionEvent.ACTION_UP, 270, 300);
        // The world moved with the finger, so the same world point is still under it.
        assertEquals(350, mouse.getX());
        // The finger moved 30 to the left, so the offset grows from 50 to 80 and world 350 is
        // still under view 270.
        assertEquals(80f, kertas.getMouseX(0f), 0.01f);

        // Past either edge, the world's edge stays at the view's.
        drag(100, 300);
        // Moving 200 to the right would make the offset -120, and moving 300 to the left would
        // make it 300. Instead it stops at 0 and at 100, the most the 100 extra units allow, where
        // view x 400 is world 500. The world's height equals the view's, so y never moves.
        assertEquals(0f, kertas.getMouseX(0f), 0.01f);
        drag(390, 90);
        assertEquals(500f, kertas.getMouseX(400f), 0.01f);
        assertEquals(300, mouse.getY());
    }

    /**
     * A shared down time and a step counter for fingers(), so each event comes 20 ms after the one
     * before, across all calls in a test.
     */
    private long down = SystemClock.uptimeMillis(), step = 0;

    /** One event for the fingers with the given ids, at the given x on the line y = 700. */
    private void fingers(int action, int index, int[] ids, float... xs) {
        // Pointer ids go in the properties and positions in the coordinates, both in the same
        // index order.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = ids[i];
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 700;
        }
        // The pointer index is shifted into the action for POINTER_DOWN and POINTER_UP, telling
        // which finger changed. The remaining arguments give no meta or button state, precision 1,
        // and zero device, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(down, down + 20 * ++step, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                ids.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        kertas.onTouchEvent(event);
        event.recycle();
    }

    /** Two fingers on a horizontal line through the view's centre, from one gap to another. */
    private void pinch(float from, float to) {
        // Eight events: one finger down, a second finger down, four moves, the second finger up,
        // then the first finger up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The gap stays at from for events 0 and 1, steps up by quarters through events 2 to
            // 5, then stays at to. For example, pinch(100, 700) gives 100, 100, 250, 400, 550,
            // 700, 700, 700, centred on view x 400.
            float gap = from + (to - from) * Math.max(0, Math.min(1, (i - 1) / 4f));
            if (i == 0 || i == actions.length - 1) {
                fingers(actions[i], 0, new int[] {0}, 400 - gap / 2);
            } else {
                // Pointer index 1 changes for the second finger's down and up; the moves carry
                // index 0.
                fingers(actions[i], i == 1 || i == actions.length - 2 ? 1 : 0, new int[] {0, 1}, 400 - gap / 2, 400 + gap / 2);
            }
        }
    }

    @Test
    public void aPinchZoomsNoFurtherThanFiveTimesNorBelowTheFit() {
        kertas.setWorld(new World(400, 700, 1, true));
        frame();
        // Spreading the fingers from 100 to 700 apart zooms in but stops at 5. Closing them from
        // 700 to 50 zooms out only as far as the fitted scale 2.
        pinch(100, 700);
        assertEquals(5f, kertas.getScaleFactor(), 0.001f);
        pinch(700, 50);
        assertEquals(2f, kertas.getScaleFactor(), 0.001f);
        kertas.pause();
    }

    @Test
    public void aSecondFingerStillMovesAfterTheFirstLifts() {
        // Finger 0 lifts at index 0, so the later move carries finger 1 alone, at index 0.
        // MouseTouch is keyed by id, so finger 1's entry still follows it to 450.
        fingers(MotionEvent.ACTION_DOWN, 0, new int[] {0}, 300);
        fingers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {0, 1}, 300, 500);
        fingers(MotionEvent.ACTION_POINTER_UP, 0, new int[] {0, 1}, 300, 500);
        fingers(MotionEvent.ACTION_MOVE, 0, new int[] {1}, 450);
        assertEquals(450f, kertas.MouseTouch.get(1).mLastTouchX, 0.01f);
    }

    @Test
    public void aPinchThatEndsWithoutAScaleStepLeavesTheGameRunning() {
        kertas.setWorld(new World(400, 700, 1, true));
        frame();
        int[] three = {0, 1, 2};
        // Three fingers go down. The two outer ones spread from 250 and 550 to 100 and 700, while
        // the middle one stays at 400.
        fingers(MotionEvent.ACTION_DOWN, 0, new int[] {0}, 250);
        fingers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {0, 1}, 250, 550);
        fingers(MotionEvent.ACTION_POINTER_DOWN, 2, three, 250, 550, 400);
        fingers(MotionEvent.ACTION_MOVE, 0, three, 100, 700, 400);
        // Lifting the middle finger begins a new pinch between the other two, which lift unmoved.
        fingers(MotionEvent.ACTION_POINTER_UP, 2, three, 100, 700, 400);
        fingers(MotionEvent.ACTION_POINTER_UP, 1, new int[] {0, 1}, 100, 700);
        fingers(MotionEvent.ACTION_UP, 0, new int[] {0}, 100);
        // After the remaining fingers lift with no scale step in between, the view is not left
        // paused.
        assertFalse(kertas.isPaused());
        kertas.pause();
    }

    @Test
    public void aFlingSetsTheSwipeForOneFrame() {
        kertas.setWorld(new World(400, 700, 1, true));
        frame();
        long start = SystemClock.uptimeMillis();
        // Four events 10 ms apart move from x 600 to 100: 500 px to the left in 30 ms, with y
        // drifting only 15. They register as a left swipe.
        float[] xs = {600, 500, 300, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + i * 10, action, xs[i], 700 + i * 5, 0);
            kertas.onTouchEvent(event);
            event.recycle();
        }
        assertEquals(MouseInfo.SWIPE_LEFT, MouseInfo.getSwipeState());
        frame();
        // The swipe state is static and lasts one frame; the next frame resets it to NO_SWIPE.
        assertEquals(MouseInfo.NO_SWIPE, MouseInfo.getSwipeState());
    }
}
