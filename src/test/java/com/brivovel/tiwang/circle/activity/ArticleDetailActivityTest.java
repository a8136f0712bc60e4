package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class ArticleDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The screen loads the article by oid, a praise tap counts on the server, a comment lists. */
    @Test
    public void readPraiseAndComment() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE_OID, article.getOid());
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        UserTestSupport.waitFor(() -> screen.articleInfo != null);
        assertEquals("勾股定理", screen.titleText.getText().toString());

        screen.praiseLayout.performClick();
        UserTestSupport.waitFor(() -> screen.articleInfo.isPraised());
        CircleTestSupport.Answer<ArticleInfo> fresh = new CircleTestSupport.Answer<>();
        ServerUtil.getArticleDetail(article.getOid(), false, fresh);
        assertEquals(1, fresh.await().getPraiseCount());

        CircleTestSupport.Answer<Boolean> commented = new CircleTestSupport.Answer<>();
        ServerUtil.postArticleComment(article.getOid(), article.getAuthorInfo().getUserId(), "讲得清楚", false, commented);
        assertTrue(commented.await());
        screen.comments.clear();
        screen.commentResult = null;
        screen.loadComments(null);
        UserTestSupport.waitFor(() -> !screen.comments.isEmpty());
        assertEquals("讲得清楚", screen.comments.get(0).getCommentContent());
    }
}
