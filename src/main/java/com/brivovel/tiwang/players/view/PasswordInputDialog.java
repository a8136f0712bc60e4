/*
 * Shows a password prompt that the user cannot dismiss and compares the trimmed entry with the
 * static savedPassword. A match resets the stored wrong-attempt count to zero and closes the
 * dialog. A miss adds one to that count and shows a toast. Once the count reaches two, the stored
 * user record is replaced with a new UserInfo and the app exits. In either case the listener, if
 * one is set, then receives the entered text. The dialog and its views are built once in the
 * constructor, and show, dismiss and clearInput act only on that instance.
 */
package com.brivovel.tiwang.players.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.ntp.time.ToastUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.dao.UserInfoDao;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.util.appstore.AppExitUtil;

/**
 * 密码输入弹窗 - 提供弹窗显示与隐藏控制
 */
public class PasswordInputDialog {
    private AlertDialog dialog;
    private EditText passwordInput;
    private OnPasswordConfirmListener listener;

    /**
     * Shared by every instance and compared with equals against the trimmed input, so spaces the
     * user types before or after the password never affect a match.
     */
    public static String savedPassword="";
    /**
     * The wrong-attempt count is stored through SharedPrefUtil, so it persists across dialogs and
     * restarts. A correct entry resets it to zero.
     */
    private static String wrongCountKey="spkey_kfpwd_wrong";
    // 确认回调接口
    public interface OnPasswordConfirmListener {
        void onConfirm(String inputPassword);
    }

    public PasswordInputDialog(Context context, OnPasswordConfirmListener listener) {
        this.listener = listener;

        // 加载弹窗布局
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_input_password, null);
        passwordInput = dialogView.findViewById(R.id.et_password);
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);

        // 创建 AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        dialog = builder.create();

        // 点击外部不可取消，按返回键不可取消
        dialog.setCanceledOnTouchOutside(false);
        // With both flags off, tapping outside or pressing back does nothing; on the user side,
        // the dialog closes only through the dismiss call made on a match.
        dialog.setCancelable(false);

        // 确认按钮点击
        btnConfirm.setOnClickListener(v -> {
            String input = passwordInput.getText().toString().trim();
            // Blank or all-space input returns before any counting, so it is neither counted as a
            // wrong attempt nor passed to the listener.
            if (TextUtils.isEmpty(input)) {
                return;
            }
            if (input.equals(savedPassword)) {
                SharedPrefUtil.saveSharedValue(wrongCountKey,0);
                dismiss();
            }else{
                // Read, add one, write back. The second wrong entry since the last correct one triggers the reset,
                // even if the first came in an earlier session.
                int wrongNum=getWrongCount();
                wrongNum=wrongNum+1;
                SharedPrefUtil.saveSharedValue(wrongCountKey,wrongNum);
                ToastUtils.showShortToast(context, "密码错误");
                // 错误两次及以上：清空用户信息并退出应用
                if(wrongNum>=2){
                    // The stored record is cleared first, and then a freshly constructed UserInfo
                    // is saved in its place.
                    UserInfo userInfo=new UserInfo();
                    UserInfoDao userInfoDao=new UserInfoDao(context);
                    userInfoDao.clearUserInfo();
                    userInfoDao.saveUserInfo(userInfo);
                    AppExitUtil.exitApp();
                }
            }
            if (listener != null) {
                listener.onConfirm(input);
            }
        });
    }

    /**
     * Falls back to 0 when nothing has been stored under the key yet.
     */
    public static int getWrongCount(){
        return SharedPrefUtil.getSharedInt(wrongCountKey,0);
    }
    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 清空输入框内容
     */
    public void clearInput() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }
}
