/*
 * Carries one login failure to the code that handles the result: its LoginFailType, the code and
 * message returned by the server or SDK, and a local text for the user. The fields are public and
 * mutable; toString is for logs.
 */
package com.brivovel.tiwang.wxlogin.model;

/**
 * 登录失败信息：失败类型、服务器错误码和信息、本地提示
 */
public class LoginFailModel {
    public LoginFailType failType;
    public String serverCode;
    public String serverMsg;
    public String myMsg;

    public LoginFailModel(LoginFailType failType, String serverCode, String serverMsg, String myMsg) {
        this.failType = failType;
        this.serverCode = serverCode;
        this.serverMsg = serverMsg;
        this.myMsg = myMsg;
    }

    @Override
    public String toString() {
        return "LoginFailModel{failType=" + failType + ", serverCode='" + serverCode + "', serverMsg='" + serverMsg + "', myMsg='" + myMsg + "'}";
    }
}
