/*
 * Span that draws its characters in textColor on a rounded rectangle of backgroundColor, used for
 * badges such as "上次学习" in front of a title. Padding and corner radius follow the text size.
 */
package io.dcloud.qiexue.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float padding = padding(paint);
        float width = paint.measureText(text, start, end) + 2 * padding;
        Paint.FontMetrics m = paint.getFontMetrics();
        RectF rect = new RectF(x, y + m.ascent, x + width, y + m.descent);
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, padding, padding, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(oldColor);
    }

    private static float padding(Paint paint) {
        return paint.getTextSize() / 4;
    }
}
