/*
 * Runs a full single-chat path over MIMC. A peer logs in and sends a text before the app is open.
 * HomeActivity then logs the app's user in and syncs the text into ChatDao and IntimateDao. The
 * conversation list, chat screen and author page are built in turn. A later text from the peer
 * must reach the open screens, and the chat screen's online check is answered by the peer.
 * tearDown logs out both users before stopping the backend.
 */
package com.brivovel.tiwang.mimc;

import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.HomeActivity;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.chat.intimate.IntimateDao;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.mimc.model.mycontent.OnLineModle;
import com.brivovel.tiwang.control.singlechat.activity.SMiChatActivity;
import com.brivovel.tiwang.control.singlechat.activity.SMiConvListActivity;
import com.brivovel.tiwang.control.singlechat.model.local.SConvType;
import com.brivovel.tiwang.core.storage.chat.ChatDao;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.google.gson.Gson;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MimcSendHandleUtilTest {

    /**
     * The app's registered user; messages are addressed to its uuid.
     */
    private UserInfo me;
    /**
     * Set inside the test, so tearDown logs it out only when it exists.
     */
    private MIMCUser peer;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(5);
    }

    @After
    public void tearDown() {
        MimcSendHandleUtil.logout();
        if (peer != null) {
            peer.logout();
        }
        ChatTestSupport.stopBackend();
    }

    /**
     * Builds the payload with the sender's uuid, idCode and name, then sends it as UTF-8 JSON
     * bytes under the given bizType.
     */
    private void send(User from, String text, String bizType) {
        MimcPayload payload = new MimcPayload(text, new MimcPayloadUser(from.uuid, from.idCode, false, from.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(payload).getBytes(StandardCharsets.UTF_8), bizType, true);
    }

    /**
     * The home shell logs in with the token from the backend and syncs what waited for it: the
     * text is stored, counted for intimacy and listed; then a new text and his online answer
     * reach the three screens that listen for the broadcast.
     */
    @Test
    public void homeLogsInAndSyncReachesTheThreeScreens() throws Exception {
        User other = ChatTestSupport.addUser("小明", 5);
        List<MIMCMessage> inbox = new ArrayList<>();
        peer = ChatTestSupport.peer(other, inbox);
        // Sent while the app is still offline, so the text must arrive through the sync after
        // login.
        send(other, "在吗", "text");

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Building HomeActivity starts the login; the status is polled until ONLINE.
        CmuTestSupport.waitFor(() -> MimcSendHandleUtil.getUser().getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE);
        Context context = RuntimeEnvironment.getApplication();
        // The conversation row appears only after the sync stores the message, so the test waits
        // for it.
        CmuTestSupport.waitFor(() -> ChatDao.getInstance(context).getConversation(other.uuid) != null);
        assertEquals("在吗", ChatDao.getInstance(context).getChats(other.uuid).get(0).getContent());
        // One received message counts once towards intimacy.
        assertEquals(1, IntimateDao.getInstance(context).getByUserId(other.uuid).getReceiveFromHimMsgNum());

        SMiConvListActivity centre = Robolectric.buildActivity(SMiConvListActivity.class).setup().get();
        ListView convs = centre.findViewById(R.id.lv_conversation_list);
        // The conversation at position 3 is the one read again after the second text.
        shadowOf(convs).performItemClick(3);
        SMiChatActivity chat = Robolectric.buildActivity(SMiChatActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView chats = chat.findViewById(R.id.list_view);
        // The chat list loads after the screen is built, so the test waits for its single message.
        CmuTestSupport.waitFor(() -> chats.getAdapter().getCount() == 1);
        // Tapping the name starts the author page, which is built from that intent.
        chat.findViewById(R.id.tv_user_name).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        AuthorCenterActivity author = Robolectric.buildActivity(AuthorCenterActivity.class, open).setup().get();

        send(other, "你好", "text");
        // The new text must raise the open chat list to two entries and become the list row's last
        // content.
        CmuTestSupport.waitFor(() -> chats.getAdapter().getCount() == 2);
        CmuTestSupport.waitFor(() -> "你好".equals(((SConvType) convs.getAdapter().getItem(3)).getConversation().getLastContent()));

        // the chat screen asks whether he is online; his client answers
        CmuTestSupport.waitFor(() -> inbox.stream().anyMatch(m -> "type_check_online".equals(m.getBizType())));
        OnLineModle answer = new OnLineModle(me.getUuid(), other.uuid, System.currentTimeMillis());
        // TYPE_RESPONSE marks the message as an answer to the check, not a new check.
        answer.onLineType = MimcOnLineUtil.TYPE_RESPONSE;
        send(other, new Gson().toJson(answer), "type_check_online");
        CmuTestSupport.waitFor(() -> author.findViewById(R.id.tv_is_online).getVisibility() == View.VISIBLE);
        // Once the author page shows the online mark, the chat screen must already show it too.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_is_online).getVisibility());
        assertTrue(MimcOnLineUtil.isOnLine(other.uuid));
    }
}
