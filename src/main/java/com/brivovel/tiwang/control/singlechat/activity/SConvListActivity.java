/*
 * Shows the old-platform conversation list: three fixed entries, then one row per server
 * conversation, then local-database conversations from senders not already listed. Blacklisted
 * senders are skipped. onCreate binds the views, builds an adapter over an empty list and starts
 * requestConvs, which seeds conversations from ChatListUtil and queries the server through
 * ConvLoadCallback. Later resumes run a full request once two minutes have passed since
 * ChatListUtil.lastLoadTime. Otherwise they rebuild the rows if there are none, or else only
 * reconcile unread counts with the database. Tapping a row dispatches on its SConvType code to the
 * matching screen.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.activity.userinfo.AboutActivity;
import com.brivovel.tiwang.chat.activity.WorldChatActivity;
import com.brivovel.tiwang.circle.activity.PYQListActivity;
import com.brivovel.tiwang.control.relation.activity.GuanXiMessageListActivity;
import com.brivovel.tiwang.control.singlechat.adapter.SConvListAdapter;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.control.singlechat.model.local.SConvType;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.logic.chat.util.ChatListUtil;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SConvListActivity extends AppBaseActivity {

    @BindView(R.id.lv_conversation_list)
    ListView convListView;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_old_conv)
    TextView oldConvView;

    @BindView(R.id.tv_rull)
    TextView rullView;

    private SConvListAdapter adapter;

    /**
     * Server conversations that loadConvTypes turns into rows; package-visible and seeded by
     * requestConvs only while null or empty.
     */
    List<SConversation> conversations;

    /**
     * Rows behind the adapter. loadConvTypes replaces this with a new list each time, and
     * openConvType indexes it directly with the clicked position.
     */
    private List<SConvType> convTypes;

    /**
     * Lets the first onResume, which follows onCreate's own request, skip a second load.
     */
    boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.sactivity_conv_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        initViews();
        initList();
        requestConvs();
    }

    private void initViews() {
        titleView.setText("旧平台消息");
        oldConvView.setOnClickListener(new ConvTitleClickListener(this));
        rullView.setOnClickListener(new ConvTipClickListener(this));
        // The notice appears on every creation while MimcSendHandleUtil.enabled is set.
        if (MimcSendHandleUtil.enabled) {
            DialogHelper.showAlertMessage(activity, "旧平台消息只是为了方便查看未更新用户发来的消息。\n新聊天系统已开放，旧平台后期可能会关闭，新聊天系统图片和文字消息都有撤回功能，敬请体验。");
        }
    }


    private void initList() {
        convTypes = new ArrayList<>();
        // The adapter starts with an empty list; loadConvTypes hands it each new list through
        // updateConvList.
        adapter = new SConvListAdapter(activity, convTypes);
        convListView.setAdapter(adapter);
        convListView.setOnItemClickListener(new ConvItemClickListener(this));
    }

    private void requestConvs() {
        // Only a null or empty list is seeded from ChatListUtil; a list already held is kept as it
        // is.
        if (CollectionUtil.isEmpty(conversations)) {
            conversations = ChatListUtil.getConversations();
        }
        showCancelableLoading(false);
        ServerUtil.getSConvNotView(new ConvLoadCallback(this));
    }

    /**
     * Rebuilds every row from scratch: codes 1, 5 and 2 first, then server conversations, then
     * local ones. A conversation is skipped only when its sender id is non-empty and on the
     * blacklist. Rows with an empty sender id are kept.
     */
    final void loadConvTypes() {
        // fixed entries: world chat, relation messages, about
        convTypes = new ArrayList<>();
        convTypes.add(new SConvType(1));
        convTypes.add(new SConvType(5));
        convTypes.add(new SConvType(2));

        List<String> blackUserIds = BlackUserDao.getInstance(activity).getAllUserIds();
        if (!CollectionUtil.isEmpty(conversations)) {
            for (SConversation conv : conversations) {
                if (!TextUtils.isEmpty(conv.getFromUserId()) && !CollectionUtil.isEmpty(blackUserIds) && blackUserIds.contains(conv.getFromUserId())) {
                    continue;
                }
                convTypes.add(new SConvType(3, conv));
            }
        }

        // Local conversations whose sender matches a server conversation are removed through the
        // iterator, so each sender appears once, as the server row. For example, server senders A
        // and B with local senders B and C give rows A, B, C.
        List<SConversation> localConvs = ChatDao.getInstance(activity).getConversations();
        if (!CollectionUtil.isEmpty(localConvs)) {
            Iterator<SConversation> iterator = localConvs.iterator();
            while (iterator.hasNext()) {
                SConversation sConversation = iterator.next();
                boolean isRepeatConv = false;
                if (!CollectionUtil.isEmpty(conversations)) {
                    for (SConversation item : conversations) {
                        // A server conversation without a sender id never matches here. The scan
                        // continues after a match; the flag only records whether any match was
                        // found.
                        if (item.getFromUserId() != null && item.getFromUserId().equals(sConversation.getFromUserId())) {
                            isRepeatConv = true;
                        }
                    }
                }
                if (isRepeatConv) {
                    iterator.remove();
                    continue;
                }
                if (!TextUtils.isEmpty(sConversation.getFromUserId()) && !CollectionUtil.isEmpty(blackUserIds) && blackUserIds.contains(sConversation.getFromUserId())) {
                    continue;
                }
                convTypes.add(new SConvType(3, sConversation));
            }
        }
        adapter.updateConvList(convTypes);
    }


    /**
     * Type codes: 2 opens AboutActivity, 1 WorldChatActivity, 3 SChatActivity for the row's
     * sender, 5 GuanXiMessageListActivity, and 4 PYQListActivity. position must index the same
     * list the adapter currently shows.
     */
    final void openConvType(int position) {
        SConvType item = convTypes.get(position);
        if (item != null) {
            switch (item.getType()) {
                case 2:
                    openActivity(AboutActivity.class);
                    break;
                case 1:
                    Intent chatIntent = new Intent(activity, WorldChatActivity.class);
                    startActivity(chatIntent);
                    break;
                case 3:
                    SConversation conv = item.getConversation();
                    // A conversation row without a conversation or sender id does nothing on tap.
                    if (conv != null && !TextUtils.isEmpty(conv.getFromUserId())) {
                        SChatUserInfo chatUserInfo = conv.getFromUserInfo();
                        if (chatUserInfo != null) {
                            // Sender info is written to the database only when no record exists
                            // under that user id; an existing record is never overwritten here.
                            SChatUserInfo dbUserInfo = ChatDao.getInstance(activity).getChatUserInfo(chatUserInfo.getUserId());
                            if (dbUserInfo == null) {
                                ChatDao.getInstance(activity).saveChatUserInfo(chatUserInfo);
                            }
                        }
                        Intent intent = new Intent(activity, SChatActivity.class);
                        // The sender id is always passed; the user-info extra is added only when
                        // the conversation carries it.
                        intent.putExtra("reply_userid", conv.getFromUserId());
                        if (chatUserInfo != null) {
                            intent.putExtra("reply_chat_user_info", chatUserInfo);
                        }
                        startActivity(intent);
                    }
                    break;
                case 5:
                    openActivity(GuanXiMessageListActivity.class);
                    break;
                case 4:
                    openActivity(PYQListActivity.class);
                    break;
            }
        }
    }

    /**
     * Clears a server row's unread count when the database holds a newer conversation from the
     * same sender with zero unread. For example, server updateTime 100 with 3 unread and local
     * updateTime 120 with 0 unread gives 0. Returns early when there are no local conversations.
     */
    private void refreshUnreadCounts() {
        List<SConversation> localConvs = ChatDao.getInstance(activity).getConversations();
        // The empty list created by initList fails this test, so counts are only touched after
        // loadConvTypes has built rows; a built list always holds at least the three fixed
        // entries.
        if (convTypes.size() > 2) {
            if (CollectionUtil.isEmpty(localConvs)) {
                return;
            }
            for (int i = 0; i < convTypes.size(); i++) {
                SConvType convType = convTypes.get(i);
                SConversation serverConv = convType.getConversation();
                if (convType.getType() == 3) {
                    // first local conversation of the same user that is newer than the server one
                    for (SConversation localConv : localConvs) {
                        if (serverConv.getFromUserId() != null && serverConv.getFromUserId().equals(localConv.getFromUserId()) && serverConv.getUpdateTime() < localConv.getUpdateTime()) {
                            if (localConv.getMessageCount() == 0) {
                                // Only a zero local count is copied; a nonzero local count leaves
                                // the server count unchanged.
                                serverConv.setMessageCount(0);
                            }
                            break;
                        }
                    }
                }
            }
            adapter.updateConvList(convTypes);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
        } else {
            long currentTime = System.currentTimeMillis();
            // Whole seconds since the last load. 120 or more triggers a full request, so 150
            // seconds requests again while 90 seconds only rebuilds or reconciles.
            int timeSecond = (int) ((currentTime - ChatListUtil.lastLoadTime) / 1000);
            boolean isNeedReq = timeSecond >= 2 * 60;
            LogUtils.debug(tag + "onResume isNeedReq=" + isNeedReq + "  timeSecond=" + timeSecond);
            if (isNeedReq) {
                requestConvs();
            } else if (CollectionUtil.isEmpty(convTypes)) {
                loadConvTypes();
            } else {
                refreshUnreadCounts();
            }
        }
    }

}
