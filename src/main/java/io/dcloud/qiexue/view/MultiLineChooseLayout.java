/*
 * Wrapping row of text chips, one of which can be selected. setList replaces the chips,
 * setIndexItemSelected marks one, and a tap selects the tapped chip and reports its position and
 * text to the OnItemClickListener.
 */
package io.dcloud.qiexue.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Chips are laid out left to right and wrap to a new row when the next chip would pass the content
 * width, with the same `gap` between chips and between rows. `onMeasure` and `onLayout` apply the
 * same wrap rule, so chips land in the rows the measured height allowed for. No selected index is
 * stored: selection exists only as each chip's background, text colour and selected flag, which
 * `style` sets. A tap restyles every chip through `setIndexItemSelected` before the listener is
 * told.
 */
public class MultiLineChooseLayout extends ViewGroup {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFFFFFFFF;
    private static final int BORDER_COLOR = 0xFFDDDDDD;
    /**
     * A selected chip uses this colour for both fill and stroke. An unselected chip gets fill 0,
     * which is fully transparent, and a BORDER_COLOR stroke.
     */
    private static final int SELECTED_COLOR = 0xFF3E8BFF;

    public interface OnItemClickListener {
        void onItemClick(int position, String items);
    }

    /**
     * May stay null: taps still select, but nothing is reported. The click handler reads this
     * field at tap time, so a listener set after `setList` still receives events.
     */
    private OnItemClickListener listener;
    /**
     * Pixel size of 10dp, computed once from the display density in the constructor.
     */
    private final int gap;

    public MultiLineChooseLayout(Context context) {
        this(context, null);
    }

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(10);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops every existing chip, and with it any selection, then adds one unselected chip per
     * label in list order. An empty list leaves no chips, so the measured size is just the
     * padding. A null list throws at `labels.size()`.
     */
    public void setList(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            // The anonymous listener below needs a final copy of the loop index to report.
            final int position = i;
            TextView chip = new TextView(getContext());
            chip.setText(labels.get(i));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(dp(14), dp(6), dp(14), dp(6));
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIndexItemSelected(position);
                    if (listener != null) {
                        listener.onItemClick(position, ((TextView) v).getText().toString());
                    }
                }
            });
            addView(chip);
            style(chip, false);
        }
    }

    /**
     * An index with no matching chip, such as -1, leaves every chip unselected. Each child is cast
     * to TextView, so only chips built by `setList` may be children.
     */
    public void setIndexItemSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i), i == index);
        }
    }

    /**
     * Each call builds a fresh GradientDrawable, so no two chips share a mutable background.
     */
    private void style(TextView chip, boolean on) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(16));
        bg.setColor(on ? SELECTED_COLOR : 0);
        bg.setStroke(dp(1), on ? SELECTED_COLOR : BORDER_COLOR);
        chip.setBackground(bg);
        chip.setTextColor(on ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        chip.setSelected(on);
    }

    private int dp(int v) {
        // Rounds to the nearest pixel. At density 2.75, dp(10) = 27.5, which becomes 28.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit to wrap against, so every chip is measured
        // into one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The `x > 0` test lets a chip wider than the row take a row of its own instead of
            // leaving an empty row before it.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            // `x` already includes a trailing gap, so the gap is subtracted here. With gap 28, a
            // row of chips 100 and 80 wide gives x = 236 and widest = 208.
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // `onLayout` repeats the measure rule against the final width, but always wraps,
            // whatever the measure mode was.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
