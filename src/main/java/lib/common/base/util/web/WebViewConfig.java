/*
 * Builds share content and opens the Umeng share panel with a fixed list of four targets. A web
 * page goes out as a link card. The two image paths first render a bitmap, either a snapshot of a
 * view or a composed card, and both end in shareBitmap. Rendering runs on the calling thread and
 * needs views that are already laid out, because a view's current size sets the bitmap size. The
 * two public flags are not read in this class.
 */
package lib.common.base.util.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Opens the share panel for a web page, a screenshot of a view, or a welcome card (a view's
 * screenshot with a strip below it holding a text and the download QR code). huaweiMode and
 * huaweiNoAd are set at start-up for the huawei channel when it shows no ads.
 */
public class WebViewConfig {

    public static boolean huaweiMode = false;
    public static boolean huaweiNoAd = false;

    /**
     * Every share from this class offers exactly these targets.
     */
    private static final SHARE_MEDIA[] DISPLAY_LIST = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};

    public static void shareWebPage(Activity activity, String url, UMImage thumb, String title,
                                    String desc, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setThumb(thumb);
        web.setTitle(title);
        web.setDescription(desc);
        new ShareAction(activity).withMedia(web)
                .setDisplayList(DISPLAY_LIST)
                .setCallback(listener).open();
    }

    /**
     * Shares what the view shows now. title and desc have no place in an image share.
     */
    public static void shareViewImage(Activity activity, View view, String title, String desc,
                                      UMShareListener listener) {
        shareBitmap(activity, captureView(view), listener);
    }

    /**
     * Without a parent view the card is the strip alone. The QR code (qrSize pixels square) sits
     * at the right of the strip, qrMarginX/qrMarginY in from its right and bottom edges; the text
     * starts textMarginX/textMarginY in from the left and top, one line per "\n".
     */
    public static void shareWelcomeView(Activity activity, String appName, String title,
                                        View parentView, int qrResId, int qrSize,
                                        float qrMarginX, float qrMarginY, String welcomeText,
                                        float textMarginX, float textMarginY, int textColor,
                                        float textSize, UMShareListener listener) {
        // Without a parent view, the card width falls back to the screen width in pixels.
        Bitmap top = parentView == null ? null : captureView(parentView);
        int width = top != null ? top.getWidth()
                : activity.getResources().getDisplayMetrics().widthPixels;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        String[] lines = welcomeText == null ? new String[0] : welcomeText.split("\n");
        float lineHeight = textPaint.getFontSpacing();
        // The padding is an eighth of the QR size and at least 1px. Example: qrSize 200 gives pad
        // 25.
        int pad = Math.max(qrSize / 8, 1);
        // The strip is as tall as the larger of the padded QR block and the padded text block.
        // Example: qrSize 200, qrMarginY 10, two 40px lines and textMarginY 20 give max(260, 150)
        // = 260; the cast drops any fraction.
        int stripHeight = (int) Math.max(qrSize + 2 * pad + qrMarginY,
                lines.length * lineHeight + 2 * pad + textMarginY);
        int topHeight = top == null ? 0 : top.getHeight();

        Bitmap card = Bitmap.createBitmap(width, topHeight + stripHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        // Filled white first, because a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawColor(Color.WHITE);
        if (top != null) {
            canvas.drawBitmap(top, 0, 0, null);
        }
        // ascent is negative, so subtracting it puts the top of the first line, not its baseline,
        // at pad + textMarginY below the strip's top. Lines are drawn as given, without wrapping.
        float y = topHeight + pad + textMarginY - textPaint.ascent();
        for (String line : lines) {
            canvas.drawText(line, pad + textMarginX, y, textPaint);
            y += lineHeight;
        }
        // The decoded resource is scaled into a qrSize square. If it cannot be decoded, the card
        // is shared without a code.
        Bitmap qr = BitmapFactory.decodeResource(activity.getResources(), qrResId);
        if (qr != null) {
            int right = (int) (width - pad - qrMarginX);
            // The strip height is at least qrSize + 2·pad + qrMarginY, so the code's top never
            // rises above the strip. Example: width 1080, topHeight 1920, strip 260, pad 25 and
            // margins 0 and 10 give the rect (855, 1945, 1055, 2145).
            int bottom = (int) (topHeight + stripHeight - pad - qrMarginY);
            canvas.drawBitmap(qr, null, new Rect(right - qrSize, bottom - qrSize, right, bottom), null);
        }
        shareBitmap(activity, card, listener);
    }

    private static void shareBitmap(Activity activity, Bitmap bitmap, UMShareListener listener) {
        new ShareAction(activity).withMedia(new UMImage(activity, bitmap))
                .setDisplayList(DISPLAY_LIST)
                .setCallback(listener).open();
    }

    private static Bitmap captureView(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that is not yet laid out
        // still yields a 1×1 bitmap instead of an exception.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // draw paints the view's subtree as it is now, background included, without a screen
        // capture; anything outside the view's bounds is not included.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
