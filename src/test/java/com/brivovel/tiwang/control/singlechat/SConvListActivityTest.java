/*
 * Checks the old message centre, reached from the MIMC centre's old-conversations button. A text
 * posted over HTTP by another user must appear after the list's fixed entries. Clicking it must
 * start the HTTP chat with that user's uuid as the reply target.
 */
package com.brivovel.tiwang.control.singlechat;

import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.singlechat.activity.SChatActivity;
import com.brivovel.tiwang.control.singlechat.activity.SConvListActivity;
import com.brivovel.tiwang.control.singlechat.activity.SMiConvListActivity;
import com.brivovel.tiwang.control.singlechat.model.local.SConvType;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.User;

/** The old platform's message centre, opened from the MIMC message centre. */
@RunWith(RobolectricTestRunner.class)
public class SConvListActivityTest {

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

    /** An unread text sent over the old platform is listed after the fixed entries and opens the HTTP chat. */
    @Test
    public void unreadServerConversationOpensChat() throws Exception {
        User other = ChatTestSupport.addUser("老李", 5);
        // Posted as the other user to me, so the server holds an unread conversation before either
        // screen is built.
        CircleTestSupport.postAs("tw/chat/personal/submit/v2", "userId", other.uuid, "replyUserId", me.getUuid(),
                "chatType", "text", "content", "旧版消息");
        SMiConvListActivity centre = Robolectric.buildActivity(SMiConvListActivity.class).setup().get();
        centre.findViewById(R.id.tv_old_conv).performClick();
        // Robolectric records the intent instead of launching it, so the old centre is built from
        // it by hand.
        Intent next = shadowOf(centre).getNextStartedActivity();
        SConvListActivity old = Robolectric.buildActivity(SConvListActivity.class, next).setup().get();
        ListView list = old.findViewById(R.id.lv_conversation_list);
        // Three fixed entries come first, so a count of 4 means the single server conversation has
        // loaded, at position 3.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        SConvType conv = (SConvType) list.getAdapter().getItem(3);
        assertEquals(other.uuid, conv.getConversation().getFromUserId());
        assertEquals("旧版消息", conv.getConversation().getLastContent());

        // Clicking the conversation must start SChatActivity, not the MIMC chat, with the sender's
        // uuid under "reply_userid".
        shadowOf(list).performItemClick(3);
        Intent chat = shadowOf(old).getNextStartedActivity();
        assertEquals(SChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.uuid, chat.getStringExtra("reply_userid"));
    }
}
