/*
 * Converts incoming MIMC messages and server-fetched history into SChat rows stored through
 * ChatDao, then broadcasts the affected user ids on the "com.brivovel.tiwang.MimcChatMSG" action.
 * syncServerMessages picks between a count-based fetch of up to 500 messages per type and a
 * time-window fetch starting at the peer's last request time. handleSingleChatMessages and
 * handleServerMessages follow the same pattern: count chats per user, keep each user's newest
 * chat, write the batch, broadcast, and hand recalls to broadcastBackdeletes. Voice records arrive
 * in chunks; buildRecordFile joins the stored chunks into one file once the last chunk is in.
 * Listen receipts are sent by buildViewListenedMessage and applied by handleViewListenMessage.
 */
package com.brivovel.tiwang.mimc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.ServMsg;
import com.brivovel.tiwang.control.mimc.model.ServMsgDatas;
import com.brivovel.tiwang.control.mimc.model.mycontent.SchatViewListen;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;
import com.brivovel.tiwang.logic.chat.util.RecordUtil;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.chat.storage.TempRecordDao;
import com.brivovel.tiwang.chat.intimate.ChatIntimateManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.net.HttpHelper;
import com.xiaomi.mimc.MIMCMessage;

import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.FileUtils;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.common.base.utils.report.CrashReporter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Turns MIMC messages and server-fetched history into SChat rows, recall updates and broadcasts on
 * the "com.brivovel.tiwang.MimcChatMSG" action.
 */
public class MessageSyncHandler {
    public static final String LOG_TAG = MimcSendHandleUtil.TAG;
    /**
     * Prefix that buildImageContent puts before every image path; it is public and mutable, so it
     * must hold its value before any image content is built.
     */
    public static String imageBaseUrl = "";

    /**
     * Inserted before the file extension of the image URL to form the thumbnail URL, e.g.
     * ".../p.png" becomes ".../p_200x200.png".
     */
    public static String thumbSuffix = "_200x200";

    /**
     * Fetches the history for one peer from the server. The fetch mode depends on how long ago the
     * last request was stored for that peer.
     */
    public static void syncServerMessages(String otherUser) {
        long latestReqTime = MimcSharedPUtil.getLatestReqTime(otherUser);
        long curTime = System.currentTimeMillis();
        // Elapsed time in whole minutes, so the 24*60 threshold below means one day.
        long duration = (curTime - latestReqTime) / 1000 / 60;
        MyApplication.getAppContext();
        String uuid = UserInfoHelper.getUuid2();
        // A stored time of zero or less means there was no earlier request, so the count-based
        // fetch runs; a gap of a day or more takes the same path.
        if (latestReqTime <= 0) {
            queryLatestMessages(otherUser);
            LogUtils.debug(LOG_TAG + " handlerServerMsgList  queryOnCountMiMsgs latestReqTime=" + DateUtil.formatChineseMinute(latestReqTime));
        }else if(duration>=24*60){
            LogUtils.debug(LOG_TAG + " handlerServerMsgList  queryOnCountMiMsgs latestReqTime=" + DateUtil.formatChineseMinute(latestReqTime));
            queryLatestMessages(otherUser);

        }else {
            // Within a day, only the window from the last request time to now is fetched for each
            // of the three types. Only the text query carries a callback, and that callback is
            // given the peer and the curTime used as the window end.
            LogUtils.error(LOG_TAG + " handlerServerMsgList  queryOnTimeMiServMsgs latestReqTime=" + DateUtil.formatChineseMinute(latestReqTime));
            ServerUtil.queryOnTimeMiServMsgs(uuid, otherUser, "" + latestReqTime, "" + curTime, "Tchat_view_listen", null);
            ServerUtil.queryOnTimeMiServMsgs(uuid, otherUser, "" + latestReqTime, "" + curTime, "image", null);
            ServerUtil.queryOnTimeMiServMsgs(uuid, otherUser, "" + latestReqTime, "" + curTime, "text", new ConvLatestTimeCallback(otherUser, curTime));
        }
    }

    /**
     * Returns JSON holding "imgUrl" (the prefix plus the content) and "thumbImgUrl" (the suffix
     * put before the last dot). If the URL has no dot, lastIndexOf returns -1 and substring
     * throws. The catch then leaves content unchanged, so the raw input is returned instead of
     * JSON.
     */
    public static String buildImageContent(String content) {
        JSONObject jsonContent = new JSONObject();
        String imgUrl = imageBaseUrl + content;
        String thumUrl = "";
        try {
            jsonContent.put("imgUrl", imgUrl);
            String subPrefix = imgUrl.substring(0, imgUrl.lastIndexOf("."));
            String subFix = imgUrl.substring(imgUrl.lastIndexOf("."));
            thumUrl = subPrefix + thumbSuffix + subFix;
            jsonContent.put("thumbImgUrl", thumUrl);
            content = jsonContent.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(LOG_TAG + "  sendMessage imgUrl=" + imgUrl);
        LogUtil.debug(LOG_TAG + "  sendMessage thumUrl=" + thumUrl);
        LogUtil.debug(LOG_TAG + "  sendMessage imageContent=" + content);
        return content;
    }

    /**
     * Requests the newest 500 messages per type up to now. Only the text request carries
     * MsgLatestTimeCallback, which is given the peer and this request time.
     */
    private static void queryLatestMessages(String otherUser) {
        MyApplication.getAppContext();
        String uuid = UserInfoHelper.getUuid2();
        long curTime = System.currentTimeMillis();
        ServerUtil.queryOnCountMiMsgs(uuid, otherUser, "" + curTime, 500, "Tchat_view_listen", null);
        ServerUtil.queryOnCountMiMsgs(uuid, otherUser, "" + curTime, 500, "image", null);
        ServerUtil.queryOnCountMiMsgs(uuid, otherUser, "" + curTime, 500, "text", new MsgLatestTimeCallback(otherUser, curTime));
    }

    /**
     * Always returns true. A message that throws is reported and skipped, and the rest of the
     * batch is still written. Only image, text, backdelete and type_sc_record messages are
     * handled; other types are ignored.
     */
    public static boolean handleSingleChatMessages(List<MIMCMessage> msgList) {
        // An empty or null batch returns at once; the result is true on every path.
        if (CollectionUtil.isEmpty(msgList)) {
            return true;
        }
        try {
            // Non-recall chats go to chatList and recalls to backDeleteList. msgUserList keeps
            // each sender's user info once, in order of first appearance. countMap counts chats
            // per sender, and chatMap keeps each sender's newest chat.
            List<SChat> chatList = new ArrayList<>();
            List<SChat> backDeleteList = new ArrayList<>();
            List<SChatUserInfo> msgUserList = new ArrayList<>();
            HashMap<String, Integer> countMap = new HashMap<>();
            HashMap<String, SChat> chatMap = new HashMap<>();
            final ChatDao chatDao = ChatDao.getInstance(MyApplication.getAppContext());
            for (MIMCMessage mimcMessage : msgList) {
                // Per-message try: a malformed payload, a null payload or missing user info is
                // reported here, and only that message is dropped.
                try {
                    String bizType = mimcMessage.getBizType();
                    if (bizType.equals("image") || bizType.equals("text") || bizType.equals("backdelete") || bizType.equals("type_sc_record")) {
                        MimcPayload mimcPayload = null;
                        byte[] recordBytes = null;
                        if (bizType.equals("type_sc_record")) {
                            // layout: 4-byte big-endian record length, record bytes, then the payload bytes
                            byte[] allMsgByte = mimcMessage.getPayload();
                            // A record message needs at least the 4-byte length header; anything
                            // shorter is skipped.
                            if (allMsgByte == null || allMsgByte.length < 4) {
                                continue;
                            }
                            int recordByteL = 0;
                            // Rebuilds the big-endian length, e.g. header bytes 00 00 01 00 give
                            // 256.
                            recordByteL |= (allMsgByte[0] & 0xff) << 24;
                            recordByteL |= (allMsgByte[1] & 0xff) << 16;
                            recordByteL |= (allMsgByte[2] & 0xff) << 8;
                            recordByteL |= (allMsgByte[3] & 0xff);
                            LogUtil.error(LOG_TAG + " handleSingleChat Record allMsgBytel="+allMsgByte.length +" recordByteL="+recordByteL+ " allMsgByte[0]=" + allMsgByte[0] + "  allMsgByte[1]=" + allMsgByte[1]+" allMsgByte[2]="+allMsgByte[2]+" allMsgByte[3]="+allMsgByte[3]);
                            // Caps a record chunk at 5*1024*1000 = 5,120,000 bytes.
                            if(recordByteL > 5*1024*1000){
                                continue;
                            }
                            // A set high bit makes the length negative. A length longer than the
                            // bytes after the header would overrun arraycopy, so both cases are
                            // skipped.
                            if (recordByteL < 0 || recordByteL > allMsgByte.length - 4) {
                                continue;
                            }
                            recordBytes = new byte[recordByteL];
                            System.arraycopy(allMsgByte, 4, recordBytes, 0, recordByteL);
                            // Whatever follows the record bytes is the JSON payload, e.g. 300
                            // total bytes with a 256-byte record leaves 300-4-256 = 40 payload
                            // bytes.
                            int imgByteL = (allMsgByte.length - 4 - recordByteL);
                            byte[] imgBytes = new byte[imgByteL];
                            System.arraycopy(allMsgByte, 4 + recordByteL, imgBytes, 0, imgByteL);
                            mimcPayload = MimcPayloadCodec.parseBytesPayload(imgBytes);
                        } else {
                            mimcPayload = MimcPayloadCodec.parseBytesPayload(mimcMessage.getPayload());
                        }
                        LogUtil.debug(LOG_TAG + " handleSingleChat mimcPayload=" + mimcPayload);
                        SChatUserInfo userInfo = mimcPayload.getUserInfo().getSchatUser();
                        SChat chat = new SChat();
                        chat.setChatType(bizType);
                        chat.setContent(mimcPayload.getMsgContent());
                        chat.setCreateTime(mimcMessage.getTimestamp());
                        // The message sequence number becomes the row's oid.
                        chat.setOid(mimcMessage.getSequence() + "");
                        chat.setPacketId(mimcMessage.getPacketId());
                        chat.setReplyUserId(mimcMessage.getToAccount());
                        chat.setUserId(mimcMessage.getFromAccount());
                        chat.setView(false);
                        String imUserId = userInfo.getUserId();
                        if (bizType.equals("type_sc_record")) {
                            // The chunk is saved before buildRecordFile reads back the stored
                            // chunks for the same record id.
                            ChatDao.getInstance(MyApplication.getAppContext()).saveRecord(userInfo,mimcPayload.getMsgContent(),recordBytes);
                            String recordPath = buildRecordFile(mimcMessage, mimcPayload);

                            SCRecordItemContent itemContent = TempRecordDao.parseRecordContent(chat.getContent());
                            LogUtil.error(LOG_TAG + " handleSingleChat Record 总条数="+itemContent.getRecordByteNum() +"  当前="+itemContent.getRecordByteIndex());
                            // Only the final chunk becomes a chat row, and its content is swapped
                            // for the assembled file path, or "" if no file was built. Earlier
                            // chunks stop here and produce no row, no count and no broadcast.
                            if(itemContent.isLastMsg()){
                                if(TextUtils.isEmpty(recordPath)){
                                    chat.setContent("");
                                }else {
                                    chat.setContent(recordPath);
                                }
                                chat.setRecordMsgId(itemContent.getRecordMsgId());
                                chat.setRecordSecond(itemContent.getRecordSecond());
                                chat.setRecordListenState(3);
                            }else {
                                continue;
                            }

                        }
                        if (bizType.equals("backdelete")) {
                            // A recall row takes the packet id of the message being withdrawn, not
                            // its own, and skips counting.
                            chat.setPacketId(mimcPayload.getOldMsgPacketId() + "");
                            backDeleteList.add(chat);
                        } else {
                            chatList.add(chat);

                            // A user's first message also records their user info, so msgUserList
                            // holds no duplicate user ids.
                            if (countMap.containsKey(imUserId)) {
                                int value = countMap.get(imUserId);
                                countMap.put(imUserId, value + 1);
                            } else {
                                countMap.put(imUserId, 1);
                                msgUserList.add(userInfo);
                            }
                            if (chatMap.containsKey(imUserId) && chatMap.get(imUserId) != null) {
                                SChat tempChat = chatMap.get(imUserId);
                                // Strictly newer wins, so on equal timestamps the chat seen first
                                // stays.
                                if (tempChat.getCreateTime() < chat.getCreateTime()) {
                                    chatMap.put(imUserId, chat);
                                }
                            } else {
                                chatMap.put(imUserId, chat);
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report("handleMessage", HttpHelper.getStackTraceString(e));
                }
            }

            // Writes and conversation updates happen only when the batch has non-recall chats.
            if (!CollectionUtil.isEmpty(chatList)) {
                chatDao.replaceChats(chatList, msgUserList);
                ChatIntimateManager.processReceivedChats(chatList);
                // Conversation rows and the broadcast happen only while MimcSendHandleUtil.enabled
                // is set; the chats themselves are written either way.
                if (MimcSendHandleUtil.enabled) {
                    ArrayList<String> userList = new ArrayList<>();
                    for (SChatUserInfo userInfo : msgUserList) {
                        String userId = userInfo.getUserId();
                        userList.add(userId);
                        if (chatMap.get(userId) != null && countMap.get(userId) != null) {
                            int cacheNum = countMap.get(userId);
                            int dbNum = chatDao.countChatsByUser(userId);
                            // The conversation total adds this batch's count to the stored count,
                            // e.g. 3 new plus 10 stored gives 13.
                            int totalNum = cacheNum + dbNum;
                            chatDao.saveConversionFromChat(chatMap.get(userId), totalNum, userInfo);
                        }
                    }
                    Intent intent = new Intent("com.brivovel.tiwang.MimcChatMSG");
                    intent.putStringArrayListExtra("intentkey_msg_userids", userList);
                    MyApplication.getAppContext().sendBroadcast(intent);
                }
            }
            // Recalls are applied after the new chats are written, and they run even when the
            // batch held only recalls.
            broadcastBackdeletes(chatDao, backDeleteList);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report("handleMessage", HttpHelper.getStackTraceString(e));
        }
        return true;
    }

    /**
     * Returns the absolute path of the assembled record file, or null when the record is
     * incomplete, either argument is null or any step throws.
     */
    public static String buildRecordFile(MIMCMessage mimcMessage,MimcPayload mimcPayload){
        String retPath = null;
        if(mimcMessage!=null && mimcPayload!=null){
            try {
                String recordContentString = mimcPayload.getMsgContent();
                SCRecordItemContent recordContent = TempRecordDao.parseRecordContent(recordContentString);
                LogUtil.debug("handleSingleChat Record recordContent=" + recordContent);
                Context context = MyApplication.getAppContext();
                List<SCRecordItemContent> contentItemList = ChatDao.getInstance(context).getRecordItems(recordContent.getRecordMsgId());
                int cachedContentNum = contentItemList ==null?0: contentItemList.size();
                boolean isLastRecord = false;
                // The record counts as complete if this chunk is flagged last or the stored chunk
                // count has reached the declared total.
                if(recordContent.isLastMsg() || cachedContentNum>=recordContent.getRecordByteNum()){
                    isLastRecord = true;
                }
                LogUtil.debug("handleSingleChat Record isLastRecord="+isLastRecord+"  cachedContentNum="+cachedContentNum + "  total="+recordContent.getRecordByteNum());
                if(isLastRecord) {
                    // Chunks are joined in the order getRecordItems returns them, e.g. chunks of
                    // 100, 100 and 40 bytes give a 240-byte file. A null chunk list throws here,
                    // and the catch turns that into a null result.
                    int totalL = 0;
                    for (SCRecordItemContent recordItemContent : contentItemList) {
                        totalL += recordItemContent.getRecordBytes().length;
                    }
                    byte[] recordFileBytes = new byte[totalL];
                    int destPos = 0;
                    for (SCRecordItemContent recordItemContent : contentItemList) {
                        int curL = recordItemContent.getRecordBytes().length;
                        System.arraycopy(recordItemContent.getRecordBytes(), 0, recordFileBytes, destPos, curL);
                        destPos += curL;
                    }
                    String otherUserUid = mimcMessage.getToAccount();
                    // The file is keyed by the sender account and the record id.
                    otherUserUid = mimcMessage.getFromAccount();
                    String recordFullPath = RecordUtil.getRecordFilePath(context, otherUserUid, recordContent.getRecordMsgId());
                    File recordFile = FileUtils.writeBytesToFile(recordFileBytes, recordFullPath);
                    if (recordFile != null && recordFile.exists()) {
                        LogUtil.debug("handleSingleChat Record 总文件file=" + recordFile.length() + "  fileFullPath="+recordFullPath);
                        // Runs only after the file exists on disk.
                        ChatDao.getInstance(context).countUnreadChats(recordContent.getRecordMsgId());
                        retPath = recordFile.getAbsolutePath();
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(retPath)){
                LogUtil.debug("handleSingleChat Record make file error");
            }
        }
        return retPath;
    }

    /**
     * Applies one page of server history. Unlike the live path it uses updateChats, always
     * broadcasts, and saves no conversation rows.
     */
    public static void handleServerMessages(ServMsgDatas servMsgDatas) {
        if(servMsgDatas==null || CollectionUtil.isEmpty(servMsgDatas.getMessages())){
            return;
        }
        List<SChat> chatList = new ArrayList<>();
        List<SChat> backDeleteList = new ArrayList<>();
        List<SChatUserInfo> msgUserList = new ArrayList<>();
        HashMap<String, Integer> countMap = new HashMap<>();
        HashMap<String, SChat> chatMap = new HashMap<>();
        final ChatDao chatDao = ChatDao.getInstance(MyApplication.getAppContext());
        for (ServMsg servMsg : servMsgDatas.getMessages()) {
            String bizType = servMsg.getBizType();
            MimcPayload myMsgContent = null;
            // A payload that fails to parse, or that parses to null, skips the message.
            try {
                myMsgContent = servMsg.getMyMsgContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (myMsgContent == null) {
                LogUtils.error(LOG_TAG + " handlerServerMsgList  myMsgContent=" + myMsgContent);
                continue;
            }
            // Listen receipts update existing rows and are never stored as chats.
            if (bizType.equals("Tchat_view_listen")) {
                LogUtil.debug(LOG_TAG + " handlerServerMsgList*****handleSchatViewListenMsg ");
                handleViewListenMessage(myMsgContent);
                continue;
            }
            long msgTime = servMsg.getTs();
            // The peer is whichever side is not the current user, so the same stored request time
            // applies to sent and received messages.
            String otherUser = servMsg.getFromAccount().equals(UserInfoHelper.getUuid2()) ? servMsg.getToAccount() : servMsg.getFromAccount();
            long latestReqTime = MimcSharedPUtil.getLatestReqTime(otherUser);

            // Drops messages older than the peer's last request time; a message at exactly that
            // time is kept.
            if(msgTime<latestReqTime){
                LogUtils.debug(LOG_TAG + " handlerServerMsgList 过滤 latestReqTime=" + DateUtil.formatChineseMinute(latestReqTime) + "  msgTime=" + DateUtil.formatChineseMinute(msgTime)+"  "+myMsgContent.getMsgContent());
                continue;
            }
            LogUtils.debug(LOG_TAG + " handlerServerMsgList  latestReqTime=" + DateUtil.formatChineseMinute(latestReqTime) + "  msgTime=" + DateUtil.formatChineseMinute(msgTime)+"  "+myMsgContent.getMsgContent());

            SChatUserInfo userInfo = myMsgContent.getUserInfo().getSchatUser();
            SChat chat = new SChat();
            chat.setChatType(bizType);
            chat.setContent(myMsgContent.getMsgContent());
            chat.setCreateTime(msgTime);
            chat.setOid(servMsg.getSequence() + "");
            chat.setReplyUserId(servMsg.getToAccount());
            chat.setUserId(servMsg.getFromAccount());
            chat.setExtra(servMsg.getExtra());
            chat.setView(false);
            String imUserId = userInfo.getUserId();
            // A message counts as a recall when the server marks its extra as recalled, even if
            // its type is not backdelete.
            if (servMsg.isExtraRecalled() || bizType.equals("backdelete")) {
                chat.setPacketId(myMsgContent.getOldMsgPacketId() + "");
                backDeleteList.add(chat);
            } else {
                chatList.add(chat);

                if (countMap.containsKey(imUserId)) {
                    int value = countMap.get(imUserId);
                    countMap.put(imUserId, value + 1);
                } else {
                    countMap.put(imUserId, 1);
                    msgUserList.add(userInfo);
                }
                if (chatMap.containsKey(imUserId) && chatMap.get(imUserId) != null) {
                    SChat tempChat = chatMap.get(imUserId);
                    if (tempChat.getCreateTime() < chat.getCreateTime()) {
                        chatMap.put(imUserId, chat);
                    }
                } else {
                    chatMap.put(imUserId, chat);
                }
            }

        }
        if (!CollectionUtil.isEmpty(chatList)) {
            chatDao.updateChats(chatList, msgUserList);
            ArrayList<String> userList = new ArrayList<>();
            for (SChatUserInfo userInfo : msgUserList) {
                userList.add(userInfo.getUserId());
            }
            Intent intent = new Intent("com.brivovel.tiwang.MimcChatMSG");
            intent.putStringArrayListExtra("intentkey_msg_userids", userList);
            MyApplication.getAppContext().sendBroadcast(intent);
        }
        broadcastBackdeletes(chatDao, backDeleteList);

    }

    /**
     * Updates each recall row one at a time, then sends a single broadcast listing every recalled
     * packet id under its own extra key.
     */
    private static void broadcastBackdeletes(ChatDao chatDao, List<SChat> backDeleteList) {
        if (!CollectionUtil.isEmpty(backDeleteList)) {
            ArrayList<String> delPacketIdList = new ArrayList<>();
            for (SChat chat : backDeleteList) {
                chatDao.updateChat(chat);
                delPacketIdList.add(chat.getPacketId());
            }
            Intent intent = new Intent("com.brivovel.tiwang.MimcChatMSG");
            intent.putExtra("intkey_backdel_chat_packetids", delPacketIdList);
            MyApplication.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Returns "" without sending when the topic or record id is empty. Otherwise it sends the
     * receipt as JSON with the "Tchat_view_listen" type and returns the id from sendMessage. Gson
     * leaves out a null sequence list by default.
     */
    public static String buildViewListenedMessage(String topic,String viewListenRecordId, List<String> viewChatSequenceList) {
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(viewListenRecordId)) {
            return "";
        }

        SchatViewListen chatViewLitened = new SchatViewListen();
        chatViewLitened.listenRecordMsgId = viewListenRecordId;
        chatViewLitened.viewChatSequences = viewChatSequenceList;
        Gson gson = new Gson();
        String modelJson = gson.toJson(chatViewLitened);
        String sendId = MimcSendHandleUtil.sendMessage(topic,modelJson, "Tchat_view_listen");
        LogUtil.debug(LOG_TAG + " sendSchatViewListened userId=" + topic + "  modelJson="+modelJson);
        return sendId;
    }

    public static void handleViewListenMessage(MimcPayload msgPayload) {
        // Needs a payload with non-empty content; otherwise nothing changes.
        if (msgPayload == null || TextUtils.isEmpty(msgPayload.getMsgContent())){
            return;
        }
        String msgContent = msgPayload.getMsgContent();
        LogUtil.debug(LOG_TAG + " handleSchatViewListenMsg msgContent=" + msgContent);
        try {
            // The TypeToken subclass carries the SchatViewListen type to Gson.
            Type chatViewListenType = new SchatViewListenToken().getType();
            Gson gson = new Gson();
            SchatViewListen chatViewListen = gson.fromJson(msgContent, chatViewListenType);
            Context context = MyApplication.getAppContext();
            ChatDao chatDao = ChatDao.getInstance(context);
            // Marks only the referenced record chat; a receipt without a record id changes no row.
            if (!TextUtils.isEmpty(chatViewListen.listenRecordMsgId)) {
                chatDao.updateChatState(chatViewListen.listenRecordMsgId, true, true);
            }
            CollectionUtil.isEmpty(chatViewListen.viewChatSequences);

            ArrayList<String> userIdList = new ArrayList<>();
            // The broadcast goes out only when the payload names a sender, so receivers can
            // refresh that user.
            if(msgPayload.getUserInfo()!=null && !TextUtils.isEmpty(msgPayload.getUserInfo().getUserId())){
                userIdList.add(msgPayload.getUserInfo().getUserId());
                Intent intent = new Intent("com.brivovel.tiwang.MimcChatMSG");
                intent.putExtra("intentkey_msg_userids", userIdList);
                MyApplication.getAppContext().sendBroadcast(intent);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
