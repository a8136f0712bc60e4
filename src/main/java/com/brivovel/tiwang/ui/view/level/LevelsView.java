/*
 * ViewPager that splits a count of levels into pages of LevelPageView, each a grid of up to
 * PAGE_SIZE cells. init must be called first: it stores the grid geometry and listener that every
 * new page reads, and it installs the adapter. Pages read these fields only when they are created,
 * so later edits to the public fields show up only on rebuilt pages.
 */
package com.brivovel.tiwang.ui.view.level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ntp.time.LogUtils;

public class LevelsView extends ViewPager {
    private Context context;
    public int levelCount;
    public int columnCount;
    public int itemWidth;
    public int itemHeight;
    public int horizontalSpacing;
    public int verticalSpacing;

    LevelsViewPagerListener listener;
    public ViewPagerAdapter pagerAdapter;

    public LevelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LevelsView(Context context) {
        super(context);
        this.context = context;
    }

    public void setLevelCount(int count) {
        this.levelCount = count;
        // Before init there is no adapter, so the count is only stored, and init later overwrites
        // it.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public int getPageCount() {
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    public void init(int level_count, int column_count, int item_width, int item_height, int h_spacing, int v_spacing, LevelsViewPagerListener listener) {
        this.levelCount = level_count;
        this.itemWidth = item_width;
        this.itemHeight = item_height;
        this.listener = listener;
        this.columnCount = column_count;
        this.horizontalSpacing = h_spacing;
        this.verticalSpacing = v_spacing;
        pagerAdapter = new ViewPagerAdapter();
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new LevelsPageChangeListener(this));
    }

    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Rounds up: 50 levels make 3 pages, 48 make 2, and 0 make none.
            return (int) Math.ceil(levelCount / (double) LevelPageView.PAGE_SIZE);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            LogUtils.debug("ViewPagerAdapter  getItemPosition object=" + object);
            // Reporting every page as gone makes the pager destroy and recreate all pages on
            // notifyDataSetChanged, so a new level count takes effect on every page.
            return POSITION_NONE;
        }

        private int pageItemCount(int position) {
            int itemSize = LevelPageView.PAGE_SIZE;
            // Only the last page can be short. With 50 levels, page 2 gets 50 - 2*24 = 2 cells;
            // with 48 levels, page 1 gets a full 24.
            if (getCount() - 1 == position) {
                itemSize = levelCount - position * LevelPageView.PAGE_SIZE;
            }
            return itemSize;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LevelPageView levelPageView = new LevelPageView(context, columnCount, itemWidth, itemHeight,
                    horizontalSpacing, verticalSpacing, listener);
            levelPageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            // Levels are numbered from 1, so page 0 starts at level 1 and page 1 at level 25.
            int startPos = position * LevelPageView.PAGE_SIZE + 1;
            if (levelPageView.getParent() != container) {
                container.addView(levelPageView);
            }

            LogUtils.debug("getView position=" + position + " startPos=" + startPos + " pageItemSize=" + pageItemCount(position));
            levelPageView.setPageRange(startPos, pageItemCount(position));
            // The page view itself is the key object, which is why isViewFromObject compares
            // identity and destroyItem removes it directly.
            return levelPageView;
        }
    }


    /**
     * Supplied by the host: createItemView picks the cell class for every page, and onItemClick
     * receives the level number rather than the grid position.
     */
    public interface LevelsViewPagerListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);

        public BLevelItemView createItemView();

        public void onPageSelected(int position);

    }

}
