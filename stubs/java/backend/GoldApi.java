// Part of the stand-in for the app's own backend: gold tasks and the daily clock-in.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The gold tasks (common/appInfo/v2 lists them for a device; appComment, appInstall and appShare
 * claim them, each at most as often as its rule allows, and answer {success, detail, award}: the
 * app credits the award itself and uploads its gold with tw/user/update), and the daily clock-in
 * (tw/clock/info, tw/clock/clockIn), which adds its gold to the user here.
 */
public final class GoldApi implements Area {

    public static final String SELF_PACKAGE = "com.brivovel.tiwang";
    private static final DateTimeFormatter DATE_ID = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** Another app offered as a task: install it, then open it daily. */
    public static final class TaskApp {
        public String packageName;
        public String appName;
        public String iconUrl;
        public int installAward;
        public int startAppGold;
    }

    public static final class Tasks {
        public boolean canComment = true;
        public int commentAward = 50;
        public int shareAward = 10;
        public int maxShareFriendNum = 3;
        public int maxShareZooNum = 3;
        public String shareUrl = "";
        public int clockInGold = 20;
        public final List<TaskApp> apps = new ArrayList<>();
        final Set<String> commented = new HashSet<>();
        final Map<String, Set<String>> installed = new HashMap<>();
        /** "owner|package|shareType|date" -> count */
        final Map<String, Integer> shares = new HashMap<>();
        final Map<String, Set<String>> clockDays = new HashMap<>();
    }

    @Override
    public void register(Router router) {
        router.post("common/appInfo/v2", (r, s) -> {
            JsonObject p = r.parameters(Keys.common());
            return Reply.ok(makeGold(s, owner(s, Request.requireStr(p, "deviceId"))));
        });
        router.post("common/appComment/v2", GoldApi::comment);
        router.post("common/appInstall/v2", GoldApi::install);
        router.post("common/appShare/v2", GoldApi::share);
        router.post("tw/clock/info", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            return Reply.encrypted(clockResult(s, u, true), Keys.user());
        });
        router.post("tw/clock/clockIn", GoldApi::clockIn);
    }

    /** Tasks are kept per user; a device not registered yet keeps them under its own id. */
    static String owner(Store s, String deviceId) {
        User u = s.userByUuidOrDevice(deviceId);
        return u != null ? u.uuid : deviceId;
    }

    static String today() {
        return LocalDate.now().format(DATE_ID);
    }

    static Map<String, Object> makeGold(Store s, String owner) {
        Tasks t = s.area(Tasks.class);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("canComment", t.canComment);
        comment.put("commented", t.commented.contains(owner));
        comment.put("commentAward", t.commentAward);

        Map<String, Object> self = new LinkedHashMap<>();
        self.put("packageName", SELF_PACKAGE);
        self.put("shareUrl", t.shareUrl);
        self.put("maxShareFriendNum", t.maxShareFriendNum);
        self.put("maxShareZooNum", t.maxShareZooNum);
        self.put("shareFriendDayNum", shareCount(t, owner, SELF_PACKAGE, "FRIEND"));
        self.put("shareZooDayNum", shareCount(t, owner, SELF_PACKAGE, "ZOO"));

        List<Object> apps = new ArrayList<>();
        Set<String> done = t.installed.get(owner);
        for (TaskApp a : t.apps) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("packageName", a.packageName);
            m.put("appName", a.appName);
            m.put("iconUrl", a.iconUrl);
            m.put("installAward", a.installAward);
            m.put("startAppGold", a.startAppGold);
            m.put("installed", done != null && done.contains(a.packageName));
            m.put("maxShareZooNum", 1);
            m.put("shareZooDayNum", shareCount(t, owner, a.packageName, "ZOO"));
            apps.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appCommentInfo", comment);
        m.put("selfAppInfo", self);
        m.put("otherAppInfoList", apps);
        return m;
    }

    private static int shareCount(Tasks t, String owner, String pkg, String type) {
        Integer n = t.shares.get(owner + "|" + pkg + "|" + type + "|" + today());
        return n == null ? 0 : n;
    }

    private static TaskApp app(Tasks t, String pkg) {
        for (TaskApp a : t.apps) {
            if (a.packageName.equals(pkg)) {
                return a;
            }
        }
        return null;
    }

    /** The app's ReComment / InstallResponse / ShareResponse. */
    private static Reply claim(boolean success, String detail, int award) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("detail", detail);
        m.put("award", success ? award : 0);
        return Reply.ok(m);
    }

    static Reply comment(Request r, Store s) throws ApiException {
        String owner = owner(s, Request.requireStr(r.parameters(Keys.common()), "deviceId"));
        Tasks t = s.area(Tasks.class);
        if (!t.canComment) {
            return claim(false, "好评任务未开放", 0);
        }
        if (!t.commented.add(owner)) {
            return claim(false, "好评奖励已领取过", 0);
        }
        return claim(true, "", t.commentAward);
    }

    static Reply install(Request r, Store s) throws ApiException {
        JsonObject p = r.parameters(Keys.common());
        String owner = owner(s, Request.requireStr(p, "deviceId"));
        String pkg = Request.requireStr(p, "packageName");
        Tasks t = s.area(Tasks.class);
        TaskApp a = app(t, pkg);
        if (a == null) {
            return claim(false, "没有这个任务", 0);
        }
        Set<String> done = t.installed.get(owner);
        if (done == null) {
            done = new HashSet<>();
            t.installed.put(owner, done);
        }
        if (!done.add(pkg)) {
            return claim(false, "该任务已完成", 0);
        }
        return claim(true, "", a.installAward);
    }

    static Reply share(Request r, Store s) throws ApiException {
        JsonObject p = r.parameters(Keys.common());
        String owner = owner(s, Request.requireStr(p, "deviceId"));
        String pkg = Request.requireStr(p, "packageName");
        String type = Request.requireStr(p, "shareType");
        if (!type.equals("FRIEND") && !type.equals("ZOO")) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "shareType 只能是 FRIEND 或 ZOO");
        }
        Tasks t = s.area(Tasks.class);
        int max;
        int award;
        if (pkg.equals(SELF_PACKAGE)) {
            max = type.equals("FRIEND") ? t.maxShareFriendNum : t.maxShareZooNum;
            award = t.shareAward;
        } else {
            TaskApp a = app(t, pkg);
            if (a == null) {
                return claim(false, "没有这个任务", 0);
            }
            // another app's daily task: open it once a day
            max = 1;
            award = a.startAppGold;
        }
        String key = owner + "|" + pkg + "|" + type + "|" + today();
        int n = shareCount(t, owner, pkg, type);
        if (n >= max) {
            return claim(false, "今日次数已用完，明天再来吧", 0);
        }
        t.shares.put(key, n + 1);
        return claim(true, "", award);
    }

    static Map<String, Object> clockResult(Store s, User u, boolean ok) {
        Tasks t = s.area(Tasks.class);
        Set<String> days = t.clockDays.get(u.uuid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("dateId", today());
        info.put("gold", t.clockInGold);
        info.put("hasClockIn", days != null && days.contains(today()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("clockInfo", info);
        m.put("operationRst", ok);
        m.put("userInfo", u);
        return m;
    }

    static Reply clockIn(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Tasks t = s.area(Tasks.class);
        Set<String> days = t.clockDays.get(u.uuid);
        if (days == null) {
            days = new HashSet<>();
            t.clockDays.put(u.uuid, days);
        }
        if (!days.add(today())) {
            return Reply.encrypted(clockResult(s, u, false), Keys.user());
        }
        u.gold += t.clockInGold;
        return Reply.encrypted(clockResult(s, u, true), Keys.user());
    }
}
