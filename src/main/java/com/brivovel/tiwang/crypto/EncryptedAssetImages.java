/*
 * Loads PNG images that are stored AES-encrypted under the assets folder "drawable/" and puts them
 * on views. A resource id is turned into its entry name plus ".png", loadDrawableBitmap prefixes
 * the folder, and loadEncryptedBitmap decrypts and decodes the file. The key comes from
 * AesKeyProvider for AppInitializer.userId, as in AesTextDecoder. Views are given the bitmap as an
 * image or background, or as a pressed/normal StateListDrawable. Every setter reads
 * MyApplication.getAppContext(), so that context must be available first.
 */
package com.brivovel.tiwang.crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import app.common.lib.util.crypto.AesKeyProvider;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.service.config.AppInitializer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedAssetImages {

    private static final boolean enabled = true;

    public static void placeholder(String[] args) {
    }

    /**
     * Reads the asset fully through a CipherInputStream, then decodes the plaintext bytes. It
     * returns null if the asset is missing, decryption throws, or BitmapFactory cannot decode the
     * bytes.
     */
    public static Bitmap loadEncryptedBitmap(Context context, String path) {
        try {
            InputStream input = context.getAssets().open(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            SecretKeySpec key = new SecretKeySpec(AesKeyProvider.getKey(AppInitializer.userId).getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            CipherInputStream cInput = new CipherInputStream(input, cipher);
            byte[] buffer = new byte[1024];
            int c;
            while ((c = cInput.read(buffer)) != -1) {
                bos.write(buffer, 0, c);
            }
            bos.flush();
            bos.close();
            cInput.close();
            byte[] bytes = bos.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    public static void setImageFromResource(ImageView view, int id) {
        Context context = MyApplication.getAppContext();
        // Only the resource's entry name is used, not its type or package. For example, an id
        // whose entry name is "bg_main" loads the asset "drawable/bg_main.png".
        String filename = MyApplication.getAppContext().getResources().getResourceEntryName(id) + ".png";
        Bitmap bitmap = loadDrawableBitmap(context, filename);
        // A failed load passes null straight to the view.
        view.setImageBitmap(bitmap);
    }

    public static void setBackgroundFromResource(View view, int id) {
        Context context = MyApplication.getAppContext();
        String filename = MyApplication.getAppContext().getResources().getResourceEntryName(id) + ".png";
        Bitmap bitmap = loadDrawableBitmap(context, filename);
        // Wraps the bitmap with the app's resources so that density scaling follows those
        // resources. A null bitmap gives a drawable that draws nothing.
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        view.setBackground(drawable);
    }

    /**
     * Uses the ordinary drawable resources directly, with no asset lookup or decryption.
     */
    public static void setPressedDrawableBackground(View view, int normalResId, int pressedResId) {
        StateListDrawable stateDrawable = new StateListDrawable();
        Context context = MyApplication.getAppContext();
        Drawable normalDrawable = context.getResources().getDrawable(normalResId);
        Drawable pressedDrawable = context.getResources().getDrawable(pressedResId);
        // StateListDrawable picks the first state set that matches, and the empty set matches
        // every state, so the pressed entry must be added before the default one.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        view.setBackground(stateDrawable);
    }

    /**
     * Does the same as setPressedDrawableBackground but loads both images from the encrypted
     * assets by their entry names.
     */
    public static void setPressedBitmapBackground(View view, int normalResId, int pressedResId) {
        StateListDrawable stateDrawable = new StateListDrawable();
        Context context = MyApplication.getAppContext();

        String normalFilename = MyApplication.getAppContext().getResources().getResourceEntryName(normalResId) + ".png";
        Bitmap normalBitmap = loadDrawableBitmap(context, normalFilename);
        Drawable normalDrawable = new BitmapDrawable(context.getResources(), normalBitmap);

        String pressedFilename = MyApplication.getAppContext().getResources().getResourceEntryName(pressedResId) + ".png";
        Bitmap pressedBitmap = loadDrawableBitmap(context, pressedFilename);
        Drawable pressedDrawable = new BitmapDrawable(context.getResources(), pressedBitmap);

        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        view.setBackground(stateDrawable);
    }

    /**
     * Paths are relative to the assets root, so the filename must include its extension.
     */
    public static Bitmap loadDrawableBitmap(Context context, String filename) {
        String path = "drawable/" + filename;
        return loadEncryptedBitmap(context, path);
    }
}
