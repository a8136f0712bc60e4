/*
 * Opens ArticleListActivity for one circle type under Robolectric and checks which passed articles
 * its list shows, against a backend started per test with a registered user. Articles are
 * published and passed through CircleTestSupport before the screen opens. The open helper waits
 * for the adapter to fill, because the screen loads by callback.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** A passed article of 初中 shows in that category's list; one of 高中 does not. */
    @Test
    public void categoryListsItsPublishedArticles() throws Exception {
        // The gaozhong article is published first, so a list that ignored the category would count
        // 2 and fail.
        CircleTestSupport.publishStudyArticle("gaozhong", "导数", "导数描述函数的变化率");
        CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "直角三角形两直角边的平方和等于斜边的平方");

        ListView list = open("chuzhong");
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name);
        assertEquals("勾股定理", title.getText().toString());
    }

    /** A 悬赏 question (reward 6) passed by an admin lists under the 悬赏中 tab. */
    @Test
    public void rewardTabListsPassedQuestion() throws Exception {
        // Gold is set in the backend store to pay the reward of 6; publishStudyArticle cannot be
        // used here because it always posts a reward of 0.
        BackendServer.store().user(UserInfoHelper.getUuid2()).gold = 300;
        CircleTestSupport.Answer<Boolean> written = new CircleTestSupport.Answer<>();
        ServerUtil.postWriteOrUpdateArticle(null, "这道题怎么做", "x²=4，x等于几？", "xuanshang", "数学",
                ViewType.GONG_KAI.getTypeKey(), true, 6, null, written);
        assertTrue(written.await());
        // Only passed articles list, so the question is passed from the queue first.
        CircleTestSupport.passNextInQueue();

        ListView list = open("xuanshang");
        // Opening the xuanshang circle sets the static curSearchType to XSANSING, the 悬赏中 tab.
        assertEquals(SearchType.XSANSING, ArticleListActivity.curSearchType);
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name);
        assertEquals("这道题怎么做", title.getText().toString());
    }

    private ListView open(String circleType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra(ArticleListActivity.key_circle_type_key, circleType);
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_articles);
        // Returns only once at least one row has loaded, so a screen that lists nothing never
        // satisfies this wait.
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }
}
