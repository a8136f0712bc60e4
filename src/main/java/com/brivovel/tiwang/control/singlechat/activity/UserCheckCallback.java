/*
 * Only failures give feedback. Code 12001 shows a toast that the user cannot be found and may have
 * deregistered, and 12201 one that the user is muted. Other codes and every success stay silent.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import app.update.callback.ResponseCallback;

/**
 * 检测所聊天用户是否在服务端有效
 */
class UserCheckCallback implements ResponseCallback<Boolean> {
    final SMiChatActivity activity;

    UserCheckCallback(SMiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean isExist) {

    }

    @Override
    public void onFailed(String failCode, String message) {
        if (failCode.equals("12001")) {
            activity.toast("找不到该用户,请进入该用户信息页面查看用户是否已注销");
        } else if (failCode.equals("12201")) {
            activity.toast("用户已禁言，可能无法回复您消息");
        }
    }
}
