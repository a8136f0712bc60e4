/*
 * Answers one rank request of RankActivity for the rank type current when the callback was built.
 * Its cache slots are activity fields that this callback writes directly.
 */
package com.brivovel.tiwang.players.rank.activity;

import app.ntp.time.LogUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.RankType;
import com.brivovel.tiwang.model.response.RankListResponse;

/**
 * Keeps the answer in the cache slot of the rank type it was asked for, then shows it. A failure
 * clears that slot and shows the error code.
 */
class RankListCallback implements ResponseCallback<RankListResponse> {

    final RankActivity activity;
    private final RankType rankType;

    RankListCallback(RankActivity activity) {
        this.activity = activity;
        // Captured at construction, so a later change of activity.rankType cannot redirect this
        // answer to another slot.
        this.rankType = activity.rankType;
    }

    @Override
    public void onSuccess(RankListResponse response) {
        switch (rankType) {
            case DAY_EXP:
                activity.dayExpResponse = response;
                break;
            case WEEK_EXP:
                activity.weekExpResponse = response;
                break;
            case MONTH_EXP:
                activity.monthExpResponse = response;
                break;
            case ALL_EXP:
                activity.allExpResponse = response;
                break;
            case DAY_GOLD:
                activity.dayGoldResponse = response;
                break;
            case WEEK_GOLD:
                activity.weekGoldResponse = response;
                break;
            case MONTH_GOLD:
                activity.monthGoldResponse = response;
                break;
            case ALL_GOLD:
                activity.allGoldResponse = response;
                break;
            // Types other than these eight are not cached, but can still be shown below.
            default:
                break;
        }
        // An answer for a type the user has left is only cached, not shown.
        if (rankType == activity.rankType) {
            // If DAY_EXP was requested and the user moved to WEEK_GOLD before the reply, it is
            // kept in dayExpResponse only and nothing is redrawn.
            activity.onRankLoaded(response);
        }
    }

    @Override
    public void onFailed(String failCode, String message) {
        LogUtils.error("RankActivity", "getGlobalRankList onFailed failCode=" + failCode + " message=" + message);
        // The captured type is passed, so the failure affects the type that was asked for, not
        // whatever is shown now.
        activity.onRankLoadFailed(rankType, failCode);
    }
}
