package com.brivovel.tiwang.qqlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQLoginManagerTest {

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

    /** QQ sign-in hands back an open id, and the app binds it to the signed-in account. */
    @Test
    public void qqSignInBindsOpenId() throws Exception {
        UserTestSupport.installApp("com.tencent.mobileqq");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] openId = new String[1];
        final UserInfo[] bound = new UserInfo[1];
        final LoginFailModel[] fail = new LoginFailModel[1];
        QQLoginManager.getInstance().login(activity, new QQLoginManager.IQQLoginCallback() {
            @Override
            public void onUserInfo(UserInfo userInfo) {
                bound[0] = userInfo;
            }

            @Override
            public void onLoginFail(LoginFailModel loginFailModel) {
                fail[0] = loginFailModel;
            }

            @Override
            public void onOpenId(String id) {
                openId[0] = id;
            }
        });
        UserTestSupport.waitFor(() -> bound[0] != null || fail[0] != null);

        assertNull(fail[0]);
        assertNotNull(openId[0]);
        assertEquals(me.getUuid(), bound[0].getUuid());
        assertEquals(openId[0], bound[0].getQqOpenID());
        assertEquals(openId[0], BackendServer.store().user(me.getUuid()).qqOpenID);
    }
}
