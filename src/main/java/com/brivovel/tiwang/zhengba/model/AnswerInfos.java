/*
 * Holds a boolean flag, four int counters and a list of per-course QaCourseRight entries. These
 * are plain fields with getters, setters and no logic. The ints start at 0, the flag at false and
 * the list at null until set.
 */
package com.brivovel.tiwang.zhengba.model;

import java.util.List;

public class AnswerInfos {
    private boolean operationRst;
    private int rightNumber;
    private int totalCount;
    private int errorCount;
    private int errorNumber;
    /**
     * Stays null until setDetailList is called. Each entry carries its own course string with
     * count and errorCount, separate from the totals kept in this object.
     */
    private List<QaCourseRight> detailList;

    public List<QaCourseRight> getDetailList() {
        return detailList;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getRightNumber() {
        return rightNumber;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isOperationRst() {
        return operationRst;
    }

    public void setDetailList(List<QaCourseRight> detailList) {
        this.detailList = detailList;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setOperationRst(boolean operationRst) {
        this.operationRst = operationRst;
    }

    public void setRightNumber(int rightNumber) {
        this.rightNumber = rightNumber;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "AnswerInfos{" +
                "operationRst=" + operationRst +
                ", rightNumber=" + rightNumber +
                ", totalCount=" + totalCount +
                ", errorCount=" + errorCount +
                ", detailList=" + detailList +
                '}';
    }
}
