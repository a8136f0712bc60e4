package com.brivovel.tiwang.control.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.update.callback.ResponseCallback;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.relation.model.GuanXiInfos;
import com.brivovel.tiwang.control.relation.model.GuanXiType;
import com.brivovel.tiwang.control.relation.model.MimcGuanXiMsg;
import com.brivovel.tiwang.control.relation.view.RelationMsgDialog;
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
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.User;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class RelationMsgDialogTest {

    private UserInfo me;
    private MIMCUser peer;
    private final List<MIMCMessage> inbox = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(10);
    }

    @After
    public void tearDown() {
        MimcSendHandleUtil.logout();
        if (peer != null) {
            peer.logout();
        }
        ChatTestSupport.stopBackend();
    }

    /**
     * A request to become the sender's master arrives over MIMC and waits unhandled; agreeing in
     * its dialog builds the relation on the server and answers the sender with an agree message.
     */
    @Test
    public void applyArrivesAndAgreeBuildsRelation() throws Exception {
        User other = ChatTestSupport.addUser("小徒弟", 5);
        peer = ChatTestSupport.peer(other, inbox);
        ChatTestSupport.loginApp();

        MimcGuanXiMsg apply = new MimcGuanXiMsg(RelationMsgDao.MSG_TYPE_APPLY, GuanXiType.SHI_FU, System.currentTimeMillis(), "申请您当TA师父", "请收我为徒");
        apply.setSendUserId(other.uuid);
        apply.setSendUserIdCode(other.idCode);
        apply.setSendUserName(other.name);
        MimcPayload payload = new MimcPayload(new Gson().toJson(apply), new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(payload).getBytes(StandardCharsets.UTF_8), "type_relation_ship", true);
        Context context = RuntimeEnvironment.getApplication();
        RelationMsgDao dao = RelationMsgDao.getInstance(context);
        ChatTestSupport.waitFor(() -> dao.countUnhandled() == 1);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelationMsgDialog.DialogContent dialog = RelationMsgDialog.showDialog(activity, dao.getUnhandledMsgs(10).get(0), new RelationMsgDialog.RlaShipMsgDialogCallBack() {
        });
        ChatTestSupport.waitFor(() -> dialog.infosLoaded);
        dialog.findViewById(R.id.btn_submit).performClick();

        ChatTestSupport.waitFor(() -> !inbox.isEmpty());
        MimcGuanXiMsg answer = new Gson().fromJson(MimcPayloadCodec.parseBytesPayload(inbox.get(0).getPayload()).getMsgContent(), MimcGuanXiMsg.class);
        assertEquals(RelationMsgDao.MSG_TYPE_AGREE, answer.getMsgType());
        assertEquals(GuanXiType.SHI_FU, answer.getRlaShipType());
        assertEquals(0, dao.countUnhandled());
        assertEquals(2, dao.getLatestMsgs(10).get(0).getMsgDoType());

        GuanXiInfos[] infos = new GuanXiInfos[1];
        ServerUtil.rlaShipInfos(other.uuid, callback(infos));
        ChatTestSupport.waitFor(() -> infos[0] != null);
        assertEquals(me.getUuid(), infos[0].getShifuList().get(0).getUserId());
    }

    /** Releasing takes the user out of both sides' lists; a second release is refused. */
    @Test
    public void releaseEndsRelation() throws Exception {
        User other = ChatTestSupport.addUser("挚友", 5);
        Boolean[] created = new Boolean[1];
        ServerUtil.rlaShipCreate(other.uuid, GuanXiType.ZHI_YOU.getTypeName(), callback(created));
        ChatTestSupport.waitFor(() -> created[0] != null);
        assertTrue(created[0]);

        Boolean[] released = new Boolean[1];
        ServerUtil.rlaShipRelease(other.uuid, GuanXiType.ZHI_YOU.getTypeName(), callback(released));
        ChatTestSupport.waitFor(() -> released[0] != null);
        assertTrue(released[0]);
        GuanXiInfos[] infos = new GuanXiInfos[1];
        ServerUtil.rlaShipInfos(me.getUuid(), callback(infos));
        ChatTestSupport.waitFor(() -> infos[0] != null);
        assertTrue(infos[0].getZhiyouList().isEmpty());

        String[] error = new String[1];
        ServerUtil.rlaShipRelease(other.uuid, GuanXiType.ZHI_YOU.getTypeName(), new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                error[0] = "";
            }

            @Override
            public void onFailed(String code, String msg) {
                error[0] = code;
            }
        });
        ChatTestSupport.waitFor(() -> error[0] != null);
        assertEquals("19008", error[0]);
    }

    private static <T> ResponseCallback<T> callback(T[] out) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out[0] = result;
            }

            @Override
            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }
}
