/*
 * Draws a circular progress ring: a translucent track circle, a gradient arc that fills clockwise
 * from the top in proportion to progress (0–100), and centred text showing the percentage or a
 * done label. onSizeChanged sizes the arc bounds and builds the gradient for the current width.
 * setProgress clamps the value, rebuilds the gradient and redraws, and setProgressAnimated tweens
 * progress through setProgress.
 */
package com.dalvitra.bible.readingplan;

import com.dalvitra.bible.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;


public class CircularProgressView extends View {
    public int progress = 0;

    public final Paint progressPaint;
    public final Paint trackPaint;
    public final Paint textPaint;

    public final RectF arcBounds = new RectF();

    /**
     * Field initializers run after the View constructor, so getResources is available here; at
     * density 2.0 these widths come to 36 px and 24 px.
     */
    public final int progressStrokeWidth = dpToPx(18); // Thicker dynamic arc
    public final int trackStrokeWidth = dpToPx(12);

    // 1. Paint Objects
    // progressPaint: Paint used to draw the animated progress arc
    // trackPaint: Paint used to draw the background track circle
    // textPaint: Paint used to draw percentage or status text inside the view

    // 2. Layout and Drawing Support
    // arcBounds: RectF boundary used for drawing arcs
    // progressStrokeWidth / trackStrokeWidth: Stroke widths for the progress and background ring

    // 3. Progress State
    // progress: Integer value (0–100) that determines how much of the arc is filled


    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setColor(getColor2(R.color.progress_track));
        trackPaint.setAlpha(150);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(getColor2(R.color.light_text));

        // Software rendering lets the shadow layer set on progressPaint show on the arc, because
        // on older API levels hardware acceleration draws shadow layers only for text.
        setLayerType(LAYER_TYPE_SOFTWARE, progressPaint);
    }

    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final int getColor2(int resId) {
        return getContext().getColor(resId);
    }

    /**
     * The gradient spans x = 0 to w horizontally and switches to the completed colour set once
     * progress reaches 100, so it must be rebuilt whenever the width or the completion state
     * changes.
     */
    public final void updateGradient(int w) {
        boolean completed = progress >= 100;
        int[] gradientColors = completed
                ? new int[]{
                getColor2(R.color.progress_done_b1),
                getColor2(R.color.progress_done_b2),
                getColor2(R.color.progress_done_b3)
        }
                : new int[]{
                getColor2(R.color.progress_gradient_end),
                getColor2(R.color.progress_gradient_overlay),
                getColor2(R.color.progress_gradient_start)
        };

        LinearGradient gradient = new LinearGradient(
                0, 0, w, 0,
                gradientColors,
                null,
                Shader.TileMode.CLAMP
        );
        progressPaint.setShader(gradient);

        // Contextual glow: stronger in "Completed"
        float glowRadius = completed ? dpToPx(6) : dpToPx(4);
        float glowY = completed ? dpToPx(3) : dpToPx(2);
        int glowColor = completed ? 0x553A2A00 : 0x33200000;
        progressPaint.setShadowLayer(glowRadius, 0, glowY, glowColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background ring
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);

        // Progress arc
        float sweepAngle = 360f * (progress / 100f);
        // Starting at -90 degrees puts the start of the arc at 12 o'clock; e.g. progress 45 gives
        // a sweep of 162 degrees.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);

        // Percentage or checkmark
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        if (progress >= 100) {
            // scaledDensity makes the label follow the user's font-size setting: the done label
            // uses 15 sp and the percentage 20 sp.
            textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the text is vertically centred on centerY.
            float textY = centerY - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText("✓ Done", centerX, textY, textPaint);
        } else {
            textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
            float textY = centerY - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(progress + "%", centerX, textY, textPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Insets the arc by half the thicker stroke plus 2 dp so no stroke is clipped at the view
        // edge; at density 2.0 this is 36/2 + 4 = 22 px.
        int padding = Math.max(progressStrokeWidth, trackStrokeWidth) / 2 + dpToPx(2);
        arcBounds.set(padding, padding, w - padding, h - padding);
        updateGradient(w);
    }

    public void setProgress(int value) {
        this.progress = Math.max(0, Math.min(100, value));
        updateGradient(getWidth());
        invalidate();
    }

    public void setProgressAnimated(int newProgress) {
        // ObjectAnimator drives the "progress" property through setProgress(int), so every frame
        // is clamped, re-shaded and redrawn. The animation runs for 600 ms, starting from the
        // current value.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", progress, newProgress);
        animator.setDuration(600);
        animator.start();
    }
}
