/*
 * Dialog listener for blocking the user shown in the author center: on confirm it stores that user
 * in the local blacklist, shows a message and switches the block button; cancelling does nothing.
 */
package com.brivovel.tiwang.activity.userinfo;

import app.update.callback.DialogActionListener;
import app.dialog.DialogHandle;

import com.brivovel.tiwang.dao.BlackUserDao;

/**
 * 添加到黑名单监听
 */
class BlacklistAddListener implements DialogActionListener {
    final AuthorCenterActivity activity;
    final String userId;

    BlacklistAddListener(AuthorCenterActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    /**
     * The id is the one given at construction, while name, introduction and thumbnail URL come
     * from the activity's userInfo at the moment of confirmation.
     */
    @Override
    public void onPositive(DialogHandle handle) {
        //设置黑名单
        BlackUserDao.getInstance(activity.context)
                .saveOrUpdate(
                        userId,
                        activity.userInfo.getName(),
                        activity.userInfo.getIntroduce(),
                        activity.userInfo.getHeadThumbImgUrl());
        activity.showMessage("您已将该用户添加到黑名单中");
        activity.updateBlackButton(true);
    }

    @Override
    public void onNegative(DialogHandle handle) {

    }
}
