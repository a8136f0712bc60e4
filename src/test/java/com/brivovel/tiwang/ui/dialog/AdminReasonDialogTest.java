/*
 * Publishes a study article, makes the registered user an admin on the server, and then drives the
 * reject-reason dialog. An empty submit only shows a toast. A filled submit sends the trimmed
 * reason to the backend and to the listener, then closes the dialog. The article's details are
 * then fetched again to confirm the stored status and fail reason.
 */
package com.brivovel.tiwang.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminReasonDialogTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** An admin turns down a published study article; the reason reaches the backend and the caller. */
    @Test
    public void adminRejectsArticleWithReason() throws Exception {
        ArticleInfo article = CircleTestSupport.publishStudyArticle("chuzhong", "勾股定理", "a²+b²=c²");
        // The server's user gets the admin flag, and UserInfoHelper::isAdmin2 is passed as the
        // check for that change.
        UserTestSupport.changeOnServer(u -> u.admin = true, UserInfoHelper::isAdmin2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] entered = new String[1];
        Dialog dialog = AdminReasonDialog.showArticleDialog(activity, article, AdminReasonDialog.TYPE_STUDY_ARTICLE, reason -> entered[0] = reason);

        dialog.findViewById(R.id.btn_submit).performClick();
        // With an empty field, the dialog shows this toast and sends nothing.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(" 内容不是学习资料 ");
        dialog.findViewById(R.id.btn_submit).performClick();
        // The listener runs only after the server call, so the test waits for it.
        UserTestSupport.waitFor(() -> entered[0] != null);

        // The spaces around the typed reason are removed.
        assertEquals("内容不是学习资料", entered[0]);
        assertFalse(dialog.isShowing());
        CircleTestSupport.Answer<List<ArticleInfo>> details = new CircleTestSupport.Answer<>();
        ServerUtil.articleDetails(Collections.singletonList(article.getOid()), details);
        // Only one oid was requested, so the first entry of the awaited answer is that article.
        ArticleInfo after = details.await().get(0);
        assertEquals(CircleApi.STATUS_FAILED, after.getArticleStatus());
        assertEquals("内容不是学习资料", after.getFailReason());
    }
}
