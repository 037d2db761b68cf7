/*
 * Stand-in for OnLoadMoreListener of SmartRefreshLayout 1.x: called when the list asks for its
 * next page (pull-up released far enough, or the end reached with auto load-more on).
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
