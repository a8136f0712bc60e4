/*
 * Describes one split-character puzzle: the character, its id, level, pinyin, stroke count, a pass
 * count starting at 0, its stroke list and the answers to find. The answer list is shared, not
 * copied, because the setter stores the given list. The game listener replaces that list with the
 * game logic's list after every hint or stroke answer. The deduplicated and text-only forms are
 * recomputed through AnswerUtils on each call, so they follow later changes to the list.
 */
package com.brivovel.tiwang.players.ogchaizi.model;

import com.brivovel.tiwang.h.i.answers.AnswerUtils;

import java.util.List;

public class OgChaiZi {

    public String zi;

    public String id;

    public int level;

    public String pinyin;

    public int strokeNum;

    public int passnum = 0;

    public List<String> strokeList;

    public List<OgChaiZiAnswer> answerList;

    private String biShun;

    public OgChaiZi() {
    }

    public String getZi() {
        return zi;
    }

    public int getStrokeNum() {
        return strokeNum;
    }

    public List<OgChaiZiAnswer> getAnswerList() {
        return answerList;
    }

    /**
     * The game listener gives this form to the answer adapter, while currentGame keeps the full
     * list.
     */
    public List<OgChaiZiAnswer> getAnswerListNoRepeat() {
        return AnswerUtils.dedupeAnswers(answerList);
    }

    public List<String> getAnswerListTexts() {
        return AnswerUtils.extractZiList(answerList);
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getId() {
        return id;
    }

    public List<String> getStrokeList() {
        return strokeList;
    }

    public int getLevel() {
        return level;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStrokeList(List<String> strokeList) {
        this.strokeList = strokeList;
    }

    public void setAnswerList(List<OgChaiZiAnswer> answerList) {
        this.answerList = answerList;
    }

    public void setStrokeNum(int strokeNum) {
        this.strokeNum = strokeNum;
    }

    public void setBiShun(String biShun) {
        this.biShun = biShun;
    }

    public int getPassnum() {
        return passnum;
    }

    public void setPassnum(int passnum) {
        this.passnum = passnum;
    }

    public String getBiShun() {
        return biShun;
    }

    /**
     * biShun is private but is still printed, and answerList prints through each
     * OgChaiZiAnswer.toString.
     */
    @Override
    public String toString() {
        return "OgChaiZi{" +
                "zi='" + zi + '\'' +
                ", id='" + id + '\'' +
                ", level=" + level +
                ", pinyin='" + pinyin + '\'' +
                ", strokeNum=" + strokeNum +
                ", passnum=" + passnum +
                ", strokeList=" + strokeList +
                ", biShun='" + biShun + '\'' +
                ", answerList=" + answerList +
                '}';
    }
}
