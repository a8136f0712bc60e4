/*
 * Handles the server reply to one chat-list request from SChatActivity, then stores it, merges it
 * and scrolls the list. Deleted chats are dropped, the page is saved to the database, reversed,
 * and joined with the chats already held in activity.chatListResult. The flags fixed at
 * construction decide how. isNewRequest puts the fetched chats after the held ones; otherwise they
 * go in front. isFirstRequest and older-page requests fall back to loadChatsFromDb when the reply
 * is empty or fails. Scrolling goes through message 9998 on the activity handler. Unless the
 * request is silent, each reply schedules the periodic sync message 9999.
 */
package com.brivovel.tiwang.control.singlechat.activity;

import android.os.Message;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatListResult;
import com.brivovel.tiwang.logic.chat.util.ChatConfig;
import com.brivovel.tiwang.logic.chat.util.ChatListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SChatListCallback implements ResponseCallback<SChatListResult> {
    final boolean isSilent;
    final RefreshLayout refreshLayout;
    final boolean isFirstRequest;
    final boolean isNewRequest;
    final SChatActivity activity;

    SChatListCallback(SChatActivity activity, boolean isNewRequest, boolean isFirstRequest, RefreshLayout refreshLayout, boolean isSilent) {
        this.activity = activity;
        this.isNewRequest = isNewRequest;
        this.isFirstRequest = isFirstRequest;
        this.refreshLayout = refreshLayout;
        this.isSilent = isSilent;
    }

    @Override
    public void onSuccess(SChatListResult listResult) {
        if (listResult != null && !CollectionUtil.isEmpty(listResult.getChatList())) {
            // loadingFirstPage follows hasNext only for older-page or first-request responses; a
            // plain new-message response leaves it unchanged.
            if (!isNewRequest || isFirstRequest) {
                activity.loadingFirstPage = listResult.isHasNext();
            }
            LogUtils.debug(activity.tag + " requestChats listResult    hasServerChat=" + activity.loadingFirstPage);
            List<SChat> newLoadChats = listResult.getChatList();
            ChatListUtil.removeDeletedChats(newLoadChats);
            listResult.setChatList(newLoadChats);
            activity.getChatDbManager().insertChats(listResult.getChatList(), listResult.getUserInfoList());
            // Reversal happens only after the database insert, so the stored order is the order
            // the server sent. endIndex is therefore the size of this page alone, counted before
            // any merge.
            Collections.reverse(listResult.getChatList());
            int endIndex = listResult.getChatList().size();
            int visibleLast = activity.listView.getLastVisiblePosition();
            List<SChat> oldChatList = activity.chatListResult == null ? new ArrayList<>() : activity.chatListResult.getChatList();
            List<SChat> newChatList = listResult.getChatList();
            if (CollectionUtil.isEmpty(oldChatList)) {
                LogUtils.debug(activity.tag + " requestChats oldChatList is null ");
                activity.chatListResult = listResult;
            } else {
                LogUtils.debug(activity.tag + " requestChats get new infos ");
                ChatListUtil.removeSameChats(newChatList, oldChatList);
                // For newer chats the held list goes first and its end search time is kept. For an
                // older page the fetched chats go first and the held first search time is kept.
                if (isNewRequest) {
                    newChatList.addAll(0, oldChatList);
                    listResult.setEndSearchTime(activity.chatListResult.getEndSearchTime());
                } else {
                    newChatList.addAll(oldChatList);
                    listResult.setFirstSearchTime(activity.chatListResult.getFirstSearchTime());
                }
                listResult.setChatList(newChatList);
                activity.chatListResult = listResult;
            }
            // scroll to position
            Message msg = activity.handler.obtainMessage(9998);
            // A new-message reply selects the last row of the merged list, e.g. 30 held plus 5
            // fetched selects 34. An older page selects endIndex, the fetched page size taken
            // before the merge.
            int position = isNewRequest ? activity.chatListResult.getChatList().size() - 1 : endIndex;
            LogUtils.error("position==" + position + "  isReqNew=" + isNewRequest + "  responseListSize=" + endIndex);
            msg.arg1 = position;
            // Silent replies scroll only when the user is within 10 rows of the old end. With 50
            // held chats, visibleLast must be 40 or more. With none held, the threshold is -10,
            // which any last-visible position meets.
            if (!isSilent || (visibleLast >= oldChatList.size() - 10)) {
                activity.handler.sendMessageDelayed(msg, 300);
            }
            // A first request whose merged list is still empty, for example because every chat was
            // deleted, immediately asks for an older page.
            if (isFirstRequest && CollectionUtil.isEmpty(newChatList)) {
                activity.refreshChats(refreshLayout, false, false);
            }
        } else {
            LogUtils.debug(activity.tag + " requestChats listResult is empty  listResult=" + listResult);
            // An empty older page clears loadingFirstPage, so later pull-downs read from the
            // database instead of the server.
            if (!isNewRequest) {
                activity.loadingFirstPage = false;
            }
            if (!isNewRequest || isFirstRequest) {
                activity.loadChatsFromDb();
                activity.finishRefresh(refreshLayout, isNewRequest);
            }
        }
        activity.finishRefresh(refreshLayout, isNewRequest);
        // Only non-silent replies schedule message 9999. SChatHandler answers it by calling
        // refreshChats and posting itself again after ChatConfig.refreshIntervalMs.
        if (!isSilent) {
            activity.handler.sendEmptyMessageDelayed(9999, ChatConfig.refreshIntervalMs);
        }
        activity.dismissLoading();
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        // Failure closes the refresh indicator and loading view exactly as success does, and
        // schedules the same sync when the request is not silent.
        activity.finishRefresh(refreshLayout, isNewRequest);
        activity.dismissLoading();
        if (!isSilent) {
            activity.handler.sendEmptyMessageDelayed(9999, ChatConfig.refreshIntervalMs);
        }
        // On failure, older-page and first requests fall back to the local database.
        if (!isNewRequest || isFirstRequest) {
            activity.loadChatsFromDb();
        }
    }
}
