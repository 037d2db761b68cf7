/*
 * Stand-in for RefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): the
 * layout as its listeners see it, used to close a refresh or a load.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh(boolean success);

    void finishLoadMore(boolean success);
}
