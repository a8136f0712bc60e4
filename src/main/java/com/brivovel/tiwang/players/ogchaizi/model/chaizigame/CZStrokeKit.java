/*
 * Static helpers for drawing character strokes on an Android Canvas. A stroke is given as two
 * parallel point lists, posList and negList, one per edge. These are joined into an outline,
 * averaged into a centre guide line, or filled only up to a point index. Other helpers draw a
 * square grid with dashed diagonals and centre lines, widen a bounding box to take in a point, and
 * test whether a point lies in a Rect.
 */
package com.brivovel.tiwang.players.ogchaizi.model.chaizigame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class CZStrokeKit {

	/**
	 * Widens the box in place, with start as the top-left corner and end as the bottom-right, so
	 * it contains keyPoint; e.g. start (10,10), end (20,20) and key (5,25) give start (5,10) and
	 * end (20,25).
	 */
	public static void checkBoundValue(Point start, Point end,
			Point keyPoint) {
		int x = keyPoint.x;
		int y = keyPoint.y;
		if (start.x > x) {
			start.x = x;
		}
		if (start.y > y) {
			start.y = y;
		}
		if (end.x < x) {
			end.x = x;
		}
		if (end.y < y) {
			end.y = y;
		}
	}

	/**
	 * Builds the outline of the first index points only: it walks posPoints forward, then
	 * negPoints backward. index must not exceed either list's size, or subList throws.
	 */
	public static Path createClosedStrokePath(ArrayList<Point> posPoints,
			ArrayList<Point> negPoints, int index) {
		Path path = new Path();
		if (index < 1) {
			return path;
		}
		path.setFillType(Path.FillType.EVEN_ODD);
		List<Point> subneg = negPoints.subList(0, index);
		List<Point> pts = new ArrayList<>(posPoints.subList(0, index));
		// Stopping at i > 0 leaves out negPoints[0], because the final lineTo closes back to
		// posPoints[0]; with index 3 the order is pos0, pos1, pos2, neg2, neg1, pos0.
		for (int i = subneg.size() - 1; i > 0; i--) {
			pts.add(subneg.get(i));
		}
		Point start = pts.get(0);
		path.moveTo(start.x, start.y);
		for (int i = 1; i < pts.size(); i++) {
			Point p = pts.get(i);
			path.lineTo(p.x, p.y);
		}
		path.lineTo(start.x, start.y);
		return path;
	}

	/**
	 * Pairs points by index, so pts2 needs at least as many points as pts1.
	 */
	private static ArrayList<Point> createGuideLine(ArrayList<Point> pts1,
			ArrayList<Point> pts2) {
		ArrayList<Point> pts = new ArrayList<>();
		int n = pts1.size();
		for (int i = 0; i < n; i++) {
			pts.add(getMidPoint(pts1.get(i), pts2.get(i)));
		}
		return pts;
	}

	/**
	 * Draws a polyline from idx0 to idx1 in either direction, returning null if idx0 is past the
	 * end; an idx1 past the end is clamped to the last point, and a non-null prePoint adds a
	 * leading joining segment.
	 */
	public static Path createPathByPoints(ArrayList<Point> pointsList, int idx0,
			int idx1, Point prePoint) {
		Path path = new Path();
		if (idx0 > pointsList.size() - 1) {
			return null;
		}
		if (idx1 > pointsList.size() - 1) {
			idx1 = pointsList.size() - 1;
		}
		int dir = idx0 < idx1 ? 1 : -1;
		Point p = pointsList.get(idx0);
		if (prePoint == null) {
			path.moveTo(p.x, p.y);
		} else {
			path.moveTo(prePoint.x, prePoint.y);
			path.lineTo(p.x, p.y);
		}
		// The break test comes after lineTo, so idx1 itself is drawn; e.g. idx0 0 and idx1 3 add
		// points 1, 2 and 3.
		for (int i = idx0 + dir;; i = i + dir) {
			p = pointsList.get(i);
			path.lineTo(p.x, p.y);
			if (dir > 0 && i >= idx1) {
				break;
			}
			if (dir < 0 && i <= idx1) {
				break;
			}
		}

		return path;
	}

	public static void drawGuideLine(Canvas canvas, CZStrokeCourse strokeData) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		ArrayList<Point> guidePoints = createGuideLine(strokeData.posList,
				strokeData.negList);
		// Skips the first two and last two midpoints; with 10 points it draws 2→3 through 6→7, and
		// fewer than 3 points make get(2) throw.
		Point pre = guidePoints.get(2);
		for (int i = 3; i < guidePoints.size() - 2; i++) {
			Point p = guidePoints.get(i);
			canvas.drawLine(pre.x, pre.y, p.x, p.y, paint);
			pre = p;
		}
	}

	public static void drawMiRect(Canvas canvas, Rect rect) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);

		canvas.drawRect(rect, paint);

		// Dashes are 5 px on and 5 px off, with phase 1.
		float intervals[] = new float[] { 5.0f, 5.0f, 5.0f, 5.0f };
		PathEffect effects = new DashPathEffect(intervals, 1);
		paint = new Paint();
		paint.setPathEffect(effects);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
		canvas.drawLine(rect.right, rect.top, rect.left, rect.bottom, paint);
		// Centre lines complete the grid with the diagonals; rect.width() / 2 is integer division
		// before widening to float.
		int y = rect.top + rect.height() / 2;
		float x = rect.left + rect.width() / 2;
		canvas.drawLine(x, rect.top, x, rect.bottom, paint);
		canvas.drawLine(rect.left, y, rect.right, y, paint);
	}

	/* 绘制笔划 */
	public static void drawStroke(Canvas canvas, CZStrokeCourse strokeData,Paint paint) {
		Path pth = new Path();
			
		// The second path starts at posList's last point and runs negList backward, so the two
		// edges meet at the stroke's end; an empty posList makes the first call return null.
		pth.addPath(createPathByPoints(strokeData.posList, 0,strokeData.posList.size() - 1, null));		
		pth.addPath(createPathByPoints(strokeData.negList,
				strokeData.negList.size() - 1, 0, strokeData.posList
				.get(strokeData.posList.size() - 1)));
		canvas.drawPath(pth, paint);
	}

	private static Point getMidPoint(Point pt1, Point pt2) {
		// Integer average, so odd sums truncate.
		return new Point((pt1.x + pt2.x) / 2, (pt1.y + pt2.y) / 2);
	}

	/**
	 * All four edges count as inside, including right and bottom.
	 */
	public static boolean ptInRect(Point pt, Rect rect) {
		return pt.x >= rect.left && pt.x <= rect.right && pt.y >= rect.top
				&& pt.y <= rect.bottom;
	}
}
