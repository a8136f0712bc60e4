/*
 * Robolectric test of the circle home fragment against a local backend that is started before and
 * stopped after each test, with a freshly registered user as the current account. The test
 * publishes a study article, has a second backend user act on it, and then hosts the fragment in a
 * bare activity. It waits for the unread badge and checks that the first category tile starts the
 * article list for that category.
 */
package com.brivovel.tiwang.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.activity.ArticleListActivity;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfo;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The circle home shows the unread message count in its badge and opens a category tile. */
    @Test
    public void badgeAndCategoryTile() throws Exception {
        // The article goes into the "chuzhong" category, which is the same key the tile is later
        // expected to pass on, and its oid ties the next post to it.
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        User other = BackendServer.store().addUser("device-of-xiaogang");
        // A second user acting on my article is the event the badge is expected to count as the
        // single unread message.
        CircleTestSupport.postAs("tw/circle/study/good", "userId", other.uuid, "articleOid", article.getOid());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CircleFragment fragment = new CircleFragment();
        // commitNow attaches the fragment synchronously, so its views can be found on the host
        // right after this line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment sits in a plain activity, not a pager, so the test triggers the page-ready
        // load by hand.
        fragment.onPageReady();
        TextView badge = host.findViewById(R.id.tv_message_count);
        // The count arrives asynchronously, so the test polls until the badge turns visible before
        // reading its text.
        UserTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        host.findViewById(R.id.rl_item1).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chuzhong", next.getStringExtra(ArticleListActivity.key_circle_type_key));
    }
}
