/*
 * Mutable, serializable row of the practice tab's saved questions. It holds the question, its
 * options, answer and explanation, where it belongs in the course and school term, and the user's
 * own answer with its time and result. Questions made of several parts keep them in list.
 */
package com.brivovel.tiwang.crazyqa.model;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the practice tab's collect or qarecord table (CrazyCollectDao), text already decrypted.
 */
public class QaCollect implements Serializable {

    /**
     * Local row id, separate from qaId, which identifies the question itself.
     */
    private int dbId;
    private String qaId;
    private String question;
    /**
     * Extra file name or path attached to the question; stored as given.
     */
    private String extraFile;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String explanation;
    /**
     * The answer text compared against myAnswer by callers; this class does no checking.
     */
    private String rightAnswer;
    /**
     * String form that QuestionType.getQuestionType maps to a type, ignoring case.
     */
    private String questionType;
    /**
     * grade and semester place the question in the school year, next to the course keys courseEn
     * and courseCn.
     */
    private int grade;
    private int semester;
    private String courseEn;
    private String courseCn;
    /**
     * The user's answer, with time recording when it was given.
     */
    private String myAnswer;
    private long time;
    /**
     * Sub-questions; may be null for a question without parts.
     */
    private List<ListItemInfo> list;
    /**
     * Whether myAnswer was right, as set by the caller.
     */
    private boolean right;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getQaId() {
        return qaId;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getExtraFile() {
        return extraFile;
    }

    public void setExtraFile(String extraFile) {
        this.extraFile = extraFile;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSemester() {
        return semester;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public String getCourseEn() {
        return courseEn;
    }

    public void setCourseEn(String courseEn) {
        this.courseEn = courseEn;
    }

    public String getCourseCn() {
        return courseCn;
    }

    public void setCourseCn(String courseCn) {
        this.courseCn = courseCn;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ListItemInfo> getList() {
        return list;
    }

    public void setList(List<ListItemInfo> list) {
        this.list = list;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
