/*
 * Receives callbacks through the WeChat Open SDK. onCreate and onNewIntent hand the delivered
 * intent to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. An
 * authorisation response goes on to WXLoginManager, either as a code to log in with or as a
 * failure. Both callbacks finish the activity, so it leaves no screen behind.
 */
package com.brivovel.tiwang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivovel.tiwang.wxlogin.WXLoginManager;
import com.brivovel.tiwang.wxlogin.model.LoginFailModel;
import com.brivovel.tiwang.wxlogin.model.LoginFailType;

/**
 * 微信回调入口：微信把授权结果交给 包名.wxapi.WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the running instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // On success only the auth code is passed on; nothing else from the response is
                // used here.
                WXLoginManager.getInstance().requestLogin(authResp.code);
            } else {
                // Every errCode other than ERR_OK is reported as UserCancel, whether the user
                // refused, cancelled or hit another error. The numeric code is kept as serverCode
                // and serverMsg is left empty.
                WXLoginManager.getInstance().handleWxUserResult(null, new LoginFailModel(LoginFailType.UserCancel, String.valueOf(resp.errCode), "", "登录取消：微信授权未完成"));
            }
        }
        // Reached for every response type, so responses other than SendAuth.Resp are dropped
        // without effect.
        finish();
    }
}
