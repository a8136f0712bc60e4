package com.brivovel.tiwang.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.activity.WorldChatActivity;
import com.brivovel.tiwang.community.model.CommunityInfo;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class CommunityListActivityTest {

    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        CmuTestSupport.startBackend();
        me = CmuTestSupport.registerUser(20);
        BackendServer.store().user(me.getUuid()).gold = 500;
        me.setGold(500);
    }

    @After
    public void tearDown() {
        CmuTestSupport.stopBackend();
    }

    /** Create a community, then my list shows it; the world chat entry opens the world chat. */
    @Test
    public void createdCommunityShowsInMyList() throws Exception {
        CmuCreateActivity create = Robolectric.buildActivity(CmuCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.edt_cmu_name)).setText("数学角");
        ((EditText) create.findViewById(R.id.edt_cmu_desc)).setText("一起做题");
        create.findViewById(R.id.tv_publish).performClick();
        CmuTestSupport.waitFor(create::isFinishing);
        assertEquals(9996, shadowOf(create).getResultCode());

        CommunityListActivity list = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        TextView title = list.findViewById(R.id.tv_title_mycreate);
        CmuTestSupport.waitFor(() -> title.getText().toString().contains("(1)"));
        ListView mine = list.findViewById(R.id.list_view_mycreate);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("我加入的社区(0)：", ((TextView) list.findViewById(R.id.tv_title_join)).getText().toString());

        list.findViewById(R.id.rl_btn_quanfu).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WorldChatActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Another user's password community is found by its id and joined with its password. */
    @Test
    public void searchAndJoinWithPassword() throws Exception {
        backend.User owner = CmuTestSupport.otherUser("老王");
        CmuTestSupport.post("tw/community/operate/create", "userId", owner.uuid, "name", "英语角",
                "introduce", "口语", "password", "abc123", "status", "2");
        CommunityListInfo before = CmuTestSupport.call(ServerUtil::reqMyCmuListInfo);
        assertEquals(0, before.getJoinList().size());

        CmuSearchActivity search = Robolectric.buildActivity(CmuSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_search_input)).setText("10001");
        search.findViewById(R.id.button_do_search).performClick();
        ListView result = search.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() == 1);
        android.view.View row = result.getAdapter().getView(0, null, result);
        assertEquals("英语角", ((TextView) row.findViewById(R.id.tv_cmuname)).getText().toString());

        row.findViewById(R.id.tv_join_cmu).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_password)).setText("abc123");
        dialog.findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(() -> CmuTestSupport.call(ServerUtil::reqMyCmuListInfo).getJoinList().size() == 1);
        CommunityListInfo after = CmuTestSupport.call(ServerUtil::reqMyCmuListInfo);
        assertEquals("英语角", after.getJoinList().get(0).getName());
        assertTrue(!after.getJoinList().get(0).isCreater());
    }

    /** A member leaves a community from its settings; it is gone from his joined list. */
    @Test
    public void memberLeavesCommunity() throws Exception {
        backend.User owner = CmuTestSupport.otherUser("老王");
        CmuTestSupport.post("tw/community/operate/create", "userId", owner.uuid, "name", "围棋社",
                "introduce", "", "password", "", "status", "1");
        CmuTestSupport.post("tw/community/operate/join", "userId", me.getUuid(), "communityId", "10001", "password", "");
        CommunityInfo community = CmuTestSupport.call(cb -> ServerUtil.reqCmuDetailInfo("10001", cb));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmuMessageActivity.class).putExtra("key_community", community);
        CmuMessageActivity settings = Robolectric.buildActivity(CmuMessageActivity.class, intent).setup().get();
        settings.findViewById(R.id.btn_exist_community).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(settings::isFinishing);
        assertEquals(0, CmuTestSupport.call(ServerUtil::reqMyCmuListInfo).getJoinList().size());
    }
}
