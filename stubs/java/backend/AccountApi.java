// Part of the stand-in for the app's own backend: user centre, follows, search, admins, account
// binding (WeChat / QQ open ids), cancelling an account, reports of the global chat and
// community posts, and WeChat's sign-in calls.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Follows are kept per user (who follows whom); lists are paged PAGE_SIZE at a time. Open ids
 * belong to at most one user: binding one that another user holds answers 12004, binding a second
 * one to the same user 12003. WeChat's own sign-in is stood in for here too: common/wx/user/login/v3
 * turns a code into an access token and an open id (the same code gives the same open id), and
 * sns/userinfo answers that open id's WeChat profile.
 */
public final class AccountApi implements Area {

    public static final int PAGE_SIZE = 20;
    public static final String ALREADY_BOUND = "12003";
    public static final String OPEN_ID_TAKEN = "12004";
    public static final int BAD_COUNT_MINUS = 3;
    public static final int STATUS_CANCELING = 1;

    /** The area's state: follows, and the WeChat codes and tokens handed out. */
    public static final class Accounts {
        /** follower uuid -> followed uuids, in the order followed */
        final Map<String, Set<String>> follows = new HashMap<>();
        final Map<String, String> openIdByCode = new HashMap<>();
        final Map<String, String> openIdByToken = new HashMap<>();
        /** Reports and admin actions, in arrival order: {path, userId, target, reason}. */
        public final List<Map<String, String>> reports = new ArrayList<>();

        Set<String> followed(String uuid) {
            return follows.computeIfAbsent(uuid, k -> new LinkedHashSet<>());
        }

        List<String> fans(String uuid) {
            List<String> fans = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
                if (e.getValue().contains(uuid)) {
                    fans.add(e.getKey());
                }
            }
            return fans;
        }
    }

    @Override
    public void register(Router router) {
        router.post("tw/user/center/info", AccountApi::centerInfo);
        router.post("tw/user/center/follow", (r, s) -> follow(r, s, true));
        router.post("tw/user/center/unFollow", (r, s) -> follow(r, s, false));
        router.post("tw/user/center/followedList", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            return Reply.encrypted(page(s, new ArrayList<>(s.area(Accounts.class).followed(u.uuid)), r.intParam("page", 1)), Keys.user());
        });
        router.post("tw/user/center/fansList", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            return Reply.encrypted(page(s, s.area(Accounts.class).fans(u.uuid), r.intParam("page", 1)), Keys.user());
        });
        router.post("tw/user/search", (r, s) -> {
            String idCode = r.require("idCode").trim();
            List<Object> found = new ArrayList<>();
            for (User u : s.users.values()) {
                if (idCode.equals(u.idCode) && u.userStatus != 2) {
                    found.add(listInfo(u));
                }
            }
            return Reply.encrypted(found, Keys.user());
        });
        router.post("tw/admin/user/search", (r, s) -> {
            requireAdmin(s, r.require("userId"));
            String key = r.require("searchKey").trim();
            List<Object> found = new ArrayList<>();
            for (User u : s.users.values()) {
                if (key.equals(u.idCode) || key.equals(u.uuid) || (u.name != null && !key.isEmpty() && u.name.contains(key))) {
                    found.add(listInfo(u));
                }
            }
            return Reply.encrypted(found, Keys.user());
        });
        router.post("tw/user/admin/info", (r, s) -> {
            List<Object> admins = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u.admin) {
                    admins.add(listInfo(u));
                }
            }
            return Reply.encrypted(admins, Keys.user());
        });
        router.post("tw/admin/mute", (r, s) -> {
            requireAdmin(s, r.require("userId"));
            User target = s.requireUser(r.require("muteUserId"));
            int days = r.intParam("muteDay", 0);
            target.mute = days > 0;
            target.muteEndDate = days > 0 ? System.currentTimeMillis() + days * 24L * 3600 * 1000 : 0;
            return Reply.ok(true);
        });
        // reports (举报) of the global chat and of community posts, and the admins' removal of a
        // chat message, kept for review (the circles' own are in CircleApi)
        String[][] reports = {
                {"tw/chat/prosecute", "chatOid"},
                {"tw/community/circle/prosecute", "articleOid"},
                {"tw/community/circle/comment/prosecute", "commentOid"},
                {"tw/community/chat/prosecute", "chatOid"},
        };
        for (String[] rep : reports) {
            router.post(rep[0], (r, s) -> record(r, s, rep[0], rep[1], false));
        }
        router.post("tw/admin/chat", (r, s) -> record(r, s, "tw/admin/chat", "chatOid", true));
        // a user takes 3 bad reviews (臭鸡蛋) off another user (opsUserId)
        router.post("tw/user/minus/badCount", (r, s) -> {
            s.requireUser(r.require("userId"));
            User target = s.requireUser(r.require("opsUserId"));
            target.badCount = Math.max(0, target.badCount - BAD_COUNT_MINUS);
            return Reply.encrypted(target.operated(true), Keys.user());
        });
        // cancelling an account is a request (status 1, 注销中) that the user can withdraw; the
        // backend's staff finish it later (status 2)
        router.post("tw/user/cancel", (r, s) -> {
            s.requireUser(r.require("userId")).userStatus = STATUS_CANCELING;
            return Reply.ok(true);
        });
        router.post("tw/user/unCancel", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            if (u.userStatus == STATUS_CANCELING) {
                u.userStatus = 0;
            }
            return Reply.ok(true);
        });
        router.post("tw/user/bind/openId", (r, s) -> bind(r, s, true));
        router.post("tw/user/bind/qqOpenId", (r, s) -> bind(r, s, false));
        router.post("tw/user/unbind/openId", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            u.weiXinOpenID = null;
            return Reply.ok(true);
        });
        router.post("tw/user/unbind/qqOpenId", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            u.qqOpenID = null;
            return Reply.ok(true);
        });
        router.get("tw/user/info/openId/", (r, s) -> Reply.encrypted(byOpenId(s, r.tail(), true), Keys.user()));
        router.get("tw/user/info/qqOpenId/", (r, s) -> Reply.encrypted(byOpenId(s, r.tail(), false), Keys.user()));
        router.post("common/wx/user/login/v3", (r, s) -> {
            JsonObject p = r.parameters(Keys.common());
            String code = Request.requireStr(p, "code");
            Accounts a = s.area(Accounts.class);
            String openId = a.openIdByCode.computeIfAbsent(code, c -> "wx_" + UUID.nameUUIDFromBytes(c.getBytes()).toString().replace("-", ""));
            String token = UUID.randomUUID().toString().replace("-", "");
            a.openIdByToken.put(token, openId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", true);
            m.put("accessToken", token);
            m.put("openId", openId);
            return Reply.ok(m);
        });
        // WeChat's user-info API (api.weixin.qq.com/sns/userinfo), answered as WeChat does: bare JSON
        router.get("sns/userinfo", (r, s) -> {
            String openId = s.area(Accounts.class).openIdByToken.get(r.param("access_token"));
            Map<String, Object> m = new LinkedHashMap<>();
            if (openId == null || !openId.equals(r.param("openid"))) {
                m.put("errcode", 40001);
                m.put("errmsg", "invalid credential");
            } else {
                // Answers only openid, nickname, sex and headimgurl, with a made-up nickname and
                // an empty picture. WeChat's own sns/userinfo also returns province, city, country
                // and privilege, and unionid when the app is tied to an open platform account.
                m.put("openid", openId);
                m.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
                m.put("sex", 0);
                m.put("headimgurl", "");
            }
            return Reply.bytes(200, "application/json;charset=utf-8", Reply.GSON.toJson(m).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    static Reply record(Request r, Store s, String path, String targetField, boolean admin) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        if (admin && !u.admin) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有管理权限");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("path", path);
        m.put("userId", u.uuid);
        m.put("target", r.require(targetField));
        m.put("reason", r.require("reason"));
        s.area(Accounts.class).reports.add(m);
        return Reply.ok(true);
    }

    static Reply centerInfo(Request r, Store s) throws ApiException {
        String viewer = r.require("userId");
        User u = s.user(r.require("searchUserId"));
        if (u == null) {
            throw new ApiException(ApiException.USER_NOT_FOUND, "用户不存在");
        }
        Accounts a = s.area(Accounts.class);
        boolean followed = a.followed(viewer).contains(u.uuid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idCode", u.idCode);
        m.put("userStatus", u.userStatus);
        m.put("auditStatus", u.auditStatus);
        m.put("userId", u.uuid);
        m.put("searchUserId", u.uuid);
        m.put("name", u.name);
        m.put("introduce", u.introduce);
        m.put("sex", u.sex);
        m.put("provinceCode", u.provinceCode);
        m.put("cityCode", u.cityCode);
        m.put("gold", u.gold);
        m.put("level", u.level);
        m.put("headImgUrl", u.headImgUrl);
        m.put("headThumbImgUrl", u.headThumbImgUrl);
        m.put("followCount", a.followed(u.uuid).size());
        m.put("fansCount", a.fans(u.uuid).size());
        m.put("followed", followed);
        m.put("followedEach", followed && a.followed(u.uuid).contains(viewer));
        m.put("muteEndDate", u.muteEndDate);
        m.put("mute", u.mute);
        m.put("admin", u.admin);
        m.put("bgImgUrl", u.bgImgUrl);
        m.put("goodwill", String.valueOf(u.goodwill));
        m.put("badCount", u.badCount);
        m.put("goodCount", u.goodCount);
        return Reply.encrypted(m, Keys.user());
    }

    static Reply follow(Request r, Store s, boolean follow) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        User other = s.requireUser(r.require("followUserId"));
        if (u == other) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "不能关注自己");
        }
        Set<String> followed = s.area(Accounts.class).followed(u.uuid);
        boolean changed = follow ? followed.add(other.uuid) : followed.remove(other.uuid);
        return Reply.ok(changed);
    }

    static Reply bind(Request r, Store s, boolean wx) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        String openId = r.require(wx ? "weiXinOpenID" : "qqOpenID");
        String current = wx ? u.weiXinOpenID : u.qqOpenID;
        if (openId.equals(current)) {
            return Reply.encrypted(u.operated(true), Keys.user());
        }
        if (current != null && !current.isEmpty()) {
            throw new ApiException(ALREADY_BOUND, wx ? "已绑定微信" : "已绑定QQ");
        }
        for (User other : s.users.values()) {
            if (openId.equals(wx ? other.weiXinOpenID : other.qqOpenID) && other.userStatus != 2) {
                throw new ApiException(OPEN_ID_TAKEN, "该账号已绑定其他用户");
            }
        }
        if (wx) {
            u.weiXinOpenID = openId;
        } else {
            u.qqOpenID = openId;
        }
        return Reply.encrypted(u.operated(true), Keys.user());
    }

    static User byOpenId(Store s, String openId, boolean wx) throws ApiException {
        for (User u : s.users.values()) {
            if (openId.equals(wx ? u.weiXinOpenID : u.qqOpenID) && u.userStatus != 2) {
                return u;
            }
        }
        throw new ApiException(ApiException.USER_NOT_FOUND, "用户不存在");
    }

    static void requireAdmin(Store s, String uuid) throws ApiException {
        if (!s.requireUser(uuid).admin) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "没有管理权限");
        }
    }

    static Map<String, Object> listInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.uuid);
        m.put("name", u.name);
        m.put("introduce", u.introduce);
        m.put("headImgUrl", u.headImgUrl);
        m.put("headThumbImgUrl", u.headThumbImgUrl);
        m.put("provinceCode", u.provinceCode);
        m.put("cityCode", u.cityCode);
        m.put("level", u.level);
        m.put("userStatus", u.userStatus);
        m.put("auditStatus", u.auditStatus);
        m.put("vip", false);
        return m;
    }

    /** One page (from 1) of the users, as UserListResult {userInfoList, currentPage, totalPage}. */
    static Map<String, Object> page(Store s, List<String> uuids, int page) {
        int totalPage = Math.max(1, (uuids.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> list = new ArrayList<>();
        int from = (Math.max(1, page) - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(uuids.size(), from + PAGE_SIZE); i++) {
            User u = s.user(uuids.get(i));
            if (u != null) {
                list.add(listInfo(u));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userInfoList", list);
        m.put("currentPage", page);
        m.put("totalPage", totalPage);
        return m;
    }
}
