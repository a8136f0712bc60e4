package com.brivovel.tiwang.activity.userinfo;

import android.view.View;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.circle.AuthorListInfo;

import java.util.List;

/**
 * Result callback for a user search without coin handling.  On success it
 * stores and shows the results; on failure it shows an error toast and the
 * error TextView with the returned code.
 */
class SearchUserSimpleCallback implements ResponseCallback<List<AuthorListInfo>> {
    final SearchUserActivity searchUserActivity;

    SearchUserSimpleCallback(SearchUserActivity activity) {
        searchUserActivity = activity;
    }

    @Override
    public void onSuccess(List<AuthorListInfo> authorListInfoList) {
        // Unlike SearchUserResultCallback, success here neither counts the search nor changes
        // coins.
        searchUserActivity.dismissLoading();
        searchUserActivity.authors = authorListInfoList;
        searchUserActivity.checkPrivacyPermissions();
    }

    @Override
    public void onFailed(String code, String msg) {
        searchUserActivity.dismissLoading();
        searchUserActivity.toast("搜索异常，错误码：" + code);
        // Loading is dismissed on both paths. This callback only ever makes the error view visible
        // and never hides it.
        searchUserActivity.errorView.setVisibility(View.VISIBLE);
        searchUserActivity.errorView.setText("搜索异常，错误码：" + code);
    }
}
