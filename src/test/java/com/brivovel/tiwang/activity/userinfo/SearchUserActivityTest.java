/*
 * Covers searching users by their number id on the search screen. Each test adds another user to
 * the backend's store and types its idCode with the input focused. It then taps search and waits
 * for the list adapter to fill. The second test follows with a search that finds nobody, and
 * checks that the old row remains and still opens the first user's centre.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
public class SearchUserActivityTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /** Searching another user's number id lists that user. */
    @Test
    public void searchByIdFindsUser() throws Exception {
        // Added besides the registered user, so the search has a different account to find.
        User other = BackendServer.store().addUser("device-of-xiaohong");
        other.name = "小红";

        SearchUserActivity screen = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.edit_search_input);
        // the typed-in field holds the focus (Robolectric keeps the activity's focus in its shadow)
        shadowOf(screen).setCurrentFocus(input);
        // The idCode given by the store is typed, so exactly one user should match.
        input.setText(other.idCode);
        screen.findViewById(R.id.button_do_search).performClick();

        ListView list = screen.findViewById(R.id.lv_user_list);
        // Results arrive later; one row means exactly the added user was found.
        UserTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter, without waiting for the ListView to lay
        // it out.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_name);
        assertEquals("小红", name.getText().toString());
    }

    /** A search that finds no one leaves the earlier rows up, and tapping one still opens that user. */
    @Test
    public void aRowLeftFromAnEarlierSearchOpensItsUser() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaohong");
        SearchUserActivity screen = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.edit_search_input);
        shadowOf(screen).setCurrentFocus(input);
        input.setText(other.idCode);
        screen.findViewById(R.id.button_do_search).performClick();
        ListView list = screen.findViewById(R.id.lv_user_list);
        UserTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        // An id with no matching user; the wait below confirms the result is empty.
        input.setText("99999999");
        screen.findViewById(R.id.button_do_search).performClick();
        // authors is the screen's result list; the null check guards the read while waiting.
        UserTestSupport.waitFor(() -> screen.authors != null && screen.authors.isEmpty());
        // The adapter still gives a row for position 0 although authors is now empty.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent next = shadowOf(screen).getNextStartedActivity();
        // The user centre opens with the first search's user uuid.
        assertEquals(other.uuid, next.getStringExtra(AuthorCenterActivity.EXTRA_SEARCH_USER_ID));
    }
}
