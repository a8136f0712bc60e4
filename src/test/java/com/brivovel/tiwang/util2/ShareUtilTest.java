/*
 * Checks the share path from end to end. A registered user on a test backend opens GoldActivity,
 * waits for the share row, picks the WeChat item in the share dialog and expects the user's gold
 * to grow by exactly the award held in the backend's task store. Setup writes the install channel
 * into the app's package meta-data and clears the channel ChannelManager has cached. It clears
 * that again in tearDown, so neither this test nor a later one reads a channel left from another
 * test.
 */
package com.brivovel.tiwang.util2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.activity.userinfo.GoldActivity;
import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.user.UserInfoHelper;

import app.prefs.ChannelManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.GoldApi;

/**
 * Sharing the app from the gold screen to WeChat friends credits the share award the backend
 * grants (common/appShare/v2).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        UserTestSupport.registerUser();
        // the gold screen offers sharing on the Huawei channel: this install is one
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package info may have no meta-data bundle yet; one is created so that putString
        // below has somewhere to write.
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "huawei");
        // the channel an earlier test read is kept by the app: read it again
        UserTestSupport.resetSingleton(ChannelManager.class, "channel");
    }

    @After
    public void tearDown() throws Exception {
        UserTestSupport.resetSingleton(ChannelManager.class, "channel");
        ShellTestSupport.stopBackend();
    }

    @Test
    public void shareToWeChatFriendsCreditsGold() throws Exception {
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().get();
        View shareRow = gold.findViewById(R.id.rl_mm_share);
        // The row may turn visible only after setup has returned, so the test polls for it instead
        // of asserting right away.
        UserTestSupport.waitFor(() -> shareRow.getVisibility() == View.VISIBLE);
        // Gold and award are read before the click so that the final check is an exact sum, not
        // just a change.
        int before = UserInfoHelper.getUserInfo().getGold();
        int award = BackendServer.store().area(GoldApi.Tasks.class).shareAward;

        shareRow.performClick();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shadowPanel = shadowOf(panel);
        // The WeChat item is found by its label, so the test does not depend on the order of the
        // dialog's items.
        int weixin = Arrays.asList(shadowPanel.getItems()).indexOf("微信");
        shadowPanel.clickOnItem(weixin);

        // Waits for any change first and then checks the exact amount, so a partial or doubled
        // credit still fails.
        UserTestSupport.waitFor(() -> UserInfoHelper.getUserInfo().getGold() != before);
        assertEquals(before + award, UserInfoHelper.getUserInfo().getGold());
    }
}
