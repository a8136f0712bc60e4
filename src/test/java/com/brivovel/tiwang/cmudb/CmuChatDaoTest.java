/*
 * Tests the local community stores on a plain Application context, with the community caches
 * cleared before each test. page builds newest-first chat pages like the server's, which
 * CmuChatDao saves and then serves back in pages queried by time and direction. The second test
 * fills CmuUnReadDao counts and prunes them through LocalUnReadProxy with a list of kept community
 * ids.
 */
package com.brivovel.tiwang.cmudb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovel.tiwang.chat.model.Chat;
import com.brivovel.tiwang.chat.model.ChatListResult;
import com.brivovel.tiwang.community.activity.CmuTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The group chat cache the chat screen falls back on, and the unread numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CmuChatDaoTest {

    @Before
    public void setUp() throws Exception {
        // Clearing before each test makes the totals asserted below count only what that test
        // stores.
        CmuTestSupport.clearCommunityCaches();
    }

    /**
     * Builds count chats for one community, with create times running from firstTime + count - 1
     * down to firstTime, newest first. Each oid is the community id, a dash and the chat's time;
     * page("7", 1000, 25) gives times 1024 down to 1000.
     */
    private static ChatListResult page(String communityId, long firstTime, int count) {
        List<Chat> chats = new ArrayList<>();
        for (int i = count - 1; i >= 0; i--) {
            Chat c = new Chat();
            c.setOid(communityId + "-" + (firstTime + i));
            c.setContent("m" + (firstTime + i));
            c.setCreateTime(firstTime + i);
            chats.add(c);
        }
        ChatListResult r = new ChatListResult();
        r.setChatList(chats);
        return r;
    }

    /** Pages come newest first: the newest page, then older than its end, then newer than a time. */
    @Test
    public void cachedPagesFollowTheServerOrder() {
        Context context = RuntimeEnvironment.getApplication();
        CmuChatDao dao = CmuChatDao.getInstance(context);
        // Two communities are stored, so each query below must return only its own community's
        // chats.
        dao.saveChatList("7", page("7", 1000, 25));
        dao.saveChatList("8", page("8", 1000, 3));

        // With 25 chats cached and "0" as the time, the newest 20 come back, 1024 down to 1005.
        // The page's first and end search times are its newest and oldest times, and hasNext is
        // true because 5 chats remain.
        ChatListResult newest = dao.queryChatPage("7", "0", true);
        assertEquals(20, newest.getChatList().size());
        assertEquals(1024, newest.getFirstSearchTime());
        assertEquals(1005, newest.getEndSearchTime());
        assertTrue(newest.isHasNext());

        // The end time 1005 with false asks for older chats: the remaining 5 come back, with no
        // next page.
        ChatListResult older = dao.queryChatPage("7", "" + newest.getEndSearchTime(), false);
        assertEquals(Arrays.asList(1004L, 1003L, 1002L, 1001L, 1000L), times(older));
        assertFalse(older.isHasNext());

        // With true the time acts as a lower bound, so after 1020 come 1024 down to 1021. After
        // 1024, the newest cached time, the answer is null rather than an empty page.
        ChatListResult newer = dao.queryChatPage("7", "1020", true);
        assertEquals(Arrays.asList(1024L, 1023L, 1022L, 1021L), times(newer));
        assertNull(dao.queryChatPage("7", "1024", true));
        // Community 8 holds only 3 chats, fewer than a page, so all 3 come back.
        assertEquals(3, dao.queryChatPage("8", "0", false).getChatList().size());
    }

    /** Numbers of communities the user has left are dropped. */
    @Test
    public void staleUnreadNumbersAreDropped() {
        Context context = RuntimeEnvironment.getApplication();
        CmuUnReadDao unread = CmuUnReadDao.getInstance(context);
        // Two adds of 1 give community 1 a count of 2, and save sets community 2 to 5, for a total
        // of 7.
        unread.addUnReadNum("1", 1);
        unread.addUnReadNum("1", 1);
        unread.saveUnReadNum("2", 5);
        assertEquals(7, unread.getAllUnReadNum());

        // The list names the communities to keep: community 1 keeps its 2 and community 2 drops to
        // 0. The null list further down drops every count.
        LocalUnReadProxy.getInstance(context).removeStaleUnReadNums(Arrays.asList("1"));
        assertEquals(2, LocalUnReadProxy.getInstance(context).getUnReadNum("1"));
        assertEquals(0, LocalUnReadProxy.getInstance(context).getUnReadNum("2"));
        LocalUnReadProxy.getInstance(context).removeStaleUnReadNums(null);
        assertEquals(0, unread.getAllUnReadNum());
    }

    /**
     * Collects a page's create times in their order, so whole pages can be compared at once.
     */
    private static List<Long> times(ChatListResult r) {
        List<Long> t = new ArrayList<>();
        for (Chat c : r.getChatList()) {
            t.add(c.getCreateTime());
        }
        return t;
    }
}
