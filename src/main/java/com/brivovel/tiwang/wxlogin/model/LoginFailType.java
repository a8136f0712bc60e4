/*
 * Enumerates the login failure causes a LoginFailModel can carry. WXEntryActivity reports every
 * unsuccessful authorisation as UserCancel.
 */
package com.brivovel.tiwang.wxlogin.model;

/**
 * 微信/QQ登录失败的类型
 */
public enum LoginFailType {
    UserCancel,
    HasLoginNow,
    NetDisconnect,
    WXNotInstalled,
    WXServerEpt,
    WXLoginReqExcep,
    BINDWX_ERROR,
    GETUSERINFO_BYOPENID_ERROR,
    REFUSE_GETINFO_BYOPENID
}
