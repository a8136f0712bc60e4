/*
 * Keeps per-feature use counts, page dwell time and time-of-day open counts in shared preferences,
 * and turns them, together with the distribution channel and the server-reported city, into the
 * yes/no switches screens ask for. Counters come in through addFunctionUse, onPagePause and
 * recordSafeOpenStats; several switches read them back through hasSafeOpen and isFirstUseOverdue.
 * City checks pick a list by channel, merge in default and extra cities, drop blocked ones and
 * substring-match the result against the server config's city. markPageStart must run before
 * onPagePause, since the pair share the static pageStartTime.
 */
package com.brivovel.tiwang.util.appstore;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.ChannelManager;
import app.ntp.time.CollectionUtil;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;
import app.utils.sdk.UmengConfig;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.activity.HomeActivity;
import com.brivovel.tiwang.activity.LaunchActivity;
import com.brivovel.tiwang.activity.userinfo.AboutActivity;
import com.brivovel.tiwang.activity.zsd.ZsdDetailActivity;
import com.brivovel.tiwang.ad.AdManager;
import com.brivovel.tiwang.circle.activity.ArticleDetailActivity;
import com.brivovel.tiwang.circle.activity.PYQListActivity;
import com.brivovel.tiwang.util2.CommonUtil;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.SharedPrefUtil;
import com.brivovel.tiwang.model.response.appconfig.Advertisement;
import com.brivovel.tiwang.util.aumeng.UmengEventTracker;
import com.brivovel.tiwang.privacy.dialog.PrivacyUtil;
import com.brivovel.tiwang.service.config.AppInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AppStoreUtil  {
    public static final String TAG = "AppStoreUtilCommon";
    /**
     * 记录功能使用次数的key前缀，后接功能类型
     */
    public static final String FUNC_USE_KEY_PREFIX = "key_func_use";
    /*程序使用时间，单位分钟*/
    public static final String USE_TIME_MINUTE_KEY = "use_time_minute";
    /*程序使用时间，临时计秒用，不足1分钟记录*/
    public final static String USE_TIME_SECOND_TEMP_KEY = "use_time_second_temp";
    public static final int FLAG_NO = 0;
    public static final int FLAG_YES = 1;
    /**
     * Equals the value of Calendar.SATURDAY, so it compares directly with DAY_OF_WEEK.
     */
    public static final int DAY_SATURDAY = 7;
    /*非工作时间段记录的次数*/
    public static final String SAFE_OPEN_APPSTORE_KEY = "kassp_safeopen_appstore";
    /*周末、下班后记录的次数*/
    public static final String SAFE_OPEN_WORK_KEY = "kassp_safeopen_work";
    /**
     * 凌晨时段（23点到8点）记录的次数
     */
    public static final String SAFE_OPEN_LINGCHENG_KEY = "kassp_safeopen_lingcheng";
    /*工作时间段记录的次数*/
    public static final String DENGER_OPEN_APPSTORE_KEY = "kassp_dengeropen_appstore";

    public static final String AD_SHOW_KEY = "as_spkey_isshow_ad";
    public static final String CIRCLE_SHOW_KEY = "as_spkey_isshow_circle";
    public static final String CIRCLE_COMMENT_SHOW_KEY = "as_spkey_isshow_circle_pinlun";
    public static final String CIRCLE_VISIBLE_KEY = "as_spkey_isshowcircle";
    public static final String SDK_USE_KEY = "as_spkey_isuse_sdk";
    public static final String GAME_FUNC_SHOW_KEY = "as_spkey_isshow_gamefunc";
    public static final String USED_APP_KEY_PREFIX = "as_spkey_hasusedapp_";
    public static int useCount;
    public static int sessionCount;
    public static boolean initialized;
    public static boolean cityChecked = true;
    /*额外允许的城市，以#分隔*/
    public static String extraCities;
    /*需要移除的城市，以#分隔*/
    public static String blockedCities;
    /*记录是否显示 推荐 apk的 key*/
    public static final String SHOW_RECOM_APP_KEY = "key_show_recom_app";

    /**
     * In-memory times of the last check in recordSafeOpenStats; they start at 0 on each process
     * start, so the first call after launch passes every throttle window.
     */
    private static long lastWorkCheckTime;
    private static long lastAppStoreCheckTime;
    private static long lastLingchengCheckTime;
    private static int unusedCounter;

    public static String getChannel() {
        return ChannelManager.getChannel();
    }
    public static void addFunctionUse(ASUserValidFunction asUserValidFunction) {
        addFunctionUse(asUserValidFunction.getKey(), asUserValidFunction.getLabel(), 1);
    }
    public static void addFunctionUse(ASUserValidFunction asUserValidFunction, int addNum) {
        addFunctionUse(asUserValidFunction.getKey(), asUserValidFunction.getLabel(), addNum);
    }

    public static void addFunctionUse(String functionType, String funcLabel) {
        addFunctionUse(functionType, funcLabel, 1);
    }

    /**
     * Read, add and write on the key FUNC_USE_KEY_PREFIX + functionType, so "use_gold" is stored
     * under "key_func_useuse_gold"; a stored 3 plus a counter of 2 saves 5. The analytics event
     * goes out only for a non-empty label, which lets recordPageFunctionUse pass null and send its
     * own event.
     */
    public static void addFunctionUse(String functionType,String funcLabel, int counter) {
        String key = FUNC_USE_KEY_PREFIX + functionType;
        int preUseNum = getFunctionUseCount(functionType);
        int newNum =  preUseNum + counter;
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), key, newNum);
        LogUtil.info(TAG+" addFuncUseNum functionType=" + functionType +" newNum="+ newNum + "  preUseNum=" + preUseNum);
        if(!TextUtils.isEmpty(funcLabel)){
            UmengEventTracker.logAppFuncUsed(funcLabel, true);
        }
    }
    public static int getFunctionUseCount(String functionType) {
        String key = FUNC_USE_KEY_PREFIX + functionType;
        // A key never written reads as 0.
        int preUseNum = SharedPrefUtil.getSharedInt(key, 0);
        LogUtil.debug(TAG+" getFuncUseNum  functionType=" + functionType + "  preUseNum=" + preUseNum);
        return preUseNum;
    }

    public static int getFunctionUseCount(ASUserValidFunction asUserValidFunction) {
        return getFunctionUseCount(asUserValidFunction.getKey());
    }
    public static int getUseTimeMinute(){
        // Minutes credited by onPagePause; 0 until the first credited stay.
        int useTimeMinute = SharedPrefUtil.getSharedInt(USE_TIME_MINUTE_KEY,0);
        return useTimeMinute;
    }
    //--------------------------------------安全打开------------------------------------------------------------------
    public static int getDengerOpenCount(){
        // These counters are written by recordSafeOpenStats; each reads 0 until its first count.
        return SharedPrefUtil.getSharedInt(DENGER_OPEN_APPSTORE_KEY, 0);
    }

    public static int getSafeOpenAppstoreCount(){
        return SharedPrefUtil.getSharedInt(SAFE_OPEN_APPSTORE_KEY, 0);
    }

    public static int getSafeOpenWorkCount(){
        return SharedPrefUtil.getSharedInt(SAFE_OPEN_WORK_KEY, 0);
    }

    public static int getSafeOpenLingchengCount(){
        return SharedPrefUtil.getSharedInt(SAFE_OPEN_LINGCHENG_KEY, 0);
    }

    public static boolean hasSafeOpen(){
        // True once any open outside business hours was counted by recordSafeOpenStats, or when
        // the first use itself fell outside business hours.
        return getSafeOpenAppstoreCount()>0||isFirstUseOverdue();
    }
    /**
     * 首次使用时间是否处于非工作时间段，
     * 优先使用服务器记录的首次使用时间，没有则使用本地记录
     */
    public static boolean isFirstUseOverdue() {
        // The server's first-use time is used only when positive; zero or a negative value falls
        // back to the locally kept first-use time.
        long firstUseTime = FirstTimeUtil.getFirstTimeServer();
        if(firstUseTime<=0){
            firstUseTime = CommonUtil.getFirstUseTime();
        }
        return AppStoreUtil.isOutsideBusinessHours(firstUseTime);
    }

    /**是否处于非工作时间段（周末或9点前、下班后）*/
    public static boolean isOutsideBusinessHours(long timeMillis){
        // Calendar uses the device's default time zone. Example: a Wednesday at 20:30 is outside
        // hours for most channels (20 >= 19) but inside for the huawei channel (20 < 21); a
        // Saturday is a weekend day except on huawei.
        boolean isHuawei = isHuaweiChannel();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        boolean isWeekEnd = weekDay == DAY_SATURDAY || weekDay == Calendar.SUNDAY;//周末
        /*华为渠道只把周日当作休息日*/
        if(isHuawei){
            isWeekEnd = weekDay == Calendar.SUNDAY;//周日
        }
        boolean isNight = false;/*是否处于下班时间*/
        if(!isWeekEnd){/*工作日检查上班前和下班后的时间*/
             int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if(hour<9||hour>=(isHuawei?21:19)){/*华为21点下班，其余19点*/
                isNight = true;
            }
        }
        return isWeekEnd||isNight;
    }

    /**日历当天还剩多少小时 0点到24点*/
    public static int getHoursUntilMidnight(){
        Calendar calendar = Calendar.getInstance();
        // The current hour counts as whole, so the result runs from 24 at 00:10 down to 1 at
        // 23:45.
        return 24-calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 9点之前返回0，18点之前返回距离18点的小时数，其余时间返回默认值
     * */
    public static int getRemainingHourLimit(int defHourLimit){
        int hour = -1;
        int remainHour = defHourLimit;
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Example: at 14:xx the result is 4, at 08:xx it is 0, and from 18:00 on defHourLimit
        // comes back unchanged.
        if(hour<9){
            remainHour = 0;
        }else if(hour<18){
            remainHour = 18-hour;
        }
        return remainHour;
    }
    /**
     * 是否是周末或者 下班后使用
     * */
    public static boolean isWeekendOrNight(long timeMillis){
        // Zero or negative times, such as an unset timestamp, count as working time.
        if(timeMillis<=0){
            return false;
        }
        boolean isNight = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

        boolean isWeekEnd = weekDay == DAY_SATURDAY||weekDay ==Calendar.SUNDAY;//周末
        if(!isWeekEnd){/*工作日检查上班前和下班后的时间*/
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Unlike isOutsideBusinessHours, no channel changes these limits, and weekday hours 8
            // and 18 both count as night, so 08:59 counts and 09:00 does not.
            if(hour<=8||hour>=18){/*8点及之前或18点及之后*/
                isNight = true;
            }
        }
        return isWeekEnd||isNight;
    }

    /**
     * 按时间段累计次数：凌晨时段每半小时最多记录1次，
     * 周末/下班后 以及 工作/非工作时间段每20分钟最多记录1次
     */
    public static void recordSafeOpenStats(long firstUseTime) {
        // Nothing is counted unless the server config's ad info exists and enables ads.
        Advertisement advertisement = AppConfigManager.getInstance().getAppConfigResponse().getAdInfo();
        if(advertisement==null||!advertisement.isShowAd()){
            return;
        }
        // The night counter is throttled to once per 1,800,000 ms (30 minutes), and its timestamp
        // moves only when a count is made, so calls outside night hours keep checking.
        if(firstUseTime-lastLingchengCheckTime>1800000L){/*每半个小时检查1次*/
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(firstUseTime);
            //非中国时区不记录
            if(DateUtil.isChinaTimeZone()&&(calendar.get(Calendar.HOUR_OF_DAY) < 8||calendar.get(Calendar.HOUR_OF_DAY)>=23)) {/*晚上11点到早上8点*/
                SharedPrefUtil.addSharedInt(SAFE_OPEN_LINGCHENG_KEY, 1);
                lastLingchengCheckTime = firstUseTime;/*更新上次检查的时间戳*/
            }
        }
        // 1,200,000 ms is 20 minutes, and this timestamp moves on every pass through the window,
        // counted or not. Example: calls at 10:00 and 10:15 pass once, a call at 10:25 passes
        // again.
        if (firstUseTime-lastWorkCheckTime > 1200000L) {
            if(isWeekendOrNight(firstUseTime)){
                SharedPrefUtil.addSharedInt(SAFE_OPEN_WORK_KEY, 1);
            }
            lastWorkCheckTime = firstUseTime;//更新上次检查的时间戳
        }
        // Each pass adds to exactly one of the two counters, so their sum is the number of passes
        // made while ads were on.
        if (firstUseTime-lastAppStoreCheckTime > 1200000L) {
            if(isOutsideBusinessHours(firstUseTime)){
                SharedPrefUtil.addSharedInt(SAFE_OPEN_APPSTORE_KEY, 1);
            }else{
                SharedPrefUtil.addSharedInt(DENGER_OPEN_APPSTORE_KEY, 1);
            }
            lastAppStoreCheckTime = firstUseTime;/*更新上次检查的时间戳*/
        }
    }

    /**
     * Channel names compare exactly, case included, with ChannelManager's value.
     */
    public static boolean isHuaweiChannel() {
        return getChannel().equals("huawei");
    }

    public static boolean isOppoChannel() {
        return getChannel().equals("oppo");
    }

    public static boolean isMeizuChannel() {
        return getChannel().equals("meizu");
    }

    public static boolean isVivoChannel() {
        return getChannel().equals("vivo");
    }

    public static boolean isXiaomiChannel() {
        return getChannel().equals("xiaomi");
    }

    public static boolean isYingyongbaoChannel() {
        return getChannel().equals("yingyongbao");
    }

    public static boolean isRongyaoChannel() {
        return getChannel().equals("rongyao");
    }

    public static boolean isSanxingChannel() {
        return getChannel().equals("sanxing");
    }

    public static boolean isOtherChannel() {
        return getChannel().equals("other");
    }
    //----------------------默认应用商店激活打开相关城市------------------------------------------------------------
    /*默认城市*/
    public static List<String> getDefaultCities(){
        // Arrays.asList gives a fixed-size list; isCityAllowed copies it into its own list with
        // addAll before changing anything.
        List<String> citys = Arrays.asList("广州");
        return citys;
    }
    public static boolean isDefaultAppStoreCity(boolean def){
        // Checks only this local list, without the default, extra or blocked cities that
        // isCityAllowed applies.
        return isInCityArray(CityLists.DEFAULT_CITIES,def);
    }
    //----------------------------END默认应用商店激活打开相关城市------------------------------------------------------------

    //---------------------------重点城市------------------------------------------------------------------
    /**
     * 省会及直辖市
     */
    public static boolean isCapitalCity(boolean def){
        // Like isDefaultAppStoreCity, matched as it stands with no extra or blocked cities.
        String[] capitalArray=new String[]{"石家庄","沈阳","哈尔滨","杭州","福州","济南","广州","武汉","成都","昆明","兰州","南宁","银川","太原","长春","南京","合肥","南昌","郑州","长沙","海口","贵阳","西安","西宁","呼和浩特","拉萨","乌鲁木齐","天津","重庆","北京","上海"};
        return  isInCityArray(capitalArray,def);
    }
    //-1-Vivo-----------------------------------------------------------------------------
    public static boolean isVivoCity(boolean def){
        // Each per-channel check runs its list through isCityAllowed, so default, extra and
        // blocked cities apply to all of them.
        return isCityAllowed(CityLists.VIVO_CITIES, def);
    }
    //-2-OPPO-----------------------------------------------------------------------------
    public static boolean isOppoCity(boolean def){
        return isCityAllowed(CityLists.OPPO_CITIES, def);
    }
    //-3-华为-----------------------------------------------------------------------------
    public static boolean isCentralCity(boolean def){
        return isCityAllowed(CityLists.HUAWEI_CITIES, def);
    }
    //-4-应用宝----------------------------------------------------------------------------
    public static boolean isYingyongbaoCity(boolean def){
        return isCityAllowed(CityLists.YYB_CITIES, def);
    }
    //-5-小米----------------------------------------------------------------------------
    public static boolean isXiaomiCity(boolean def){
        return isCityAllowed(CityLists.XIAOMI_CITIES, def);
    }
    //-6-荣耀----------------------------------------------------------------------------
    public static boolean isRongyaoCity(boolean def){
        return isCityAllowed(CityLists.RONGYAO_CITIES, def);
    }
    //-7-魅族----------------------------------------------------------------------------
    public static boolean isMeizuCity(boolean def){
        return isCityAllowed(CityLists.MEIZU_CITIES, def);
    }
    //-8-其他渠道-----------------------------------------------------------------------------------
    public static boolean isOtherCity(boolean def){
        return isCityAllowed(CityLists.OTHER_CITIES, def);
    }
    //-9-圈子相关的城市-----------------------------------------------------------------------------------
    public static boolean isCircleAvailable(){
        // Passes false, so when the server marks the city empty the circle is off.
        return isInCityArray(CityLists.CIRCLE_CITIES,false);
    }
    //----------------------------------------------------------------------------------
    /**
     * 是否支持显示广告，小米、应用宝渠道只在AdManager允许时显示
     * */
    public static boolean canShowAd(){
        // Every channel except yingyongbao and xiaomi returns true without asking AdManager.
        String channel = ChannelManager.getChannel();
        /*应用宝和小米 默认不允许显示广告，*/
        if(channel.equals("yingyongbao") || channel.equals("xiaomi")){
            return AdManager.isShowADView();
        }
        return true;
    }
    public static boolean isAdViewReady(){
        // Both AdManager's switch and UmengConfig.enabled must be true; showAdPrompt initialises
        // the SDK only while UmengConfig.enabled is false.
        if(!AdManager.isShowADView()){
            return false;
        }
        if(!UmengConfig.enabled){
            return false;
        }
        return true;
    }
    //--判断，显示推荐APP------------------------------------------------------------------------------
    /**
     * 是否允许显示推荐的app
     */
    public static boolean isRecomAppEnabled(){
        // Defaults to true until setRecomAppEnabled stores a value.
        return SharedPrefUtil.getSharedBoolean(AppStoreUtil.SHOW_RECOM_APP_KEY,true);
    }
    public static void setRecomAppEnabled(boolean isShow){
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), AppStoreUtil.SHOW_RECOM_APP_KEY, isShow);
    }
    /**
     * 已出现安全打开或首次使用处于非工作时间段，且在评论城市内时显示推荐
     */
    public static boolean canShowRecommend(boolean def){
        // The result needs both a circle-comment city and either a counted safe open or a first
        // use outside business hours.
        boolean showCity  = hasSafeOpen();
        boolean isOut = isFirstUseOverdue();
        boolean isEanble = showCity||isOut;
        if(isCircleCommentAllowed()&&isEanble){
            return true;
        }
        return  false;
    }

    /*不在任何允许的城市内，且已出现安全打开或首次使用处于非工作时间段时，返回true*/
    public static boolean isRestrictedCity(boolean def) {
        boolean showCity = hasSafeOpen();
        boolean isOut = isFirstUseOverdue();
        boolean isEanble = showCity||isOut;
        // isDefaultAppStoreCity gets true, so when the server marks the city empty the channel
        // test passes and the method returns false.
        boolean iscanShowChannel = isAppStoreCity(def)||isDefaultAppStoreCity(true)||isCircleAvailable();
        return !iscanShowChannel&&isEanble;
    }

    //-----是否允许评论--------------------------------------------------------------------
    /**
     * 是否启用评论，条件允许的城市
     * */
    public static boolean isCircleCommentAllowed() {
        return isInCityArray(CityLists.CIRCLE_COMMENT_CITIES,false);
    }
    public static void markPageStart() {
        // Clearing pageEndTime marks a page as open; onPagePause needs this start time and returns
        // early without it.
        pageStartTime = System.currentTimeMillis();
        pageEndTime = 0;
    }
    public static long pageStartTime;
    public static long pageEndTime;

    /**
     * 页面暂停时统计停留时长，15秒到15分钟之间的停留累计到使用时长（分钟）
     */
    public static void onPagePause(Class pageClass) {
        pageEndTime = System.currentTimeMillis();
        long startTime = pageStartTime;
        // A pause with no recorded start, such as a second pause after time was already credited,
        // is logged and ignored.
        if (startTime <= 0L) {
            LogUtil.error(TAG + " pageOnPause \u4e3a\u6b62\u8d77\u59cb\u65f6\u95f4");
            return;
        }
        // Every timed pause, however short, goes to analytics, to recordPageFunctionUse and to
        // today's use time; only the block below depends on length.
        int distanceSecond = (int) (pageEndTime - startTime) / 1000;
        UmengEventTracker.logPageFunctionUse(pageClass, distanceSecond);
        UmengEventTracker.logPageUseTime(pageClass, distanceSecond);
        recordPageFunctionUse(pageClass, distanceSecond);
        CommonUtil.addTodayUseTime(distanceSecond);
        // Only stays of 15 to 900 seconds (15 minutes) are credited, and only while the stored
        // total is at most 20000 minutes and the page is not the home, launch or about screen.
        if (distanceSecond >= 15 && distanceSecond <= 900) {
            int oldTime = getUseTimeMinute();
            if (oldTime <= 20000 && pageClass != HomeActivity.class && pageClass != LaunchActivity.class && pageClass != AboutActivity.class) {
                // Seconds under a minute are carried over: 50 stored plus a 100-second stay gives
                // 150, so 2 minutes are added and 30 seconds kept.
                int oldSecond = SharedPrefUtil.getSharedInt(USE_TIME_SECOND_TEMP_KEY, 0);
                int allSecond = distanceSecond + oldSecond;
                int distanceMinute = allSecond / 60;
                int secondLeft = allSecond % 60;
                LogUtil.debug(TAG + " pageOnPause  oldSecond =" + oldSecond + "  allSecond=" + allSecond + "  secondLeft="
                        + secondLeft);
                SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), USE_TIME_SECOND_TEMP_KEY, secondLeft);
                int newTimeMinute = oldTime + distanceMinute;
                LogUtil.debug(TAG + " pageOnPause  distanceMinute =" + distanceMinute + "  oldTime=" + oldTime + "  newTimeMinute="
                        + newTimeMinute);
                SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), USE_TIME_MINUTE_KEY, newTimeMinute);
                // The start is cleared only when time is credited here; otherwise it stays set, so
                // a later pause measures again from the same start.
                pageStartTime = 0L;
            }
        } else {
            LogUtil.error(TAG + " pageOnPause too short distanceSecond =" + distanceSecond);
        }
    }

    /**
     * 详情、圈子列表页面停留超过3秒时统计，20秒及以上记为一次功能使用
     */
    public static void recordPageFunctionUse(Class pageClass, int distanceSecond) {
        String simpleName = pageClass.getSimpleName();
        int useType = 0;
        // Only the knowledge detail, article detail and circle list pages get a use type; every
        // other page is ignored.
        if (pageClass == ZsdDetailActivity.class || pageClass == ArticleDetailActivity.class || pageClass == PYQListActivity.class) {
            useType = distanceSecond >= 20 ? 1 : 2;
        }
        // Example: a 25-second stay counts one use under the page's simple name and logs it as
        // used, 12 seconds logs it as not used, and 3 seconds or less logs nothing.
        if (!TextUtils.isEmpty(simpleName) && useType != 0 && distanceSecond > 3) {
            if (useType == 1) {
                addFunctionUse(simpleName, null, 1);
                UmengEventTracker.logAppFuncUsed(simpleName, true);
            } else if (useType == 2) {
                UmengEventTracker.logAppFuncUsed(simpleName, false);
            }
        }
    }

    public static boolean isChannelCity(boolean def) {
        // Covers only vivo, oppo, huawei, yingyongbao and xiaomi; any other channel, rongyao and
        // meizu included, falls to the default and extra cities with the caller's def.
        if(isVivoChannel()){
            return isVivoCity(def);
        }else if(isOppoChannel()){
            return isOppoCity(def);
        }
        if(isHuaweiChannel()){
            return isCentralCity(def);
        }else if(isYingyongbaoChannel()){
            return isYingyongbaoCity(def);
        }else if(isXiaomiChannel()){
            return isXiaomiCity(def);
        }
        return isCityAllowed(null,def);
    }
    public static boolean isAppStoreCity(boolean def) {
        if(isFeatureDisabled()){
            return true;
        }
        boolean isCheckCitys;
        // Unlike isChannelCity, every named channel has its own list, and an unknown channel
        // checks the default and extra cities with def forced to false.
        if(isVivoChannel()){
            isCheckCitys =  isVivoCity(def);
        }else if(isOppoChannel()){
            isCheckCitys =isOppoCity(def);
        }else if(isHuaweiChannel()){
            isCheckCitys = isCentralCity(def);
        }else if(isXiaomiChannel()){
            isCheckCitys = isXiaomiCity(def);
        }else if(isYingyongbaoChannel()){
            isCheckCitys= isYingyongbaoCity(def);
        }else if(isRongyaoChannel()){
            isCheckCitys= isRongyaoCity(def);
        }else if(isMeizuChannel()){
            isCheckCitys = isMeizuCity(def);
        }else if(isOtherChannel()){
            isCheckCitys = isOtherCity(def);
        }else{
            isCheckCitys= isCityAllowed( null,false);
        }
        LogUtil.debug(TAG+" isAppStoreCity " +"channel="+getChannel() + "  isAppStoreCity="+isCheckCitys);
        return isCheckCitys;
    }

    /*渠道城市 + 默认城市 + 额外城市，再移除配置的禁用城市后判断当前城市*/
    public static boolean isCityAllowed(String[] cityArray,boolean def){
        if(isFeatureDisabled()){
            return true;
        }
        List<String> allArray = new ArrayList<>();
        /*1.渠道城市列表 没有 或者数组为null*/
        if(cityArray==null||cityArray.length<=0){
        }else{
            // A null or empty channel list leaves only the default and extra cities.
            allArray = new ArrayList<>(Arrays.asList(cityArray));
        }
        /*2.默认城市*/
        allArray.addAll(getDefaultCities());
        /*3.额外允许的城市*/
        if(!TextUtils.isEmpty(extraCities)){
            // Extras come from the '#'-separated extraCities. Example: channel list [杭州], extras
            // "成都#重庆" and blocked "重庆" leave [杭州, 广州, 成都].
            allArray.addAll(new ArrayList<>(Arrays.asList(extraCities.split("#"))));
        }
        /*4.移除配置的禁用城市*/
        if(!TextUtils.isEmpty(blockedCities) && !CollectionUtil.isEmpty(allArray)){
            // Blocked names are removed by exact match and can also strip default and extra
            // cities; removing through the iterator avoids a ConcurrentModificationException
            // during the loop.
            List<String> removeCitys = new ArrayList<>(Arrays.asList(blockedCities.split("#")));
            Iterator<String> iterator = allArray.iterator();
            while (iterator.hasNext()){
                String city = iterator.next();
                 if(removeCitys.contains(city)){
                     iterator.remove();
                 }
            }
            LogUtil.debug(TAG+" isDengerCity removeCitys="+removeCitys+ "  \ncityList="+allArray);
        }
        return isCityInList(allArray,def);
    }

    /**
     * 本地配置城市
     * */
    public static boolean isInCityArray(String[] cityArray,boolean def){
        // Copies the array into a list and checks it without merging default, extra or blocked
        // cities.
        List<String> cityList = new ArrayList<>(Arrays.asList(cityArray));
        return isCityInList(cityList,def);
    }

    /**
     * 服务器标记城市为空时返回默认值，否则判断当前城市是否包含列表中的城市名
     * */
    public static boolean isCityInList(List<String> cityList, boolean def){
        // When the server flags the city as empty, the list is not consulted and the caller's def
        // is returned.
        if(AppConfigManager.getInstance().getAppConfigResponse().isEmptyCity()){
            return def;
        }
        // With that flag off, an empty list always means no.
        if(CollectionUtil.isEmpty(cityList)){
            return false;
        }
        String currentCity = AppConfigManager.getInstance().getAppConfigResponse().getCity();
        boolean isCity = false;
        for (String city:cityList) {
            // Substring match on the config city, so "广州市" matches the entry "广州"; the loop keeps
            // going after a hit, but the result stays true.
            if(!TextUtils.isEmpty(currentCity)&&currentCity.contains(city)){
                isCity = true;
            }
        }
        return isCity;
    }


    public static boolean isProvinceName(String cityName){
        if(TextUtils.isEmpty(cityName)){
            return false;
        }
        boolean isProvince = false;
        String[] provinceArray =new String[]{"河北","山西","辽宁","吉林","黑龙江","江苏","浙江","安徽","福建","江西","山东","河南","湖北","湖南","广东","海南","四川","贵州","云南","陕西","甘肃","青海","台湾","内蒙古","广西","西藏","宁夏","新疆"} ;
        for (String province:provinceArray) {
            // Substring match that stops at the first province found, so "广东省深圳市" counts as a
            // province name because it contains "广东".
            if(!TextUtils.isEmpty(cityName)&&cityName.contains(province)){
                isProvince = true;
                break;
            }
        }
        LogUtil.debug(TAG+" isProvince ="+isProvince+"  cityName="+cityName);
        return isProvince;
    }
    public static boolean isFeatureDisabled() {
        return false;
    }

    //----------------------------开关汇总（给各界面使用）------------------------------------------------
    /*服务器配置判定的游戏量已足够（AppConfigManager 设置）*/
    public static boolean gamePlayEnoughCache;
    /*获得金币次数达到此数视为游戏量足够*/
    public static final int GAME_PLAY_ENOUGH_NUM = 50;

    /**
     * 应用商店城市内允许显示的功能（分享、圈子说明、文章评价等）
     */
    public static boolean isAllowed(boolean def) {
        return isAppStoreCity(def);
    }

    /**
     * 完整功能（私聊等）：允许的城市，且已出现安全打开或首次使用处于非工作时间段
     */
    public static boolean isFullVersion(boolean def) {
        // Adds the safe-open condition on top of isAllowed, so an allowed city alone is not
        // enough.
        return isAllowed(def) && hasSafeOpen();
    }

    /**
     * 是否给用户显示广告（激励视频、看视频得金币等入口）
     */
    public static boolean isNewUserShowAd() {
        return canShowAd() && isAdViewReady();
    }

    /**
     * 是否显示推荐的app（赚金币里的推荐应用）
     */
    public static boolean isShowRecomApp() {
        return canShowRecommend(false);
    }

    /**
     * 游戏量是否足够：服务器配置标记，或获得金币的次数达到要求
     */
    public static boolean isGamePlayEnough() {
        // Without the server flag, 50 or more counted gold gains are enough; 49 are not.
        return gamePlayEnoughCache || getFunctionUseCount(ASUserValidFunction.use_gold) >= GAME_PLAY_ENOUGH_NUM;
    }

    /**
     * 用户是否已使用本应用达到指定天数（按首次使用时间计算）
     */
    public static boolean isUserHasUsedApp(int days) {
        // Days become hours for FirstTimeUtil: 1 day checks 24 hours, 3 days check 72.
        return FirstTimeUtil.isFirstUseHoursOut(days * 24);
    }

    /**
     * 用户是否已使用过本应用一天以上
     */
    public static boolean hasUsedApp() {
        return isUserHasUsedApp(1);
    }

    /**
     * 广告SDK能否读取设备信息（位置、电话状态、AndroidId、WiFi状态）：与是否给用户显示广告一致
     */
    public static boolean isShowAdAllowed() {
        return isNewUserShowAd();
    }

    /**
     * WiFi网络下允许广告直接下载，其余网络保持SDK默认（下载前确认）
     */
    public static boolean isDirectDownload(Context context) {
        return DeviceUtil.isWifi(context);
    }

    /**
     * 是否允许使用统计SDK：服务器配置使用新登记SDK方式（asUseDenSDKType为1），或已出现安全打开
     */
    public static boolean isCanUseSdk() {
        // True when the static sessionCount is exactly 1, or once hasSafeOpen holds.
        return sessionCount == 1 || hasSafeOpen();
    }

    /**
     * 已同意隐私协议且允许使用SDK（force 或 isCanUseSdk）时初始化统计SDK；广告要在它之后才显示（isAdViewReady）
     */
    public static void showAdPrompt(Context context, boolean force) {
        // Returns at once when UmengConfig.enabled is already true or the privacy policy is not
        // agreed, whatever force says.
        if (UmengConfig.enabled || !PrivacyUtil.isAgreePrivacy()) {
            return;
        }
        if (force || isCanUseSdk()) {
            // The pre-init runs before the full init with the same key; the fully qualified
            // app.AppInitializer is needed because the simple name AppInitializer is bound to the
            // imported class that supplies umengAppKey.
            app.AppInitializer.preInitUmeng(context, AppInitializer.umengAppKey);
            app.AppInitializer.initUmeng(context, AppInitializer.umengAppKey);
        }
    }
}
