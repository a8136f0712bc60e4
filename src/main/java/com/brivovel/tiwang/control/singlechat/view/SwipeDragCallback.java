/*
 * ViewDragHelper callback for SwipeLayoutConv. It lets the surface view and the bottom view be
 * dragged and limits their positions, according to dragEdge, to the layout's padding origin plus
 * or minus dragRange. In PullOut mode the bottom view moves by the same delta as the surface. In
 * LayDown mode, dragging the bottom view puts it back in the area computed from the surface and
 * moves the surface instead. Every position change reports the surface's bounds and the drag to
 * the layout, and a release notifies the swipe listeners before processRelease decides where to
 * settle.
 */
package com.brivovel.tiwang.control.singlechat.view;

import android.graphics.Rect;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;

class SwipeDragCallback extends ViewDragHelper.Callback {

    final SwipeLayoutConv swipeLayout;

    SwipeDragCallback(SwipeLayoutConv swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // The surface is held to the drag axis. For Left with paddingLeft 0 and dragRange 200,
        // left 250 returns 200 and left -10 returns 0. Right mirrors this into [-200, 0], and Top
        // or Bottom pins it at paddingLeft.
        if (child == swipeLayout.getSurfaceView()) {
            switch (swipeLayout.dragEdge) {
                case Top:
                case Bottom:
                    return swipeLayout.getPaddingLeft();
                case Left:
                    if (left < swipeLayout.getPaddingLeft())
                        return swipeLayout.getPaddingLeft();
                    if (left > swipeLayout.getPaddingLeft() + swipeLayout.dragRange)
                        return swipeLayout.getPaddingLeft() + swipeLayout.dragRange;
                    break;
                case Right:
                    if (left > swipeLayout.getPaddingLeft())
                        return swipeLayout.getPaddingLeft();
                    if (left < swipeLayout.getPaddingLeft() - swipeLayout.dragRange)
                        return swipeLayout.getPaddingLeft() - swipeLayout.dragRange;
                    break;
            }
        } else if (child == swipeLayout.getBottomView()) {
            switch (swipeLayout.dragEdge) {
                case Top:
                case Bottom:
                    return swipeLayout.getPaddingLeft();
                case Left:
                    if (swipeLayout.showMode == SwipeLayoutConv.ShowMode.PullOut) {
                        if (left > swipeLayout.getPaddingLeft())
                            return swipeLayout.getPaddingLeft();
                    }
                    break;
                case Right:
                    if (swipeLayout.showMode == SwipeLayoutConv.ShowMode.PullOut) {
                        if (left < swipeLayout.getMeasuredWidth() - swipeLayout.dragRange)
                            return swipeLayout.getMeasuredWidth() - swipeLayout.dragRange;
                    }
                    break;
            }
        }

        return left;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Vertical mirror of the horizontal clamp. Top keeps the surface in [paddingTop,
        // paddingTop + dragRange], Bottom keeps it in [paddingTop - dragRange, paddingTop], and
        // Left or Right pins it at paddingTop.
        if (child == swipeLayout.getSurfaceView()) {
            switch (swipeLayout.dragEdge) {
                case Top:
                    if (top < swipeLayout.getPaddingTop()) {
                        return swipeLayout.getPaddingTop();
                    }
                    if (top > swipeLayout.getPaddingTop() + swipeLayout.dragRange)
                        return swipeLayout.getPaddingTop() + swipeLayout.dragRange;
                    break;
                case Bottom:
                    if (top < swipeLayout.getPaddingTop() - swipeLayout.dragRange) {
                        return swipeLayout.getPaddingTop() - swipeLayout.dragRange;
                    }
                    if (top > swipeLayout.getPaddingTop())
                        return swipeLayout.getPaddingTop();
                    break;
                case Left:
                case Right:
                    return swipeLayout.getPaddingTop();
            }
        } else {
            switch (swipeLayout.dragEdge) {
                case Top:
                    if (swipeLayout.showMode == SwipeLayoutConv.ShowMode.PullOut) {
                        if (top > swipeLayout.getPaddingTop())
                            return swipeLayout.getPaddingTop();
                    } else {
                        // In LayDown the surface is what actually moves, so the limit is tested on
                        // the surface's projected top, not on the bottom view's. For Bottom with
                        // paddingTop 0 and dragRange 150, a surface top of -140 and dy -20
                        // projects to -160 and returns -150.
                        if (swipeLayout.getSurfaceView().getTop() + dy < swipeLayout.getPaddingTop())
                            return swipeLayout.getPaddingTop();
                        if (swipeLayout.getSurfaceView().getTop() + dy > swipeLayout.getPaddingTop() + swipeLayout.dragRange)
                            return swipeLayout.getPaddingTop() + swipeLayout.dragRange;
                    }
                    break;
                case Bottom:
                    if (swipeLayout.showMode == SwipeLayoutConv.ShowMode.PullOut) {
                        if (top < swipeLayout.getMeasuredHeight() - swipeLayout.dragRange)
                            return swipeLayout.getMeasuredHeight() - swipeLayout.dragRange;
                    } else {
                        if (swipeLayout.getSurfaceView().getTop() + dy >= swipeLayout.getPaddingTop())
                            return swipeLayout.getPaddingTop();
                        if (swipeLayout.getSurfaceView().getTop() + dy <= swipeLayout.getPaddingTop() - swipeLayout.dragRange)
                            return swipeLayout.getPaddingTop() - swipeLayout.dragRange;
                    }
                    break;
                case Left:
                case Right:
                    return swipeLayout.getPaddingTop();
            }
        }
        return top;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // The same dragRange serves both axes. ViewDragHelper uses a positive range to treat a
        // child as movable on that axis.
        return swipeLayout.dragRange;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return swipeLayout.dragRange;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the surface and bottom views can be captured.
        return child == swipeLayout.getSurfaceView() || child == swipeLayout.getBottomView();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Read before any layout below, so in the LayDown bottom-drag case the bounds reported at
        // the end are the surface's position from before this move.
        int evLeft = swipeLayout.getSurfaceView().getLeft();
        int evRight = swipeLayout.getSurfaceView().getRight();
        int evTop = swipeLayout.getSurfaceView().getTop();
        int evBottom = swipeLayout.getSurfaceView().getBottom();

        if (changedView == swipeLayout.getSurfaceView()) {
            if (swipeLayout.showMode == SwipeLayoutConv.ShowMode.PullOut) {
                if (swipeLayout.dragEdge == SwipeLayoutConv.DragEdge.Left || swipeLayout.dragEdge == SwipeLayoutConv.DragEdge.Right) {
                    // PullOut keeps the bottom view attached to the surface along the drag axis.
                    swipeLayout.getBottomView().offsetLeftAndRight(dx);
                } else {
                    swipeLayout.getBottomView().offsetTopAndBottom(dy);
                }
            }
        } else if (changedView == swipeLayout.getBottomView()) {
            if (swipeLayout.showMode == SwipeLayoutConv.ShowMode.PullOut) {
                swipeLayout.getSurfaceView().offsetLeftAndRight(dx);
                swipeLayout.getSurfaceView().offsetTopAndBottom(dy);
            } else {
                // LayDown puts the bottom view back in place and moves the surface by the drag
                // delta. It only stops the surface from crossing the padding origin toward the
                // closed side: for Left with paddingLeft 0, surface left 30 and dx -50 give -20,
                // which becomes 0.
                Rect r = swipeLayout.computeBottomLayoutAreaViaSurface(swipeLayout.dragEdge);
                swipeLayout.getBottomView().layout(r.left, r.top, r.right, r.bottom);
                int newLeft = swipeLayout.getSurfaceView().getLeft() + dx;
                int newTop = swipeLayout.getSurfaceView().getTop() + dy;

                if (swipeLayout.dragEdge == SwipeLayoutConv.DragEdge.Left && newLeft < swipeLayout.getPaddingLeft()) {
                    newLeft = swipeLayout.getPaddingLeft();
                } else if (swipeLayout.dragEdge == SwipeLayoutConv.DragEdge.Right && newLeft > swipeLayout.getPaddingLeft()) {
                    newLeft = swipeLayout.getPaddingLeft();
                } else if (swipeLayout.dragEdge == SwipeLayoutConv.DragEdge.Top && newTop < swipeLayout.getPaddingTop()) {
                    newTop = swipeLayout.getPaddingTop();
                } else if (swipeLayout.dragEdge == SwipeLayoutConv.DragEdge.Bottom && newTop > swipeLayout.getPaddingTop()) {
                    newTop = swipeLayout.getPaddingTop();
                }

                // Sized from the layout's measured width and height, so the surface spans the
                // whole layout.
                swipeLayout.getSurfaceView().layout(newLeft,
                        newTop,
                        newLeft + swipeLayout.getMeasuredWidth(),
                        newTop + swipeLayout.getMeasuredHeight());
            }
        }

        swipeLayout.notifySurfaceBounds(evLeft, evTop, evRight, evBottom);
        swipeLayout.notifyDrag(evLeft, evTop, dx, dy);
        swipeLayout.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // Listeners hear about the release before processRelease starts settling the view.
        for (SwipeLayoutConv.SwipeListener listener : swipeLayout.swipeListeners) {
            listener.onSwipeReleased(swipeLayout, xvel, yvel);
        }

        if (releasedChild == swipeLayout.getSurfaceView()) {
            swipeLayout.processRelease(xvel, yvel);
        } else if (releasedChild == swipeLayout.getBottomView()) {
            // Both PullOut and LayDown call processRelease. A show mode other than these two gets
            // no settle from a bottom-view release.
            if (swipeLayout.getShowMode() == SwipeLayoutConv.ShowMode.PullOut) {
                swipeLayout.processRelease(xvel, yvel);
            } else if (swipeLayout.getShowMode() == SwipeLayoutConv.ShowMode.LayDown) {
                swipeLayout.processRelease(xvel, yvel);
            }
        }
        swipeLayout.invalidate();
    }
}
