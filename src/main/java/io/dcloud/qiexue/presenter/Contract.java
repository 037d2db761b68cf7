package io.dcloud.qiexue.presenter;

/**
 * Base MVP contract interfaces.
 */
public interface Contract {


    /**
     * Marker interface; LiveDirePresenter implements this, which adds nothing to IPresenter.
     */
    interface BasePresenter extends IPresenter {
    }

    /**
     * Marker interface for views; it adds nothing to IView.
     */
    interface BaseView extends IView {
    }

}
