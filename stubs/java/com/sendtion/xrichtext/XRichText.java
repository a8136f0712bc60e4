// Stand-in for XRichText (com.sendtion:XRichText): holds the image loader the rich text views use.
package com.sendtion.xrichtext;

import android.widget.ImageView;

public class XRichText {
    private static XRichText instance;
    private IImageLoader imageLoader;

    public static synchronized XRichText getInstance() {
        if (instance == null) {
            instance = new XRichText();
        }
        return instance;
    }

    public void setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Without a loader the path is shown as a local file or content uri. */
    void loadImage(String imagePath, ImageView imageView, int imageHeight) {
        if (imageLoader != null) {
            imageLoader.loadImage(imagePath, imageView, imageHeight);
        } else {
            imageView.setImageURI(android.net.Uri.parse(imagePath));
        }
    }
}
