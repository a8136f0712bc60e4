// Stand-in for ViewPagerIndicator's IconTabPageIndicator (com.viewpagerindicator, a fork): a row of icon tabs, one per page of a ViewPager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Lays out one equal-width TextView tab per page, with the icon above the title. An inner page
 * listener updates the tabs, then passes each event on to the listener set by
 * setOnPageChangeListener. setViewPager must come first, and its adapter must also be an
 * IconPagerAdapter. A tab's icon is getIconResId, or the style's selected or normal icon when that
 * is 0. Rebuilding the tabs clamps the kept selection to the last page.
 */
public class IconTabPageIndicator extends LinearLayout {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private Typeface typeface;
    private int selectedIndex;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public IconTabPageIndicator(Context context) {
        this(context, null);
    }

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(typeface);
        }
    }

    /** The pager's adapter must be an IconPagerAdapter; one tab is made per page. */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
        for (int i = 0; i < iconAdapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            if (typeface != null) {
                tab.setTypeface(typeface);
            }
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (selectedIndex >= iconAdapter.getCount()) {
            selectedIndex = iconAdapter.getCount() - 1;
        }
        select(Math.max(selectedIndex, 0));
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        select(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int item) {
        selectedIndex = item;
        IconPagerAdapter iconAdapter = (IconPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == item;
            TabStyle style = iconAdapter.getTabStyle(i);
            int icon = iconAdapter.getIconResId(i);
            if (icon == 0 && style != null) {
                icon = selected ? style.selectedIconResId : style.normalIconResId;
            }
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            if (style != null) {
                tab.setTextColor(selected ? style.selectedTextColor : style.normalTextColor);
            }
            tab.setSelected(selected);
        }
    }
}
