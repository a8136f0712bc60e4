/*
 * Chooses the toast after a refused comment's user reload: a mute reported by
 * UserInfoHelper.isInMute shows the mute toast, and anything else, a failed reload included, shows
 * a check-the-network toast. It reaches the activity through the submit callback's RecommentView.
 */
package com.brivovel.tiwang.circle.view;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

class RecommentUserInfoCallback implements ResponseCallback<UserInfo> {
    final RecommentSubmitCallback recomment;

    RecommentUserInfoCallback(RecommentSubmitCallback recomment) {
        this.recomment=recomment;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        if (UserInfoHelper.isInMute()) {
            UserInfoHelper.showMuteToast(recomment.recomment.activity);
        } else {
            ToastUtils.showShortToast(recomment.recomment.activity, "提交失败，请检查网络");
        }
    }

    @Override
    public void onFailed(String errCode, String msg) {
        ToastUtils.showShortToast(recomment.recomment.activity, "提交失败，请检查网络");
    }
}
