/*
 * Staff screen for viewing and adjusting one user's account. launch opens it only for a special
 * user. onCreate reads the target id from the intent and requests that user's record, which
 * reaches UserInfoQueryCallback. The gold and exp buttons add the typed number to the loaded
 * userInfo and push the whole record back through submitUserInfo. That method builds a signed JSON
 * body, AES-encrypts it with a key from the current user token, and posts it with
 * UpdateUserInfoCallback handling the reply. refreshViews fills the labels from userInfo.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.ntp.time.LogUtils;
import app.common.lib.util.crypto.AesKeyProvider;
import app.common.lib.util.crypto.AesUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.AppBaseActivity;
import com.brivovel.tiwang.game.level.DelimitedStringUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.net.HttpHelper;
import com.brivovel.tiwang.net.UrlConfig;
import com.brivovel.tiwang.server.server.IReqRep;
import com.brivovel.tiwang.service.config.AppInitializer;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KFAdminUserActivity extends AppBaseActivity {
    /**
     * Intent extra carrying the id of the user to show. launch sets it, and onCreate reads it
     * before the first request.
     */
    public static final String EXTRA_USER_ID = "key_userid";
    @BindView(R.id.tv_user_id)
    TextView userIdText;
    @BindView(R.id.tv_user_msg)
    TextView userMsgText;
    @BindView(R.id.tv_game_msg)
    TextView gameMsgText;
    @BindView(R.id.tv_other_msg)
    TextView otherMsgText;
    @BindView(R.id.tv_open_id)
    TextView openIdText;
    @BindView(R.id.edit_gold)
    EditText goldEdit;
    @BindView(R.id.btn_submit_gold)
    Button submitGoldButton;
    @BindView(R.id.btn_submit_exp)
    Button submitExpButton;

    String userId;
    /**
     * Null until a loaded record is stored here. refreshViews handles null, but the submit paths
     * read fields from it, so they need a finished load.
     */
    public UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_kfadmin_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        loadUserInfo();
    }

    @OnClick({R.id.btn_submit_gold, R.id.btn_submit_exp})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_submit_gold:
                String goldText = goldEdit.getText().toString();
                if (!TextUtils.isEmpty(goldText)) {
                    // The typed value is a change added to the current amount. parseInt accepts a
                    // leading minus, so gold 100 with input -30 sends gold 70. Non-numeric text
                    // makes parseInt throw NumberFormatException.
                    int goldNum = Integer.parseInt(goldText);
                    userInfo.setGold(userInfo.getGold() + goldNum);
                    submitUserInfo();
                }
                break;

            case R.id.btn_submit_exp:
                String expText = goldEdit.getText().toString();
                if (!TextUtils.isEmpty(expText)) {
                    int expNum = Integer.parseInt(expText);
                    userInfo.setExp(userInfo.getExp() + expNum);
                    submitUserInfo();
                }
                break;
        }
    }

    public void loadUserInfo() {
        // rewriteUrl is applied to the base path before the user id is appended. The same tag,
        // getUserByUserId, names both the request and its checked callback.
        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/user/info/id/") + userId;
        HttpHelper.getIRequest(IReqRep.class, false, "getUserByUserId")
                .getByUrl(url)
                .enqueue(HttpHelper.getCallBackByCheck(url, "getUserByUserId", null, new UserInfoQueryCallback(this), null));
    }

    public void submitUserInfo() {
        // A blank name is sent as a fixed placeholder. The same nameStr goes into both the body
        // and the sign input, so the two agree.
        String nameStr = TextUtils.isEmpty(userInfo.getName()) ? "游客" : userInfo.getName();
        // The time is read once and used for both the timestamp field and the sign input, so they
        // carry the same value.
        String timestampStr = "" + System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        String content = "";
        try {
            jsonObject.put("uuid", userInfo.getUuid());
            jsonObject.put("deviceId", userInfo.getDeviceId());
            jsonObject.put("name", nameStr);
            jsonObject.put("introduce", userInfo.getIntroduce());
            jsonObject.put("sex", userInfo.getSex());
            jsonObject.put("gold", userInfo.getGold());
            jsonObject.put("otherInfos", userInfo.getOtherInfos());
            jsonObject.put("gameInfos", userInfo.getGameInfos());

            jsonObject.put("exp", userInfo.getExp());

            // A null updateKey is sent as an empty string rather than left out of the body.
            String updateKey = userInfo.getUpdateKey() == null ? "" : userInfo.getUpdateKey();
            jsonObject.put("updateKey", updateKey);
            jsonObject.put("timestamp", timestampStr);
            LogUtils.debug("updateUserInfo updateKey=" + updateKey);

            // The sign covers only uuid, name, gameInfos and the timestamp, joined by
            // DelimitedStringUtil.join and passed through digestPrefix. Gold and exp are not part
            // of it.
            String signStr = DelimitedStringUtil.digestPrefix(DelimitedStringUtil.join(new String[]{
                    userInfo.getUuid(), nameStr, userInfo.getGameInfos(), timestampStr}));
            jsonObject.put("sign", signStr);
            content = jsonObject.toString();
            // The JSON text is replaced by its AES ciphertext, keyed through AesKeyProvider from
            // AppInitializer.userToken. Reading it back needs a key from the same token.
            content = AesUtil.encrypt(content, AesKeyProvider.getKey(AppInitializer.userToken));

        } catch (JSONException e) {
            // If a put throws, content is still the empty string when the request below is built
            // and sent.
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        // The whole encrypted record travels as the single form field parameters.
        params.put("parameters", content);

        String url = UrlConfig.rewriteUrl("http://api.example:8800/tw/user/update");
        HttpHelper.getIRequest(IReqRep.class, false, "updateUserInfo")
                .postByUrlAndMap(url, params)
                .enqueue(HttpHelper.getCallBackByCheck(url, "updateUserInfo", null, new UpdateUserInfoCallback(this), null));

    }

    public void refreshViews() {
        // With no record loaded, the four info labels are cleared and the method returns before
        // reading userInfo.
        if (userInfo == null) {
            gameMsgText.setText("");
            userMsgText.setText("");
            otherMsgText.setText("");
            userIdText.setText("");
            return;
        }
        String userMsg = "名称：" + userInfo.getName() + "；金币：" + userInfo.getGold() + "；等级：" + userInfo.getLevel()
                + "；经验值：" + userInfo.getExp() + "；升级经验：" + userInfo.getNeedExp();
        String otherInfo = "otherInfo：" + userInfo.getOtherInfos();
        String gameInfo = "gameInfo：" + userInfo.getGameInfos();

        userIdText.setText(userId);
        userMsgText.setText(userMsg);
        otherMsgText.setText(otherInfo);
        gameMsgText.setText(gameInfo);
        // The amount box is cleared after each refresh. The click handler skips empty text, so
        // pressing again without new input does nothing.
        goldEdit.setText("");
        String idStr = "WX：" + userInfo.getWeiXinOpenID() + "  QQ：" + userInfo.getQqOpenID();
        openIdText.setText(idStr);
    }

    public static void launch(Context activity, String userId) {
        // For a user who is not special, the call opens nothing and gives no feedback.
        if (UserInfoHelper.isSpecialUser()) {
            Intent intent = new Intent(activity, KFAdminUserActivity.class);
            intent.putExtra(EXTRA_USER_ID, userId);
            activity.startActivity(intent);
        }
    }
}
