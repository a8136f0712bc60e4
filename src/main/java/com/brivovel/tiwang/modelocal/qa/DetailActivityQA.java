/*
 * A serializable value holder for one multiple-choice question: up to five option texts, the
 * explanation, the correct answer, the user's chosen answer, a collected flag and two course
 * labels. Plain getters and setters expose the fields, and isRight compares the chosen answer with
 * the correct one. The record DAO reads these getters and the public collected field when it
 * writes a question into either of its tables.
 */
package com.brivovel.tiwang.modelocal.qa;

import android.text.TextUtils;

import java.io.Serializable;

public class DetailActivityQA implements Serializable {
    private String questionId;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    /**
     * Starts as an empty string rather than null, unlike options A to D, so a question with only
     * four options still returns a non-null fifth option.
     */
    private String answerE = "";
    private String explain;
    private String question;
    private String rightAnswer;
    /**
     * Empty by default, which means not answered yet; isRight treats that as wrong.
     */
    public String myAnswer = "";
    /**
     * Public and also set directly by the DAO's collect path just before saving, so the stored
     * isCollected column follows this value.
     */
    public boolean collected;
    public String courseEn;
    public String courseCn;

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

    public String getAnswerE() {
        return answerE;
    }

    public String getCourseCn() {
        return courseCn;
    }

    public String getCourseEn() {
        return courseEn;
    }

    public String getExplain() {
        return explain;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * True only when both answers are non-empty and equal as strings. For example, myAnswer "B"
     * with rightAnswer "B" gives true, while "b" against "B", or an empty myAnswer, gives false.
     */
    public boolean isRight() {
        return !TextUtils.isEmpty(myAnswer) && !TextUtils.isEmpty(rightAnswer) && myAnswer.equals(rightAnswer);
    }

    @Override
    public String toString() {
        return "DetailActivityQA{questionId='" + this.questionId + '\'' +
                ", answerA='" + this.answerA + '\'' +
                ", answerB='" + this.answerB + '\'' +
                ", answerC='" + this.answerC + '\'' +
                ", answerD='" + this.answerD + '\'' +
                ", answerE='" + this.answerE + '\'' +
                ", explain='" + this.explain + '\'' +
                ", question='" + this.question + '\'' +
                ", rightAnswer='" + this.rightAnswer + '\'' +
                ", myAnswer='" + this.myAnswer + '\'' +
                ", isCollected=" + this.collected +
                ", courseEn=" + this.courseEn +
                ", courseCn=" + this.courseCn +
                '}';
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

    public void setAnswerE(String answerE) {
        this.answerE = answerE;
    }

    public void setCourseCn(String courseCn) {
        this.courseCn = courseCn;
    }

    public void setCourseEn(String courseEn) {
        this.courseEn = courseEn;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
