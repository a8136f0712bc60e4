/*
 * Turns touches and clicks into stroke selections and draws a stroke progressively. setStrokes
 * must supply a non-empty list before other calls, since it also makes the first stroke
 * currentStroke. A touch goes through isTouchPointInStroke, which hit-tests every stroke and makes
 * the nearest hit currentStroke. onTouch and handleStrokeClick then flip that stroke's isSelected
 * through setStrokeSelected and report it via onStrokeChanged. setLevel sets both the touch
 * tolerance and the step that drawPartial uses to draw currentStroke up to a growing point index.
 */
package com.brivovel.tiwang.players.ogchaizi.view.chaizigame;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import app.ntp.time.LogUtil;

import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZStrokeCourse;
import com.brivovel.tiwang.players.ogchaizi.model.chaizigame.CZStrokeKit;

import java.util.ArrayList;
import java.util.List;

public class CZStrokeSelector {

    public static final String LOG_TAG = "CZStrokeView CZWritingKit ";
    private OnStrokeDrawListener drawListener;

    /**
     * Pixel margin around strokes for hit testing; it is 0 until setLevel is called, so only the
     * exact touch point is tested.
     */
    int hitTolerance = 0;
    /**
     * Number of outline points drawPartial advances per call; setLevel recalculates it.
     */
    int stepSize = 4;

    // 全部笔画和当前操作的笔画
    private List<CZStrokeCourse> strokes;
    private CZStrokeCourse currentStroke;

    /**
     * State cleared by reset: hitIndex is the list position of the last hit or clicked stroke,
     * drawProgress is index plus step from the last drawPartial, and reachedEnd records that
     * drawing passed the last point.
     */
    boolean hasPendingHit;
    int hitIndex;
    int drawProgress;
    boolean reachedEnd;
    boolean finished;

    // 命中检测时复用的 Region 和 Rect
    private final Region hitRegion = new Region();
    /**
     * Both objects are reused for every stroke tested, and setEmpty clears the previous stroke's
     * region before setPath.
     */
    private final Rect bounds = new Rect();

    public CZStrokeSelector(OnStrokeDrawListener listener) {
        this.drawListener = listener;
        reset();
    }

    /**
     * clickStrokeIndex is a position in the list, not a strokeIndex value, and an index outside
     * the list changes nothing. The stroke at that position becomes currentStroke and its
     * selection is flipped, the same toggle onTouch does after a hit.
     */
    public void handleStrokeClick(int clickStrokeIndex) {
        for (int index = 0; index < strokes.size(); index++) {
            CZStrokeCourse strokeCourse = strokes.get(index);
            if (index == clickStrokeIndex){
                LogUtil.debug(LOG_TAG + " handleClickStroke clickStrokeIndex =" + clickStrokeIndex + "___" + strokeCourse.strokeIndex + "  isSelected=" + strokeCourse.isSelected);
                hitIndex = index;
                currentStroke = strokeCourse;
                if (currentStroke.isSelected) {
                    // 取消选择这一笔
                    setStrokeSelected(currentStroke.strokeIndex, false);
                    drawListener.onStrokeChanged(currentStroke);
                } else {
                    setStrokeSelected(currentStroke.strokeIndex, true);
                    drawListener.onStrokeChanged(currentStroke);
                }
                break;
            }
        }
    }

    // ========== 简单包装类 ==========
    private static class HitStrokeInfo {
        /**
         * distance is the touch's shortest distance to this stroke's outline, used to choose among
         * overlapping hits.
         */
        CZStrokeCourse stroke;
        float distance;

        HitStrokeInfo(CZStrokeCourse stroke, float dist) {
            this.stroke = stroke;
            distance = dist;
        }
    }

    // ========== 计算点到笔画线段的最短距离 ==========
    private float minDistanceToPath(Point export, List<Point> outline) {
        // Treats consecutive outline points as segments and keeps the smallest segment distance.
        // The outline is not closed back to its first point. A one-point outline would return
        // Float.MAX_VALUE, which the caller avoids by skipping outlines with fewer than two
        // points.
        float minDist = Float.MAX_VALUE;
        Point prev = outline.get(0);
        for (int i = 1; i < outline.size(); i++) {
            Point curr = outline.get(i);
            float dist = pointToSegmentDistance(
                    export.x, export.y,
                    prev.x, prev.y, curr.x, curr.y
            );
            if (dist < minDist) minDist = dist;
            prev = curr;
        }
        return minDist;
    }

    // 判断用户点击点是否位于该笔画内部（含容差）。 单击是否点中某个笔画
    public boolean isTouchPointInStroke(Point touchPoint) {
        LogUtil.debug( LOG_TAG + " isTouchPointInStroke touchPoint x=" + touchPoint.x +"  y=" + touchPoint.y);
        // A hit also sets currentStroke and hitIndex; a miss or a missing or empty stroke list
        // leaves them as they were.
        if (strokes == null || strokes.isEmpty()) return false;

        // The tolerance shifts the center point in eight directions: with tolerance 20 and a touch
        // at (100, 50), nine points from (80, 30) to (120, 70) are sampled (corners, edge
        // midpoints and center).
        int tolerance = hitTolerance;
        // 中心 + 4向 + 4个对角（9点）
        int[][] offsets = {
                {0, 0},
                {-tolerance, 0},
                {tolerance, 0},
                {0, -tolerance},
                {0, tolerance},
                {-tolerance, -tolerance}, // 左上
                {tolerance, tolerance},   // 右下
                {-tolerance, tolerance},  // 左下
                {tolerance, -tolerance}   // 右上
        };

        List<HitStrokeInfo> hits = new ArrayList<>();

        for (int i = 0; i < strokes.size(); i++) {
            CZStrokeCourse stroke = strokes.get(i);
            ArrayList<Point> outline = stroke.posList;
            ArrayList<Point> inner = stroke.negList;
            // Strokes lacking either point list, or with fewer than two outline points, cannot
            // form a segment or path and are skipped.
            if (outline == null || inner == null || outline.size() < 2) {
                continue;
            }

            // === 1. 快速包围盒剔除（优化性能） ===
            int strokeMinX = Integer.MAX_VALUE, strokeMinY = Integer.MAX_VALUE;
            int strokeMaxX = Integer.MIN_VALUE, strokeMaxY = Integer.MIN_VALUE;
            for (Point p : outline) {
                strokeMinX = Math.min(strokeMinX, p.x);
                strokeMinY = Math.min(strokeMinY, p.y);
                strokeMaxX = Math.max(strokeMaxX, p.x);
                strokeMaxY = Math.max(strokeMaxY, p.y);
            }
            for (Point p : inner) {
                strokeMinX = Math.min(strokeMinX, p.x);
                strokeMinY = Math.min(strokeMinY, p.y);
                strokeMaxX = Math.max(strokeMaxX, p.x);
                strokeMaxY = Math.max(strokeMaxY, p.y);
            }

            // The box covers both outline and inner points plus the tolerance; RectF.contains
            // excludes the right and bottom edges.
            RectF expandedBounds = new RectF(
                    strokeMinX - tolerance, strokeMinY - tolerance,
                    strokeMaxX + tolerance, strokeMaxY + tolerance
            );
            if (!expandedBounds.contains(touchPoint.x, touchPoint.y)) {
                continue; // 点不在扩展包围盒内，跳过
            }

            // === 2. 构建笔画 Path ===
            Path fullStrokePath = CZStrokeKit.createClosedStrokePath(outline, inner, outline.size() - 1);

            // 获取完整 bounding box，用于 Region 裁剪
            RectF strokeBounds = new RectF();
            fullStrokePath.computeBounds(strokeBounds, true);
            strokeBounds.roundOut(bounds); // bounds 是 Rect 类型

            // 初始化 Region（关键！）
            hitRegion.setEmpty();
            // setPath needs a clip region, and using the path's rounded-out bounds keeps the whole
            // filled stroke inside it.
            hitRegion.setPath(fullStrokePath, new Region(bounds));

            // === 3. 用 Region 快速测试容差点 ===
            boolean isHit = false;
            for (int[] offset : offsets) {
                int px = touchPoint.x + offset[0];
                int py = touchPoint.y + offset[1];
                if (hitRegion.contains(px, py)) {
                    isHit = true;
                    break;
                }
            }

            // Path 用完后清理
            fullStrokePath.rewind();

            if (!isHit) continue;

            // === 4. 计算最短距离（仅用于多笔画重叠时选择最近）===
            float minDist = minDistanceToPath(touchPoint, outline);
            // minDist是当前点击点到笔画轮廓（outline）线段的最小距离
            hits.add(new HitStrokeInfo(stroke, minDist));
        }

        // === 5. 处理命中结果 ===
        if (hits.isEmpty()) {
            LogUtil.debug( LOG_TAG + " isTouchPointInStroke return false, no stroke hit");
            return false;
        }

        // 选择距离最小的笔画
        HitStrokeInfo closest = hits.get(0);
        // Strict < keeps the earlier stroke in list order when two hits have equal distance.
        for (HitStrokeInfo info : hits) {
            if (info.distance < closest.distance) {
                closest = info;
            }
        }

        currentStroke = closest.stroke;
        hitIndex = strokes.indexOf(currentStroke);
        LogUtil.debug( LOG_TAG + " isTouchPointInStroke hit strokeIndex=" + hitIndex + "  minDist=" + closest.distance);
        return true;
    }
    /**
     * Both values grow with level: level 0 gives tolerance 10 and step 4, level 3 gives 40 and 8
     * (integer division 3 / 2 = 1), level 9 gives 100 and 20.
     */
    public void setLevel(int level) {
        // 使用线性方程
        hitTolerance = (level + 1) * 10; // 0 ---> 10,   1 ---> 20  2 ---> 30  ... 9 ---> 100
        stepSize = (level / 2 + 1) * 4;
    }

    // 点到线段最短距离
    private float pointToSegmentDistance(int px, int py, int x1, int y1, int x2, int y2) {
        // Projects the point onto the segment and clamps t to [0, 1] so the nearest point stays on
        // the segment; segments with squared length under 1e-4 are treated as the point (x1, y1).
        // Example: segment (0,0)-(10,0) and point (5,3) give t 0.5 and distance 3; point (15,4)
        // gives t 1 and distance hypot(5,4), about 6.4.
        float dx = x2 - x1, dy = y2 - y1;
        float lenSq = dx * dx + dy * dy;
        if (lenSq < 1e-4f) return (float) Math.hypot(px - x1, py - y1);
        float t = Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / lenSq));
        return (float) Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
    }

    // 处理用户触摸事件，切换点中笔画的选中状态
    public void onTouch(Point export) {
        // drawProgress restarts at 0 on every touch, whether or not a stroke is hit.
        drawProgress = 0;
        if(isTouchPointInStroke(export)) {
            if (currentStroke.isSelected) {
                // 取消选择这一笔
                setStrokeSelected(currentStroke.strokeIndex, false);
                drawListener.onStrokeChanged(currentStroke);
            } else {
                setStrokeSelected(currentStroke.strokeIndex, true);
                drawListener.onStrokeChanged(currentStroke);
            }
        }
    }

    /**
     * Matches by strokeIndex value, not list position, and changes only the first match;
     * currentStroke is also set when its strokeIndex matches, covering the case where it is a
     * different object from the list entry.
     */
    private void setStrokeSelected(int handleIndex, boolean isSelected){
        for (int i = 0; i < strokes.size(); i++) {
            CZStrokeCourse _info = strokes.get(i);
            if (_info.strokeIndex == handleIndex){
                strokes.get(i).isSelected = isSelected;

                if (currentStroke.strokeIndex == handleIndex){
                    currentStroke.isSelected = isSelected;
                }
                break;
            }
        }
    }

    public void setDrawListener(OnStrokeDrawListener listener) {
        this.drawListener = listener;
    }

    /**
     * The list is kept by reference, so selection changes are written into the caller's
     * CZStrokeCourse objects; it must hold at least one stroke, since the first becomes
     * currentStroke.
     */
    public void setStrokes(List<CZStrokeCourse> strokes) {
        this.strokes = strokes;
        this.currentStroke = this.strokes.get(0);
    }

    /**
     * Builds a closed path of currentStroke up to point index + stepSize, clamped to the last
     * point. With 20 points and stepSize 8, index 8 draws to 16. Index 16 draws to 19, sets
     * reachedEnd and leaves drawProgress at 24. The path reaches the listener only when one is
     * set, but progress still advances.
     */
    public void drawPartial(int index) {
        CZStrokeCourse strokeCourse = currentStroke;
        ArrayList<Point> posList = strokeCourse.posList;
        ArrayList<Point> negList = strokeCourse.negList;

        int endIndex = index + stepSize;
        if (endIndex > posList.size() - 1) {// 超过终点则截止到最后一个点
            endIndex = posList.size() - 1;
        }

        Path strokePath = CZStrokeKit.createClosedStrokePath(posList, negList, endIndex);
        if (drawListener != null) {
            drawListener.onDrawPath(strokePath);
        }

        if ((index + stepSize) > posList.size() - 1) {
            reachedEnd = true;
        }
        drawProgress = index + stepSize;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Clears hit and drawing state only; strokes, currentStroke, hitTolerance and stepSize keep
     * their values.
     */
    public void reset() {
        hasPendingHit = false;
        hitIndex = 0;
        drawProgress = 0;
        reachedEnd = false;
        finished = false;
    }

    public interface OnStrokeDrawListener {
        void onDrawPath(Path path);
        /**
         * 笔画选中状态变化时回调
         * @param currentStroke 状态发生变化的笔画
         */
        void onStrokeChanged(CZStrokeCourse currentStroke);
    }
}
