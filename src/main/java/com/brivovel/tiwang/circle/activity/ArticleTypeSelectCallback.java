/*
 * Turns the type-dialog choice into the article's type text. When the type is QI_TA and the custom
 * name is non-empty, that name is stored. In every other case, including QI_TA with an empty name,
 * the type's description is stored. The shown type text is then refreshed.
 */
package com.brivovel.tiwang.circle.activity;

import android.text.TextUtils;

import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.view.dialog.ArticleTypeDialogs;

class ArticleTypeSelectCallback implements ArticleTypeDialogs.DialogCallBack {
    ArticleTypeSelectCallback(WriteArticleActivity activity) {
        this.activity = activity;
    }

    final WriteArticleActivity activity;

    @Override
    public void onTypeSelected(ArticleType type, String qtTypeName) {
        if (type == ArticleType.QI_TA && !TextUtils.isEmpty(qtTypeName)) {
            activity.articleType = qtTypeName;
        } else {
            activity.articleType = type.getTypeDescript();
        }
        activity.refreshArticleTypeText();
    }
}
