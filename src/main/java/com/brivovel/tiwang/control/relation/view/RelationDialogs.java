/*
 * Builds and shows the centered dialog in which the current user asks another user to form a
 * relationship of a chosen type. show inflates the layout; setContentView binds the views, wires
 * the buttons and the type radio group, and defaults the type to ZHI_YOU; setData then fills in
 * both users' avatars and id codes. Because setData writes into views bound by setContentView, it
 * must be called after it. Submitting runs checkAndSubmit, which checks levels, private-chat
 * history and existing relations, then loads relation infos through ServerUtil with
 * InfosLoadCallback. confirmSend (ad or 500 gold through TipDialogs with UnlockCallback) and
 * sendRequest (apply message, dismiss, onResult(true)) are the later steps, invoked from outside
 * checkAndSubmit.
 */
package com.brivovel.tiwang.control.relation.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.GuanXiUserInfo;
import com.brivovel.tiwang.control.relation.model.SChatIntimate;
import com.brivovel.tiwang.chat.intimate.IntimateDao;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.relation.text.RelationConditionText;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RelationDialogs {

    /**
     * Returns null only when activity is null; otherwise the dialog is returned even if it was
     * never shown (setData rejected the target or an exception was caught), so callers must not
     * assume it is visible.
     */
    public static DialogContent show(Activity activity, AuthorCenterInfo targetInfo, GuanXiInfos infos, ReqRSDialogCallBack callBack) {
        if (activity == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "context is null ");
            return null;
        }
        DialogContent dialog = new DialogContent(activity, R.style.baseMydialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null root, so the layout's own root size is ignored; the window size is
        // set explicitly below.
        View dialogView = inflater.inflate(R.layout.dia_guanxi_request_create, null);
        dialog.setContentView(dialogView);

        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps integer precision; e.g. a 1080 px wide screen gives 90
        // * 1080 / 100 = 972 px.
        attr.width = 90 * ScreenUtils.getScreenWidth(activity) / 100;
        attr.height = 82 * ScreenUtils.getScreenHeight(activity) / 100;
        dialog.getWindow().setAttributes(attr);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        try {
            // setContentView already ran at the call above, so the views setData writes into are
            // bound.
            dialog.setData(targetInfo, infos, callBack);
            // targetInfo stays null when setData rejects the target, so the dialog is only shown
            // for a valid target.
            if (dialog.targetInfo != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            ToastUtils.showShortToast(MyApplication.getAppContext(), "弹框显示失败");
        }
        return dialog;
    }

    /**
     * Lets the caller learn the outcome and decide the payment path used by confirmSend.
     */
    public interface ReqRSDialogCallBack {
        void onResult(boolean isSucc);

        void onCancel();

        /**
         * true selects the watch-an-ad path in confirmSend; false selects the 500-gold path.
         */
        boolean isAdRequired();
    }


    /**
     * 发起亲密关系伙伴关系请求界面
     */
    public static class DialogContent extends Dialog {
        public HeadImgView headImg1, headImg2;
        public AutofitTextView idCode1, idCode2;
        public TextView otherNameText, rulesText;
        public Button cancelButton, submitButton;
        public RadioGroup typeGroup;
        public RadioButton shifuRadio, xiongdiRadio, guimiRadio, zhiyouRadio;
        public EditText messageEdit;
        RelativeLayout titleLayout;

        View contentView;
        public Activity activity;
        public GuanXiInfos cachedInfos;
        /**
         * Current relation type; reset in setContentView and changed when the user picks another
         * radio button through RelationTypeSelectListener.
         */
        public GuanXiType type = GuanXiType.ZHI_YOU;
        ReqRSDialogCallBack callBack;
        public GuanXiInfos guanXiInfos;
        public AuthorCenterInfo targetInfo;
        public String remark;
        /**
         * Set from targetInfo.getSearchUserId() in setData; used for the private-chat lookup and
         * as the recipient in sendRequest.
         */
        public String targetUserId;

        public DialogContent(Activity context, int theme) {
            super(context, theme);
            this.activity = context;
        }

        /**
         * Requires rulesText to be bound, so it is only usable after setContentView; call it again
         * whenever type changes.
         */
        final void refreshRules() {
            String rules = RelationConditionText.getConditionDescription(type);
            rulesText.setText(rules);
        }

        final void confirmSend() {
            boolean isNeedAd = callBack.isAdRequired();
            String message = isNeedAd ? "条件已满足，观看视频广告后即可发送申请，对方看到申请信息并且同意后方可绑定关系，您愿意观看视频发送申请吗？" : "条件已满足，扣除500金币后发送申请，对方看到申请信息并且同意后方可绑定关系，您愿意使用金币发送申请吗？";
            // -1 on the ad path and 500 on the gold path; the same value is passed as both amount
            // arguments of showGold.
            int adGoldCount = isNeedAd ? -1 : 500;
            TipDialogs.showGold(activity, isNeedAd, adGoldCount, adGoldCount, message, new UnlockCallback(this));
        }

        @Override
        public void setContentView(View view) {
            // Views are looked up only after super.setContentView, because findViewById resolves
            // against the view just installed.
            super.setContentView(view);
            this.contentView = view;
            titleLayout = findViewById(R.id.rl_title);
            headImg1 = findViewById(R.id.head_img_1);
            headImg2 = findViewById(R.id.head_img_2);
            idCode1 = findViewById(R.id.tv_idcode_1);
            idCode2 = findViewById(R.id.tv_idcode_2);
            otherNameText = findViewById(R.id.tv_other_name);
            rulesText = findViewById(R.id.tv_rulls);
            cancelButton = findViewById(R.id.btn_cancel);
            submitButton = findViewById(R.id.btn_submit);
            typeGroup = findViewById(R.id.rg_select_type);
            messageEdit = findViewById(R.id.edt_user_liuyan);
            shifuRadio = findViewById(R.id.radio_shifu);
            xiongdiRadio = findViewById(R.id.radio_xiongdi);
            guimiRadio = findViewById(R.id.radio_guimi);
            zhiyouRadio = findViewById(R.id.radio_zhiyou);
            cancelButton.setOnClickListener(v -> {
                DialogContent.this.dismiss();
            });
            submitButton.setOnClickListener(v -> checkAndSubmit());
            // The radio is checked before the listener is attached, so this initial selection does
            // not go through RelationTypeSelectListener; type and rules are set directly below
            // instead.
            typeGroup.check(R.id.radio_zhiyou);
            typeGroup.setOnCheckedChangeListener(new RelationTypeSelectListener(this));
            type = GuanXiType.ZHI_YOU;
            zhiyouRadio.setSelected(true);
            refreshRules();
        }

        final void showDialog(String msg) {
            DialogHelper.showAlertMessage(activity, msg);
        }

        final void showToast(String msg) {
            ToastUtils.showLongToast(activity, msg);

        }

        /**
         * Checks run in a fixed order and the first failure shows a message and returns: own
         * level, target level, private-chat record, chat-day counts, existing relations. Example:
         * a level 7 target passes for most types but fails when type is SHI_FU, which needs >= 10.
         */
        private void checkAndSubmit() {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            if (!(userInfo.getLevel() >= 5)) {
                showToast("我的等级不足，建立关系需要双方等级>=5");
                UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件不满足_等级", false);
                return;
            }
            if (!(targetInfo.getLevel() >= (type == GuanXiType.SHI_FU ? 10 : 5))) {
                if (type == GuanXiType.SHI_FU) {
                    showToast("Ta的等级不足，当师父者需等级>=10");
                } else {
                    showToast("Ta的等级不足，建立关系需要双方等级>=5");
                }
                UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件不满足_等级", false);
                return;
            }
            SChatIntimate schat = IntimateDao.getInstance(activity).getByUserId(targetUserId);
            // With no stored private-chat record for the target there are no day counts to check,
            // so the request stops here.
            if (schat == null) {
                showToast("你们之间未获取到私聊记录，赶紧去私聊联系下吧");
                UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件不满足_私聊", false);
                return;
            }
            // The both-sides case is tested first so the user gets one combined message; e.g. 1
            // sent day and 3 received days skips this and fails the next check instead.
            boolean isMsgLimit = schat.getSendToHimDays() < 2 && schat.getReceiveFromHimDays() < 2;
            if (isMsgLimit) {
                showPrivateChatDialog("双方私聊发消息>=2天条件均不满足");
                return;
            }
            boolean sendError = schat.getSendToHimDays() < 2;
            if (sendError) {
                showPrivateChatDialog("我在私聊向TA发消息>=2天条件不满足");
                return;
            }
            boolean receiveError = schat.getReceiveFromHimDays() < 2;
            if (receiveError) {
                showPrivateChatDialog("TA在私聊向我发消息>=2天条件不满足");
                return;
            }
            // The trimmed message is kept in remark so sendRequest can attach it later.
            remark = messageEdit.getText().toString().trim();
            String targetUserId = userInfo.getUuid();
            // When no relation infos were passed, all duplicate and capacity checks are skipped.
            if (guanXiInfos != null) {
                if (type == GuanXiType.SHI_FU) {
                    boolean isInTu = false;
                    if (!CollectionUtil.isEmpty(guanXiInfos.getShifuList())) {
                        for (GuanXiUserInfo user : guanXiInfos.getShifuList()) {
                            if (user.getUserId().equals(targetUserId)) {
                                isInTu = true;
                            }
                        }
                    }
                    if (isInTu) {
                        showToast("师徒关系冲突，TA现在已经是您徒弟，需要解除师徒关系才能和他重新建立师徒关系");
                        UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件不满足_师徒关系冲突", false);
                        return;
                    }

                    isInTu = false;
                    if (!CollectionUtil.isEmpty(guanXiInfos.getTudiList())) {
                        for (GuanXiUserInfo user : guanXiInfos.getTudiList()) {
                            if (user.getUserId().equals(targetUserId)) {
                                isInTu = true;
                            }
                        }
                        if (isInTu) {
                            showToast("关系已存在，他已经是我的师父了");
                            UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件不满足_关系已存在", false);
                            return;
                        } else {
                            // A full list only produces a warning toast; there is no return, so
                            // the request still proceeds.
                            if (guanXiInfos.getTudiList().size() >= RelationConditionText.MAX_RELATIONS) {
                                showToast("对方徒弟已经满员，对方在同意前需要解除一个关系才可添加");
                            }
                        }
                    }
                } else {
                    List<GuanXiUserInfo> list = guanXiInfos.getUserListByType(type);
                    if (!CollectionUtil.isEmpty(list)) {
                        boolean isInTu = false;
                        for (GuanXiUserInfo user : list) {
                            if (user.getUserId().equals(targetUserId)) {
                                isInTu = true;
                            }
                        }
                        if (isInTu) {
                            showToast("关系已存在，他已经是我的" + type.getDescription());
                            UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件不满足_关系已存在", false);
                            return;
                        }
                        // As above, reaching MAX_RELATIONS only warns and does not block the
                        // request.
                        if (list.size() >= RelationConditionText.MAX_RELATIONS) {
                            showToast("对方" + type.getDescription() + "已经满员，对方在同意前需要解除一个关系才可添加");
                        }
                    }
                }
            }
            // All checks passed; the current user's relation infos are fetched and
            // InfosLoadCallback, holding this dialog, handles the response.
            UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件满足", false);
            ServerUtil.rlaShipInfos(userInfo.getUuid(), new InfosLoadCallback(this));
        }

        /**
         * On a null target or an empty search user id the dialog is dismissed and the method
         * returns before any field but callBack is assigned, leaving targetInfo null for show to
         * test.
         */
        public void setData(AuthorCenterInfo targetInfo, GuanXiInfos guanXiInfos, ReqRSDialogCallBack callBack) {
            this.callBack = callBack;
            if (targetInfo == null || TextUtils.isEmpty(targetInfo.getSearchUserId())) {
                dismiss();
                ToastUtils.showLongToast(this.getContext(), "未获取到用户信息，无法查询亲密度");
                return;
            }
            this.guanXiInfos = guanXiInfos;
            this.targetInfo = targetInfo;
            targetUserId = targetInfo.getSearchUserId();
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            headImg1.setUser(userInfo, true);
            headImg2.setUser(this.targetInfo, true);
            idCode1.setText(userInfo.getIdCode());
            idCode2.setText(this.targetInfo.getIdCode());
            otherNameText.setText("申请和‘" + this.targetInfo.getName() + "’的关系");
        }

        private void showPrivateChatDialog(String msg) {
            UmengEventTracker.logMsgUse("csUse_relationShip", "申请条件不满足_私聊", false);
            // MsgViewCallback, which holds this dialog, handles the alert's submit button,
            // relabelled as a private-chat details action; the alert is 35% of the screen height.
            DialogHelper.DialogContent content = new DialogHelper.DialogContent(msg, new MsgViewCallback(this));
            content.submitText = "私聊详情";
            content.height = 35 * ScreenUtils.getScreenHeight(activity) / 100;
            DialogHelper.showAlert(activity, content);
        }


        /**
         * An empty client message id is treated as a possible send failure and only changes the
         * message; in both cases the dialog is dismissed and onResult(true) is reported.
         */
        public void sendRequest() {
            UmengEventTracker.logMsgUse("csUse_relationShip", "已发送申请_" + type.getDescription(), false);
            String clientMessageId = RelationMsgDao.sendApplyMsg(targetUserId, type, remark);
            if (TextUtils.isEmpty(clientMessageId)) {
                showToast("发送可能失败了，请私聊联系对方是否收到申请信息");

            } else {
                DialogHelper.showAlertMessage(activity, "已成功发送" + type.getDescription() + "关系申请，为避免时间过长消息丢失，您可以去私聊他尽快处理");
            }
            dismiss();
            callBack.onResult(true);
        }


    }


}
