/*
 * Holds one quiz question with four option texts, a category number and two answer fields. It only
 * stores values: setters take any value without checks, so string fields stay null and int fields
 * stay 0 until set, and it is Serializable so it can be passed whole between screens or kept as a
 * stream.
 */
package com.brivovel.tiwang.players.baikeQA.model;

import java.io.Serializable;

/**
 * 百科题。
 */
public class QaBaiKe implements Serializable {

    private String id;
    private int cateId;
    private String questionName;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String rightAnswer;
    /**
     * An int kept apart from the string rightAnswer; both are stored and printed, and nothing here
     * relates one to the other.
     */
    private int right;

    public String getId() {
        return id;
    }

    public int getCateId() {
        return cateId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getAnswerA() {
        return answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public int getRight() {
        return right;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setRight(int right) {
        this.right = right;
    }

    @Override
    public String toString() {
        // Unset string fields print as "null", since concatenation turns null into that text.
        return "QaBaiKe{" +
                "id=" + id +
                ", cateId=" + cateId +
                ", questionName=" + questionName +
                ", answerA=" + answerA +
                ", answerB=" + answerB +
                ", answerC=" + answerC +
                ", answerD=" + answerD +
                ", rightAnswer=" + rightAnswer +
                ", right=" + right +
                '}';
    }
}
