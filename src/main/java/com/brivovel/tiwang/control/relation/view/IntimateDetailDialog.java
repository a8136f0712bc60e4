/*
 * Shows a centered, cancelable dialog comparing the current user's chat activity with another
 * user's. show() creates a DialogContent, whose setContentView override looks up every child view
 * and wires both buttons, then sizes the window and calls bindInfo. bindInfo fills the views from
 * the given AuthorCenterInfo, from the local user taken from UserInfoHelper, and from the message
 * record that IntimateDao holds for the other user's search id. The dialog is shown only when
 * bindInfo accepted the input, and the save button leads to a confirmation alert that hands this
 * dialog to ScreenshotSaveCallback.
 */
package com.brivovel.tiwang.control.relation.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.DateUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.intimate.ChatIntimateManager;
import com.brivovel.tiwang.chat.intimate.IntimateDao;
import com.brivovel.tiwang.control.relation.model.SChatIntimate;
import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import me.grantland.widget.AutofitTextView;

/**
 * 亲密度详情
 */
public class IntimateDetailDialog {

    /**
     * Returns null only when activity is null; otherwise it returns the dialog even when it was
     * never shown, because bindInfo rejected the input or an exception was caught, so a non-null
     * result does not mean the dialog is visible.
     */
    public static Dialog show(Activity activity, AuthorCenterInfo authorInfo) {
        if (activity == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "context is null ");
            return null;
        }

        DialogContent dialogContent = new DialogContent(activity, R.style.baseMydialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dia_intimate_detail, null);

        // Must run before bindInfo: the overridden setContentView is where all view fields are
        // assigned, and bindInfo dereferences them.
        dialogContent.setContentView(layout);
        // 设置dialog对话框大小,位置等属性
        Window dialogWindow = dialogContent.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Integer math multiplies before dividing, so a 1080 by 2340 screen gives a 972 by 1825
        // window (2340 * 78 / 100 truncates to 1825).
        layoutParams.width = ScreenUtils.getScreenWidth(activity) * 90 / 100;
        layoutParams.height = ScreenUtils.getScreenHeight(activity) * 78 / 100;
        dialogWindow.setAttributes(layoutParams);
        // 设置触摸对话框以外可取消
        dialogContent.setCancelable(true);
        dialogContent.setCanceledOnTouchOutside(true);

        try {
            dialogContent.bindInfo(authorInfo);
            // The authorInfo field is assigned only after bindInfo's null and empty-id check
            // passes, so it records whether binding succeeded; a rejected input leaves it null and
            // the dialog unshown.
            if (dialogContent.authorInfo != null) {
                dialogContent.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(MyApplication.getAppContext(), "弹框显示失败");
        }

        return dialogContent;
    }

    /**
     * Dialog subclass holding every view of the inflated layout plus the other user's data; its
     * fields stay null until setContentView and then bindInfo have run, in that order.
     */
    public static class DialogContent extends Dialog {

        public Activity activity;
        RelativeLayout titleLayout;
        View contentView;

        // 头像
        public HeadImgView ownHeadImg;
        public HeadImgView otherHeadImg;
        public AutofitTextView ownIdCode;
        public AutofitTextView otherIdCode;
        public TextView dataLocalTip;

        // 亲密度
        public TextView otherName;
        public TextView isEndChatMsg;
        public TextView ownSendStopDays;
        public TextView otherSendChatMsg;
        public TextView otherSendStopDays;
        // 按钮部分
        public Button backButton;
        public Button saveScreenButton;

        public TextView appNameTime;

        public TextView isEndChatMsgTitle;
        public TextView otherSendChatMsgTitle;

        // 对方用户信息
        public AuthorCenterInfo authorInfo;
        public String searchUserId;
        /**
         * Chosen by bindInfo from the other user's sex code and spliced into every relation text;
         * stays null if bindInfo returned early.
         */
        public String sexPronoun;

        public DialogContent(Activity activity, int theme) {
            super(activity, theme);
            this.activity = activity;
        }

        /**
         * Besides setting the content, looks up every view field from the layout and attaches the
         * button listeners: back dismisses the dialog, save opens the screenshot confirmation.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            contentView = view;

            // 标题
            titleLayout = findViewById(R.id.rl_title);

            // 头像
            ownHeadImg = findViewById(R.id.head_img_1);
            otherHeadImg = findViewById(R.id.head_img_2);
            ownIdCode = findViewById(R.id.tv_idcode_1);
            otherIdCode = findViewById(R.id.tv_idcode_2);

            dataLocalTip = findViewById(R.id.tv_datalocal_tip);
            dataLocalTip = findViewById(R.id.tv_datalocal_tip);

            // 亲密度
            otherName = findViewById(R.id.tv_other_name);
            isEndChatMsg = findViewById(R.id.tv_isend_chat_msg);
            ownSendStopDays = findViewById(R.id.tv_chat_i_send_stopdays);
            otherSendChatMsg = findViewById(R.id.tv_othersend_chat_msg);
            otherSendStopDays = findViewById(R.id.tv_othersend_chat_msg_stopdays);

            // 按钮部分
            backButton = findViewById(R.id.btn_back);
            saveScreenButton = findViewById(R.id.btn_save_screen);

            // 应用名称和时间
            appNameTime = findViewById(R.id.tv_appname_time);

            // 我联系她 他联系我 他 她 TA
            isEndChatMsgTitle = findViewById(R.id.tv_isend_chat_msg_title);
            otherSendChatMsgTitle = findViewById(R.id.tv_othersend_chat_msg_title);

            // 事件
            backButton.setOnClickListener(v -> {
                dismiss();
            });

            saveScreenButton.setOnClickListener(v -> {
                saveScreen();
            });
        }

        /**
         * 用户信息加载结束，显示关系信息
         *
         */
        public void bindInfo(AuthorCenterInfo authorInfo) {
            // Rejects a null info or one with an empty search id by dismissing and showing a
            // toast, leaving authorInfo and the views untouched; otherwise fills the header,
            // avatars, id codes, time stamp and both message summaries.
            if (authorInfo == null || TextUtils.isEmpty(authorInfo.getSearchUserId())) {
                dismiss();
                ToastUtils.showLongToast(getContext(), "未获取到用户信息，无法查询亲密度");
                return;
            }
            this.authorInfo = authorInfo;
            searchUserId = authorInfo.getSearchUserId();

            // Sex code 1 gives 他, 2 gives 她, and any other value gives the neutral TA.
            if (authorInfo.getSex() == 1) {
                sexPronoun = "他";
            } else if (authorInfo.getSex() == 2) {
                sexPronoun = "她";
            } else {
                sexPronoun = "TA";
            }
            isEndChatMsgTitle.setText("我联系" + sexPronoun + "：");
            otherSendChatMsgTitle.setText(sexPronoun + "联系我：");

            // The local user feeds the first avatar and id code; the other user feeds the second.
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            // 设置头像信息
            ownHeadImg.setUser(userInfo, true);
            otherHeadImg.setUser(this.authorInfo, true);
            ownIdCode.setText(userInfo.getIdCode());
            otherIdCode.setText(this.authorInfo.getIdCode());

            otherName.setText("我和‘" + this.authorInfo.getName() + "’的亲密度");
            // 服务器时间比本地时间快一小时以上时，使用服务器时间
            long localTime = System.currentTimeMillis();
            long latestTime = FirstTimeUtil.getLatestTimeServer();
            // The server time replaces the device clock only when it is positive and more than one
            // hour (3,600,000 ms) ahead; device 10:00 with server 11:30 picks the server, while
            // server 10:40, or any server time behind the device, keeps the device clock. The
            // chosen value drives the footer stamp and both day gaps below.
            if (latestTime > 0 && (latestTime - localTime > 60 * 60 * 1000)) {
                localTime = latestTime;
            }
            String currentTime = DateUtil.formatMinute(localTime);
            appNameTime.setText(activity.getResources().getString(R.string.app_name) + "  " + currentTime);

            // The record is keyed by the other user's search id; with no record both summaries say
            // nothing was found and the two stop-day views keep their layout text.
            SChatIntimate intimate = IntimateDao.getInstance(getContext()).getByUserId(searchUserId);
            if (intimate == null) {
                isEndChatMsg.setText("未查询到我给" + sexPronoun + "发的消息数量记录");
                otherSendChatMsg.setText("未查询到" + sexPronoun + "给我发的消息数量记录");
            } else {
                int days;
                String chatmsgnum;
                String chatmsgdays;
                String chatmsgstr;

                // 我聊给他
                chatmsgnum = ChatIntimateManager.formatNumber(intimate.getSendToHimMsgNum());
                chatmsgdays = intimate.getSendToHimDays() + "";
                // The span offsets below depend on this exact wording: the prefix before the days
                // is 3 characters, and the text from the end of the days to the start of the count
                // is 7. With 12 days and count 345, the days span covers indexes 3 to 5 and the
                // count span 12 to 15 (end exclusive); changing the literal text means updating
                // both constants.
                chatmsgstr = "累计‘" + chatmsgdays + "’天；共发送‘" + chatmsgnum + "’条信息";
                SpannableStringBuilder style = new SpannableStringBuilder(chatmsgstr);
                style.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + chatmsgdays.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.RED), 3 + 7 + chatmsgdays.length(), 3 + 7 + chatmsgdays.length() + chatmsgnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                isEndChatMsg.setText(style);

                // A positive last-send time means one was recorded; anything else reads as never
                // having sent, and the text color is left as it was.
                if (intimate.getPreSendToHimTime() > 0) {
                    // The day gap is counted from the adjusted localTime above.
                    days = DateUtil.getDaysBetween(localTime, intimate.getPreSendToHimTime());
                    // Zero reads as today and 1 as yesterday, both in the lighter gray; any other
                    // value up to 3 gets the darker gray, and anything larger is shown in red.
                    if (days == 0) {
                        ownSendStopDays.setText("我今天有联系" + sexPronoun);
                        ownSendStopDays.setTextColor(activity.getResources().getColor(R.color.grayd_888888));
                    } else if (days == 1) {
                        ownSendStopDays.setText("我昨天联系过" + sexPronoun);
                        ownSendStopDays.setTextColor(activity.getResources().getColor(R.color.grayd_888888));
                    } else if (days <= 3) {
                        ownSendStopDays.setText("我已断联" + sexPronoun + days + "天");
                        ownSendStopDays.setTextColor(activity.getResources().getColor(R.color.grayd_666666));
                    } else {
                        ownSendStopDays.setText("我已断联" + sexPronoun + days + "天");
                        ownSendStopDays.setTextColor(activity.getResources().getColor(R.color.red_ff0000));
                    }
                } else {
                    ownSendStopDays.setText("我还没给" + sexPronoun + "发过消息");
                }

                // 他聊给我
                chatmsgnum = ChatIntimateManager.formatNumber(intimate.getReceiveFromHimMsgNum());
                chatmsgdays = intimate.getReceiveFromHimDays() + "";
                chatmsgstr = "累计‘" + chatmsgdays + "’天；共发送‘" + chatmsgnum + "’条信息";
                style = new SpannableStringBuilder(chatmsgstr);
                style.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + chatmsgdays.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.RED), 3 + 7 + chatmsgdays.length(), 3 + 7 + chatmsgdays.length() + chatmsgnum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                otherSendChatMsg.setText(style);

                // Uses the same adjusted time and the same today, yesterday, up-to-3 and red
                // thresholds as the sent side.
                if (intimate.getPreReceiveHimTime() > 0) {
                    days = DateUtil.getDaysBetween(localTime, intimate.getPreReceiveHimTime());
                    if (days == 0) {
                        otherSendStopDays.setText(sexPronoun + "今天有联系我");
                        otherSendStopDays.setTextColor(activity.getResources().getColor(R.color.grayd_888888));
                    } else if (days == 1) {
                        otherSendStopDays.setText(sexPronoun + "昨天联系过我");
                        otherSendStopDays.setTextColor(activity.getResources().getColor(R.color.grayd_888888));
                    } else if (days <= 3) {
                        otherSendStopDays.setText(sexPronoun + "已断联我" + days + "天");
                        otherSendStopDays.setTextColor(activity.getResources().getColor(R.color.grayd_666666));
                    } else {
                        otherSendStopDays.setText(sexPronoun + "已断联我" + days + "天");
                        otherSendStopDays.setTextColor(activity.getResources().getColor(R.color.red_ff0000));
                    }
                } else {
                    otherSendStopDays.setText(sexPronoun + "还没给我发过消息");
                }
            }
        }

        /**
         * Opens a confirmation alert 40 percent of the screen high; the action after confirming is
         * left to ScreenshotSaveCallback, which receives this dialog.
         */
        private void saveScreen() {
            DialogHelper.DialogContent content = new DialogHelper.DialogContent("您确定要截图保存到您的相册文件吗？", false, true, new ScreenshotSaveCallback(this));
            content.height = ScreenUtils.getScreenHeight(activity) * 40 / 100;
            DialogHelper.showAlert(activity, content);
        }

    }
}
