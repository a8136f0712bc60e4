/*
 * Checks the state Robolectric leaves after creating the manifest's MyApplication. The static app
 * context is set, the debug check flag is on, and neither debuggable nor traced is reported.
 * Channel checks stay off until setPrivacyAgreed(true) turns them on and records the agreement.
 */
package com.brivovel.tiwang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;

import app.prefs.ChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void processStartSetsUpTheAppWithTheGuardRunningAndNoConsentYet() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getAppContext());
        assertTrue(MyApplication.checkDebug);
        assertFalse(app.isDebuggable());
        assertFalse(app.isBeingTraced());
        // This must be asserted before setPrivacyAgreed, which flips the same singleton flag.
        assertFalse(ChannelManager.getInstance().checked);

        PrivacyUtil.setPrivacyAgreed(true);
        assertTrue(ChannelManager.getInstance().checked);
        assertTrue(PrivacyUtil.isAgreePrivacy());
    }
}
