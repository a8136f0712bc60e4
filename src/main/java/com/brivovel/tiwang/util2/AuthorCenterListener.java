/*
 * Dialog callback that, on the positive button, opens AuthorCenterActivity from the stored
 * activity, passing UserInfoHelper.getUuid2(); the negative button does nothing.
 */
package com.brivovel.tiwang.util2;

import android.app.Activity;

import app.dialog.DialogHandle;
import app.update.callback.DialogActionListener;

import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.user.UserInfoHelper;

 /**
 * 确认后打开作者中心页面
 */
class AuthorCenterListener implements DialogActionListener {
     final Activity activity;

     AuthorCenterListener(Activity activity) {
         this.activity = activity;
     }

     @Override
     public void onPositive(DialogHandle dialog) {
         AuthorCenterActivity.launch(activity, UserInfoHelper.getUuid2());
     }

     @Override
     public void onNegative(DialogHandle dialog) {


     }
 }
