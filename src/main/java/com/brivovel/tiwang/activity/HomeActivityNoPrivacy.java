/*
 * Shows a stripped-down home screen holding only the MineNoPrivacyFragment tab. onCreate sets the
 * act_home layout, finds the indicator, its background view and the pager by id, and fills the
 * pager; the indicator is hidden and the background view is shown instead. Back presses follow the
 * same rule as the full home screen: off tab 0 they return there, and two presses within 2 seconds
 * on tab 0 finish the activity and call AppExitUtil.exitApp.
 */
package com.brivovel.tiwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.config.AppConstants;
import app.utils.device.DeviceUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.viewpagerindicator.IconTabPageIndicator;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.fragment.MineNoPrivacyFragment;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.ui.adapter.TabFragmentAdapter;
import com.brivovel.tiwang.util.appstore.AppExitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有“我的”一页的首页
 */
public class HomeActivityNoPrivacy extends Activity {

    private static final int MSG_INIT = 2001;
    private static final int MSG_DELAY_CHECK = 2002;
    public static final int MSG_RESULT_CODE = 2003;
    /**
     * Same key string as HomeActivity.DEFAULT_PAGE_KEY, so either screen reads the same extra.
     */
    public static final String DEFAULT_PAGE_KEY = "key_default_page";
    public static final String TAG = "HomeActivityNoPrivacy";

    IconTabPageIndicator indicator;
    View indicatorBg;
    ViewPager viewPager;

    /**
     * Holds a single fragment, so every index clamp in this class maps anything above 0 back to 0.
     */
    List<BaseTabFragment> tabFragments;

    BaseTabFragment mineFragment;

    private Handler handler = new NoPrivacyHandler(this);
    /** 返回键上次按下的时间 */
    public long lastBackPressTime = 0;

    private int screenWidth;

    private void initScreenWidth(){
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
    }

    private List<BaseTabFragment> createTabFragments(){
        tabFragments = new ArrayList<>();

        mineFragment = new MineNoPrivacyFragment();
        mineFragment.setTitle("我的");
        mineFragment.flag = R.drawable.tabbar_wode_normal;
        mineFragment.position = R.drawable.tabbar_wode_press;
        tabFragments.add(mineFragment);
        return tabFragments;
    }

    /**
     * findViewById works here only because onCreate sets the layout before calling this; the views
     * must exist before the adapter and indicator are wired.
     */
    private void initViews(){
        indicator = (IconTabPageIndicator) findViewById(R.id.indicator);

        indicatorBg = findViewById(R.id.view_indicator_bg);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        createTabFragments();
        TabFragmentAdapter adapter = new TabFragmentAdapter(tabFragments, getFragmentManager());
        if(!DeviceUtil.isForeignDevice() && !TextUtils.isEmpty(AppConstants.fontPath)){
            Typeface typeface = Typeface.createFromAsset(getAssets(),AppConstants.fontPath);
            indicator.setTypeface(typeface);
        }
        // With a single page, the limit of 4 changes nothing.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The indicator still drives the pager but is hidden while keeping its layout space, and
        // indicatorBg is made visible in its place.
        indicator.setVisibility(View.INVISIBLE);
        indicatorBg.setVisibility(View.VISIBLE);
        // A DEFAULT_PAGE_KEY extra of 1 or more falls back to 0, since only one tab exists.
        int defPage = getIntent().getIntExtra(DEFAULT_PAGE_KEY, 0);
        indicator.setCurrentItem(defPage >= tabFragments.size() ? 0 : defPage);
        indicator.setOnPageChangeListener(new NoPrivacyPageChangeListener(this));
    }

    public void selectTab(int index){
        indicator.setCurrentItem(index >= tabFragments.size() ? 0 : index);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged; nothing is forwarded to the fragment.
        LogUtils.debug(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views by id, or the lookups would find
        // nothing.
        setContentView(R.layout.act_home);
        initViews();
        initScreenWidth();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int nowIndex = viewPager.getCurrentItem();
            if (nowIndex != 0) {
                selectTab(0);
                return true;
            } else {
                // 连续点击两次退出
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showShortToast(this, "连续点击两次退出");
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    exitApp();
                    lastBackPressTime = 0;
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * finish() closes this activity before AppExitUtil.exitApp runs.
     */
    public void exitApp() {
        finish();
        AppExitUtil.exitApp();
    }
}
