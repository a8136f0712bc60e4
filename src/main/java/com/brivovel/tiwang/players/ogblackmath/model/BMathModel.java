/*
 * Holds one question for the number-answer quiz as plain fields with getter and setter pairs. The
 * fields are public and the accessors read and write the same values, so code may use either
 * route. qatype chooses between typed input, the default, and multiple choice with options A to D.
 */
package com.brivovel.tiwang.players.ogblackmath.model;

public class BMathModel {

    /**
     * index is stored separately from id, and nothing in this class ties the two together.
     */
    public int id, index;
    public String content, image, anwserA, anwserB, anwserC, anwserD, tips, subject;
    /**
     * Numeric answer kept as a double; rightAnwser holds a separate string answer, and this class
     * does not keep the two in step.
     */
    public double anwser;
    public String rightAnwser;
    public static final int TYPE_INPUT = 1; //直接输入方式
    public static final int TYPE_CHOICE = 2;    //选择题方式
    /**
     * New instances start as TYPE_INPUT; only 1 and 2 have constants here, and setQatype accepts
     * any int.
     */
    public int qatype = TYPE_INPUT;    // 数据类型 1=输入  2=选择题


    /**
     * Accessor names spell answer while the fields keep the anwser spelling.
     */
    public double getAnswer() {
        return anwser;
    }

    public String getAnswerA() {
        return anwserA;
    }

    public String getAnswerB() {
        return anwserB;
    }

    public String getAnswerC() {
        return anwserC;
    }

    public String getAnswerD() {
        return anwserD;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public int getQatype() {
        return qatype;
    }

    public String getRightAnswer() {
        return rightAnwser;
    }

    public String getSubject() {
        return subject;
    }

    public String getTips() {
        return tips;
    }

    public void setAnswer(double anwser) {
        this.anwser = anwser;
    }

    public void setAnswerA(String anwserA) {
        this.anwserA = anwserA;
    }

    public void setAnswerB(String anwserB) {
        this.anwserB = anwserB;
    }

    public void setAnswerC(String anwserC) {
        this.anwserC = anwserC;
    }

    public void setAnswerD(String anwserD) {
        this.anwserD = anwserD;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setQatype(int qatype) {
        this.qatype = qatype;
    }

    public void setRightAnswer(String rightAnwser) {
        this.rightAnwser = rightAnwser;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all thirteen fields for logging; null strings print as null.
        return "BMathModel{" +
                "id=" + id +
                "anwser=" + anwser +
                "rightAnwser=" + rightAnwser +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", subject='" + subject + '\'' +
                ", tips='" + tips + '\'' +
                ", index=" + index +
                ", qatype=" + qatype +
                ", anwserA='" + anwserA + '\'' +
                ", anwserB='" + anwserB + '\'' +
                ", anwserC='" + anwserC + '\'' +
                ", anwserD='" + anwserD + '\'' +
                '}';
    }
}
