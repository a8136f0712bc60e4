/*
 * Receives the season-list reply for SeasonRullActivity: a successful list, possibly empty or
 * null, goes to showSeasons, and a failure becomes a toast carrying the server's error code and
 * message.
 */
package com.brivovel.tiwang.activity.season;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.season.Season;

import java.util.List;

class SeasonListCallback implements ResponseCallback<List<Season>> {
    final SeasonRullActivity activity;

    SeasonListCallback(SeasonRullActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onSuccess(List<Season> seasons) {
        this.activity.showSeasons(seasons);
    }

    @Override
    public void onFailed(String code, String message) {
        this.activity.toast("挑战信息获取失败，错误码：" + code + "  错误信息：" + message);
    }
}
