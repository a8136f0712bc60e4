/*
 * Generic Serializable wrapper around a list of question items of type T; the setter stores the
 * given list reference and the getter returns that same reference, and the field is protected so
 * subclasses can reach it.
 */
package com.brivovel.tiwang.model.response;

import java.io.Serializable;
import java.util.List;

public class BQuestionList<T> implements Serializable {
    
    protected List<T> questionInfoList;
    
    public List<T> getQuestionInfoList() {
        return questionInfoList;
    }
    
    public void setQuestionInfoList(List<T> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }
    
    @Override
    public String toString() {
        // Relies on the list's own toString, printing null when no list is set.
        return "BQuestionList{" +
                "questionInfoList=" + questionInfoList +
                '}';
    }
}
