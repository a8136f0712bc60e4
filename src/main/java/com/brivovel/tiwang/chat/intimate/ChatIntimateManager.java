/*
 * Keeps per-partner counters of how many messages and how many distinct days the user has sent to
 * and received from each chat partner, stored as a row per partner through IntimateDao. Live
 * traffic enters through processReceivedChats and the recordSentMessage and recordReceivedMessage
 * overloads. Each of these reads the stored row, builds a fresh model that carries the other
 * direction over unchanged and adds deltas to its own direction, then writes it back.
 * checkOldChats and migrateOldChatsForUser seed rows for partners that have none by counting their
 * stored chat history once. formatNumber turns a count into a short display string in 万 or 亿
 * units.
 */
package com.brivovel.tiwang.chat.intimate;

import android.content.Context;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.relation.model.SChatIntimate;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChatIntimateManager {

    private static final String TAG = ChatIntimateManager.class.getSimpleName() + "__";

    /**
     * Sorts the caller's list in place, oldest first, so that each message is compared with the
     * one recorded just before it when days are counted. Only image, text and type_sc_record chats
     * count, each as one received message and possibly one new day. A null or empty list does
     * nothing.
     */
    public static void processReceivedChats(List<SChat> list) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        Collections.sort(list, new ChatTimeOrderComparator());
        for (SChat item : list) {
            if (!item.getChatType().equals("image") && !item.getChatType().equals("text") && !item.getChatType().equals("type_sc_record"))
                continue;
            // The sender id is the row key; the code passed along is empty, and it replaces any
            // code already stored for that sender.
            String msgFromUserId = item.getUserId();
            LogUtil.debug(TAG + " ReceiveSchatMsg msgFromUserId=" + msgFromUserId
                    + " time=" + DateUtil.formatCompactTime(item.getCreateTime()) + "  " + item.getContent());
            //有好友来聊天更新关系
            recordReceivedMessage(msgFromUserId, "", item.getCreateTime());
        }
    }

    /**
     * 发静态消息数据处理
     *
     * @param userId
     * @param userIdCode
     */
    public static void recordSentMessage(final String userId, final String userIdCode, long msgTime) {
        // When a server time is known and the message falls on a different calendar day from it,
        // the server's latest time is used as the message time instead. The day comparison in the
        // five-argument overload then uses the server's day. A value of 0 or below means no server
        // time is known, and the message time is kept.
        long latestTimeServer = FirstTimeUtil.getLatestTimeServer();
        if (latestTimeServer > 0) {
            boolean isSameDayAsServer = DateUtil.isSameDay(new Date(msgTime), new Date(latestTimeServer));
            LogUtil.debug(TAG + " sendMsgToOther isSameDayAsServer=" + isSameDayAsServer
                    + " msgTime=" + DateUtil.formatCompactTime(msgTime) + "  server=" + DateUtil.formatCompactTime(latestTimeServer));
            if (!isSameDayAsServer) {
                msgTime = FirstTimeUtil.getLatestTimeServer();
            }
        }
        // Counts as one message, and as one more day if it lands on a new day.
        recordSentMessage(userId, userIdCode, msgTime, 1, 1);
    }

    /**
     * Builds a new model rather than editing the stored one. With no stored row, only the send
     * fields are set. Otherwise the receive fields are copied across and msgNumDelta is added to
     * the message count. daysDelta is added only when msgTime is on a different day from the
     * previous send time. Example: stored 3 days and 10 messages, last sent today at 09:00; a call
     * at 18:00 with deltas 1,1 gives 3 days and 11 messages, and the same call tomorrow gives 4
     * days and 11 messages.
     */
    public static void recordSentMessage(String userId, String userIdCode, long msgTime, int daysDelta, int msgNumDelta) {
        IntimateDao dao = IntimateDao.getInstance(MyApplication.getAppContext());
        SChatIntimate localChatIntimate = dao.getByUserId(userId);
        LogUtil.debug(TAG + " sendMsgToOther localContactNum=" + localChatIntimate);
        SChatIntimate newModel = new SChatIntimate();
        if (localChatIntimate == null) {
            newModel.setOtherUserId(userId);
            newModel.setOtherUserCode(userIdCode);
            newModel.setPreSendToHimTime(msgTime);
            newModel.setSendToHimDays(daysDelta);
            newModel.setSendToHimMsgNum(msgNumDelta);
        } else {
            newModel.setOtherUserId(userId);
            newModel.setOtherUserCode(userIdCode);
            newModel.setPreReceiveHimTime(localChatIntimate.getPreReceiveHimTime());
            newModel.setReceiveFromHimDays(localChatIntimate.getReceiveFromHimDays());
            newModel.setReceiveFromHimMsgNum(localChatIntimate.getReceiveFromHimMsgNum());

            newModel.setPreSendToHimTime(msgTime);
            newModel.setSendToHimMsgNum(localChatIntimate.getSendToHimMsgNum() + msgNumDelta);
            boolean isSameDay = DateUtil.isSameDay(msgTime, localChatIntimate.getPreSendToHimTime());
            if (isSameDay) {
                newModel.setSendToHimDays(localChatIntimate.getSendToHimDays());
            } else {
                newModel.setSendToHimDays(localChatIntimate.getSendToHimDays() + daysDelta);
            }
        }
        LogUtil.debug(TAG + " sendMsgToOther newModel=" + newModel);
        // Every column is written, so the stored code and send time take the values passed in, in
        // both branches.
        dao.saveOrUpdate(newModel);
    }

    /**
     * 收到静态消息处理
     */
    public static void recordReceivedMessage(String msgFromUserId, String userIdCode, long msgTime) {
        recordReceivedMessage(msgFromUserId, userIdCode, msgTime, 1, 1);
    }

    /**
     * Works like recordSentMessage for the receive side. The send fields are copied unchanged, and
     * the stored code is replaced by userIdCode.
     */
    public static void recordReceivedMessage(String msgFromUserId, String userIdCode, long msgTime, int daysDelta, int msgNumDelta) {
        IntimateDao dao = IntimateDao.getInstance(MyApplication.getAppContext());
        SChatIntimate localChatIntimate = dao.getByUserId(msgFromUserId);
        LogUtil.debug(TAG + " receiveOtherMsg localChatIntimate=" + localChatIntimate);
        SChatIntimate newModel = new SChatIntimate();
        if (localChatIntimate == null) {
            newModel.setOtherUserId(msgFromUserId);
            newModel.setOtherUserCode(userIdCode);
            newModel.setPreReceiveHimTime(msgTime);
            newModel.setReceiveFromHimDays(daysDelta);
            newModel.setReceiveFromHimMsgNum(msgNumDelta);
        } else {
            newModel.setOtherUserId(msgFromUserId);
            newModel.setOtherUserCode(userIdCode);

            newModel.setPreSendToHimTime(localChatIntimate.getPreSendToHimTime());
            newModel.setSendToHimDays(localChatIntimate.getSendToHimDays());
            newModel.setSendToHimMsgNum(localChatIntimate.getSendToHimMsgNum());

            newModel.setPreReceiveHimTime(msgTime);
            newModel.setReceiveFromHimMsgNum(localChatIntimate.getReceiveFromHimMsgNum() + msgNumDelta);
            // Example: stored receive days 5, last received yesterday; a message today adds
            // daysDelta for 6 days, and a second message later today keeps 6.
            boolean isSameDay = DateUtil.isSameDay(msgTime, localChatIntimate.getPreReceiveHimTime());
            if (isSameDay) {
                newModel.setReceiveFromHimDays(localChatIntimate.getReceiveFromHimDays());
            } else {
                newModel.setReceiveFromHimDays(localChatIntimate.getReceiveFromHimDays() + daysDelta);
            }
        }
        LogUtil.debug(TAG + " receiveOtherMsg newModel=" + newModel);
        dao.saveOrUpdate(newModel);
    }

    /**
     * Walks every chat partner known to ChatDao, skips the current user's own id, and seeds a
     * counter row for each partner that lacks one. Returns at once when there are no partners.
     */
    public static void checkOldChats(Context context) {
        List<SChatUserInfo> allUserinfo = ChatDao.getInstance(context).getChatUserInfos();
        if (CollectionUtil.isEmpty(allUserinfo)) {
            return;
        }
        String myUserId = UserInfoHelper.getUuid2();
        for (SChatUserInfo userInfo : allUserinfo) {
            LogUtil.error("checkOldChatToNumDb*******正在处理******idcode==" + userInfo.getUserIdCode() + "  name==" + userInfo.getName());
            String userId = userInfo.getUserId();
            if (userId.equals(myUserId)) {
                continue;
            }
            //并且查看 本地关系表是否有此人
            migrateOldChatsForUser(context,userId,userInfo.getUserIdCode());
        }
    }

    /**
     * Returns if the partner already has a row, so history is counted only once and existing
     * counters are not overwritten by this path.
     */
    public static void migrateOldChatsForUser(final Context context, final String searchUserId,final String userIdCode) {
        SChatIntimate chatIntimate = IntimateDao.getInstance(context).getByUserId(searchUserId);
        LogUtil.debug(TAG + "checkOldChatToNumDb searchUserId=" + searchUserId +"  searchUserIdCode="+userIdCode);
        LogUtil.debug(TAG + "checkOldChatToNumDb chatIntimate=" + chatIntimate);
        if (chatIntimate != null) {//true--存在
            return;
        }
        //本地没有就从发消息记录查
        List<SChat> allChat = ChatDao.getInstance(context).getChats(searchUserId);
        LogUtil.debug(TAG + "checkOldChatToNumDb allChat=" + CollectionUtil.size(allChat));
        if (CollectionUtil.isEmpty(allChat)) {
            return;
        }
        // Oldest first, which the day counting below relies on: a day is counted each time a chat
        // falls on a different day from the previous chat in its list.
        Collections.sort(allChat, new ChatTimeSortComparator());
        List<SChat> chatListISend = new ArrayList<>();
        List<SChat> chatListHimSend = new ArrayList<>();
        String myUserId = UserInfoHelper.getUuid2();
        String otherUserId = searchUserId;
        // Chats whose sender is neither the current user nor this partner go into neither list.
        for (SChat chat : allChat) {
            if (chat.getUserId().equals(myUserId)) {
                chatListISend.add(chat);
            } else if (chat.getUserId().equals(otherUserId)) {
                chatListHimSend.add(chat);
            }
        }
        LogUtil.debug(TAG + "checkOldChatToNumDb iSendChatList=" + chatListISend.size() + "  himSendChatList=" + chatListHimSend.size());
        // Starting the last time at 0 makes the first chat compare against the epoch, so it opens
        // the first day. Example: sends at day1 10:00, day1 15:00 and day2 09:00 give 3 messages,
        // 2 days and a last time of day2 09:00.
        int iKeepDays = 0;//我保持联系的天数
        long iLastChatTime = 0;
        int iKeepNum = 0;//与她的聊天消息数量
        //按时间升序的，统计天数和消息数
        if (!CollectionUtil.isEmpty(chatListISend)) {
            iKeepNum = chatListISend.size();
            for (SChat chat : chatListISend) {
                if (!DateUtil.isSameDay(iLastChatTime, chat.getCreateTime())) {
                    iKeepDays++;
                }
                iLastChatTime = chat.getCreateTime();
            }
        }
        LogUtil.debug(TAG + "checkOldChatToNumDb iSendDays=" + iKeepDays + "  iSendMsgNum=" + iKeepNum + "  CreateTime=" + DateUtil.formatCompactTime(iLastChatTime));
        if (iKeepDays > 0 && iKeepNum > 0) {
            // No row exists yet at this point, so this inserts the send counts and last send time
            // exactly as computed.
            recordSentMessage(searchUserId, userIdCode, iLastChatTime, iKeepDays, iKeepNum);
            try {
                // Pauses 10 ms between the writes; an interruption is only printed.
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int hisKeepDays = 0;
        int hisKeepNum = 0;
        long hisLastChatTime = 0;
        if (!CollectionUtil.isEmpty(chatListHimSend)) {
            hisKeepNum = chatListHimSend.size();
            for (SChat chat : chatListHimSend) {
                if (!DateUtil.isSameDay(hisLastChatTime, chat.getCreateTime())) {
                    hisKeepDays++;
                }
                hisLastChatTime = chat.getCreateTime();
            }
        }
        LogUtil.debug(TAG + "checkOldChatToNumDb himSendDays=" + hisKeepDays + "  himSendMsgNum=" + hisKeepNum + "  CreateTime=" + DateUtil.formatCompactTime(iLastChatTime));
        if (hisKeepDays > 0 && hisKeepNum > 0) {
            // Runs after the send side, so it updates the row just inserted and carries its send
            // fields over. If nothing was sent, there is no row and this inserts one.
            recordReceivedMessage(searchUserId, userIdCode, hisLastChatTime, hisKeepDays, hisKeepNum);
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values below 10000, including negatives, come back as plain digits.
     */
    public static String formatNumber(long number) {
        String numberString = "" + number;
        // From 10000 to 999999 the value is shown in 万 with exactly two decimals, e.g. 10234 ->
        // 1.0234 -> 1.02万 and 50000 -> 5.00万.
        if (number >= 10000 && number < 1000000) {
            float f = number/10000f;
            if (f != 0) {//10234 ---1.02 万
                numberString = new DecimalFormat("#.00").format(f) + "万";
            } else {
                numberString = (int) (number / 10000) + "万";
            }
        } else if ((number >= 1000000 && number < 10000000)) {
            float f = number/10000f;
            if (f != 0) {//1234567  --- 123.4万
                numberString = new DecimalFormat("#.0").format(f) + "万";
            } else {
                numberString = (int) (number / 10000) + "万";
            }
        } else if ((number >= 1000000 && number < 100000000)) {
            numberString = number/10000 + "万";
        } else if (number>=100000000) {
            float f = number/100000000f;
            if (number%100000000 != 0) {//1000000001  ----10.00亿
                numberString = new DecimalFormat("#.00").format(f) + "亿";
            } else {
                numberString = number / 100000000 + "亿";//1000000000
            }
        }
        LogUtil.debug(TAG + "numberFormat number=" + number + "  numberString=" + numberString);
        return numberString;
    }
}
