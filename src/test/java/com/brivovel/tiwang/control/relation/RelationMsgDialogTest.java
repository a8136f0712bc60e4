/*
 * Checks how a relation request travels end to end. The peer sends an apply message over MIMC as
 * another user; the app stores it unhandled, and the test follows it from the message centre's
 * relation entry to the request list and its dialog. Agreeing in the dialog must do three things:
 * answer the peer with an agree message of the same relation type, flip the listed state, and
 * record the relation on the backend. Each step waits on asynchronous delivery before it asserts,
 * so the steps run strictly in this order.
 */
package com.brivovel.tiwang.control.relation;

import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.relation.activity.GuanXiMessageListActivity;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;
import com.brivovel.tiwang.control.relation.view.RelationMsgDialog;
import com.brivovel.tiwang.control.singlechat.activity.SMiConvListActivity;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.mimc.MimcPayloadCodec;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.relation.msgcache.RelationMsgDao;
import com.brivovel.tiwang.server.server.ServerUtil;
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

import backend.User;

/** Relation messages: the list in the message centre and the dialog that answers a request. */
@RunWith(RobolectricTestRunner.class)
public class RelationMsgDialogTest {

    /**
     * The registered app user, whose uuid is the target of the request and the expected master on
     * the server.
     */
    private UserInfo me;
    /**
     * Assigned only inside the test, so it stays null if setup or user creation fails first.
     */
    private MIMCUser peer;
    /**
     * Handed to ChatTestSupport.peer, so it holds what the peer receives; the agree answer is
     * looked up here by biz type.
     */
    private final List<MIMCMessage> inbox = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(10);
    }

    @After
    public void tearDown() {
        MimcSendHandleUtil.logout();
        // The null check keeps a failure before the peer exists from being replaced by a
        // NullPointerException in teardown.
        if (peer != null) {
            peer.logout();
        }
        ChatTestSupport.stopBackend();
    }

    /**
     * A request to become the sender's master arrives over MIMC and is listed unhandled; agreeing
     * in its dialog builds the relation on the server, answers the sender and marks it agreed.
     */
    @Test
    public void applyListedAndAgreed() throws Exception {
        User other = ChatTestSupport.addUser("小徒弟", 5);
        peer = ChatTestSupport.peer(other, inbox);
        ChatTestSupport.loginApp();
        // The apply message carries its type, the relation type, a timestamp and two texts; the
        // sender's id, id code and name are set separately below.
        MimcGuanXiMsg apply = new MimcGuanXiMsg(RelationMsgDao.MSG_TYPE_APPLY, GuanXiType.SHI_FU, System.currentTimeMillis(), "申请您当TA师父", "请收我为徒");
        apply.setSendUserId(other.uuid);
        apply.setSendUserIdCode(other.idCode);
        apply.setSendUserName(other.name);
        // The relation message travels as JSON inside the msg content of a MimcPayload, next to
        // the sender's user block.
        MimcPayload payload = new MimcPayload(new Gson().toJson(apply), new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        // The biz type "type_relation_ship" marks this as a relation message, and the answer is
        // later filtered by that same biz type.
        peer.sendMessage(me.getUuid(), new Gson().toJson(payload).getBytes(StandardCharsets.UTF_8), "type_relation_ship", true);
        RelationMsgDao dao = RelationMsgDao.getInstance(RuntimeEnvironment.getApplication());
        // Delivery is asynchronous, so the test waits until the DAO counts exactly one unhandled
        // message before it opens any screen.
        CmuTestSupport.waitFor(() -> dao.countUnhandled() == 1);

        // the message centre's relation entry
        SMiConvListActivity centre = Robolectric.buildActivity(SMiConvListActivity.class).setup().get();
        shadowOf((ListView) centre.findViewById(R.id.lv_conversation_list)).performItemClick(1);
        // Robolectric only records the started intent, so the request list is built by hand from
        // that intent.
        Intent next = shadowOf(centre).getNextStartedActivity();
        GuanXiMessageListActivity screen = Robolectric.buildActivity(GuanXiMessageListActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.lv_message_list);
        assertEquals(1, list.getAdapter().getCount());
        // The list's child views are created only after populateItems, so getChildAt(0) needs it
        // before the state label is read.
        shadowOf(list).populateItems();
        assertEquals("未处理", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        shadowOf(list).performItemClick(0);
        // The item click shows the dialog; the latest dialog is cast to its content class to reach
        // the infosLoaded flag.
        RelationMsgDialog.DialogContent dialog = (RelationMsgDialog.DialogContent) ShadowDialog.getLatestDialog();
        // The submit click must wait for the dialog to finish loading its relation infos.
        CmuTestSupport.waitFor(() -> dialog.infosLoaded);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Two things must both happen here: the answer reaches the peer and the dialog closes.
        // Checking only one of them could read the list state too early.
        CmuTestSupport.waitFor(() -> inbox.stream().anyMatch(m -> "type_relation_ship".equals(m.getBizType())) && !dialog.isShowing());
        MIMCMessage sent = inbox.stream().filter(m -> "type_relation_ship".equals(m.getBizType())).findFirst().get();
        // Decoding reverses the send path: payload bytes, then the MimcPayload, then its msg
        // content parsed as a MimcGuanXiMsg.
        MimcGuanXiMsg answer = new Gson().fromJson(MimcPayloadCodec.parseBytesPayload(sent.getPayload()).getMsgContent(), MimcGuanXiMsg.class);
        assertEquals(RelationMsgDao.MSG_TYPE_AGREE, answer.getMsgType());
        assertEquals(GuanXiType.SHI_FU, answer.getRlaShipType());
        // The child views are populated again so the label reflects the state after agreeing.
        shadowOf(list).populateItems();
        assertEquals("已同意", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        // The one-element array lets the anonymous callback hand its result back to the test
        // thread; null means no answer yet.
        GuanXiInfos[] infos = new GuanXiInfos[1];
        ServerUtil.rlaShipInfos(other.uuid, new ResponseCallback<GuanXiInfos>() {
            @Override
            public void onSuccess(GuanXiInfos result) {
                infos[0] = result;
            }

            @Override
            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        CmuTestSupport.waitFor(() -> infos[0] != null);
        // The request asked the receiver to become the sender's master, so the sender's shifu list
        // must start with me.
        assertEquals(me.getUuid(), infos[0].getShifuList().get(0).getUserId());
    }
}
