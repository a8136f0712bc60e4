/*
 * Shows circle messages for two circles, chosen by isPyq, across four tabs: comments, likes,
 * reviews and follows. The like, review and follow tabs read from the local ArticleEventReporter
 * store. The comment tab also reads locally when useLocalCache is set. Otherwise it pages through
 * the server via fetchMessageList, and MessageListCallback hands each reply to onMessagesLoaded.
 * Each circle keeps its own page counter, has-more flag and accumulated list, and currentMessages
 * points at the list of the circle in view.
 */
package com.brivovel.tiwang.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.CollectionUtil;
import lib.anim.view.animator.Animate;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.article.db.ArticleEventReporter;
import com.brivovel.tiwang.circle.adapter.MessageListAdapter;
import com.brivovel.tiwang.circle.model.MessageInfo;
import com.brivovel.tiwang.circle.model.MessageResult;
import com.brivovel.tiwang.circle.view.widget.CircleMsgTabNavView;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageListActivity extends MyParentActivity {

    /**
     * Tab positions in the order of tabTitles: 0 comments, 1 likes, 2 reviews, 3 follows.
     */
    private static final int TAB_INDEX_0 = 0;
    private static final int TAB_INDEX_1 = 1;
    private static final int TAB_INDEX_2 = 2;
    private static final int TAB_INDEX_3 = 3;

    /**
     * Selected tab, held statically and restored from preferences in initViews; loadMessages and
     * showCurrentMessages branch on it.
     */
    public static int navPosition;
    /**
     * When true, the first tab reads local data instead of the server, and showCurrentMessages
     * shows currentMessages as it is.
     */
    public static boolean useLocalCache;

    /**
     * Intent extra read in onCreate; true starts the screen with isPyq set, while false or absent
     * starts on the other circle.
     */
    public static final String IS_PYQ_KEY = "key_ispyq";

    @BindView(R.id.nav_view)
    CircleMsgTabNavView navView;
    @BindView(R.id.lv_message_list)
    ListView messageListView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_emptyview)
    View emptyView;

    @BindView(R.id.rl_circle_pyq)
    RelativeLayout pyqLayout;
    @BindView(R.id.rl_circle_xxq)
    RelativeLayout xxqLayout;
    @BindView(R.id.tv_title)
    TextView titleView;

    /**
     * Accumulated server pages for each circle; onMessagesLoaded writes currentMessages back into
     * the one that matches isPyq.
     */
    private List<MessageInfo> xxqMessages;
    private List<MessageInfo> pyqMessages;
    /**
     * Both are rebuilt as copies of currentMessages on each non-cache call of showCurrentMessages,
     * and pendingMessages is what reaches the adapter on tab 0.
     */
    private List<MessageInfo> displayMessages;
    private List<MessageInfo> pendingMessages;
    /**
     * Points at the list of the circle in view; the circle click handler swaps it, and the new
     * value may be null before that circle's first load.
     */
    private List<MessageInfo> currentMessages;
    private List<String> tabTitles;

    private MessageListAdapter messageAdapter;
    /**
     * Next page to request for each circle; starts at 1 and becomes the reply's current page plus
     * one after each non-empty reply.
     */
    private int xxqPage = 1;
    private int pyqPage = 1;

    /**
     * Cleared by onMessagesLoaded when a reply for that circle is null or empty.
     */
    boolean pyqHasMore = true;
    boolean xxqHasMore = true;
    boolean isPyq;
    /**
     * Package-visible reference to the list last given to the adapter by showMessages.
     */
    List<MessageInfo> adapterMessages;

    @Override
    protected int getLayoutId() {
        return R.layout.act_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPyq = getIntent().getBooleanExtra(IS_PYQ_KEY, false);
        // initViews restores navPosition, and the tab row's first selection loads that tab.
        initViews();
    }

    @OnClick({R.id.rl_circle_pyq, R.id.rl_circle_xxq})
    public void OnClick(View view) {
        // Switching circles only swaps currentMessages and reloads the current tab; on the comment
        // tab, pages already held for that circle are shown without a new request.
        switch (view.getId()) {
            case R.id.rl_circle_xxq:
                isPyq = false;
                updateTabStyle();
                currentMessages = xxqMessages;
                loadMessages(navPosition, null);
                break;
            case R.id.rl_circle_pyq:
                isPyq = true;
                updateTabStyle();
                currentMessages = pyqMessages;
                loadMessages(navPosition, null);
                break;
        }
    }

    private void initViews() {
        updateTabStyle();
        messageListView.setEmptyView(emptyView);
        // The adapter starts with no data; showMessages and onMessagesLoaded supply lists later.
        messageAdapter = new MessageListAdapter(activity, null, adapterCallback);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnItemClickListener(new MessageItemClickListener(this));
        // Pull-down refresh is disabled, so only the load-more footer is active.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(appContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        tabTitles = new ArrayList<>();
        tabTitles.add("评论");
        tabTitles.add("点赞");
        tabTitles.add("好差评");
        tabTitles.add("关注");

        // The saved tab index defaults to 0 (comments) when no preference is stored, and it
        // becomes the nav view's initial selection.
        navPosition = SharedPrefUtil.getSharedInt("key_circlemsg_prenav_pos", 0);
        navView.setData(tabTitles, navPosition, new MessageNavCallback(this));
    }

    private void updateTabStyle() {
        // With isPyq true the left (pyq) tile gets the normal image and the right (xxq) tile the
        // pressed one; false reverses both.
        pyqLayout.setBackgroundResource(isPyq ?
                R.drawable.img_rank_left_normal : R.drawable.img_rank_left_pressed);
        xxqLayout.setBackgroundResource(isPyq ?
                R.drawable.img_rank_right_pressed : R.drawable.img_rank_right_normal);
        titleView.setText(isPyq ? "朋友圈消息" : "学习圈消息");
    }

    public void showCurrentMessages() {
        if (useLocalCache) {
            displayMessages = currentMessages;
            showMessages(displayMessages);
        } else {
            // Fresh lists are built on each call, so this path never hands currentMessages itself
            // to the adapter.
            displayMessages = new ArrayList<>();
            pendingMessages = new ArrayList<>();
            if (CollectionUtil.isEmpty(currentMessages)) {
                showMessages(null);
                return;
            }
            for (MessageInfo msg : currentMessages) {
                pendingMessages.add(msg);
                displayMessages.add(msg);
            }

            // Only the comment tab displays the copies; on other tabs they are built, but the
            // adapter keeps what loadMessages gave it.
            if(navPosition == TAB_INDEX_0){
                showMessages(pendingMessages);
            }
        }
    }

    void onMessageClicked(MessageInfo msgInfo) {
        // A guest row (no from-user info) opens nothing.
        if (msgInfo.getFromUserInfo() == null) {
            return;
        }
        String userId = msgInfo.getFromUserInfo().getUserId();
        // A hidden sender costs coins to reveal only while AdManager.isShowADView() is true;
        // otherwise the author page opens directly.
        if(msgInfo.isHideUserInfo() && AdManager.isShowADView()){
            showPayDialog(msgInfo);
        }else{
            AuthorCenterActivity.launch(activity, userId);
        }
    }

    /**
     * tabIndex:
     * @see MessageListActivity#TAB_INDEX_0
     */
    public void loadMessages(int tabIndex, RefreshLayout refresh) {
        List<MessageInfo> messages = new ArrayList<>();
        // The follow query below takes no circle code; the like, review and comment queries are
        // filtered by it.
        int type = isPyq ? 100 : 101;
        if (tabIndex == TAB_INDEX_1) {
            messages = ArticleEventReporter.getInstance(activity).queryLikeMessages(type);
            showMessages(messages);
        } else if (tabIndex == TAB_INDEX_2) {
            messages = ArticleEventReporter.getInstance(activity).queryReviewMessages(type);
            showMessages(messages);
        } else if (tabIndex == TAB_INDEX_3) {
            messages = ArticleEventReporter.getInstance(activity).queryFollowMessages();
            showMessages(messages);
        } else {
            // On the comment tab, needRequest stays true only when fetchMessageList runs; the
            // refresh layout is then passed to MessageListCallback instead of being closed here.
            boolean needRequest = true;
            if (useLocalCache && tabIndex == TAB_INDEX_0) {
                messages = ArticleEventReporter.getInstance(activity).queryCommentMessages(type);
                showMessages(messages);
                needRequest = false;
            } else {
                // A non-null refresh means the footer asked for more, so the next page is fetched
                // even when messages are held. With no refresh and a non-empty list, the held list
                // is shown; for example, switching back to a circle with 20 held messages shows
                // them without a request.
                if (CollectionUtil.isEmpty(currentMessages) || refresh != null) {
                    fetchMessageList(refresh);
                } else {
                    showCurrentMessages();
                    needRequest = false;
                }
            }
            if (!needRequest && refresh != null) {
                refresh.finishLoadMore();
            }
        }
    }

    private void showMessages(List<MessageInfo> messages) {
        adapterMessages = messages;
        messageAdapter.setMessages(adapterMessages);
        View[] animViews = new View[] {
                messageListView
        };
        // Each call replays a 500 ms enter animation on the list view, including when the list is
        // null.
        Animate.animate(animViews).duration(500).enter().start();
    }

    private void fetchMessageList(final RefreshLayout refresh) {
        showLoading();
        // pyqPage and xxqPage are private and advanced only in onMessagesLoaded, so a request that
        // yields no messages leaves the same page to be asked for next time.
        int page = isPyq ? pyqPage : xxqPage;
        ServerUtil.obtainMessageList(UserInfoHelper.getUserInfo().getUuid(), 
                page, isPyq, new MessageListCallback(this, refresh));
    }

    void showPayDialog(final MessageInfo msgInfo){
        final String userId = msgInfo.getFromUserInfo().getUserId();
        // The cost is fixed at 100 coins; a balance from getGold2 below that, for example 99, gets
        // a toast and no dialog.
        final int gold = 100;
        if (UserInfoHelper.getGold2() < gold) {
            showToast("金币不足，需要金币" + gold + "查看");
            return;
        }
        String confirmMsg = "差评的人保密，花费" + gold + "金币可以查看，\n您确定要查看吗？";
        // MessageDialogCallback is given the cost, the sender id and the message, so it can act on
        // the user's choice.
        DialogHelper.DialogContent content = new DialogHelper.DialogContent(confirmMsg,
                true, true, new MessageDialogCallback(this, gold, userId, msgInfo));
        DialogHelper.showAlert(activity, content);
    }

    void onMessagesLoaded(MessageResult result, RefreshLayout refresh) {
        // A null or empty reply marks the current circle as having no more pages and redraws what
        // is held, leaving the page counter unchanged.
        if(result == null || CollectionUtil.isEmpty(result.getMessageInfoList())){
            if(isPyq){
                pyqHasMore = false;
            }else{
                xxqHasMore = false;
            }
            showCurrentMessages();
            return;
        }
        if (isPyq) {
            // For example, a reply for page 3 sets the next request to page 4.
            pyqPage = result.getCurrentPage() + 1;
        } else {
            xxqPage = result.getCurrentPage() + 1;
        }
        // The first reply's list becomes currentMessages itself, and later pages are appended to
        // it, so each circle's list grows across loads.
        if (currentMessages == null) {
            currentMessages = result.getMessageInfoList();
        } else {
            currentMessages.addAll(result.getMessageInfoList());
        }
        // The adapter gets the full accumulated list here, but showCurrentMessages below replaces
        // it with a copy when the comment tab is selected.
        messageAdapter.setMessages(currentMessages);
        // The footer switches to no-more-data only when the reply's page equals its total page
        // count, for example page 5 of 5, and only if a refresh layout was passed.
        if (result.getCurrentPage() == result.getTotalPage() && refresh != null) {
            refresh.finishLoadMoreWithNoMoreData();
        }

        // Written back so that switching circles later restores this accumulated list.
        if(isPyq){
            pyqMessages = currentMessages;
        }else{
            xxqMessages = currentMessages;
        }
        showCurrentMessages();
    }

    /**
     * Created during field initialisation, before onCreate, and attached to the refresh layout in
     * initViews; both helpers are given this activity.
     */
    OnRefreshLoadMoreListener refreshListener = new MessageListRefreshHandler(this);
    MessageListAdapter.AdapterCallBack adapterCallback = new MessageItemClickCallback(this);

}
