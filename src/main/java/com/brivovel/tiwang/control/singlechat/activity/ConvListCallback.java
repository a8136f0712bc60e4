package com.brivovel.tiwang.control.singlechat.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.mimc.model.conv.MimcConv;
import com.brivovel.tiwang.mimc.MimcConvHelper;

import java.util.List;

class ConvListCallback implements ResponseCallback<List<MimcConv>> {
    final SMiConvListActivity activity;

    ConvListCallback(SMiConvListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MimcConv> data) {
        // Conversation types are reloaded (on the main thread: the answer comes on OkHttp's) only when
        // saveUnreadConvs returns more than 0. A failure leaves the list unchanged.
        if (MimcConvHelper.saveUnreadConvs(data) > 0) {
            activity.runOnUiThread(activity::loadConvTypes);
        }
    }

    @Override
    public void onFailed(String failCode, String message) {
        //异常暂时忽略
    }
}
