// Stand-in for the SnowFalling library: the members the app calls, doing the snowfall itself.
package com.example.stevenyang.snowfalling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * A layout that lets snowflakes fall over its whole height. Every generate-snow-timing ms a flake
 * (an ImageView of the image, sized at random within the range, in dp) starts at a random x above
 * the top and falls to the bottom in animate-duration ms, where it is removed. New flakes come
 * until the whole-animate timing has passed. A main-looper Handler moves the flakes frame by
 * frame.
 */
public class SnowFlakesLayout extends RelativeLayout {

    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final ArrayList<Flake> flakes = new ArrayList<Flake>();
    private long wholeAnimateTiming;
    private long animateDuration;
    private long generateSnowTiming;
    private int maxSnowSize;
    private int minSnowSize;
    private int imageResourceID;
    private boolean enableRandomCurving;
    private boolean enableAlphaFade;
    private long snowUntil;
    private long nextSnowAt;

    private static class Flake {
        ImageView view;
        int size;
        long start;
        float drift;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Flakes need a laid-out layout to fall across.
            if (now < snowUntil && now >= nextSnowAt && getWidth() > 0 && getHeight() > 0) {
                addSnowFlake(now);
                nextSnowAt = now + generateSnowTiming;
            }
            moveSnowFlakes(now);
            if (now < snowUntil || !flakes.isEmpty()) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public SnowFlakesLayout(Context context) {
        super(context);
    }

    public SnowFlakesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops any snowfall and clears the flakes, ready for new settings.
     */
    public void init() {
        handler.removeCallbacks(frame);
        flakes.clear();
        removeAllViews();
    }

    public void setWholeAnimateTiming(long wholeAnimateTiming) {
        this.wholeAnimateTiming = wholeAnimateTiming;
    }

    public void setAnimateDuration(long animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setGenerateSnowTiming(long generateSnowTiming) {
        this.generateSnowTiming = generateSnowTiming;
    }

    /**
     * Flake sizes in dp, from min to max.
     */
    public void setRandomSnowSizeRange(int maxSnowSize, int minSnowSize) {
        this.maxSnowSize = maxSnowSize;
        this.minSnowSize = minSnowSize;
    }

    public void setImageResourceID(int imageResourceID) {
        this.imageResourceID = imageResourceID;
    }

    public void setEnableRandomCurving(boolean enableRandomCurving) {
        this.enableRandomCurving = enableRandomCurving;
    }

    public void setEnableAlphaFade(boolean enableAlphaFade) {
        this.enableAlphaFade = enableAlphaFade;
    }

    public void startSnowing() {
        handler.removeCallbacks(frame);
        long now = SystemClock.uptimeMillis();
        snowUntil = now + wholeAnimateTiming;
        nextSnowAt = now;
        handler.post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The screen is gone: no more frames.
        handler.removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private void addSnowFlake(long now) {
        float density = getResources().getDisplayMetrics().density;
        int sizeDp = minSnowSize + random.nextInt(Math.max(0, maxSnowSize - minSnowSize) + 1);
        Flake flake = new Flake();
        flake.size = Math.max(1, Math.round(sizeDp * density));
        flake.start = now;
        // Sideways swing of up to a sixth of the width, either way.
        flake.drift = (random.nextFloat() * 2 - 1) * Math.max(flake.size, getWidth() / 6);
        flake.view = new ImageView(getContext());
        flake.view.setImageResource(imageResourceID);
        flake.view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        flake.view.setTranslationY(-flake.size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(flake.size, flake.size);
        params.leftMargin = random.nextInt(Math.max(1, getWidth() - flake.size));
        addView(flake.view, params);
        flakes.add(flake);
    }

    /**
     * Puts each flake where its time says; a flake that has landed is removed.
     */
    private void moveSnowFlakes(long now) {
        Iterator<Flake> it = flakes.iterator();
        while (it.hasNext()) {
            Flake flake = it.next();
            float progress = animateDuration > 0 ? (now - flake.start) / (float) animateDuration : 1f;
            if (progress >= 1f) {
                removeView(flake.view);
                it.remove();
                continue;
            }
            flake.view.setTranslationY(-flake.size + progress * (getHeight() + flake.size));
            if (enableRandomCurving) {
                flake.view.setTranslationX(flake.drift * (float) Math.sin(Math.PI * progress));
            }
            if (enableAlphaFade) {
                flake.view.setAlpha(1f - progress);
            }
        }
    }
}
