/*
 * Wraps a unit list and a question list as one Serializable object. Both lists have only getters,
 * so they hold whatever reflection set or stay null. Serializing the object also needs UnitInfo
 * and QuestionInfo to be Serializable.
 */
package com.brivovel.tiwang.zhengba.model;

import java.io.Serializable;
import java.util.List;

/**
 * 单元列表及其题目。
 */
public class UnitInfoList implements Serializable {

    private List<UnitInfo> unitInfoList;
    private List<QuestionInfo> questionInfoList;

    public List<UnitInfo> getUnitInfoList() {
        return unitInfoList;
    }

    public List<QuestionInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    @Override
    public String toString() {
        return "UnitInfoList{" +
                "unitInfoList=" + unitInfoList +
                ", questionInfoList=" + questionInfoList +
                '}';
    }
}
