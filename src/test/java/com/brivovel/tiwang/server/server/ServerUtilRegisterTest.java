package com.brivovel.tiwang.server.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.UrlConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.update.callback.ResponseCallback;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerUtilRegisterTest {

    @Before
    public void startBackend() throws Exception {
        int port = BackendServer.start(0);
        UrlConfig.localServer = "http://127.0.0.1:" + port;
    }

    @After
    public void stopBackend() {
        UrlConfig.localServer = null;
        BackendServer.stop();
    }

    @Test
    public void registerUserGetsUuidFromBackend() throws Exception {
        UserInfo userInfo = new UserInfo();
        userInfo.setName("小明");
        final AtomicReference<OperateUserInfo> result = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);

        ServerUtil.registerUser(userInfo, new ResponseCallback<OperateUserInfo>() {
            @Override
            public void onSuccess(OperateUserInfo info) {
                result.set(info);
                done.countDown();
            }

            @Override
            public void onFailed(String code, String msg) {
                error.set(code + " " + msg);
                done.countDown();
            }
        });

        // the answer arrives on the main looper: run it while waiting
        long end = System.currentTimeMillis() + 20000;
        while (!done.await(20, TimeUnit.MILLISECONDS)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, error.get());
        assertNotNull(result.get());
        assertTrue(result.get().isOperationRst());
        assertFalse(TextUtils.isEmpty(result.get().getUserInfo().getUuid()));
        assertEquals("小明", result.get().getUserInfo().getName());
    }
}
