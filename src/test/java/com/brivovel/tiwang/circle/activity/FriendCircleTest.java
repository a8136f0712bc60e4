/*
 * Exercises the friend-circle screens under Robolectric: writing a post, the feed with shield
 * words, editing a post, and follow marks from the author centre. Each test starts the backend and
 * registers the user kept in me. Posts come from the screens, from ServerUtil.writePyq, or from
 * another user via CircleTestSupport.postAs. myLatestPost reads the user's newest own post back
 * from the server, so checks see what was stored.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;
import backend.User;

/** Friend circle (朋友圈): write, feed, edit, and shield words. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {

    /**
     * The registered user, which bindWeChat needs.
     */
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

    private ArticleInfo myLatestPost() throws Exception {
        CircleTestSupport.Answer<ArticleInfoResult> mine = new CircleTestSupport.Answer<>();
        // Lists only the user's own posts, and the first one is taken as the newest.
        ServerUtil.getFriendArtilceList(SearchType.MY.getTypeKey(), null, true, "", mine);
        return mine.await().getArticleInfoList().get(0);
    }

    /** Publishing from the write screen puts the post on the server. */
    @Test
    public void writePost() throws Exception {
        // Writing a post needs a WeChat binding in the app's copy of the user, so the binding is
        // set up before the screen opens.
        CircleTestSupport.bindWeChat(me);
        WritePyqActivity screen = Robolectric.buildActivity(WritePyqActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_content)).setText("今天背完了二十个单词");
        screen.findViewById(R.id.tv_publish).performClick();
        // isRefresh turns true after the publish request has answered, and only then is the server
        // read.
        UserTestSupport.waitFor(() -> screen.isRefresh);
        assertEquals("今天背完了二十个单词", myLatestPost().getArticleContent());
    }

    /** The feed shows posts; a shield word (the fourth, paid with gold) hides the posts that contain it. */
    @Test
    public void feedAndShieldWords() throws Exception {
        CircleTestSupport.Answer<Boolean> a = new CircleTestSupport.Answer<>();
        // Two posts, of which only the second contains the shield word 游戏.
        ServerUtil.writePyq("一起去图书馆", "1", true, null, a);
        assertTrue(a.await());
        CircleTestSupport.Answer<Boolean> b = new CircleTestSupport.Answer<>();
        ServerUtil.writePyq("周末打游戏", "1", true, null, b);
        assertTrue(b.await());

        ArticleShieldActivity shield = Robolectric.buildActivity(ArticleShieldActivity.class).setup().get();
        EditText word = shield.findViewById(R.id.edit_word);
        // The first three words are added free, while the fourth goes through a confirm dialog
        // that charges gold.
        for (String free : new String[]{"数学", "物理", "单摆课"}) {
            word.setText(free);
            shield.findViewById(R.id.btn_submit).performClick();
        }
        UserInfoHelper.addGold(100);
        // The balance is read after the top-up, so the check below sees only the charge of 50 for
        // the fourth word.
        int gold = UserInfoHelper.getGold2();
        word.setText("游戏");
        shield.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // Shield words are kept in SharePrefs in the order they were added.
        assertEquals(Arrays.asList("数学", "物理", "单摆课", "游戏"), SharePrefs.getShieldWords());
        assertEquals(gold - 50, UserInfoHelper.getGold2());

        PYQListActivity feed = Robolectric.buildActivity(PYQListActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.lv_articles);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // 周末打游戏 contains 游戏 and is hidden, which leaves only 一起去图书馆.
        assertEquals(1, list.getAdapter().getCount());
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_article_content);
        assertEquals("一起去图书馆", content.getText().toString());
    }

    /** The edit screen loads the post and sends the changed text (paid with gold). */
    @Test
    public void editPost() throws Exception {
        CircleTestSupport.Answer<Boolean> a = new CircleTestSupport.Answer<>();
        ServerUtil.writePyq("一起去图书馆", "1", true, null, a);
        assertTrue(a.await());
        ArticleInfo post = myLatestPost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePyqActivity.class)
                .putExtra(UpdatePyqActivity.KEY_ARTICLE_INFO, post);
        UpdatePyqActivity screen = Robolectric.buildActivity(UpdatePyqActivity.class, intent).setup().get();
        EditText edit = screen.findViewById(R.id.edt_content);
        // The screen fills the editor from the post passed as an extra, and this is checked before
        // the text is changed.
        UserTestSupport.waitFor(() -> "一起去图书馆".equals(edit.getText().toString()));
        edit.setText("一起去图书馆，三点见");
        UserInfoHelper.addGold(100);
        int gold = UserInfoHelper.getGold2();
        screen.findViewById(R.id.tv_publish).performClick();
        // The publish tap opens a payment choice, and btn_gold pays the charge of 30 in gold.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gold).performClick();
        UserTestSupport.waitFor(() -> screen.isRefresh);
        assertEquals("一起去图书馆，三点见", myLatestPost().getArticleContent());
        assertEquals(gold - 30, UserInfoHelper.getGold2());
    }

    /** Following an author in the author centre marks each of their posts in the feed as followed. */
    @Test
    public void followMarksEveryPostOfTheAuthor() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        // Two posts written straight to the backend by another user, so the feed shows them as
        // someone else's.
        CircleTestSupport.postAs("tw/circle/friend/write", "userId", other.uuid, "articleContent", "一起去图书馆");
        CircleTestSupport.postAs("tw/circle/friend/write", "userId", other.uuid, "articleContent", "周末打球");
        PYQListActivity feed = Robolectric.buildActivity(PYQListActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.lv_articles);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Hands the feed the author centre's result with the author's id and followed set to true;
        // the marks are checked with no wait, so they must be applied at once.
        feed.onActivityResult(9000, 9998, new Intent().putExtra(AuthorCenterActivity.RESULT_USER_ID, other.uuid)
                .putExtra(AuthorCenterActivity.RESULT_IS_FOLLOWED, true));
        for (int i = 0; i < 2; i++) {
            assertTrue(((ArticleInfo) list.getAdapter().getItem(i)).getAuthorInfo().isFollowed());
        }
    }
}
