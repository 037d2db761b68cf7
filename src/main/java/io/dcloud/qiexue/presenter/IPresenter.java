/*
 * Declares the single start hook that presenters such as LiveDirePresenter implement.
 */
package io.dcloud.qiexue.presenter;

public interface IPresenter {
    void start();
}
