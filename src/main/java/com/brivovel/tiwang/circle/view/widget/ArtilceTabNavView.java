/*
 * Builds a horizontally scrollable row of equal-width text tabs from a list of titles and tracks
 * which tab is selected. setData must run first. It rebuilds the tabs inside a single
 * RelativeLayout, chains each tab to the right of the previous one by view id, then selects the
 * first. A tap scrolls the tapped tab toward the center and routes through setItemSelected, which
 * restyles every tab and reports the title and index to the registered callback. getSelectText
 * reads back the selected tab's text.
 */
package com.brivovel.tiwang.circle.view.widget;

import android.content.Context;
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

public class ArtilceTabNavView extends HorizontalScrollView {
    private static final String TAG = ArtilceTabNavView.class.getSimpleName();
    /**
     * Tabs in display order; a tab's index in this list equals its position and its title's index.
     */
    private List<TextView> tabViews;
    public NavCallBack callback;

    /**
     * Sole child of the scroll view; it holds every tab and is cleared on each non-empty setData
     * call.
     */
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

    public ArtilceTabNavView(Context context) {
        super(context);
        init(context);
    }

    public ArtilceTabNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArtilceTabNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(List<String> titles, final NavCallBack callback) {
        // An empty title list returns early and leaves the earlier tabs, titles and callback as
        // they were.
        if (CollectionUtil.isEmpty(titles)) {
            return;
        }
        this.titles = titles;
        this.callback = callback;
        tabContainer.removeAllViews();
        tabViews = new ArrayList<>();

        //计算每个tab的宽度 宽度等分
        int tabWidth = (ScreenUtils.getScreenWidth(context) / titles.size());
        int tabHeight = (int) context.getResources().getDimension(R.dimen.d40);

        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(resolveColor(R.color.text_articletab_selected));
            // Ids start at 10000 plus the position so that the next tab's RIGHT_OF and ALIGN_TOP
            // rules can point at this one.
            tab.setId(10000 + i);

            // Each tab gets the equal share computed above, for example 1080 px across 4 titles
            // gives 270 px each, with any remainder dropped by integer division, and the d40
            // height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
            if (i == 0) {
            } else {
                // Later tabs sit right of the previous tab and align with its top, which is why
                // the previous tab must already be in tabViews; the first tab gets no rules.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, tabViews.get(i - 1).getId());
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, tabViews.get(i - 1).getId());
                layoutParams.leftMargin = ScreenUtils.dp2px(context, 0);
            }
            tab.setLayoutParams(layoutParams);
            tab.setText(titles.get(i));
            // Copies the loop index into an effectively final local so the click lambda can
            // capture it.
            final int index = i;
            tab.setOnClickListener((v) -> {
                // Uses this view's own width once it is laid out, falling back to the screen width
                // while it still reports 0.
                int width = ArtilceTabNavView.this.getWidth() > 0 ? ArtilceTabNavView.this.getWidth() : ScreenUtils.getScreenWidth(ArtilceTabNavView.this.context);
                // Centers the tapped tab, for example a tab at x 540 px and 270 px wide in a 1080
                // px view gives 540 + 135 - 540 = 135; HorizontalScrollView clamps values outside
                // the scroll range.
                scrollTo((int) v.getX() + (v.getWidth() / 2) - (width / 2), 0);//滚动到指定位置
                setItemSelected(index);
            });
            tabContainer.addView(tab);
            tabViews.add(tab);
        }
        // Selecting the first tab also fires the callback at once with titles.get(0) and 0.
        setItemSelected(0);
    }

    /**
     * Uses the Resources.getColor overload that takes no theme argument.
     */
    protected int resolveColor(int colorResId) {
        return getResources().getColor(colorResId);
    }

    public void setItemSelected(int position) {
        // Any out-of-range position falls back to the first tab, so -1 or the tab count both
        // select index 0.
        if ((position < 0 || position >= tabViews.size())) {
            position = 0;
        }
        selectedIndex = position;
        // Every tab is restyled on each call, so only the chosen tab shows the bottom-line
        // drawable and the selected text color.
        for (int i = 0, len = tabViews.size(); i < len; i++) {
            boolean isSelected = position == i;

            if (isSelected) {
                tabViews.get(i).setBackgroundResource(R.drawable.tab_selected_bottom_line);
            } else {
                tabViews.get(i).setBackgroundColor(resolveColor(R.color.color_normal_background));
            }

            tabViews.get(i).setTextColor(resolveColor(isSelected ? R.color.tab_icon_text_selected : R.color.tab_text_normal));
        }

        // Fires even when the position was already selected; a null callback skips the
        // notification.
        if (callback != null) {
            callback.onItemSelected(titles.get(position), position);
        }
    }

    public String getSelectText() {
        // Returns the selected tab's text, or an empty string before any tabs exist.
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
