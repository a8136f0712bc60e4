/*
 * Abstract base for tab-page fragments. It caches the host activity while attached, clears it on
 * detach, and uses that cached reference for toasts. It holds a title and tab index set by whoever
 * builds the tabs. It reports page start and end to MobclickAgent from setUserVisibleHint, and
 * sends an end only when this instance's last recorded start used the same page tag. Subclasses
 * must supply onCreateView.
 */
package com.brivovel.tiwang.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.ntp.time.ToastUtils;
import app.ntp.time.LogUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * Base fragment for tab pages.
 */
public abstract class BaseTabFragment extends Fragment {


    public static final int REQUEST_CODE_10009 = 10009;
    /**
     * TAG is static, so each onAttach overwrites it with the attaching subclass's simple name, and
     * all instances of every subclass share the last value.
     */
    public static String TAG = BaseTabFragment.class.getSimpleName();
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;



    private String title;
    private int tabIndex;

    public int flag;
    public int position;
    public Activity activity;

    protected void showToast(String content) {
        //如果fragment已经detach,activity为null
        ToastUtils.showShortToast(activity, content);


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads read getActivity() rather than their argument, so activity holds
        // the host activity whichever overload runs.
        activity = this.getActivity();
        TAG=this.getClass().getSimpleName();
        LogUtils.debug(TAG+" onAttach context  activity=" +activity);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=getActivity();
        TAG=this.getClass().getSimpleName();
        LogUtils.debug(TAG+" onAttach Fragment activity=" +activity);
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState);

    @Override
    public void onDetach() {
        super.onDetach();
        activity=null;
        LogUtils.error(TAG+" onDetach Fragment activity=" +activity);
    }

    public String getTitle() {
        return title;
    }
/**
 * Per-instance record of the page tag whose start was last sent; the placeholder value means no
 * start is pending.
 */
String previousTag="emptyFragment";
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.error(TAG+" setUserVisibleHint isVisibleToUser=" + isVisibleToUser+"  TAG="+TAG+"  preTag="+previousTag);
        // 可见时开始页面统计，不可见时结束本页面的统计
        String pageTag = this.getClass().getSimpleName();
        // Example: a subclass HomeFragment becomes visible, so onPageStart("HomeFragment") runs
        // and previousTag becomes "HomeFragment"; when it is hidden the tags match, onPageEnd runs
        // and previousTag resets. A hide with no earlier show sends nothing.
        if (isVisibleToUser){
            MobclickAgent.onPageStart(pageTag);
            LogUtils.error(" setUserVisibleHint****************onPageStart TAG=" + pageTag);
            previousTag=pageTag;
        }else{

            if (pageTag.equals(previousTag)) {
                MobclickAgent.onPageEnd(pageTag);
                LogUtils.error(" setUserVisibleHint****************onPageEnd TAG=" + pageTag);
                previousTag="emptyFragment";
            }
        }

    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void showLongToast(String content) {
        ToastUtils.showLongToast(activity, content);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 跳转页面
     * @param navigateTo 目标页面
     */
    public void navigateTo(Class<?> navigateTo) {
        // Builds an explicit intent from the current activity, so call this only while the
        // fragment is attached.
        Intent intent = new Intent(getActivity(), navigateTo);
        startActivity(intent);
    }

    /**
     * Empty hook; the base class never calls it, so the caller decides when a page counts as
     * ready.
     */
    public void onPageReady() {

    }

}
