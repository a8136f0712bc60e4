package com.brivovel.tiwang.relation.msgcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;

import com.google.gson.Gson;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;
import com.brivovel.tiwang.core.storage.chat.ColumnReader;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 关系消息的持久化类
 */
public class RelationMsgDao extends ColumnReader {
    private static final String LOG_TAG = RelationMsgDao.class.getSimpleName() + "  ";

    public static final int MSG_TYPE_APPLY = 1;//申请关系消息类型
    public static final int MSG_TYPE_AGREE = 2;//同意申请关系消息类型
    public static final int MSG_TYPE_REFUSE = 3;//拒绝申请关系消息类型
    public static final int MSG_TYPE_REMOVE = 4;//删除关系消息类型

    public static final int DO_TYPE_UNHANDLED = 0;//未处理
    public static final int DO_TYPE_HANDLED = 1;//已处理

    public static final int MAX_MSG_COUNT = 10000;//最大缓存数量

    private SQLiteDatabase database;//数据库对象

    private Context context;//上下文对象
    private RelationMsgDao(Context context) {
        this.context = context;
    }
    private static RelationMsgDao instance;

    public static RelationMsgDao getInstance(Context context) {
        if (instance == null) {
            synchronized (RelationMsgDao.class) {
                if (instance == null) {
                    instance = new RelationMsgDao(context);
                }
            }
        }
        instance.context = context;//可能是不同的context来调用
        return instance;
    }

    //获取数据库总量
    private int countAll() {
        int msgCount = 0;
        Cursor cursor = getDatabase().query(RelationMsgDbHelper.TABLE_NAME, null, null, null, null, null,
                null);
        if (cursor == null) {
            msgCount = 0;
        } else {
            msgCount = cursor.getCount();
        }
        LogUtil.debug(LOG_TAG + " getAllNum count=" + msgCount);
        if (cursor != null) cursor.close();
        return msgCount;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new RelationMsgDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    //未处理的数量
    public int countUnhandled() {
        List<MimcGuanXiMsg> unhandledMsgs = getUnhandledMsgs(2000);
        return CollectionUtil.isEmpty(unhandledMsgs) ? 0 : unhandledMsgs.size();
    }

    //获取未处理的申请消息
    public List<MimcGuanXiMsg> getUnhandledMsgs(int maxSize) {
        List<MimcGuanXiMsg> latestMsgs = getLatestMsgs(maxSize);
        List<MimcGuanXiMsg> unhandledMsgs = new ArrayList<>();
        if (!CollectionUtil.isEmpty(latestMsgs)) {
            for (MimcGuanXiMsg msg : latestMsgs) {
                if (msg.getMsgDoType() == DO_TYPE_UNHANDLED) {
                    unhandledMsgs.add(msg);
                }
            }
        }
        return unhandledMsgs;
    }

    //获取最新的消息
    public List<MimcGuanXiMsg> getLatestMsgs(int maxSize) {
        Cursor cursor = getDatabase().query(RelationMsgDbHelper.TABLE_NAME, null, null, null, null, null,
                RelationMsgDbHelper.COL_ID + " desc " + " limit " + maxSize);
        List<MimcGuanXiMsg> msgList = new ArrayList<>();
        while (cursor.moveToNext()) {
            MimcGuanXiMsg msg = cursorToMsg(cursor);
            msgList.add(msg);
        }
        if (cursor != null) cursor.close();
        return msgList;
    }

    //发送申请关系的消息
    public static String sendApplyMsg(String toUserId, GuanXiType rlaShipType, String userReason) {
        String title = (rlaShipType == GuanXiType.SHI_FU) ? "申请您当TA师父" :
                "申请和您建立" + rlaShipType.getDescription() + "关系";
        return sendMsgToUser(toUserId, MSG_TYPE_APPLY, rlaShipType, title, userReason);
    }

    //发送同意或者拒绝或者解除申请关系的消息
    public static String sendResponseMsg(String toUserId, GuanXiType rlaShipType, int msgType, String userReason) {
        String title;
        UserInfo selfUser = UserInfoHelper.getUserInfo();
        if (msgType == MSG_TYPE_AGREE) {
            title = rlaShipType.getDescription() + "关系申请同意通知";
            if (TextUtils.isEmpty(userReason)) {
                userReason = "【" + selfUser.getIdCode() + "】同意了您的" + rlaShipType.getDescription() + "关系申请。";
            }
        } else if (msgType == MSG_TYPE_REFUSE) {
            title = rlaShipType.getDescription() + "关系申请被拒绝通知";
            if (TextUtils.isEmpty(userReason)) {
                userReason = "【" + selfUser.getIdCode() + "】拒绝了您的" + rlaShipType.getDescription() + "关系申请。";
            }
        } else if (msgType == MSG_TYPE_REMOVE) {
            title = rlaShipType.getDescription() + "关系被解除通知";
            if (TextUtils.isEmpty(userReason)) {
                userReason = "【" + selfUser.getIdCode() + "】解除了和您的" + rlaShipType.getDescription() + "关系。";
            }
        } else {
            ToastUtils.showLongToast(MyApplication.getAppContext(), "sendResponseRlaShip 未知数据类型，请处理");
            return "";
        }

        return sendMsgToUser(toUserId, msgType, rlaShipType, title, userReason);
    }

    //发送关系数据到指定用户
    private static String sendMsgToUser(String toUserId, int msgType, GuanXiType rlaShipType, String title, String userReason) {
        LogUtil.debug(LOG_TAG + "sendMsgToUser ready msgType=" + msgType + " rlaShipType=" + rlaShipType.getTypeName() + " toUserId=" + toUserId + "  title=" + title + "  senderReason=" + userReason);
        long currentTimeMillis = System.currentTimeMillis();
        MimcGuanXiMsg messageInfo = new MimcGuanXiMsg(msgType, rlaShipType, currentTimeMillis, title, userReason);
        UserInfo selfUser = UserInfoHelper.getUserInfo();
        messageInfo.setSendUserId(selfUser.getUuid());
        messageInfo.setSendUserIdCode(selfUser.getIdCode());
        messageInfo.setSendUserIsAdmin(selfUser.isAdmin());
        messageInfo.setSendUserName(selfUser.getName());
        messageInfo.setSendUserHeadImgUrl(selfUser.getHeadThumbImgUrl());

        String contentJson = new Gson().toJson(messageInfo);

        String packetId = MimcSendHandleUtil.sendMessage(toUserId, contentJson, "type_relation_ship");
        LogUtil.debug(LOG_TAG + "sendMsgToUser over packetId=" + packetId + " contentJson=" + contentJson);
        return packetId;
    }

    //处理收到的消息
    public void handleReceivedMsg(MimcPayload payload) {
        if ((payload != null) && !TextUtils.isEmpty(payload.getMsgContent())) {
            String payloadMsgContent = payload.getMsgContent();
            LogUtil.debug(LOG_TAG + "handleCircleMsg msgContent=" + payloadMsgContent);
            try {
                MimcGuanXiMsg messageInfo = new Gson().fromJson(payloadMsgContent, new MimcGuanXiMsgTypeToken(this).getType());
                //在这里把状态设置为未处理数据
                messageInfo.msgDoType = DO_TYPE_UNHANDLED;
                LogUtil.debug(LOG_TAG + "handleCircleMsg messageInfo=" + messageInfo);
                insertOrUpdateMsg(messageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //处理对应的关系消息
    public int insertOrUpdateMsg(MimcGuanXiMsg messageInfo) {
        if (messageInfo == null) return -1;
        ContentValues newValues = new ContentValues();
        newValues.put(RelationMsgDbHelper.COL_MSG_TYPE, messageInfo.getMsgType());
        //本地存储采用字符串格式的值
        newValues.put(RelationMsgDbHelper.COL_RLA_SHIP_TYPE, messageInfo.getRlaShipType().getTypeName());
        newValues.put(RelationMsgDbHelper.COL_CREATE_TIME, messageInfo.getCreateTime());
        newValues.put(RelationMsgDbHelper.COL_MSG_TITLE, messageInfo.getTitle());
        newValues.put(RelationMsgDbHelper.COL_USER_REASON, messageInfo.getUserReason());
        newValues.put(RelationMsgDbHelper.COL_OTHER_CONTENT, messageInfo.getOtherContent());
        newValues.put(RelationMsgDbHelper.COL_MSG_DO_TYPE, messageInfo.getMsgDoType());
        newValues.put(RelationMsgDbHelper.COL_SEND_USER_ID, messageInfo.getSendUserId());
        newValues.put(RelationMsgDbHelper.COL_SEND_USER_ID_CODE, messageInfo.getSendUserIdCode());
        newValues.put(RelationMsgDbHelper.COL_SEND_USER_IS_ADMIN, messageInfo.isSendUserIsAdmin());
        newValues.put(RelationMsgDbHelper.COL_SEND_USER_NAME, messageInfo.getSendUserName());
        newValues.put(RelationMsgDbHelper.COL_SEND_USER_HEAD_IMG_URL, messageInfo.getSendUserHeadImgUrl());

        Cursor cursor = getDatabase().query(RelationMsgDbHelper.TABLE_NAME, null,
                RelationMsgDbHelper.COL_CREATE_TIME + " = ?",
                new String[]{messageInfo.getCreateTime() + ""}, null, null, null);//查询是否存在
        int doId;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            //更新
            doId = getDatabase().update(RelationMsgDbHelper.TABLE_NAME, newValues,
                    RelationMsgDbHelper.COL_CREATE_TIME + " = ? ",
                    new String[]{messageInfo.getCreateTime() + ""});
            LogUtil.debug("insertOrUpdateNewMessage update doId=" + doId + "  messageInfo=" + messageInfo);
        } else {
            doId = (int) getDatabase().insert(RelationMsgDbHelper.TABLE_NAME, null, newValues);
            LogUtil.debug("insertOrUpdateNewMessage insert doId=" + doId + "  messageInfo=" + messageInfo);
        }
        return doId;
    }

    //按照类型值获取消息
    public List<MimcGuanXiMsg> getMsgsByType(int msgType, int showMsgMaxNumber) {
        Cursor cursor = getDatabase().query(RelationMsgDbHelper.TABLE_NAME, null,
                RelationMsgDbHelper.COL_MSG_TYPE + " = ?  ",
                new String[]{msgType + ""}, null, null, RelationMsgDbHelper.COL_ID +
                        " desc " + " limit " + showMsgMaxNumber);

        List<MimcGuanXiMsg> rlaShipMsgs = new ArrayList<>();
        while (cursor.moveToNext()) {
            MimcGuanXiMsg msg = cursorToMsg(cursor);
            rlaShipMsgs.add(msg);
        }
        if (cursor != null) cursor.close();
        return rlaShipMsgs;
    }

    //从cursor当前行读取各列来赋值对象
    private MimcGuanXiMsg cursorToMsg(Cursor cursor) {
        MimcGuanXiMsg messageInfo = new MimcGuanXiMsg();
        messageInfo.setId(getIntValue(cursor, RelationMsgDbHelper.COL_ID));
        messageInfo.setMsgType(getIntValue(cursor, RelationMsgDbHelper.COL_MSG_TYPE));
        messageInfo.setRlaShipType(GuanXiType.getViewType(getStringValue(cursor, RelationMsgDbHelper.COL_RLA_SHIP_TYPE)));
        messageInfo.setCreateTime(getLongValue(cursor, RelationMsgDbHelper.COL_CREATE_TIME));
        messageInfo.setTitle(getStringValue(cursor, RelationMsgDbHelper.COL_MSG_TITLE));
        messageInfo.setUserReason(getStringValue(cursor, RelationMsgDbHelper.COL_USER_REASON));
        messageInfo.setOtherContent(getStringValue(cursor, RelationMsgDbHelper.COL_OTHER_CONTENT));
        messageInfo.setMsgDoType(getIntValue(cursor, RelationMsgDbHelper.COL_MSG_DO_TYPE));
        messageInfo.setSendUserId(getStringValue(cursor, RelationMsgDbHelper.COL_SEND_USER_ID));
        messageInfo.setSendUserIdCode(getStringValue(cursor, RelationMsgDbHelper.COL_SEND_USER_ID_CODE));
        messageInfo.setSendUserName(getStringValue(cursor, RelationMsgDbHelper.COL_SEND_USER_NAME));
        messageInfo.setSendUserHeadImgUrl(getStringValue(cursor, RelationMsgDbHelper.COL_SEND_USER_HEAD_IMG_URL));
        boolean sendUserIsAdmin = getIntValue(cursor, RelationMsgDbHelper.COL_SEND_USER_IS_ADMIN) == 1;
        messageInfo.setSendUserIsAdmin(sendUserIsAdmin);

        return messageInfo;
    }

    //数量达到上限时删除最早的100条
    public void trimOldMsgs() {
        int nowNum = countAll();
        int maxNum = MAX_MSG_COUNT;
        LogUtil.debug(LOG_TAG + " checkDelMore*********** nowNum=" + nowNum + " maxNum=" + maxNum);
        if (nowNum >= maxNum) {
            int delNum = 100;
            Cursor cursor = getDatabase().query(RelationMsgDbHelper.TABLE_NAME, null, null, null, null, null,
                    "id" + " asc " + " limit " + delNum);
            while (cursor.moveToNext()) {
                MimcGuanXiMsg messageInfo = cursorToMsg(cursor);
                deleteMsgById(messageInfo.getId());
                LogUtil.debug(LOG_TAG + " checkDelMore msgInfo=" + messageInfo.getId() + "  content=" + messageInfo);
            }
        }
    }

    /**
     * 根据id删除数据
     */
    public int deleteMsgById(int id) {
        return getDatabase().delete(RelationMsgDbHelper.TABLE_NAME,
                RelationMsgDbHelper.COL_ID + " = ? ", new String[]{id + ""});
    }

}
