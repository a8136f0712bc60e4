/*
 * Receives one rank-list request for OtherGameRankActivity: a success hands the response to
 * applyRankResponse, and a failure is logged, shown as a long toast from ErrorCodes.formatError
 * with a fixed fallback text, then followed by showDefaultRank.
 */
package com.brivovel.tiwang.players.rank.activity;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.net.ErrorCodes;

/**
 * Shows the game's rank list; a failure shows a toast and the rows already there.
 */
class OtherGameRankCallback implements ResponseCallback<RankListResponse> {

    final OtherGameRankActivity activity;

    OtherGameRankCallback(OtherGameRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RankListResponse response) {
        activity.applyRankResponse(response);
    }

    @Override
    public void onFailed(String failCode, String message) {
        LogUtils.error("OtherGameRankActivity", "getOtherGameRankList onFailed failCode=" + failCode + " message=" + message);
        // The third argument is the fallback text that formatError is given with the code and
        // server message.
        ToastUtils.showLongToast(activity.activity, ErrorCodes.formatError(failCode, message, "获取排行榜信息失败"));
        activity.showDefaultRank();
    }
}
