package com.brivovel.tiwang.imagesave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.community.activity.CmuTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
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

    /**
     * A picture whose view gives no drawing cache (not laid out) is loaded again from its uri,
     * off the main thread, and then saved.
     */
    @Test
    public void pictureWithoutDrawingCacheIsLoadedAgainAndSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SaveImageDialog.showSaveDialog(activity, new ImageView(activity), Uri.fromFile(picture));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        CmuTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存到目录："));
    }

    /**
     * Without storage access the app first says why it asks, then keeps the purpose tip on top
     * while the system asks; a refusal closes the tip and says the image can't be saved.
     */
    @Test
    public void storageIsAskedForWithItsPurposeShownFirst() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // this phone has not given the app access to all files
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        imageView.layout(0, 0, 20, 10);

        SaveImageDialog.showSaveDialog(activity, imageView, Uri.parse("http://127.0.0.1/a.png"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(ShellTestSupport.texts(rationale).contains("您正在使用保存图片功能"));
        rationale.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotSame(rationale, tip);
        assertTrue(((TextView) tip.findViewById(R.id.tv_content)).getText().toString().contains("保存图片功能"));
        assertFalse(tip.isShowing());
        assertEquals(activity.getString(R.string.permission_sdcard_image), ShadowToast.getTextOfLatestToast());
    }
}
