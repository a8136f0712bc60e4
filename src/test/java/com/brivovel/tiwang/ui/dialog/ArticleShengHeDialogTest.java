/*
 * Drives the article review dialog as an admin with the test backend. The fail variant, with false
 * as the third argument, needs a ticked or typed reason. It puts the admin's id code in brackets
 * in front of the reason and stores the result as the article's fail reason. The pass variant,
 * with true, needs two submit presses. details reads an article back from the server after each
 * step, and setUp builds a fresh activity to host the dialogs.
 */
package com.brivovel.tiwang.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import backend.CircleApi;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleShengHeDialogTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /**
     * Asks for a single oid and returns the first entry once the answer arrives, so each call
     * reads the current server state.
     */
    private ArticleInfo details(String oid) throws Exception {
        CircleTestSupport.Answer<List<ArticleInfo>> details = new CircleTestSupport.Answer<>();
        ServerUtil.articleDetails(Collections.singletonList(oid), details);
        return details.await().get(0);
    }

    /**
     * The review dialog fails an article with the ticked reasons (signed with the admin's id), and
     * passes it again after a second confirmation.
     */
    @Test
    public void reviewFailsThenPasses() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        UserTestSupport.changeOnServer(u -> u.admin = true, UserInfoHelper::isAdmin2);
        final String[] submitted = new String[1];
        Dialog reject = ArticleShengHeDialog.showDialog(activity, article, false, reason -> submitted[0] = reason);

        reject.findViewById(R.id.btn_submit).performClick();
        // With nothing ticked or typed, the dialog shows only this toast.
        assertEquals("请选择或者输入原因", ShadowToast.getTextOfLatestToast());
        ListView reasons = reject.findViewById(R.id.lv_unpass_reason);
        assertEquals("内容不是学习资料", ((ArticleShengHeDialog.UnPassReason) reasons.getAdapter().getItem(1)).text);
        // Item 1 is the reason whose text was just checked; a null view is enough for the item
        // click.
        reasons.performItemClick(null, 1, 1);
        reject.findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(() -> submitted[0] != null);

        // For example, an id code of 42 gives "[42]；内容不是学习资料", with a full-width semicolon between
        // the two parts.
        String expected = "[" + UserInfoHelper.getIdCode2() + "]；内容不是学习资料";
        assertEquals(expected, submitted[0]);
        assertFalse(reject.isShowing());
        assertEquals(CircleApi.STATUS_FAILED, details(article.getOid()).getArticleStatus());
        assertEquals(expected, details(article.getOid()).getFailReason());

        ArticleShengHeDialog.showDialog(activity, article, true, reason -> { });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The first press is on the pass dialog and opens a confirmation, which is now the latest
        // dialog; this second press confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The pass is sent asynchronously, so the test polls the server until the article's status
        // becomes published.
        UserTestSupport.waitFor(() -> details(article.getOid()).getArticleStatus() == CircleApi.STATUS_PUBLISHED);
    }
}
