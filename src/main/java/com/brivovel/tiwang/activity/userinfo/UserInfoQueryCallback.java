/*
 * Loads a user for KFAdminUserActivity: the result is passed through ServerUtil.desResultString,
 * parsed by Gson into UserInfo and stored before refreshViews runs.
 */
package com.brivovel.tiwang.activity.userinfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.CheckedCallback;
import com.brivovel.tiwang.server.server.ServerUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

class UserInfoQueryCallback extends CheckedCallback {
    final KFAdminUserActivity activity;

    UserInfoQueryCallback(KFAdminUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedOk(Call<ResponseBody> call, String result) throws JsonSyntaxException {
        String json = ServerUtil.desResultString(result);
        // There is no null check here, unlike UpdateUserInfoCallback: whatever Gson returns, null
        // included, replaces userInfo.
        this.activity.userInfo = (UserInfo)(new Gson()).fromJson(json, (new UserInfoTypeToken(this)).getType());
        this.activity.refreshViews();
    }
}
