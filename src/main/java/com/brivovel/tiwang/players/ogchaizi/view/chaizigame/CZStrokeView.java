/*
 * Both selectors are built with this view as their listener, so their path and stroke-change
 * callbacks land here and trigger redraws. selector tracks taps over the whole stroke list, while
 * demoSelector is fed one stroke at a time by the demo. The demo is a chain of the single demoStep
 * Runnable that reposts itself on the view's message queue until the last stroke ends or a cancel
 * removes it. Touches are shifted by the centring offsets so selectors see grid coordinates, and
 * onDraw applies the same shift; the dirty flag is set on every change and cleared when onDraw
 * runs.
 */
package com.brivovel.tiwang.players.ogchaizi.view.chaizigame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZCartoonInfo;
import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZStrokeCourse;
import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZStrokeKit;

import java.util.List;

/**
 * Draws the puzzle character stroke by stroke in a grid square of strokeSize pixels, centred in
 * the view. A tap selects or unselects the stroke under it, a long press asks the listener to
 * clear the selection, and startDemo writes the strokes one after another in stroke order.
 */
public class CZStrokeView extends View implements CZStrokeSelector.OnStrokeDrawListener {

    /**
     * Frame interval of the demo at speed 1; higher speeds divide it.
     */
    private static final int DEMO_FRAME_MS = 120;

    private Listener listener;
    /**
     * Holds all strokes of the character for tap selection.
     */
    private final CZStrokeSelector selector = new CZStrokeSelector(this);
    /**
     * Only ever holds a one-stroke sublist, the stroke the demo is currently writing.
     */
    private final CZStrokeSelector demoSelector = new CZStrokeSelector(this);
    private final GestureDetector gestureDetector;

    private CZCartoonInfo cartoonInfo;
    private List<CZStrokeCourse> mStrokeDataList;
    /**
     * Side of the grid square in pixels; 0 until setCartoonInfo, and onDraw draws nothing while it
     * is 0 or less. clear() keeps it, so the empty grid still shows after a clear.
     */
    private int strokeSize;
    /**
     * Divides DEMO_FRAME_MS with integer division: speed 3 gives 120 / 3 = 40 ms, and any speed
     * above 120 gives 0 ms, which posts frames back to back.
     */
    private int demoSpeed = 1;
    /**
     * False at start, so every touch is ignored until setTouchEnabled(true).
     */
    private boolean touchEnabled;
    /**
     * setCartoonInfo and clear set this without invalidating, so a caller that polls
     * needsInvalidate must request the redraw.
     */
    private boolean dirty;

    /**
     * Stroke being written by the demo, -1 when no demo runs, and its partial outline.
     */
    private int demoIndex = -1;
    private Path demoPath;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One shared instance, so removeCallbacks(demoStep) can cancel whichever frame is pending.
     */
    private final Runnable demoStep = new Runnable() {
        @Override
        public void run() {
            nextDemoFrame();
        }
    };

    public interface Listener {
        void onStrokeTouch(MotionEvent motionEvent);

        void onClearRequested();

        void onWritingFinished();
    }

    public CZStrokeView(Context context) {
        this(context, null);
    }

    public CZStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the view keeps
                // getting the rest of the gesture and taps and long presses can be detected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mStrokeDataList != null) {
                    // Moves the tap into grid coordinates: with a 500 px wide view and strokeSize
                    // 400 the left offset is 50, so a tap at x = 130 reaches the selector as x =
                    // 80.
                    selector.onTouch(new Point((int) e.getX() - getLeftOffset(), (int) e.getY() - getTopOffset()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onClearRequested();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDemoSpeed(int demoSpeed) {
        // Values below 1 become 1, which also keeps the frame-delay division from dividing by
        // zero.
        this.demoSpeed = Math.max(1, demoSpeed);
    }

    /**
     * Higher sensitivity widens the touch tolerance around each stroke.
     */
    public void setWrtingSensivity(int sensitivity) {
        // Both selectors get the same level, so the demo stroke and user taps use one setting.
        selector.setLevel(sensitivity);
        demoSelector.setLevel(sensitivity);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Lays the character out at size pixels; every stroke starts unselected.
     */
    public void setCartoonInfo(CZCartoonInfo cartoonInfo, int size) {
        this.cartoonInfo = cartoonInfo;
        this.strokeSize = size;
        // The list is read from cartoonInfo for this size; it must be non-null, since isEmpty is
        // called on it next.
        mStrokeDataList = cartoonInfo.getCharData(size);
        // Selection is reset before new strokes are given; an empty list is never handed to the
        // selector.
        selector.reset();
        if (!mStrokeDataList.isEmpty()) {
            selector.setStrokes(mStrokeDataList);
        }
        dirty = true;
    }

    public boolean needsInvalidate() {
        return dirty;
    }

    /**
     * The strokes with their selection state; null until setCartoonInfo.
     */
    public List<CZStrokeCourse> getmStrokeDataList() {
        return mStrokeDataList;
    }

    /**
     * Stops the demo and drops the character.
     */
    public void clear() {
        // Cancels any pending demo frame first, so no frame runs against the dropped character.
        removeCallbacks(demoStep);
        demoIndex = -1;
        demoPath = null;
        if (cartoonInfo != null) {
            // Lets the old character release its cached strokes before the reference is dropped.
            cartoonInfo.clearStrokeCache();
        }
        cartoonInfo = null;
        mStrokeDataList = null;
        selector.reset();
        dirty = true;
    }

    /**
     * Unselects every stroke.
     */
    public void clearStrokes() {
        if (mStrokeDataList != null) {
            for (CZStrokeCourse stroke : mStrokeDataList) {
                // Only the flags on the shared list change; the selector's own state is left as it
                // is, which resetStrokes adds.
                stroke.isSelected = false;
            }
        }
        dirty = true;
        // Unlike clear, this redraws at once instead of leaving it to a needsInvalidate poll.
        invalidate();
    }

    /**
     * Unselects every stroke after an answer was checked.
     */
    public void resetStrokes() {
        selector.reset();
        clearStrokes();
    }

    /**
     * Selects or unselects the stroke at index in stroke order.
     */
    public void toggleStroke(int index) {
        if (mStrokeDataList != null) {
            // The index is passed on unchecked; it must lie within the current stroke list.
            selector.handleStrokeClick(index);
        }
    }

    /**
     * Writes the strokes one after another from the first; the listener hears onWritingFinished
     * after the last.
     */
    public void startDemo() {
        // Cancels a running demo so two frame chains never run at once.
        removeCallbacks(demoStep);
        if (mStrokeDataList == null || mStrokeDataList.isEmpty()) {
            return;
        }
        startDemoStroke(0);
        // The first frame runs on a later pass of the message loop, not inside this call.
        post(demoStep);
    }

    private void startDemoStroke(int index) {
        demoIndex = index;
        demoPath = null;
        // subList(index, index + 1) is a one-element view backed by mStrokeDataList; demoPath is
        // cleared first so the previous stroke's partial outline is not drawn in orange over the
        // new one.
        demoSelector.setStrokes(mStrokeDataList.subList(index, index + 1));
        demoSelector.reset();
    }

    private void nextDemoFrame() {
        // Guards against a frame that outlives clear() or the end of the demo.
        if (demoIndex < 0 || mStrokeDataList == null) {
            return;
        }
        // Advances the current stroke by one step using the selector's own progress value; the new
        // outline comes back through onDrawPath.
        demoSelector.drawPartial(demoSelector.drawProgress);
        if (demoSelector.reachedEnd) {
            // With three strokes the index goes 0, 1, 2; when stroke 2 ends, 2 + 1 < 3 fails and
            // the demo finishes.
            if (demoIndex + 1 < mStrokeDataList.size()) {
                startDemoStroke(demoIndex + 1);
            } else {
                demoSelector.finished = true;
                // Setting -1 makes onDraw paint every stroke in its normal colour, and
                // nextDemoFrame a no-op.
                demoIndex = -1;
                demoPath = null;
                invalidate();
                if (listener != null) {
                    listener.onWritingFinished();
                }
                // Returning here ends the chain, since no further frame is posted.
                return;
            }
        }
        invalidate();
        // After a move to the next stroke the chain still continues, so that stroke starts on the
        // following frame.
        postDelayed(demoStep, DEMO_FRAME_MS / demoSpeed);
    }

    @Override
    public void onDrawPath(Path path) {
        // Either selector may deliver a path, since both have this view as listener; the last one
        // given is drawn in orange by onDraw.
        demoPath = path;
    }

    @Override
    public void onStrokeChanged(CZStrokeCourse currentStroke) {
        dirty = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false lets the touch pass to other views, and the listener is not told
            // about it.
            return false;
        }
        if (listener != null) {
            // The listener sees every raw event, before and whether or not a gesture is
            // recognised.
            listener.onStrokeTouch(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame chain so nothing is posted to a detached view; the demo index is kept.
        removeCallbacks(demoStep);
        super.onDetachedFromWindow();
    }

    /**
     * A square as wide as the view may be, no higher than it may be.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With a width spec of exactly 600 and a height spec of at most 400 the view measures 600
        // by 400; with an unspecified height it measures 600 by 600.
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    private int getLeftOffset() {
        // Integer division; if strokeSize exceeds the view width the offset is negative and the
        // square overflows both sides equally.
        return (getWidth() - strokeSize) / 2;
    }

    private int getTopOffset() {
        return (getHeight() - strokeSize) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared at the start of every draw, even when nothing is drawn.
        dirty = false;
        if (strokeSize <= 0) {
            return;
        }
        canvas.save();
        // Drawing in grid coordinates matches the shifted points passed on tap, so hit-testing and
        // drawing agree.
        canvas.translate(getLeftOffset(), getTopOffset());
        CZStrokeKit.drawMiRect(canvas, new Rect(0, 0, strokeSize, strokeSize));
        if (mStrokeDataList != null) {
            for (int i = 0; i < mStrokeDataList.size(); i++) {
                CZStrokeCourse stroke = mStrokeDataList.get(i);
                // While a demo runs, strokes from the current one onward are light grey, and
                // earlier ones take their normal colour.
                if (demoIndex >= 0 && i >= demoIndex) {
                    // Not yet written by the demo.
                    strokePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
                } else {
                    // Selected strokes are blue and the others dark grey.
                    strokePaint.setColor(stroke.isSelected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x33, 0x33, 0x33));
                }
                CZStrokeKit.drawStroke(canvas, stroke, strokePaint);
            }
            // The partial outline is drawn last, in orange, over every stroke.
            if (demoPath != null) {
                strokePaint.setColor(Color.rgb(0xFF, 0x8F, 0x00));
                canvas.drawPath(demoPath, strokePaint);
            }
        }
        canvas.restore();
    }
}
