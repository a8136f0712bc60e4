package com.brivovel.tiwang.control.singlechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.HomeActivity;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.singlechat.activity.SConvListActivity;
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

import backend.BackendServer;
import backend.User;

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
     * The home shell's messages entry opens the message centre with its fixed entries; a message
     * that arrives adds its sender's conversation, which opens the MIMC chat with him.
     */
    @Test
    public void homeEntryListsIncomingConversation() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the shell logs in to MIMC a second after it starts
        ChatTestSupport.waitFor(() -> MimcSendHandleUtil.getUser().getOnlineStatus() == MIMCConstant.OnlineStatus.ONLINE
                && home.findViewById(R.id.rl_home_message) != null);
        home.findViewById(R.id.rl_home_message).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SMiConvListActivity.class.getName(), next.getComponent().getClassName());
        SMiConvListActivity screen = Robolectric.buildActivity(SMiConvListActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.lv_conversation_list);
        assertEquals(3, list.getAdapter().getCount());

        User other = ChatTestSupport.addUser("小兰", 5);
        List<MIMCMessage> inbox = new ArrayList<>();
        peer = ChatTestSupport.peer(other, inbox);
        MimcPayload text = new MimcPayload("有空吗", new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(text).getBytes(StandardCharsets.UTF_8), "text", true);
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        SConvType conv = (SConvType) list.getAdapter().getItem(3);
        assertEquals(other.uuid, conv.getConversation().getFromUserId());
        assertEquals("有空吗", conv.getConversation().getLastContent());

        shadowOf(list).performItemClick(3);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(SMiChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.uuid, chat.getStringExtra("reply_userid"));
        screen.findViewById(R.id.tv_old_conv).performClick();
        assertEquals(SConvListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A text my other phone already took from the relay is still listed: the centre asks MIMC's
     * conversation service, and the chat it opens fetches the history from the server.
     */
    @Test
    public void readOnOtherPhoneComesFromServer() throws Exception {
        List<MIMCMessage> otherPhone = new ArrayList<>();
        MIMCUser myOtherPhone = ChatTestSupport.peer(BackendServer.store().user(me.getUuid()), otherPhone);
        User other = ChatTestSupport.addUser("小刚", 5);
        peer = ChatTestSupport.peer(other, new ArrayList<>());
        MimcPayload text = new MimcPayload("看到回我", new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(text).getBytes(StandardCharsets.UTF_8), "text", true);
        ChatTestSupport.waitFor(() -> !otherPhone.isEmpty());
        myOtherPhone.logout();
        ChatTestSupport.loginApp();

        SMiConvListActivity centre = Robolectric.buildActivity(SMiConvListActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.lv_conversation_list);
        ChatTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("看到回我", ((SConvType) list.getAdapter().getItem(3)).getConversation().getLastContent());
        shadowOf(list).performItemClick(3);
        SMiChatActivity chat = Robolectric.buildActivity(SMiChatActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView chats = chat.findViewById(R.id.list_view);
        ChatTestSupport.waitFor(() -> chats.getAdapter().getCount() == 1);
        assertEquals("看到回我", ((SChat) chats.getAdapter().getItem(0)).getContent());
    }
}
