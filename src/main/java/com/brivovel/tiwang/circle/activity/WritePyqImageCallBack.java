/*
 * Receives an image path from a JiYiDaShiDialog and adds that image to the post's image grid. The
 * image is downsampled, saved as a new file and wrapped in an ImageModel placed ahead of the
 * grid's final add item. The adapter is then told to redraw.
 */
package com.brivovel.tiwang.circle.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.circle.util.AppConfig2;
import com.brivovel.tiwang.circle.util.BitmapUtil;
import com.brivovel.tiwang.circle.util.ImageFileUtil;
import com.brivovel.tiwang.players.jiYiDaShi.view.JiYiDaShiDialog;

import java.io.File;

class WritePyqImageCallBack implements JiYiDaShiDialog.DialogCallBack {

    final WritePyqActivity activity;

    WritePyqImageCallBack(WritePyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameResult(String file, boolean complete, long time) {
        // The dialog reference is cleared first, so it is dropped even when the path is empty or
        // the image limit is hit.
        activity.memoryDialog = null;
        if (TextUtils.isEmpty(file)) {
            return;
        }
        if (activity.imageModels.size() > AppConfig2.MAX_IMAGE_COUNT) {
            activity.toast("图片张数已达到最大限度，请删除后点击+重新在相册里面添加");
            return;
        }

        LogUtils.debug(activity.tag + " imagePath1=" + file);
        // Decode targets are 80% of the maximum size; for example, a maximum width of 1080 becomes
        // 864.
        Bitmap bitmap = BitmapUtil
                .decodeSampledBitmap(file, (int) (activity.maxImageWidth * 0.8), (int) (activity.maxImageHeight * 0.8));
        file = ImageFileUtil.saveBitmap(bitmap);
        LogUtils.debug(activity.tag + " imagePath2=" + file);
        // ImageModel is an inner class, so it must be created on the activity instance.
        WritePyqActivity.ImageModel model = activity.new ImageModel();
        model.uri = Uri.fromFile(new File(file));
        model.bitmap = bitmap;
        model.file = new File(file);
        model.isAddButton = false;
        // insert before the trailing "+" item
        activity.imageModels.add(activity.imageModels.size() - 1, model);
        activity.imageAdapter.notifyDataSetChanged();
    }
}
