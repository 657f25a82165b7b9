// Stand-in for the SnowFalling library: the members the app calls, doing the snowfall itself.
package com.example.stevenyang.snowfalling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * A layout that lets snowflakes fall over its whole height. Every generate-snow-timing ms a flake
 * (an ImageView of the image, sized at random within the range, in dp) starts at a random x above
 * the top and falls to the bottom in animate-duration ms, where it is removed. New flakes come
 * until the whole-animate timing has passed.
 */
public class SnowFlakesLayout extends RelativeLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private long wholeAnimateTiming;
    private long animateDuration;
    private long generateSnowTiming;
    private int maxSnowSize;
    private int minSnowSize;
    private int imageResourceID;
    private boolean enableRandomCurving;
    private boolean enableAlphaFade;
    private long snowUntil;

    private final Runnable generateSnow = new Runnable() {
        @Override
        public void run() {
            if (SystemClock.uptimeMillis() >= snowUntil) {
                return;
            }
            // Flakes need a laid-out layout to fall across.
            if (getWidth() > 0 && getHeight() > 0) {
                addSnowFlake();
            }
            handler.postDelayed(this, generateSnowTiming);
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
        handler.removeCallbacks(generateSnow);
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
        handler.removeCallbacks(generateSnow);
        snowUntil = SystemClock.uptimeMillis() + wholeAnimateTiming;
        handler.post(generateSnow);
    }

    @Override
    protected void onDetachedFromWindow() {
        // No new flakes once the screen is gone.
        handler.removeCallbacks(generateSnow);
        super.onDetachedFromWindow();
    }

    private void addSnowFlake() {
        float density = getResources().getDisplayMetrics().density;
        int sizeDp = minSnowSize + random.nextInt(Math.max(0, maxSnowSize - minSnowSize) + 1);
        int size = Math.max(1, Math.round(sizeDp * density));
        int x = random.nextInt(Math.max(1, getWidth() - size));

        final ImageView flake = new ImageView(getContext());
        flake.setImageResource(imageResourceID);
        flake.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = x;
        addView(flake, params);

        // The children keep their own interpolators: the fall is steady, the drift swings.
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation fall = new TranslateAnimation(0, 0, -size, getHeight());
        fall.setInterpolator(new LinearInterpolator());
        set.addAnimation(fall);
        if (enableRandomCurving) {
            float drift = (random.nextFloat() * 2 - 1) * Math.max(size, getWidth() / 6);
            TranslateAnimation curve = new TranslateAnimation(0, drift, 0, 0);
            curve.setInterpolator(new CycleInterpolator(0.5f));
            set.addAnimation(curve);
        }
        if (enableAlphaFade) {
            set.addAnimation(new AlphaAnimation(1f, 0f));
        }
        set.setDuration(animateDuration);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed after the current draw pass, which is still using the flake.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(flake);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flake.startAnimation(set);
    }
}
