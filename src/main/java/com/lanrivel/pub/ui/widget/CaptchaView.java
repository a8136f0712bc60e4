/*
 * Draws a random text captcha into an off-screen bitmap and shows that bitmap as the view's
 * content. Each constructor calls init, which sets up the shared Paint and calls regenerate, so a
 * code exists at the default 200x80 size before any layout. regenerate fills a light background,
 * picks new text, then draws jittered glyphs, noise lines and noise points on top of it. onMeasure
 * rebuilds everything whenever an exact size changes the dimensions, and onDraw only copies the
 * finished bitmap. The public textLength and lineCount fields take effect on the next regenerate.
 */
package com.lanrivel.pub.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.ntp.time.LogUtil;
import app.ntp.time.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CaptchaView extends View {
    public int textLength = 5; // 验证码位数
    public int lineCount = 5;  // 干扰线数量

    private int width = 200;
    private int height = 80;
    private String captchaText;
    private Bitmap captchaBitmap;
    private Paint paint;
    private Random random = new Random();

    public CaptchaView(Context context) {
        super(context);
        init();
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The text always holds at least two digits from generateText, so this list has two or more
     * entries whenever the helper returns the text's digits.
     */
    public List<Integer> getCaptchaNumberList() {
        List<Integer> numberList = StringUtils.extractDigits(captchaText);
        LogUtil.debug("CaptchaView  numberList=" + numberList);
        return numberList;
    }

    public String getCaptchaText() {
        return captchaText;
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        regenerate();
    }

    private int getRandomColor() {
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    private int getRandomLightColor() {
        // Each channel falls in 200..255, which keeps the background pale behind the random
        // full-range glyph and noise colours.
        return Color.rgb(200 + random.nextInt(56), 200 + random.nextInt(56), 200 + random.nextInt(56));
    }

    public void regenerate() {
        // A new bitmap is allocated on every call at the current width and height, so the image
        // always matches the size last measured.
        captchaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captchaBitmap);
        canvas.drawColor(getRandomLightColor());

        // 生成验证码内容
        captchaText = generateText(textLength);
        drawText(canvas, captchaText);

        // 添加干扰线
        drawNoiseLines(canvas, lineCount);

        // 干扰点
        drawNoisePoints(canvas, (width * height) / 30);

        invalidate();
    }


    public void refresh() {
        regenerate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (captchaBitmap != null) {
            // The bitmap is drawn unscaled at the origin, and its size is kept equal to the
            // measured size.
            canvas.drawBitmap(captchaBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int oldWidth = width;
        int oldHeight = height;

        // Under AT_MOST or UNSPECIFIED modes the size stays as it was, starting from the 200x80
        // defaults.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
        // Rebuilding keeps the bitmap at the measured size, but it also draws new text, so it runs
        // only when the size changed; a relayout at the same size keeps the code being read.
        if (width != oldWidth || height != oldHeight) {
            regenerate();  // 确保重新绘制
        }
    }

    private String generateText(int length) {
        String digits = "0123456789";
        String chars = "ABCDEFGHJKLM0123456789NPQRSTUVWXYZ"; // 不含 I、O
        List<String> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // 至少包含两位数字
        list.add(String.valueOf(digits.charAt(random.nextInt(10))));
        list.add(String.valueOf(digits.charAt(random.nextInt(10))));
        // When length is below 2 this loop runs zero times and the text is exactly two digits.
        for (int i = 0; i < length - 2; i++) {
            list.add(String.valueOf(chars.charAt(random.nextInt(34))));
        }
        // Shuffling moves the two forced digits away from the first positions.
        Collections.shuffle(list);
        for (String s : list) {
            sb.append(s);
        }
        return sb.toString();
    }

    private void drawText(Canvas canvas, String text) {
        // For 200x80 the font size is 40.
        int fontSize = Math.min(height, width) / 2;
        paint.setTextSize(fontSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体为粗体
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int totalWidth = bounds.width();
        // Each glyph gets an equal slot; for example, a 150 px wide string of 5 characters gives
        // 30 px steps.
        float charWidth = (float) totalWidth / text.length();
        // (width - totalWidth) / 2 is integer division, so an odd gap drops half a pixel.
        float startX = (width - totalWidth) / 2; // 使文字在X轴居中
        float startY = height / 2 + bounds.height() / 2; // 使文字在Y轴居中

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            paint.setColor(getRandomColor());
            // save and restore stop each glyph's rotation from adding to the rotation of the next
            // one.
            canvas.save();
            float x = startX + i * charWidth + (random.nextFloat() * 10 - 5); // 添加X抖动
            float y = startY + (random.nextFloat() * 10 - 5); // 添加Y抖动
            // Each glyph turns by up to 15 degrees either way around its own drawing point.
            canvas.rotate(random.nextFloat() * 30 - 15, x, y); // 添加随机旋转
            canvas.drawText(String.valueOf(ch), x, y, paint);
            canvas.restore();
        }
    }

    private void drawNoiseLines(Canvas canvas, int lineCount) {
        // The stroke width is set again here because the Paint is shared with drawText and
        // drawNoisePoints.
        paint.setStrokeWidth(2);
        for (int i = 0; i < lineCount; i++) {
            paint.setColor(getRandomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
    }

    private void drawNoisePoints(Canvas canvas, int pointCount) {
        paint.setStrokeWidth(2);
        for (int i = 0; i < pointCount; i++) {
            paint.setColor(getRandomColor());
            canvas.drawPoint(random.nextInt(width), random.nextInt(height), paint);
        }
    }
}
