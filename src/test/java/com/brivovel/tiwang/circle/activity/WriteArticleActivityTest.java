/*
 * Robolectric tests of the article editor against a backend with a registered user bound through
 * CircleTestSupport. They cover publishing a new article, the reward chooser, keeping the
 * new-article draft while an existing article is edited, and the comment chooser in edit mode.
 * Results are read through the activity's package-visible fields (isRefreshed, goodwill,
 * loadProgress, timeView and commentView) and through ServerUtil calls whose answers are collected
 * by CircleTestSupport.Answer.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import app.ntp.time.DateUtil;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.SearchType;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.circle.util.SharePrefs;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.sendtion.xrichtext.RichTextEditor;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WriteArticleActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        CircleTestSupport.bindWeChat(UserTestSupport.registerUser());
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** Title and text written in the editor go to the server as a 初中 article waiting for review. */
    @Test
    public void publishNewArticle() throws Exception {
        // The circle type extra is stored as the article's circle type, as the assertion further
        // down checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteArticleActivity.class)
                .putExtra(WriteArticleActivity.circleTypeKey, "chuzhong");
        WriteArticleActivity screen = Robolectric.buildActivity(WriteArticleActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_new_title)).setText("勾股定理");
        RichTextEditor editor = screen.findViewById(R.id.et_new_content);
        // Clearing the editor first makes the added paragraph the whole content, so the stored
        // text matches exactly.
        editor.clearAllLayout();
        editor.addEditTextAtIndex(editor.getLastIndex(), "直角三角形两直角边的平方和等于斜边的平方");
        screen.findViewById(R.id.tv_publish).performClick();
        // isRefreshed is set only when the publish reports success, so waiting on it waits for the
        // server's answer.
        UserTestSupport.waitFor(() -> screen.isRefreshed);

        CircleTestSupport.Answer<ArticleInfoResult> mine = new CircleTestSupport.Answer<>();
        ServerUtil.getArticleList(ArticleType.ALL, SearchType.MY.getTypeKey(), "", null, true, "", 0, mine);
        // The user has published only this article, so the first entry of the list of own articles
        // is the new one, still at status 0.
        ArticleInfo article = mine.await().getArticleInfoList().get(0);
        assertEquals("勾股定理", article.getArticleTitle());
        assertEquals("chuzhong", article.getCircleType());
        assertEquals("直角三角形两直角边的平方和等于斜边的平方", article.getArticleContent());
        assertEquals(0, article.getArticleStatus());
    }

    /** The reward chooser opens with nothing checked; pressing OK then keeps the default reward. */
    @Test
    public void rewardChooserOkWithoutChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteArticleActivity.class)
                .putExtra(WriteArticleActivity.circleTypeKey, "xuanshang");
        WriteArticleActivity screen = Robolectric.buildActivity(WriteArticleActivity.class, intent).setup().get();
        screen.findViewById(R.id.rl_btn_reward).performClick();
        // OK with nothing checked leaves the dialog open, and the reward stays at 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, screen.goodwill);
    }

    /** A smaller reward chosen with OK stays chosen when the chooser is opened again and cancelled. */
    @Test
    public void rewardChooserCancelKeepsTheChoice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteArticleActivity.class)
                .putExtra(WriteArticleActivity.circleTypeKey, "xuanshang");
        WriteArticleActivity screen = Robolectric.buildActivity(WriteArticleActivity.class, intent).setup().get();
        screen.findViewById(R.id.rl_btn_reward).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((RadioGroup) chooser.findViewById(R.id.radio_group)).getChildAt(2).performClick();
        chooser.findViewById(R.id.btn_submit).performClick();
        screen.findViewById(R.id.rl_btn_reward).performClick();
        // Cancelling the reopened chooser must not undo the earlier OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(3, screen.goodwill);
        assertEquals(30, screen.getRewardCost());
    }

    /** Opening one's own article for editing and leaving it unchanged keeps the new-article draft. */
    @Test
    public void unchangedEditKeepsNewArticleDraft() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "旧标题", "旧内容");
        // The new-article draft keys are filled before an edit screen opens, and the stop that
        // follows must leave them untouched.
        SharePrefs.putSharedValue(RuntimeEnvironment.getApplication(), "WRITE_ARTICLE_TITLE", "草稿标题");
        SharePrefs.putSharedValue(RuntimeEnvironment.getApplication(), "WRITE_ARTICLE_CONTENT", "草稿内容");
        ActivityController<WriteArticleActivity> controller = Robolectric.buildActivity(WriteArticleActivity.class, editIntent(article)).setup();
        WriteArticleActivity screen = controller.get();
        // The test waits until the article has loaded into the editor, so the stop happens with
        // edit content in place.
        UserTestSupport.waitFor(() -> screen.loadProgress != null && !screen.loadProgress.isShowing());
        // Pausing and stopping runs the lifecycle steps where a draft would be written.
        controller.pause().stop();
        assertEquals("草稿标题", SharePrefs.getSharedString("WRITE_ARTICLE_TITLE", ""));
        assertEquals("草稿内容", SharePrefs.getSharedString("WRITE_ARTICLE_CONTENT", ""));
    }

    /** While editing, the rows show the stored time and comment setting, and the chooser opens with the option chosen last. */
    @Test
    public void commentChooserShowsCurrentChoiceWhenEditing() throws Exception {
        CircleTestSupport.Answer<Boolean> written = new CircleTestSupport.Answer<>();
        // The article is written through ServerUtil with no oid as a public article, and
        // passNextInQueue then approves it and returns the stored record.
        ServerUtil.postWriteOrUpdateArticle(null, "标题", "内容", "chuzhong", "数学",
                ViewType.GONG_KAI.getTypeKey(), false, 0, null, written);
        assertTrue(written.await());
        ArticleInfo article = CircleTestSupport.passNextInQueue();
        WriteArticleActivity screen = Robolectric.buildActivity(WriteArticleActivity.class, editIntent(article)).setup().get();
        UserTestSupport.waitFor(() -> screen.loadProgress != null && !screen.loadProgress.isShowing());
        // The time row shows the stored issue time, formatted by DateUtil.
        assertEquals(DateUtil.formatDateTime(new Date(article.getIssueTime())), screen.timeView.getText().toString());
        assertEquals("禁评论", screen.commentView.getText().toString());
        screen.findViewById(R.id.rl_btn_canrecomment).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((RadioGroup) chooser.findViewById(R.id.radio_group)).getChildAt(0).performClick();
        chooser.findViewById(R.id.btn_submit).performClick();
        screen.findViewById(R.id.rl_btn_canrecomment).performClick();
        RadioGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        assertEquals(options.getChildAt(0).getId(), options.getCheckedRadioButtonId());
    }

    /**
     * Adding the article oid makes the screen open that article for editing instead of starting a
     * new one.
     */
    private static Intent editIntent(ArticleInfo article) {
        return new Intent(RuntimeEnvironment.getApplication(), WriteArticleActivity.class)
                .putExtra(WriteArticleActivity.circleTypeKey, "chuzhong")
                .putExtra(WriteArticleActivity.articleOidKey, article.getOid());
    }
}
