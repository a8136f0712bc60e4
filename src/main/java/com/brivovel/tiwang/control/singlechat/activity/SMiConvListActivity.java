/*
 * Shows the conversation list for the MIMC path with the same fixed entries and conversation rows
 * as the old-platform list, but each conversation also carries its sender's online flag from
 * MimcOnLineUtil. Rows are rebuilt on every onResume and on each com.brivovel.tiwang.MimcChatMSG
 * broadcast received between onResume and onStop. Online checks are paced by ConvListHandler
 * messages. checkFirstPage pages the offline senders, sends the first page and posts
 * MSG_CHECK_NEXT_PAGE after 5 s. scheduleOnlineCheck sends the remaining pages 5 s apart, then
 * posts MSG_CHECK_FIRST_PAGE after 5 minutes. onStop removes both messages and the receiver.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtil;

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
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.mimc.MimcOnLineUtil;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.server.server.ServerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SMiConvListActivity extends AppBaseActivity {

    @BindView(R.id.lv_conversation_list)
    ListView convListView;
    @BindView(R.id.tv_old_conv)
    TextView oldConvView;

    @BindView(R.id.tv_rull)
    TextView rullView;

    private SConvListAdapter adapter;

    private List<SConversation> conversations;

    private List<SConvType> convTypes;
    /**
     * A new receiver is created and registered on every onResume and unregistered in onStop, so
     * the two callbacks must stay paired.
     */
    private MiMsgBroadcastReceiver receiver;

    Handler handler = new ConvListHandler(this);

    /**
     * Pages of offline sender ids built by checkFirstPage; curPageIndex is the index of the next
     * page to send.
     */
    List<List<String>> userPageList = new ArrayList<>();
    int curPageIndex = 0;
    public static final int MSG_CHECK_FIRST_PAGE = 101;
    public static final int MSG_CHECK_NEXT_PAGE = 102;

    /**
     * Each matching broadcast rebuilds all rows, which also re-reads every sender's online flag.
     */
    public class MiMsgBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadConvTypes();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sactivity_conv_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initList();
    }

    private void initList() {
        convTypes = new ArrayList<>();
        adapter = new SConvListAdapter(activity, convTypes);
        convListView.setAdapter(adapter);
        convListView.setOnItemClickListener(new ConvItemClickListener(this));
        // The server query starts as soon as the list is set up; ConvListCallback receives its
        // result.
        ServerUtil.queryMiConvs(new ConvListCallback(this));
    }

    private void initViews() {
        // When the app config closes the old platform, the link to SConvListActivity is hidden.
        boolean isCloseOldConv = AppConfigManager.getInstance().getAppConfig().isCloseOldConv;
        oldConvView.setVisibility(isCloseOldConv ? View.GONE : View.VISIBLE);
        rullView.setOnClickListener(new HelpTipsClickListener(this));
    }

    /**
     * Applies the same rule as SConvListActivity: a newer local conversation with zero unread
     * clears the server row's count. Here a server sender id is compared without a null check.
     */
    private void refreshUnreadCounts() {
        List<SConversation> localConvs = ChatDao.getInstance(activity).getConversations();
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
                        if (serverConv.getFromUserId().equals(localConv.getFromUserId()) && serverConv.getUpdateTime() < localConv.getUpdateTime()) {
                            if (localConv.getMessageCount() == 0) {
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
                // The online flag is read from MimcOnLineUtil at rebuild time and stored on the
                // conversation object the row holds.
                conv.isOnLine = MimcOnLineUtil.isOnLine(conv.getFromUserId());
                convTypes.add(new SConvType(3, conv));
            }
        }

        List<SConversation> localConvs = ChatDao.getInstance(activity).getConversations();
        if (!CollectionUtil.isEmpty(localConvs)) {
            Iterator<SConversation> iterator = localConvs.iterator();
            while (iterator.hasNext()) {
                SConversation sConversation = iterator.next();
                boolean isRepeatConv = false;
                if (!CollectionUtil.isEmpty(conversations)) {
                    for (SConversation item : conversations) {
                        if (item.getFromUserId().equals(sConversation.getFromUserId())) {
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
                sConversation.isOnLine = MimcOnLineUtil.isOnLine(sConversation.getFromUserId());
                convTypes.add(new SConvType(3, sConversation));
            }
        }
        adapter.updateConvList(convTypes);
    }

    /**
     * Resets paging and puts the ids of conversation-row senders that MimcOnLineUtil reports
     * offline into pages of 15. For example, 40 offline senders give pages of 15, 15 and 10. The
     * loop stops once 5 full pages exist, so at most 75 ids are queued. An empty row list returns
     * before posting anything, so no further checks are scheduled until MSG_CHECK_FIRST_PAGE is
     * posted again, as onResume does.
     */
    final void checkFirstPage() {
        curPageIndex = 0;
        if (CollectionUtil.isEmpty(convTypes)) {
            return;
        }
        // offline users in pages of 15, at most 5 pages
        List<String> pageList = new ArrayList<>();
        userPageList = new ArrayList<>();
        for (SConvType item : convTypes) {
            if (item.getType() == 3 && item.getConversation() != null) {
                SConversation conv = item.getConversation();
                boolean isOnLine = MimcOnLineUtil.isOnLine(conv.getFromUserId());
                if (!isOnLine) {
                    pageList.add(conv.getFromUserId());
                }
                if (pageList.size() >= 15) {
                    userPageList.add(pageList);
                    pageList = new ArrayList<>();
                }
                if (userPageList.size() >= 5) {
                    break;
                }
            }
        }
        if (!CollectionUtil.isEmpty(pageList)) {
            userPageList.add(pageList);
        }
        // The first page is sent at once and curPageIndex becomes 1. The next-page message is
        // posted even when nothing was sent.
        if (!CollectionUtil.isEmpty(userPageList) && !CollectionUtil.isEmpty(userPageList.get(curPageIndex))) {
            MimcOnLineUtil.sendCheckOnLine(userPageList.get(curPageIndex));
            curPageIndex++;
        }
        LogUtil.debug(tag + "  makePagesOnLine***  curCheckPageIndex=" + curPageIndex + "  userPageList=" + userPageList.size());
        handler.sendEmptyMessageDelayed(MSG_CHECK_NEXT_PAGE, 5 * 1000);
    }

    /**
     * Clearing both messages first leaves exactly one check pending after each call. Each call
     * sends the page at curPageIndex and posts MSG_CHECK_NEXT_PAGE in 5 s. Once every page is
     * sent, it posts MSG_CHECK_FIRST_PAGE in 300000 ms. With 3 pages, checkFirstPage sends page 0,
     * calls at 5 s and 10 s send pages 1 and 2, and the call at 15 s starts the 5-minute wait.
     */
    final void scheduleOnlineCheck() {
        handler.removeMessages(MSG_CHECK_NEXT_PAGE);
        handler.removeMessages(MSG_CHECK_FIRST_PAGE);
        LogUtil.debug(tag + "  reqNextPageOnLine***  curCheckPageIndex=" + curPageIndex + "  userPageList=" + userPageList.size());

        if (!CollectionUtil.isEmpty(userPageList) && curPageIndex < userPageList.size()) {
            if (!CollectionUtil.isEmpty(userPageList.get(curPageIndex))) {
                MimcOnLineUtil.sendCheckOnLine(userPageList.get(curPageIndex));
                curPageIndex++;
            }
            handler.sendEmptyMessageDelayed(MSG_CHECK_NEXT_PAGE, 5 * 1000);
        } else {
            handler.sendEmptyMessageDelayed(MSG_CHECK_FIRST_PAGE, 5 * 60 * 1000);
        }
    }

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
                    if (conv != null && !TextUtils.isEmpty(conv.getFromUserId())) {
                        SChatUserInfo chatUserInfo = conv.getFromUserInfo();
                        Intent intent = new Intent(activity, SChatActivity.class);
                        // SMiChatActivity replaces SChatActivity whenever
                        // MimcSendHandleUtil.enabled is set.
                        if (MimcSendHandleUtil.enabled) {
                            intent = new Intent(activity, SMiChatActivity.class);
                        }
                        intent.putExtra("reply_userid", conv.getFromUserId());
                        if (chatUserInfo != null) {
                            // Only when the conversation carries sender info is that info saved if
                            // missing, passed as an extra, and the unread count cleared and saved
                            // before the chat opens.
                            SChatUserInfo dbUserInfo = ChatDao.getInstance(activity).getChatUserInfo(chatUserInfo.getUserId());
                            if (dbUserInfo == null) {
                                ChatDao.getInstance(activity).saveChatUserInfo(chatUserInfo);
                            }
                            intent.putExtra("reply_chat_user_info", chatUserInfo);
                            //消息即将阅读了
                            conv.setMessageCount(0);
                            ChatDao.getInstance(activity).saveConversation(conv);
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


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the rows, registers a fresh receiver and posts MSG_CHECK_FIRST_PAGE
        // immediately, restarting online paging from page 0.
        loadConvTypes();
        registerReceiver();
        handler.sendEmptyMessage(MSG_CHECK_FIRST_PAGE);
    }

    /**
     * The receiver listens only for the com.brivovel.tiwang.MimcChatMSG action and is registered
     * on the activity.
     */
    private void registerReceiver() {
        receiver = new MiMsgBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivovel.tiwang.MimcChatMSG");
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        activity.unregisterReceiver(receiver);
        // Stops the pending online checks; the next onResume posts the first page again.
        handler.removeMessages(MSG_CHECK_FIRST_PAGE);
        handler.removeMessages(MSG_CHECK_NEXT_PAGE);
    }

    /**
     * Opens the old-platform list; this link is hidden when the app config closes the old
     * platform.
     */
    @OnClick(R.id.tv_old_conv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_old_conv) {
            startActivity(new Intent(activity, SConvListActivity.class));
        }
    }
}
