/*
 * Draws a circular progress gauge scaled to the view's padded size. setProgress clamps the value
 * and requests a redraw, and onDraw derives the stroke, arc bounds and text size from the smaller
 * padded side. The three paints and the arc rectangle are reused on every draw instead of being
 * allocated again.
 */
package com.selsalio.coolmaster.coolerapp.cooling;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress wheel of the dashboard: an open arc of 270 degrees whose progress share is drawn in the
 * primary colour, with the percentage written in the middle.
 */
public class ArcProgress extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at
     * 45, which leaves the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress = 0;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int primary = getResources().getColor(R.color.colorPrimary);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.rgb(224, 224, 224));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(primary);
        textPaint.setColor(primary);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the progress, clamped to 0..100, and redraws.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0, so the sweep below never exceeds the
        // track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // A view not yet laid out, or one whose padding uses up its size, draws nothing.
        if (diameter <= 0) {
            return;
        }
        // The stroke is a tenth of the diameter: a 200 px square gives a 20 px stroke, a radius of
        // 90 and an outer edge exactly at the square's border.
        float stroke = diameter / 10f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);

        // The arc is a centred square, inset by half the stroke so it is not clipped.
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = (diameter - stroke) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // At 0 nothing is drawn over the track, so a round cap does not leave a dot at the start.
        if (progress > 0) {
            // The sweep is proportional to the progress: 50 gives 135 degrees, 100 gives the full
            // 270.
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, progressPaint);
        }

        textPaint.setTextSize(diameter / 4f);
        // The ascent is negative and the descent positive, so this shifts the baseline until the
        // middle of the glyphs sits on cy.
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", cx, textY, textPaint);
    }
}
