/*
 * GridView that reports the full height of all its rows. When lineColor is set, it strokes
 * separator lines between the cells after the children are drawn, so the lines sit on top of them.
 */
package com.brivovel.tiwang.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    /**
     * Lines are drawn only when this is non-zero. A color whose top bit is set, such as any fully
     * opaque color, is a negative int and also draws lines.
     */
    public int lineColor=0;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context) {
        super(context);
    }

    private void drawGridLines(Canvas canvas) {
        View v = getChildAt(0);

        if (v == null) {
            return;
        }
        // The column count comes from the first child's width. number starts at columns so that
        // the pre-increment below reaches a multiple of columns exactly at the last cell of each
        // row.
        int columns = getWidth() / v.getWidth();
        int number = columns;
        int count = getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);

        // With 3 columns and 7 cells: cells 2 and 5 end a row and get only a bottom line, cell 6
        // lies in the short last row and gets only a right line, and every other cell gets a right
        // and a bottom line.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (++number % columns == 0) {
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            } else if ((i+1) > (count - count%columns)) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            } else {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
                canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
        }

        // Fills out the short last row with vertical lines one cell width apart, starting at the
        // last cell's right edge; 7 cells in 3 columns give 2 lines.
        if (count % columns != 0) {
            for (int i = 0, c = columns - count % columns; i < c; i++) {
                View child = getChildAt(count - 1);
                int left  = child.getRight()+child.getWidth()*i;
                canvas.drawLine(left, child.getTop(), left, child.getBottom(), paint);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineColor!=0) {
            drawGridLines(canvas);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. AT_MOST with that bound lets the grid take the height of
        // every row instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
