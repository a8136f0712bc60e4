/*
 * Changes only the height spec that GridView measures with; the width spec passes through
 * unchanged.
 */
package com.lanrivel.pub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is always as tall as all its rows, so it can sit inside a scrolling parent.
 */
public class BaseExpGridView extends GridView {

    public BaseExpGridView(Context context) {
        super(context);
    }

    public BaseExpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseExpGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, so every row is measured in.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The top two bits of a spec hold the mode, so shifting MAX_VALUE right by two keeps the
        // size within the 30 size bits. AT_MOST then lets GridView size itself to all rows, so the
        // grid no longer scrolls on its own.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
