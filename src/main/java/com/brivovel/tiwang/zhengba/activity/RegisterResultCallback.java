/*
 * After user registration, success requests the user's answer info, passing this callback so
 * AnswerInfoCallback can reach the settings activity; failure toasts the message as its error
 * code.
 */
package com.brivovel.tiwang.zhengba.activity;

import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

class RegisterResultCallback implements UserInfoHelper.RegisterCallBack{
    final ZhengBaSetActivity activity;RegisterResultCallback(ZhengBaSetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result, String message) {
        if(result){
            ServerUtil.reqUserAnswerInfos(new AnswerInfoCallback(this));
        }else {
            activity.toast("用户初始化失败，错误码："+message);
        }
    }
}
