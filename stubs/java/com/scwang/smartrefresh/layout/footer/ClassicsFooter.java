/*
 * Stand-in for ClassicsFooter of SmartRefreshLayout 1.x: the text line under the list that tells
 * the state of loading the next page. REFRESH_FOOTER_NOTHING is read each time the no-more-data
 * state is shown, so a screen may change it at any time.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NOTHING = 3;

    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(14);
        show(STATE_PULL);
    }

    public void show(int state) {
        switch (state) {
            case STATE_RELEASE:
                setText("释放立即加载");
                break;
            case STATE_LOADING:
                setText("正在加载...");
                break;
            case STATE_NOTHING:
                setText(REFRESH_FOOTER_NOTHING);
                break;
            default:
                setText("上拉加载更多");
        }
    }
}
