/*
 * After the remark editor finishes, re-reads the saved remark for the viewed user from
 * RemarkUserDao and shows it, or an empty string when none is stored.
 */
package com.brivovel.tiwang.activity.userinfo;

import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.ui.dialog.EditInfoDialog;

/**
 * 编辑备注回调
 */
class RemarkDialogCallback implements EditInfoDialog.DialogCallBack {
    final AuthorCenterActivity activity;

    RemarkDialogCallback(AuthorCenterActivity activity) {this.activity = activity;}

    @Override
    public void onComplete() {
        String remark = RemarkUserDao.getInstance(activity.appContext).getRemarkName(activity.userInfo.getSearchUserId());
        activity.remarkText.setText(remark == null ? "" : remark);
    }
}
