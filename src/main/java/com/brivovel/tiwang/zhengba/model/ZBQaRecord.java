/*
 * Holds one question record: its questionId, text, four choices, right answer, explanation, chosen
 * answer, a collected flag, two course names, an int id and a long time. Each field is reachable
 * through a getter and a setter. Unlike QuestionInfo it has no grade, season, difficulty or
 * category fields, and it adds id and time. It implements Serializable.
 */
package com.brivovel.tiwang.zhengba.model;

import java.io.Serializable;

public class ZBQaRecord implements Serializable {
    private String questionId;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String rightAnswer;
    /**
     * Defaults to "" rather than null, so getMyAnswer returns an empty string until an answer is
     * set.
     */
    public String myAnswer = "";
    /**
     * isCollected, courseEn, courseCn, myAnswer and time are public and also have accessors, so
     * code can write them without going through the setters. The field isCollected pairs with the
     * methods isCollected() and setCollected.
     */
    public boolean isCollected;
    public String courseEn;
    public String courseCn;
    private String question;
    private String explain;

    /**
     * 答题时间
     */
    public long time;

    /**
     * Stays 0 until setId is called, and is separate from the String questionId.
     */
    private int id;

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

    public String getCourseCn() {
        return courseCn;
    }

    public String getCourseEn() {
        return courseEn;
    }

    public String getExplain() {
        return explain;
    }

    public int getId() {
        return id;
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

    /**
     * time is a long whose unit is not fixed by this class, and it stays 0 until setTime is
     * called.
     */
    public long getTime() {
        return time;
    }

    public boolean isCollected() {
        return isCollected;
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

    public void setCollected(boolean collected) {
        isCollected = collected;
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

    public void setId(int id) {
        this.id = id;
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

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Wraps id and time in quotes as if they were strings, even though both are numbers.
        return "ZBQaRecord{" +
                "id='" + id + '\'' +
                "questionId='" + questionId + '\'' +
                ", answerA='" + answerA + '\'' +
                ", answerB='" + answerB + '\'' +
                ", answerC='" + answerC + '\'' +
                ", answerD='" + answerD + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", myAnswer='" + myAnswer + '\'' +
                ", isCollected=" + isCollected +
                ", courseEn='" + courseEn + '\'' +
                ", courseCn='" + courseCn + '\'' +
                ", question='" + question + '\'' +
                ", explain='" + explain + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
