// Stand-in for ViewPagerIndicator's icon tabs (com.viewpagerindicator, a fork): what an adapter tells IconTabPageIndicator about each page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** The icon of the page's tab in both states, or 0 to use the tab style's icons. */
    int getIconResId(int index);

    /** Icons and text colours of the page's tab. */
    TabStyle getTabStyle(int index);

    int getCount();
}
