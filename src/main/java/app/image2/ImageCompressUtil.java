/*
 * Shrinks and reorients Android bitmaps in memory. compressByDimensionsAndSize first shrinks an
 * oversized bitmap with scaleToFit. It then hands the result to compressByQuality, which
 * re-encodes it as JPEG at a lower quality when the full-quality encoding exceeds a kilobyte
 * limit, and decodes those bytes back into a new bitmap. rotateByExif separately turns a bitmap to
 * match the orientation tag stored in its source file. Several methods recycle the bitmap they
 * were given once they produce a replacement, so callers must switch to the returned bitmap and
 * stop using the input whenever the two differ.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.ntp.time.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class ImageCompressUtil {
    private static final String TAG = "BaseImageCompressUtil";

    /**
     * 先将图片按比例缩放到指定大小，再按质量压缩至最大限制大小
     */
    public static Bitmap compressByDimensionsAndSize(Bitmap bitmap, int targetWidth, int targetHeight, int maxSizeKb) {
        // A null bitmap or any non-positive limit skips all work and hands back the input
        // unchanged.
        if (null == bitmap || targetHeight <= 0 || targetWidth <= 0 || maxSizeKb <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LogUtil.debug(TAG + " compressByQaAndSize befor width=" + width + " height=" + height + " MaxSize=" + maxSizeKb);
        Bitmap result = bitmap;
        // Only shrinks: a bitmap already inside the bounds is not passed to scaleToFit, which
        // would otherwise enlarge it. When this branch is skipped, compressByQuality may recycle
        // the caller's own bitmap.
        if (width > targetWidth || height > targetHeight) {
            result = scaleToFit(bitmap, targetWidth, targetHeight);
        }
        result = compressByQuality(result, maxSizeKb);
        LogUtil.debug(TAG + " compressByQaAndSize after width=" + result.getWidth() + " height=" + result.getHeight());
        return result;
    }

    /**
     * 缩放图片至指定尺寸
     */
    public static Bitmap scaleToSize(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (null == bitmap)
            return bitmap;
        Bitmap scaled = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = targetWidth;
        int newHeight = targetHeight;
        Matrix matrix = new Matrix();

        // Each axis gets its own factor, so the aspect ratio is not kept; for example 400x200 to
        // 200x200 gives scaleX 0.5 and scaleY 1.0, squashing only the width. The input bitmap is
        // left as is.
        float scaleX = ((float) newWidth) / width;
        float scaleY = ((float) newHeight) / height;
        matrix.postScale(scaleX, scaleY);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        LogUtil.debug(TAG + " scaleToSize oldWidth=" + width + " oldHeight=" + height);
        LogUtil.debug(TAG + " scaleToSize afterWidth=" + scaled.getWidth() + " afterHeight=" + scaled.getHeight());
        return scaled;
    }


    /**
     * Scales the bitmap uniformly so that it fits within the target bounds.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (null == bitmap)
            return bitmap;
        Bitmap scaled = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleX = ((float) targetWidth) / width;
        float scaleY = ((float) targetHeight) / height;
        // Taking the smaller factor keeps the aspect ratio and makes both sides fit; 4000x3000
        // into 1000x1000 gives 0.25 and 0.333, so 0.25 is used and the result is 1000x750. A
        // factor above 1 enlarges the image.
        float scale = scaleX > scaleY ? scaleY : scaleX;
        matrix.postScale(scale, scale);
        scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        LogUtil.debug(TAG + " compressByOneMaxSize oldWidth=" + width + " oldHeight=" + height);
        LogUtil.debug(TAG + " compressByOneMaxSize afterWidth=" + scaled.getWidth() + " afterHeight=" + scaled.getHeight());
        return scaled;
    }

    /**
     * Returns either the same bitmap, when its JPEG size already fits maxKb, or a new bitmap
     * decoded from a lower-quality JPEG, in which case the input is recycled.
     */
    public static Bitmap compressByQuality(Bitmap bitmap, int maxKb) {
        if (null == bitmap) {
            LogUtil.debug(TAG + " compressByQuality bitmap == null ");
            return bitmap;
        }
        boolean recompressed = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 100 = full quality
        // Size is measured from a full-quality JPEG encoding, not from the bitmap's pixel memory.
        double originalSize = baos.toByteArray().length / 1024d;
        LogUtil.debug(TAG + " compressByQuality compress befor size\uff1a" + originalSize + "KB maxsize is " + maxKb);
        if (originalSize > maxKb) {
            baos.reset();
            // Quality shrinks in proportion to the overshoot: 500 KB against a 100 KB limit gives
            // 100 / 500 * 100 = 20. The value is truncated to an int when used and clamped to at
            // least 1 so the encoder is never asked for quality 0. The resulting size is only
            // logged afterward, not checked against the limit again.
            double quality = maxKb / originalSize * 100;
            LogUtil.debug(TAG + " compressByQuality quality==" + (int) quality + " " + quality);
            if (quality < 1) {
                quality = 1;
            }
            recompressed = true;
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) quality, baos);
        }
        int bytesCount = baos.toByteArray().length;
        LogUtil.debug(TAG + " compressByQuality compress end size\uff1a" + bytesCount / 1024 + " KB");
        if (recompressed) {
            // Decoding the JPEG bytes yields a bitmap that carries the compression loss; any
            // transparency is gone, since JPEG has no alpha channel.
            Bitmap compressedBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
            recycle(bitmap);
            return compressedBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Null or already recycled bitmaps are ignored, so calling this twice on the same bitmap does
     * nothing the second time.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    public static Bitmap rotateByExif(String originalPath, Bitmap bitmap) {
        try {
            ExifInterface exifInterface = new ExifInterface(originalPath);
            // A missing tag reads as ORIENTATION_NORMAL. Only the three pure rotations are
            // handled, so mirrored or transposed orientations fall through with 0 degrees and the
            // bitmap comes back untouched.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotatedDegree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedDegree = 270;
                    break;
            }
            if (rotatedDegree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotatedDegree);
                // The rotated copy replaces the input, which is recycled right after; a 90 or 270
                // degree turn swaps width and height.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                recycle(bitmap);
                return rotatedBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
