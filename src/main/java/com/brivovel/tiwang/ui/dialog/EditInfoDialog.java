/*
 * Shows an edit dialog for the user's own nickname, the user's intro, or a remark name for another
 * user, picked by mode. showEditDialog checks the level limit for nickname and intro, inflates and
 * sizes the dialog, then setup stores the mode and target fields and prefills the input. submit
 * cleans and validates the text; remark mode writes to RemarkUserDao and finishes at once, while
 * nickname and intro send the changed UserInfo through ServerUtil.updateUserInfoCheck, and
 * EditInfoCallback finishes that flow. setContentView must run before setup because setup uses the
 * views it looks up.
 */
package com.brivovel.tiwang.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ScreenUtils;
import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.sensitive.FilterResult;
import com.brivovel.tiwang.sensitive.SensitiveWordFilter;
import com.brivovel.tiwang.sensitive.SensitiveWordStore;
import com.brivovel.tiwang.msglimit.SendMsgLimit;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

public class EditInfoDialog {

    /** 编辑框的文本类型: 1 = 昵称 / 2 = 简介 / 3 = 备注 */
    public static final int MODE_NAME = 1;
    public static final int MODE_INTRO = 2;
    public static final int MODE_NOTE = 3;

    /**
     * Passes empty targetId, sourceTag and sourceExtra, which suits nickname and intro; remark
     * mode needs the longer overload to have a target.
     */
    public static Dialog showEditDialog(Activity activity, int mode, DialogCallBack callBack) {
        return showEditDialog(activity, mode, "", "", "", callBack);
    }

    public static Dialog showEditDialog(Activity activity, int mode, String targetId, String sourceTag,
                                        String sourceExtra, DialogCallBack callBack) {
        // A null activity only gives a toast on the application context and returns null.
        if (activity == null) {
            ToastUtils.showShortToast(MyApplication.getAppContext(), "context is null ");
            return null;
        }
        // 修改昵称和简介需要达到指定等级
        if (mode != MODE_NAME && mode != MODE_INTRO || SendMsgLimit.canPostTextMsg()) {
            // Reached when the mode is neither name nor intro, or when canPostTextMsg() is true.
            // Because && binds before ||, note mode skips the level check.
            EditDialog editDialog = new EditDialog(activity, R.style.baseMydialog);
            // The overridden setContentView finds the views and wires the buttons before setup
            // uses them.
            editDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dia_update_name, null));
            editDialog.callback = callBack;
            WindowManager.LayoutParams lp = editDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            // On a 1080 px wide screen this is 1080 * 90 / 100 = 972 px.
            lp.width = ScreenUtils.getScreenWidth(activity) * 90 / 100; // 宽度90%
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            editDialog.getWindow().setAttributes(lp);
            editDialog.setCancelable(true);
            editDialog.setCanceledOnTouchOutside(true);
            // setup and show share one try, so an exception in setup also skips show, yet the
            // unshown dialog is still returned.
            try {
                editDialog.setup(mode, targetId, sourceTag, sourceExtra);
                editDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(MyApplication.getAppContext(), "弹框显示失败");
            }
            return editDialog;
        }
        // Reached only for nickname or intro when canPostTextMsg is false; the alert names the
        // required level and null is returned.
        DialogHelper.showAlertMessage(activity, "等级不足，编辑信息至少达到" + SendMsgLimit.textMsgLevelLimit + "级");
        return null;
    }

    /**
     * Called after a remark is saved or removed in submit, and after a confirmed nickname or intro
     * change in EditInfoCallback.
     */
    public interface DialogCallBack {
        void onComplete();
    }

    public static class EditDialog extends Dialog {
        /**
         * Set by setup and read by submit; callback, inputEdit and context are also read by
         * EditInfoCallback.
         */
        int mode;
        String targetId;
        String sourceTag;
        String sourceExtra;
        DialogCallBack callback;

        public TextView titleView;
        public TextView inputLabel;
        public EditText inputEdit;
        public Button submitButton;
        public Button cancelButton;
        public Context context;
        RelativeLayout titleLayout;

        private boolean isNameMode() {
            return mode == MODE_NAME;
        }
        private boolean isIntroMode() {
            return mode == MODE_INTRO;
        }
        private boolean isNoteMode() {
            return mode == MODE_NOTE;
        }

        public EditDialog(Context context, int themeResId) {
            super(context, themeResId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            titleView = findViewById(R.id.tv_dialog_title);
            inputLabel = findViewById(R.id.tv_input_name);
            inputEdit = findViewById(R.id.edt_name);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(v -> dismiss());
            submitButton.setOnClickListener(v -> submit());
        }

        /** sourceTag/sourceExtra 仅 MODE_NOTE 使用(写入备注表的昵称/额外信息); 其它 mode 传空串. */
        public void setup(int mode, String targetId, String sourceTag, String sourceExtra) {
            // Stored first because the mode helpers below read the field.
            this.mode = mode;
            this.targetId = targetId;
            this.sourceTag = sourceTag;
            this.sourceExtra = sourceExtra;
            if (isNameMode()) {
                titleView.setText("修改昵称");
                inputEdit.setHint("您的新昵称");
                // The nickname is capped at AppInitializer.retryCount characters, while remark
                // mode allows three times that.
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppInitializer.retryCount)});
                String name = UserInfoHelper.getUserInfo().getName();
                if (!TextUtils.isEmpty(name)) {
                    inputEdit.setText(name);
                    moveCursor(name.length());
                }
            } else if (isIntroMode()) {
                titleView.setText("修改简介");
                inputEdit.setHint("您的新简介");
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppInitializer.pageSize)});
                String intro = UserInfoHelper.getUserInfo().getIntroduce();
                if (!TextUtils.isEmpty(intro)) {
                    inputEdit.setText(intro);
                    moveCursor(intro.length());
                }
            } else if (isNoteMode()) {
                titleView.setText("设置备注昵称");
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppInitializer.retryCount * 3)});
                // Prefill order is the saved remark, then sourceTag, then only a hint; for example
                // with no saved remark and sourceTag "abc" the field starts as "abc".
                String notedName = RemarkUserDao.getInstance(context).getRemarkName(targetId);
                if (!TextUtils.isEmpty(notedName)) {
                    inputEdit.setText(notedName);
                    moveCursor(notedName.length());
                } else if (!TextUtils.isEmpty(sourceTag)) {
                    inputEdit.setText(sourceTag);
                    moveCursor(sourceTag.length());
                } else {
                    inputEdit.setHint("请输入备注昵称");
                }
            }
        }

        /**
         * Filters set just before also apply to setText, so a prefilled value longer than the cap
         * is cut and its original length can exceed the text; the catch keeps setSelection from
         * crashing then.
         */
        private void moveCursor(int position) {
            try {
                inputEdit.setSelection(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void submit() {
            String newName = inputEdit.getText().toString().trim();

            // Applies in every mode, before the remark branch: for example "正版abc" becomes "abc",
            // is put back in the field, added to SensitiveWordStore, and the user must submit
            // again.
            if (newName.contains("正版") || newName.contains("盗版") || newName.contains("抄袭")) {
                String replaced = newName.replaceAll("正版", "").replaceAll("盗版", "").replaceAll("抄袭", "");
                inputEdit.setText(replaced);
                SensitiveWordStore.addWord(replaced);
                ToastUtils.showLongToast(context, "已为您清理不符合要求词语请重新提交");
                return;
            }

            // Remark mode drops line breaks, rejects a literal mask, masks sensitive words, and
            // saves or deletes locally without a server request.
            if (isNoteMode()) {
                newName = newName.replaceAll("\r|\n", "");
                // "****" is the mask the filter uses, so typed asterisks would look like masked
                // words.
                if (newName.contains("****")) {
                    ToastUtils.showShortToast(context, "请将****修改成文字");
                    return;
                }
                FilterResult filterRst = SensitiveWordFilter.filterText(newName, "****");
                boolean modify = filterRst.hasSensitiveWords();
                if (modify) {
                    inputEdit.setText(filterRst.afterText);
                    ToastUtils.showLongToast(context, "请修改****替换的敏感词后再提交");
                    return;
                }

                // Emptying the field removes the remark instead of saving an empty one.
                if (TextUtils.isEmpty(newName)) {
                    RemarkUserDao.getInstance(getContext()).deleteByUserId(targetId);
                } else {
                    RemarkUserDao.getInstance(getContext()).saveOrUpdate(targetId, sourceTag, newName, sourceExtra);
                }
                ToastUtils.showShortToast(getContext(), "设置成功");
                if (callback != null) {
                    callback.onComplete();
                }
                dismiss();
                return;
            }

            // Nickname and intro need text before checkWritable is even asked.
            if (TextUtils.isEmpty(newName)) {
                ToastUtils.showShortToast(context, "您还没有输入内容哦");
                return;
            }

            // When checkWritable returns false, submission stops here with no further message from
            // this method.
            if (!UserInfoHelper.checkWritable(context, true, "")) {
                return;
            }

            // Both characters are removed everywhere, so a name made only of them turns empty and
            // is caught by the second empty check below.
            if (newName.contains("⠀")) {
                newName = newName.replaceAll("⠀", "");
            }
            if (newName.contains("ㅤ")) {
                newName = newName.replaceAll("ㅤ", "");
            }
            // For non-admins the whole words are removed and the rest returned for a new try; if
            // the two characters only appear apart, such as "管x理", the input is rejected
            // unchanged.
            if (!UserInfoHelper.isAdmin2()) {
                if (newName.contains("客服") || newName.contains("管理") || newName.contains("助手")) {
                    String replaced = newName.replaceAll("客服", "").replaceAll("管理", "").replaceAll("助手", "");
                    inputEdit.setText(replaced);
                    ToastUtils.showLongToast(context, "非管理员不能有管理等字样哦");
                    SensitiveWordStore.addWord(replaced);
                    return;
                } else if (newName.contains("管") && newName.contains("理")) {
                    ToastUtils.showShortToast(context, "请重新提交，请不要有管理字样");
                    return;
                } else if (newName.contains("客") && newName.contains("服")) {
                    ToastUtils.showShortToast(context, "请重新提交，请不要有客服字样");
                    return;
                } else if (newName.contains("助") && newName.contains("手")) {
                    ToastUtils.showShortToast(context, "请重新提交，请不要有助手字样");
                    return;
                }
            }

            // Only an exact match is refused; the name with other text around it passes.
            if (newName.equals("已注销用户")) {
                ToastUtils.showLongToast(context, "为避免混淆，请勿取名：已注销用户");
                return;
            }

            // Can be true here even after the earlier check, once the removals above emptied the
            // text.
            if (TextUtils.isEmpty(newName)) {
                ToastUtils.showShortToast(context, "您还没有输入内容哦");
            } else if (isNameMode() && newName.equals(UserInfoHelper.getUserName())) {
                ToastUtils.showShortToast(context, "当前已经是这个昵称了");
            } else if (isIntroMode() && newName.equals(UserInfoHelper.getIntroduce2())) {
                ToastUtils.showShortToast(context, "当前已经是这个简介了");
            } else {

                if (isNameMode()) {
                    // Only the nickname loses line breaks; the intro keeps them.
                    newName = newName.replaceAll("\r|\n", "");
                }
                if (newName.contains("****")) {
                    ToastUtils.showShortToast(context, "请将****修改成文字");
                    return;
                }
                // Sensitive words are shown masked in the field and the user has to edit them
                // before sending.
                FilterResult filterRst = SensitiveWordFilter.filterText(newName, "****");
                boolean modify = filterRst.hasSensitiveWords();
                if (modify) {
                    inputEdit.setText(filterRst.afterText);
                    ToastUtils.showLongToast(context, "请修改****替换的敏感词后再提交");
                } else {
                    // The new value is set on the UserInfo from UserInfoHelper and sent whole;
                    // EditInfoCallback handles the reply and closes the dialog on success.
                    UserInfo userInfo = UserInfoHelper.getUserInfo();
                    if (isNameMode()) {
                        userInfo.setName(newName);
                    } else if (isIntroMode()) {
                        userInfo.setIntroduce(newName);
                    }
                    ServerUtil.updateUserInfoCheck(userInfo, new EditInfoCallback(this));
                }
            }
        }

    }

}
