/*
 * Tests the collection screens under Robolectric against a backend started per test, with the
 * registered user kept in me: creating a collection, listing it, showing its articles, and adding
 * an own article. createdHeJi makes a collection through ServerUtil and reads it back from the
 * user's collection search, so later steps use the id that the server assigned. Each screen opens
 * with intent extras, and the test waits for its list to fill before reading rows from the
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
import com.brivovel.tiwang.circle.model.heji.HeJiResult;
import com.brivovel.tiwang.circle.model.heji.OperateHeJiInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Collections (合集): create, list, detail, and adding own articles. */
@RunWith(RobolectricTestRunner.class)
public class HeJiActivitiesTest {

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

    private HeJiResult createdHeJi() throws Exception {
        CircleTestSupport.Answer<Boolean> created = new CircleTestSupport.Answer<>();
        ServerUtil.heJiCreate("数学笔记", "初中数学", created);
        assertTrue(created.await());
        CircleTestSupport.Answer<List<HeJiResult>> mine = new CircleTestSupport.Answer<>();
        ServerUtil.searchMyHeJiInfo(me.getUuid(), mine);
        // The user has just this one collection, so it is the first result.
        return mine.await().get(0);
    }

    /** Creating through the screen costs 200 gold and makes the collection on the server. */
    @Test
    public void createCollection() throws Exception {
        UserInfoHelper.addGold(500);
        // 500 gold covers the charge of 200, and reading the balance after the top-up makes the
        // check count only that charge.
        int gold = UserInfoHelper.getGold2();
        ActivityHeJiCreate screen = Robolectric.buildActivity(ActivityHeJiCreate.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_heji_name)).setText("数学笔记");
        ((EditText) screen.findViewById(R.id.edt_heji_desc)).setText("初中数学");
        screen.findViewById(R.id.btn_commit).performClick();
        // Commit asks to confirm the payment, and the screen finishes only after the create
        // request has answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(screen::isFinishing);
        assertEquals(gold - 200, UserInfoHelper.getGold2());
        CircleTestSupport.Answer<List<HeJiResult>> mine = new CircleTestSupport.Answer<>();
        ServerUtil.searchMyHeJiInfo(me.getUuid(), mine);
        assertEquals("数学笔记", mine.await().get(0).getName());
    }

    /** The user's collection list shows the collection. */
    @Test
    public void listCollections() throws Exception {
        createdHeJi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserHeJiList.class)
                .putExtra(ActivityUserHeJiList.KEY_HEJI_AUTHOR_USERID, me.getUuid())
                .putExtra(ActivityUserHeJiList.KEY_HEJI_AUTHOR_USERNAME, me.getName());
        ActivityUserHeJiList screen = Robolectric.buildActivity(ActivityUserHeJiList.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_heji_list);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row label puts 名称： before the collection name.
        assertEquals("名称：数学笔记", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_hejiname)).getText().toString());
    }

    /** The detail screen lists the articles joined to the collection. */
    @Test
    public void detailListsArticles() throws Exception {
        HeJiResult heJi = createdHeJi();
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        CircleTestSupport.Answer<OperateHeJiInfo> joined = new CircleTestSupport.Answer<>();
        // The id goes in as a String here, but as a number in the detail intent below.
        ServerUtil.addArticleToHeJi(heJi.getId() + "", article.getOid(), joined);
        assertTrue(joined.await().isOperationRst());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHeJiDetail.class)
                .putExtra(ActivityHeJiDetail.KEY_HEJI_ID, heJi.getId())
                .putExtra(ActivityHeJiDetail.KEY_HEJI_AUTHOR_USERID, me.getUuid())
                .putExtra(ActivityHeJiDetail.KEY_HEJI_AUTHOR_USERNAME, me.getName());
        ActivityHeJiDetail screen = Robolectric.buildActivity(ActivityHeJiDetail.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_articles);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The header puts 合集名称： before the collection name.
        assertEquals("合集名称：数学笔记", ((TextView) screen.findViewById(R.id.tv_heji_name)).getText().toString());
        assertEquals("勾股定理", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_name)).getText().toString());
    }

    /** Picking an own article and pressing add puts it into the collection. */
    @Test
    public void addOwnArticle() throws Exception {
        HeJiResult heJi = createdHeJi();
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHJSelectArticle.class)
                .putExtra(ActivityHJSelectArticle.KEY_HEJI_RESULT, heJi);
        ActivityHJSelectArticle screen = Robolectric.buildActivity(ActivityHJSelectArticle.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_articles);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Tapping iv_selected marks the row's article; the add button then sends the marked
        // articles, and the screen finishes once that is done.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_selected).performClick();
        screen.findViewById(R.id.btn_add_to_heji).performClick();
        UserTestSupport.waitFor(screen::isFinishing);
        CircleTestSupport.Answer<HeJiResult> fresh = new CircleTestSupport.Answer<>();
        ServerUtil.searchHeJiInfo(heJi.getId(), fresh);
        // The fresh read shows the article's oid first in the collection's article list.
        assertEquals(article.getOid(), fresh.await().getArticleOidList().get(0));
    }
}
