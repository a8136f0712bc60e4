/*
 * Checks the HTTP private chat while MIMC sending is switched off. The other user's text is posted
 * straight to the server's submit endpoint. It must be listed when the chat opens, and a text
 * typed and sent here must appear as the second item with my uuid.
 */
package com.brivovel.tiwang.control.singlechat;

import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.control.singlechat.activity.SChatActivity;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.User;

/** The private chat over HTTP (SChatActivity), used while the server's config keeps the MIMC chat off. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatHttpTest {

    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(5);
        CircleTestSupport.bindWeChat(me);
        // The switch is static, so it is set before any activity is built.
        MimcSendHandleUtil.enabled = false;
    }

    @After
    public void tearDown() {
        MimcSendHandleUtil.logout();
        // Restored here because the static switch would otherwise stay off for later tests in the
        // same run.
        MimcSendHandleUtil.enabled = true;
        ChatTestSupport.stopBackend();
    }

    /** His text is listed from the server; mine is submitted and comes back below it. */
    @Test
    public void textBothWays() throws Exception {
        User other = ChatTestSupport.addUser("小红", 5);
        // The message is posted as the other user with me as the reply target, so it already sits
        // on the server before the chat screen exists.
        CircleTestSupport.postAs("tw/chat/personal/submit/v2", "userId", other.uuid, "replyUserId", me.getUuid(),
                "chatType", "text", "content", "你好呀");
        SChatUserInfo user = new SChatUserInfo();
        user.setUserId(other.uuid);
        user.setUserIdCode(other.idCode);
        user.setName(other.name);
        // The chat needs the peer's uuid and a user info object under the same extra keys the MIMC
        // chat uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SChatActivity.class)
                .putExtra("reply_userid", other.uuid).putExtra("reply_chat_user_info", user);
        SChatActivity chat = Robolectric.buildActivity(SChatActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.list_view);
        // The server history loads asynchronously; exactly one item is expected before anything is
        // sent.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("你好呀", ((SChat) list.getAdapter().getItem(0)).getContent());

        ((EditText) chat.findViewById(R.id.edt_recomment)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        // My sent text is expected to appear as the second item, after the text from the server.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        SChat mine = (SChat) list.getAdapter().getItem(1);
        assertEquals("你好", mine.getContent());
        // The author check tells my message apart from the other user's, which has the same kind
        // of content.
        assertEquals(me.getUuid(), mine.getUserId());
    }
}
