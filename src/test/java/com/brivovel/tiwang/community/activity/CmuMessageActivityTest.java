/*
 * Drives the community settings screen through its real views against a local backend. Before each
 * test, the backend is started, this device's user is registered at level 20, and that user
 * creates community ID, which one other user then joins. Most tests open the settings the way the
 * detail's more button does, act through its views and the newest dialog, and run the main looper
 * until the screen shows the outcome. They then reread the community from the server through
 * ServerUtil to confirm the change was stored. The ad and Umeng flags are static, so setUp saves
 * them and tearDown restores them after shareInvitation turns both on.
 */
package com.brivovel.tiwang.community.activity;

import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.community.model.CommunityInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;

import app.utils.sdk.UmengConfig;

import backend.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings of a community, opened from its detail: by its owner, or by a member. */
@RunWith(RobolectricTestRunner.class)
public class CmuMessageActivityTest {

    /**
     * This device's user, registered in setUp. It owns community ID in every test except
     * memberLeaves, where it only joins another user's community.
     */
    private UserInfo me;
    private boolean adsShown;
    private boolean umengOn;

    @Before
    public void setUp() throws Exception {
        // Both flags are global, so they are saved here for tearDown to put back whatever a test
        // changes.
        adsShown = AdManager.isShowADView();
        umengOn = UmengConfig.enabled;
        // The backend must be up first, because registration goes through the address startBackend
        // sets.
        CmuTestSupport.startBackend();
        me = CmuTestSupport.registerUser(20);
        CmuTestSupport.communityWithMember(me, "小丽");
    }

    @After
    public void tearDown() {
        AdManager.setShowADView(adsShown);
        UmengConfig.enabled = umengOn;
        // Stopping also clears the server address, so a later test cannot reach this test's
        // backend.
        CmuTestSupport.stopBackend();
    }

    /**
     * Reads the community from the server on every call, so assertions see what was stored rather
     * than what the screen holds.
     */
    private static CommunityInfo community() throws Exception {
        return CmuTestSupport.call(cb -> ServerUtil.reqCmuDetailInfo(CmuTestSupport.ID, cb));
    }

    private static CmuMessageActivity openSettings() throws Exception {
        // Going through the loaded detail gives the settings screen the same intent the app
        // builds, carrying the community it shows.
        return CmuTestSupport.fromDetail(R.id.btn_more, CmuMessageActivity.class);
    }

    /** The owner renames the community. */
    @Test
    public void renameCommunity() throws Exception {
        CmuMessageActivity settings = openSettings();
        settings.findViewById(R.id.rl_cmu_name).performClick();
        // Read right after the click, while the rename dialog is still the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("物理角");
        dialog.findViewById(R.id.btn_submit).performClick();
        TextView name = settings.findViewById(R.id.tv_state_name);
        // Waiting for the label means the server has answered before the community is read back
        // from it.
        CmuTestSupport.waitFor(() -> "物理角".contentEquals(name.getText()));
        assertEquals("物理角", community().getName());
    }

    /** Switching to password mode asks for a password of at least 3 characters, then sets both. */
    @Test
    public void switchToPasswordMode() throws Exception {
        CmuMessageActivity settings = openSettings();
        settings.findViewById(R.id.radio_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.edt_name);
        // Two characters is one short of the minimum of three.
        password.setText("ab");
        dialog.findViewById(R.id.btn_submit).performClick();
        // Asserted with no looper run, so this refusal cannot depend on a server answer, and the
        // dialog stays open for the second try.
        assertEquals("密码至少3位", ShadowToast.getTextOfLatestToast());
        password.setText("abc123");
        dialog.findViewById(R.id.btn_submit).performClick();
        TextView shown = settings.findViewById(R.id.tv_state_updcode);
        CmuTestSupport.waitFor(() -> "abc123".contentEquals(shown.getText()));
        // The password row is expected to be shown once the community is in password mode.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_cmu_updcode).getVisibility());
        // Status 2 is the same status CommunityListActivityTest uses when it creates a community
        // with a password.
        assertEquals(2, community().getStatus());
        assertEquals("abc123", community().getPassword());
    }

    /** The owner picks a new logo from the gallery; it is uploaded and shown. */
    @Test
    public void changeLogo() throws Exception {
        // a phone with its storage mounted, the app granted all-files access, a photo in its gallery
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        CmuMessageActivity settings = openSettings();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "logo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The media store row is inserted first, because its DATA column supplies the path where
        // the picture file has to be written.
        Uri picked = settings.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File photo;
        try (Cursor row = settings.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            photo = new File(row.getString(0));
        }
        // The folder under the added external dir may not exist yet, and FileOutputStream would
        // fail without it.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 300 by 240 PNG gives the picked uri real image bytes to read and upload.
            Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        settings.findViewById(R.id.rl_cmu_logo).performClick();
        // The logo row starts a pick for a result; the same intent is used to hand the picked uri
        // back.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The pick opens a confirmation dialog; submitting it starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(() -> "头像更改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(community().getImgUrl().isEmpty());
        // The screen's own copy of the community must carry the same url the server now returns.
        assertEquals(community().getImgUrl(), settings.community.getImgUrl());
    }

    /** With sharing on, the owner shares an invitation naming the community's number. */
    @Test
    public void shareInvitation() throws Exception {
        // as after a start that turned ads and Umeng on
        AdManager.setShowADView(true);
        // Both flags are set before the screen is built, since the share row's visibility is
        // checked right after it is created.
        UmengConfig.enabled = true;
        CmuMessageActivity settings = openSettings();
        View share = settings.findViewById(R.id.rl_cmu_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is found by its label rather than a fixed position, so the label must be
        // present in the panel.
        int weixin = Arrays.asList(shadowOf(panel).getItems()).indexOf("微信");
        shadowOf(panel).clickOnItem(weixin);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share goes through a chooser, and the text is checked on the send intent the chooser
        // wraps.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("社区号" + CmuTestSupport.ID));
    }

    /** The owner disbands the community after confirming twice; it is gone from his list. */
    @Test
    public void disbandCommunity() throws Exception {
        CmuMessageActivity settings = openSettings();
        settings.findViewById(R.id.btn_delete_community).performClick();
        // The first confirmation leads to a second dialog; the wait lets it appear before its
        // submit is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(settings::isFinishing);
        // Once the screen has finished, the created list is reread from the server and must now be
        // empty.
        assertEquals(0, CmuTestSupport.call(ServerUtil::reqMyCmuListInfo).getMyList().size());
    }

    /** A member leaves the community from its settings; it is gone from his joined list. */
    @Test
    public void memberLeaves() throws Exception {
        User owner = CmuTestSupport.otherUser("老王");
        // The other user creates a second community directly on the backend; after ID it is given
        // 10002, which the join below uses.
        CircleTestSupport.postAs("tw/community/operate/create", "userId", owner.uuid, "name", "围棋社",
                "introduce", "", "password", "", "status", "1");
        CircleTestSupport.postAs("tw/community/operate/join", "userId", me.getUuid(), "communityId", "10002", "password", "");
        CommunityInfo joined = CmuTestSupport.call(cb -> ServerUtil.reqCmuDetailInfo("10002", cb));
        // Built directly with the community extra, because fromDetail always opens community ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmuMessageActivity.class).putExtra("key_community", joined);
        CmuMessageActivity settings = Robolectric.buildActivity(CmuMessageActivity.class, intent).setup().get();
        // As a member, the user sees the disband button hidden and only the leave button offered.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_delete_community).getVisibility());
        settings.findViewById(R.id.btn_exist_community).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        CmuTestSupport.waitFor(settings::isFinishing);
        assertEquals(0, CmuTestSupport.call(ServerUtil::reqMyCmuListInfo).getJoinList().size());
    }
}
