/*
 * Opens the image viewer at the tapped picture of the article body.
 */
package com.brivovel.tiwang.circle.activity;

import android.net.Uri;
import android.view.View;

import app.image.ImageUtil;

import com.sendtion.xrichtext.RichTextView;
import com.brivovel.tiwang.article.util.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

class RichTextImageClickListener implements RichTextView.OnRtImageClickListener {
    RichTextImageClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    final ArticleDetailActivity activity;

    @Override
    public void onRtImageClick(View view, String imgUrl) {

        try {
            // All image URLs are re-read from the article HTML and each is turned into a Uri. The
            // tapped URL's index among them becomes the starting page: tapping the second of three
            // images calls show with three Uris and index 1. Exceptions are caught and printed, so
            // a failed parse opens nothing.
            ArrayList<String> imgUrlList = HtmlUtils.getImageUrls(
                    activity.articleInfo.getArticleContent(), true);
            int imageIndex = imgUrlList.indexOf(imgUrl);
            List<Uri> urlList = new ArrayList<>();
            for (int i = 0; i < imgUrlList.size(); i++) {
                Uri uri = ImageUtil.parseImageUri(imgUrlList.get(i));
                urlList.add(uri);
            }
            activity.imageWatcher.show(urlList, imageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
