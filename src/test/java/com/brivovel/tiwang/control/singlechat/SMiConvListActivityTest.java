/*
 * Checks that the MIMC message centre lists a conversation this device never received. A second
 * client logged in as me takes the text off the relay and then logs out. When the app logs in
 * afterwards, the centre must still list the text, and the chat it opens must load it as history.
 */
package com.brivovel.tiwang.control.singlechat;

import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.singlechat.activity.SMiChatActivity;
import com.brivovel.tiwang.control.singlechat.activity.SMiConvListActivity;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.local.SConvType;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.google.gson.Gson;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.User;

/**
 * Each test registers a fresh user on a fresh backend, so teardown logs out the app and the peer
 * before stopping it.
 */
@RunWith(RobolectricTestRunner.class)
public class SMiConvListActivityTest {

    private UserInfo me;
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
     * A text my other phone already took from the relay is still listed: the centre asks MIMC's
     * conversation service, and the chat it opens fetches the history from the server.
     */
    @Test
    public void readOnOtherPhoneComesFromServer() throws Exception {
        List<MIMCMessage> otherPhone = new ArrayList<>();
        // The second client logs in as my own backend user, so it can take delivery of messages
        // meant for me.
        MIMCUser myOtherPhone = ChatTestSupport.peer(BackendServer.store().user(me.getUuid()), otherPhone);
        User other = ChatTestSupport.addUser("小刚", 5);
        peer = ChatTestSupport.peer(other, new ArrayList<>());
        MimcPayload text = new MimcPayload("看到回我", new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(text).getBytes(StandardCharsets.UTF_8), "text", true);
        // The text counts as taken from the relay only once this client has it.
        CmuTestSupport.waitFor(() -> !otherPhone.isEmpty());
        // The second client logs out before the app logs in, so the app never receives the text
        // live.
        myOtherPhone.logout();
        // Logging in only after delivery means the centre must get the conversation from MIMC's
        // conversation service.
        ChatTestSupport.loginApp();

        SMiConvListActivity centre = Robolectric.buildActivity(SMiConvListActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.lv_conversation_list);
        // Three fixed entries come first, so the fourth item is the conversation with the other
        // user.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("看到回我", ((SConvType) list.getAdapter().getItem(3)).getConversation().getLastContent());
        shadowOf(list).performItemClick(3);
        // The chat is built from the intent the centre started, as the real navigation would do.
        SMiChatActivity chat = Robolectric.buildActivity(SMiChatActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView chats = chat.findViewById(R.id.list_view);
        // The single item can only come from the server's history, because this device never
        // received the message.
        CmuTestSupport.waitFor(() -> chats.getAdapter().getCount() == 1);
        assertEquals("看到回我", ((SChat) chats.getAdapter().getItem(0)).getContent());
    }
}
