/*
 * Drives the community detail screen and the screens it leads to, against a backend started before
 * each test. setUp creates a community owned by the registered user and joined by a second member.
 * Posts and comments from that member are sent straight to the community endpoints. The tests then
 * open the detail, click through rows, popups and dialogs, and build the next activity from the
 * intent the previous one started. Each result is checked on screen and, where it changes data, by
 * reading the server back.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.SharedPrefsHelper;

import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A community I created and another user joined: its detail, posts, comments and members. */
@RunWith(RobolectricTestRunner.class)
public class CmuDetailActivityTest {

    /**
     * The id of the community that setUp creates; it is used in requests and in the expected name
     * text.
     */
    private static final String ID = CmuTestSupport.ID;
    private UserInfo me;
    private User other;

    @Before
    public void setUp() throws Exception {
        CmuTestSupport.startBackend();
        me = CmuTestSupport.registerUser(20);
        other = CmuTestSupport.communityWithMember(me, "小丽");
    }

    @After
    public void tearDown() {
        CmuTestSupport.stopBackend();
    }

    /**
     * Reads the community's posts from the server with a blocking call.
     */
    private static ArticleInfoResult posts() throws Exception {
        return CmuTestSupport.call(cb -> ServerUtil.getCmuArtilceList(ID, null, true, cb));
    }

    /** The first post's row, laid out in the detail's list. */
    private static View firstPost(CmuDetailActivity detail) throws Exception {
        // A laid-out child is required, not just an adapter count, because the tests click views
        // inside the row the list actually shows.
        ListView posts = detail.findViewById(R.id.lv_articles);
        CmuTestSupport.waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 1 && posts.getChildCount() == 1);
        return posts.getChildAt(0);
    }

    /** The detail shows the community and its posts. */
    @Test
    public void detailShowsCommunityAndPosts() throws Exception {
        // The post is sent by the other member before the detail opens.
        CircleTestSupport.postAs("tw/community/circle/write", "userId", other.uuid, "communityId", ID, "articleContent", "今天的题好难");
        CmuDetailActivity detail = CmuTestSupport.openDetail();
        // The name is shown with the community id in brackets. The member count of 2 is the
        // creator plus the other member.
        assertEquals("数学角(" + ID + ")", ((TextView) detail.findViewById(R.id.tv_cmu_name)).getText().toString());
        assertEquals("成员:2人", ((TextView) detail.findViewById(R.id.tv_cmu_people_num)).getText().toString());
        firstPost(detail);
    }

    /** A post opened from the detail lists its comments and takes a new one. */
    @Test
    public void postDetailListsAndTakesComments() throws Exception {
        CircleTestSupport.postAs("tw/community/circle/write", "userId", other.uuid, "communityId", ID, "articleContent", "求解一道题");
        // The post's oid is read from the server so that the comment can be attached to that post.
        String oid = posts().getArticleInfoList().get(0).getOid();
        CircleTestSupport.postAs("tw/community/circle/comment/submit", "articleOid", oid, "commentUserId", other.uuid,
                "beCommentedUserId", "", "commentContent", "答案是42");
        CmuDetailActivity detail = CmuTestSupport.openDetail();
        // Clicking the row starts the post screen; the test takes the recorded intent and builds
        // that activity from it.
        firstPost(detail).findViewById(R.id.rl_root).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        CmuArticleDetailActivity post = Robolectric.buildActivity(CmuArticleDetailActivity.class, next).setup().get();
        // The single comment is the one posted above.
        CmuTestSupport.waitFor(() -> post.commentAdapter.getCount() == 1);

        // btn_recomment opens the reply panel, and the panel's own field and send button are used.
        post.findViewById(R.id.btn_recomment).performClick();
        View panel = post.findViewById(R.id.recomment_view);
        ((EditText) panel.findViewById(R.id.edt_recomment)).setText("我算的是41");
        panel.findViewById(R.id.btn_send_recommend).performClick();
        CmuTestSupport.waitFor(() -> post.commentAdapter.getCount() == 2);
        // The header counts both comments: the one posted above and the one just sent.
        assertEquals("全部评论(2)", ((TextView) post.findViewById(R.id.tv_recomment_count)).getText().toString());
    }

    /** A new post written from the detail lands in the community. */
    @Test
    public void writePost() throws Exception {
        CmuArticleWriteActivity write = CmuTestSupport.fromDetail(R.id.rl_write_article, CmuArticleWriteActivity.class);
        ((EditText) write.findViewById(R.id.edt_content)).setText("第一次发帖");
        write.findViewById(R.id.tv_publish).performClick();
        // The write screen is expected to finish after publishing, and the server is read only
        // then.
        CmuTestSupport.waitFor(write::isFinishing);
        assertEquals("第一次发帖", posts().getArticleInfoList().get(0).getArticleContent());
    }

    /** The author edits his post from its row's menu. */
    @Test
    public void editOwnPost() throws Exception {
        // The post is authored by the registered user, and its row menu is used to edit it.
        CircleTestSupport.postAs("tw/community/circle/write", "userId", me.getUuid(), "communityId", ID, "articleContent", "初稿");
        CmuDetailActivity detail = CmuTestSupport.openDetail();
        firstPost(detail).findViewById(R.id.btn_more).performClick();
        // btn_more opens a popup window, not a dialog, so its edit button is found through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_edit).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        CmuArticleWriteActivity write = Robolectric.buildActivity(CmuArticleWriteActivity.class, next).setup().get();
        EditText content = write.findViewById(R.id.edt_content);
        // Waits until the field holds the post's current text, so the new text is set after it
        // loads and is not replaced by it.
        CmuTestSupport.waitFor(() -> "初稿".contentEquals(content.getText()));
        content.setText("改好的稿子");
        write.findViewById(R.id.tv_publish).performClick();
        CmuTestSupport.waitFor(write::isFinishing);
        assertEquals("改好的稿子", posts().getArticleInfoList().get(0).getArticleContent());
    }

    /** Leaving the edit of a post keeps the draft of a new post. */
    @Test
    public void editKeepsNewPostDraft() throws Exception {
        // A new-post draft is stored under write_friend_content before the edit starts.
        SharedPrefsHelper.putValue(RuntimeEnvironment.getApplication(), "write_friend_content", "没写完的帖子");
        CircleTestSupport.postAs("tw/community/circle/write", "userId", me.getUuid(), "communityId", ID, "articleContent", "初稿");
        CmuDetailActivity detail = CmuTestSupport.openDetail();
        firstPost(detail).findViewById(R.id.btn_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_edit).performClick();
        ActivityController<CmuArticleWriteActivity> write = Robolectric.buildActivity(CmuArticleWriteActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        EditText content = write.get().findViewById(R.id.edt_content);
        CmuTestSupport.waitFor(() -> "初稿".contentEquals(content.getText()));
        // After the edit screen is paused and stopped, the key must still hold the earlier draft
        // rather than the post being edited.
        write.pause().stop();
        assertEquals("没写完的帖子", SharedPrefsHelper.getStringValue("write_friend_content", ""));
    }

    /** The owner removes a member from the member list, after confirming. */
    @Test
    public void ownerRemovesMember() throws Exception {
        // The member list opens from the member count text.
        CmuUserListActivity users = CmuTestSupport.fromDetail(R.id.tv_cmu_people_num, CmuUserListActivity.class);
        GridView grid = users.findViewById(R.id.gv_users);
        CmuTestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        // btn_delete is pressed before a row's delete icon is clicked.
        users.findViewById(R.id.btn_delete).performClick();
        // Row 1 is checked to be the other member before it is removed.
        assertEquals(other.uuid, users.adapter.users.get(1).getUserId());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_delete).performClick();
        // The removal asks for confirmation, and the newest dialog is that confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        // The server's member count also drops to 1, not just the grid.
        assertEquals(1, CmuTestSupport.<CommunityInfo>call(cb -> ServerUtil.reqCmuDetailInfo(ID, cb)).getPeopleNumber());
    }
}
