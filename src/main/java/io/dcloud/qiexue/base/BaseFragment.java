/*
 * Base of every fragment: onCreateView inflates getFragmentLayout(), binds the ButterKnife fields,
 * then runs initView(view) and initD(). It offers the same loading dialog and startLogin as
 * BaseActivity.
 */
package io.dcloud.qiexue.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Subclasses give the layout and fill in initView and initD. The base class owns the ButterKnife
 * binding and the loading dialog, both tied to the fragment's view lifecycle.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private ProgressDialog loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getFragmentLayout(), container, false);
        // Binding comes before initView and initD, so the bound fields can be used in both.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initD();
        return view;
    }

    public abstract int getFragmentLayout();

    protected abstract void initView(View view);

    protected abstract void initD();

    public void showLoading() {
        // Before the fragment is attached there is no Activity to build a dialog on, so the call
        // does nothing.
        if (getActivity() == null) {
            return;
        }
        if (loading == null) {
            // The dialog is built with the Activity that is current on first use, then reused on
            // later calls.
            loading = new ProgressDialog(getActivity());
            loading.setMessage("加载中...");
        }
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Shows msg and sends the user to the login screen.
     */
    public void startLogin(Activity activity, String msg) {
        // When the caller passes no Activity, the fragment's own Activity is used.
        BaseActivity.toLogin(activity != null ? activity : getActivity(), msg);
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed and the bindings are released together with the view. Setting
        // unbinder to null makes a second call skip the unbind.
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
