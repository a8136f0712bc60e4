// Stand-in for XRichText (com.sendtion:XRichText): loads a picture of the rich text into its ImageView.
package com.sendtion.xrichtext;

import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(String imagePath, ImageView imageView, int imageHeight);
}
