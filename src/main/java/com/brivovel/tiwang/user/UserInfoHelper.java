/*
 * Keeps the current user's profile as a static in-memory copy backed by UserInfoDao. Mutators such
 * as addGoldWithReason, updateOtherInfo and updateByGameOver all work the same way: they call
 * getUserInfo, change fields, then call saveUserInfo. saveUserInfo refuses profiles without a
 * uuid, and when isZhuXiaoOver() is true it starts a fresh registration instead of saving. Game
 * progress and other-info are JSON strings inside UserInfo and are parsed with Gson on each read.
 * Server saves stamp a time in shared preferences, which requestCanWrite uses to throttle
 * refreshes. The data-changed flag raised by local saves decides whether syncOperateUserInfo keeps
 * local game data over the server's.
 */
package com.brivovel.tiwang.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.control.service.UserInfoService;
import com.brivovel.tiwang.dao.UserInfoDao;
import com.brivovel.tiwang.model.userinfo.GameInfo;
import com.brivovel.tiwang.model.userinfo.OperateUserInfo;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.util.appstore.ASUserValidFunction;
import com.brivovel.tiwang.util.appstore.AppStoreUtil;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.util2.NicknameGenerator;
import com.brivovel.tiwang.util2.UserGoldReportUtil;

import app.update.callback.ResponseCallback;
import app.ntp.time.LogUtil;
import app.ntp.time.LogUtils;
import app.ntp.time.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoHelper {
    private static final String TAG = UserInfoHelper.class.getSimpleName();
    /**
     * In-memory profile handed out by getUserInfo. saveUserInfo replaces it whenever a profile
     * with a uuid is saved, and getUserInfo reloads it from the store while it lacks a uuid.
     */
    private static UserInfo cachedUserInfo;
    /**
     * Created lazily by getLocalStore with the application context.
     */
    private static UserInfoDao localStore;
    /** Registrations under way for a closed-out account; while one runs, getUserInfo starts none. */
    private static int closedOutRegistrations;
    public static final String GUEST = "游客";

    public static String getIdCode2() {
        if (getUserInfo() != null) {
            return getUserInfo().getIdCode();
        }
        return "";
    }

    public static String getUserName() {
        return getUserInfo().getName();
    }

    public static String getUuid2() {
        if (getUserInfo() != null) {
            return getUserInfo().getUuid();
        }
        return "";
    }

    public static String getGoldString() {
        return getGold2() + "";
    }

    public static int getAllLevel2() {
        return getUserInfo().getAllLevel();
    }

    public static String getIntroduce2() {
        return getUserInfo().getIntroduce();
    }

    public static int getGold2() {
        return getUserInfo().getGold();
    }

    public static boolean isAdmin2() {
        return getUserInfo().isAdmin();
    }

    public static UserInfo getUserInfo() {
        // The store is re-read while the cached copy is missing or has no uuid, so an empty
        // placeholder keeps triggering a store read on every call until a registered profile
        // appears.
        if (cachedUserInfo == null || TextUtils.isEmpty(cachedUserInfo.getUuid())) {
            cachedUserInfo = getLocalStore().getUserInfo();
        }
        // A closed-out account starts a fresh registration unless one is under way, and callers get
        // an empty UserInfo that is not cached. This method never returns null.
        if (cachedUserInfo != null && cachedUserInfo.isZhuXiaoOver()) {
            // The counter is raised before registering and lowered from the callback.
            // RegisterResultHandler calls that callback from both onSuccess and onFailed, so
            // repeated calls during one registration start no duplicate.
            if (closedOutRegistrations == 0) {
                closedOutRegistrations++;
                registerNewUser((isSucceed, errorCode) -> closedOutRegistrations--);
            }
            return new UserInfo();
        }
        // Nothing is stored yet, so an empty UserInfo without a uuid is cached; the next call
        // still tries the store first.
        if (cachedUserInfo == null) {
            cachedUserInfo = new UserInfo();
        }
        return cachedUserInfo;
    }

    private static UserInfoDao getLocalStore() {
        if (localStore == null) {
            localStore = new UserInfoDao(MyApplication.getAppContext());
        }
        return localStore;
    }

    public static String getAllLevelText() {
        return getUserInfo().getAllLevel() + "";
    }

    public static void addGold(int gold) {
        addGoldWithReason(gold, "");
    }

    public static void addGoldWithReason(int gold, String reasonDes) {
        // Only rewards from 1 to 49 are reported as gold use, so addGold(300) from
        // grantNewUserGold changes the balance without that report. Negative amounts are added as
        // well and lower the balance.
        if (gold > 0 && gold < 50) {
            AppStoreUtil.addFunctionUse(ASUserValidFunction.use_gold, gold);
        }
        UserInfo userInfo = getUserInfo();
        int goldPre = userInfo.getGold();
        int goldNew = goldPre + gold;
        userInfo.setGold(goldNew);
        // dataChanged true marks local data as newer, so a later non-forced syncOperateUserInfo
        // keeps this gold.
        saveUserInfo(userInfo, true);
    }

    public static boolean isWriteBlocked() {
        return false;
    }

    /**
     * The profile is saved locally first, without raising the data-changed flag, then handed to
     * ServerUtil.updateUserInfoCheck, whose reply goes to callBack.
     */
    public static void updateServerUserInfo(UserInfo userInfo,
                                            final ResponseCallback<OperateUserInfo> callBack) {
        LogUtils.debug(TAG + " updateUserInfo updateServerUserInfoNow");
        updateLocalUserInfo(userInfo);
        ServerUtil.updateUserInfoCheck(userInfo, callBack);
    }

    /**
     * Returns the DAO's result. A null profile, a profile without a uuid, or one whose
     * isZhuXiaoOver() is true is never stored and gives false.
     */
    public static boolean saveUserInfo(UserInfo userInfo, boolean dataChanged) {
        LogUtils.debug(TAG + " updateUserInfo updateUserInfo  " + dataChanged);
        if (userInfo == null) {
            return false;
        }
        if (userInfo != null && userInfo.isZhuXiaoOver()) {
            // The random id is cleared through CommonUtil before registerNewUser reads it for the
            // new profile's device id.
            CommonUtil.setRandomId("");
            closedOutRegistrations++;
            registerNewUser((isSucceed, errorCode) -> closedOutRegistrations--);
            return false;
        }
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUuid())) {
            // The cache is replaced before the store write, so readers see the new profile even if
            // the DAO save returns false.
            cachedUserInfo = userInfo;
            if (TextUtils.isEmpty(userInfo.getDeviceId())) {
                userInfo.setDeviceId(CommonUtil.getRandomId());
            }
            boolean ok = getLocalStore().saveUserInfo(userInfo);
            // Local edits (gold, game progress, other info) pass true. Server-driven saves pass
            // false so they do not mark local data as newer.
            if (dataChanged) {
                UserInfoService.setDataChanged(true);
            }
            return ok;
        } else {
            return false;
        }
    }

    /**
     * True when either the WeiXin or the QQ open id is non-empty.
     */
    public static boolean hasThirdPartyLogin() {
        UserInfo userInfo = getUserInfo();
        boolean isEmptyByWeiXin = TextUtils.isEmpty(userInfo.getWeiXinOpenID());
        boolean isEmptyByQQ = TextUtils.isEmpty(userInfo.getQqOpenID());
        boolean hasBond = !isEmptyByWeiXin || !isEmptyByQQ;
        return hasBond;
    }

    /**
     * Pays 300 gold once per registration: registerNewUser resets the preference flag to false,
     * and this method sets it to true. The grant also needs empty game progress and a balance
     * below 300, so a restored profile that already has progress or gold gets nothing. Example:
     * gold 120, no game infos and the flag false gives gold 420.
     */
    static void grantNewUserGold() {
        Context context = MyApplication.getAppContext();
        UserInfo init = getUserInfo();
        boolean isGrant = SharedPrefUtil.getSharedValue(context, "key_is_get_newusergold", Boolean.class, false);
        if (init != null && TextUtils.isEmpty(init.getGameInfos()) && !isGrant && init.getGold() < 300) {
            addGoldWithReason(300, "新用户");
            SharedPrefUtil.saveSharedValue(context, "key_is_get_newusergold", true);
            ToastUtils.showShortToast(context, "您以获得新用户奖励300金币");
            LogUtils.debug(TAG + " 新用户赠送金币=" + init.getGold());
        }

    }

    public static void requestCanWrite(Context context, boolean isManualTrigger, final CanWriteCallBack callBack) {
        // A muted profile, or one in either isZhuXiao state, is refused at once with a toast and a
        // false result.
        if (!checkWritable(context, true, "不可发表文章")) {
            if (callBack != null) {
                callBack.onResult(false, "", "");
            }
            return;
        }
        int minutes = UserInfoHelper.getPreOperateUpdateMinutes();
        // The server is asked only when the last operate update is over 10 minutes old or the user
        // triggered the check. With a recent update and an automatic trigger, no request is sent
        // and callBack is not called. UserInfoSyncHandler handles the reply.
        if (minutes > 10 || isManualTrigger) {
            ServerUtil.getUserByUserId(false, new UserInfoSyncHandler(context, callBack));
        }
    }

    public interface CanWriteCallBack {
        public void onResult(boolean canWrite, String failCode, String failMsg);
    }

    /**
     * Save path for server or account data; the data-changed flag is left as it is.
     */
    public static boolean updateLocalUserInfo(UserInfo userInfo) {
        LogUtils.debug(TAG + " updateUserInfo updateLocalUserInfo");
        return saveUserInfo(userInfo, false);
    }

    public static void syncOperateUserInfo(UserInfo serverUserInfo, boolean forceSync) {
        if (serverUserInfo == null) {
            return;
        }
        // With no unsynced local changes, the server profile replaces the local one wholesale.
        // With local changes and forceSync false, the server profile is used except for gold, game
        // infos, other infos and update key, which are copied from the local copy. With local
        // changes and forceSync true, neither branch runs and nothing is saved.
        boolean isLocalDataChanged = UserInfoService.isDataChanged();
        LogUtils.debug(TAG + " updOperateInfoCheck isLocalDataChanged=" + isLocalDataChanged);
        if (!isLocalDataChanged) {
            updateOperateUserInfo(serverUserInfo);
        } else {
            if (!forceSync) {
                UserInfo userInfoLocal = getUserInfo();
                LogUtils.debug(" updOperateInfoCheck  serverUserInfo=" + serverUserInfo + "  \nuserInfoLocal=" + userInfoLocal);
                serverUserInfo.setGold(userInfoLocal.getGold());
                serverUserInfo.setGameInfos(userInfoLocal.getGameInfos());
                serverUserInfo.setOtherInfos(userInfoLocal.getOtherInfos());
                serverUserInfo.setUpdateKey(userInfoLocal.getUpdateKey());
                updateOperateUserInfo(serverUserInfo);
            }
        }
    }


    /**
     * Minutes since updateOperateUserInfo last stamped the time, or 10000 when it never did, so
     * the first check always counts as stale. Example: a stamp 25 minutes ago gives 1,500,000 ms /
     * 1000 / 60 = 25.
     */
    public static int getPreOperateUpdateMinutes() {
        long preOperateUpdTime = SharedPrefUtil.getSharedLong("key_pre_operateupd_time", 0L);
        int timeSpaceMin = 10000;
        if (preOperateUpdTime > 0) {
            timeSpaceMin = (int) ((System.currentTimeMillis() - preOperateUpdTime) / 1000 / 60);
        }
        LogUtils.debug(TAG + " preOperateUpdMin timeSpaceMin=" + timeSpaceMin);
        return timeSpaceMin;
    }

    public static boolean updateOperateUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        LogUtils.debug(TAG + " updateUserInfo updateOperateUserInfo");
        // The time is stamped before saving, so it is recorded even when saveUserInfo rejects the
        // profile.
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), "key_pre_operateupd_time", System.currentTimeMillis());
        return saveUserInfo(userInfo, false);
    }


    public static int getUserGameLevel(GameType gameType) {
        GameInfo gameInfo = getGameInfo(gameType);
        int levelUser = 1;
        // The stored level counts sub levels across big levels, and the big level is that count
        // divided by gameType.getCount(), plus one. Example: count 5 and stored 12 give 12 / 5 =
        // 2, so level 3. A missing entry or a stored 0 gives level 1.
        if (gameInfo != null && gameInfo.getLevel() > 0) {
            int levelSubCount = gameInfo.getLevel();
            int levelOfCount = gameType.getCount();
            int levelBig = levelSubCount / levelOfCount;
            levelUser = levelBig + 1;
            LogUtils.debug(TAG + " getUserGameLevel Level=" + levelSubCount + " SubLevel=" + levelOfCount + "  bigLevel=" + levelBig);
        }
        return levelUser;
    }

    public static int getUserGameSubLevel(GameType gameType) {
        GameInfo gameInfo = getGameInfo(gameType);
        // Remainder of the same division: count 5 and stored 12 give sub level 2. The result is 0
        // when there is no entry, the stored level is 0, or the game has a single sub level.
        if (gameInfo != null && gameInfo.getLevel() > 0 && gameType.getCount() > 1) {
            int levelSubCount = gameInfo.getLevel();
            int levelOfCount = gameType.getCount();
            int levelTag = levelSubCount % levelOfCount;
            LogUtils.debug(TAG + " getUserGameSubLevel smallLevel=" + levelTag + " gameInfo=" + gameInfo);
            return levelTag;
        }
        return 0;
    }

    /**
     * Parses the whole game-info JSON on every call and returns the entry whose key matches
     * gameType. It returns null for empty JSON (Gson yields null), malformed JSON or no match.
     */
    public static GameInfo getGameInfo(GameType gameType) {
        if (getUserInfo() == null) {
            return null;
        }
        String json = getUserInfo().getGameInfos();
        Gson gson = new Gson();
        try {
            java.util.List<GameInfo> recentList = gson.fromJson(json, new GameInfoListToken().getType());
            if (recentList == null) {
                return null;
            }
            for (GameInfo info : recentList) {
                if (info.getGameKey().equals(gameType.getKey())) {
                    LogUtils.debug(TAG + " getGameLevel " + info);
                    return info;
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        LogUtils.debug(TAG + " getGameLevel  null");
        return null;
    }


    public static int onGameOver(GameType gameType, int gold, int level, int smallLevel) {
        // Game-over updates from here always report usage stats.
        boolean reportReward = true;
        return updateByGameOver(gameType, gold, level, smallLevel, reportReward);
    }

    public static int updateByGameOver(GameType gameType, int goldReward, int levelNum, int smallLevelNum, boolean reportReward) {
        // Stats are reported only for a non-negative reward when reportReward is set. The gold
        // itself is added in every case.
        if (goldReward >= 0 && reportReward) {
            AppStoreUtil.addFunctionUse(gameType.getKey(), "闯关_" + GameType.getDisplayName(gameType), 1);
            AppStoreUtil.addFunctionUse(ASUserValidFunction.use_gold, goldReward);
            UmengEventTracker.logPushFunctionUse("闯关_" + GameType.getDisplayName(gameType), 0);
        }

        UserInfo userInfo = getUserInfo();
        // Progress is written into the profile's JSON first. Gold and update key are then set on
        // the same object, and everything is saved once.
        userInfo = saveGameLevel(userInfo, gameType, levelNum, smallLevelNum);
        int goldNew = userInfo.getGold() + goldReward;
        userInfo.setGold(goldNew);
        // Only positive rewards go to the gold report, labelled with the game name and
        // level-sublevel.
        if (goldReward > 0) {
            UserGoldReportUtil.addGold(GameType.getDisplayName(gameType) + levelNum + "-" + smallLevelNum + "关", goldReward);
        }
        // The update key lists the changed game types, joined by "#"
        String updateKeyPre = userInfo.getUpdateKey();
        String gameTypeKey = gameType.getKey();
        String updateKeyNew = "";
        // Examples: an empty key and game A give A; A#B plus C gives A#B#C; A#B plus B stays A#B.
        // The equals check handles a key that holds only this game without splitting.
        if (TextUtils.isEmpty(updateKeyPre) || updateKeyPre.equals(gameTypeKey)) {
            updateKeyNew = gameTypeKey;
        } else if (!Arrays.asList(updateKeyPre.split("#")).contains(gameTypeKey)) {
            updateKeyNew = updateKeyPre + "#" + gameTypeKey;
        } else {
            updateKeyNew = updateKeyPre;
        }
        LogUtils.debug("updateUserInfo updateByGameOver  gameType=" + gameType + "  bigLevel=" + levelNum + "  smallLevel=" + smallLevelNum);
        LogUtils.debug("updateUserInfo updateByGameOver  updateKeyPre=" + updateKeyPre + "  newKey=" + gameTypeKey + "  updateKeyNew=" + updateKeyNew);
        userInfo.setUpdateKey(updateKeyNew);
        // dataChanged true makes a later non-forced syncOperateUserInfo keep this gold, progress
        // and update key over the server's.
        saveUserInfo(userInfo, true);
        return goldReward;
    }

    public static UserInfo saveGameLevel(UserInfo userInfo, GameType gameType, int levelNum, int smallLevelNum) {
        // Mutates and returns the given profile. levelNum is passed in 1-based, hence the
        // decrement.
        levelNum = levelNum - 1;
        String json = userInfo.getGameInfos();
        Gson gson = new Gson();
        String gameTypeKey = gameType.getKey();
        LogUtils.debug(TAG + " saveGameLevel  gameTypeKey " + gameTypeKey + " bigLevel=" + levelNum + " smallLevel=" + smallLevelNum);
        List<GameInfo> gameInfoList = null;
        try {
            // Empty or malformed JSON leaves the list null, and the else branch then replaces all
            // stored progress with one entry for this game.
            gameInfoList = gson.fromJson(json, new GameInfoListTokenB().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored level = completed big levels * sub levels per big level + sub level
        int levelAll = gameType.getCount() * levelNum + smallLevelNum;

        // Example: count 5, levelNum 3 and smallLevelNum 2 give 5 * 2 + 2 = 12. getUserGameLevel
        // and getUserGameSubLevel read that back as 3 and 2 as long as smallLevelNum stays below
        // the count.
        LogUtils.debug(TAG + " saveGameLevel serverLevel=" + levelAll);
        // The first entry with this key is updated in place; if there is none, an entry is
        // appended.
        if (gameInfoList != null && gameInfoList.size() != 0) {
            GameInfo newEntry = null;
            for (GameInfo info : gameInfoList) {
                if (info.getGameKey().equals(gameTypeKey)) {
                    info.setLevel(levelAll);
                    newEntry = info;
                    break;
                }
            }
            if (newEntry == null) {
                gameInfoList.add(new GameInfo(gameTypeKey, levelAll));
            }
        } else {
            gameInfoList = new ArrayList<>();
            gameInfoList.add(new GameInfo(gameTypeKey, levelAll));
            LogUtils.debug(TAG + " saveGameLevel is empty ");
        }
        userInfo.setGameInfos(gson.toJson(gameInfoList));
        LogUtils.debug(TAG + " saveGameLevel  gameLevelJson " + userInfo.getGameInfos());
        return userInfo;
    }


    /**
     * Reports success with a null error code when a uuid exists. Otherwise the result arrives
     * later through RegisterResultHandler.
     */
    public static void ensureRegistered(RegisterCallBack callBack) {
        if (isRegistered()) {
            if (callBack != null) {
                callBack.onResult(true, null);
            }
        } else {
            registerNewUser(callBack);
        }
    }

    public static boolean isRegistered() {
        // getUserInfo hands out a UserInfo without a uuid for an isZhuXiaoOver() account, so such
        // an account counts as unregistered.
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getUuid());
    }

    public static void registerNewUser(final RegisterCallBack callBack) {
        Context context = MyApplication.getAppContext();
        // The fresh profile has no uuid; the reply must carry one for RegisterResultHandler to
        // count it a success.
        UserInfo userInfo = new UserInfo();
        userInfo.setDeviceId(CommonUtil.getRandomId());
        userInfo.setName(NicknameGenerator.randomNickname());
        userInfo.setIntroduce("");
        userInfo.setOtherInfos("");
        userInfo.setGameInfos("");
        userInfo.setSex(0);
        // Reset so that grantNewUserGold can pay the new-user gold after this registration.
        SharedPrefUtil.saveSharedValue(context, "key_is_get_newusergold", false);
        ServerUtil.registerUser(userInfo, new RegisterResultHandler(callBack, context));
    }

    public interface RegisterCallBack {
        void onResult(boolean isSucceed, String errorCode);
    }


    public static OtherInfo getOtherInfo() {
        String otherInfoJson = getUserInfo().getOtherInfos();
        return parseOtherInfo(otherInfoJson);
    }

    /**
     * Never returns null: empty input, malformed JSON and a JSON null all fall back to a default
     * OtherInfo.
     */
    public static OtherInfo parseOtherInfo(String otherInfoJson) {


        LogUtils.debug(TAG + " getOtherInfo otherInfoJson=" + otherInfoJson);
        OtherInfo otherInfo = new OtherInfo();
        Gson gson = new Gson();
        try {
            Type type = new OtherInfoTypeToken().getType();
            if (!TextUtils.isEmpty(otherInfoJson)) {
                otherInfo = gson.fromJson(otherInfoJson, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        LogUtils.debug(TAG + " getOtherInfo otherInfo=" + otherInfo);
        if (otherInfo == null) {
            otherInfo = new OtherInfo();
        }
        return otherInfo;
    }

    /**
     * A null otherInfo stores an empty string, which parseOtherInfo reads back as a default
     * OtherInfo. It is saved with dataChanged true, so it survives a non-forced sync.
     */
    public static void updateOtherInfo(OtherInfo otherInfo) {
        Gson gson = new Gson();
        String otherInfoJson = "";
        if (otherInfo == null) {
            otherInfoJson = "";
        } else {
            otherInfoJson = gson.toJson(otherInfo);
        }
        LogUtils.debug(TAG + " updateOtherInfo otherInfoJson=" + otherInfoJson);
        UserInfo userInfo = getUserInfo();
        userInfo.setOtherInfos(otherInfoJson);
        saveUserInfo(userInfo, true);
    }

    public static boolean isCurrentUuid(String serverUuid) {
        String currentUuid = getUuid2();
        // An empty local uuid never matches, even against an empty serverUuid.
        if (TextUtils.isEmpty(currentUuid)) {
            return false;
        }
        return currentUuid.equals(serverUuid);
    }

    public static boolean updateWeiXinOpenId(String openid) {
        UserInfo userInfo = getUserInfo();
        userInfo.setWeiXinOpenID(openid);
        cachedUserInfo = userInfo;
        // Saved without raising the data-changed flag.
        boolean result = updateLocalUserInfo(userInfo);
        return result;
    }

    public static boolean requireLogin(Activity activity, String msg) {
        // Unless a WeiXin or QQ id is bound, this shows both a toast and the login dialog and
        // returns false. An empty msg is replaced by the default prompt.
        if (!hasThirdPartyLogin()) {
            if (TextUtils.isEmpty(msg)) {
                msg = "根据相关要求和避免账号丢失，您需要进行微信或QQ登录后才可使用本功能。";
            }
            ToastUtils.showLongToast(activity, msg);
            CommonUtil.showLoginDialog(activity, msg);
            return false;
        } else {
            return true;
        }
    }

    public static String getMuteEndDateText() {
        long muteTime = getUserInfo().getMuteEndDate();
        // The millisecond timestamp is formatted in the device's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        String muteStr = dateFormat.format(muteTime);
        return muteStr;
    }

    public static boolean isInMute() {
        long muteTime = getUserInfo().getMuteEndDate();
        // The reference time comes from FirstTimeUtil.getLatestTimeServer rather than
        // System.currentTimeMillis. The user counts as muted while the end date is later than it.
        long latest = FirstTimeUtil.getLatestTimeServer();
        boolean isMute = muteTime > latest;
        LogUtil.debug("isInMute =" + isMute + " " + muteTime + " " + latest + "  " + (muteTime - latest));
        return isMute;
    }

    public static void showMuteToast(Context context) {
        String muteEndText = "\n到期时间：" + UserInfoHelper.getMuteEndDateText();
        ToastUtils.showLongToast(context, "已被禁言," + muteEndText);
    }

    public static boolean checkWritable(Context context, boolean withToast, String errorMsg) {
        UserInfo init = getUserInfo();
        boolean isCanWrite = false;
        // Checked in the order mute, isZhuXiaoOver, isZhuXiaoIng, so a muted account shows only
        // the mute toast. A non-empty errorMsg is appended after a comma in the two isZhuXiao
        // toasts.
        if (UserInfoHelper.isInMute()) {
            if (withToast) {
                UserInfoHelper.showMuteToast(context);
            }
        } else if (init.isZhuXiaoOver()) {
            isCanWrite = false;
            if (withToast) {
                ToastUtils.showLongToast(context, "此账号已注销" + (TextUtils.isEmpty(errorMsg) ? "" : ("," + errorMsg)));
            }
        } else if (init.isZhuXiaoIng()) {
            isCanWrite = false;
            if (withToast) {
                ToastUtils.showLongToast(context, "此账号正在申请注销中" + (TextUtils.isEmpty(errorMsg) ? "" : ("," + errorMsg)) + "，注销完成前您可以在申请注销的地方取消申请");
            }
        } else {
            isCanWrite = true;
        }
        return isCanWrite;
    }

    public static boolean isSpecialUser() {
        String idCode = UserInfoHelper.getIdCode2();
        // True only when the id code equals this fixed code.
        return !TextUtils.isEmpty(idCode) && idCode.equals("010060");
    }

    public static boolean isQqBound() {
        String openId = getUserInfo().getQqOpenID();
        boolean bound = !TextUtils.isEmpty(openId);
        return bound;
    }

    public static boolean isWeiXinBound() {
        String openId = getUserInfo().getWeiXinOpenID();
        boolean bound = !TextUtils.isEmpty(openId);
        return bound;
    }

}
