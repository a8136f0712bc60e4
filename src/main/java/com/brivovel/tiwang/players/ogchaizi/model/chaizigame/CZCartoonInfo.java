/*
 * Decodes packed stroke bytes into point outlines scaled to a font size. For each stroke it
 * derives two point sequences that start at the stroke's first point and run along either side.
 * The constructor only counts strokes. getStrokeList parses every stroke in order through the
 * shared cursor parsePosition and caches the lists by font size. getCharData wraps each cached
 * stroke in a new CZStrokeCourse numbered from 1, and clearStrokeCache empties the cached lists
 * themselves.
 */
package com.brivovel.tiwang.players.ogchaizi.model.chaizigame;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CZCartoonInfo {
    byte[] bytes;
    int m_strokeNum;
    int parsePosition;
    static final byte STROKE_END_FLAG = -1;
    static final int SMOOTH_SEGMENT = 4;
    /**
     * Stored coordinates use a 96-unit grid and are scaled by fontSize / 96, so 48 at font size
     * 192 becomes 96.
     */
    static final int BASE_FONT_SIZE = 96;
    Map<Integer, List<CZCharStroke>> strokeCache = new HashMap();

    public CZCartoonInfo(byte[] bytes) {
        this.bytes = bytes;

        // Counts strokes as runs of bytes, each ended by -1, and stops at a -1 that begins a run.
        // The data must therefore end with two -1 bytes; for example, [a, b, -1, c, d, -1, -1]
        // gives 2.
        int n = 0;
        while(this.bytes[n] !=-1) {
            while (this.bytes[n] != -1) {
                ++n;
            }
            ++n;
            ++m_strokeNum;
        }
    }

    private void addPointPair(List<Short> ptList, List<Point> posList, int s, List<Point> negList, int e) {
        int ps = ptList.get(s);
        int ps1 = ptList.get(s + 1);
        posList.add(new Point(ps, ps1));
        int pe = ptList.get(e);
        int pe1 = ptList.get(e + 1);
        negList.add(new Point(pe, pe1));
    }

    /**
     * Appends the points strictly between the last stored point and (x1, y1), about 4 units apart,
     * and leaves the endpoint to the caller. From (0,0) to (12,0) the distance is 12 and n is 3,
     * so (4,0) and (8,0) are added. Distances under 8 add nothing.
     */
    private void generateSmoothPoints(List<Short> ptList, short x1, short y1) {
        int size = ptList.size();
        short x0 = ptList.get(size - 2);
        short y0 = ptList.get(size - 1);
        int xStep = x1 - x0;
        int yStep = y1 - y0;
        int xyStep = (int) Math.sqrt(xStep * xStep + yStep * yStep);

        int n = xyStep / 4;

        for (int i = 1; i < n; ++i) {
            short x = (short) (x0 + (xStep * i / n));
            short y = (short) (y0 + (yStep * i / n));
            ptList.add(x);
            ptList.add(y);
        }

    }


    /**
     * Pairs points from both ends of the closed outline. pos steps forward from the second point
     * and neg steps backward from the last, one pair per step until they meet. As a result,
     * posList and negList follow the stroke's two sides from the shared start point.
     */
    private CZStrokeCourse getStrokeData(CZCharStroke stroke) {
        int pos;
        int neg;
        int ptSize = stroke.getPointList().size();
        CZStrokeCourse strokeCourse = new CZStrokeCourse();
        ArrayList<Point> posList = new ArrayList();
        ArrayList<Point> negList = new ArrayList();
        List<Short> ptList = stroke.getPointList();
        List<Integer> conrners = stroke.getSyncIndexList();
        int startX = ptList.get(0);
        int startY = ptList.get(1);
        posList.add(new Point(startX, startY));
        negList.add(new Point(startX, startY));
        int size = conrners.size();
        int p1 = 0;
        int p2 = 0;
        pos = 2;
        neg = ptSize - 2;

        if (size > 0) {
            p1 = 0;
            pos = 2;
            p2 = size - 1;
            neg = ptSize - 2;
        }

        int add = 2;
        int sub = 2;
        while (pos < neg) {
            // When the forward side reaches its next sync index, the backward side moves alone
            // until it reaches its next sync index from the back, so both sides arrive at matching
            // corners together. The next branch does the reverse.
            if (size > 0 && pos == conrners.get(p1) && p1 < size) {
                p1++;
                while (neg != conrners.get(p2)) {
                    addPointPair(ptList, posList, pos, negList, neg);
                    neg -= sub;
                }
                p2--;

            }
            else if (size > 0 && neg == conrners.get(p2) && p2 > 0) {
                p2--;

                while (pos != conrners.get(p1)) {
                    addPointPair(ptList, posList, pos, negList, neg);
                    pos += add;
                }
                p1++;
            }
            else {
                addPointPair(ptList, posList, pos, negList, neg);
                pos += add;
                neg -= sub;
            }
        }
        strokeCourse.posList = posList;
        strokeCourse.negList = negList;
        return strokeCourse;
    }

    private int getUnsigned7Bit(byte b) {
        return b & 127;
    }

    /**
     * Reads two bytes per point, starting at parsePosition, until it meets -1. A first byte with
     * its high bit clear is a plain point. A high bit in that point's second byte records a sync
     * index: the list index the point's x gets once smoothing has filled the gap to it.
     */
    private CZCharStroke parseSingleStroke(int wordPixSize) {
        int offset = parsePosition;
        CZCharStroke stroke = new CZCharStroke();
        List<Short> ptList = stroke.getPointList();
        int pos = offset;

        while (bytes[pos] != STROKE_END_FLAG) {
            short ptX;
            short ptY;
            if ((bytes[pos] & 128) == 0) {
                ptX = (short) (bytes[pos] * wordPixSize / BASE_FONT_SIZE);
                ptY = (short) (getUnsigned7Bit(bytes[pos + 1]) * wordPixSize / BASE_FONT_SIZE);
                if (ptList.size() > 0) {
                    generateSmoothPoints(ptList, ptX, ptY);
                }

                if ((bytes[pos + 1] & 128) != 0) {
                    stroke.addSyncIndex(ptList.size());
                }

            } else {
                // 最高位为1：与前后两点加权平均得到平滑点
                int pt1Y = (bytes[pos] & 127) * wordPixSize / BASE_FONT_SIZE;

                int pt1X = bytes[pos + 2] * wordPixSize / BASE_FONT_SIZE;
                int pt3Y = getUnsigned7Bit(bytes[pos + 1]) * wordPixSize / BASE_FONT_SIZE;
                int pt3X = getUnsigned7Bit(bytes[pos + 3]) * wordPixSize / BASE_FONT_SIZE;
                int pt0X = bytes[pos - 2] * wordPixSize / BASE_FONT_SIZE;
                int pt0Y = getUnsigned7Bit(bytes[pos - 1]) * wordPixSize / BASE_FONT_SIZE;


                // Addition binds tighter than >>, so this is the sum divided by 4: a 1:2:1 mean of
                // the previous point, this pair's 7-bit values and the next pair. For example, x
                // values 10, 20 and 30 give (10 + 40 + 30) >> 2 = 20.
                ptX = (short) (pt0X + pt1Y + pt1Y + pt1X >> 2);
                ptY = (short) (pt0Y + pt3Y + pt3Y + pt3X >> 2);
                generateSmoothPoints(ptList, ptX, ptY);
            }

            ptList.add(ptX);
            ptList.add(ptY);

            pos += 2;
        }

        // Fills the gap back to the first point, closing the outline.
        generateSmoothPoints(ptList, ptList.get(0), ptList.get(1));

        if (offset != pos) {
            // Moves the cursor past the -1: points in bytes 0 to 3 stop at pos 4, so the cursor
            // becomes 5.
            parsePosition += (pos + 1 - offset);
        }

        return stroke;
    }

    /**
     * The lists are cleared in place, so any list that getStrokeList returned earlier becomes
     * empty too, and the next call parses again.
     */
    public void clearStrokeCache() {
        for (Integer level : strokeCache.keySet()) {
            List<CZCharStroke> strokeList = this.strokeCache.get(level);

            for (CZCharStroke stroke : strokeList) {
                stroke.clear();
            }

            strokeList.clear();
        }

        strokeCache.clear();
    }

    public List<CZStrokeCourse> getCharData(int fontSize) {
        List<CZStrokeCourse> strokeDataList = new ArrayList();
        List<CZCharStroke> strokes = getStrokeList(fontSize);

        int index = 1;
        for (CZCharStroke stroke : strokes) {
            CZStrokeCourse strokeData = getStrokeData(stroke);
            strokeData.strokeIndex = index;
            strokeDataList.add(strokeData);
            ++index;
        }

        return strokeDataList;
    }

    public List<CZCharStroke> getStrokeList(int fontSize) {
        if (strokeCache.containsKey(fontSize)) {
            return strokeCache.get(fontSize);
        }

        parsePosition = 0;
        List<CZCharStroke> result = new ArrayList();
        int n = 0;
        while (n < m_strokeNum) {
            CZCharStroke stroke = parseSingleStroke(fontSize);
            result.add(stroke);
            ++n;
        }
        strokeCache.put(fontSize, result);
        return result;
    }

    public int getStrokeNum() {
        return m_strokeNum;
    }
}
