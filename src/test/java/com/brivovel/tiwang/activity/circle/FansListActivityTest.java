/*
 * Checks the follow and fans lists against a local backend. setUp starts the backend and registers
 * the current user. The test adds a second user straight into the backend store and follows that
 * user through ServerUtil. firstName then builds FansListActivity for a list type and user id and
 * returns the name in the first row. The current user's follow list must show the other user, and
 * the other user's fans list must show the current user.
 */
package com.brivovel.tiwang.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import app.update.callback.ResponseCallback;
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
public class FansListActivityTest {

    /**
     * The registered current user, whose uuid and name the list checks compare against.
     */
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

    /** After following a user, my follow list shows that user, and that user's fans list shows me. */
    @Test
    public void followShowsInBothLists() throws Exception {
        // The second user is created directly in the backend store, without going through the app.
        User other = BackendServer.store().addUser("device-of-xiaogang");
        other.name = "小刚";
        // The array stays null until a callback runs; onFailed stores false, so the wait ends on
        // failure too.
        final Boolean[] followed = new Boolean[1];
        ServerUtil.postFollowUser(other.uuid, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                followed[0] = ok;
            }

            @Override
            public void onFailed(String code, String msg) {
                followed[0] = false;
            }
        });
        UserTestSupport.waitFor(() -> followed[0] != null);
        assertTrue(followed[0]);

        assertEquals("小刚", firstName(FansListActivity.TYPE_FOLLOW, me.getUuid()));
        assertEquals(me.getName(), firstName(FansListActivity.TYPE_FANS, other.uuid));
    }

    /**
     * Builds the list screen for the given type and user id and waits until its adapter holds at
     * least one row. It then renders row 0 through the adapter and returns the user-name text of
     * that row.
     */
    private String firstName(int type, String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class)
                .putExtra(FansListActivity.ARG_AUTHOR_TYPE, type)
                .putExtra(FansListActivity.ARG_USER_ID, userId);
        FansListActivity screen = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_author_list);
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Passing null as the recycled view makes the adapter build row 0 fresh, even if the list
        // has not laid it out.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_name);
        return name.getText().toString();
    }
}
