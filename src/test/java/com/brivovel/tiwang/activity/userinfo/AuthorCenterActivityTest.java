package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.model.userinfo.UserInfo;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class AuthorCenterActivityTest {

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

    private AuthorCenterActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorCenterActivity.class)
                .putExtra(AuthorCenterActivity.EXTRA_SEARCH_USER_ID, userId);
        return Robolectric.buildActivity(AuthorCenterActivity.class, intent).setup().get();
    }

    /** Another user's centre shows that user and follows them; my own centre has no follow button. */
    @Test
    public void otherUserCentreFollows() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        other.name = "小丽";

        AuthorCenterActivity screen = open(other.uuid);
        TextView name = screen.findViewById(R.id.tv_user_name);
        UserTestSupport.waitFor(() -> name.getText().toString().contains("小丽"));
        Button follow = screen.findViewById(R.id.btn_follow);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        UserTestSupport.waitFor(() -> "取消关注".contentEquals(follow.getText()));
        AuthorCenterActivity again = open(other.uuid);
        TextView fans = again.findViewById(R.id.tv_state_fans);
        UserTestSupport.waitFor(() -> "1".contentEquals(fans.getText()));
        assertEquals("取消关注", ((Button) again.findViewById(R.id.btn_follow)).getText().toString());

        AuthorCenterActivity mine = open(me.getUuid());
        UserTestSupport.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_user_name)).getText().length() > 0);
        assertEquals(View.GONE, mine.findViewById(R.id.btn_follow).getVisibility());
    }
}
