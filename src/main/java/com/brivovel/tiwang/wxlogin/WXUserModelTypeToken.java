/*
 * Supplies Gson with the WXUserModel type that WXUserInfoHttpCallback.onResponse uses to parse the
 * WeChat reply.
 */
package com.brivovel.tiwang.wxlogin;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

class WXUserModelTypeToken extends TypeToken<WXUserModel> {
    final WXUserInfoHttpCallback httpCallback;

    WXUserModelTypeToken(WXUserInfoHttpCallback httpCallback) {
        this.httpCallback = httpCallback;
    }
}
