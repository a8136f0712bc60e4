/*
 * Generic, serializable server result for a group of questions: the item list and their shared
 * questionType string.
 */
package com.brivovel.tiwang.crazyqa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一组题目的详情。
 */
public class QuestionInfoResult<T> implements Serializable {

    /**
     * Items of type T, for example ListItemInfo.
     */
    private List<T> list;
    private String questionType;

    public List<T> getList() {
        return list;
    }

    public String getQuestionType() {
        return questionType;
    }

    @Override
    public String toString() {
        return "QuestionInfoResult{" +
                "list=" + list +
                ", questionType=" + questionType +
                '}';
    }
}
