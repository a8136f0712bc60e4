/*
 * Covers relation requests between this device's user and one other user, with a chat peer logged
 * in as the other user and collecting what it receives in inbox. Intimacy is built by recording
 * yesterday's messages directly through ChatIntimateManager and then exchanging live messages
 * today, so that two days are counted in each direction. The other user's centre then shows the
 * intimacy dialog and the relation request dialog; paying through the gold dialog sends a relation
 * message to the peer. With only one day of chat, the request is refused before any payment or
 * message.
 */
package com.brivovel.tiwang.control.relation;

import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.ShellTestSupport;
import com.brivovel.tiwang.activity.userinfo.AuthorCenterActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.chat.intimate.ChatIntimateManager;
import com.brivovel.tiwang.chat.intimate.IntimateDao;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;
import com.brivovel.tiwang.control.relation.view.RelationDialogs;
import com.brivovel.tiwang.control.singlechat.activity.SMiChatActivity;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.mimc.MimcPayloadCodec;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.ui.dialog.TipDialogs;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.google.gson.Gson;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.User;

/** From another user's centre: the intimacy our chats built, and a relation request paid with gold. */
@RunWith(RobolectricTestRunner.class)
public class RelationDialogsTest {

    private UserInfo me;
    private User other;
    /**
     * Logged in as the other user; its received messages are appended to inbox, which the tests
     * search for the relation message.
     */
    private MIMCUser peer;
    private final List<MIMCMessage> inbox = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(5);
        // Bound to WeChat, as chatting asks.
        CircleTestSupport.bindWeChat(me);
        BackendServer.store().user(me.getUuid()).gold = 1000;
        // Reread after binding, so the gold below is set on the copy the app now holds.
        me = UserInfoHelper.getUserInfo();
        me.setGold(1000);
        UserInfoHelper.saveUserInfo(me, false);
        // as after a start that turned the social entries on
        AdManager.setShowADView(true);
        other = ChatTestSupport.addUser("阿杰", 6);
        peer = ChatTestSupport.peer(other, inbox);
        ChatTestSupport.loginApp();
    }

    @After
    public void tearDown() {
        // Turned back off, so later tests start with the social entries hidden.
        AdManager.setShowADView(false);
        // Both sides log out, so no chat connection outlives the backend stopped next.
        MimcSendHandleUtil.logout();
        peer.logout();
        ChatTestSupport.stopBackend();
    }

    /**
     * We chatted yesterday and again today: the intimacy dialog counts two days each way, and a
     * brothers request goes out to him for 500 gold.
     */
    @Test
    public void intimacyAndBrothersRequest() throws Exception {
        // Exactly one day back, so these records count as a separate day from the live messages
        // sent below.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // The dialog totals of 4 and 3 asserted later are the trailing counts passed here, 3 and
        // 2, plus the one live message sent each way today.
        ChatIntimateManager.recordSentMessage(other.uuid, other.idCode, yesterday, 1, 3);
        ChatIntimateManager.recordReceivedMessage(other.uuid, "", yesterday, 1, 2);
        MimcPayload hello = new MimcPayload("早上好", new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(hello).getBytes(StandardCharsets.UTF_8), "text", true);
        // His live message falls on a second day, so once it is handled the received-day count
        // reaches 2.
        CmuTestSupport.waitFor(() -> IntimateDao.getInstance(RuntimeEnvironment.getApplication()).getByUserId(other.uuid).getReceiveFromHimDays() == 2);
        SChatUserInfo user = new SChatUserInfo();
        user.setUserId(other.uuid);
        user.setUserIdCode(other.idCode);
        user.setName(other.name);
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), SMiChatActivity.class)
                .putExtra("reply_userid", other.uuid).putExtra("reply_chat_user_info", user);
        SMiChatActivity chat = Robolectric.buildActivity(SMiChatActivity.class, chatIntent).setup().get();
        ((EditText) chat.findViewById(R.id.edt_recomment)).setText("早");
        // Sending today gives the second day in this user's direction as well.
        chat.findViewById(R.id.btn_send).performClick();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthorCenterActivity.class)
                .putExtra(AuthorCenterActivity.EXTRA_SEARCH_USER_ID, other.uuid);
        AuthorCenterActivity centre = Robolectric.buildActivity(AuthorCenterActivity.class, open).setup().get();
        TextView name = centre.findViewById(R.id.tv_user_name);
        CmuTestSupport.waitFor(() -> name.getText().toString().contains("阿杰"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rl_item_intimate).getVisibility());
        centre.findViewById(R.id.rl_item_intimate).performClick();
        String intimacy = ShellTestSupport.texts(ShadowDialog.getLatestDialog());
        // Each direction reaches two days; the message totals are the recorded counts plus today's
        // message.
        assertTrue(intimacy, intimacy.contains("累计‘2’天；共发送‘4’条信息"));
        assertTrue(intimacy, intimacy.contains("累计‘2’天；共发送‘3’条信息"));
        // Dismissed, so the next newest dialog is the request dialog.
        ShadowDialog.getLatestDialog().dismiss();

        centre.findViewById(R.id.btn_relation_ship).performClick();
        // The request dialog does not appear at once, so the test waits until the newest dialog is
        // of that type.
        CmuTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RelationDialogs.DialogContent);
        RelationDialogs.DialogContent request = (RelationDialogs.DialogContent) ShadowDialog.getLatestDialog();
        request.xiongdiRadio.performClick();
        request.messageEdit.setText("做兄弟吧");
        request.submitButton.performClick();
        // Paying is a separate dialog that follows the submit.
        CmuTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialogs.TipDialog);
        ((TipDialogs.TipDialog) ShadowDialog.getLatestDialog()).goldButton.performClick();

        CmuTestSupport.waitFor(() -> inbox.stream().anyMatch(m -> "type_relation_ship".equals(m.getBizType())));
        MIMCMessage sent = inbox.stream().filter(m -> "type_relation_ship".equals(m.getBizType())).findFirst().get();
        // The payload is decoded the way the app encodes it, and its content is parsed as a
        // relation message.
        MimcGuanXiMsg apply = new Gson().fromJson(MimcPayloadCodec.parseBytesPayload(sent.getPayload()).getMsgContent(), MimcGuanXiMsg.class);
        assertEquals(RelationMsgDao.MSG_TYPE_APPLY, apply.getMsgType());
        assertEquals(GuanXiType.XIONG_DI, apply.getRlaShipType());
        assertEquals("做兄弟吧", apply.getUserReason());
        // 1000 - 500 = 500 left after paying for the request.
        assertEquals(500, UserInfoHelper.getGold2());
    }

    /** Without private chats on two days each way no request can be made, and nothing is paid. */
    @Test
    public void requestNeedsTwoDaysOfChat() throws Exception {
        // One message from him today gives one day in one direction only.
        MimcPayload hello = new MimcPayload("第一次聊", new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(hello).getBytes(StandardCharsets.UTF_8), "text", true);
        // Waits until the message is handled and an intimacy record exists for him.
        CmuTestSupport.waitFor(() -> IntimateDao.getInstance(RuntimeEnvironment.getApplication()).getByUserId(other.uuid) != null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthorCenterActivity.class)
                .putExtra(AuthorCenterActivity.EXTRA_SEARCH_USER_ID, other.uuid);
        AuthorCenterActivity centre = Robolectric.buildActivity(AuthorCenterActivity.class, open).setup().get();
        TextView name = centre.findViewById(R.id.tv_user_name);
        CmuTestSupport.waitFor(() -> name.getText().toString().contains("阿杰"));
        centre.findViewById(R.id.btn_relation_ship).performClick();
        CmuTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RelationDialogs.DialogContent);
        ((RelationDialogs.DialogContent) ShadowDialog.getLatestDialog()).submitButton.performClick();

        // The newest dialog must state the two-day condition, in place of the payment dialog.
        assertTrue(ShellTestSupport.texts(ShadowDialog.getLatestDialog()).contains("双方私聊发消息>=2天条件均不满足"));
        // Gold is unchanged at 1000, so nothing was charged.
        assertEquals(1000, UserInfoHelper.getGold2());
        assertTrue(inbox.stream().noneMatch(m -> "type_relation_ship".equals(m.getBizType())));
    }
}
