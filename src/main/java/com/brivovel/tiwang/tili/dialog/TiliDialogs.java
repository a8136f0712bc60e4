/*
 * Shows a fixed-size, non-cancelable dialog with the player's stamina count and the seconds until
 * the next point, both read from TiLiManager. NoTiLiDialog binds its views when content is set,
 * wires its two buttons, and refreshes its texts in updateViews. While the count is below 10, each
 * refresh posts a delayed message that TiliCountdownHandler turns into the next refresh. This
 * gives a once-per-second loop that dismiss stops.
 */
package com.brivovel.tiwang.tili.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.xieyin.stamina.TiLiManager;
import app.image2.ScreenUtils;
import app.binding.BindView;
import app.binding.ViewBinder;

public class TiliDialogs {

    public static NoTiLiDialog showTiliDialog(Activity activity) {
        // Returns null when there is no activity, so callers must check the result.
        if(activity == null){
            return null;
        }
        NoTiLiDialog dialog = new NoTiLiDialog(activity, R.style.baseMydialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.xygdia_tili_notenough_tip, null);
        // Calls the override below, which binds the fields and sets the button listeners. It must
        // run before updateViews, which uses those fields.
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: on a 1080 x 1920 screen the window is 1080*85/100 = 918 wide and 1920*40/100 =
        // 768 tall, with integer division truncating.
        lp.width = ScreenUtils.getScreenWidth(activity) * 85 / 100;
        lp.height = ScreenUtils.getScreenHeight(activity) * 40 / 100;
        window.setAttributes(lp);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The first refresh fills the texts and, if stamina is below 10, starts the countdown
        // loop.
        dialog.updateViews();

        // A failure in show is only logged, and the dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static class NoTiLiDialog extends Dialog {
        @BindView(R.id.tv_tili_num)
        TextView tvTiliNum;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.btn_begin_game)
        Button btnBeginGame;
        @BindView(R.id.btn_tili_rull)
        Button btnTiliRule;
        Activity activity;

        private static final int MSG_COUNTDOWN = 101;

        /**
         * The no-argument Handler constructor binds to the looper of the constructing thread, so
         * the dialog must be built on a thread that has one.
         */
        private Handler handler = new TiliCountdownHandler(this);

        public NoTiLiDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.activity = context;
        }

        public void updateViews() {
            int tiliNum = TiLiManager.getTiLiNum();
            int secondsToNextTiLi = TiLiManager.secondsToNextTiLi;

            // The label depends on whether any stamina remains. TiliDismissClickListener makes the
            // same check to decide whether to finish the activity.
            btnBeginGame.setText(tiliNum > 0 ? "\u5f00\u59cb\u6311\u6218" : "\u8fd4\u56de");

            String tiliUpdateContent = "\u4f53\u529b\uff1a" + tiliNum;
            tvTiliNum.setText(tiliUpdateContent);

            String nextTxt = "\u8ddd\u79bb\u4e0b\u4e00\u70b9\u4f53\u529b\u8fd8\u9700" + secondsToNextTiLi + "\u79d2";
            tvContent.setText(nextTxt);

            // 体力未满时每秒刷新一次
            if (tiliNum < 10) {
                // Each refresh schedules at most one next tick. Once the count reaches 10, nothing
                // is posted and the loop stops by itself.
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();

            // Removing pending ticks stops the loop, so updateViews is not run again after the
            // dialog is gone.
            handler.removeMessages(MSG_COUNTDOWN);

        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            // Binding has to come before the listener calls, because the button fields are only
            // filled here.
            ViewBinder.bind(this, view);

            btnBeginGame.setOnClickListener(new TiliDismissClickListener(this));

            btnTiliRule.setOnClickListener(new TiliRuleClickListener(this));
        }


    }
}
