/*
 * Checks the home shell shown without privacy consent. It has a single tab holding
 * MineNoPrivacyFragment. On that page, the background-music row toggles the setting and its label.
 * The re-show row opens the consent dialog again. Agreeing in that dialog records consent, starts
 * LaunchActivity so the full start runs again, and finishes this home.
 */
package com.brivovel.tiwang.activity;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.fragment.MineNoPrivacyFragment;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;

import app.music.player.BgMusicUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityNoPrivacyTest {

    @Test
    public void onlyTheLocalSettingsTabAndTheConsentCanBeAskedAgain() throws Exception {
        HomeActivityNoPrivacy home = Robolectric.buildActivity(HomeActivityNoPrivacy.class).setup().get();
        // The fragment's view is created asynchronously, so the test waits for it before reading
        // it.
        UserTestSupport.waitFor(() -> home.mineFragment.getView() != null);
        assertEquals(1, home.tabFragments.size());
        assertTrue(home.mineFragment instanceof MineNoPrivacyFragment);
        View page = home.mineFragment.getView();
        assertTrue(ShellTestSupport.texts(page).contains("因未同意隐私协议"));

        // The current music setting is read first, so the toggle check holds whichever state the
        // setting starts in.
        boolean musicOn = BgMusicUtil.isBgMusicEnabled(home);
        page.findViewById(R.id.rl_setitem_bgmusic).performClick();
        assertEquals(!musicOn, BgMusicUtil.isBgMusicEnabled(home));
        // The label follows the new state: "已开启" when music is now on, "已关闭" when it is off.
        assertEquals(!musicOn ? "已开启" : "已关闭", ((TextView) page.findViewById(R.id.tv_state_bgmusic)).getText().toString());

        // This row brings back the same consent dialog that the launch screen shows.
        page.findViewById(R.id.rl_reshow_privacy).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(ShellTestSupport.texts(privacy).contains("《用户协议》"));

        // agreeing now runs the full start again from the launch screen
        privacy.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrivacyUtil.isAgreePrivacy());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
