/*
 * Gson TypeToken that lets UpdateUserInfoCallback deserialize its response into OperateUserInfo;
 * the owner field is only stored.
 */
package com.brivovel.tiwang.activity.userinfo;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

class OperateUserInfoTypeToken extends TypeToken<OperateUserInfo> {
    final UpdateUserInfoCallback owner;

    OperateUserInfoTypeToken(UpdateUserInfoCallback owner) {
        this.owner = owner;
    }
}
