/*
 * Checks that a close-friend relation shows in this device's own user centre, and that releasing
 * it costs gold and ends it on the server. The relation is set up by posting to the backend as the
 * other user. The centre is then opened on this user's own id, and its close-friend row leads to
 * the relation list. The list's delete button is paid for through the gold dialog. The outcome is
 * checked locally by the emptied adapter and gold balance, and on the server by reading the
 * relation lists again.
 */
package com.brivovel.tiwang.control.relation;

import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.control.relation.activity.GuanXiUserListActivity;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.User;

/** My relations, listed from my user centre, and releasing one for gold. */
@RunWith(RobolectricTestRunner.class)
public class GuanXiUserListActivityTest {

    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(10);
        // 1500 gold, so 500 remains after the 1000 the release costs.
        BackendServer.store().user(me.getUuid()).gold = 1500;
        me.setGold(1500);
        // Saved so the gold set here is what the app holds when screens read it.
        UserInfoHelper.saveUserInfo(me, false);
    }

    @After
    public void tearDown() {
        ChatTestSupport.stopBackend();
    }

    /** A close friend shows in my centre's relation view; releasing him costs 1000 gold and ends it on the server. */
    @Test
    public void releaseCloseFriend() throws Exception {
        User other = ChatTestSupport.addUser("老同桌", 8);
        // he agreed to be my close friend
        CircleTestSupport.postAs("tw/relationship/establish", "userId", other.uuid, "relationshipUserId", me.getUuid(), "type", "zhiyou");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthorCenterActivity.class)
                .putExtra(AuthorCenterActivity.EXTRA_SEARCH_USER_ID, me.getUuid());
        AuthorCenterActivity centre = Robolectric.buildActivity(AuthorCenterActivity.class, open).setup().get();
        // The row is only waited for, not assumed visible, because it shows once the centre has
        // loaded the relations.
        CmuTestSupport.waitFor(() -> centre.findViewById(R.id.rl_zhiyou).getVisibility() == View.VISIBLE);
        centre.findViewById(R.id.rl_zhiyou).performClick();
        Intent next = shadowOf(centre).getNextStartedActivityForResult().intent;
        GuanXiUserListActivity screen = Robolectric.buildActivity(GuanXiUserListActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // The list has no child views until its items are populated; without this, getChildAt(0)
        // has nothing to return.
        shadowOf(list).populateItems();

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        TipDialogs.TipDialog pay = (TipDialogs.TipDialog) ShadowDialog.getLatestDialog();
        // The release is paid with gold through the tip dialog.
        pay.goldButton.performClick();
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        // 1500 - 1000 = 500 left.
        assertEquals(500, UserInfoHelper.getGold2());
        GuanXiInfos[] infos = new GuanXiInfos[1];
        // Queried directly rather than through CmuTestSupport.call; a failure throws inside the
        // callback.
        ServerUtil.rlaShipInfos(me.getUuid(), new ResponseCallback<GuanXiInfos>() {
            @Override
            public void onSuccess(GuanXiInfos result) {
                infos[0] = result;
            }

            @Override
            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        CmuTestSupport.waitFor(() -> infos[0] != null);
        assertTrue(infos[0].getZhiyouList().isEmpty());
    }
}
