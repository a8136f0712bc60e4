package com.brivovel.tiwang.circle.activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.circle.model.ArticleCollect;
import com.brivovel.tiwang.article.db.ArticleCollectDao;

/**
 * Confirm-dialog listener. Positive deletes the collect by oid from the local store, shows a
 * toast, then reruns the outer activity's loadCollects. Negative does nothing.
 */
class DeleteCollectCallback implements DialogActionListener {
    final ArticleCollectsActivity.ArticleListAdapter adapter;
    final ArticleCollect collect;

    DeleteCollectCallback(ArticleCollectsActivity.ArticleListAdapter adapter, ArticleCollect collect) {
        this.adapter = adapter;
        this.collect = collect;
    }

    @Override
    public void onPositive(DialogHandle dialogInterface) {
        ArticleCollectDao collectDao = ArticleCollectDao.getInstance(adapter.outerActivity().activity);
        collectDao.deleteCollect(collect.getOid());
        adapter.outerActivity().showToast("删除成功");
        adapter.outerActivity().loadCollects();
    }

    @Override
    public void onNegative(DialogHandle dialogInterface) {
    }
}
