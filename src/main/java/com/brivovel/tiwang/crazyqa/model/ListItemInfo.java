/*
 * One sub-question inside a question: its text, four options, the right answer and an explanation,
 * all read-only.
 */
package com.brivovel.tiwang.crazyqa.model;

import java.io.Serializable;

/**
 * 题目里的一个小题。
 */
public class ListItemInfo implements Serializable {

    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    /**
     * Compared with nothing here; callers do the matching against the chosen option.
     */
    private String rightAnswer;
    private String explanation;

    public String getQuestion() {
        return question;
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

    public String getExplanation() {
        return explanation;
    }

    /**
     * Leaves out rightAnswer and explanation, so log output does not reveal the answer.
     */
    @Override
    public String toString() {
        return "ListItemInfo{" +
                "question=" + question +
                ", answerA=" + answerA +
                ", answerB=" + answerB +
                ", answerC=" + answerC +
                ", answerD=" + answerD +
                '}';
    }
}
