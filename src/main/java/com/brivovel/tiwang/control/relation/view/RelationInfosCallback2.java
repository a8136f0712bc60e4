/*
 * Handles the result of a relation info request for a UserGuanXiInfosView. Success stores the data
 * on the view, marks it initialised and refreshes it; failure shows the error code in a toast and
 * the empty tip and hides the show-relationship button. Either path then reports to the optional
 * callback.
 */
package com.brivovel.tiwang.control.relation.view;

import android.text.TextUtils;
import android.view.View;

import app.update.callback.ResponseCallback;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.control.relation.model.GuanXiInfos;

class RelationInfosCallback2 implements ResponseCallback<GuanXiInfos> {

    final UserGuanXiInfosView view;
    final UserGuanXiInfosView.URSViewCallBack callBack;

    RelationInfosCallback2(UserGuanXiInfosView view, UserGuanXiInfosView.URSViewCallBack callBack) {
        this.view = view;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(GuanXiInfos data) {
        view.iGxInfos = data;
        view.init = true;
        view.refRelInfos();

        if (callBack != null) {
            callBack.onResult(data, null);
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        ToastUtils.showLongToast(view.context, "关系信息请求失败，错误码：" + errorCode);

        view.tvEmptyTip.setText("关系请求异常，错误码：" + errorCode);
        view.emptyTip.setVisibility(View.VISIBLE);
        view.btn_show_relationship.setVisibility(View.GONE);

        if (callBack != null) {
            // A null or empty error code becomes "error", so a failure never reports a blank code.
            callBack.onResult(null, TextUtils.isEmpty(errorCode) ? "error" : errorCode);
        }
    }
}
