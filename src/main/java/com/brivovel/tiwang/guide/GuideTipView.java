package com.brivovel.tiwang.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.brivovel.tiwang.R;

/**
 * Guide overlay content.
 */
public class GuideTipView implements Component {

    /**
     * Kept so that text set before getView() inflates the view is still applied then.
     */
    private String content;
    private TextView contentView;

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's own layout params are not applied.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layer_frends, null);
        contentView = (TextView) layout.findViewById(R.id.tv_content);
        contentView.setText(content);
        return layout;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 30;
    }

    public void setContent(String content) {
        this.content = content;
        // Before getView() runs there is no view yet; the stored text is applied when it is created.
        if (contentView != null) {
            contentView.setText(this.content);
        }
    }
}
