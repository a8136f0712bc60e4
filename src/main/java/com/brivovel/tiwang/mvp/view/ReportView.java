/*
 * Contract for a report screen: refresh, toggle four controls, report loading state and expose its
 * Activity.
 */
package com.brivovel.tiwang.mvp.view;

import android.app.Activity;

import com.brivovel.tiwang.mvp.base.MvpView;

public abstract interface ReportView extends MvpView{
    public void refresh();
    public void setControlsVisible(boolean b1,boolean b2,boolean b3,boolean b4);

    public boolean isLoading();

    Activity getActivity();
}
