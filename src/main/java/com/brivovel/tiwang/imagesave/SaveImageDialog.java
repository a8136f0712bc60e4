/*
 * Opens a confirmation dialog asking whether to save an image. Confirming runs SaveImageListener,
 * which gets the bitmap from the view or the uri and then requests storage permission.
 */
package com.brivovel.tiwang.imagesave;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import app.image2.ScreenUtils;

import com.brivovel.tiwang.ui.dialog.DialogHelper;

public class SaveImageDialog {
    public static void showSaveDialog(Activity activity, ImageView imageView, Uri uri) {
        DialogHelper.DialogContent content = new DialogHelper.DialogContent("确认保存图片吗？", true, true,
                new SaveImageListener(imageView, activity, uri));
        // The dialog height is 35% of the screen height. The multiplication comes before the
        // division, so with 2000 px the height is 700.
        content.height = ScreenUtils.getScreenHeight((Context) activity) * 35 / 100;
        DialogHelper.showAlert(activity, content);
    }
}
