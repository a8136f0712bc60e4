package com.brivovel.tiwang.imagesave;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SaveImageDialogTest {

    /** Saving a long-pressed picture, once storage is granted, writes it to the gallery folder. */
    @Test
    public void grantedSaveWritesTheImage() {
        // a phone with its storage mounted (Robolectric starts with it removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        imageView.setImageBitmap(bitmap);
        SaveImageListener confirm = new SaveImageListener(imageView, activity, Uri.parse("http://127.0.0.1/a.png"));

        new SaveImageCallback(confirm, bitmap).onGranted(Collections.emptyList(), true);

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存到目录："));
        assertTrue(new File(toast.substring("图片已保存到目录：".length())).exists());
    }
}
