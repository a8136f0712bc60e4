package com.brivovel.tiwang.ui.view.level;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes the selected page on to the pager's listener; scrolling itself needs no work here.
 */
class LevelsPageChangeListener implements ViewPager.OnPageChangeListener {
    final LevelsView levelsView;

    LevelsPageChangeListener(LevelsView levelsView) {
        this.levelsView = levelsView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (levelsView.listener != null) {
            levelsView.listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
