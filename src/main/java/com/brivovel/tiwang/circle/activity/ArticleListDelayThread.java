package com.brivovel.tiwang.circle.activity;

/**
 * Background thread that hides the adapter checkboxes on the UI thread.
 */
class ArticleListDelayThread extends  Thread {
    ArticleListDelayThread(UserArticleListActivity activity) {
        this.activity = activity;
    }

    final UserArticleListActivity activity;

    @Override
    public void run() {
        try {
            // The adapter change is posted to the UI thread, because views may only be touched
            // there.
            activity.runOnUiThread(() -> activity.adapter.setShowCheckBox(false));
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
