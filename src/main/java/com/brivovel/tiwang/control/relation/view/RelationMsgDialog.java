/*
 * Shows the detail of one received relation message in a centered dialog and lets the user answer
 * an open apply message. showDialog inflates the layout and sets the content view, which binds the
 * views and click listeners; only then does it call setData, which fills the views and decides the
 * mode. Agreeing goes through loadInfos, which needs my relation lists loaded and passed by
 * checkConflict before asking the server to create the relation. Refusing goes through a
 * confirmation to refuse, which sends a refuse message and saves the new state.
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
import android.widget.TextView;

import app.dialog.DialogUtils2;
import app.image2.ScreenUtils;
import app.ntp.time.CollectionUtil;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.GuanXiUserInfo;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;
import com.brivovel.tiwang.players.view.HeadImgView;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.relation.text.RelationConditionText;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.List;

/**
 * 关系消息详情：申请消息可同意（建立关系并回复同意消息）或拒绝（回复拒绝消息）；其它消息打开即记为已读。
 */
public class RelationMsgDialog {

    public interface RlaShipMsgDialogCallBack {
    }

    public static DialogContent showDialog(Activity activity, MimcGuanXiMsg msg, RlaShipMsgDialogCallBack callBack) {
        DialogContent dialog = new DialogContent(activity, R.style.baseMydialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dia_guanxi_msg_detail, null);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        // The width is 90 percent of the screen width, multiplied before dividing to keep integer
        // precision: a 1080 px screen gives 972.
        attr.width = 90 * ScreenUtils.getScreenWidth(activity) / 100;
        dialog.getWindow().setAttributes(attr);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // setData must follow setContentView because it writes to views that setContentView looks
        // up.
        dialog.setData(msg, callBack);
        dialog.show();
        return dialog;
    }

    /**
     * Owns the message, the loaded relation lists and the views. The listener classes get this
     * instance and call back into its package-level methods.
     */
    public static class DialogContent extends Dialog {
        public Activity activity;
        public MimcGuanXiMsg message;
        RlaShipMsgDialogCallBack callBack;
        public GuanXiInfos infos;
        /**
         * loadInfos goes on to checkConflict only once this flag is true; the flag starts false.
         */
        public boolean infosLoaded;

        HeadImgView headImg;
        TextView nameText, idCodeText, titleText, reasonText, tipText;
        public EditText messageInput;
        Button refuseButton, agreeButton, closeButton;

        public DialogContent(Activity context, int theme) {
            super(context, theme);
            this.activity = context;
        }

        /**
         * Binds the views right after inflation, so the fields are non-null before setData or any
         * listener runs. The head image and the name open the sender, and the three buttons map to
         * refuse, agree and close.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            headImg = findViewById(R.id.head_img_view);
            nameText = findViewById(R.id.tv_user_name);
            idCodeText = findViewById(R.id.tv_idcode);
            titleText = findViewById(R.id.tv_title);
            reasonText = findViewById(R.id.tv_second_content);
            tipText = findViewById(R.id.tv_tip);
            messageInput = findViewById(R.id.edt_user_liuyan);
            refuseButton = findViewById(R.id.btn_cancel);
            agreeButton = findViewById(R.id.btn_submit);
            closeButton = findViewById(R.id.btn_back);
            headImg.setOnClickListener(new OpenSenderProfileListener(this));
            nameText.setOnClickListener(new OpenSenderCenterListener(this));
            refuseButton.setOnClickListener(new CancelClickListener(this));
            agreeButton.setOnClickListener(new ConfirmClickListener(this));
            closeButton.setOnClickListener(new DismissClickListener(this));
        }

        /**
         * An unhandled apply message shows the answer buttons and loads my relation lists; any
         * other unhandled message is marked read.
         */
        public void setData(MimcGuanXiMsg msg, RlaShipMsgDialogCallBack callBack) {
            this.message = msg;
            this.callBack = callBack;
            headImg.setHead(msg.getSendUserName(), msg.getSendUserHeadImgUrl());
            nameText.setText(msg.getSendUserName());
            idCodeText.setText(msg.getSendUserIdCode());
            titleText.setText(msg.getTitle());
            reasonText.setText(msg.getUserReason());
            // The tip stays hidden until checkConflict has a reason to show it.
            tipText.setVisibility(View.GONE);
            // Only an apply message that is still unhandled can be answered; an answered apply
            // message shows just its text.
            boolean canAnswer = msg.getMsgType() == RelationMsgDao.MSG_TYPE_APPLY
                    && msg.getMsgDoType() == RelationMsgDao.DO_TYPE_UNHANDLED;
            int answerVisibility = canAnswer ? View.VISIBLE : View.GONE;
            refuseButton.setVisibility(answerVisibility);
            agreeButton.setVisibility(answerVisibility);
            messageInput.setVisibility(answerVisibility);
            if (canAnswer) {
                ServerUtil.rlaShipInfos(UserInfoHelper.getUuid2(), new RelationInfosCallback(this));
            } else if (msg.getMsgDoType() == RelationMsgDao.DO_TYPE_UNHANDLED) {
                msg.setMsgDoType(RelationMsgDao.DO_TYPE_HANDLED);
                RelationMsgDao.getInstance(MyApplication.getAppContext()).insertOrUpdateMsg(msg);
            }
        }

        /**
         * Agreeing makes me the sender's requested relation, so the sender joins my list of the
         * inverse type. Returns true (and shows why) when he is in it already or it is full.
         */
        public boolean checkConflict(GuanXiInfos guanXiInfos) {
            // A missing list set or a missing relation type skips the check and returns false,
            // letting the agreement go ahead.
            if (guanXiInfos == null || message.getRlaShipType() == null) {
                return false;
            }
            // Example: the sender asks with SHI_FU, so my TU_DI list is checked. GUI_MI, XIONG_DI
            // and ZHI_YOU map to themselves.
            GuanXiType myType = inverse(message.getRlaShipType());
            List<GuanXiUserInfo> list = guanXiInfos.getUserListByType(myType);
            if (CollectionUtil.isEmpty(list)) {
                return false;
            }
            for (GuanXiUserInfo user : list) {
                if (user.getUserId().equals(message.getSendUserId())) {
                    showTip("关系已存在，TA已经是您的" + myType.getDescription());
                    return true;
                }
            }
            // Reaching MAX_RELATIONS counts as full, so a list whose size equals the limit blocks
            // a new member.
            if (list.size() >= RelationConditionText.MAX_RELATIONS) {
                showTip("您的" + myType.getDescription() + "已经满员，需要解除一个关系才可同意");
                return true;
            }
            return false;
        }

        private static GuanXiType inverse(GuanXiType type) {
            if (type == GuanXiType.SHI_FU) {
                return GuanXiType.TU_DI;
            } else if (type == GuanXiType.TU_DI) {
                return GuanXiType.SHI_FU;
            }
            return type;
        }

        /**
         * Agree: waits for my relation lists, then builds the relation on the server.
         */
        final void loadInfos() {
            // Until the lists arrive, a tap starts another request and stops there; the user must
            // tap agree again after they load.
            if (!infosLoaded) {
                showToast("正在获取我的关系信息，请稍后再试");
                ServerUtil.rlaShipInfos(UserInfoHelper.getUuid2(), new RelationInfosCallback(this));
                return;
            }
            if (checkConflict(infos)) {
                return;
            }
            // Sends the typeName of the sender's requested relation, not its inverse, as the
            // server-side type value.
            ServerUtil.rlaShipCreate(message.getSendUserId(), message.getRlaShipType().getTypeName(), new CreateRelationCallback(this));
        }

        final void confirmRefuse() {
            // Only asks for confirmation. RequestCallback receives the answer to that prompt.
            DialogUtils2.showMessageDialog(activity, "您确定要拒绝TA的" + message.getRlaShipType().getDescription() + "关系申请吗？", new RequestCallback(this));
        }

        final void refuse() {
            // The typed note is trimmed and sent as the reason; it may be empty.
            String reason = messageInput.getText().toString().trim();
            // An empty result from sendResponseMsg counts as failure. The local state stays
            // unchanged and the dialog stays open for another try.
            if (TextUtils.isEmpty(RelationMsgDao.sendResponseMsg(message.getSendUserId(), message.getRlaShipType(), RelationMsgDao.MSG_TYPE_REFUSE, reason))) {
                showToast("拒绝消息发送失败，请稍后重试");
                return;
            }
            message.setMsgDoType(3);
            // The state is saved only after the send succeeded, and then the dialog closes.
            RelationMsgDao.getInstance(MyApplication.getAppContext()).insertOrUpdateMsg(message);
            dismiss();
        }

        final void showToast(String msg) {
            ToastUtils.showLongToast(activity, msg);
        }

        /**
         * Shows an inline tip, so a conflict message stays visible inside the dialog instead of
         * fading like a toast.
         */
        final void showTip(String msg) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(msg);
        }
    }
}
