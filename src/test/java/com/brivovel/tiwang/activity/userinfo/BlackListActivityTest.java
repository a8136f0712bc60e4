/*
 * Robolectric test of the blacklist screen, using only the local BlackUserDao store and no
 * backend. It saves one blocked user, opens the screen, and taps that row's delete icon. It
 * expects the list to be empty, the no-data view to be shown and the user to be gone from the
 * store.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.dao.BlackUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    /** A blocked user is listed, and removing it empties the list and the local store. */
    @Test
    public void removeFromBlacklist() {
        // The same DAO instance is used to seed the entry and to check it after the screen deletes
        // it.
        BlackUserDao dao = BlackUserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveOrUpdate("u-black-1", "捣乱的人", "", "");

        // The list is read from the local store when the screen is built, so no waiting is needed
        // before counting.
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // A row is built straight from the adapter, so its delete icon can be clicked without
        // laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_delete).performClick();

        // Deleting updates the adapter right away and also shows the empty-state view.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_nodata).getVisibility());
        assertFalse(dao.isBlackUser("u-black-1"));
    }
}
