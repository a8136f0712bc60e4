/*
 * Merges one page of world-chat results into the list the activity already holds, then asks the
 * activity to redraw it. A page holds either newer chats (isReqNew) or older ones. That flag
 * decides where old and new items join, which time bound is kept and which paging flag moves.
 * Loaded chats are reversed so the newest sit at the bottom. Blacklisted senders are dropped, and
 * local remark names are written onto sender and reply users before merging. The redraw goes
 * through the activity's refresh handler as message 9998, with the target scroll position in arg1.
 */
package com.brivovel.tiwang.chat.activity;

import android.os.Message;

import app.update.callback.ResponseCallback;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.chat.prefs.TimeFormat;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.model.userinfo.RemarkUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天列表查询回调
 */
class ChatListCallback implements ResponseCallback<ChatListResult> {

    /**
     * The activity whose list, paging flags and handlers this callback reads and writes; every
     * update goes straight into its fields.
     */
    final WorldChatActivity activity;
    /**
     * True when the request fetched chats newer than the held list, which are placed after it;
     * false for an older page, which is placed before it.
     */
    final boolean isReqNew;
    /**
     * A silent load skips the loading dismissal, and it may skip the redraw when the user has
     * scrolled away from the bottom.
     */
    final boolean isSilent;
    /**
     * May be null; when present it is finished after both success and failure.
     */
    final RefreshLayout refreshLayout;

    ChatListCallback(WorldChatActivity activity, boolean isReqNew, boolean isSilent, RefreshLayout refreshLayout) {
        this.activity = activity;
        this.isReqNew = isReqNew;
        this.isSilent = isSilent;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onSuccess(ChatListResult listResult) {
        // An empty or null page only ends paging in the requested direction; the held list and
        // scroll position stay as they are.
        if (listResult == null || listResult.getChatList() == null || listResult.getChatList().size() == 0) {
            LogUtils.debug(activity.tag + " requestChats listResult is empty " + listResult);
            if (isReqNew) {
                activity.hasMore = false;
            } else {
                activity.canLoadMore = false;
            }
        } else {// 加载到聊天数据
            LogUtils.debug(activity.tag + " requestChats isHasNext =" + listResult.isHasNext()
                    + " first=" + DateUtil.formatDateTime(new Date(listResult.getFirstSearchTime()))
                    + " end=" + DateUtil.formatDateTime(new Date(listResult.getEndSearchTime())));
            // 逆序聊天列表，新消息在列表底下
            Collections.reverse(listResult.getChatList());

            if (isReqNew) {
                activity.hasMore = listResult.isHasNext();
            } else {
                activity.canLoadMore = listResult.isHasNext();
            }
            // Taken before blacklist filtering, so it counts the page as received; for older pages
            // it later becomes the scroll target.
            int responseListSize = listResult.getChatList().size();
            // Read before the list changes, so it reflects where the user was looking in the old
            // list.
            int lastVisibleItem = activity.listView.getLastVisiblePosition();
            ChatListResult oldListResult = activity.chatListResult;
            List<Chat> oldChatList;
            // With no held result yet, the old list is empty and the page becomes the whole list.
            if (oldListResult == null) {
                oldChatList = new ArrayList<>();
            } else {
                oldChatList = oldListResult.getChatList();
            }
            List<Chat> chatList = listResult.getChatList();
            //过滤黑名单用户并设置备注名
            if (!CollectionUtil.isEmpty(chatList)) {
                List<RemarkUser> remarkList = RemarkUserDao.getInstance(activity.activity).getAllRemarkUsers();
                List<String> blackUserList = BlackUserDao.getInstance(activity.activity).getAllUserIds();//黑名单
                // Removal goes through the iterator so the list can shrink while it is walked; a
                // chat without sender info is kept.
                Iterator<Chat> iter = chatList.iterator();
                while (iter.hasNext()) {
                    Chat chat = iter.next();
                    //过滤黑名单用户
                    if (chat.getUserInfo() != null && blackUserList.contains(chat.getUserInfo().getUserId())) {
                        iter.remove();
                        continue;
                    }
                    //处理备注名
                    if (chat.getUserInfo() != null) {
                        String remarkName = RemarkUserDao.getRemarkNameFromList(remarkList, chat.getUserInfo().getUserId());
                        chat.getUserInfo().setRemarkName(remarkName);
                    }
                    if (chat.getReplyUserInfo() != null) {
                        String remarkName = RemarkUserDao.getRemarkNameFromList(remarkList, chat.getReplyUserInfo().getUserId());
                        chat.getReplyUserInfo().setRemarkName(remarkName);
                    }
                }
                // chatList is the same list object the page already holds, so this keeps the
                // filtered list in place.
                listResult.setChatList(chatList);
            }

            if (activity.chatListResult != null && !CollectionUtil.isEmpty(activity.chatListResult.getChatList())) {
                LogUtils.debug(activity.tag + " requestChats get new infos ");
                if (isReqNew) {
                    // Newer chats go after the held ones, e.g. held [a,b] plus new [c] gives
                    // [a,b,c], and the held result's endSearchTime replaces the page's.
                    chatList.addAll(0, oldChatList);
                    listResult.setEndSearchTime(activity.chatListResult.getEndSearchTime());
                } else {
                    // An older page goes before the held chats, e.g. new [x,y] plus held [a,b]
                    // gives [x,y,a,b], and the held result's firstSearchTime replaces the page's.
                    chatList.addAll(oldChatList);
                    listResult.setFirstSearchTime(activity.chatListResult.getFirstSearchTime());
                }
                listResult.setChatList(chatList);
                // The merged page object replaces the held result, so from now on its hasNext is
                // the one from this page.
                activity.chatListResult = listResult;

            } else {
                LogUtils.debug(activity.tag + " requestChats listResult is null ");
                activity.chatListResult = listResult;
            }
            LogUtils.debug(activity.tag + " requestChats isHasNext2 =" + listResult.isHasNext()
                    + " first=" + DateUtil.formatDateTime(new Date(listResult.getFirstSearchTime()))
                    + " end=" + DateUtil.formatDateTime(new Date(listResult.getEndSearchTime())));

            Message msg = activity.refreshHandler.obtainMessage(9998);
            int position = 0;
            // For newer chats the target is the last row, e.g. 20 held plus 5 new gives index 24.
            if (isReqNew) {
                // position 从0开始，所以减1
                position = activity.chatListResult.getChatList().size() - 1;
            } else {
                // For an older page the target is the first previously held row, e.g. 10 older
                // chats put the old top row at index 10, so the view stays where it was.
                position = responseListSize;
            }
            LogUtils.error("position==" + position + "  isReqNew=" + isReqNew + "  responseListSize=" + responseListSize);
            msg.arg1 = position;

            // 如果用户正在浏览最新消息，列表刷新
            // 否则直接刷新会造成用户感觉卡顿
            if (!isSilent || lastVisibleItem >= (oldChatList.size() - 10)) {
                activity.refreshHandler.sendMessageDelayed(msg, 300);
            }
        }
        // Newer loads end the load-more gesture and mark no more data when hasMore is false; older
        // loads end the refresh gesture.
        if (refreshLayout != null) {
            if (isReqNew) {
                if (!activity.hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();// 刷新完成
                } else {
                    refreshLayout.finishLoadMore(true);// 刷新完成
                }
            } else {
                if (!activity.canLoadMore) {
                    refreshLayout.finishRefresh(true);// 加载更多完毕
                } else {
                    refreshLayout.finishRefresh();// 加载更多完毕
                }
            }
        }

        // Message 9999 is posted after TimeFormat.REFRESH_INTERVAL_MS on every non-silent success,
        // whether the page was empty or not.
        if (!isSilent) {// 非静默加载提示加载完成
            activity.refreshHandler.sendEmptyMessageDelayed(9999, TimeFormat.REFRESH_INTERVAL_MS);
            activity.dismissLoading();
        }

    }

    /**
     * Failure changes no paging flags and no list. It finishes the refresh layout when one is
     * given, and ends the loading state for non-silent requests.
     */
    @Override
    public void onFailed(String code, String msg) {
        if (refreshLayout != null) {
            if (isReqNew) {
                // Passing false reports a failed load to the layout.
                refreshLayout.finishLoadMore(false);
            } else {
                refreshLayout.finishRefresh(false);
            }
        }
        if (!isSilent) {// 非静默加载提示加载完成
            activity.refreshHandler.sendEmptyMessageDelayed(9999, TimeFormat.REFRESH_INTERVAL_MS);
            activity.dismissLoading();
        }
    }
}
