package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        CircleTestSupport.publishStudyArticle("gaozhong", "导数", "导数描述函数的变化率");
        CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "直角三角形两直角边的平方和等于斜边的平方");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra(ArticleListActivity.key_circle_type_key, "chuzhong");
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_articles);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name);
        assertEquals("勾股定理", title.getText().toString());
    }
}
