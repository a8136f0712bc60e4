/*
 * Handles the server's reply to a request for a character's stroke order. A non-empty result is
 * stored on the current level. It then does the same work as updateGame's local path: it plays the
 * stroke animation, then passes the level to the controller.
 */
package com.brivovel.tiwang.players.ogchaizi.activity;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.players.ogchaizi.model.BiShunHanZiInfo;

class BiShunInfoCallback implements ResponseCallback<BiShunHanZiInfo> {
    final ChaiZiGameActivity activity;
    final String zi;

    BiShunInfoCallback(ChaiZiGameActivity activity, String zi) {
        this.activity = activity;
        this.zi = zi;
    }

    @Override
    public void onSuccess(BiShunHanZiInfo hanZiInfo) {

        LogUtil.debug(activity.tag, "hanZiInfo=" + hanZiInfo);
        // An empty stroke order counts as a failure, because the level cannot be drawn without it,
        // so the activity is closed.
        if(hanZiInfo!=null && !TextUtils.isEmpty(hanZiInfo.getBiShun())) {
            activity.currentGame.setBiShun(hanZiInfo.getBiShun());

            activity.playStrokeAnimation();//播放笔顺动画
            activity.gameController.setChaiZi(activity.currentGame);

        }  else{
            activity.toast("第" + activity.level + "关"+zi+"字笔画请求失败，未返回笔顺信息");
            activity.finish();
        }
    }

    @Override
    public void onFailed(String s, String s1) {
        // A transport failure only logs and shows a toast with the error code. The activity stays
        // open.
        LogUtil.error(activity.tag, "failCode=" + s + ", message=" + s1);

        activity.toast("第" + activity.level + "关"+zi+"字笔画请求失败，错误码："+s);
    }
}
