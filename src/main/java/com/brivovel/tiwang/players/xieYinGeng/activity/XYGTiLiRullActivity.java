/*
 * Shows the current stamina out of 10, a countdown to the next point, a fixed rules text and a
 * watch-ad button. onCreate sets up the views, fills in the rules, refreshes the stamina text and
 * posts TILI_MSG to tiliHandler after 3 seconds. onStart registers the video ad listener and posts
 * message 919 to uiHandler. onResume starts the native ad and refreshes the stamina again. The
 * handlers and listeners are separate classes built with a reference to this activity. grantTili
 * sets stamina to 10 and reports the new value.
 */
package com.brivovel.tiwang.players.xieYinGeng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.VideoAdManager;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.xieyin.stamina.TiLiManager;

public class XYGTiLiRullActivity extends AppBaseActivity {
    @BindView(R.id.rl_ad)
    RelativeLayout adContainer;
    @BindView(R.id.tv_title_full_tili)
    TextView titleView;
    @BindView(R.id.rl_full_tili)
    RelativeLayout fullTiliLayout;
    @BindView(R.id.btn_watch_ad)
    Button watchAdButton;
    @BindView(R.id.tv_tili_num)
    TextView tiliNumView;
    @BindView(R.id.tv_tili_descript)
    TextView descriptView;
    @BindView(R.id.tv_tili_rulls)
    TextView rulesView;
    private static final int TILI_MSG = 111;
    /**
     * Its TILI_MSG is first posted from setupContent and is removed in onDestroy.
     */
    Handler tiliHandler = new TiliRefreshHandler(this);

    private VideoAdManager.VideoAdListener videoAdListener = new TiliAdListener(this);
    Handler uiHandler = new TiliUiHandler(this);

    final void requestRefresh() {
        uiHandler.sendEmptyMessage(915);
    }

    private void setupContent() {
        fillRules();
        refreshTili();
        tiliHandler.sendEmptyMessageDelayed(TILI_MSG, 3 * 1000);
    }

    private void setupViews() {
        // A single AppStoreUtil check shows or hides the title and the full-stamina block
        // together; the watch-ad button gets its listener either way.
        boolean displayFull = AppStoreUtil.isNewUserShowAd();
        titleView.setVisibility(displayFull ? View.VISIBLE : View.GONE);
        fullTiliLayout.setVisibility(displayFull ? View.VISIBLE : View.GONE);
        watchAdButton.setOnClickListener(new WatchAdClickListener(this));
    }

    private void fillRules() {
        StringBuilder line1 = new StringBuilder();
        line1.append(1).append("：每进入答一道题消耗1点体力");
        StringBuilder line2 = new StringBuilder();
        line2.append(2).append("：体力每").append(60).append("秒恢复一点");
        StringBuilder line3 = new StringBuilder();
        line3.append(3).append("：体力最大值【").append(10).append("】点");
        StringBuilder line4 = new StringBuilder();
        line4.append(4).append("：您也可以通过页面展示其他方式恢复体力");
        // The four numbered lines are joined with newlines, plus a trailing one. The figures in
        // them (1 point per question, 60 seconds, a maximum of 10) are literals here and are not
        // read from TiLiManager.
        String title =
                line1.toString() + "\n" + line2.toString() + "\n" + line3.toString() + "\n"
                        + line4.toString() + "\n" + "";
        rulesView.setText(title);
    }

    final void refreshTili() {
        int tiliNum = TiLiManager.getTiLiNum();
        tiliNumView.setText("(" + tiliNum + "/10)");
        // At 10 or more no countdown is shown. Below that, checkAddTiLi is called only while
        // isAddingTiLi is false. The countdown shows secondsToNextTiLi as it is at this call, so
        // the text changes only when refreshTili runs again.
        if (tiliNum >= 10) {
            descriptView.setText("体力已积累满，请赶紧体验答题吧");
        } else {
            if (!TiLiManager.isAddingTiLi) {
                TiLiManager.checkAddTiLi();
            }
            descriptView.setText(
                    "体力蓄力中..." + "距离下一点体力还剩" + TiLiManager.secondsToNextTiLi + "秒");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actpl_xyg_tili_rull;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(tag + " onStart***********");
        VideoAdManager.getInstance().registerListener(this, videoAdListener);
        uiHandler.sendEmptyMessage(919);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeMessages(919);
        // Pending 919 and TILI_MSG messages are dropped so that neither handler acts on this
        // activity after it is destroyed.
        tiliHandler.removeMessages(TILI_MSG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoAdManager.getInstance().stopAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showNativeExpressView(activity, adContainer);
        VideoAdManager.getInstance().resumeAd();
        refreshTili();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    protected void grantTili() {
        // Sets the count to 10 outright rather than adding to it, then reads the count back for
        // the message.
        TiLiManager.updateTiLiNum(10);
        String message = "体力已为您增加到" + TiLiManager.getTiLiNum();
        DialogHelper.showAlertWithRatio(activity, message, 0.0F);
    }
}
