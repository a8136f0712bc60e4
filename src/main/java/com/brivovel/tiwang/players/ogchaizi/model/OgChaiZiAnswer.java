/*
 * One character the player can form from the puzzle's strokes: its text, pinyin, stroke data and a
 * found flag.
 */
package com.brivovel.tiwang.players.ogchaizi.model;

import java.util.Arrays;

public class OgChaiZiAnswer {

    public String zi;
    public String py;
    public Integer[][] strokes;
    /**
     * False until set; the field is public, so it can change without setIfFind.
     */
    public boolean ifFind;

    public String getPy() {
        return py;
    }

    public Integer[][] getStrokes() {
        return strokes;
    }

    public String getZi() {
        return zi;
    }

    public boolean isIfFind() {
        return ifFind;
    }

    public void setIfFind(boolean ifFind) {
        this.ifFind = ifFind;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setStrokes(Integer[][] strokes) {
        this.strokes = strokes;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    /**
     * Arrays.toString is applied to the outer array only, so each inner stroke array appears by
     * reference rather than by its values.
     */
    @Override
    public String toString() {
        return "OgChaiZiAnswer{" +
                "zi='" + zi + '\'' +
                ", py='" + py + '\'' +
                ", stroke=" + Arrays.toString(strokes) +
                ", ifFind=" + ifFind +
                '}';
    }
}
