/*
 * Forwards ViewPager scrolling on the home screen to the tab fragments, and ignores page selection
 * and scroll state changes.
 */
package com.brivovel.tiwang.activity;

import androidx.viewpager.widget.ViewPager;

import app.ntp.time.LogUtils;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    private final HomeActivity activity;

    HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.debug(activity.tag, "onPageScrolled position = " + position);
        // This is called on every scroll frame with the leftmost visible page, so onPageReady may
        // run many times for the same fragment.
        activity.tabFragments.get(position).onPageReady();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
