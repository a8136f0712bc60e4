/*
 * Drives WorldChatActivity against the backend. setUp registers a user through CmuTestSupport and
 * gives it 100 gold on both the backend record u and the app's copy me, so the two sides can be
 * compared after a send. Tests open the room directly, type into edt_recomment and press btn_send;
 * the first send shows a confirmation dialog whose btn_submit goes on. Results are read from the
 * room's list adapter, toasts, started intents, the backend's stored reports and a fresh fetch of
 * world chats through ServerUtil.getChatList.
 */
package com.brivovel.tiwang.chat.activity;

import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.GoldActivity;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.chat.prefs.ChatQuota;
import com.brivovel.tiwang.community.activity.CmuTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import backend.AccountApi;
import backend.BackendServer;
import backend.User;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The world chat room, opened as the community list's entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class WorldChatActivityTest {

    /**
     * The app's copy of the user, which the room reads its gold and admin flag from.
     */
    private UserInfo me;
    /**
     * The backend's stored record for the same user; changing a field on it changes the backend
     * directly, with no request.
     */
    private User u;

    @Before
    public void setUp() throws Exception {
        CmuTestSupport.startBackend();
        me = CmuTestSupport.registerUser(20);
        u = BackendServer.store().user(me.getUuid());
        u.gold = 100;
        me.setGold(100);
    }

    @After
    public void tearDown() {
        CmuTestSupport.stopBackend();
    }

    private static WorldChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldChatActivity.class);
        return Robolectric.buildActivity(WorldChatActivity.class, intent).setup().get();
    }

    /** The first row of the room, long pressed: its menu. */
    private static Dialog longPressFirst(WorldChatActivity room) throws Exception {
        ListView list = room.findViewById(R.id.list_view);
        // The room loads its rows later, so the one expected row is polled for before it is
        // pressed.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The long-click listener is called directly with a row built from the adapter, and the
        // menu it opens is taken as the latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** The newest world chats, as the app asks for them. */
    private static List<Chat> worldChats() throws Exception {
        // Fetches the list through the same ServerUtil call the app makes, so an empty result
        // shows that nothing was stored on the backend.
        ChatListResult page = CmuTestSupport.call(cb -> ServerUtil.getChatList(null, true, cb));
        return page.getChatList();
    }

    /** A message sent in the world chat shows in the room and costs its gold on both sides. */
    @Test
    public void sendMessageCostsGold() throws Exception {
        WorldChatActivity room = open();
        ((EditText) room.findViewById(R.id.edt_recomment)).setText("世界你好");
        room.findViewById(R.id.btn_send).performClick();
        // the first message asks to confirm its cost
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        ListView list = room.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // A message costs 3 gold, so 100 becomes 97 on the backend record, in the app's cache and
        // on the room's label alike.
        assertEquals(97, u.gold);
        assertEquals(97, UserInfoHelper.getGold2());
        assertEquals("97", ((TextView) room.findViewById(R.id.tv_left_chat)).getText().toString());
    }

    /** With too little gold nothing is sent; the user is offered the gold screen. */
    @Test
    public void tooLittleGoldOffersGoldScreen() throws Exception {
        // 2 gold is below the cost of 3, so after confirming, the toast appears and a second
        // dialog offers the gold screen; its submit starts GoldActivity.
        me.setGold(2);
        WorldChatActivity room = open();
        ((EditText) room.findViewById(R.id.edt_recomment)).setText("世界你好");
        room.findViewById(R.id.btn_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("金币不足，发送一条消息需要：3金币", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(GoldActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertTrue(worldChats().isEmpty());
    }

    /** With today's chats used up nothing is sent, until a watched reward video adds chances. */
    @Test
    public void usedUpChatsComeBackWithVideo() throws Exception {
        // Setting the used count to BASE_CHAT_LIMIT spends the day's quota before the room opens.
        ChatQuota.putValue(RuntimeEnvironment.getApplication(), ChatQuota.KEY_USED_COUNT, ChatQuota.BASE_CHAT_LIMIT);
        WorldChatActivity room = open();
        ((EditText) room.findViewById(R.id.edt_recomment)).setText("世界你好");
        room.findViewById(R.id.btn_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("今日可发消息数已用完", ShadowToast.getTextOfLatestToast());

        // onReward is called directly instead of playing a video. The next press of btn_send goes
        // through with no confirmation, which was given on the first press, and it spends one of
        // the added chances, leaving DEFAULT_ADD_COUNT - 1.
        new VideoAdCallback(room).onReward();
        room.findViewById(R.id.btn_send).performClick();
        ListView list = room.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(ChatQuota.DEFAULT_ADD_COUNT - 1, ChatQuota.getAddCount());
    }

    /** The QQ group button lists the groups; a group opens QQ with its key. */
    @Test
    public void qqGroupsOpenQq() throws Exception {
        WorldChatActivity room = open();
        room.findViewById(R.id.iv_qq_group).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView groups = dialog.findViewById(R.id.lv_qq_group);
        assertTrue(groups.getAdapter().getCount() > 0);
        View row = groups.getAdapter().getView(0, null, groups);
        assertTrue(((TextView) row.findViewById(R.id.tv_qqgroup_name)).getText().toString().startsWith("QQ交流群"));
        // The intent is taken from the application's shadow, not the room's, and only its URI
        // scheme is checked.
        groups.performItemClick(row, 0, 0);
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mqqopensdkapi", qq.getData().getScheme());
    }

    /** Another user's message is reported from its long-press menu. */
    @Test
    public void reportMessage() throws Exception {
        User other = CmuTestSupport.otherUser("小明");
        // The message is posted as the other user before the room opens, so it is the single row
        // the room loads.
        CircleTestSupport.postAs("tw/chat/submit", "userId", other.uuid, "content", "广告广告");
        WorldChatActivity room = open();
        longPressFirst(room).findViewById(R.id.btn_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.rl_guanggao).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        List<Map<String, String>> reports = BackendServer.store().area(AccountApi.Accounts.class).reports;
        // reports is the backend's live list, so polling it sees the report arrive; its userId
        // must be the reporting user, me.
        CmuTestSupport.waitFor(() -> reports.size() == 1);
        assertEquals(me.getUuid(), reports.get(0).get("userId"));
        CmuTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("举报成功"));
    }

    /** An admin removes a message with a reason; it is gone from the room and from the backend's list. */
    @Test
    public void adminRemovesMessage() throws Exception {
        // Admin is set on both the backend record and the app's copy; the menu below must then
        // show btn_delete.
        u.admin = true;
        me.setAdmin(true);
        User other = CmuTestSupport.otherUser("小明");
        CircleTestSupport.postAs("tw/chat/submit", "userId", other.uuid, "content", "违规内容");
        WorldChatActivity room = open();
        Dialog menu = longPressFirst(room);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_delete).getVisibility());
        menu.findViewById(R.id.btn_delete).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edt_name)).setText("辱骂");
        reason.findViewById(R.id.btn_submit).performClick();
        ListView list = room.findViewById(R.id.list_view);
        // The room is emptied by polling, and the menu must be closed by then.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertFalse(menu.isShowing());
        // The reason is stored in the same reports list, at index 0 because nothing else was
        // reported in this test.
        assertEquals("辱骂", BackendServer.store().area(AccountApi.Accounts.class).reports.get(0).get("reason"));
        assertTrue(worldChats().isEmpty());
    }
}
