/*
 * Opens the detail screen for a tapped article row, but only after the user is registered. Each
 * click first calls UserInfoHelper.ensureRegistered and acts in its callback. A failed
 * registration shows a toast, worded by whether the device has a network. Success reads the
 * article from the row and starts ArticleDetailActivity for a result. It reads activity and
 * pyqMode from the owning ArticlePageView at click time.
 */
package com.brivovel.tiwang.circle.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.circle.activity.ArticleDetailActivity;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final ArticlePageView pageView;

    ArticleItemClickListener(ArticlePageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.debug(pageView.logTag + " onItemClick position=" + position);
        // The article opens only inside this callback, which may run after onItemClick returns; on
        // failure, dataType is shown in the toast as the error code.
        UserInfoHelper.ensureRegistered((isInitOK, dataType) -> {
            if (!isInitOK) {
                if (DeviceUtil.isNetworkConnected(pageView.activity)) {
                    ToastUtils.showLongToast(pageView.activity, "用户信息初始化失败，请检查网络，错误码：" + dataType);
                } else {
                    ToastUtils.showLongToast(pageView.activity, "网络未连接，请链接网络");
                }
            } else {
                try {
                    // The cast follows pyqMode because the page's adapter builds PyqItemView rows
                    // in that mode and ArticleItemView rows otherwise.
                    ArticleInfo info
                            = pageView.pyqMode ?
                            ((PyqItemView) view).getArticleInfo() : ((ArticleItemView) view).getArticleInfo();
                    Intent intent = new Intent(pageView.activity, ArticleDetailActivity.class);
                    intent.putExtra("key_article_oid", info.getOid());
                    intent.putExtra("key_is_pyq", pageView.pyqMode);
                    pageView.activity.startActivityForResult(intent, 9003);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
