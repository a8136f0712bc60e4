/*
 * Handles the question-group response. QaGroupUtil picks random question ids for the stored course
 * id and type name, and a non-empty id string moves on to loadQaDetail. An empty result or a
 * failure dismisses the loading indicator, shows a toast and closes the activity.
 */
package com.brivovel.tiwang.crazyqa.activity;

import android.text.TextUtils;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.crazyqa.logic.QaGroupUtil;
import com.brivovel.tiwang.crazyqa.model.QAGroup;

class GroupLoadCallback implements ResponseCallback<QAGroup> {
    final CrazyQaActivity activity;
    final String courseId;
    final String typeName;

    GroupLoadCallback(CrazyQaActivity activity, String courseId, String typeName) {
        this.activity = activity;
        this.courseId = courseId;
        this.typeName = typeName;
    }

    @Override
    public void onSuccess(QAGroup groupList) {
        String qaIds = QaGroupUtil.getRandomIds(groupList, courseId, typeName);
        if (!TextUtils.isEmpty(qaIds)) {
            activity.loadQaDetail(qaIds);
        } else {
            activity.dismissLoading();
            activity.toast("题目id未获取到，请重试");
            activity.finish();
        }
    }

    @Override
    public void onFailed(String code, String reason) {
        activity.dismissLoading();
        activity.toast("题目id获取失败，错误码："+code);
        activity.finish();
    }
}
