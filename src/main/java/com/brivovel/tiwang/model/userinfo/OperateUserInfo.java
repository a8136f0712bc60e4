/*
 * Pairs the boolean outcome of an operation with the UserInfo it concerns. Both start unset, as
 * false and null, until their setters run, and toString embeds UserInfo's own string form.
 */
package com.brivovel.tiwang.model.userinfo;

public class OperateUserInfo{
    private boolean operationRst;
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isOperationRst() {
        return operationRst;
    }

    public void setOperationRst(boolean operationRst) {
        this.operationRst = operationRst;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "OperateUserInfo{" +
                "operationRst=" + operationRst +
                ", userInfo=" + userInfo +
                '}';
    }
}
