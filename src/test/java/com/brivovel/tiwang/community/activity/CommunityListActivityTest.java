/*
 * Robolectric tests of the community list, opened with a plain intent as the home entry opens it.
 * setUp gives the registered user 500 gold on both the backend and the local copy. One test
 * creates a community through CmuCreateActivity and hands its result back to the list by hand. The
 * other searches for another user's password-protected community and joins it, checking the
 * server's refusal of a wrong password and the join list afterwards.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.activity.WorldChatActivity;
import com.brivovel.tiwang.community.model.CommunityListInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My communities, opened as the home page's community entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityListActivityTest {

    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        CmuTestSupport.startBackend();
        me = CmuTestSupport.registerUser(20);
        // Gold is set on the server and in the local user, so both agree before creating a
        // community spends some.
        BackendServer.store().user(me.getUuid()).gold = 500;
        me.setGold(500);
    }

    @After
    public void tearDown() {
        CmuTestSupport.stopBackend();
    }

    private static CommunityListActivity openList() {
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), CommunityListActivity.class);
        return Robolectric.buildActivity(CommunityListActivity.class, entry).setup().get();
    }

    /** A community created from the list shows in it; the world chat entry opens the world chat. */
    @Test
    public void createdCommunityShowsInMyList() throws Exception {
        CommunityListActivity list = openList();
        TextView title = list.findViewById(R.id.tv_title_mycreate);
        // The "(0)" count shows the list has loaded before the create row is clicked.
        CmuTestSupport.waitFor(() -> title.getText().toString().contains("(0)"));
        list.findViewById(R.id.rl_crate_community).performClick();
        ShadowActivity.IntentForResult toCreate = shadowOf(list).getNextStartedActivityForResult();
        // Robolectric does not launch the started activity, so the create screen is built from the
        // captured intent.
        CmuCreateActivity create = Robolectric.buildActivity(CmuCreateActivity.class, toCreate.intent).setup().get();
        ((EditText) create.findViewById(R.id.edt_cmu_name)).setText("数学角");
        ((EditText) create.findViewById(R.id.edt_cmu_desc)).setText("一起做题");
        create.findViewById(R.id.tv_publish).performClick();
        CmuTestSupport.waitFor(create::isFinishing);
        // The creator's result code and intent are delivered to the list, which then has to show
        // the new community.
        shadowOf(list).receiveResult(toCreate.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        CmuTestSupport.waitFor(() -> title.getText().toString().contains("(1)"));
        ListView mine = list.findViewById(R.id.list_view_mycreate);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("我加入的社区(0)：", ((TextView) list.findViewById(R.id.tv_title_join)).getText().toString());
        // Gold falls from 500 to 300, so creating the community cost 200.
        assertEquals(300, BackendServer.store().user(me.getUuid()).gold);

        list.findViewById(R.id.rl_btn_quanfu).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WorldChatActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Another user's password community is found by its id and joined with its password only. */
    @Test
    public void searchAndJoinWithPassword() throws Exception {
        backend.User owner = CmuTestSupport.otherUser("老王");
        // The community is created on the backend as the other user with the password abc123.
        CircleTestSupport.postAs("tw/community/operate/create", "userId", owner.uuid, "name", "英语角",
                "introduce", "口语", "password", "abc123", "status", "2");
        CommunityListActivity list = openList();
        list.findViewById(R.id.rl_btn_joincmu).performClick();
        CmuSearchActivity search = Robolectric.buildActivity(CmuSearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edit_search_input)).setText(CmuTestSupport.ID);
        search.findViewById(R.id.button_do_search).performClick();
        ListView result = search.findViewById(R.id.list_view);
        // Searching for CmuTestSupport.ID must return exactly one hit, and the list adapter
        // appears only after the search answers.
        CmuTestSupport.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() == 1);
        // The row is built from the adapter so that its labels and join button can be read and
        // clicked.
        View row = result.getAdapter().getView(0, null, result);
        assertEquals("英语角", ((TextView) row.findViewById(R.id.tv_cmuname)).getText().toString());
        // a searcher is not handed the join password; the server checks it on join
        assertEquals("", search.searchResult.get(0).getPassword());

        row.findViewById(R.id.tv_join_cmu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.edt_password);
        // A wrong password is tried first, and the toast carries the server's error code and
        // message.
        password.setText("abc999");
        dialog.findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(() -> "加入失败，错误码：18012 密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("abc123");
        dialog.findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CmuDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // The server's own list of my communities must show the community as joined, with the user
        // not its creator.
        CommunityListInfo after = CmuTestSupport.call(ServerUtil::reqMyCmuListInfo);
        assertEquals("英语角", after.getJoinList().get(0).getName());
        assertFalse(after.getJoinList().get(0).isCreater());
    }
}
