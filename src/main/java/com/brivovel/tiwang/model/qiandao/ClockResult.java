/*
 * Bundles the outcome of a sign-in call: the ClockInfo for the day, a success flag and the
 * UserInfo, each set on its own through setters. Nothing here ties the three together, and until
 * they are set the flag reads false and both objects read null.
 */
package com.brivovel.tiwang.model.qiandao;

import com.brivovel.tiwang.model.userinfo.UserInfo;

// 签到结果
public class ClockResult {
    
    // 签到信息
    private ClockInfo clockInfo;
    
    // 操作结果:是否成功
    private boolean operationRst;
    
    // 用户信息
    private UserInfo userInfo;
    
    public ClockInfo getClockInfo() {
        return clockInfo;
    }
    
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    public boolean isOperationRst() {
        return operationRst;
    }
    
    public void setClockInfo(ClockInfo clockInfo) {
        this.clockInfo = clockInfo;
    }
    
    public void setOperationRst(boolean operationRst) {
        this.operationRst = operationRst;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    @Override
    public String toString() {
        // Builds the text from the nested objects' own toString results, and a null member prints
        // as null rather than throwing.
        return "ClockResult{" +
                "clockInfo=" + clockInfo +
                ", operationRst=" + operationRst +
                ", userInfo=" + userInfo +
                '}';
    }
}
