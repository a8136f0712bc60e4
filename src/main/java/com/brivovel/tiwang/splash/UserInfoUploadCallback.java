/*
 * Handles the server's user record during startup, merging in local data that previously failed to
 * upload. It posts 102 in every outcome, so startup proceeds even when the request fails.
 */
package com.brivovel.tiwang.splash;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

/**
 * 获取服务器用户信息的回调
 */
class UserInfoUploadCallback implements ResponseCallback<UserInfo> {
    final SplashPresenter owner;

    UserInfoUploadCallback(SplashPresenter splashPresenter) {
        owner = splashPresenter;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        boolean hasDataDisUpload = SharedPrefUtil.getSharedBoolean("key_has_userinfo_unupload", false);
        LogUtils.debug(owner.simpleName + " updateUserInfo hasDataDisUpload=" + hasDataDisUpload);
        // Merging happens only when the pending-upload flag is set and a record came back. The
        // server record keeps its other fields but takes gold, game infos, other infos and update
        // key from the local copy. It is then sent with a null callback.
        if (hasDataDisUpload && userInfo != null) {
            //如果本地有未及时上传的用户信息，则在获取到服务器数据时，再次确认并完成上传一次
            UserInfo localUserInfo = UserInfoHelper.getUserInfo();
            if (localUserInfo != null) {
                userInfo.setGold(localUserInfo.getGold());
                userInfo.setGameInfos(localUserInfo.getGameInfos());
                userInfo.setOtherInfos(localUserInfo.getOtherInfos());
                userInfo.setUpdateKey(localUserInfo.getUpdateKey());
            }
            UserInfoHelper.updateServerUserInfo(userInfo, null);
        } else {
            //保存服务器返回的用户信息
            UserInfoHelper.updateOperateUserInfo(userInfo);
        }
        // Posted from both branches, including a null userInfo with no pending upload, which goes
        // to updateOperateUserInfo as is.
        owner.mainHandler.sendEmptyMessage(102);
    }

    @Override
    public void onFailed(String code, String msg) {
        owner.mainHandler.sendEmptyMessage(102);
    }
}
