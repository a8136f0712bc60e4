package com.brivovel.tiwang.community.activity;

import app.update.callback.ResponseCallback;

import app.ntp.time.CollectionUtil;
import app.ntp.time.LogUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.chat.prefs.TimeFormat;
import com.brivovel.tiwang.cmudb.CmuChatDao;
import com.brivovel.tiwang.cmudb.CmuUnReadDao;

/**
 * Loads one chat page. When the server returns nothing or fails, it falls back to the CmuChatDao
 * page for this community.
 */
class ChatListCallback implements ResponseCallback<ChatListResult> {
    final CmuChatActivity activity;
    final boolean loadMore;
    final RefreshLayout refreshLayout;
    final boolean silent;

    ChatListCallback(CmuChatActivity activity, boolean loadMore, RefreshLayout refreshLayout, boolean silent) {
        this.activity = activity;
        this.loadMore = loadMore;
        this.refreshLayout = refreshLayout;
        this.silent = silent;
    }

    @Override
    public void onSuccess(ChatListResult data) {
        ChatListResult result = data;
        if (result == null || CollectionUtil.isEmpty(result.getChatList())) {
            // Cache cursor: "0" before any result exists; otherwise the end time for a refresh and
            // the first time for load-more.
            String time = null;
            if (this.activity.chatResult == null) {
                time = "0";
            } else {
                time = !this.loadMore ? this.activity.chatResult.getEndSearchTime() + "" : this.activity.chatResult.getFirstSearchTime() + "";
            }
            result = CmuChatDao.getInstance(this.activity.activity).queryChatPage(
                    this.activity.community.getIdString(), time, this.loadMore);
            LogUtils.debug("getCmuChatList by cache***" + result);
        }
        // Called even when the cache page is null or empty.
        this.activity.handleChatResult(result, this.refreshLayout, this.loadMore, this.silent);
        // The unread count is zeroed after every successful response, including cache fallbacks;
        // the failure path leaves it.
        CmuUnReadDao.getInstance(this.activity.activity).saveUnReadNum(this.activity.community.getIdString(), 0);
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        this.activity.dismissLoading();
        // Same cursor rule as onSuccess: "0", end time for refresh, first time for load-more.
        String time = null;
        if (this.activity.chatResult == null) {
            time = "0";
        } else {
            time = !this.loadMore ? this.activity.chatResult.getEndSearchTime() + "" : this.activity.chatResult.getFirstSearchTime() + "";
        }
        ChatListResult result = CmuChatDao.getInstance(this.activity.activity).queryChatPage(
                this.activity.community.getIdString(), time, this.loadMore);
        // With nothing cached, only non-silent loads schedule a 9999 poll. The 9999 poll itself
        // loads silently and reschedules in ChatHandler.
        if (result == null || CollectionUtil.isEmpty(result.getChatList())) {
            if (this.refreshLayout != null) {
                if (this.loadMore) {
                    this.refreshLayout.finishLoadMore(false);
                } else {
                    this.refreshLayout.finishRefresh(false);
                }
            }
            if (!this.silent) {
                this.activity.pollHandler.sendEmptyMessageDelayed(9999, TimeFormat.REFRESH_INTERVAL_MS);
            }
        } else {
            this.activity.handleChatResult(result, this.refreshLayout, this.loadMore, this.silent);
        }
    }
}
