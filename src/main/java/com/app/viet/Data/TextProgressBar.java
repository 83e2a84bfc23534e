/*
 * Adds a text overlay to ProgressBar. setText stores the string and invalidates the view, and
 * onDraw paints the text after the bar so it sits on top.
 */
package com.app.viet.Data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that also draws, centred over the bar, the text that setText gives it.
 */
public class TextProgressBar extends ProgressBar {
    /**
     * Starts empty, so nothing is drawn until setText is called.
     */
    private String text = "";
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        // Sets the text to 12 sp; scaledDensity follows the user's font scale, so 12 × 1.5 gives
        // 18 px.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the bounds' centre from the view's centre centres the glyph box rather than
        // the baseline. For example, on a 200×40 bar with a bounds centre of (30, -6), the text is
        // drawn at (70, 26).
        canvas.drawText(text, getWidth() / 2 - bounds.centerX(), getHeight() / 2 - bounds.centerY(), textPaint);
    }

    public synchronized void setText(String text) {
        this.text = text;
        invalidate();
    }
}
