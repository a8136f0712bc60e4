/*
 * Carries the result of an operation on a HeJi: a boolean outcome flag and the HeJiResult that
 * goes with it, each with a plain getter and setter; toString prints both.
 */
package com.brivovel.tiwang.circle.model.heji;

public class OperateHeJiInfo {

    private boolean operationRst;
    private HeJiResult heJiInfo;

    public HeJiResult getHeJiInfo() {
        return heJiInfo;
    }

    public boolean isOperationRst() {
        return operationRst;
    }

    public void setHeJiInfo(HeJiResult heJiInfo) {
        this.heJiInfo = heJiInfo;
    }

    public void setOperationRst(boolean operationRst) {
        this.operationRst = operationRst;
    }

    @Override
    public String toString() {
        return "OperateHeJiInfo{" +
                "operationRst=" + operationRst +
                ", heJiInfo=" + heJiInfo +
                '}';
    }
}
