/*
 * Feeds circle messages into ArticleEventReporter the way the receive path does: each MessageInfo
 * is serialised with Gson into a MimcPayload's content and passed to handleCircleMsg. The messages
 * are then read back through the query methods by message type and LeiXing. The message helper
 * sets type, LeiXing, article oid and create time, and derives the content and the author's name
 * from the time and the sender, so every row differs.
 */
package com.brivovel.tiwang.article.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.circle.model.MessageInfo;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleEventReporterTest {

    private static MessageInfo message(int msgType, int leiXing, String oid, long time, String from) {
        MessageInfo m = new MessageInfo();
        m.setMsgType(msgType);
        m.setArticleLeiXing(leiXing);
        m.setArticleOid(oid);
        m.setCreateTime(time);
        // Content follows the time, so a message at 1000 carries "c1000" and one at 2000 carries
        // "c2000".
        m.setContent("c" + time);
        ArticleAuthor a = new ArticleAuthor();
        a.setUserId(from);
        a.setName("用户" + from);
        m.setFromUserInfo(a);
        return m;
    }

    /** Received circle messages are stored and each tab of the message screen gets its kind. */
    @Test
    public void receivedMessagesAreSortedIntoTabs() {
        ArticleEventReporter reporter = ArticleEventReporter.getInstance(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // Five messages: praise, comment and bad on article a1 in XXQ, a praise on p1 in PYQ, and
        // a follow in XXQ with an empty oid.
        MessageInfo[] received = {
                message(ArticleEventReporter.MSG_TYPE_PRAISE, ArticleEventReporter.LEI_XING_XXQ, "a1", 1000, "u1"),
                message(ArticleEventReporter.MSG_TYPE_COMMENT, ArticleEventReporter.LEI_XING_XXQ, "a1", 2000, "u2"),
                message(ArticleEventReporter.MSG_TYPE_BAD, ArticleEventReporter.LEI_XING_XXQ, "a1", 3000, "u3"),
                message(ArticleEventReporter.MSG_TYPE_PRAISE, ArticleEventReporter.LEI_XING_PYQ, "p1", 4000, "u1"),
                message(ArticleEventReporter.MSG_TYPE_FOLLOW, ArticleEventReporter.LEI_XING_XXQ, "", 5000, "u4"),
        };
        for (MessageInfo m : received) {
            MimcPayload payload = new MimcPayload();
            payload.setMsgContent(gson.toJson(m));
            reporter.handleCircleMsg(payload);
        }
        // the same message arriving twice is kept once
        MimcPayload again = new MimcPayload();
        again.setMsgContent(gson.toJson(received[0]));
        // This is received[0] serialised again; the XXQ like count staying at 1 below shows it was
        // kept once.
        reporter.handleCircleMsg(again);

        List<MessageInfo> likes = reporter.queryLikeMessages(ArticleEventReporter.LEI_XING_XXQ);
        assertEquals(1, likes.size());
        assertEquals("用户u1", likes.get(0).getFromUserInfo().getName());
        assertEquals(1, reporter.queryCommentMessages(ArticleEventReporter.LEI_XING_XXQ).size());
        assertEquals(1, reporter.queryLikeMessages(ArticleEventReporter.LEI_XING_PYQ).size());
        assertEquals(1, reporter.queryFollowMessages().size());
        // With false, a1 yields only its one MSG_TYPE_BAD row and with true nothing, even though
        // a1 also has a praise and a comment, so neither call returns those two.
        List<MessageInfo> bad = reporter.getMessages(false, "a1");
        assertEquals(1, bad.size());
        assertTrue(reporter.getMessages(true, "a1").isEmpty());

        // unlocking a hidden bad reviewer is saved
        bad.get(0).setViewType(1);
        // Reading again after updateMessage shows that viewType 1 was stored and not only changed
        // on the object in memory.
        reporter.updateMessage(bad.get(0));
        assertEquals(1, reporter.getMessages(false, "a1").get(0).getViewType());
    }
}
