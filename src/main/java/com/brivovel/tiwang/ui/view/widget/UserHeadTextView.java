/*
 * Text view that picks the largest pixel text size between 10 and 100 at which its text fits in at
 * most two lines inside the padded content box. A text change sets a flag and requests layout.
 * onLayout or onSizeChanged then calls applyTextSize, which runs the search in calculateTextSize
 * and sets the result. The measuring is done with a separate TextPaint through StaticLayout at the
 * content width.
 */
package com.brivovel.tiwang.ui.view.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.ntp.time.LogUtil;

public class UserHeadTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final float MIN_TEXT_SIZE = 10; // 最小文字大小，单位px
    private static final float MAX_TEXT_SIZE = 100; // 最大文字大小，单位px
    private static final float TEXT_SIZE_STEP = 2; // 搜索步长（调整步进值）

    private final TextPaint textPaint = new TextPaint(); // 用于测量文字尺寸的画笔

    private boolean textChanged; // set when the text changes, cleared at the next layout

    public UserHeadTextView(Context context) {
        super(context);
        initPaint();
    }

    public UserHeadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public UserHeadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // 兼容不同API获取行数
    private int getLineCount2(CharSequence text, TextPaint paint, int width) {
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0.0f, 1.0f)
                    .setIncludePad(false)
                    .build();
        } else {
            layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        return layout.getLineCount();
    }

    // 兼容不同API获取文字高度
    private float getTextHeight(CharSequence text, TextPaint paint, int width) {
        StaticLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0.0f, 1.0f)
                    .setIncludePad(false)
                    .build();
        } else {
            layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        // Height of the wrapped lines at the given width without font padding; calculateTextSize
        // compares it with the content height.
        return layout.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits when the bounds or the text changed.
        if (changed || textChanged) {
            // The flag is cleared before sizing. setTextSize requests another layout, and with the
            // flag down and the bounds unchanged, that pass does not refit again.
            textChanged = false;
            applyTextSize();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes come through here as well as through onLayout, so one resize can run the
        // search twice with the same result.
        applyTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textChanged = true;
        requestLayout();
    }

    /**
     * 初始化画笔并设置基本属性
     */
    private void initPaint() {
        // 强制2行
        setMaxLines(2);
        // 不显示省略号
        setEllipsize(null);
        textPaint.setAntiAlias(true); // 启用抗锯齿
    }

    /**
     * 应用最佳文字大小
     */
    public void applyTextSize() {
        float bestSize = calculateTextSize();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
    }

    /**
     * 通过计算获得文字占用宽高 决策出最优字体大小
     */
    public float calculateTextSize() {
        CharSequence content = getText();
        LogUtil.debug("adjustTextSize content="+content);
        // Empty text or a content box with no room yields 0, which applyTextSize then sets as the
        // text size.
        if (content == null || content.length() == 0 ) {
            return 0.0f;
        }
        int fullWidth = getWidth();
        int fullHeight = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        fullWidth -= (paddingLeft + paddingRight);
        fullHeight -= (paddingTop + paddingBottom);
        if (fullWidth<=0||fullHeight<=0) {
            return 0.0f;
        }
        // If even 10 px fails, the search never succeeds and this floor is returned.
        float bestSize = 10.0f;
        float low = MIN_TEXT_SIZE; // 初始下限
        float high = MAX_TEXT_SIZE; // 初始上限
        // Binary search over floats that moves each bound one step past mid, so it stops within
        // about 2 px of the largest size that fits. Example where sizes up to 40 fit: mid 55
        // fails, 31.5 fits, 43.25 fails, 37.375 fits and 40.3125 fails. Then low 39.375 exceeds
        // high 38.3125, and 37.375 is returned.
        while (low <= high) {
            float mid = (low + high) / 2; // 取中间值
            textPaint.setTextSize(mid); // 设置测量画笔大小
            // 计算行数和总高度
            int lineCount = getLineCount2(content, textPaint, fullWidth);
            float totalHeight = getTextHeight(content, textPaint, fullWidth);
            LogUtil.debug("adjustTextSize lineCount="+lineCount);
            // The two-line test matches the setMaxLines(2) limit; the height test also rejects two
            // lines that are too tall for the box.
            if (lineCount <= 2 && totalHeight <= fullHeight) {
                // 符合要求，尝试更大字号
                bestSize = mid;
                low = mid + TEXT_SIZE_STEP;
            }else{
                // 不符合要求，降低上限
                high = mid - TEXT_SIZE_STEP;
            }
        }
        LogUtil.debug("adjustTextSize bestSize="+bestSize);
        return bestSize;
    }
}
