/*
 * Carries one question's text, four answer choices, right answer and explanation, plus int
 * category, difficulty, grade and season values, and implements Serializable. getDetailActivityQa
 * copies the display fields into a new DetailActivityQA. getQuestionClearSpaceLine rewrites the
 * paragraph tags in the stored question before returning it. myAnswer, isCollected, courseEn and
 * courseCn are public and are written directly, since they have no setters.
 */
package com.brivovel.tiwang.zhengba.model;

import android.text.TextUtils;

import com.brivovel.tiwang.modelocal.qa.DetailActivityQA;

import java.io.Serializable;

public class QuestionInfo implements Serializable{
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private int categoryId;
    private int difficult;
    private String explain;
    private int gradeNum;
    private String question;
    private String questionId;
    private String rightAnswer;
    private int season;
    /**
     * Starts as "" rather than null, so getDetailActivityQa passes on an empty string when no
     * answer has been set.
     */
    public String myAnswer = "";
    public boolean isCollected;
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

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Builds a fresh DetailActivityQA on every call from the current field values. answerE is
     * always "", since there is no fifth choice here. categoryId, difficult, gradeNum and season
     * are not carried over.
     */
    public DetailActivityQA getDetailActivityQa(){
        DetailActivityQA detailActivityQa = new DetailActivityQA();
        detailActivityQa.setQuestionId(questionId);
        detailActivityQa.setQuestion(question);
        detailActivityQa.setAnswerA(answerA);
        detailActivityQa.setAnswerB(answerB);
        detailActivityQa.setAnswerC(answerC);
        detailActivityQa.setAnswerD(answerD);
        detailActivityQa.setAnswerE("");
        detailActivityQa.setExplain(explain);
        detailActivityQa.setRightAnswer(rightAnswer);
        detailActivityQa.setCollected(isCollected);
        detailActivityQa.setMyAnswer(myAnswer);
        detailActivityQa.setCourseEn(courseEn);
        detailActivityQa.setCourseCn(courseCn);
        return detailActivityQa;
    }

    public int getDifficult() {
        return difficult;
    }

    public String getExplain() {
        return explain;
    }

    public int getGradeNum() {
        return gradeNum;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Overwrites the question field itself, so later getQuestion and toString calls see the
     * converted text too. A null or empty question is returned unchanged. Example:
     * "<p>a</p><p></p><p>b</p>" first loses its empty pair to give "<p>a</p><p>b</p>". Then each
     * "<p>" and "</p>" becomes "<br>", giving "<br>a<br><br>b<br>".
     */
    public String getQuestionClearSpaceLine(){
        if(!TextUtils.isEmpty(question)){
            // Empty pairs must be removed first. If the other two replacements ran before this
            // one, each "<p></p>" would become "<br><br>" and add blank lines.
            if(question.contains("<p></p>"))
                question=question.replaceAll("<p></p>","");
            // replaceAll reads its first argument as a regular expression, but none of the three
            // tag patterns holds a metacharacter, so they match literally.
            if(question.contains("<p>"))
                question=question.replaceAll("<p>","<br>");
            if(question.contains("</p>"))
                question=question.replaceAll("</p>","<br>");
        }
        // A second call finds no tags left and returns the same text.
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public int getSeason() {
        return season;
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

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDifficult(int difficult) {
        this.difficult = difficult;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setGradeNum(int gradeNum) {
        this.gradeNum = gradeNum;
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

    public void setSeason(int season) {
        this.season = season;
    }

    @Override
    public String toString() {
        return "QuestionInfo{" +
                "answerA='" + answerA + '\'' +
                ", answerB='" + answerB + '\'' +
                ", answerC='" + answerC + '\'' +
                ", answerD='" + answerD + '\'' +
                ", categoryId=" + categoryId +
                ", difficult=" + difficult +
                ", explain='" + explain + '\'' +
                ", gradeNum=" + gradeNum +
                ", question='" + question + '\'' +
                ", questionId='" + questionId + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", season=" + season +
                ", myAnswer='" + myAnswer + '\'' +
                ", isCollected=" + isCollected +
                ", courseEn='" + courseEn + '\'' +
                ", courseCn='" + courseCn + '\'' +
                '}';
    }
}
