/*
 * Replays the WeChat sign-in round trip on a test phone without WeChat. The test starts the auth
 * request through WXLoginManager and waits for it to fail. It then builds an OK SendAuth response
 * carrying the manager's state, sends it through the SDK's message channel as if from WeChat's
 * package, and builds the activity that the channel started. It expects WXEntryActivity to finish
 * at once and the backend to record an openid for the registered user. It also expects
 * WXLoginManager to hold that openid and shared preferences to save it.
 */
package com.brivovel.tiwang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.wxlogin.LoginCallback;
import com.brivovel.tiwang.wxlogin.WXLoginManager;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.WXUserModel;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * The registered user whose backend record is expected to receive the openid.
     */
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

    /** WeChat's OK answer to the auth request reaches WXEntryActivity, which signs in with its code. */
    @Test
    public void okAuthAnswerBindsOpenId() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // The login is only expected to fail here; the array lets the anonymous callback record
        // the failure model, and the other two callbacks are left empty.
        final LoginFailModel[] fail = new LoginFailModel[1];
        WXLoginManager.getInstance().loginOrStartAuth(settings, new LoginCallback() {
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
        // no signed WeChat on the test phone: the request itself ends at "not installed"
        UserTestSupport.waitFor(() -> fail[0] != null);

        // WeChat's answer, sent through the SDK's own channel from WeChat's package
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-entry";
        // Uses the manager's own state constant, so the answer carries the same state as the
        // request started above.
        resp.state = WXLoginManager.WX_AUTH_STATE;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Adds the SDK's message token to the bundle, next to the response fields that toBundle
        // wrote.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets this app's package, so the message is delivered back to this application.
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name as the sender, while every other call goes to
        // the real application.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric only records the activity the channel starts; the test takes that intent and
        // builds the activity itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry activity is expected to be finishing as soon as setup returns, with the
        // sign-in continuing after it.
        assertTrue(entry.isFinishing());
        // The openid reaches the backend asynchronously; the test waits for it and then uses
        // whatever value the backend chose, so no fixed id is assumed.
        UserTestSupport.waitFor(() -> BackendServer.store().user(me.getUuid()).weiXinOpenID != null);
        String openId = BackendServer.store().user(me.getUuid()).weiXinOpenID;
        assertEquals(openId, WXLoginManager.getInstance().getWxUserModel().getOpenid());
        // The saved preference is polled as well, because it need not be written yet when the
        // backend shows the id; "" is the default while the key is unset.
        UserTestSupport.waitFor(() -> openId.equals(SharedPrefUtil.getSharedValue(settings, "key_wxlogin_openid", String.class, "")));
    }
}
