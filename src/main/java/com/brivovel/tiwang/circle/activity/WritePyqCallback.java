/*
 * Handles the server reply after WritePyqActivity submits a post with text and an image list. On a
 * true result, it clears the text, resets the image list to one ImageModel(true, null, null), and
 * records the send for SendMsgLimit. It also stores 0 under two PYQListActivity update keys,
 * counts daily use for low-level users and finishes the activity with a result. A false result
 * shows a failure toast and re-runs the privacy-permission check.
 */
package com.brivovel.tiwang.circle.activity;

import app.ntp.time.CollectionUtil;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.aumeng.UMUseFunction;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.HashMap;
import java.util.List;

class WritePyqCallback implements ResponseCallback<Boolean> {
    final WritePyqActivity activity;
    final String content;
    final List imageList;

    WritePyqCallback(WritePyqActivity activity, String content, List imageList) {
        this.activity = activity;
        this.content = content;
        this.imageList = imageList;
    }

    @Override
    public void onSuccess(Boolean result) {
        // isRefresh, dismissing the loading view and the usage event happen for both true and
        // false results.
        activity.isRefresh = true;
        activity.dismissLoading();
        UmengEventTracker.logPushFunctionUse(UMUseFunction.ARTICLE_PYQ_WRITE.getLabel(),0);
        if (result) {
            // The submitted text is kept in a static field that outlives this activity instance.
            WritePyqActivity.lastContent = this.content;
            activity.contentEdit.setText("");
            activity.imageModels.clear();
            activity.imageModels.add(activity.new ImageModel(true, null, null));
            activity.imageAdapter.notifyDataSetChanged();
            activity.toast("\u6587\u7ae0\u63d0\u4ea4\u6210\u529f");
            ImageFileUtil.clearCache();
            // Posts with no images record send type 2, and posts with images record type 3.
            if(CollectionUtil.isEmpty(this.imageList)){
                SendMsgLimit.recordSendTime(2);
            }else{
                SendMsgLimit.recordSendTime(3);
            }
            // Creates the shared static map if it is null before writing the NEW and MY keys.
            PYQListActivity.lastUpdateTimes = (PYQListActivity.lastUpdateTimes == null) ? new HashMap<>() : PYQListActivity.lastUpdateTimes ;
            PYQListActivity.lastUpdateTimes.put(SearchType.NEW.getTypeKey(), 0l);
            PYQListActivity.lastUpdateTimes.put(SearchType.MY.getTypeKey(), 0l);
            // Only users whose getAllLevel2 is below 3 get the daily counter raised by 1.
            if (UserInfoHelper.getAllLevel2() < 3) {
                DailyNumCacheUtil.addUsedNum("key_level1_pyqnum", 1, 60);
            }
            activity.finishWithResult();
        } else {
            activity.toast("\u63d0\u4ea4\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
            activity.checkPrivacyPermissions();
        }
    }

    @Override
    public void onFailed(String errorCode, String message) {
        // A failed request only dismisses loading; isRefresh is not set and no toast appears.
        activity.dismissLoading();
    }
}
