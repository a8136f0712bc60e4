/*
 * Drives the article search screen against a backend started before each test. The test publishes
 * two study articles, types a word into the search field, presses the search button and reads the
 * result list's adapter. It then searches again with a word that has no hits and checks the error
 * view and the emptied list.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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
public class SearcheArticleActivityTest {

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

    /** Searching a word finds the article whose content holds it, and only that one; a word without hits lists nothing. */
    @Test
    public void searchFindsByContent() throws Exception {
        // Only the first article's content holds the search word 三角形; the second article shows
        // that a non-matching article is left out.
        CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "直角三角形的三边关系");
        CircleTestSupport.publishStudyArticle("chuzhong", "一元二次方程", "求根公式");
        SearcheArticleActivity screen = Robolectric.buildActivity(SearcheArticleActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_search_input)).setText("三角形");
        screen.findViewById(R.id.button_do_search).performClick();
        ListView list = screen.findViewById(R.id.lv_articles);
        // The test waits for a non-empty list first and then asserts that the list holds exactly
        // one row.
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("勾股定理", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.edit_search_input)).setText("不存在的词");
        screen.findViewById(R.id.button_do_search).performClick();
        TextView error = screen.findViewById(R.id.tv_error);
        // The list still has a row from the first search, so the wait is on the error view
        // instead. Only once that view is visible is the count of 0 meaningful.
        UserTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到标题包含该内容的文章", error.getText().toString());
        assertEquals(0, list.getAdapter().getCount());
    }
}
