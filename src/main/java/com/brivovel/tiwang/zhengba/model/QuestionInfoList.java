/*
 * Wraps the question list so it can be passed around as one Serializable object. Java
 * serialization also needs every QuestionInfo in the list to be Serializable. A null list prints
 * as null.
 */
package com.brivovel.tiwang.zhengba.model;

import java.io.Serializable;
import java.util.List;

/**
 * 争霸赛题目列表。
 */
public class QuestionInfoList implements Serializable {

    private List<QuestionInfo> questionInfoList;

    public List<QuestionInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    @Override
    public String toString() {
        return "QuestionInfoList{" +
                "questionInfoList=" + questionInfoList +
                '}';
    }
}
