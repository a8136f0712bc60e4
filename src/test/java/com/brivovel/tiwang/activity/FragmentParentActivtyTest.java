/*
 * Checks that FragmentParentActivty, started with the more-game type extra, places a
 * MoreGameFragment into its fragment container.
 */
package com.brivovel.tiwang.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.fragment.MoreGameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentParentActivtyTest {

    @Test
    public void hostsTheRequestedTabPageFullScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentParentActivty.class);
        intent.putExtra(FragmentParentActivty.KEY_TYPE, FragmentParentActivty.TYPE_MORE_GAME);
        FragmentParentActivty activity = Robolectric.buildActivity(FragmentParentActivty.class, intent).setup().get();
        // Running pending transactions makes the committed fragment findable right away, before
        // the lookup below.
        activity.getFragmentManager().executePendingTransactions();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.rl_fragment_container) instanceof MoreGameFragment);
    }
}
