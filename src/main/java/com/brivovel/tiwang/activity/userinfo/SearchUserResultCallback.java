package com.brivovel.tiwang.activity.userinfo;

import android.view.View;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.user.DailyNumCacheUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.List;

/**
 * Server result callback for the user search.
 * On success it stores and shows the results, increments the daily search
 * counter, and deducts 50 coins unless the flag is set.  On failure
 * it shows an error toast and makes the error TextView visible.
 */
class SearchUserResultCallback implements ResponseCallback<List<AuthorListInfo>> {
    final SearchUserActivity searchUserActivity;
    final boolean deductCoin;

    SearchUserResultCallback(SearchUserActivity activity, boolean deductCoin) {
        searchUserActivity = activity;
        this.deductCoin = deductCoin;
    }

    @Override
    public void onSuccess(List<AuthorListInfo> authorListInfoList) {
        searchUserActivity.dismissLoading();
        // Results are stored first, so a later row click reads the new list.
        searchUserActivity.authors = authorListInfoList;
        searchUserActivity.checkPrivacyPermissions();
        // The counter and coins change only on success, so a failed search is neither counted nor
        // charged.
        DailyNumCacheUtil.increaseUsedNum("key_user_search_num", 1);
        // Coins are deducted when deductCoin is false, and true skips both the deduction and the
        // toast. For example, 120 coins leave 70.
        if (!deductCoin) {
            UserInfoHelper.addGold(-50);
            searchUserActivity.toast("搜索完成，扣除金币 50 剩余金币：" + UserInfoHelper.getGoldString());
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        searchUserActivity.dismissLoading();
        searchUserActivity.toast("搜索异常，错误码：" + code);
        searchUserActivity.errorView.setVisibility(View.VISIBLE);
        searchUserActivity.errorView.setText("搜索异常，错误码：" + code);
    }
}
