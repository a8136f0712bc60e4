/*
 * Checks the article list screen in two modes against a backend started before each test. The test
 * writes two articles: one published through the study-circle helper, and one sent with
 * postWriteOrUpdateArticle. It first opens the user's own list by uuid and then, after flagging
 * the user as admin in the backend store, the admin queue. open builds each screen and waits for
 * its rows.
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
public class UserArticleListActivityTest {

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

    /** My page lists all my articles (also the one in review); the admins' queue only that one. */
    @Test
    public void userArticlesAndReviewQueue() throws Exception {
        CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        // Answer collects the callback's result. await blocks until the write is answered, so the
        // lists opened next already see both articles.
        CircleTestSupport.Answer<Boolean> written = new CircleTestSupport.Answer<>();
        ServerUtil.postWriteOrUpdateArticle(null, "待审核", "还没审核的文章", "gaozhong", "数学", "1", true, 0, null, written);
        assertTrue(written.await());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), UserArticleListActivity.class)
                .putExtra(UserArticleListActivity.SEARCH_USER_ID_KEY, me.getUuid());
        // Two rows are expected: the published study article and the one just written. The admin
        // queue below is expected to hold only the one just written.
        assertEquals(2, open(mine).getAdapter().getCount());

        // The admin flag is set on the registered user directly in the backend store, and only
        // afterwards is the queue opened.
        BackendServer.store().user(me.getUuid()).admin = true;
        Intent queue = new Intent(RuntimeEnvironment.getApplication(), UserArticleListActivity.class)
                .putExtra(UserArticleListActivity.ADMIN_KEY, true);
        ListView list = open(queue);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("待审核", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name)).getText().toString());
    }

    /**
     * Opens the screen for the given intent and returns its list once the list has rows. Because
     * it waits for a non-empty list, it can't be used where zero rows are expected.
     */
    private ListView open(Intent intent) throws Exception {
        UserArticleListActivity screen = Robolectric.buildActivity(UserArticleListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_articles);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }
}
