/*
 * Checks that an edited profile reaches the server when UserInfoService is destroyed. Setup
 * registers a fresh user with the fresh backend. The test then saves a new name and sets the
 * shared data-changed flag. Destroying the service must upload the change and clear the flag.
 */
package com.brivovel.tiwang.control.service;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import static org.junit.Assert.assertFalse;

import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

/**
 * The user-data sync the home screen starts: a change made on the device reaches the server at
 * the latest when the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoServiceTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.startBackend();
        // Single-slot holder for the lambda's result; it stays null until the registration
        // callback runs.
        final Boolean[] registered = new Boolean[1];
        // a fresh backend per test: the user the app still holds from an earlier test is unknown to it
        UserInfoHelper.registerNewUser((isSucceed, errorCode) -> registered[0] = isSucceed);
        UserTestSupport.waitFor(() -> registered[0] != null);
    }

    @After
    public void tearDown() {
        ShellTestSupport.stopBackend();
    }

    @Test
    public void changedUserInfoIsUploadedWhenTheServiceStops() throws Exception {
        // The service is only created, never started; the upload is expected from destroy alone.
        ServiceController<UserInfoService> service = Robolectric.buildService(UserInfoService.class).create();
        UserInfo user = UserInfoHelper.getUserInfo();
        user.setName("同步测试");
        UserInfoHelper.saveUserInfo(user, true);
        // The flag is static on the service, so it is set before destroy and read again after it.
        UserInfoService.setDataChanged(true);

        service.destroy();
        final String uuid = user.getUuid();
        UserTestSupport.waitFor(() -> "同步测试".equals(BackendServer.store().users.get(uuid).name));
        // A cleared flag shows that the upload finished and that nothing is left pending.
        assertFalse(UserInfoService.isDataChanged());
    }
}
