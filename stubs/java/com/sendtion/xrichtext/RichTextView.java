// Stand-in for XRichText (com.sendtion:XRichText): shows rich text as a column of text pieces and pictures.
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class RichTextView extends ScrollView {

    public interface OnRtImageClickListener {
        void onRtImageClick(View view, String imagePath);
    }

    private final LinearLayout allLayout;
    private OnRtImageClickListener onRtImageClickListener;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads no attributes from attrs, while XRichText's own view takes its text size, text colour,
     * line spacing and picture height from its rt_view attributes.
     */
    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnRtImageClickListener(OnRtImageClickListener listener) {
        this.onRtImageClickListener = listener;
    }

    public void clearAllLayout() {
        allLayout.removeAllViews();
    }

    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    public void addTextViewAtIndex(int index, CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        allLayout.addView(textView, index);
    }

    public void addImageViewAtIndex(int index, final String imagePath) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            if (onRtImageClickListener != null) {
                onRtImageClickListener.onRtImageClick(v, imagePath);
            }
        });
        allLayout.addView(imageView, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        XRichText.getInstance().loadImage(imagePath, imageView, 0);
    }
}
