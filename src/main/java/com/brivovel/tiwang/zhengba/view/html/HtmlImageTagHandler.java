/*
 * Makes images in HTML-built text tappable, opening each one in ImageWatcherHelper's full-screen
 * viewer, which loads it through GlideImageLoader. When handed an img tag as an Html.TagHandler,
 * handleTag finds the ImageSpan at the end of the text built so far, reads its source URL and lays
 * a ClickableImage over the same character. A tap parses that URL and shows it as a one-item list.
 */
package com.brivovel.tiwang.zhengba.view.html;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import app.image.ImageUtil;
import app.ntp.time.LogUtils;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.brivovel.tiwang.imageviewer.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class HtmlImageTagHandler implements Html.TagHandler {
    private Activity activity;
    private int imageSize = 0;

    public HtmlImageTagHandler(Activity activity, int imageSize) {
        this.activity = activity;
        this.imageSize = imageSize;
        // The viewer helper is built once per handler and shared by every ClickableImage it
        // creates.
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
    }

    public HtmlImageTagHandler(Activity activity) {
        this.activity = activity;
        imageWatcher = ImageWatcherHelper.with(activity, new GlideImageLoader());
    }

    private ImageWatcherHelper imageWatcher;

    // Opens the tapped image in the image viewer
    private class ClickableImage extends ClickableSpan {
        private Context context;
        private String url;

        public ClickableImage(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            LogUtils.debug("handleTag onClick= url=" + url);
            List<Uri> list = new ArrayList<>();
            list.add(ImageUtil.parseImageUri(url));
            imageWatcher.show(list, 0);
        }
    }
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Runs on both the opening and the closing call for img, and expects at least one
        // ImageSpan over the last character, which images[0] reads.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            // get the image span at the end of the text
            int len = output.length();
            ImageSpan[] images = output.getSpans(len-1,len, ImageSpan.class);
            String imgURL = images[0].getSource(); // here to get the image URL address
            // Make the image clickable so it opens in the image viewer
            LogUtils.debug("handleTag handleTag= imgURL=" + imgURL);
            output.setSpan(new ClickableImage(activity, imgURL), len-1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

 
}
