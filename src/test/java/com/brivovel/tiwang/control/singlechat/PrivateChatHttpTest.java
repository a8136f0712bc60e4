package com.brivovel.tiwang.control.singlechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.control.singlechat.model.SChatListResult;
import com.brivovel.tiwang.control.singlechat.model.SConversation;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.List;

import backend.User;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class PrivateChatHttpTest {

    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(5);
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopBackend();
    }

    /**
     * A text I send and one the other user sends me both come back in our chat list; his unread
     * one shows as an unread conversation until the list has been read.
     */
    @Test
    public void sendListAndUnreadConversation() throws Exception {
        User other = ChatTestSupport.addUser("小红", 5);
        Boolean[] sent = new Boolean[1];
        ServerUtil.submitSingleChat(other.uuid, "text", "你好", callback(sent));
        ChatTestSupport.waitFor(() -> sent[0] != null);
        assertTrue(sent[0]);
        ChatTestSupport.post("tw/chat/personal/submit/v2", "userId=" + other.uuid + "&replyUserId=" + me.getUuid()
                + "&chatType=text&content=" + URLEncoder.encode("你好呀", "UTF-8"));

        List<SConversation>[] convs = new List[1];
        ServerUtil.getSConvNotView(callback(convs));
        ChatTestSupport.waitFor(() -> convs[0] != null);
        assertEquals(1, convs[0].size());
        assertEquals(other.uuid, convs[0].get(0).getFromUserId());
        assertEquals("你好呀", convs[0].get(0).getLastContent());

        SChatListResult[] list = new SChatListResult[1];
        ServerUtil.getSChatList(other.uuid, null, false, callback(list));
        ChatTestSupport.waitFor(() -> list[0] != null);
        assertEquals(2, list[0].getChatList().size());
        assertEquals("你好", list[0].getChatList().get(0).getContent());
        assertEquals("你好呀", list[0].getChatList().get(1).getContent());
        assertEquals(other.uuid, list[0].getChatList().get(1).getUserId());
    }

    private static <T> ResponseCallback<T> callback(T[] out) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out[0] = result;
            }

            @Override
            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }
}
