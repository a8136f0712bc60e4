/*
 * Once a server message query succeeds and returns at least one message with a positive timestamp,
 * saves the time the query was made under the caller's key. It stores the request time, not any
 * message timestamp.
 */
package com.brivovel.tiwang.mimc;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.control.mimc.model.ServMsg;
import com.brivovel.tiwang.control.mimc.model.ServMsgDatas;

class MsgLatestTimeCallback implements ResponseCallback<ServMsgDatas> {

    final String key;
    final long requestTime;

    MsgLatestTimeCallback(String key, long requestTime) {
        this.key = key;
        this.requestTime = requestTime;
    }

    @Override
    public void onSuccess(ServMsgDatas messageDatas) {
        // Starts at zero, so a null or empty result, or all timestamps zero or less, saves
        // nothing.
        long latestTs = 0;
        if (messageDatas != null && !CollectionUtil.isEmpty(messageDatas.getMessages())) {
            for (ServMsg servimMessage : messageDatas.getMessages()) {
                if (servimMessage.getTs() > latestTs) {
                    latestTs = servimMessage.getTs();
                }
            }
        }
        if (latestTs > 0) {
            MimcSharedPUtil.saveLatestReqTime(key, requestTime);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
    }
}
