/*
 * Gson TypeToken giving UserInfoQueryCallback the UserInfo type to parse into; owner is only
 * stored.
 */
package com.brivovel.tiwang.activity.userinfo;

import com.google.gson.reflect.TypeToken;
import com.brivovel.tiwang.model.userinfo.UserInfo;

class UserInfoTypeToken extends TypeToken<UserInfo> {
    final UserInfoQueryCallback owner;

    UserInfoTypeToken(UserInfoQueryCallback owner) {
        this.owner = owner;
    }
}
