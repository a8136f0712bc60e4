package com.brivovel.tiwang.xieyin.stamina;

import static org.junit.Assert.assertEquals;


import backend.NtpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stamina comes back one point a minute by network time: the NTP stand-in on this machine answers
 * for the app's NTP hosts (the JVM hosts file points them at 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class TiLiManagerTest {

    @After
    public void tearDown() {
        TiLiManager.isAddingTiLi = false;
        NtpServer.stop();
    }

    @Test
    public void twoAndAHalfMinutesGiveTwoPoints() throws Exception {
        NtpServer.start(NtpServer.NTP_PORT);
        TiLiManager.updateTiLiNum(5);
        TiLiManager.setBeginAddTime(System.currentTimeMillis() - 150_000L);

        TiLiManager.checkAddTiLi();
        long deadline = System.currentTimeMillis() + 15_000L;
        while (TiLiManager.getTiLiNum() == 5 && System.currentTimeMillis() < deadline) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(100);
        }

        assertEquals(7, TiLiManager.getTiLiNum());
        assertEquals(0, TiLiManager.secondsToNextTiLi);
    }
}
