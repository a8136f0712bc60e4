/*
 * Implements a swipe-to-reveal row on top of ViewDragHelper. onLayout takes the reveal distance
 * from the bottom view, places the surface at its closed position, and places the bottom view
 * either beside the surface (PullOut) or under it (LayDown). Touches go to the helper, which is
 * created with SwipeDragCallback; notifyDrag and processRelease are the package-level hooks for
 * drag and release. open and close animate through smoothSlideViewTo, with computeScroll driving
 * each frame, while dragRange and lastStatus are the state shared between these steps.
 */
package com.brivovel.tiwang.control.singlechat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表的左滑删除行：第一个子 View 是底层（删除按钮），最后一个是表层（会话内容）。
 * 拖动表层从 dragEdge 一侧露出底层，松手后按速度和位置打开或关闭。
 */
public class SwipeLayoutConv extends FrameLayout {

    public enum ShowMode {
        LayDown,
        PullOut
    }

    public enum DragEdge {
        Left,
        Right,
        Top,
        Bottom
    }

    public enum Status {
        Middle,
        Open,
        Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayoutConv layout);

        void onOpen(SwipeLayoutConv layout);

        void onStartClose(SwipeLayoutConv layout);

        void onClose(SwipeLayoutConv layout);

        void onMove(SwipeLayoutConv layout, float x, float y);

        void onUpdate(SwipeLayoutConv layout, int left, int top);

        default void onSwipeReleased(SwipeLayoutConv layout, float xvel, float yvel) {
        }
    }

    /**
     * Created once in the constructor with this layout as its parent; all dragging and settling
     * goes through it.
     */
    private final ViewDragHelper dragHelper;
    /**
     * Defaults to Right: the surface moves left to reveal the bottom view on the right.
     */
    DragEdge dragEdge = DragEdge.Right;
    ShowMode showMode = ShowMode.PullOut;
    /**
     * Set only in onLayout from the bottom view's measured size along the drag axis. It stays 0
     * until the first layout with a bottom view, so the open and closed positions coincide before
     * then.
     */
    int dragRange;
    final List<SwipeListener> swipeListeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    /**
     * Holds the previous status seen by notifyDrag, so the start, open and close events fire only
     * on transitions; it starts at Close.
     */
    private Status lastStatus = Status.Close;

    public SwipeLayoutConv(Context context) {
        this(context, null);
    }

    public SwipeLayoutConv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayoutConv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
    }

    /**
     * The last child is the surface, so it draws above the bottom view; a layout with a single
     * child has a surface and no bottom view.
     */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Needs at least two children. With fewer, touches are not intercepted and the row cannot be
     * swiped.
     */
    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** Replaces the listeners with this one. */
    public void setSwipeListener(SwipeListener listener) {
        swipeListeners.clear();
        if (listener != null) {
            swipeListeners.add(listener);
        }
    }

    /**
     * Each layout pass puts the surface at its closed position, then lays out the bottom view
     * relative to it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface == null) {
            return;
        }
        boolean horizontal = dragEdge == DragEdge.Left || dragEdge == DragEdge.Right;
        if (bottomView != null) {
            // Example: a 200 px wide delete button with DragEdge.Right gives dragRange 200.
            dragRange = horizontal ? bottomView.getMeasuredWidth() : bottomView.getMeasuredHeight();
        }
        Rect s = computeSurfaceLayoutArea(false);
        surface.layout(s.left, s.top, s.right, s.bottom);
        if (bottomView != null) {
            Rect b = showMode == ShowMode.PullOut ? computeBottomLayoutAreaViaSurface(dragEdge)
                    : computeBottomLayDown();
            bottomView.layout(b.left, b.top, b.right, b.bottom);
        }
    }

    /**
     * The rectangle is the padded content area; when open, it is shifted by dragRange toward the
     * revealing side. Example: Right, padding 0 and range 200 give left -200.
     */
    private Rect computeSurfaceLayoutArea(boolean open) {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        if (open) {
            if (dragEdge == DragEdge.Left) {
                l += dragRange;
            } else if (dragEdge == DragEdge.Right) {
                l -= dragRange;
            } else if (dragEdge == DragEdge.Top) {
                t += dragRange;
            } else {
                t -= dragRange;
            }
        }
        return new Rect(l, t, l + getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                t + getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
    }

    /**
     * The bottom view sits fixed inside the surface's closed area, aligned to the drag edge, so
     * the surface slides off it. Top uses the same top-left corner as Left.
     */
    private Rect computeBottomLayDown() {
        Rect s = computeSurfaceLayoutArea(false);
        View bottomView = getBottomView();
        int bw = bottomView.getMeasuredWidth();
        int bh = bottomView.getMeasuredHeight();
        switch (dragEdge) {
            case Left:
                return new Rect(s.left, s.top, s.left + bw, s.top + bh);
            case Right:
                return new Rect(s.right - bw, s.top, s.right, s.top + bh);
            case Top:
                return new Rect(s.left, s.top, s.left + bw, s.top + bh);
            default:
                return new Rect(s.left, s.bottom - bh, s.left + bw, s.bottom);
        }
    }

    /** Where the bottom view sits next to the surface's current position, on the drag edge. */
    Rect computeBottomLayoutAreaViaSurface(DragEdge edge) {
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        int sl = surface.getLeft();
        int st = surface.getTop();
        int sr = surface.getLeft() + surface.getMeasuredWidth();
        int sb = surface.getTop() + surface.getMeasuredHeight();
        int bw = bottomView.getMeasuredWidth();
        int bh = bottomView.getMeasuredHeight();
        switch (edge) {
            case Left:
                return new Rect(sl - bw, st, sl, st + bh);
            case Right:
                return new Rect(sr, st, sr + bw, st + bh);
            case Top:
                return new Rect(sl, st - bh, sl + bw, st);
            default:
                return new Rect(sl, sb, sl + bw, sb + bh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swipe turned off or no bottom view, the children keep their touches.
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        // Returns true so the rest of the gesture keeps arriving here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle animation one frame and asks for the next until the helper reports
        // it has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int l = surface.getLeft();
        int t = surface.getTop();
        // Closed is checked first, so with dragRange 0 the status reads Close. Example: Right,
        // range 200, padding 0: left 0 is Close, -200 is Open, -120 is Middle.
        if (l == getPaddingLeft() && t == getPaddingTop()) {
            return Status.Close;
        }
        Rect open = computeSurfaceLayoutArea(true);
        if (l == open.left && t == open.top) {
            return Status.Open;
        }
        return Status.Middle;
    }

    /**
     * Passes left and top as the move coordinates; right and bottom are not forwarded.
     */
    void notifySurfaceBounds(int left, int top, int right, int bottom) {
        for (SwipeListener listener : swipeListeners) {
            listener.onMove(this, left, top);
        }
    }

    /** Tells the listeners how far the surface is off its closed place, and when it starts or ends opening. */
    void notifyDrag(int surfaceLeft, int surfaceTop, int dx, int dy) {
        Status status = getOpenStatus();
        // Opening means moving toward the revealed side, for example dx below 0 for the Right
        // edge.
        boolean opening = (dragEdge == DragEdge.Right && dx < 0) || (dragEdge == DragEdge.Left && dx > 0)
                || (dragEdge == DragEdge.Bottom && dy < 0) || (dragEdge == DragEdge.Top && dy > 0);
        for (SwipeListener listener : swipeListeners) {
            // Start events fire only when the surface first leaves Open or Close, so one
            // continuous drag fires a single start event.
            if (status == Status.Middle && lastStatus != Status.Middle) {
                if (opening) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            }
            // The offsets are relative to the padded closed position, for example -120 while
            // partly open on the Right edge.
            listener.onUpdate(this, getSurfaceView().getLeft() - getPaddingLeft(), getSurfaceView().getTop() - getPaddingTop());
        }
        if (status != lastStatus) {
            for (SwipeListener listener : swipeListeners) {
                if (status == Status.Open) {
                    listener.onOpen(this);
                } else if (status == Status.Close) {
                    listener.onClose(this);
                }
            }
        }
        // Updated after all events, so the next call compares against this one.
        lastStatus = status;
    }

    /** Opens when flung towards open or dragged past half the range, else closes. */
    void processRelease(float xvel, float yvel) {
        // The sign is flipped for Right and Bottom so that a positive value always means toward
        // open. Example: Right with xvel -800 becomes 800 and opens.
        float vel = dragEdge == DragEdge.Left || dragEdge == DragEdge.Right ? xvel : yvel;
        if (dragEdge == DragEdge.Right || dragEdge == DragEdge.Bottom) {
            vel = -vel;
        }
        View surface = getSurfaceView();
        int offset = Math.abs(dragEdge == DragEdge.Left || dragEdge == DragEdge.Right
                ? surface.getLeft() - getPaddingLeft() : surface.getTop() - getPaddingTop());
        // A fling toward close closes even past halfway. With zero velocity and range 200, the
        // offset must exceed 100: 120 opens and 100 closes. Integer halving makes range 201 use
        // 100 as well.
        if (vel > 0 || (vel == 0 && offset > dragRange / 2)) {
            open();
        } else {
            close();
        }
    }

    public void open() {
        Rect r = computeSurfaceLayoutArea(true);
        // smoothSlideViewTo returns true when motion is needed; the invalidate then starts the
        // computeScroll loop.
        if (dragHelper.smoothSlideViewTo(getSurfaceView(), r.left, r.top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        // Slides the surface back to the padded origin, the position getOpenStatus reads as Close.
        if (dragHelper.smoothSlideViewTo(getSurfaceView(), getPaddingLeft(), getPaddingTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
