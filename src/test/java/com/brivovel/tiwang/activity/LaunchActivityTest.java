/*
 * Walks the launch screen's privacy-consent flow. A first start shows the policy dialog. Agreeing
 * records consent, and in this unsigned test build the start then stops at the tamper dialog with
 * no screen started. Refusing opens a second dialog. Refusing there too starts
 * HomeActivityNoPrivacy and finishes the launch screen. Choosing to look again in the second
 * dialog closes it and leaves the policy dialog open for consent. When a time is already stored
 * under the earlier-prompt key, the launch screen goes straight to the no-consent home.
 */
package com.brivovel.tiwang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.user.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void firstStartAsksForConsentAndAgreeingEndsAtTheTamperCheck() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(ShellTestSupport.texts(privacy).contains("《隐私政策》"));

        privacy.findViewById(R.id.tv_agree).performClick();
        // The agree click's follow-up work is posted to the main looper, so it is run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyUtil.isAgreePrivacy());
        assertFalse(privacy.isShowing());
        // This build is not signed with the app's certificate: the start stops at the tamper dialog
        Dialog tamper = ShadowDialog.getLatestDialog();
        // A different dialog must now be latest, which shows that the tamper dialog replaced the
        // consent dialog.
        assertNotSame(privacy, tamper);
        assertTrue(ShellTestSupport.texts(tamper).contains("检测到APP有被篡改打包风险"));
        // No screen is started while the tamper dialog blocks the start.
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void refusingTwiceOpensTheHomeWithoutConsent() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The first refusal does not end the flow; it opens a second dialog that explains the
        // consequence.
        privacy.findViewById(R.id.tv_disagree).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertTrue(ShellTestSupport.texts(refuse).contains("若您不同意隐私政策"));

        refuse.findViewById(R.id.tv_disagree).performClick();

        assertFalse(PrivacyUtil.isAgreePrivacy());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivityNoPrivacy.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void refusingOnceAndLookingAgainKeepsThePolicyOpenForConsent() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_disagree).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();

        // Agreeing to look again closes only the second dialog; no consent is recorded yet.
        refuse.findViewById(R.id.tv_agree).performClick();

        assertFalse(refuse.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(PrivacyUtil.isAgreePrivacy());
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        privacy.findViewById(R.id.tv_agree).performClick();
        assertTrue(PrivacyUtil.isAgreePrivacy());
    }

    @Test
    public void laterStartWithoutConsentGoesStraightToTheHomeWithoutConsent() {
        // A stored time under this key marks an earlier consent prompt, so this start skips the
        // dialog.
        SharedPrefUtil.saveSharedValue("key_preshow_privacydia_time", System.currentTimeMillis());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivityNoPrivacy.class.getName(), next.getComponent().getClassName());
    }
}
