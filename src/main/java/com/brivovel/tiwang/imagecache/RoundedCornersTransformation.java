/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then draws
 * it through a shader clipped to a rounded rectangle. The corner radius is held in a static field,
 * so it is shared by all instances, and each constructor call overwrites it. It is set in dp and
 * turned into pixels using the system display density. The output bitmap comes from Glide's pool
 * when one is given and is created otherwise.
 */
package com.brivovel.tiwang.imagecache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    private static float radius;

    public RoundedCornersTransformation() {
        // The no-argument form uses a radius of 4 dp.
        this(4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop runs first, so the rounded corners sit on the final output bounds rather than
        // on the source image's bounds.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    public RoundedCornersTransformation(int roundPx) {
        // The dp value is turned into pixels, for example 4 dp at density 2.0 gives a radius of 8
        // px.
        radius = (float) roundPx * Resources.getSystem().getDisplayMetrics().density;
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null){
            return null;
        }
        // The output is always ARGB_8888, so the area outside the rounded corners can stay
        // transparent.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP is harmless here because the rectangle drawn matches the source size exactly, so
        // the shader never samples beyond the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Only pixels inside the rounded rectangle are painted from the source image. The corners
        // outside the curve are left as they were in the output bitmap.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
