/*
 * Common base for the app's activities. onCreate applies a text-size theme, inflates the layout a
 * subclass returns from getLayoutId, binds and injects views, makes the status bar transparent and
 * optionally fits the content to system windows. Lifecycle hooks forward pause and resume to an
 * analytics agent when it is enabled and pass activity results to the share SDK. On resume, they
 * ask BgMusicUtil to resume background music unless MusService reports it is playing or loading a
 * list. Helpers cover toasts, one reused loading dialog, keyboard hiding and status-bar icon
 * colour.
 */
package com.lanrivel.pub.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.R;
import app.binding.ViewBinder;
import app.config.AppConstants;
import app.music.player.BgMusicUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;
import app.common.core.lib.display.TextSizeUtil;
import app.utils.sdk.UmengConfig;
import com.lanrivel.pub.inject.ViewInjector;
import com.lanrivel.pub.service.MusService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends Activity {

    /**
     * Set to this in onCreate. The status-bar and toast helpers go through it, so they must not
     * run before onCreate.
     */
    public Activity activity;

    protected static final int VISIBLE = View.VISIBLE;
    protected static final int INVISIBLE = View.INVISIBLE;
    protected static final int GONE = View.GONE;

    // 是否让内容视图适配系统窗口
    protected boolean fitSystemWindows = true;
    // 是否使用 ViewPump 包装 Context
    protected boolean useViewPump = true;

    /**
     * Replaced in onCreate by the concrete subclass's simple name, which is used as the log
     * prefix.
     */
    public String tag = BaseActivity.class.getSimpleName();

    Handler handler = new BaseActivityHandler(this);

    private void applyTransparentStatusBar() {
        // Below KITKAT nothing changes. From KITKAT up to LOLLIPOP the translucent-status window
        // flag is used; LOLLIPOP and later use the fully transparent bar from
        // setStatusBarTransparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStatusBarTransparent();
            } else {
                Window localWindow = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                localWindow.setAttributes(localLayoutParams);
            }
        }
    }


    public void openActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }


    private void applyTextSizeTheme() {
        // Levels 0 to 4 map to five text-size styles, and any other value keeps the current theme.
        // This runs before setContentView so the inflated views pick up the chosen sizes.
        int level = TextSizeUtil.getTextSizeLevel(activity);
        if (level == 0) {
            setTheme(R.style.textsize_minus_2);
        } else if (level == 1) {
            setTheme(R.style.textsize_def);
        } else if (level == 2) {
            setTheme(R.style.textsize_add_2);
        } else if (level == 3) {
            setTheme(R.style.textsize_add_4);
        } else if (level == 4) {
            setTheme(R.style.textsize_add_6);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // useViewPump is read here, before onCreate, so a subclass must set it in a field
        // initializer or constructor for the change to take effect.
        if (useViewPump) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    protected float getDimen(int dimen) {
        return getResources().getDimension(dimen);
    }

    public void backOnClick(View v) {
        finish();
    }

    public String getStringRes(int res) {
        return getResources().getString(res);
    }

    protected void fitStatusBarView() {
        // The first child of the content frame is the root of the layout set in onCreate. It is
        // told to pad for system bars; when there is no child, nothing happens.
        ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mChildView.setFitsSystemWindows(true);
        }
    }


    public void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps
                // the insets steady. The window must draw system bar backgrounds for the
                // transparent colour to apply.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected void setLightStatusBar() {
        setStatusBarDarkIcons(this, true);
    }

    protected void setDarkStatusBar() {
        setStatusBarDarkIcons(this, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("BaseActivity onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Every result is also forwarded to the share SDK, after the default handling and the log
        // line.
        UMShareAPI.get(BaseActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = activity.getApplicationContext();
        tag = this.getClass().getSimpleName();
        applyTextSizeTheme();
        // Subclasses must override getLayoutId. The default 0 shows a long toast and finishes the
        // activity, and every later step in this method is skipped.
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            toast("页面未初始化，请联系客服");
            finish();
            return;
        }
        setContentView(layoutId);
        // Binding and injection need the inflated layout, so they run after setContentView.
        ViewBinder.bind(this);
        ViewInjector.inject(this);
        applyTransparentStatusBar();
        if (fitSystemWindows) {
            fitStatusBarView();
        }
    }

    protected int getLayoutId() {
        return 0;
    }


    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        if (UmengConfig.enabled) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UmengConfig.enabled) {
            MobclickAgent.onResume(this);
        }
        // 继续播放背景音乐的逻辑
        if (BgMusicUtil.isBgMusicEnabled(appContext)) {
            // Music is resumed only when the service state is neither PLAY nor SET_LIST. Because
            // currentState starts at EXIT, the first resume with music enabled calls
            // resumeBgMusic.
            if (MusService.currentState != MusService.STATE_PLAY && MusService.currentState != MusService.STATE_SET_LIST) {
                LogUtil.debug(tag + " base onResume playContinue state=" + MusService.currentState);
                BgMusicUtil.resumeBgMusic(appContext);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    protected void hideKeyboard(IBinder binder) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // If no view is currently using the input method, there is nothing to hide and no call is
        // made.
        if (imm.isActive()) {
            //如果开启
            imm.hideSoftInputFromWindow(binder, 0); //隐藏键盘
        }
    }

    /**
     * 系统全局context
     */
    public Context appContext;
    /**
     * Created once and reused by showLoadingDialog. Each new show sets its content view,
     * cancelable flag and cancel listener again.
     */
    public Dialog loadingDialog;
    protected AVLoadingIndicatorView loadingView;

    //显示toast
    public void showToast(String msg) {
        ToastUtils.showShortToast(activity, msg);
    }

    public void showLoading() {
        showLoadingDialog(null, true);
    }

    public void showCancelableLoading(boolean isCancelable) {
        showLoadingDialog(null, isCancelable);
    }

    public void toast(String msg) {
        ToastUtils.showLongToast(activity, msg);
    }


    protected static void setStatusBarLightIcons(Activity activity, boolean light) {
        // The meaning is inverted: light icons mean the dark-icon mode is turned off.
        if (light) {
            setStatusBarDarkIcons(activity, false);
        } else {
            setStatusBarDarkIcons(activity, true);
        }
    }

    protected static boolean setStatusBarDarkIcons(Activity activity, boolean dark) {
        // Three attempts run in order, and each can succeed on its own. First a vendor extra-flag
        // setter is found by reflection, then a vendor field in the window layout params is
        // changed, then on API 23 and later the standard decor-view visibility bit is set.
        // Reflection failures are swallowed, so where the vendor members are absent only the last
        // step has any effect. The result is true if any step applied.
        boolean result = false;
        // 小米
        try {
            Window window = activity.getWindow();
            Class clazz = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag value comes from a static field. Passing it as both value and mask sets it;
            // passing 0 with the mask clears it.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                //状态栏亮色且黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
        }

        // 魅族
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int value = darkFlag.getInt((Object) null);
            // The dark-icon bit is set or cleared in the vendor flags field, and the params are
            // written back to the window so the change takes effect.
            int flags = meizuFlags.getInt(lp);
            if (dark) {
                flags |= value;
            } else {
                flags &= ~value;
            }

            meizuFlags.setInt(lp, flags);
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {
        }

        boolean systemResult;
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = activity.getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                // The bit is set when dark and cleared otherwise. -8193 is the bitwise complement
                // of 8192, so every other visibility flag is kept.
                vis |= 8192;
            } else {
                vis &= -8193;
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(vis);
            systemResult = true;
        } else {
            systemResult = false;
        }

        return result || systemResult;
    }

    public void showLoadingDialog(DialogInterface.OnCancelListener onCancelListener, boolean cancelable) {
        // When the dialog is already showing, only a non-null cancel listener is swapped in, and
        // the cancelable value passed in is not applied.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (onCancelListener != null) loadingDialog.setOnCancelListener(onCancelListener);
        } else {
            try {
                LayoutInflater lay = LayoutInflater.from(this);
                if (loadingDialog == null) {
                    loadingDialog = new AlertDialog.Builder(this).create();
                }
                // show() comes before setContentView because a dialog from
                // AlertDialog.Builder.create builds its own content on first show, which would
                // replace a layout set earlier.
                loadingDialog.getContext().setTheme(R.style.baseMydialog);
                loadingDialog.show();
                final View loadingLayout = lay.inflate(R.layout.pub_loading, null);
                loadingView = loadingLayout
                        .findViewById(R.id.loadingView);
                loadingView.setIndicator(AppConstants.LOADING_INDICATOR);
                loadingView.show();
                loadingDialog.setContentView(loadingLayout);
                loadingDialog.setCancelable(cancelable);
                if (onCancelListener != null) loadingDialog.setOnCancelListener(onCancelListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void dismissLoading() {
        // Nothing happens when no dialog exists or it is not showing. Otherwise the indicator is
        // stopped before the dialog is dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (loadingView != null) {
                loadingView.hide();
            }
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected <T> T findView(int id) {
        // The cast is unchecked, so the caller's target type decides T and a wrong type fails with
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }


}
