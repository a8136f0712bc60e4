/*
 * Handles the response for my own relation lists before a relation request goes out. It caches the
 * lists on the dialog, then either stops with a toast or lets the dialog go on to confirmSend.
 */
package com.brivovel.tiwang.control.relation.view;

import app.ntp.time.CollectionUtil;
import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.control.relation.model.GuanXiUserInfo;
import com.brivovel.tiwang.relation.text.RelationConditionText;
import com.brivovel.tiwang.relation.text.RelationErrorMessages;

import java.util.List;

/**
 * My own relation lists: the request goes on to payment only when the target is not already in
 * my list of the asked type and that list has room.
 */
class InfosLoadCallback implements ResponseCallback<GuanXiInfos> {
    final RelationDialogs.DialogContent dialog;

    InfosLoadCallback(RelationDialogs.DialogContent dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(GuanXiInfos infos) {
        // Cached before any check, even when null, so later steps on the dialog see the latest
        // response.
        dialog.cachedInfos = infos;
        List<GuanXiUserInfo> list = infos == null ? null : infos.getUserListByType(dialog.type);
        if (!CollectionUtil.isEmpty(list)) {
            // The duplicate check runs before the size check, so a target already in a full list
            // gets the "already exists" message.
            for (GuanXiUserInfo user : list) {
                if (user.getUserId().equals(dialog.targetUserId)) {
                    dialog.showToast("关系已存在，TA已经是我的" + dialog.type.getDescription());
                    return;
                }
            }
            if (list.size() >= RelationConditionText.MAX_RELATIONS) {
                dialog.showToast("我的" + dialog.type.getDescription() + "已经满员，需要解除一个关系才可申请");
                return;
            }
        }
        dialog.confirmSend();
    }

    @Override
    public void onFailed(String code, String msg) {
        dialog.showToast(RelationErrorMessages.formatErrorWithCode("我的关系列表请求失败，", code, msg));
    }
}
