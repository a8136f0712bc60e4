package com.brivovel.tiwang.activity.fragment;

import app.update.callback.ResponseCallback;
import app.utils.device.DeviceUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;

class ArticleInfoCallback implements ResponseCallback<ArticleInfoResult> {

    final ArticleListFragment owner;
    final boolean refresh;
    final SearchType searchType;
    final boolean silent;

    ArticleInfoCallback(ArticleListFragment owner, boolean refresh, SearchType searchType, boolean silent) {
        this.owner = owner;
        this.refresh = refresh;
        this.searchType = searchType;
        this.silent = silent;
    }

    @Override
    public void onFailed(String code, String message) {
        if (!DeviceUtil.isNetworkAvailable(owner.activity)) {
            ToastUtils.showLongToast(owner.activity, "网络未连接，请链接网络");
        } else {
            ToastUtils.showShortToast(owner.activity, "数据获取异常，错误码：" + code + " " + message);
        }
        if (refresh) {
            owner.setLoadMoreEnabled(false);
        } else {
            owner.finishRefresh(false);
        }
    }

    @Override
    public void onSuccess(ArticleInfoResult data) {
        if (refresh) {
            owner.pendingLoad = true;
        } else {
            owner.needRefresh = data.isHasNext();
        }

        owner.setArticleResult(searchType, refresh, data);

        int count = owner.getArticleCount(data);

        // 隐藏刷新图标
        if (refresh) {
            owner.setLoadMoreEnabled(true);
        } else {
            if (count <= 0) {
                owner.stopRefreshing();
            } else {
                owner.finishRefresh(true);
            }
        }

        if (count > 0 && !silent) {
            ToastUtils.showShortToast(owner.activity, "更新了" + count + "条朋友圈");
        }
    }

}
