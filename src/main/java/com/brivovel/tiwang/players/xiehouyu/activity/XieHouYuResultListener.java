/*
 * Maps the result buttons to the activity: the next level, a direct video ad for doubling, a share
 * title carrying the level, and closing the screen.
 */
package com.brivovel.tiwang.players.xiehouyu.activity;

import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.players.view.PassTextContentView;
import com.brivovel.tiwang.util2.ShareUtil;

/**
 * Buttons of the result dialog of XieHouYuActivity.
 */
class XieHouYuResultListener implements PassTextContentView.ResultViewOnClickListener {
    final XieHouYuActivity activity;

    XieHouYuResultListener(XieHouYuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        activity.nextLevel();
    }

    @Override
    public void onDouble() {
        VideoAdManager.getInstance().showAdDirect();
    }

    @Override
    public void onShare() {
        ShareUtil.shareLinkWithTitle(activity.activity, "我已通过" + activity.level + "关!", "猜歇后语，看看你能过几关", true, null);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
