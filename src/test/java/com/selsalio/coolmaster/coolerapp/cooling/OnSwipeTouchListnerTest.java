/*
 * Drives OnSwipeTouchListner in two ways. First, real touch sequences are dispatched through a
 * laid-out view, to check that quick flings in each direction come back as the matching callback.
 * Second, the private nested GestureListener is built by reflection, and its onFling is called
 * with chosen positions and velocities to find where the distance and speed limits lie. Recorder
 * turns each callback into one letter, so a whole run is checked with a single string.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListnerTest {

    /** Records the swipes reported, one letter each. */
    private static class Recorder extends OnSwipeTouchListner {
        /**
         * The letters R, L, U and D are appended in call order, so the test also checks that no
         * extra or missing swipes occur.
         */
        final StringBuilder swipes = new StringBuilder();

        Recorder() {
            super(TestSupport.app());
        }

        @Override
        public void onSwipeRight() {
            swipes.append('R');
        }

        @Override
        public void onSwipeLeft() {
            swipes.append('L');
        }

        @Override
        public void onSwipeTop() {
            swipes.append('U');
        }

        @Override
        public void onSwipeBottom() {
            swipes.append('D');
        }
    }

    private static MotionEvent at(long downTime, long ms, int action, float x, float y) {
        return MotionEvent.obtain(downTime, downTime + ms, action, x, y, 0);
    }

    /** Job 24: quick flings on a view in a window's layout are reported as right, left, up and down. */
    @Test
    public void flingsOnAViewAreReportedBySide() {
        Recorder listener = new Recorder();
        FrameLayout parent = new FrameLayout(TestSupport.app());
        View view = new View(TestSupport.app());
        view.setOnTouchListener(listener);
        // The view fills the 800 × 800 parent, so a press at (400, 400) lands on it and the parent
        // passes the events to its touch listener.
        parent.addView(view);
        parent.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 800, 800);
        // Each pair is the total x and y travel. The small sideways drift in the up and down moves
        // checks that the larger axis decides the direction.
        float[][] moves = {{300, 0}, {-300, 0}, {20, -300}, {-20, 300}};
        for (float[] move : moves) {
            long t = SystemClock.uptimeMillis();
            parent.dispatchTouchEvent(at(t, 0, MotionEvent.ACTION_DOWN, 400, 400));
            // Three moves at one-, two- and three-quarters of the travel, 10 ms apart, then a lift
            // at the full travel after 40 ms, make about 300 px in 40 ms, fast enough to count as
            // a fling.
            for (int i = 1; i <= 3; i++) {
                parent.dispatchTouchEvent(at(t, 10 * i, MotionEvent.ACTION_MOVE,
                        400 + move[0] * i / 4, 400 + move[1] * i / 4));
            }
            parent.dispatchTouchEvent(at(t, 40, MotionEvent.ACTION_UP, 400 + move[0], 400 + move[1]));
        }
        assertEquals("RLUD", listener.swipes.toString());
    }

    /** Distance and speed must both pass 100, on the larger axis. */
    @Test
    public void onlyLongFastFlingsCountOnTheLargerAxis() throws Exception {
        Recorder listener = new Recorder();
        // The class is loaded by its binary name, so renaming the nested GestureListener breaks
        // this lookup.
        Class<?> inner = Class.forName(OnSwipeTouchListner.class.getName() + "$GestureListener");
        // An inner class's constructor takes its outer instance, so the Recorder is passed to make
        // callbacks land on it.
        Constructor<?> make = inner.getDeclaredConstructor(OnSwipeTouchListner.class);
        make.setAccessible(true);
        GestureDetector.OnGestureListener gestures = (GestureDetector.OnGestureListener) make.newInstance(listener);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = at(t, 0, MotionEvent.ACTION_DOWN, 500, 500);

        // A 90 px travel fails the distance limit even at speed 5000, in either direction.
        gestures.onFling(down, at(t, 50, MotionEvent.ACTION_UP, 590, 500), 5000, 0);
        gestures.onFling(down, at(t, 50, MotionEvent.ACTION_UP, 500, 410), 0, -5000);
        // A 200 px travel fails when the speed on its own axis is only 90, even though the other
        // axis's speed is 5000.
        gestures.onFling(down, at(t, 50, MotionEvent.ACTION_UP, 700, 500), 90, 5000);
        gestures.onFling(down, at(t, 50, MotionEvent.ACTION_UP, 500, 300), 5000, -90);
        assertEquals("", listener.swipes.toString());

        // dx −110 against dy 20 makes x the larger axis; −101 passes the speed limit, so this
        // records L.
        gestures.onFling(down, at(t, 50, MotionEvent.ACTION_UP, 390, 520), -101, 5000);
        // dx 120 against dy 130 makes y the larger axis, and vy 101 passes, so this records D even
        // though x would also pass.
        gestures.onFling(down, at(t, 50, MotionEvent.ACTION_UP, 620, 630), 5000, 101);
        // dx −120 against dy −130 makes y the larger axis; vy 90 fails, and x's passing values are
        // never used, so nothing is recorded.
        gestures.onFling(down, at(t, 50, MotionEvent.ACTION_UP, 380, 370), 5000, 90);
        assertEquals("LD", listener.swipes.toString());
    }
}
