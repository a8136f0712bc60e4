/*
 * Handles the server's reply to a clock-in request for GoldActivity. A successful operation stores
 * the result, redraws the clock-in view, syncs the returned user info, refreshes the gold text and
 * reports the gold earned. Otherwise it tells a day already clocked in apart from a plain failure,
 * and shows a toast for each case.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.qiandao.ClockResult;
import com.brivovel.tiwang.util2.UserGoldReportUtil;

class ClockInCallback implements ResponseCallback<ClockResult> {
    final GoldActivity activity;

    ClockInCallback(GoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ClockResult result) {
        if(result != null) {
            if(result.isOperationRst()) {
                this.activity.showToast("签到成功");
                // Stored before updateClockInView is called, the same order ClockInfoCallback
                // uses.
                this.activity.clockResult = result;
                this.activity.updateClockInView();
                UserInfoHelper.syncOperateUserInfo(result.getUserInfo(), true);
                this.activity.refreshGoldText();
                UserGoldReportUtil.addGold("赚金(签到)", result.getClockInfo().getGold());
            } else if(result.getClockInfo().isHasClockIn()) {
                this.activity.showToast("今天已签到，明天再来吧");
            } else {
                this.activity.showToast("签到失败，请检查网络后重试");
            }
        } else {
            this.activity.showToast("签到失败，请检查网络后重试");
        }

    }

    @Override
    public void onFailed(String code, String message) {
        // For a transport-level failure only the code is shown to the user, and the message
        // argument is ignored.
        this.activity.showToast("签到失败，错误码：" + code);
    }
}
