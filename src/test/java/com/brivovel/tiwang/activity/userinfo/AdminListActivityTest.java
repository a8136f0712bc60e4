/*
 * Robolectric test of the admin list screen against a local backend that is started and stopped
 * around the test. It adds one user marked as admin and one who is not, waits for the list to
 * fill, and expects exactly one row, named after the admin.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.tiwang.R;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminListActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** The admin list shows the users the backend marks as admins, and only them. */
    @Test
    public void listsAdmins() throws Exception {
        // Backend users are changed in place, so the name and admin flag set here are what the
        // screen will load.
        User admin = BackendServer.store().addUser("device-of-admin");
        admin.name = "管理员甲";
        admin.admin = true;
        // A named user who is not an admin, so the exact count below also checks that non-admins
        // are left out.
        BackendServer.store().addUser("device-of-someone").name = "路人";

        AdminListActivity screen = Robolectric.buildActivity(AdminListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_admin_list);
        // The list is filled asynchronously, so the test waits for an adapter with at least one
        // row before asserting the exact count.
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // One row means both the registered test user and the ordinary user are missing from the
        // list.
        assertEquals(1, list.getAdapter().getCount());
        // With a null convertView, getView builds a fresh row, so its name text can be read
        // without laying out the ListView.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_name);
        assertEquals("管理员甲", name.getText().toString());
    }
}
