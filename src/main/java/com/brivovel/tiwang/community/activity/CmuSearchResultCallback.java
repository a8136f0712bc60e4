/*
 * Turns the server's answer to a community search into activity.searchResult and draws it. A null
 * community gives an empty list rather than null, so the result view shows nothing found.
 */
package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.community.model.CommunityInfo;

import java.util.ArrayList;

/** 服务器返回查询结果回调类。 */
class CmuSearchResultCallback implements ResponseCallback<CommunityInfo> {
    final CmuSearchActivity activity;
    CmuSearchResultCallback(CmuSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(CommunityInfo community) {
        activity.searchResult = new ArrayList<>();
        if (community != null) {
            activity.searchResult.add(community);
        }
        activity.showSearchResult(null);
        activity.dismissLoading();
    }
    @Override
    public void onFailed(String errorCode, String errorMsg) {
        activity.dismissLoading();
        activity.searchResult = new ArrayList<>();
        String tipStr = "";
        // Error code 14009, or a message saying the community does not exist, counts as not found,
        // and the tip names the searched key. Any other error shows a toast with the code and
        // leaves the tip empty.
        if (errorCode.equals("14009")
                || (errorMsg != null && errorMsg.contains("社区不存在"))) {
            activity.tipText.setText("");
            tipStr = "未搜索到id为" + activity.searchKey + "的社区群聊\n请检查社区号是否正确";
        } else {
            activity.showToast("查询失败，错误码：" + errorCode + "  " + errorMsg);
        }
        activity.showSearchResult(tipStr);
    }
}
