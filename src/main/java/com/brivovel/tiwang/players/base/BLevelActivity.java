/*
 * Base level-picker screen: it shows levels on pages in `LevelsView`, with previous and next
 * buttons, and moves to the page holding the player's unlocked level. It does this on each resume
 * and after returning from a launched screen. Subclasses supply the unlocked level, the level
 * total, the title and what happens when a level is chosen.
 */
package com.brivovel.tiwang.players.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.image2.ScreenUtils;
import app.ntp.time.LogUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.ui.view.level.BLevelItemView;
import com.brivovel.tiwang.ui.view.level.LevelPageView;
import com.brivovel.tiwang.ui.view.level.LevelsView;
import com.brivovel.tiwang.user.UserInfoHelper;

public abstract class BLevelActivity extends MyParentActivity implements View.OnClickListener {
    public static final String KEY_SELECT_LEVEL = "key_select_level";
    public static final int REQUEST_CODE_LEVEL = 100;
    /**
     * Evaluates to 101.
     */
    public static final int REQUEST_CODE_PLAY = REQUEST_CODE_LEVEL + 1;
    public int currentPage;
    public TextView titleText;
    /**
     * Lets `onResume` tell the first resume after `onCreate` apart from later returns to this
     * screen.
     */
    private boolean firstResume = true;
    public int selectedLevel = 1;
    @BindView(R.id.btn_pre)
    public ImageView btnPre;
    @BindView(R.id.btn_next)
    public ImageView btnNext;
    @BindView(R.id.rl_rank)
    public RelativeLayout rankLayout;
    private LevelsView levelsView;
    private RelativeLayout adLayout;
    private LevelsView.LevelsViewPagerListener pageListener = new BLevelPagerListener(this);

    protected void onPageChanged() {
    }

    /**
     * Sets the current page and shows or hides the arrows: previous is hidden on the first page
     * and next on the last. For example, with 3 pages, page 2 hides next. The subclass hook runs
     * afterwards.
     */
    final void setCurrentPage(int page) {
        currentPage = page;
        btnPre.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        if (currentPage <= 0) {
            btnPre.setVisibility(View.INVISIBLE);
        }
        int pageCount = levelsView.getPageCount();
        if (currentPage >= pageCount - 1) {
            btnNext.setVisibility(View.INVISIBLE);
        }
        onPageChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_level;
    }

    private void hidePreButton() {
        btnPre.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        adLayout = (RelativeLayout) findView(R.id.rl_ad);
        titleText = (TextView) findView(R.id.tv_title);
        DeviceUtil.applyFont(titleText);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        levelsView = (LevelsView) findView(R.id.levels_viewpager);
        // Items are square, 17% of the screen width. On a 1080-wide screen that gives 183 px items
        // and 43 px horizontal spacing, and vertical spacing is 1% of the height.
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight((Context) activity);
        int itemWidth = (int) (width * 0.17);
        int itemHeight = itemWidth;
        int horSpace = (int) (width * 0.04);
        int verSpace = (int) (height * 0.01);
        LogUtils.debug(tag + " screenW=" + width + " itemWidth=" + itemWidth
                + " itemHeight=" + itemHeight + " horSpace=" + horSpace
                + " verSpace=" + verSpace);
        levelsView.init(0, 4, itemWidth, itemHeight,
                horSpace, verSpace, pageListener);
    }

    /**
     * Chooses the page of the unlocked level, at 24 levels per page. For example, level 24 gives
     * 24/24 = 1 with no remainder, so page 0, while level 25 gives page 1. An unlocked level of 0
     * gives page -1.
     */
    private void refreshPager() {
        int curLevel = getUnlockedLevel();
        int maxLevel = getLevelTotal();
        int level = curLevel / 24;
        if (curLevel % 24 == 0) {
            currentPage = level - 1;
        } else {
            currentPage = level;
        }
        levelsView.setLevelCount(maxLevel);
        levelsView.setCurrentItem(currentPage);
        onPageChanged();
        onLevelsLoaded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info(tag + "onActivityResult : requestCode -> " + requestCode
                + " resultCode -> " + resultCode);
        // Called for any request code. The pager is rebuilt first, then the visible page is
        // refreshed if its child view exists.
        refreshPager();
        LevelPageView curPage = (LevelPageView) levelsView
                .getChildAt(currentPage);
        if (curPage != null) {
            curPage.refresh();
        }
    }

    protected abstract int getUnlockedLevel();

    protected abstract int getLevelTotal();

    protected abstract void onLevelsLoaded();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                // The bounds checks keep the page inside 0 to pageCount-1. Next also requires a
                // page of at least 0, so it does nothing while the page is -1.
                if (currentPage > 0) {
                    currentPage--;
                    levelsView.setCurrentItem(currentPage);
                }
                break;
            case R.id.btn_next:
                if (currentPage < levelsView.getPageCount() - 1 && currentPage >= 0) {
                    currentPage++;
                    levelsView.setCurrentItem(currentPage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the previous button at start, since the screen opens with it disabled until the
        // page is set.
        firstResume = true;
        initViews();
        updateTitle();
        hidePreButton();
    }

    protected abstract void updateTitle();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract void onLevelSelected(AdapterView<?> parent, View v,
                                            int position, long id);

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume, so levels unlocked while a game was open show up.
        selectedLevel = getUnlockedLevel();
        refreshPager();
        LogUtils.debug("updateUserInfo isOnCreate=" + firstResume + "  "
                + UserInfoService.isDataChanged());
        // The first resume follows `onCreate` and skips the server push. Later resumes push the
        // user info only when `UserInfoService` reports a change.
        if (firstResume) {
            firstResume = false;
        } else {
            if (UserInfoService.isDataChanged()) {
                UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), null);
            }
        }
    }

    protected abstract BLevelItemView createLevelItemView();
}
