/*
 * Reply handler for the user-record upload started by syncToServer. A success is ignored. A
 * failure sets the static dataChanged back to true, so SyncThread retries on its next cycle. The
 * persisted flag written by setDataChanged is not touched.
 */
package com.brivovel.tiwang.control.service;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;

import app.update.callback.ResponseCallback;

class UserInfoCallback implements ResponseCallback<OperateUserInfo> {
    final UserInfoService service;

    UserInfoCallback(UserInfoService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {

    }

    @Override
    public void onFailed(String failCode, String message) {
        UserInfoService.dataChanged = true;
    }
}
