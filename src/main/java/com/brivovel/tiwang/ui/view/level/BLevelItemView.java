/*
 * Abstract base for one cell of the level grid. Subclasses build their layout in initView, take a
 * level number through setLevel, redraw in refresh and report through isLevelOpened whether that
 * level can be entered.
 */
package com.brivovel.tiwang.ui.view.level;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 闯关界面单项item基类
 */

public abstract class BLevelItemView extends RelativeLayout {
    /**
     * Static, so every constructor below overwrites it for all instances with the simple name of
     * the most recently constructed subclass.
     */
    protected static String tag = BLevelItemView.class.getSimpleName();

    public Context context;

    public BLevelItemView(Context context) {
        super(context);
        this.context = context;
        this.tag = getClass().getSimpleName();
    }

    public BLevelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.tag = getClass().getSimpleName();
    }

    public BLevelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.tag = getClass().getSimpleName();
    }

    public abstract void initView(int level_num, int item_width, int item_height);

    public abstract void setLevel(int level_num);

    public abstract boolean isLevelOpened();

    public abstract void refresh();
}
