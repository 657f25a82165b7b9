/*
 * A touch listener that passes a view's events to a GestureDetector and turns flings into one of
 * four swipe callbacks; the base callbacks do nothing, so subclasses override the ones they need.
 * A fling counts only along its dominant axis, and only when both its distance and its speed
 * exceed 100.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListner implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListner(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result lets the view consume the gesture once onDown has
        // accepted it.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true on down makes onTouch consume ACTION_DOWN, so the view goes on
            // receiving the move and up events that a fling needs.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();
                // The larger displacement picks the axis. For example, diffX = -150, diffY = 40
                // and velocityX = -800 choose horizontal; 150 > 100 and 800 > 100 pass, and the
                // negative diffX calls onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                    }
                }
                // Set to true whenever no exception occurs, even if the fling fell below the
                // thresholds and no callback ran.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
