/*
 * Base for the app's screens on top of BaseActivity. onCreate adds the screen to the static
 * activityStack and onDestroy removes it, so the list holds every screen between those two calls,
 * oldest first. Each onResume reapplies the night mask, marks a page start and checks today's
 * usage limit against today's use time. onPause reports the pause with the screen's class.
 * Subclasses also get status bar, message and pulse-animation helpers.
 */
package com.brivovel.tiwang.activity.parent;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.utils.device.AlertPreferenceUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.CommonUtil;
import com.lanrivel.pub.ui.act.BaseActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's screens: keeps the list of open screens, the night-mode mask and the short
 * message helpers on top of BaseActivity.
 */
public abstract class MyParentActivity extends BaseActivity {

    /**
     * Open screens, oldest first. A copy-on-write list, so callers may remove entries while
     * iterating it.
     */
    public static List<Activity> activityStack = new CopyOnWriteArrayList<>();

    // 当前页面（同 activity）
    public Context context;

    // 页面类名，同 tag
    protected String TAG;
    /**
     * Set from the inherited tag in onCreate, like TAG, and null before that.
     */
    protected String logTag;

    /**
     * Holds the dimming overlay while night mode is on. It is null when night mode is off, and
     * refreshNightMask relies on that null to avoid adding a second overlay.
     */
    private View nightMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        TAG = tag;
        logTag = tag;
        activityStack.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Night mode may have been switched on another screen meanwhile.
        refreshNightMask();
        AppStoreUtil.markPageStart();
        TeenCacheUtil.checkDayLimit(this, CommonUtil.getTodayUseTime());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppStoreUtil.onPagePause(getClass());
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Lays a dimming view over the whole window while night mode is on, and takes it away when
     * it is off. The mask lets touches through.
     */
    public void refreshNightMask() {
        boolean night = AlertPreferenceUtils.isNightMode(this);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // Both branches test the current mask, so calling this on every resume adds at most one
        // overlay, and turning night mode off when no overlay exists does nothing.
        if (night && nightMask == null) {
            nightMask = new View(this);
            nightMask.setBackgroundColor(getResources().getColor(R.color.night_mask_base));
            nightMask.setClickable(false);
            decor.addView(nightMask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!night && nightMask != null) {
            decor.removeView(nightMask);
            nightMask = null;
        }
    }

    /**
     * Status bar in the theme colour with light icons.
     */
    protected void applyThemeStatusBar() {
        // setStatusBarColor exists only from API 21 (Lollipop); on older devices only
        // setDarkStatusBar runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.themecolor_1));
        }
        setDarkStatusBar();
    }

    // 弹窗提示
    public void showTip(String msg) {
        DialogHelper.showAlertMessage(this, msg);
    }

    // toast 提示
    public void showMessage(String msg) {
        showToast(msg);
    }

    // 显示控件；animate 时以缩放动画反复提示，隐藏前由调用方清除动画
    public void setViewVisible(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        if (animate) {
            // Scales between 100% and 110% around the view's centre (0.5 of its own width and
            // height). Each half takes 500 ms and REVERSE plays it back, giving a 1 s
            // grow-and-shrink cycle that never ends on its own.
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(500);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            view.startAnimation(pulse);
        }
    }
}
