/*
 * Opens the post-writing screen against a backend started before each test, with the registered
 * user bound to WeChat. The test types a post, presses publish and waits on the screen's refreshed
 * flag. It then reads the user's own posts back from the server.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.server.server.ServerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older write-a-post screen (no route leads to it): publishing puts the post on the server. */
@RunWith(RobolectricTestRunner.class)
public class WriteFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        CircleTestSupport.bindWeChat(UserTestSupport.registerUser());
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    @Test
    public void publishPost() throws Exception {
        WriteFriendActivity screen = Robolectric.buildActivity(WriteFriendActivity.class).setup().get();
        // The visibility view shows 公开 before anything is touched.
        assertEquals("公开", screen.gongkaiView.getText().toString());
        screen.contentEdit.setText("今天读完了一本书");
        screen.findViewById(R.id.tv_publish).performClick();
        // The wait ends when the screen's refreshed flag turns true after publishing; by then the
        // screen is expected to be finishing.
        UserTestSupport.waitFor(() -> screen.refreshed);
        assertTrue(screen.isFinishing());

        CircleTestSupport.Answer<ArticleInfoResult> mine = new CircleTestSupport.Answer<>();
        // This reads my posts back from the server; index 0 is the one just published.
        ServerUtil.getFriendArtilceList(SearchType.MY.getTypeKey(), null, true, "", mine);
        assertEquals("今天读完了一本书", mine.await().getArticleInfoList().get(0).getArticleContent());
    }
}
