/*
 * Stores the community list returned by the server on the search activity. If a search has already
 * produced results, they are drawn again once the list arrives. The loading indicator is dismissed
 * on both success and failure.
 */
package com.brivovel.tiwang.community.activity;

import app.ntp.time.CollectionUtil;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.CommunityListInfo;

/** 请求服务器获取列表回调实现类。 */
class CmuSearchListCallback implements ResponseCallback<CommunityListInfo> {
    final CmuSearchActivity activity;
    CmuSearchListCallback(CmuSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(CommunityListInfo result) {
        activity.joinListInfo = result;
        if (!CollectionUtil.isEmpty(activity.searchResult)) {
            activity.showSearchResult(null);
        }
        activity.dismissLoading();
    }
    @Override
    public void onFailed(String errorCode, String errorMSG) {
        activity.dismissLoading();
    }
}
