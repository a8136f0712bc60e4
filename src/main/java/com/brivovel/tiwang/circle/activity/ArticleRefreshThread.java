/*
 * Background thread that posts a rebuild of the display list to the UI thread and then sleeps 300
 * ms before ending. The adapter is updated inside runOnUiThread because views may only be changed
 * on that thread.
 */
package com.brivovel.tiwang.circle.activity;

class ArticleRefreshThread extends Thread {

    final ActivityHJSelectArticle activity;
    ArticleRefreshThread(ActivityHJSelectArticle article) {
        super();
        this.activity = article;
    }

    @Override
    public void run() {

        try {

            activity.runOnUiThread(()->{

               this.activity.adapter.setArticles(this.activity.buildDisplayList());
            });
            sleep(300);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
