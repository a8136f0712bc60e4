package com.brivovel.tiwang.wxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXLoginManagerTest {

    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        me = UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        UserTestSupport.stopBackend();
    }

    /**
     * Without the WeChat app the sign-in stops with "not installed"; the code WeChat hands back is
     * exchanged for an open id, whose profile is read and which is bound to the account.
     */
    @Test
    public void wxCodeBindsOpenId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoginFailModel[] fail = new LoginFailModel[1];
        WXLoginManager manager = WXLoginManager.getInstance();
        manager.loginOrStartAuth(activity, new LoginCallback() {
            @Override
            public void onLoginFailed(LoginFailModel loginFailModel) {
                fail[0] = loginFailModel;
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
            }

            @Override
            public void onWxUserLoaded(WXUserModel wxUserModel) {
            }
        });
        UserTestSupport.waitFor(() -> fail[0] != null);
        assertEquals(LoginFailType.WXNotInstalled, fail[0].failType);

        manager.requestLogin("code-from-wechat");
        UserTestSupport.waitFor(() -> BackendServer.store().user(me.getUuid()).weiXinOpenID != null);
        String openId = BackendServer.store().user(me.getUuid()).weiXinOpenID;
        assertTrue(openId.startsWith("wx_"));
        assertNotNull(manager.getWxUserModel());
        assertEquals(openId, manager.getWxUserModel().getOpenid());
        UserTestSupport.waitFor(() -> openId.equals(SharedPrefUtil.getSharedValue(activity, "key_wxlogin_openid", String.class, "")));
    }
}
