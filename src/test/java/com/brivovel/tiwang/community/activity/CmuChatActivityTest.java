/*
 * Drives the community group chat screen against a backend started before each test. setUp
 * registers a user and creates a community with a second member, and each test opens the chat from
 * the detail's group-chat entry. The other member's messages are posted straight to the chat
 * endpoint, while the registered user acts through the screen's views and dialogs. Results are
 * checked in the list adapter and by reading the chat back from the server with chats(). Answers
 * arrive in the background, so every check waits on a condition first.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.chat.prefs.TimeFormat;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import backend.AccountApi;
import backend.BackendServer;
import backend.User;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The group chat of a community I created and another user joined, opened from its detail. */
@RunWith(RobolectricTestRunner.class)
public class CmuChatActivityTest {

    private UserInfo me;
    /**
     * The second member; its uuid is used to post messages as someone else.
     */
    private User other;

    @Before
    public void setUp() throws Exception {
        CmuTestSupport.startBackend();
        me = CmuTestSupport.registerUser(20);
        other = CmuTestSupport.communityWithMember(me, "小丽");
    }

    @After
    public void tearDown() {
        CmuTestSupport.stopBackend();
    }

    /**
     * call turns the callback-based request into a returned result. The chat list read here is the
     * server's, not what the screen shows.
     */
    private static List<Chat> chats() throws Exception {
        return CmuTestSupport.<ChatListResult>call(cb -> ServerUtil.getCmuChatList(CmuTestSupport.ID, null, true, cb)).getChatList();
    }

    private static CmuChatActivity openChat() throws Exception {
        return CmuTestSupport.fromDetail(R.id.rl_to_groupchat, CmuChatActivity.class);
    }

    /**
     * Types into the reply field and then presses send.
     */
    private static void send(CmuChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_recomment)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** The first row of the chat, long pressed: its menu. */
    private static Dialog longPressFirst(CmuChatActivity chat) throws Exception {
        // Waits for exactly one row, builds that row's view and calls the list's long-click
        // listener directly at position 0. The menu it opens is then taken as the newest dialog.
        ListView list = chat.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** A sent message shows in the group chat. */
    @Test
    public void sendMessage() throws Exception {
        CmuChatActivity chat = openChat();
        send(chat, "大家好");
        ListView list = chat.findViewById(R.id.list_view);
        // The row count shows that the screen listed the message, and the server read shows that
        // the message was stored.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("大家好", chats().get(0).getContent());
    }

    /** While the chat is open it polls: another member's message shows without a refresh. */
    @Test
    public void pollingShowsNewMessages() throws Exception {
        CmuChatActivity chat = openChat();
        ListView list = chat.findViewById(R.id.list_view);
        // The message is posted only after the screen is open, so it can reach the list by polling
        // alone.
        CircleTestSupport.postAs("tw/community/chat/submit", "userId", other.uuid, "communityId", CmuTestSupport.ID, "content", "有人吗");
        // Advances the main looper's clock by one refresh interval, so a poll scheduled on that
        // looper comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimeFormat.REFRESH_INTERVAL_MS));
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("有人吗", ((Chat) list.getAdapter().getItem(0)).getContent());
    }

    /** A member the backend has muted is refused and told until when. */
    @Test
    public void mutedMemberIsRefused() throws Exception {
        // The mute and its end time, one hour ahead (3600000 ms), are set in the backend store
        // before the chat opens.
        User mine = BackendServer.store().user(me.getUuid());
        mine.mute = true;
        mine.muteEndDate = System.currentTimeMillis() + 3600000L;
        CmuChatActivity chat = openChat();
        send(chat, "大家好");
        // String.valueOf turns a missing toast into the text null instead of throwing, so the wait
        // keeps polling until the refusal toast appears.
        CmuTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您已被禁言"));
        // The refused message never reached the server.
        assertTrue(chats().isEmpty());
    }

    /** The owner deletes a member's message from its long-press menu. */
    @Test
    public void ownerDeletesMessage() throws Exception {
        // The message exists before the chat opens, so it is the single row that longPressFirst
        // waits for.
        CircleTestSupport.postAs("tw/community/chat/submit", "userId", other.uuid, "communityId", CmuTestSupport.ID, "content", "广告");
        CmuChatActivity chat = openChat();
        longPressFirst(chat).findViewById(R.id.btn_delete).performClick();
        // Deleting asks for confirmation, and the newest dialog is that confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        ListView list = chat.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(chats().isEmpty());
    }

    /** A message is reported from its long-press menu. */
    @Test
    public void reportMessage() throws Exception {
        CircleTestSupport.postAs("tw/community/chat/submit", "userId", other.uuid, "communityId", CmuTestSupport.ID, "content", "广告");
        CmuChatActivity chat = openChat();
        longPressFirst(chat).findViewById(R.id.btn_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // rl_guanggao picks the report reason before the report is submitted.
        report.findViewById(R.id.rl_guanggao).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        // The reports list is taken from the backend's account area once and then watched. The
        // target of its single entry must be the reported chat's oid.
        List<Map<String, String>> reports = BackendServer.store().area(AccountApi.Accounts.class).reports;
        CmuTestSupport.waitFor(() -> reports.size() == 1);
        assertEquals(chats().get(0).getOid(), reports.get(0).get("target"));
    }
}
