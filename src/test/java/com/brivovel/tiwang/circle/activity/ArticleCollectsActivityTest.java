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
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.User;

import com.brivovel.tiwang.article.db.ArticleCollectDao;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class ArticleCollectsActivityTest {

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

    /** A saved article shows in the saved list; deleting it there empties the list. */
    @Test
    public void savedArticleListsAndDeletes() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        ArticleCollectDao.getInstance(RuntimeEnvironment.getApplication()).saveCollect(article, false);
        ArticleCollectsActivity screen = Robolectric.buildActivity(ArticleCollectsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_author_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("勾股定理", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name)).getText().toString());
        new DeleteCollectCallback((ArticleCollectsActivity.ArticleListAdapter) list.getAdapter(),
                ArticleCollectDao.getInstance(screen).getCollects().get(0)).onPositive(null);
        assertEquals(0, list.getAdapter().getCount());
    }
}
