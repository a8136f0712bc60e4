/*
 * Handles the season-rank reply for SeasonRankActivity. On success it stores the reply in
 * seasonRank, then sends a null reply or one without a top list to showEmptyRank and any other
 * reply to applySeasonRank. On failure it clears seasonRank, logs the code and message, shows a
 * formatted error toast with a fallback text about failing to load the leaderboard, and then shows
 * the empty state.
 */
package com.brivovel.tiwang.activity.season;

import android.content.Context;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.model.season.SeasonRank;
import com.brivovel.tiwang.net.ErrorCodes;

class SeasonRankCallback implements ResponseCallback<SeasonRank> {
    final SeasonRankActivity activity;

    SeasonRankCallback(SeasonRankActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onSuccess(SeasonRank seasonRank) {
        this.activity.seasonRank = seasonRank;
        if (seasonRank == null || seasonRank.getTopList() == null) {
            this.activity.showEmptyRank();
            return;
        }
        this.activity.applySeasonRank(seasonRank);
    }

    @Override
    public void onFailed(String failCode, String message) {
        this.activity.seasonRank = null;
        LogUtils.error(this.activity.tag, "getZhengBaRankList onWrong failCode=" + failCode + " message=" + message);
        ToastUtils.showLongToast((Context) this.activity.activity, ErrorCodes.formatError(failCode, message, "获取排行榜信息失败"));
        this.activity.showEmptyRank();
    }
}
