/*
 * Holds one content child, sized to fill the layout, and moves it with translation while the user
 * drags it away from the chosen edge. onInterceptTouchEvent and onTouchEvent share the down point
 * and the dragging flag, and drag decides when a gesture becomes a swipe and moves the content. On
 * release, settle animates the offset to the full size or back to zero; a non-null settleAnimator
 * marks this animation and blocks touches until it ends. Sliding out finishes the Activity the
 * layout was created with, and setOffset reports each position to the optional listener.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one child, the content, which can be dragged away from the drag edge. Released past a
 * third of its size it slides out and the activity finishes; otherwise it slides back.
 */
public class SwipeBackLayout extends ViewGroup {

    /** The edge a swipe starts from. */
    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface SwipeBackListener {
        /**
         * @param fractionAnchor offset over the finishing threshold, at most 1
         * @param fractionScreen offset over the content's size
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    /**
     * Milliseconds for the slide-out or slide-back animation.
     */
    private static final long SETTLE_DURATION = 200;

    private DragEdge dragEdge = DragEdge.TOP;
    private SwipeBackListener swipeBackListener;
    /**
     * The platform's scaled touch slop in pixels; moves along the axis shorter than this never
     * start a drag.
     */
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean dragging;
    // How far the content is moved away from the edge, 0 when at rest.
    private float offset;
    /**
     * Non-null only while a settle animation runs; it is cleared when the animation ends.
     */
    private ValueAnimator settleAnimator;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    public void setDragEdge(DragEdge edge) {
        dragEdge = edge;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getContent();
        if (content != null) {
            // Only the first child is measured, and exactly at the layout's own size; further
            // children are neither measured nor laid out.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            // The content always sits at the origin; dragging moves it only through translation,
            // so a new layout does not undo the offset.
            content.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch while the content settles is kept from the children.
                return isSettling();
            case MotionEvent.ACTION_MOVE:
                // Once drag starts a swipe this returns true, the rest of the gesture comes to
                // onTouchEvent, and the child receives a cancel.
                return drag(ev);
            default:
                // Up and cancel are taken from the children only when a swipe is already on.
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the content settles, every event is consumed and ignored, so a new gesture cannot
        // interrupt the animation.
        if (getContent() == null || isSettling()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(ev);
                return true;
            case MotionEvent.ACTION_UP:
                // drag runs once more so the offset matches the release point before the threshold
                // test.
                if (drag(ev)) {
                    dragging = false;
                    // With content 900 px tall, the threshold is 300: released at 350 it slides
                    // out and the activity finishes, at 250 it slides back.
                    settle(offset > getThreshold());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled swipe always slides back and never finishes the activity.
                    settle(false);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts the drag once the move is mainly along the drag axis, away from the edge and past
     * the touch slop (moves across it are left to the children); while dragging, the content
     * follows the finger. Returns whether a drag is on.
     */
    private boolean drag(MotionEvent ev) {
        float along = along(ev);
        if (!dragging) {
            // The movement across the drag axis, used only to tell a swipe from a scroll on the
            // other axis.
            float across = isVertical() ? ev.getX() - downX : ev.getY() - downY;
            // With a slop of 24, 30 px along and 10 across starts a drag, while 30 along and 40
            // across does not; a move toward the edge gives a negative value and never starts one.
            if (along > touchSlop && along > Math.abs(across)) {
                dragging = true;
                if (getParent() != null) {
                    // Stops ancestors such as scrolling containers from taking over the gesture
                    // once the swipe has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        if (dragging) {
            // The offset is kept between 0 and the content size, so moving back past the down
            // point leaves the content at rest instead of pushing it past the edge.
            setOffset(Math.max(0, Math.min(getSize(), along)));
        }
        return dragging;
    }

    /** Distance moved since the down event, positive away from the drag edge. */
    private float along(MotionEvent ev) {
        switch (dragEdge) {
            case TOP:
                return ev.getY() - downY;
            case BOTTOM:
                return downY - ev.getY();
            case LEFT:
                return ev.getX() - downX;
            default:
                return downX - ev.getX();
        }
    }

    /** Slides the content out and finishes the activity, or slides it back to rest. */
    private void settle(final boolean out) {
        // Animates from wherever the finger left the content, either to the full size (fully off
        // screen) or to zero.
        settleAnimator = ValueAnimator.ofFloat(offset, out ? getSize() : 0);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat animates Float values, so the cast matches the animator's type.
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before finishing, so touches are accepted again once the content is back
                // at rest.
                settleAnimator = null;
                if (out) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        settleAnimator.start();
    }

    private void setOffset(float newOffset) {
        offset = newOffset;
        View content = getContent();
        switch (dragEdge) {
            case TOP:
                content.setTranslationY(offset);
                break;
            case BOTTOM:
                // For the bottom edge the content moves up, hence the negative translation; the
                // right edge likewise moves left.
                content.setTranslationY(-offset);
                break;
            case LEFT:
                content.setTranslationX(offset);
                break;
            default:
                content.setTranslationX(-offset);
                break;
        }
        if (swipeBackListener != null) {
            float size = getSize();
            float threshold = getThreshold();
            swipeBackListener.onViewPositionChanged(
                    threshold > 0 ? Math.min(1f, offset / threshold) : 0f,
                    size > 0 ? offset / size : 0f);
        }
    }

    private boolean isSettling() {
        return settleAnimator != null;
    }

    private boolean isVertical() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM;
    }

    /** The content's size along the drag axis. */
    private int getSize() {
        View content = getContent();
        // The height for a top or bottom edge, the width for a left or right one.
        return isVertical() ? content.getHeight() : content.getWidth();
    }

    /** Released past this offset, the content slides out. */
    private float getThreshold() {
        return getSize() / 3f;
    }

    private View getContent() {
        // Only the first child is treated as the content; null when the layout is empty.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
