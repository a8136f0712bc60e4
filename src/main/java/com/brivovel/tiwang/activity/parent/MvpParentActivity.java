/*
 * Ties a presenter's lifetime to the screen. After the base onCreate runs, the subclass's
 * checkPrivacyPermissions builds the presenter and the screen attaches itself as its view.
 * onDestroy detaches it before the base teardown runs.
 */
package com.brivovel.tiwang.activity.parent;

import android.os.Bundle;

import com.brivovel.tiwang.mvp.base.BasePresenter;
import com.brivovel.tiwang.mvp.base.MvpView;

/**
 * Screen with a presenter: the subclass builds it, the screen attaches itself as its view and
 * detaches on destroy.
 */
public abstract class MvpParentActivity<V extends MvpView, P extends BasePresenter<V>> extends MyParentActivity {

    protected P presenter;

    /**
     * Builds this screen's presenter (the name the subclasses override).
     */
    protected abstract P checkPrivacyPermissions();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = checkPrivacyPermissions();
        if (presenter != null) {
            // The unchecked cast relies on every subclass implementing V. A null presenter is
            // allowed and skips both attach and detach.
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
