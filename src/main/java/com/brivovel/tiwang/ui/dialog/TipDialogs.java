/*
 * Shows a prompt before a paid action, letting the user pay gold, watch a video ad when one is
 * available, or cancel. Both public entry points go through showTip, which inflates the layout,
 * fills the text through one of two setters, sizes the window and wires the buttons to the
 * DialogCallBack. Each setter chooses the gold cost from the write-blocked state and hides the
 * gold or video button as needed. The gold button checks the balance before reporting payment; the
 * dialog itself never deducts gold.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.UserInfoHelper;

public class TipDialogs {

    /**
     * Selects which setter showTip uses to fill the text.
     */
    private static final int TYPE_GOLD = 0;
    private static final int TYPE_GOLD_OR_VIDEO = 1;

    /**
     * The text names the action and is placed inside a built-in sentence; null becomes an empty
     * string.
     */
    public static TipDialog showGoldOrVideo(final Activity activity,
                                            boolean hasAd,
                                            int normalGold,
                                            int writeBlockedGold,
                                            final String goldOrVideoText,
                                            DialogCallBack cb) {
        return showTip(activity, hasAd, normalGold, writeBlockedGold, null, goldOrVideoText, TYPE_GOLD_OR_VIDEO, cb);
    }

    /**
     * The text is shown exactly as given; only an empty or null text is replaced by a built-in
     * sentence.
     */
    public static TipDialog showGold(final Activity activity,
                                     boolean hasAd,
                                     int normalGold,
                                     int writeBlockedGold,
                                     final String goldText,
                                     DialogCallBack cb) {
        return showTip(activity, hasAd, normalGold, writeBlockedGold, goldText, null, TYPE_GOLD, cb);
    }

    private static TipDialog showTip(final Activity activity,
                                     boolean hasAd,
                                     int normalGold,
                                     int writeBlockedGold,
                                     final String goldText,
                                     final String goldOrVideoText,
                                     int type,
                                     final DialogCallBack cb) {
        TipDialog p = new TipDialog(activity, R.style.baseMydialog);
        // The content view must be set first, because setContentView looks up the buttons and
        // detail view that the setters and listeners use.
        p.setContentView(LayoutInflater.from(activity).inflate(R.layout.pldialog_goldorvideo, null));

        if (type == TYPE_GOLD_OR_VIDEO) {
            p.setGoldOrVideoContent(hasAd, normalGold, writeBlockedGold, goldOrVideoText);
        } else {
            p.setGoldContent(hasAd, normalGold, writeBlockedGold, goldText);
        }

        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams attr = p.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        // 85 percent of the default display width, so a 1080-pixel display gives 918 pixels;
        // height -2 wraps the content.
        attr.width = 85 * d.getWidth() / 100;
        attr.height = -2;
        p.getWindow().setAttributes(attr);

        // With a null callback no listener is attached, so the buttons do nothing when tapped.
        if (cb != null) {
            p.goldButton.setOnClickListener(v -> {
                // A short balance shows a toast and leaves the dialog open; enough gold passes
                // goldCost to onGoldPaid and closes the dialog, leaving any deduction to the
                // callback.
                int currentGold = UserInfoHelper.getGold2();
                int gold = p.goldCost;
                if (currentGold < gold) {
                    ToastUtils.showShortToast(activity, "金币不足，本次操作需要 " + p.goldCost + " 金币");
                } else {
                    if (cb != null) {
                        cb.onGoldPaid(gold);
                    }
                    p.dismiss();
                }
            });
            p.videoButton.setOnClickListener(v -> {
                if (cb != null) {
                    cb.onVideo();
                }
                p.dismiss();
            });
            p.cancelButton.setOnClickListener(v -> {
                if (cb != null) {
                    cb.onCancel();
                }
                p.dismiss();
            });
        }

        try {
            p.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return p;
    }

    public static class TipDialog extends Dialog {
        /**
         * Cost chosen by the last content setter; the gold button listener compares it with the
         * balance.
         */
        public int goldCost;

        public Button cancelButton;
        public Button goldButton;
        public Button videoButton;
        public TextView detailView;
        public RelativeLayout buttonLayout;

        public TipDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setGoldOrVideoContent(boolean hasAd, int normalGold, int writeBlockedGold, final String text) {
            videoButton.setVisibility(hasAd ? View.VISIBLE : View.GONE);
            // A negative normalGold hides the gold button, so only the video choice, if any, and
            // cancel remain.
            goldButton.setVisibility(normalGold < 0 ? View.GONE : View.VISIBLE);
            // The write-blocked state selects the price. For example, with normalGold 50 and
            // writeBlockedGold 100, a write-blocked user pays 100.
            goldCost = UserInfoHelper.isWriteBlocked() ? writeBlockedGold : normalGold;
            String textOrEmpty = text == null ? "" : text;
            detailView.setText(hasAd ? "本次操作有两种选择：\n" +
                    "1（用金币）扣除" + goldCost + "金币进行" + textOrEmpty + "；" +
                    "\n2（看视频）观看视频广告后免扣金币进行" + textOrEmpty + "。" : "本次操作需要扣除" + goldCost + "金币进行" + textOrEmpty + "。");
        }

        public void setGoldContent(boolean hasAd, int normalGold, int writeBlockedGold, String text) {
            videoButton.setVisibility(hasAd ? View.VISIBLE : View.GONE);
            goldButton.setVisibility(normalGold < 0 ? View.GONE : View.VISIBLE);
            goldCost = UserInfoHelper.isWriteBlocked() ? writeBlockedGold : normalGold;
            // Only an empty text is replaced; the built-in sentence lists both choices when an ad
            // is available and the gold cost alone otherwise.
            if (TextUtils.isEmpty(text)) {
                text = hasAd ? "本次操作有两种选择：\n" +
                        "1（用金币）扣除" + goldCost + "金币；" +
                        "\n2（看视频）观看视频广告后免扣金币。" : "本次操作需要扣除" + goldCost + "金币。";
            }
            detailView.setText(text);
        }

        @Override
        public void setContentView(View view) {
            // Binds the views by id; it must run before either setter or showTip's listeners touch
            // the buttons.
            super.setContentView(view);
            goldButton = findViewById(R.id.btn_gold);
            videoButton = findViewById(R.id.btn_video);
            cancelButton = findViewById(R.id.btn_cancel);
            detailView = findViewById(R.id.tv_detail);
            buttonLayout = findViewById(R.id.rl_btns);
        }
    }

    public interface DialogCallBack {
        void onVideo();

        void onGoldPaid(int goldPaid);

        void onCancel();
    }
}
