/*
 * One page of the level selector: a GridView whose adapter holds consecutive level numbers and
 * asks the shared listener for each cell view. LevelsView builds the page and then calls
 * setPageRange to fill it; until then the adapter has no items and the grid is empty. Taps go
 * through PageItemClickListener, which reads startPosition and listener. refreshItem redraws one
 * visible cell addressed by level number.
 */
package com.brivovel.tiwang.ui.view.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.ntp.time.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LevelPageView extends GridView {
    static final String TAG = LevelPageView.class.getSimpleName();
    private Context context;
    public LevelsView.LevelsViewPagerListener listener;
    private LevelItemAdapter adapter;
    /**
     * Levels per page; LevelsView uses it to count pages and to find the first level of each page.
     */
    public static final int PAGE_SIZE = 24;
    /**
     * Level number of the first cell on this page, 1 for the first page.
     */
    public int startPosition;
    private int itemCount;


    public LevelPageView(Context context, int column_count, int item_width, int item_height, int h_spacing, int v_spacing, LevelsView.LevelsViewPagerListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setNumColumns(column_count);
        setHorizontalSpacing(h_spacing);
        setVerticalSpacing(v_spacing);
        adapter = new LevelItemAdapter(context, null, item_width, item_height);
        this.setAdapter(adapter);
        // Stops views inside the cells from taking focus, which leaves taps to the grid's item
        // click handling.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOnItemClickListener(new PageItemClickListener(this));
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPageRange(int startPos, int itemSize) {
        startPosition = startPos;
        itemCount = itemSize;
        // A size of 0 or less leaves the adapter's previous items in place. For startPos 25 and
        // size 3, the items are 25, 26 and 27.
        if (itemSize > 0) {
            List<Integer> items = new ArrayList<>();
            for (int i = 0; i < itemCount; i++) {
                items.add(startPosition + i);
            }
            adapter.setItems(items);
        }
    }

    public void refreshItem(int position) {
        LogUtils.debug(TAG + "更新页面**** " + position + " ");
        // Turns a level number into a child index: with startPosition 25 and first visible
        // position 0, level 27 maps to child 2. A level that is off this page or scrolled out of
        // view gives an index with no child, so getChildAt returns null and nothing is refreshed.
        BLevelItemView itemView = (BLevelItemView) this.getChildAt(position - this.getFirstVisiblePosition() - startPosition);
        if (itemView != null) {
            itemView.refresh();
        }
    }

    public class LevelItemAdapter extends BaseAdapter {
        private Context context;
        private List<Integer> items;
        private int itemWidth;
        private int itemHeight;

        public LevelItemAdapter(Context context, List<Integer> items, int w, int h) {
            this.context = context;
            this.items = items;
            itemWidth = w;
            itemHeight = h;
        }

        public void setItems(List<Integer> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();

        }

        @Override
        public Object getItem(int position) {
            // Items are level numbers, not positions.
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BLevelItemView itemView = null;
            if (convertView == null) {
                // listener must be set, since it decides the concrete cell class. Only a newly
                // created cell gets initView; every cell then gets its level through setLevel, since
                // a recycled one still holds the level it showed before.
                itemView = listener.createItemView();
                itemView.initView(items.get(position), itemWidth, itemHeight);
                convertView = itemView;
            }
            itemView = (BLevelItemView) convertView;
            itemView.setLevel(items.get(position));
            itemView.refresh();
            return convertView;
        }

    }

}
