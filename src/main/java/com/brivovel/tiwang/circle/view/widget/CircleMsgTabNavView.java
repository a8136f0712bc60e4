/*
 * Builds a horizontally scrollable row of text tabs whose widths follow title length and tracks
 * which tab is selected. setData must run first. It replaces all tabs in one RelativeLayout,
 * chains each tab to the right of the previous one by view id, then selects the caller's default
 * index. Tapping a tab scrolls it toward the center and goes through setItemSelected, which swaps
 * every tab between the selected and normal drawables, sets text colors and reports the title and
 * index to the callback. getSelectText reads the selected text back.
 */
package com.brivovel.tiwang.circle.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.R;

import java.util.ArrayList;
import java.util.List;

public class CircleMsgTabNavView extends HorizontalScrollView {
    private static final String TAG = ArtilceTabNavView.class.getSimpleName();
    /**
     * Tabs in display order; the list index equals the tab's position and its title's index.
     */
    private List<TextView> tabViews;
    public NavCallBack callback;

    RelativeLayout tabContainer;
    public int selectedIndex;
    private List<String> titles;

    private Context context;

    private void init(Context context) {
        this.context = context;
        tabContainer = new RelativeLayout(context);
        tabContainer.setGravity(RelativeLayout.CENTER_HORIZONTAL);
        addView(tabContainer);
    }

    public interface NavCallBack {
        void onItemSelected(String title, int index);
    }

    public CircleMsgTabNavView(Context context) {
        super(context);
        init(context);
    }

    public CircleMsgTabNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleMsgTabNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(List<String> titles, int defaultIndex, final NavCallBack callback) {
        // An empty title list returns early and leaves the earlier tabs, titles and callback in
        // place.
        if (CollectionUtil.isEmpty(titles)) {
            return;
        }
        this.titles = titles;
        this.callback = callback;
        tabViews = new ArrayList<>();
        tabContainer.removeAllViews();

        //计算每个tab的宽度 宽度等分
        int texItemWidth = (ScreenUtils.getScreenWidth(context) / titles.size());
        int tabHeight = (int) context.getResources().getDimension(R.dimen.d30);

        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            int tabWidth;
            // Titles longer than four characters get one d18 unit per character, so six characters
            // give 6 × d18. Shorter titles all share a fixed width of 4 × d18 + 10 px, so tabs of
            // up to four characters come out the same size.
            if (title.length() > 4) {
                tabWidth = title.length() * (int) context.getResources().getDimension(R.dimen.d18);
            } else {
                tabWidth = (int) context.getResources().getDimension(R.dimen.d18) * 4 + 10;
            }
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(resolveColor(R.color.text_articletab_selected));
            // Ids are 10000 plus the position so that the following tab's layout rules can
            // reference this one.
            tab.setId(10000 + i);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
            if (i == 0) {
            } else {
                // The previous tab is already in tabViews, so its id anchors this tab to its right
                // and to its top edge; the first tab gets no rules.
                int lastId = tabViews.get(i - 1).getId();
                layoutParams.addRule(RelativeLayout.RIGHT_OF, lastId);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, lastId);
                layoutParams.leftMargin = ScreenUtils.dp2px(context, 0);
            }
            tab.setLayoutParams(layoutParams);
            tab.setText(titles.get(i));
            final int index = i;
            tab.setOnClickListener((v) -> {
                // Falls back to the screen width while this view is not yet laid out and reports a
                // width of 0.
                int width = CircleMsgTabNavView.this.getWidth() > 0 ? CircleMsgTabNavView.this.getWidth() : ScreenUtils.getScreenWidth(CircleMsgTabNavView.this.context);
                // The offset centers the tapped tab. For example, x 300, width 200 and a 1080 px
                // view give 300 + 100 - 540 = -140, which HorizontalScrollView clamps to 0.
                scrollTo((int) v.getX() + (v.getWidth() / 2) - (width / 2), 0);//滚动到指定位置
                setItemSelected(index);
            });
            tabContainer.addView(tab);
            tabViews.add(tab);
        }
        // An out-of-range defaultIndex falls back to the first tab inside setItemSelected; the
        // callback fires immediately in either case.
        setItemSelected(defaultIndex);
    }

    protected int resolveColor(int colorResId) {
        return getResources().getColor(colorResId);
    }

    public void setItemSelected(int position) {
        // Any position below 0, or at or past the tab count, selects index 0 instead.
        if ((position < 0 || position >= tabViews.size())) {
            position = 0;
        }
        selectedIndex = position;
        // Each call restyles every tab, so only the chosen tab shows the selected drawable and
        // white text.
        for (int i = 0, len = tabViews.size(); i < len; i++) {
            boolean isSelected = position == i;

            if (isSelected) {
                tabViews.get(i).setBackgroundResource(R.drawable.shape_cmtab_select);
            } else {
                tabViews.get(i).setBackgroundResource(R.drawable.shape_cmtab_normal);
            }

            tabViews.get(i).setTextColor(isSelected ?Color.WHITE:resolveColor(R.color.themecolor_1));
        }

        // Notifies on every call, including a repeat selection of the same tab, and is skipped
        // when no callback was given.
        if (callback != null) {
            callback.onItemSelected(titles.get(position), position);
        }
    }

    public String getSelectText() {
        // Returns the selected tab's text, or an empty string when no tabs have been built.
        if (CollectionUtil.isEmpty(tabViews)) {
            return "";
        }
        for (int i = 0, len = tabViews.size(); i < len; i++) {
            boolean isSelected = i == selectedIndex;
            if (isSelected) {
                return tabViews.get(i).getText().toString();
            }
        }
        return "";
    }
}
