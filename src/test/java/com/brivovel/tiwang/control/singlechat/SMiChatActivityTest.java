/*
 * Drives the MIMC private chat under Robolectric against a local backend started through
 * ChatTestSupport, with a second MIMC login (peer) for the other user whose received messages
 * collect in inbox. setUp must run its steps in order: the backend starts, then the users are
 * created on it, then the peer logs in, and last the app logs in, so the chat has a logged-in
 * sender when it opens. Each test opens the chat with open(), acts on its views, then uses
 * received() to wait until the peer's inbox holds a message of one biz type, and checks the list
 * adapter. The Microphone shadow writes SAID into the recorder's output file on stop, so the voice
 * test can compare the sent bytes end to end.
 */
package com.brivovel.tiwang.control.singlechat;

import com.brivovel.tiwang.community.activity.CmuTestSupport;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.control.mimc.model.MimcPayload;
import com.brivovel.tiwang.control.mimc.model.MimcPayloadUser;
import com.brivovel.tiwang.control.singlechat.activity.SMiChatActivity;
import com.brivovel.tiwang.control.singlechat.model.SChat;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.singlechat.model.local.SCRecordItemContent;
import com.brivovel.tiwang.control.singlechat.view.RecordingDialogUtil;
import com.brivovel.tiwang.mimc.ChatTestSupport;
import com.brivovel.tiwang.mimc.MimcPayloadCodec;
import com.brivovel.tiwang.mimc.MimcSendHandleUtil;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.AppConfigManager;
import com.google.gson.Gson;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.User;

/** The MIMC private chat, opened as the user centre opens it: text, image and voice to another user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SMiChatActivityTest.Microphone.class)
public class SMiChatActivityTest {

    /** The phone's microphone: a stopped recording holds what was said. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * These are the bytes every stopped recording writes, 24 of them in UTF-8; voiceRecording
         * expects exactly these bytes after the length prefix of the voice message.
         */
        static final byte[] SAID = "#!AMR\n voice of the test".getBytes(StandardCharsets.UTF_8);
        /**
         * Static, so it outlives one recorder and one test; start() sets it, and
         * backWhileRecordingStopsMicrophone reads it to find the recorder the activity really
         * started, so a test must start a recording before reading it.
         */
        static Microphone last;

        @Implementation
        @Override
        protected void start() {
            // The shadow's own start runs first so its state bookkeeping is done before this
            // recorder is published as last.
            super.start();
            last = this;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // getOutputPath() is the file the activity gave the recorder, so the activity later
            // reads SAID as if it had been recorded; a write failure is rethrown unchecked so the
            // test fails here and not later in a byte comparison.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(SAID);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The registered account the app is logged in as; its uuid is both the expected sender id and
     * the peer's send target.
     */
    private UserInfo me;
    private User other;
    /**
     * MIMC session logged in as other; everything it receives is appended to inbox.
     */
    private MIMCUser peer;
    private final List<MIMCMessage> inbox = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startBackend();
        me = ChatTestSupport.registerUser(5);
        CircleTestSupport.bindWeChat(me);
        other = ChatTestSupport.addUser("小雨", 5);
        peer = ChatTestSupport.peer(other, inbox);
        // the home shell has logged in before the chat opens
        ChatTestSupport.loginApp();
    }

    @After
    public void tearDown() {
        // AppConfigManager is reached through getInstance(), so this flag would otherwise stay on
        // for whatever test runs next.
        AppConfigManager.getInstance().getAppConfig().isOpenYuYin2 = false;
        // Both MIMC sessions log out before the backend they talk to is stopped.
        MimcSendHandleUtil.logout();
        peer.logout();
        ChatTestSupport.stopBackend();
    }

    /** The chat with other, as the user centre's private-chat button opens it. */
    private SMiChatActivity open() {
        // The chat is told who the other side is twice: by the plain reply_userid extra and by a
        // SChatUserInfo carrying uuid, idCode and name.
        SChatUserInfo user = new SChatUserInfo();
        user.setUserId(other.uuid);
        user.setUserIdCode(other.idCode);
        user.setName(other.name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMiChatActivity.class)
                .putExtra("reply_userid", other.uuid).putExtra("reply_chat_user_info", user);
        // setup() takes the activity through create, start and resume, so its buttons can be
        // clicked right away.
        return Robolectric.buildActivity(SMiChatActivity.class, intent).setup().get();
    }

    /** The first message of that type the other user received. */
    private MIMCMessage received(String bizType) throws Exception {
        // Polls until some message of the biz type has arrived, then returns the earliest one in
        // inbox order, so an older message of the same type would win over a newer one.
        CmuTestSupport.waitFor(() -> inbox.stream().anyMatch(m -> bizType.equals(m.getBizType())));
        return inbox.stream().filter(m -> bizType.equals(m.getBizType())).findFirst().get();
    }

    private static SChat item(ListView list, int position) {
        // Position 0 is the first message shown in the list.
        return (SChat) list.getAdapter().getItem(position);
    }

    /** My text reaches him and shows; his answer arrives and shows below it. */
    @Test
    public void textBothWays() throws Exception {
        SMiChatActivity chat = open();
        ((EditText) chat.findViewById(R.id.edt_recomment)).setText("周末一起复习吗");
        chat.findViewById(R.id.btn_send).performClick();
        // The payload bytes decode to a MimcPayload, whose user info must name me as the sender.
        MimcPayload sent = MimcPayloadCodec.parseBytesPayload(received("text").getPayload());
        assertEquals("周末一起复习吗", sent.getMsgContent());
        assertEquals(me.getUuid(), sent.getUserInfo().getUserId());
        ListView list = chat.findViewById(R.id.list_view);
        // Sending also adds my own message to the list, so the count reaches one without any
        // reply.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        // The answer is built the way a client sends it: a MimcPayload serialized to JSON by Gson,
        // UTF-8 encoded, sent to my uuid with biz type text.
        MimcPayload answer = new MimcPayload("好啊", new MimcPayloadUser(other.uuid, other.idCode, false, other.name, ""));
        peer.sendMessage(me.getUuid(), new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "text", true);
        // The reply must land after my message, at position 1, tagged with the other user's uuid.
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("好啊", item(list, 1).getContent());
        assertEquals(other.uuid, item(list, 1).getUserId());
    }

    /** A picked photo is uploaded and sent as an image message with its address on the backend. */
    @Test
    public void imageFromGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        File photo = new File(app.getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 60 by 40 PNG is written so the chosen file decodes as an image.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SMiChatActivity chat = open();
        chat.findViewById(R.id.btn_send_image).performClick();
        // The image button starts an activity for result; the test answers that same intent with
        // RESULT_OK and the photo's file uri, as a gallery would.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The image message's msgContent is itself a JSON string; its imgUrl must point under the
        // backend's /file/tmp/image/ path.
        JSONObject image = new JSONObject(MimcPayloadCodec.parseBytesPayload(received("image").getPayload()).getMsgContent());
        assertTrue(image.getString("imgUrl").contains("/file/tmp/image/"));
        ListView list = chat.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(item(list, 0).isImgType());
        assertEquals(image.getString("imgUrl"), item(list, 0).getImgUrl());
    }

    /** A held-down recording is sent as a voice message carrying the recorded sound. */
    @Test
    public void voiceRecording() throws Exception {
        // the server's config opens voice messages
        AppConfigManager.getInstance().getAppConfig().isOpenYuYin2 = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        SMiChatActivity chat = open();
        chat.findViewById(R.id.btn_send_record).performClick();
        RecordingDialogUtil.SRecordingDialog dialog = (RecordingDialogUtil.SRecordingDialog) ShadowDialog.getLatestDialog();
        // Pressing the record button starts the recorder and changes the button label; releasing
        // it stops the recorder, which makes Microphone write SAID before send is clicked.
        dialog.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("录音中，请说话", dialog.recordButton.getText().toString());
        dialog.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        dialog.sendButton.performClick();

        byte[] all = received("type_sc_record").getPayload();
        // The voice payload is a 4-byte big-endian length (ByteBuffer's default order), then that
        // many audio bytes, then the encoded MimcPayload; with SAID at 24 bytes the prefix reads
        // 24, the audio spans bytes 4 to 28, and the payload starts at 28.
        int length = ByteBuffer.wrap(all, 0, 4).getInt();
        assertArrayEquals(Microphone.SAID, Arrays.copyOfRange(all, 4, 4 + length));
        MimcPayload payload = MimcPayloadCodec.parseBytesPayload(Arrays.copyOfRange(all, 4 + length, all.length));
        SCRecordItemContent part = new Gson().fromJson(payload.getMsgContent(), SCRecordItemContent.class);
        // The msgContent parses as SCRecordItemContent, and the one part received is flagged as
        // the last.
        assertTrue(part.isLastMsg());
        ListView list = chat.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(item(list, 0).isRecordType());
        // The list row and the sent part share the same recordMsgId.
        assertEquals(part.getRecordMsgId(), item(list, 0).getRecordMsgId());
    }

    /** Back while the record button is still held closes the dialog and stops the microphone. */
    @Test
    public void backWhileRecordingStopsMicrophone() {
        AppConfigManager.getInstance().getAppConfig().isOpenYuYin2 = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        open().findViewById(R.id.btn_send_record).performClick();
        RecordingDialogUtil.SRecordingDialog dialog = (RecordingDialogUtil.SRecordingDialog) ShadowDialog.getLatestDialog();
        dialog.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Back arrives while the button is still held down, with no ACTION_UP before it.
        dialog.onBackPressed();
        // Runs the work posted to the main thread by closing the dialog before the recorder's
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState());
    }

    /** My own text can be recalled: he is told which message it was and my list shows it withdrawn. */
    @Test
    public void recallOwnText() throws Exception {
        SMiChatActivity chat = open();
        ((EditText) chat.findViewById(R.id.edt_recomment)).setText("说错了");
        chat.findViewById(R.id.btn_send).performClick();
        MIMCMessage text = received("text");
        ListView list = chat.findViewById(R.id.list_view);
        CmuTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        // The long-click listener is called directly on row 0, my sent text, with no view; each
        // getLatestDialog then picks the newest dialog: first the menu with delete, then the
        // confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        MimcPayload recall = MimcPayloadCodec.parseBytesPayload(received("backdelete").getPayload());
        // The recall names the original message by its MIMC packet id.
        assertEquals(text.getPacketId(), recall.getOldMsgPacketId());
        // Row 0 itself now carries the backdelete chat type.
        assertEquals("backdelete", item(list, 0).getChatType());
    }
}
