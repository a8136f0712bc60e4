/*
 * Drives ArticleDetailActivity under Robolectric against a backend started for every test, with a
 * newly registered user as the reader. Each test publishes an article through CircleTestSupport,
 * opens the screen by oid with open, acts through the screen's exposed fields or the latest
 * dialog, and then checks both the screen and a separate read from the server. Server calls answer
 * by callback, so every check after an action first polls with UserTestSupport.waitFor; without
 * the wait, the assertion would race the callback.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.ArticleCommentInfoResult;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.ImgNewNameResult;
import com.brivovel.tiwang.circle.util.ArticleReportUtil;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.github.ielse.imagewatcher.ImageWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /**
     * Each test gets a backend started for it and a just-registered reader, so praises, follows
     * and comments from one test never reach another.
     */
    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The detail screen as a list opens it: by the article's oid, waiting for the article. */
    private static ArticleDetailActivity open(ArticleInfo article) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE_OID, article.getOid());
        // setup() drives the activity through its lifecycle to visible, but the article arrives
        // later by callback, which is why the next line polls until articleInfo is set.
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        UserTestSupport.waitFor(() -> screen.articleInfo != null);
        return screen;
    }

    /**
     * Reads the article again with its own callback, apart from the screen's copy, so assertions
     * see what the server stored rather than what the screen shows.
     */
    private static ArticleInfo onServer(ArticleInfo article) throws Exception {
        CircleTestSupport.Answer<ArticleInfo> fresh = new CircleTestSupport.Answer<>();
        ServerUtil.getArticleDetail(article.getOid(), false, fresh);
        return fresh.await();
    }

    private static User otherUser() {
        // Adds a second user straight into the backend store, for tests that need an author or
        // commenter other than the registered reader.
        User other = BackendServer.store().addUser("device-of-xiaohong");
        other.name = "小红";
        return other;
    }

    private static void clickInLatestDialog(int id) {
        // Fails first if the latest dialog is not showing, so a click never lands in a dialog left
        // over from an earlier step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /** The screen loads the article by oid, a praise tap counts on the server, a comment lists. */
    @Test
    public void readPraiseAndComment() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        ArticleDetailActivity screen = open(article);
        assertEquals("勾股定理", screen.titleText.getText().toString());

        screen.praiseLayout.performClick();
        // The praise is sent by callback, so waiting on the screen's flag keeps the server read
        // below from racing the request.
        UserTestSupport.waitFor(() -> screen.articleInfo.isPraised());
        CircleTestSupport.Answer<ArticleInfo> fresh = new CircleTestSupport.Answer<>();
        ServerUtil.getArticleDetail(article.getOid(), false, fresh);
        assertEquals(1, fresh.await().getPraiseCount());

        CircleTestSupport.Answer<Boolean> commented = new CircleTestSupport.Answer<>();
        // The comment goes through ServerUtil rather than the screen, so the screen only learns of
        // it by reloading.
        ServerUtil.postArticleComment(article.getOid(), article.getAuthorInfo().getUserId(), "讲得清楚", false, commented);
        assertTrue(commented.await());
        // Resetting the screen's comment state means the wait below only passes once loadComments
        // has filled the list again.
        screen.comments.clear();
        screen.commentResult = null;
        screen.loadComments(null);
        UserTestSupport.waitFor(() -> !screen.comments.isEmpty());
        assertEquals("讲得清楚", screen.comments.get(0).getCommentContent());
    }

    /** 好评 on another user's article, confirmed in the dialog, counts on the server. */
    @Test
    public void rateGood() throws Exception {
        // The author is the second user, because rating one's own article is refused (see the next
        // test).
        ArticleInfo article = CircleTestSupport.publishAs(otherUser(), "chuzhong", "勾股定理", "a²+b²=c²");
        ArticleDetailActivity screen = open(article);
        screen.goodLayout.performClick();
        // The good-rating tap opens a confirm dialog, and only its submit button sends the rating.
        clickInLatestDialog(R.id.btn_submit);
        UserTestSupport.waitFor(() -> screen.articleInfo.getGoodCount() == 1);
        // The label joins 好: with the count, so one rating gives 好:1.
        assertEquals("好:1", screen.goodCountText.getText().toString());
        assertEquals(1, onServer(article).getGoodCount());
    }

    /** The server refuses a rating of one's own article; the count stays and the reason shows. */
    @Test
    public void rateOwnArticleRefused() throws Exception {
        // Here the reader is also the author, so the server refuses the rating.
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        ArticleDetailActivity screen = open(article);
        screen.goodLayout.performClick();
        clickInLatestDialog(R.id.btn_submit);
        // Only the toast's prefix is compared, because the rest of its text carries the reason.
        UserTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("好评失败"));
        assertEquals(0, screen.articleInfo.getGoodCount());
    }

    /** Following the author from the article turns the button and is kept on the server. */
    @Test
    public void followAuthor() throws Exception {
        ArticleInfo article = CircleTestSupport.publishAs(otherUser(), "chuzhong", "勾股定理", "a²+b²=c²");
        ArticleDetailActivity screen = open(article);
        // The button reads 关注 before the follow and 取消关注 after it answers, which is what the wait
        // polls for.
        assertEquals("关注", screen.followButton.getText().toString());
        screen.followButton.performClick();
        UserTestSupport.waitFor(() -> "取消关注".equals(screen.followButton.getText().toString()));
        assertTrue(onServer(article).getAuthorInfo().isFollowed());
    }

    /** The author of a reward question picks another user's comment as the best answer. */
    @Test
    public void pickBestAnswer() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("xuanshang", "这道题怎么做", "x²=4，x等于几？");
        User other = otherUser();
        // The comment is posted as the other user straight to the backend form endpoint, naming
        // the reader as the commented user.
        CircleTestSupport.postAs("tw/circle/study/comment/submit", "articleOid", article.getOid(),
                "commentUserId", other.uuid, "beCommentedUserId", UserInfoHelper.getUuid2(), "commentContent", "x=±2");
        ArticleDetailActivity screen = open(article);
        UserTestSupport.waitFor(() -> !screen.comments.isEmpty());
        // Builds the first comment row from the adapter, so the test reaches its pick button
        // without laying out the list.
        View row = screen.commentAdapter.getView(0, null, screen.listView);
        View pick = row.findViewById(R.id.btn_select_best_answer);
        // The button shows because the reader wrote the article and someone else wrote the
        // comment.
        assertEquals(View.VISIBLE, pick.getVisibility());
        pick.performClick();
        // The wait ends when the first row is marked best, and the content check confirms that it
        // is the picked comment.
        UserTestSupport.waitFor(() -> !screen.comments.isEmpty() && screen.comments.get(0).isBestAnswer());
        assertEquals("x=±2", screen.comments.get(0).getCommentContent());
        CircleTestSupport.Answer<ArticleCommentInfoResult> onServer = new CircleTestSupport.Answer<>();
        // The server's comment result holds the best answer in its own field, apart from the
        // comment list.
        ServerUtil.requestComments(article.getOid(), "", false, onServer);
        assertEquals("x=±2", onServer.await().getBestCommentInfo().getCommentContent());
    }

    /** Reporting: pick a reason, send; the article is marked reported and a second try is refused. */
    @Test
    public void reportArticle() throws Exception {
        ArticleInfo article = CircleTestSupport.publishAs(otherUser(), "chuzhong", "勾股定理", "a²+b²=c²");
        ArticleDetailActivity screen = open(article);
        screen.reportButton.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Selecting the rl_zhanghua reason row comes before submit in the report dialog.
        report.findViewById(R.id.rl_zhanghua).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(() -> ArticleReportUtil.isArticleReported(article.getOid()));

        screen.reportButton.performClick();
        // The second refusal is checked with no wait, so its toast must be shown at the moment of
        // the tap.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已经举报过该文章了"));
    }

    /** A picture in the article opens the viewer; a long press offers saving; back closes the viewer. */
    @Test
    public void pictureViewerAndSave() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "triangle.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 8 by 8 PNG is written so that the upload sends a valid image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CircleTestSupport.Answer<List<ImgNewNameResult>> uploaded = new CircleTestSupport.Answer<>();
        ServerUtil.uploadArtcileImages(Collections.singletonList(png), uploaded);
        // The server stores the upload under a new name, and both the img tag and the image list
        // must use that name.
        String name = uploaded.await().get(0).getNewName();
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理",
                "如图<img width=\"100%\" src=\"" + name + "\"/>", Collections.singletonList(name));

        ArticleDetailActivity screen = open(article);
        // Once the picture is parsed, the rich text group holds two pieces, the text 如图 and then
        // the picture, so index 1 is the picture.
        ViewGroup pieces = (ViewGroup) screen.contentRichText.getChildAt(0);
        UserTestSupport.waitFor(() -> pieces.getChildCount() == 2);
        pieces.getChildAt(1).performClick();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The viewer is added on top of the content view, so it is that view's last child.
        ImageWatcher viewer = (ImageWatcher) content.getChildAt(content.getChildCount() - 1);
        assertTrue(viewer.isShowing());
        ImageView shown = (ImageView) viewer.getChildAt(0);
        // The image loads asynchronously, so the long press waits until the view has a drawable.
        UserTestSupport.waitFor(() -> shown.getDrawable() != null);

        shown.performLongClick();
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        // The test stops at the confirm dialog and saves nothing.
        assertEquals("确认保存图片吗？", ((TextView) save.findViewById(R.id.tv_detail)).getText().toString());

        // Back goes straight to onKeyDown; with the viewer open, it only closes the viewer and
        // leaves the activity running.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(viewer.isShowing());
        assertFalse(screen.isFinishing());
    }

    /** An admin opens an article waiting for review and rejects it with a reason. */
    @Test
    public void adminRejects() throws Exception {
        User other = otherUser();
        // Written as the other user and never passed, so the article stays in the review queue.
        CircleTestSupport.postAs("tw/circle/study/write", "userId", other.uuid, "articleTitle", "广告",
                "articleContent", "加我微信", "circleType", "chuzhong", "articleType", "数学");
        // Admin rights let the queue query below return the waiting article, and they stay on for
        // the screen.
        BackendServer.store().user(UserInfoHelper.getUuid2()).admin = true;
        CircleTestSupport.Answer<ArticleInfoResult> queue = new CircleTestSupport.Answer<>();
        ServerUtil.getArticleList(ArticleType.ALL, "status", "", null, true, "", 1, queue);
        ArticleInfo article = queue.await().getArticleInfoList().get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra(ArticleDetailActivity.KEY_ARTICLE_OID, article.getOid())
                .putExtra(ArticleDetailActivity.KEY_IS_ADMIN, true);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        UserTestSupport.waitFor(() -> screen.articleInfo != null);
        screen.findViewById(R.id.btn_admin_unpass).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((EditText) reasons.findViewById(R.id.edt_other_reason)).setText("广告内容");
        // Submitting the typed reason sends the rejection, and the screen finishes once it is
        // accepted.
        reasons.findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(screen::isFinishing);
        assertEquals(3, onServer(article).getArticleStatus());
    }

    /** Sharing an article hands its share link to the platform the reader picks. */
    @Test
    public void shareArticle() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        ArticleDetailActivity screen = open(article);
        screen.shareButton.performClick();
        ShadowAlertDialog panel = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // The platform is picked by its label 微信, not by its position in the list.
        panel.clickOnItem(Arrays.asList(panel.getItems()).indexOf("微信"));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share text sits in the EXTRA_INTENT that the chooser wraps.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Only the ending is compared, so the host part of the link does not matter; the text
        // itself is the failure message.
        assertTrue(text, text.endsWith("/tw/circle/study/share/" + article.getOid()));
    }
}
