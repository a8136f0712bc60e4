/*
 * Handles the result of the head image upload started by CmuHeadImgPickCallback, reaching the
 * activity through it. The loading indicator is dismissed first on both the success and the
 * failure path.
 */
package com.brivovel.tiwang.community.activity;

import app.ntp.time.ToastUtils;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.OperateCmuInfo;

/** 头像上传结果回调。 */
class CmuHeadImgUploadCallback implements ResponseCallback<OperateCmuInfo> {
    final CmuHeadImgPickCallback parent;
    CmuHeadImgUploadCallback(CmuHeadImgPickCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onSuccess(OperateCmuInfo operateInfo) {
        parent.activity.dismissLoading();
        // 返回了社区信息时刷新页面，再根据操作结果提示
        if (operateInfo != null && operateInfo.getCommunityInfo() != null) {
            parent.activity.community = operateInfo.getCommunityInfo();
            parent.activity.refreshView();
        }
        if (operateInfo != null && operateInfo.isOperationRst()) {
            ToastUtils.showLongToast(parent.activity.activity, "头像更改成功");
        } else {
            ToastUtils.showLongToast(parent.activity.activity, "头像更改失败，请联系客服");
        }
    }
    @Override
    public void onFailed(String errorCode, String errorMsg) {
        parent.activity.dismissLoading();
        ToastUtils.showLongToast(parent.activity.activity, "头像修改异常,错误码:" + errorCode);
    }
}
