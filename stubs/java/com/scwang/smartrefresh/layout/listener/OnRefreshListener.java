/*
 * Stand-in for OnRefreshListener of SmartRefreshLayout 1.x: called when a pull-down is released
 * far enough.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
