/*
 * Robolectric tests of the author centre screen, opened for a backend user's uuid through
 * EXTRA_SEARCH_USER_ID. They cover following, a local remark, the blacklist, admin muting, private
 * chat rules, teen mode, relation applications, QQ binding and sharing the id card. Each test
 * starts a local backend and registers the current user. setUp also clears the blacklist and
 * remark singletons, the teen-mode cache and any study-room seat, and tearDown turns ads off,
 * gives back a changed city and stops the backend. Most tests open the screen through openLoaded,
 * so they act only once userInfo has arrived.
 */
package com.brivovel.tiwang.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.ad.AdTestSupport;
import com.brivovel.tiwang.circle.activity.CircleTestSupport;
import com.brivovel.tiwang.control.teen.activity.TeenMsgAndSetActivity;
import com.brivovel.tiwang.control.teen.model.TeenMsg;
import com.brivovel.tiwang.dao.BlackUserDao;
import com.brivovel.tiwang.dao.RemarkUserDao;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.teen.limit.TeenCacheUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.zixi.ZiXiUtil;

import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthorCenterActivityTest {

    /** The city of the app's kept start answer, given back after a test that set one. */
    private String[] cityBefore;

    /**
     * The registered current user, whose uuid opens my own centre and whose id code appears in the
     * shared text.
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        UserTestSupport.startBackend();
        me = UserTestSupport.registerUser();
        // The DAO singletons would otherwise keep rows from an earlier test, so blacklist and
        // remark checks start from empty stores.
        UserTestSupport.resetSingleton(BlackUserDao.class, "instance");
        UserTestSupport.resetSingleton(RemarkUserDao.class, "instance");
        // A null message clears teen mode, so only teenModeBlocksChat runs with it on.
        TeenCacheUtil.saveTeenMsg(null);
        // a study-room seat an earlier test took would block the chat button
        ZiXiUtil.clearMySeat();
    }

    @After
    public void tearDown() {
        TeenCacheUtil.saveTeenMsg(null);
        // Ads are switched on by some tests, and this resets them for the next test.
        AdManager.setShowADView(false);
        // Only shareIdCard fills cityBefore, so the city is restored only when that test changed
        // it.
        if (cityBefore != null) {
            AppConfigManager.getInstance().getAppConfigResponse().setCity(cityBefore[0]);
        }
        UserTestSupport.stopBackend();
    }

    /**
     * Builds the screen from an explicit intent carrying the user id, the same extra the screen
     * reads to choose whose centre to show.
     */
    private AuthorCenterActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorCenterActivity.class)
                .putExtra(AuthorCenterActivity.EXTRA_SEARCH_USER_ID, userId);
        return Robolectric.buildActivity(AuthorCenterActivity.class, intent).setup().get();
    }

    /** Another user's centre shows that user and follows them; my own centre has no follow button. */
    @Test
    public void otherUserCentreFollows() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        other.name = "小丽";

        // Another user's uuid opens their centre, with the follow button set to "关注".
        AuthorCenterActivity screen = open(other.uuid);
        TextView name = screen.findViewById(R.id.tv_user_name);
        // The user's data loads asynchronously, so the test waits for the name before checking the
        // button.
        UserTestSupport.waitFor(() -> name.getText().toString().contains("小丽"));
        Button follow = screen.findViewById(R.id.btn_follow);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // The follow request completes asynchronously, and the label changes to "取消关注" once it is
        // done.
        UserTestSupport.waitFor(() -> "取消关注".contentEquals(follow.getText()));
        // A freshly opened screen must show the follow again, with one fan and the cancel label,
        // so the follow was stored on the backend and not only in the old screen.
        AuthorCenterActivity again = open(other.uuid);
        TextView fans = again.findViewById(R.id.tv_state_fans);
        UserTestSupport.waitFor(() -> "1".contentEquals(fans.getText()));
        assertEquals("取消关注", ((Button) again.findViewById(R.id.btn_follow)).getText().toString());

        AuthorCenterActivity mine = open(me.getUuid());
        UserTestSupport.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_user_name)).getText().length() > 0);
        // My own uuid hides the follow button, and the test waits for the name first so the button
        // is checked after loading.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_follow).getVisibility());
    }

    /**
     * Waits until userInfo is set, because the buttons the tests click need the loaded user.
     */
    private AuthorCenterActivity openLoaded(String userId) throws Exception {
        AuthorCenterActivity screen = open(userId);
        UserTestSupport.waitFor(() -> screen.userInfo != null);
        return screen;
    }

    /** A remark set in the centre is kept locally and shown in the remark row. */
    @Test
    public void remarkIsSaved() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        other.name = "小丽";
        AuthorCenterActivity screen = openLoaded(other.uuid);

        screen.findViewById(R.id.rl_setitem_remark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The remark dialog starts from the user's current name.
        assertEquals("小丽", ((EditText) dialog.findViewById(R.id.edt_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("同桌");
        dialog.findViewById(R.id.btn_submit).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("同桌", ((TextView) screen.findViewById(R.id.tv_state_remark)).getText().toString());
        // The remark is read back from RemarkUserDao for this uuid, which shows it is stored
        // locally and not on the backend.
        assertEquals("同桌", RemarkUserDao.getInstance(screen).getRemarkName(other.uuid));
    }

    /** Blacklisting asks first, then stores the user; a second tap takes the user off again. */
    @Test
    public void blacklistAddAndRemove() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        AuthorCenterActivity screen = openLoaded(other.uuid);
        Button black = screen.findViewById(R.id.btn_blackuser);
        assertEquals("加入黑名单", black.getText().toString());

        // Adding asks for confirmation first, so the dialog's submit is what stores the user.
        black.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(BlackUserDao.getInstance(screen).isBlackUser(other.uuid));
        assertEquals("移除黑名单", black.getText().toString());

        // Removing happens on the tap itself, with no dialog, as the immediate check shows.
        black.performClick();
        assertFalse(BlackUserDao.getInstance(screen).isBlackUser(other.uuid));
        assertEquals("加入黑名单", black.getText().toString());
    }

    /** An admin mutes a user for two days from the centre, sees the hours left, and lifts it. */
    @Test
    public void adminMutesAndUnmutes() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        AuthorCenterActivity plain = openLoaded(other.uuid);
        // A non-admin viewer sees no mute button.
        assertEquals(View.GONE, plain.findViewById(R.id.btn_mute).getVisibility());

        // Marks me as admin on the backend and waits until the app's own isAdmin2 check agrees, so
        // the next screen shows the mute button.
        UserTestSupport.changeOnServer(u -> u.admin = true, UserInfoHelper::isAdmin2);
        AuthorCenterActivity screen = openLoaded(other.uuid);
        Button mute = screen.findViewById(R.id.btn_mute);
        assertEquals("禁言", mute.getText().toString());
        mute.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radio_guanggao)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edt_time)).setText("5");
        dialog.findViewById(R.id.btn_submit).performClick();
        // Five days is more than the three an admin may set, so a toast appears and the dialog
        // stays open for a second try.
        assertEquals("管理员最多禁言3天，需要更长时间请联系客服禁言", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_time)).setText("2");
        dialog.findViewById(R.id.btn_submit).performClick();

        TextView muteMsg = screen.findViewById(R.id.tv_mute_msg);
        // Two days is 48 hours. The expected "47" implies the message counts whole hours left
        // after some time has passed since the mute began.
        UserTestSupport.waitFor(() -> "禁言：47小时".contentEquals(muteMsg.getText()));
        // other is the backend's own User object, so its mute flag shows the server-side effect
        // directly.
        assertTrue(other.mute);
        assertFalse(dialog.isShowing());
        assertEquals("解除禁言", mute.getText().toString());

        mute.performClick();
        // Lifting a mute is confirmed in a dialog, and its effect is awaited through the message
        // row disappearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        UserTestSupport.waitFor(() -> muteMsg.getVisibility() == View.GONE);
        assertFalse(other.mute);
        assertEquals("已解除禁言", ShadowToast.getTextOfLatestToast());
    }

    /** With mutual follows a bound user's chat button opens the private chat with that user. */
    @Test
    public void mutualFollowersChat() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        // With ads on, private chat goes through the extra checks the app applies in that state.
        AdTestSupport.turnAdsOn(RuntimeEnvironment.getApplication());
        // the app has been opened once outside a store's review hours: private chat is offered
        SharedPrefUtil.saveSharedValue(RuntimeEnvironment.getApplication(), AppStoreUtil.SAFE_OPEN_APPSTORE_KEY, 1);
        // A bound WeChat account lets the user chat, so the only thing left blocking is the follow
        // rule.
        CircleTestSupport.bindWeChat(me);
        AuthorCenterActivity strangers = openLoaded(other.uuid);
        strangers.findViewById(R.id.btn_private_chat).performClick();
        // With no mutual follow, a toast is shown and nothing opens.
        assertEquals("互相关注后才可直接私聊哟。", ShadowToast.getTextOfLatestToast());

        // The other user follows me on the backend, and the next call makes me follow them, which
        // gives a mutual follow.
        CircleTestSupport.postAs("tw/user/center/follow", "userId", other.uuid, "followUserId", me.getUuid());
        CircleTestSupport.Answer<Boolean> followed = new CircleTestSupport.Answer<>();
        ServerUtil.postFollowUser(other.uuid, followed);
        // await blocks until the follow call answers, so the screen opened next sees the mutual
        // follow.
        assertTrue(followed.await());
        AuthorCenterActivity screen = openLoaded(other.uuid);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_private_chat).getVisibility());
        screen.findViewById(R.id.btn_private_chat).performClick();

        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(other.uuid, chat.getStringExtra("reply_userid"));
        // Starting the chat also finishes the centre screen.
        assertTrue(screen.isFinishing());
    }

    /** In teen mode with chat switched off, the chat button leads to the teen-mode settings. */
    @Test
    public void teenModeBlocksChat() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        // Turns teen mode on locally, and the assertion below confirms that chat is off by default
        // in it.
        TeenMsg teen = TeenCacheUtil.openTeenMode("1234", 7, System.currentTimeMillis());
        assertFalse(teen.isOpenChat());
        AuthorCenterActivity screen = openLoaded(other.uuid);

        screen.findViewById(R.id.btn_private_chat).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        // The limit dialog's button reads "修改设置" and leads to the teen-mode settings screen.
        assertEquals("修改设置", ((Button) limit.findViewById(R.id.btn_submit)).getText().toString());
        limit.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeenMsgAndSetActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The relation button shows the apply dialog for this user, which asks both to be level 5. */
    @Test
    public void relationApplyNeedsLevel() throws Exception {
        User other = BackendServer.store().addUser("device-of-xiaoli");
        other.name = "小丽";
        other.applyExp(User.levelExp(6));
        AuthorCenterActivity screen = openLoaded(other.uuid);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_relation_ship).getVisibility());

        screen.findViewById(R.id.btn_relation_ship).performClick();
        // The apply dialog is built asynchronously and stored in dialogContent, so the test waits
        // for it to be set.
        UserTestSupport.waitFor(() -> screen.dialogContent != null);
        Dialog apply = screen.dialogContent;
        assertEquals("申请和‘小丽’的关系", ((TextView) apply.findViewById(R.id.tv_other_name)).getText().toString());
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("我的等级不足，建立关系需要双方等级>=5", ShadowToast.getTextOfLatestToast());
    }

    /** In my own centre the QQ row signs in with QQ and binds it to my account. */
    @Test
    public void bindQqFromOwnCentre() throws Exception {
        // The QQ row is shown only when that package is installed, and the stored flag below lets
        // the row appear outside review hours.
        UserTestSupport.installApp("com.tencent.mobileqq");
        SharedPrefUtil.saveSharedValue(RuntimeEnvironment.getApplication(), AppStoreUtil.SAFE_OPEN_APPSTORE_KEY, 1);
        AuthorCenterActivity screen = openLoaded(me.getUuid());
        View qq = screen.findViewById(R.id.rl_setitem_qqlogin);
        assertEquals(View.VISIBLE, qq.getVisibility());

        qq.performClick();
        // the full version first asks to use the binding decently, then QQ's own launch notice
        Dialog rules = ShadowDialog.getLatestDialog();
        rules.findViewById(R.id.btn_submit).performClick();
        // Confirming the rules must open a new dialog. Without this check, a second click on the
        // same dialog could pass unnoticed.
        assertTrue(ShadowDialog.getLatestDialog() != rules);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // Binding hides the row once it succeeds, which is what the test waits for.
        UserTestSupport.waitFor(() -> qq.getVisibility() == View.GONE);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The openID the backend stored must also be in the locally cached user info.
        assertEquals(BackendServer.store().user(me.getUuid()).qqOpenID, UserInfoHelper.getUserInfo().getQqOpenID());
    }

    /** In my own centre the ID card is shared through the share panel with my ID in the text. */
    @Test
    public void shareIdCard() throws Exception {
        AdTestSupport.turnAdsOn(RuntimeEnvironment.getApplication());
        // a start answered in Guangzhou, where the store allows sharing
        cityBefore = new String[]{AppConfigManager.getInstance().getAppConfigResponse().getCity()};
        AppConfigManager.getInstance().getAppConfigResponse().setCity("广州");
        AuthorCenterActivity screen = openLoaded(me.getUuid());
        View share = screen.findViewById(R.id.tv_share_idcode);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the first platform, and the screen then starts a chooser.
        platforms.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // A chooser intent carries the real share intent in EXTRA_INTENT, and the id text is read
        // from that.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("我的ID是：" + me.getIdCode()));
    }
}
