/*
 * Checks the saved-articles screen from saving to deleting. A registered user publishes a study
 * article through CircleTestSupport, opens it in ArticleDetailActivity and saves it with its
 * collect button. ArticleCollectsActivity, built afterwards, must list that article. Deleting it
 * from its row and confirming must leave the list empty.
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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.User;


@RunWith(RobolectricTestRunner.class)
public class ArticleCollectsActivityTest {

    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        // The user is registered before anything is published, so both the article and the save
        // belong to that user.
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
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE_OID, article.getOid());
        ArticleDetailActivity reading = Robolectric.buildActivity(ArticleDetailActivity.class, detail).setup().get();
        // Collect is pressed only once the detail screen has filled articleInfo from the backend's
        // answer.
        UserTestSupport.waitFor(() -> reading.articleInfo != null);
        reading.findViewById(R.id.btn_collect).performClick();
        // The list screen is built after the save, so its first load already includes the saved
        // article.
        ArticleCollectsActivity screen = Robolectric.buildActivity(ArticleCollectsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_author_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("勾股定理", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name)).getText().toString());
        // Another freshly built row supplies the delete button; position 0 is the only saved
        // article.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The count is read right after confirming, with no wait, so the removal must reach the
        // adapter within that click.
        assertEquals(0, list.getAdapter().getCount());
    }
}
