/*
 * Tells the HomeActivityNoPrivacy tab fragment at the scrolled position that its page is ready;
 * selection and scroll-state changes are ignored.
 */
package com.brivovel.tiwang.activity;

import androidx.viewpager.widget.ViewPager;

import app.ntp.time.LogUtils;

class NoPrivacyPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivityNoPrivacy homeActivityNoPrivacy;

    NoPrivacyPageChangeListener(HomeActivityNoPrivacy homeActivityNoPrivacy) {
        this.homeActivityNoPrivacy = homeActivityNoPrivacy;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.debug("HomeActivityNoPrivacy", "onPageScrolled position = " + position);

        // Runs for each scroll callback, so onPageReady() may be called many times per swipe;
        // tabFragments needs an entry for every page index the pager reports.
        homeActivityNoPrivacy.tabFragments.get(position).onPageReady();
    }
}
