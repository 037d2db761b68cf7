/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a pull-to-refresh layout
 * holding one content view and an optional ClassicsFooter below it. Pulling down at the top of the
 * content and releasing past the trigger distance calls onRefresh. Pulling up at the end reveals
 * the footer; releasing past its height (or, with auto load-more, just scrolling to the end) holds
 * the footer in view and calls onLoadMore until finishLoadMore. Load-more is on once a listener is
 * set, unless setEnableLoadMore says otherwise; no-more-data keeps the footer on its
 * REFRESH_FOOTER_NOTHING text and asks for no more pages.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private View content;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /** null until set: load-more then follows whether a listener is set. */
    private Boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private int state = IDLE;

    private final int touchSlop;
    private final int triggerHeight;
    private final int defaultFooterHeight;
    private float downY;
    private int offset;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener endWatcher = () -> {
        if (enableAutoLoadMore && state == IDLE && !noMoreData && canLoadMore() && content != null
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (80 * density);
        defaultFooterHeight = (int) (60 * density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null && state != LOADING) {
            footer.show(noMore ? ClassicsFooter.STATE_NOTHING : ClassicsFooter.STATE_PULL);
        }
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * Here success is ignored, and the call only moves a REFRESHING state back to idle. No header
     * exists to show a result. The library instead hands success to its header's onFinish, so a
     * header such as ClassicsHeader can show a failed text.
     */
    @Override
    public void finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = IDLE;
        }
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    /**
     * success is ignored here too. The footer goes back to its pull or no-more-data text either
     * way, whereas the library passes success to ClassicsFooter, which then shows a failed text
     * when success is false.
     */
    @Override
    public void finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = IDLE;
        }
        setNoMoreData(noMoreData);
        animateTo(0);
    }

    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore(true);
    }

    private boolean canLoadMore() {
        return enableLoadMore != null ? enableLoadMore : loadMoreListener != null;
    }

    private int footerHeight() {
        return footer != null && footer.getMeasuredHeight() > 0 ? footer.getMeasuredHeight() : defaultFooterHeight;
    }

    private void startLoadMore() {
        state = LOADING;
        if (footer != null) {
            footer.show(ClassicsFooter.STATE_LOADING);
        }
        animateTo(-footerHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only one ClassicsFooter and the first other child are kept. Any further child is never
        // measured or laid out, and no child is treated as a header, unlike the library, which
        // places a RefreshHeader child above the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(endWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(endWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            int fh = footer.getLayoutParams() != null && footer.getLayoutParams().height > 0
                    ? footer.getLayoutParams().height : defaultFooterHeight;
            footer.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fh, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            bottom = top + content.getMeasuredHeight();
        }
        // The footer sits just below the visible area and shows when the content moves up.
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != IDLE) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            boolean pullDown = dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1);
            boolean pullUp = dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1);
            if (pullDown || pullUp) {
                downY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int next = (int) ((ev.getY() - downY) / 2);
                if (next > 0 && refreshListener == null || next < 0 && !canLoadMore()) {
                    next = 0;
                }
                moveTo(Math.max(-2 * footerHeight(), Math.min(2 * triggerHeight, next)));
                if (footer != null && offset < 0 && !noMoreData) {
                    footer.show(offset <= -footerHeight() ? ClassicsFooter.STATE_RELEASE : ClassicsFooter.STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset >= triggerHeight) {
                    state = REFRESHING;
                    animateTo(0);
                    refreshListener.onRefresh(this);
                } else if (offset <= -footerHeight() && !noMoreData) {
                    startLoadMore();
                } else {
                    animateTo(0);
                }
                return true;
        }
        return false;
    }

    private void moveTo(int y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        if (footer != null) {
            footer.setTranslationY(y);
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }
}
