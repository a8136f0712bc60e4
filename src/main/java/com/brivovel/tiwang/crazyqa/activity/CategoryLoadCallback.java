/*
 * Turns the result of a category request into one call on the fragment. The fragment gets either
 * the list with a null message, or a null list with the failure message.
 */
package com.brivovel.tiwang.crazyqa.activity;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.crazyqa.model.QaCategory;

import java.util.List;

class CategoryLoadCallback implements ResponseCallback<List<QaCategory>> {
    final CrazyQaFragment fragment;
    CategoryLoadCallback(CrazyQaFragment f){fragment=f;}
    @Override
    public void onSuccess(List<QaCategory> qaCategories) {
        fragment.updateCategoryList(qaCategories, null);
    }
    @Override
    public void onFailed(String msg, String errorCode) {
        // The error code is dropped here, so only the message reaches the fragment.
        fragment.updateCategoryList(null, msg);
    }
}
