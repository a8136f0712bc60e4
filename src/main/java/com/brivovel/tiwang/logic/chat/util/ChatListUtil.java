/*
 * Counts and filters chat data. It compares a cached list of conversations with the local ChatDao
 * history and skips conversations from blacklisted users. It also removes chats that are already
 * stored or that were deleted locally, and checks the read state and whether a message may be
 * submitted. The static conversations list is shared state: setConversations stores it and
 * countNewMessages reads it.
 */
package com.brivovel.tiwang.logic.chat.util;

import android.content.Context;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.Iterator;
import java.util.List;

public class ChatListUtil {

    public static long lastLoadTime = 0L;

    /**
     * Set from outside through setConversations; while it is null or empty, countNewMessages
     * returns 0.
     */
    private static List<SConversation> conversations;

    public static List<SConversation> getConversations() {
        return conversations;
    }

    /**
     * Adds up getMessageCount for each cached conversation. A conversation counts as 0 when any
     * local history entry with the same fromUserId has a later update time. Example: cached counts
     * 3 and 2, where the second sender's local entry is newer, gives 3.
     */
    public static int countNewMessages(Context context){

        if(CollectionUtil.isEmpty( conversations )){
            return 0;
        }

        int count=0;

        List<SConversation> historyConversations = ChatDao.getInstance(context).getConversations();

        for(SConversation conversation : conversations){
            int newMessages = conversation.getMessageCount();

            if(!CollectionUtil.isEmpty( historyConversations )){
                for(SConversation item : historyConversations){
                    //本地记录的更新时间更晚时，不计入新消息
                    if(item.getFromUserId().equals( conversation.getFromUserId())
                            && item.getUpdateTime() > conversation.getUpdateTime())
                    {
                        newMessages = 0;
                        break;
                    }
                }
            }
            count+=newMessages;
        }

        return count;
    }

    public static void setConversations(List<SConversation> conv){
        ChatListUtil.conversations = conv;
    }

    /**
     * Adds message counts across all locally stored conversations, leaving out senders on the
     * blacklist. Conversations with an empty fromUserId are always counted, because the blacklist
     * check is skipped for them.
     */
    public static int countVisibleMessages(Context context) {

        List<String> blackIds = BlackUserDao.getInstance(context).getAllUserIds();

        List<SConversation> historyConversations = ChatDao.getInstance(context).getConversations();
        int sum = 0;
        for (SConversation conversation : historyConversations) {

            if (!TextUtils.isEmpty(conversation.getFromUserId())) {

                if(!CollectionUtil.isEmpty( blackIds) )
                {
                    //跳过黑名单用户的会话
                    if (blackIds.contains(conversation.getFromUserId())) {
                        continue;
                    }
                }

            }

            sum += conversation.getMessageCount();

        }
        return sum;
    }

    /**
     * 需要过滤掉重复的聊天
     */
    public static List<SChat> removeSameChats(List<SChat> dbList, List<SChat> apiList) {

        if(CollectionUtil.isEmpty( dbList ) || CollectionUtil.isEmpty( apiList ) ){
            return apiList;
        }

        for (Iterator<SChat> iterator = apiList.iterator(); iterator.hasNext(); ) {
            SChat chatItemApi = iterator.next();
            for (SChat chatItem : dbList) {
                if (chatItemApi.getOid().equals(chatItem.getOid())) {
                    iterator.remove();
                    LogUtils.debug("SChatUtil"+"  removeSame chatOid="+chatItem.getContent());
                    break;
                }
            }
        }
        return apiList;
    }

    /**
     * Drops, in place, chats whose oid is among the locally deleted ids kept by
     * ChatSharedPrefUtil. The list must be mutable, and the same list is returned.
     */
    public static List<SChat> removeDeletedChats(List<SChat> dbList) {

        List<String> delIds = ChatSharedPrefUtil.getDelIds();

        if(CollectionUtil.isEmpty( delIds) || CollectionUtil.isEmpty( dbList ) ){
            return dbList;
        }

        for (Iterator<SChat> iterator = dbList.iterator(); iterator.hasNext(); ) {
            SChat chatItemApi = iterator.next();
            for (String oid : delIds) {
                if (oid.equals(chatItemApi.getOid())) {
                    iterator.remove();
                    LogUtils.debug("SChatUtil"+" removeDelLatestChat chat="+chatItemApi.getContent());
                    break;
                }
            }
        }

        return dbList;
    }

    /**
     * 通过最新聊天信息的view字段，来判断是否已读
     */
    public static boolean isLastChatViewed(List<SChat> conversation) {
        if( CollectionUtil.isEmpty(conversation) ){
            return true;
        }
        // Walks backwards, so the result is the view flag of the latest chat whose userId equals
        // the current user's uuid2. When there is no such chat, or the list is empty, the result
        // is true.
        for (int index = conversation.size() - 1; index >= 0; index--) {
            SChat chat = conversation.get(index);
            if (chat.getUserId().equals(UserInfoHelper.getUuid2())) {
                return chat.isView();
            }
        }
        return true;
    }


    /**
     * When chatCommitType is 1 and content is non-empty, content is allowed only if it contains at
     * least one keyword from the list. Any other commit type, or empty content, is always allowed.
     */
    public static boolean isCommitAllowed(String content) {
        String[] keyWordArr = new String[]{"狗", "妈", "题王", "艹", "chāo", "xí", "抄袭", "盗版", "碧莲", "垃圾", "软件", "正版", "QQ群", "加群", "进群", "你妹的", "鸡", "傻", "sb", "SB", "沙雕", "客服", "管理", "滚", "白痴", "神经", "人渣", "有病", "愚蠢", "蛋", "废物",
                "菜鸟", "四字", "六字", "隔壁", "工作", "打工", "twzb"};
        boolean isAllow = true;

        int commitType = AppConfigManager.getInstance().getAppConfig().chatCommitType;
        if (commitType == 1 && !TextUtils.isEmpty(content)) {
            //该模式下仅当内容含有关键词时才提交
            isAllow = false;
            for (String keyword : keyWordArr) {
                if (content.contains(keyword)) {
                    isAllow = true;
                    break;
                }
            }
        }

        LogUtils.debug("SChatUtil" + "  isSMIChatCommitServer isCommit=" + isAllow + " content=" + content);

        return isAllow;
    }
}
