/*
 * Handles the subject list response for the settings screen: success records the request time in
 * the cache and binds the subjects with the forceRefresh flag given at construction; failure shows
 * the error view and hides the start button.
 */
package com.brivovel.tiwang.zhengba.activity;

import android.view.View;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.prefs.store.ZhengBaCache;
import com.brivovel.tiwang.zhengba.model.ZBAllSubject;

class SubjectListCallback implements ResponseCallback<ZBAllSubject>{
    final ZhengBaSetActivity activity;
    final boolean forceRefresh;
    SubjectListCallback(ZhengBaSetActivity activity, boolean forceRefresh){
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }
    @Override
    public void onSuccess(ZBAllSubject response) {
        // 本地存储
        ZhengBaCache.put("key_zb_last_req_sjname", System.currentTimeMillis());
        activity.bindSubjects(response, forceRefresh);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.tvError.setVisibility(View.VISIBLE);
        activity.btnBeginTest.setVisibility(View.GONE);
        // Offline, only a long toast appears and the error text keeps what it held; online, the
        // text gets the error code and a tap-to-retry hint.
        if(!DeviceUtil.isNetworkConnected(activity.activity)){
            ToastUtils.showLongToast(activity.activity, "网络未连接，请链接网络");
        } else {
            activity.tvError.setText("科目列表获取失败，错误码："+errorCode+"\n点击这行文字重新获取\n多次失败请在关于我们联系客服");
        }
    }
}
