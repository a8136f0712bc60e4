/*
 * Drives the message list screen against a backend started before each test and stopped after it.
 * Each test publishes a study article as the registered user and has a second backend user praise
 * or comment on it through the circle endpoints. It then opens the screen and reads the rows its
 * list adapter builds. The list fills in the background, so every assertion first waits on the
 * adapter.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * The user registered for the current test; the comments below name this user as the one being
     * commented on.
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        me = UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** Another user's comments and praise on my article arrive as circle messages, each listed once. */
    @Test
    public void commentOnMyArticleIsListed() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        // The second user is created directly in the backend store and given a name, so the
        // message rows have a sender name to show.
        User other = BackendServer.store().addUser("device-of-xiaogang");
        other.name = "小刚";
        // One praise and two comments are sent, so three messages are expected. The later comment,
        // 讲得好, is expected at row 0, so the list runs newest first.
        CircleTestSupport.postAs("tw/circle/study/praise", "userId", other.uuid, "articleOid", article.getOid());
        CircleTestSupport.postAs("tw/circle/study/comment/submit", "articleOid", article.getOid(),
                "commentUserId", other.uuid, "beCommentedUserId", me.getUuid(), "commentContent", "有图吗");
        CircleTestSupport.postAs("tw/circle/study/comment/submit", "articleOid", article.getOid(),
                "commentUserId", other.uuid, "beCommentedUserId", me.getUuid(), "commentContent", "讲得好");

        // The extra is set to false, matching the study-circle paths that the article and its
        // praise and comments were posted on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra(MessageListActivity.IS_PYQ_KEY, false);
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_message_list);
        // This wait returns once the first answer has filled the adapter; the count could still
        // grow after that.
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // a second page-1 answer would come right after the first: give it the time, then count
        long settled = System.currentTimeMillis() + 1000;
        UserTestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is built through the adapter's getView, and its content view is read from that
        // row.
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        assertEquals("讲得好", content.getText().toString());
    }

    /** Praise from a user who has set no name is listed too, with an empty name. */
    @Test
    public void praiseFromNamelessUserIsListed() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        // Unlike the test above, no name is set on this user, so the row's name view is expected
        // to show an empty text.
        User other = BackendServer.store().addUser("device-of-xiaogang");
        CircleTestSupport.postAs("tw/circle/study/praise", "userId", other.uuid, "articleOid", article.getOid());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra(MessageListActivity.IS_PYQ_KEY, false);
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_message_list);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The single praise is the only message, so it is row 0.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_name);
        assertEquals("", name.getText().toString());
    }
}
