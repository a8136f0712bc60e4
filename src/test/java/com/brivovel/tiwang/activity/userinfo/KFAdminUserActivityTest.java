/*
 * Checks the hidden path from a user centre to the customer-service edit screen, and the gold that
 * screen adds. A second user is put straight into the backend's store. The user centre is opened
 * on that user twice. The first time, as an ordinary account, seven title taps start nothing. The
 * second time comes after the signed-in account's idCode is changed on the server until
 * UserInfoHelper.isSpecialUser holds. The intent then started builds KFAdminUserActivity, whose
 * gold change is checked on the backend's User object.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.UserInfoHelper;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KFAdminUserActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /**
     * The customer-service account opens the edit screen by tapping a user centre's title seven
     * times; the screen shows that user and adds the typed gold on the backend.
     */
    @Test
    public void customerServiceAddsGold() throws Exception {
        // Gold starts at 40, so adding 100 must give a known 140.
        User other = BackendServer.store().addUser("device-of-xiaohong");
        other.name = "小红";
        other.gold = 40;
        Intent centre = new Intent(RuntimeEnvironment.getApplication(), AuthorCenterActivity.class)
                .putExtra(AuthorCenterActivity.EXTRA_SEARCH_USER_ID, other.uuid);

        AuthorCenterActivity plain = Robolectric.buildActivity(AuthorCenterActivity.class, centre).setup().get();
        // The title taps are counted only after the user centre has loaded the searched user.
        UserTestSupport.waitFor(() -> plain.userInfo != null);
        for (int i = 0; i < 7; i++) {
            plain.findViewById(R.id.tv_title).performClick();
        }
        // Null means no activity was started: for an ordinary account the seven taps do nothing.
        assertNull(shadowOf(plain).getNextStartedActivity());

        // The edit is made on the backend, and the second argument is the client-side state the
        // call waits for: here, that the user counts as special.
        UserTestSupport.changeOnServer(u -> u.idCode = "010060", UserInfoHelper::isSpecialUser);
        // A fresh activity is built so that it works from the updated user info.
        AuthorCenterActivity screen = Robolectric.buildActivity(AuthorCenterActivity.class, centre).setup().get();
        UserTestSupport.waitFor(() -> screen.userInfo != null);
        for (int i = 0; i < 7; i++) {
            screen.findViewById(R.id.tv_title).performClick();
        }
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(KFAdminUserActivity.class.getName(), edit.getComponent().getClassName());

        KFAdminUserActivity kf = Robolectric.buildActivity(KFAdminUserActivity.class, edit).setup().get();
        TextView userMsg = kf.findViewById(R.id.tv_user_msg);
        // Waits for the loaded user's name and current gold of 40 before editing.
        UserTestSupport.waitFor(() -> userMsg.getText().toString().contains("名称：小红；金币：40"));
        ((EditText) kf.findViewById(R.id.edit_gold)).setText("100");
        kf.findViewById(R.id.btn_submit_gold).performClick();

        UserTestSupport.waitFor(() -> userMsg.getText().toString().contains("金币：140"));
        // other is the store's record itself, so the backend's write shows on it without another
        // lookup: 40 plus 100 is 140.
        assertEquals(140, other.gold);
    }
}
