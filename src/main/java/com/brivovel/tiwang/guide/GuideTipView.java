package com.brivovel.tiwang.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binioter.guideview.c_2;
import com.brivovel.tiwang.R;

/**
 * Guide overlay content.
 */
public class GuideTipView implements c_2 {

    /**
     * Kept so that text set before a() inflates the view is still applied then.
     */
    private String content;
    private TextView contentView;

    @Override
    public View a(LayoutInflater inflater) {
        // Inflated without a parent, so the root's own layout params are not applied.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layer_frends, null);
        contentView = (TextView) layout.findViewById(R.id.tv_content);
        contentView.setText(content);
        return layout;
    }

    @Override
    public int a() {
        return 4;
    }

    @Override
    public int b() {
        return 32;
    }

    @Override
    public int c() {
        return 0;
    }

    @Override
    public int d() {
        return 30;
    }

    public void setContent(String content) {
        this.content = content;
        // Before a() runs there is no view yet; the stored text is applied when it is created.
        if (contentView != null) {
            contentView.setText(this.content);
        }
    }
}
