/*
 * Handles the rank-list response for GoodWillRankActivity. A null response or a missing top list
 * shows the empty rank, and a usable response goes to applyRankResponse. On failure the code and
 * message are logged, a toast shows the text from ErrorCodes.formatError with a default message,
 * and the empty rank is shown too.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.response.RankListResponse;
import com.brivovel.tiwang.net.ErrorCodes;

class GoodWillRankCallback implements ResponseCallback<RankListResponse> {

    final GoodWillRankActivity activity;
    GoodWillRankCallback(GoodWillRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RankListResponse rankListResponse) {

        // Both null cases are grouped together, so applyRankResponse only ever gets a response
        // with a non-null top list.
        if (rankListResponse == null || rankListResponse.getTopList() == null) {

            this.activity.showEmptyRank();
        } else {

            this.activity.applyRankResponse(rankListResponse);
        }
    }

    @Override
    public void onFailed(String failCode, String message) {

        LogUtils.error(this.activity.tag, "getZhengBaRankList onWrong failCode=" + failCode + " message=" + message);

        String showMessage = ErrorCodes.formatError(failCode, message, "获取排行榜信息失败");
        ToastUtils.showLongToast(this.activity.activity, showMessage);
        this.activity.showEmptyRank();
    }
}
