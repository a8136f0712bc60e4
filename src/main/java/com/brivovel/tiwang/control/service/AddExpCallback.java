/*
 * Handles the server's answer to one experience submission made by UserInfoService.flushCachedExp.
 * When the answer carries user data, the server's exp, needExp and level overwrite the local user
 * record, which is saved, reread and logged through ErrorReportUtil. When the answer carries no
 * user data, the local record stays as it is and the lost amount is logged. A null answer or a
 * false isOperationRst also shows a long toast about the daily experience limit. A request failure
 * puts the submitted amount back into the pending cache, so SyncThread sends it again on a later
 * cycle.
 */
package com.brivovel.tiwang.control.service;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.ErrorReportUtil;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import app.update.callback.ResponseCallback;

class AddExpCallback implements ResponseCallback<OperateUserInfo> {
    /**
     * The amount sent in this request. onFailed needs it because flushCachedExp has already
     * emptied the cache before sending.
     */
    final int expToSubmit;

    AddExpCallback(int expToSubmit) {
        this.expToSubmit = expToSubmit;
    }

    @Override
    public void onSuccess(OperateUserInfo operateUserInfo) {
        LogUtils.error(UserInfoService.TAG + " postAddExp  onSuccess operateUserInfo =" + operateUserInfo);
        //同步后 更新本地数据
        if (operateUserInfo != null && operateUserInfo.getUserInfo() != null) {
            // The local record is overwritten from the server whether this is true or false. The
            // flag only picks which log line is written.
            final boolean dataDirty = operateUserInfo.isOperationRst();
            UserInfo local = UserInfoHelper.getUserInfo();
            //以服务端数据更新本地经验
                UserInfo server = operateUserInfo.getUserInfo();
                local.setExp(server.getExp());
                local.setNeedExp(server.getNeedExp());
                local.setLevel(server.getLevel());

            UserInfoHelper.saveUserInfo(local, false);
            // The record is read again after saving, so the logged exp and allExp come from the
            // store rather than from the object just edited.
            local = UserInfoHelper.getUserInfo();//更新本地数据后 重新加载

            if (!dataDirty) {
                String rst = "****提交失【败】并更新本地 等待提交Exp：" + UserInfoService.getCachedAddExp()
                        + " userExp：" + local.getExp()
                        + " userAllExp：" + local.getAllExp()
                        + "  operateUserInfo=" + operateUserInfo;
                ErrorReportUtil.logMessage(rst);

            } else {
                String rst = "****提交成功并更新本地 等待提交Exp：" + UserInfoService.getCachedAddExp()
                        + " userExp：" + local.getExp()
                        + " userAllExp：" + local.getAllExp();
                ErrorReportUtil.logMessage(rst);
            }

        } else {
            // No user data came back, so the local record is left unchanged. The two branches
            // below differ only in whether isOperationRst can be logged.
            UserInfo local = UserInfoHelper.getUserInfo();
            if (operateUserInfo != null) {
                String rst = "****提交未更新本地，经验丢失"
                        + "  isOperationRst" + operateUserInfo.isOperationRst()
                        + " userInfoExp：" + local.getExp()
                        + " userInfoAllExp：" + local.getAllExp()
                        + "  operateUserInfo=" + operateUserInfo;
                ErrorReportUtil.logMessage(rst);
            } else {
                String rst = "****提交未更新本地，经验丢失"
                        + " userExp：" + local.getExp()
                        + " userAllExp：" + local.getAllExp()
                        + "  operateUserInfo=" + operateUserInfo;
                ErrorReportUtil.logMessage(rst);
            }

        }

        //提交的经验无效 给予提示
        if (operateUserInfo == null || !operateUserInfo.isOperationRst()) {
            // This runs after both branches above, so a rejected submission shows the toast even
            // when local data was updated from the server.
            String alert = "经验提交失败，请注意您是否已经达到了今日获取经验最大限度。";
            ToastUtils.showLongToast(MyApplication.getAppContext(), alert);
        }
    }

    @Override
    public void onFailed(String failCode, String message) {
        //提交失败 更新缓存
        LogUtils.error(UserInfoService.TAG + " postAddExp  onFailed   preExp=" + UserInfoService.getCachedAddExp());
        //失败时以初始数留着后期提交
        UserInfoService.addExp(expToSubmit, null);
        LogUtils.error(UserInfoService.TAG + " postAddExp  onFailed failCode=" + failCode + "  message=" + message + "  afterExp=" + UserInfoService.getCachedAddExp());

        UserInfo local = UserInfoHelper.getUserInfo();
        String rst = "****提交失败 补回后Exp：" + UserInfoService.getCachedAddExp()
                + " userInfoExp：" + local.getExp()
                + " userInfoAllExp：" + local.getAllExp()
                + "  failCode=" + failCode
                + "  message=" + message;

        ErrorReportUtil.logMessage(rst);
    }
}
