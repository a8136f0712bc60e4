package com.brivovel.tiwang.util;

import android.text.TextUtils;

import app.ntp.time.LogUtils;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.cmudb.CmuUnReadDao;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;

/**
 * Invitation texts of a community, and the unread notices ("id&unRead+1") its members send each
 * other after a group chat message.
 */
public class CommunityInvite {

    private static final String UNREAD_SUFFIX = "&unRead+1";

    /** Text to paste in a chat: how to find the community and, in password mode, the password. */
    public static String buildInviteMessage(CommunityInfo community) {
        StringBuilder sb = new StringBuilder();
        sb.append("邀请你加入社区【").append(community.getName()).append("】，");
        sb.append("在社区群聊中搜索社区号").append(community.getId()).append("即可加入");
        if (community.getStatus() == 2 && !TextUtils.isEmpty(community.getPassword())) {
            sb.append("，加入密码：").append(community.getPassword());
        }
        return sb.toString();
    }

    /** Text of a shared link. */
    public static String buildGroupInviteMessage(CommunityInfo community) {
        return "我创建了社区【" + community.getName() + "】，社区号" + community.getId() + "，快来一起聊天吧";
    }

    /** Adds one unread message to the community the notice names. */
    public static void countUnreadMessage(MimcPayload payload) {
        if (payload == null || TextUtils.isEmpty(payload.getMsgContent())) {
            return;
        }
        String content = payload.getMsgContent();
        int index = content.indexOf(UNREAD_SUFFIX);
        if (index <= 0) {
            LogUtils.debug("countUnreadMessage unknown content=" + content);
            return;
        }
        String communityId = content.substring(0, index);
        CmuUnReadDao.getInstance(MyApplication.getAppContext()).addUnReadNum(communityId, 1);
    }
}
