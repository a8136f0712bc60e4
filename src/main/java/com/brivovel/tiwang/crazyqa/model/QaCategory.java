/*
 * Plain data for one question category: its number of groups, whether it has questions, and its
 * type name. CategoryLoadCallback passes lists of these to the fragment.
 */
package com.brivovel.tiwang.crazyqa.model;

public class QaCategory {

    private int groupNum;

    private boolean hasQuestion;

    private String questionType;

    /**
     * All three values are set here. The setters can change them later with no checks, so a
     * negative groupNum or a null type name is accepted.
     */
    public QaCategory(int groupNum, boolean hasQuestion, String questionType) {
        this.groupNum = groupNum;
        this.hasQuestion = hasQuestion;
        this.questionType = questionType;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public String getQuestionType() {
        return questionType;
    }

    public boolean isHasQuestion() {
        return hasQuestion;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setHasQuestion(boolean hasQuestion) {
        this.hasQuestion = hasQuestion;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    @Override
    public String toString() {
        return "QaCategory{" +
                "groupNum=" + groupNum +
                ", hasQuestion=" + hasQuestion +
                ", questionType='" + questionType + '\'' +
                '}';
    }
}
