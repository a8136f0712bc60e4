/*
 * Plain data for one group of questions: the current group id, whether another group follows, the
 * question ids as a list of Integer, and the question type name as a string. It does no
 * validation.
 */
package com.brivovel.tiwang.crazyqa.model;

import java.util.List;

public class QAGroup {


    private int currentGroupId;

    private boolean hasNext;

    /**
     * setList stores the caller's list reference, so later changes the caller makes to that list
     * show through getList.
     */
    private List<Integer> list;

    private String questionType;


    public int getCurrentGroupId() {
        return currentGroupId;
    }

    public List<Integer> getList() {
        return list;
    }

    public String getQuestionType() {
        return questionType;
    }

    /**
     * False by default until setHasNext is called.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setCurrentGroupId(int currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    @Override
    public String toString() {
        return "QAGroup{" +
                "currentGroupId=" + currentGroupId +
                ", hasNext=" + hasNext +
                ", list=" + list +
                ", questionType='" + questionType + '\'' +
                '}';
    }
}
