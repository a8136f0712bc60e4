/*
 * Shows a dialog that lets a logged-in user spend gold coins on 1, 7, 30 or 365 days of VIP, with
 * the longer plans discounted off a per-day price. show builds and sizes the dialog,
 * setContentView binds the views and click handlers, and refreshPrices fills in prices and the
 * current expiry. onSubmit checks the request, then either calls buyVip directly or first fetches
 * the server time through ExchangeTimeCallback. buyVip deducts gold, extends the expiry and
 * uploads the user info. The processing flag is shared with both callback classes and stays set
 * until the upload answers.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.DateUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.Date;

public class BuyVipDialogs {

    /**
     * Returns null, and shows nothing, when activity is null. The call order matters:
     * setContentView binds the radios and tipsView that refreshPrices writes to, so refreshing
     * before it would hit null views.
     */
    public static Dialog show(Activity activity, DialogCallBack callBack) {
        if (activity == null) {
            return null;
        }

        EditDialog dialog = new EditDialog(activity, R.style.baseMydialog);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dia_gold_buyvip, null));
        dialog.callBack = callBack;
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        int w = ScreenUtils.getScreenWidth(activity);
        // Takes 90 percent of the screen width in pixels, so a 1080-pixel screen gives a 972-pixel
        // dialog.
        attr.width = 90 * w / 100;
        // -2 is the WRAP_CONTENT value, so the height follows the inflated layout.
        attr.height = -2;
        dialog.getWindow().setAttributes(attr);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.refreshPrices();
        // A failure to show is only printed, and the dialog is still returned to the caller.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static class EditDialog extends Dialog {
        private static final String TAG = "goldBuyVip";
        /**
         * Default per-day price; refreshPrices replaces it only when the app config has a positive
         * value.
         */
        public int vipOneDayGold = 1000;//购买VIP一天的金币
        public int sevenDayGold;
        public int thirtyDayGold;
        public int yearGold;
        public Button cancelButton;
        public Button submitButton;
        public TextView titleView;
        public TextView tipsView;
        public RadioButton radio1;
        public RadioButton radio2;
        public RadioButton radio3;
        public RadioButton radio4;
        /**
         * Server time in milliseconds; 0 means not yet known. ExchangeTimeCallback sets it, and
         * buyVip uses it as the start point for an expired VIP.
         */
        public long serverTime;
        /**
         * True from an accepted submit until the purchase ends or is rejected; onSubmit refuses
         * taps while it is set.
         */
        boolean processing = false;
        long lastClickTime = 0;
        public Context context;
        DialogCallBack callBack;

        public EditDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            titleView = findViewById(R.id.tv_dialog_title);
            tipsView = findViewById(R.id.tv_tips);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            radio1 = findViewById(R.id.radio_1);
            radio2 = findViewById(R.id.radio_2);
            radio3 = findViewById(R.id.radio_3);
            radio4 = findViewById(R.id.radio_4);

            cancelButton.setOnClickListener(v -> EditDialog.this.dismiss());
            submitButton.setOnClickListener(v -> onSubmit());
        }

        private void onSubmit() {
            // Rejects a tap while a purchase is in flight, or within 1000 ms of the last accepted
            // tap. For example, a tap 400 ms after a finished purchase is still refused.
            if (processing || System.currentTimeMillis() - lastClickTime < 1000) {
                ToastUtils.showShortToast(context, "请勿频繁操作");
                return;
            }
            processing = true;
            lastClickTime = System.currentTimeMillis();

            // Starts from the 1-day plan, which is used when radio1 is checked or, if nothing is
            // checked, as the fallback.
            int days = 1;
            int gold = vipOneDayGold;
            if (radio2.isChecked()) {
                days = 7;
                gold = sevenDayGold;
            } else if (radio3.isChecked()) {
                days = 30;
                gold = thirtyDayGold;
            } else if (radio4.isChecked()) {
                days = 365;
                gold = yearGold;
            }

            if (!UserInfoHelper.hasThirdPartyLogin()) {
                UmengEventTracker.logMsgUse(TAG, "未绑定", false);
                ToastUtils.showShortToast(context, "未进行登录的用户无法兑换，因为数据随时可能会丢失");
                processing = false;
                return;
            }

            UserInfo userInfo = UserInfoHelper.getUserInfo();
            if (userInfo.getGold() < gold) {
                UmengEventTracker.logMsgUse(TAG, "金币不足", false);
                ToastUtils.showShortToast(context, "金币不足，需要" + gold + "金币，您只有" + userInfo.getGold() + "金币");
                processing = false;
                return;
            }

            // A known server time lets the purchase finish at once; otherwise the days and cost
            // travel with ExchangeTimeCallback, which calls buyVip after the time arrives.
            if (serverTime > 0) {//已知服务器时间
                buyVip(days, gold);
            } else {
                ServerUtil.getStart(context, new ExchangeTimeCallback(this, days, gold));
            }
        }


        /**
         * Derives the plan prices from the per-day price with 10, 20 and 30 percent discounts,
         * truncated to int. With 1000 per day: 7*1000*9/10 = 6300, 30*1000*8/10 = 24000 and
         * 365*1000*7/10 = 255500.
         */
        public void refreshPrices() {
            AppConfig appConfig = AppConfigManager.getInstance().getAppConfig();
            if (appConfig != null && appConfig.vipOneDayGold > 0) {
                vipOneDayGold = appConfig.vipOneDayGold;
            }
            sevenDayGold = (int) (7 * vipOneDayGold * 9f / 10);
            thirtyDayGold = (int) (30 * vipOneDayGold * 8.0f / 10);
            yearGold = (int) (365 * vipOneDayGold * 7.0f / 10);
            radio1.setText("1日VIP【" + vipOneDayGold + "金币】");
            radio2.setText("7日VIP【" + sevenDayGold + "金币-" + 9.0f + "折】");
            radio3.setText("30日VIP【" + thirtyDayGold + "金币-" + 8.0f + "折】");
            radio4.setText("365日VIP【" + yearGold + "金币-" + 7.0f + "折】");
            // Each refresh selects the 1-day plan again.
            radio1.setChecked(true);
            OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
            long expireTime = otherInfo.tEVip;
            if (expireTime > 0) {
                tipsView.setText("您上次买的VIP在" + DateUtil.formatDate(new Date(expireTime)) + "到期");
            } else {
                tipsView.setText("金币兑换免广告VIP后，不再显示页面顶部底部广告和APP启动广告。");
            }
        }

        /**
         * Extends VIP by days times 86400000 ms. An expiry earlier than serverTime restarts from
         * serverTime; a later one is extended. For example, an expiry 3 days ahead plus a 7-day
         * plan ends 10 days ahead.
         */
        final void buyVip(int days, int gold) {
            OtherInfo otherInfo = UserInfoHelper.getOtherInfo();
            long longTime = 1000L * 60 * 60 * 24 * days;
            long expireVipTime = otherInfo.tEVip;

            if (expireVipTime < 0 || expireVipTime < serverTime) {
                expireVipTime = serverTime + longTime;
            } else {
                expireVipTime += longTime;
            }

            // Gold and the new expiry are saved locally before the upload. processing is cleared
            // only when ExchangeResetCallback hears back from the server.
            UserInfoHelper.addGold(-gold);
            otherInfo.tEVip = expireVipTime;
            UserInfoHelper.updateOtherInfo(otherInfo);

            UserInfoHelper.updateServerUserInfo(UserInfoHelper.getUserInfo(), new ExchangeResetCallback(this));

            tipsView.setText("购买成功，VIP将在" + DateUtil.formatDate(new Date(expireVipTime)) + "到期");
            ToastUtils.showShortToast(context, "购买成功，VIP将在" + DateUtil.formatDate(new Date(expireVipTime)) + "到期，剩余" + UserInfoHelper.getGoldString() + "金币");

            UmengEventTracker.logMsgUse(TAG, "购买" + days + "天", true);

            if (callBack != null) {
                callBack.onBought();
            }
        }
    }

    public interface DialogCallBack {
        void onBought();
    }
}
