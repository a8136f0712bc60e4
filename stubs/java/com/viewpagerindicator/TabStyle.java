// Stand-in for ViewPagerIndicator's icon tabs (com.viewpagerindicator, a fork): icons and text colours of one tab, selected and not.
package com.viewpagerindicator;

public class TabStyle {
    public int selectedTextColor;
    public int selectedIconResId;
    public int normalIconResId;
    public int normalTextColor;
}
