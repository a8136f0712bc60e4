/*
 * Pager adapter that serves BaseTabFragment instances by index and describes each tab's icons,
 * title and text colors for the indicator.
 */
package com.brivovel.tiwang.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabStyle;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.util2.ThemeColorUtil;

import java.util.List;

public class TabFragmentAdapter extends BaseFragmentAdapter implements IconPagerAdapter {
    private List<BaseTabFragment> tabs;

    public TabFragmentAdapter(List<BaseTabFragment> tabs, FragmentManager fm) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public TabStyle getTabStyle(int index) {
        // A new style is built on each call: icons come from the tab's flag and position fields,
        // normal text color from a resource, and selected text color from the current theme color.
        TabStyle style = new TabStyle();
        style.normalIconResId = tabs.get(index).flag;
        style.selectedIconResId = tabs.get(index).position;
        style.normalTextColor = MyApplication.getAppContext().getResources().getColor(R.color.tab_text_normal);
        int color = ThemeColorUtil.getThemeColor();
        style.selectedTextColor = color;
        return style;
    }

    @Override
    public int getIconResId(int index) {
        // Returns the tab's getTabIndex value, not one of the style's icon fields.
        return tabs.get(index).getTabIndex();
    }

    @Override
    public Fragment getFragment(int index) {
        return tabs.get(index);
    }

    @Override
    public int getCount() {
        // Index arguments to the other methods must be below this size, or the list lookups throw.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
