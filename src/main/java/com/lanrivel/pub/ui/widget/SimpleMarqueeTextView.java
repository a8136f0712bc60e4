/*
 * Single-line text view that scrolls its text without end, because it always reports itself as
 * selected.
 */
package com.lanrivel.pub.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class SimpleMarqueeTextView extends TextView {

    public SimpleMarqueeTextView(Context context) {
        super(context);
        setupMarquee(context);
    }

    @Override
    public boolean isSelected() {
        // TextView runs a marquee only while the view is selected or focused, so a constant true
        // keeps it scrolling without focus.
        return true; // 始终返回 true，让它永远处于“选中”状态
    }

    private void setupMarquee(Context context) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1); // 无限循环滚动
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMarquee(context);
    }

    public SimpleMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupMarquee(context);
    }


}
