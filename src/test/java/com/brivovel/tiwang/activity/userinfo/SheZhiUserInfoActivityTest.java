/*
 * Robolectric tests that drive the user-settings screen against a local BackendServer. setUp
 * starts the server and registers a fresh user for every test. A test clicks rows, works whichever
 * dialog ShadowDialog reports as latest, then checks the backend store's record for that user, the
 * latest toast and the labels on the page. Server-side preconditions go through
 * UserTestSupport.changeOnServer, which takes a change to the backend user and a condition on the
 * app's own user info. Asynchronous results are awaited with UserTestSupport.waitFor.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.level.AddExpLevelActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.AdTestSupport;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util2.VipUtil;
import com.lanrivel.pub.service.MusService;

import backend.BackendServer;
import backend.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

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

@RunWith(RobolectricTestRunner.class)
public class SheZhiUserInfoActivityTest {

    /**
     * The user registered in setUp; its uuid is the key for every lookup in BackendServer.store().
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        // The backend is started before registerUser is called, and the registration runs against
        // that backend.
        UserTestSupport.startBackend();
        me = UserTestSupport.registerUser();
    }

    @After
    public void tearDown() {
        // Some tests switch ads on through AdTestSupport, so the flag is reset here to keep the
        // setting from reaching later tests.
        AdManager.setShowADView(false);
        UserTestSupport.stopBackend();
    }

    /** Changing the sex in the settings is saved on the backend and shown on the page. */
    @Test
    public void sexChangeIsSaved() throws Exception {
        SheZhiUserInfoActivity screen = Robolectric.buildActivity(SheZhiUserInfoActivity.class).setup().get();
        screen.findViewById(R.id.rl_update_sex).performClick();
        // The dialog is read only once it carries the woman radio button, so a dialog shown
        // earlier is not taken for the sex chooser.
        UserTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_woman) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_woman)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();

        // The dialog closing marks the end of the save, after which the toast, the stored value
        // and the label are checked.
        UserTestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The backend stores the woman choice as the number 2, and the page shows the matching
        // label.
        assertEquals(2, BackendServer.store().user(me.getUuid()).sex);
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_mysex)).getText().toString());
    }

    private SheZhiUserInfoActivity open() {
        return Robolectric.buildActivity(SheZhiUserInfoActivity.class).setup().get();
    }

    /** Makes the user level 4 and bound to WeChat on the backend, as posting images asks. */
    private void levelFourAndBound() throws Exception {
        // The user is given the experience for level 4 plus a binding id made unique by the uuid,
        // and the call waits until the app's cached user shows both.
        UserTestSupport.changeOnServer(u -> {
            u.applyExp(User.levelExp(4));
            u.weiXinOpenID = "wx-" + u.uuid;
        }, () -> UserInfoHelper.getUserInfo().getAllLevel() >= 4 && UserInfoHelper.hasThirdPartyLogin());
    }

    /** A new user may not change the avatar yet; the level dialog leads to the experience tasks. */
    @Test
    public void avatarNeedsLevelAndLeadsToExpTasks() throws Exception {
        SheZhiUserInfoActivity screen = open();
        // A new user's click opens the level dialog instead of an image picker, and its button
        // leads to AddExpLevelActivity.
        screen.findViewById(R.id.rl_update_headimg).performClick();
        Dialog level = ShadowDialog.getLatestDialog();
        assertEquals("了解升级", ((TextView) level.findViewById(R.id.btn_submit)).getText().toString());
        level.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddExpLevelActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Picks a photo from the gallery for the row and confirms it; the upload starts. */
    private void pickAndConfirm(SheZhiUserInfoActivity screen, int row) throws Exception {
        // a phone with its storage mounted, and the app granted all-files access in the settings
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The shadow environment needs a mounted external directory and the all-files permission
        // before the gallery photo can be written to disk.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // a photo in the phone's gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into MediaStore yields a content uri, and querying its DATA column returns the
        // file path the shadow provider gave the entry.
        Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File photo;
        try (Cursor found = screen.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            found.moveToFirst();
            photo = new File(found.getString(0));
        }
        // The parent folders under the shadow storage may not exist yet, so they are made before
        // the 300x240 PNG is written to the path.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row click must start an ACTION_PICK for a result, and the test answers that request
        // itself with the photo's uri as data.
        screen.findViewById(row).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Confirming in the dialog that follows the pick is the step that starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    /** A level-4 bound user picks a photo, confirms it, and it becomes the avatar on the backend. */
    @Test
    public void avatarUpload() throws Exception {
        levelFourAndBound();
        SheZhiUserInfoActivity screen = open();
        pickAndConfirm(screen, R.id.rl_update_headimg);
        // u is the live backend object, so the conditions below see its fields as soon as the
        // upload sets them.
        User u = BackendServer.store().user(me.getUuid());
        UserTestSupport.waitFor(() -> u.headImgUrl != null && "头像更改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload is complete only when the app's cached user holds the same avatar URL as the
        // backend.
        UserTestSupport.waitFor(() -> u.headImgUrl.equals(UserInfoHelper.getUserInfo().getHeadImgUrl()));
    }

    /** The same for the user centre's background poster. */
    @Test
    public void backgroundUpload() throws Exception {
        levelFourAndBound();
        SheZhiUserInfoActivity screen = open();
        pickAndConfirm(screen, R.id.rl_update_usercenterbg);
        User u = BackendServer.store().user(me.getUuid());
        UserTestSupport.waitFor(() -> u.bgImgUrl != null && "修改背景海报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A nickname needs level 3; then the new one is saved on the backend and shown. */
    @Test
    public void nameChange() throws Exception {
        SheZhiUserInfoActivity screen = open();
        screen.findViewById(R.id.rl_update_name).performClick();
        // Below level 3 the dialog that opens has no name field, so the click only shows the level
        // requirement.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edt_name) == null);

        // The user is raised to level 3, and the call waits until the app sees the new level
        // before the row is clicked again.
        UserTestSupport.changeOnServer(u -> u.applyExp(User.levelExp(3)), () -> UserInfoHelper.getUserInfo().getAllLevel() >= 3);
        screen.findViewById(R.id.rl_update_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("学习委员");
        dialog.findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("学习委员", BackendServer.store().user(me.getUuid()).name);
        assertEquals("学习委员", ((TextView) screen.findViewById(R.id.tv_state_name)).getText().toString());
    }

    /** Picking a province and then a city saves the contest area and shows it. */
    @Test
    public void areaIsSaved() throws Exception {
        SheZhiUserInfoActivity screen = open();
        screen.findViewById(R.id.rl_update_area).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView provinces = dialog.findViewById(R.id.lv_province);
        // The province list fills in asynchronously, so the test waits for entries before
        // searching them.
        UserTestSupport.waitFor(() -> provinces.getAdapter().getCount() > 0);
        // The index stays -1 if the province is missing. If the name occurs twice, the loop keeps
        // the last match.
        int jiangsu = -1;
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            if ("江苏省".equals(provinces.getAdapter().getItem(i))) {
                jiangsu = i;
            }
        }
        provinces.performItemClick(null, jiangsu, jiangsu);
        ListView cities = dialog.findViewById(R.id.lv_city);
        assertEquals("南京市", cities.getAdapter().getItem(0));
        // The city at index 2 is picked, and the assertions below give the code and name that this
        // position must store.
        cities.performItemClick(null, 2, 2);

        UserTestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("320500", BackendServer.store().user(me.getUuid()).cityCode);
        // The label joins province and city with two spaces.
        assertEquals("江苏省  苏州市", ((TextView) screen.findViewById(R.id.tv_state_area)).getText().toString());
    }

    /** Grade and semester picked in the dialog are shown on the settings page. */
    @Test
    public void gradeIsSaved() throws Exception {
        // With ads switched on, the grade row is expected to be visible.
        AdTestSupport.turnAdsOn(RuntimeEnvironment.getApplication());
        SheZhiUserInfoActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_update_grade).getVisibility());
        screen.findViewById(R.id.rl_update_grade).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_grade8).performClick();
        dialog.findViewById(R.id.btn_semester_up).performClick();
        dialog.findViewById(R.id.btn_commit).performClick();
        // No wait comes before this check, so the label must change within the commit click
        // itself.
        assertEquals("八年级上", ((TextView) screen.findViewById(R.id.tv_state_grade)).getText().toString());
    }

    /** Background music is offered once the user has played enough; switching it on starts the player. */
    @Test
    public void backgroundMusicSwitch() {
        // Enough game plays are recorded before the screen opens, so the background-music row is
        // shown when the screen is built.
        AppStoreUtil.addFunctionUse(ASUserValidFunction.use_gold, AppStoreUtil.GAME_PLAY_ENOUGH_NUM);
        SheZhiUserInfoActivity screen = open();
        View row = screen.findViewById(R.id.rl_setitem_bgmusic);
        TextView state = screen.findViewById(R.id.tv_state_bgmusic);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("已开启", state.getText().toString());

        // Each click toggles the label. Switching back on must start MusService, which is checked
        // next.
        row.performClick();
        assertEquals("已关闭", state.getText().toString());
        row.performClick();
        assertEquals("已开启", state.getText().toString());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusService.class.getName(), service.getComponent().getClassName());
    }

    /** A bound user exchanges gold for ad-free VIP days; too little gold is refused. */
    @Test
    public void buyVipWithGold() throws Exception {
        AdTestSupport.turnAdsOn(RuntimeEnvironment.getApplication());
        // The user is bound and given 300 gold on the backend, and the call waits until the app's
        // cache shows both.
        UserTestSupport.changeOnServer(u -> {
            u.weiXinOpenID = "wx-" + u.uuid;
            u.gold = 300;
        }, () -> UserInfoHelper.hasThirdPartyLogin() && UserInfoHelper.getGold2() == 300);
        SheZhiUserInfoActivity screen = open();
        View row = screen.findViewById(R.id.rl_gold_buy_vip);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first option starts checked, and with 300 gold submitting it is refused.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio_1)).isChecked());
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("金币不足"));

        // Gold is raised to 1500 only in the app's saved user info. Option one then leaves 500, so
        // it costs 1000.
        UserInfo mine = UserInfoHelper.getUserInfo();
        mine.setGold(1500);
        UserInfoHelper.saveUserInfo(mine, true);
        // The dialog is cancelled and reopened so that the new purchase reads the raised gold.
        dialog.findViewById(R.id.btn_cancel).performClick();
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(VipUtil::isVip);
        assertEquals(500, UserInfoHelper.getGold2());
        // The backend held 300, and the test waits until it also reads 500 after the purchase.
        UserTestSupport.waitFor(() -> BackendServer.store().user(me.getUuid()).gold == 500);
        assertTrue(((TextView) screen.findViewById(R.id.tv_state_viptime)).getText().toString().startsWith("VIP到"));
    }

    /** Cancelling the account waits out the rules, needs the tick, and can be withdrawn again. */
    @Test
    public void cancelAccountAndWithdraw() throws Exception {
        SheZhiUserInfoActivity screen = open();
        User u = BackendServer.store().user(me.getUuid());
        screen.findViewById(R.id.rl_setitem_zhuxiao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A submit made straight away is refused because the rules have not been read yet.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请仔细阅读规则"));
        // Moving the main looper's clock on by 11 seconds lets the reading wait run out, so the
        // next refusal is about the missing tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请勾选同意注销规则", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.cb_isagred)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();

        TextView state = screen.findViewById(R.id.tv_state_zhuxiao);
        UserTestSupport.waitFor(() -> state.getText().toString().contains("账号注销中"));
        // Status 1 marks a pending cancellation. Clicking the row again withdraws it, which takes
        // the status back to 0 and hides the label.
        assertEquals(1, u.userStatus);

        screen.findViewById(R.id.rl_setitem_zhuxiao).performClick();
        UserTestSupport.waitFor(() -> state.getVisibility() == View.GONE);
        assertEquals(0, u.userStatus);
    }

    /** A closed-out account is replaced by one new account, however often the app reads its user meanwhile. */
    @Test
    public void closedOutAccountIsReplacedOnce() throws Exception {
        // The account count before the change is saved so that exactly one new registration can be
        // asserted.
        int accounts = BackendServer.store().users.size();
        // The cancelled status is set on both the backend and the app's cache, and the reads that
        // follow must not each register a new user.
        BackendServer.store().user(me.getUuid()).userStatus = UserInfo.STATUS_CANCEL;
        UserInfoHelper.getUserInfo().setUserStatus(UserInfo.STATUS_CANCEL);
        UserInfoHelper.getUuid2();
        UserInfoHelper.getGold2();
        UserTestSupport.waitFor(() -> !TextUtils.isEmpty(UserInfoHelper.getUuid2()) && !me.getUuid().equals(UserInfoHelper.getUuid2()));
        // answers to any further registrations still on their way land meanwhile
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(accounts + 1, BackendServer.store().users.size());
    }

    /** Unbinding WeChat asks first, clears the binding on the backend, and is not offered twice. */
    @Test
    public void unbindWeChat() throws Exception {
        UserTestSupport.changeOnServer(u -> {
            u.weiXinOpenID = "wx-" + u.uuid;
            u.qqOpenID = "qq-" + u.uuid;
        }, () -> UserInfoHelper.isWeiXinBound() && UserInfoHelper.isQqBound());
        SheZhiUserInfoActivity screen = open();
        screen.findViewById(R.id.rl_setitem_unbind_wx).performClick();
        // Confirming the dialog unbinds one login, and the other binding must stay in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        UserTestSupport.waitFor(() -> !UserInfoHelper.isWeiXinBound());
        assertNull(BackendServer.store().user(me.getUuid()).weiXinOpenID);
        assertTrue(UserInfoHelper.isQqBound());
        screen.findViewById(R.id.rl_setitem_unbind_wx).performClick();
        // Once unbound, a second click only shows a toast instead of asking again.
        assertEquals("您没有进行微信登录，无需退出微信登录", ShadowToast.getTextOfLatestToast());
    }

    /** The WeChat row starts WeChat's sign-in after two notices; a phone without WeChat is told so. */
    @Test
    public void weChatSignInNeedsWeChat() throws Exception {
        SheZhiUserInfoActivity screen = open();
        screen.findViewById(R.id.rl_setitem_wxlogin).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        // The first notice must be replaced by a second dialog, and confirming that second dialog
        // starts the sign-in.
        rules.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != rules);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // String.valueOf keeps the check from failing on a null toast text before any toast has
        // been shown.
        UserTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败：未安装微信"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_setitem_wxlogin).getVisibility());
    }
}
