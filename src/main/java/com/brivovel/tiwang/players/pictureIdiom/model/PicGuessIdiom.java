/*
 * Holds one picture-guessing puzzle: a numeric id, a picture path and two answer strings. It only
 * stores values, with no checks in the setters, so strings stay null and the id 0 until set. It is
 * Serializable, so a puzzle can be passed whole between screens; toString prints all four fields.
 */
package com.brivovel.tiwang.players.pictureIdiom.model;

import java.io.Serializable;

/**
 * 看图猜成语的一题。
 */
public class PicGuessIdiom implements Serializable {

    private int id;
    private String path;
    private String answer1;
    private String answer2;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    @Override
    public String toString() {
        return "PicGuessIdiom{" +
                "id=" + id +
                ", path=" + path +
                ", answer1=" + answer1 +
                ", answer2=" + answer2 +
                '}';
    }
}
