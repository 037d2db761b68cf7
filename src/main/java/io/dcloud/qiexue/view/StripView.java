/*
 * One column of a bar chart: a light track with a bar filled from the bottom to the share given by
 * setContentPercent (0..1). NaN (nothing to scale against) draws empty; values above 1, infinity
 * included, draw full.
 */
package io.dcloud.qiexue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StripView extends View {

    private static final int TRACK_COLOR = 0xFFEEF1F6;
    private static final int BAR_COLOR = 0xFF3E8BFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public StripView(Context context) {
        super(context);
    }

    public StripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPercent(float fraction) {
        percent = Float.isNaN(fraction) ? 0 : Math.max(0, Math.min(1, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = w / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percent > 0) {
            rect.top = rect.bottom - h * percent;
            paint.setColor(BAR_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
