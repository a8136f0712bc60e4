// Part of the stand-in for the app's own backend: private chat (tw/chat/personal), relations
// (tw/relationship), the MIMC token (common/mi/user/token), the relay the MIMC SDK stand-in
// (com.xiaomi.mimc.MIMCUser) carries messages through (mimc/...), and MIMC's REST service (api/...).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Private chats are kept per pair of users, oldest first. A list page holds PAGE_SIZE chats of
 * one conversation, newest first: as in the other chat lists, touchType "up" asks for what is
 * newer than searchTime, "down" for what is older (searchTime 0: the newest page);
 * firstSearchTime is the page's newest time, endSearchTime its oldest. Listing marks the other
 * user's chats to me as viewed.
 * Relations: type says what userId is to relationshipUserId (shifu/tudi/guimi/xiongdi/zhiyou):
 * the other lists him under type, he lists the other under the inverse (shifu and tudi swap).
 * MIMC: the token names this server as the front end (feDomainName = the Host the app called);
 * messages wait in the receiver's queue until his MIMCUser pulls them, numbered by one sequence.
 * MIMC REST (token in the "token" header, JSON bodies, answers {code, message, data}): the stored
 * messages of a pair by count or time (api/msg/p2p/...), my contacts with their last message and
 * the extra I keep on each (api/contact/...), and an extra on a stored message (e.g. recalled).
 */
public final class ChatApi implements Area {

    public static final int PAGE_SIZE = 20;
    public static final int MAX_RELATIONS = 12;
    static final String[] TYPES = {"shifu", "tudi", "guimi", "xiongdi", "zhiyou"};

    static final class PersonalChat {
        String oid;
        String userId;
        String replyUserId;
        String chatType;
        String content;
        long createTime;
        boolean view;
    }

    /** The area's state. */
    static final class State {
        final List<PersonalChat> chats = new ArrayList<>();
        /** userId -> type -> related user ids. */
        final Map<String, Map<String, List<String>>> relations = new HashMap<>();
        final Map<String, String> accountByToken = new HashMap<>();
        final Map<String, List<Map<String, Object>>> queues = new HashMap<>();
        final Map<String, Boolean> online = new HashMap<>();
        /** Stored (isStore) messages, oldest first, each with its "extra". */
        final List<Map<String, Object>> history = new ArrayList<>();
        /** "account contact" -> the extra the account keeps on that contact. */
        final Map<String, String> contactExtra = new HashMap<>();
        long sequence = 1000;
    }

    @Override
    public void register(Router router) {
        router.post("tw/chat/personal/submit/v2", ChatApi::submit);
        router.post("tw/chat/personal/list", ChatApi::list);
        router.post("tw/chat/personal/notView", ChatApi::notView);
        router.post("tw/relationship/establish", ChatApi::establish);
        router.post("tw/relationship/release", ChatApi::release);
        router.post("tw/relationship/info", (r, s) -> {
            s.requireUser(r.require("userId"));
            User target = s.requireUser(r.require("searchUserId"));
            return Reply.encrypted(infos(s, target.uuid), Keys.user());
        });
        router.post("common/mi/user/token", ChatApi::miToken);
        router.post("mimc/login", (r, s) -> {
            String account = account(r, s);
            s.area(State.class).online.put(account, true);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appAccount", account);
            return Reply.ok(m);
        });
        router.post("mimc/logout", (r, s) -> {
            s.area(State.class).online.remove(account(r, s));
            return Reply.ok(true);
        });
        router.post("mimc/send", ChatApi::relaySend);
        // MIMC REST: "api/contact/" and "api/msg/p2p/queryOnCount/" end in a slash
        router.get("api/", (r, s) -> {
            if (!"contact/".equals(r.tail())) {
                throw new ApiException("404", "no endpoint");
            }
            return contacts(r, s);
        });
        router.post("api/msg/p2p/", (r, s) -> {
            if (!"queryOnCount/".equals(r.tail())) {
                throw new ApiException("404", "no endpoint");
            }
            return queryMessages(r, s, false);
        });
        router.post("api/msg/p2p/queryOnTime", (r, s) -> queryMessages(r, s, true));
        router.post("api/contact/p2p/extra/update", (r, s) -> {
            s.area(State.class).contactExtra.put(restAccount(r, s) + " " + r.require("account"), r.param("extra"));
            return rest("");
        });
        router.post("api/msg/p2p/extra/update", (r, s) -> {
            restAccount(r, s);
            String sequence = r.require("sequence");
            for (Map<String, Object> m : s.area(State.class).history) {
                if (sequence.equals(String.valueOf(m.get("sequence")))) {
                    m.put("extra", r.param("extra"));
                    return rest(servMsg(m));
                }
            }
            throw new ApiException("404", "no message " + sequence);
        });
        router.post("mimc/pull", (r, s) -> {
            List<Map<String, Object>> q = s.area(State.class).queues.remove(account(r, s));
            return Reply.ok(q == null ? new ArrayList<>() : q);
        });
    }

    static Reply submit(Request r, Store s) throws ApiException {
        User from = s.requireUser(r.require("userId"));
        User to = s.requireUser(r.require("replyUserId"));
        if (from.mute && from.muteEndDate > System.currentTimeMillis()) {
            throw new ApiException("12201", "您已被禁言");
        }
        String content = r.require("content");
        PersonalChat c = new PersonalChat();
        c.oid = UUID.randomUUID().toString().replace("-", "");
        c.userId = from.uuid;
        c.replyUserId = to.uuid;
        String type = r.param("chatType");
        c.chatType = type == null || type.isEmpty() ? "text" : type;
        c.content = content;
        c.createTime = System.currentTimeMillis();
        s.area(State.class).chats.add(c);
        return Reply.ok(true);
    }

    static Reply list(Request r, Store s) throws ApiException {
        User me = s.requireUser(r.require("userId"));
        User other = s.requireUser(r.require("fromUserId"));
        boolean older = !"up".equals(r.param("touchType"));
        long searchTime = CommunityApi.parseLong(r.param("searchTime"));
        List<PersonalChat> pair = new ArrayList<>();
        for (PersonalChat c : s.area(State.class).chats) {
            if ((c.userId.equals(me.uuid) && c.replyUserId.equals(other.uuid))
                    || (c.userId.equals(other.uuid) && c.replyUserId.equals(me.uuid))) {
                pair.add(c);
            }
        }
        List<PersonalChat> page = new ArrayList<>();
        boolean hasNext;
        if (searchTime > 0 && !older) {
            for (PersonalChat c : pair) {
                if (c.createTime > searchTime && page.size() < PAGE_SIZE) {
                    page.add(c);
                }
            }
            hasNext = true;
        } else {
            List<PersonalChat> before = new ArrayList<>();
            for (PersonalChat c : pair) {
                if (searchTime == 0 || c.createTime < searchTime) {
                    before.add(c);
                }
            }
            int from = Math.max(0, before.size() - PAGE_SIZE);
            page.addAll(before.subList(from, before.size()));
            hasNext = from > 0;
        }
        Collections.reverse(page);
        List<Map<String, Object>> chatList = new ArrayList<>();
        for (PersonalChat c : page) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("oid", c.oid);
            m.put("userId", c.userId);
            m.put("replyUserId", c.replyUserId);
            m.put("chatType", c.chatType);
            m.put("content", c.content);
            m.put("createTime", c.createTime);
            m.put("view", c.view);
            chatList.add(m);
            if (c.replyUserId.equals(me.uuid)) {
                c.view = true;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("chatList", chatList);
        result.put("firstSearchTime", page.isEmpty() ? searchTime : page.get(0).createTime);
        result.put("endSearchTime", page.isEmpty() ? searchTime : page.get(page.size() - 1).createTime);
        result.put("hasNext", hasNext);
        List<Object> users = new ArrayList<>();
        users.add(chatUser(me));
        users.add(chatUser(other));
        result.put("userInfoList", users);
        return Reply.encrypted(result, Keys.user());
    }

    /** One conversation per user with chats to me that I have not seen, newest first. */
    static Reply notView(Request r, Store s) throws ApiException {
        User me = s.requireUser(r.require("userId"));
        Map<String, Map<String, Object>> convs = new LinkedHashMap<>();
        List<PersonalChat> chats = s.area(State.class).chats;
        for (int i = chats.size() - 1; i >= 0; i--) {
            PersonalChat c = chats.get(i);
            if (c.view || !c.replyUserId.equals(me.uuid) || s.user(c.userId) == null) {
                continue;
            }
            Map<String, Object> conv = convs.get(c.userId);
            if (conv == null) {
                conv = new LinkedHashMap<>();
                conv.put("fromUserId", c.userId);
                conv.put("updateTime", c.createTime);
                conv.put("lastContent", c.content);
                conv.put("lastChatType", c.chatType);
                conv.put("fromUserInfo", chatUser(s.user(c.userId)));
                conv.put("messageCount", 0);
                convs.put(c.userId, conv);
            }
            conv.put("messageCount", (Integer) conv.get("messageCount") + 1);
        }
        return Reply.encrypted(new ArrayList<>(convs.values()), Keys.user());
    }

    /** userId agrees to become relationshipUserId's type: it goes into the other's type list. */
    static Reply establish(Request r, Store s) throws ApiException {
        User me = s.requireUser(r.require("userId"));
        User other = s.requireUser(r.require("relationshipUserId"));
        String type = relationType(r.require("type"));
        if (me.uuid.equals(other.uuid)) {
            throw new ApiException("19007", "建立关系信息错误");
        }
        if (me.level < 5 || other.level < 5 || ("shifu".equals(type) && me.level < 10)
                || ("tudi".equals(type) && other.level < 10)) {
            throw new ApiException("19004", "等级不满足要求");
        }
        String inverse = inverse(type);
        if (!type.equals(inverse) && related(s, me.uuid, type).contains(other.uuid)) {
            throw new ApiException("19009", "师徒关系冲突，师徒关系只能单向建立");
        }
        List<String> mine = related(s, me.uuid, inverse);
        List<String> his = related(s, other.uuid, type);
        if (his.contains(me.uuid)) {
            return Reply.ok(true);
        }
        if (mine.size() >= MAX_RELATIONS) {
            throw new ApiException("19005", "您该关系人数已达上限");
        }
        if (his.size() >= MAX_RELATIONS) {
            throw new ApiException("19006", "申请方该关系人数已达上限");
        }
        mine.add(other.uuid);
        his.add(me.uuid);
        return Reply.ok(true);
    }

    /** Ends "userId is relationshipUserId's type" (the type as the other one lists userId). */
    static Reply release(Request r, Store s) throws ApiException {
        User me = s.requireUser(r.require("userId"));
        User other = s.requireUser(r.require("relationshipUserId"));
        String type = relationType(r.require("type"));
        if (!related(s, other.uuid, type).remove(me.uuid)) {
            throw new ApiException("19008", "移除关系信息错误");
        }
        related(s, me.uuid, inverse(type)).remove(other.uuid);
        return Reply.ok(true);
    }

    /** The token service's answer as the MIMC SDK reads it; this server is its front end. */
    static Reply miToken(Request r, Store s) throws ApiException {
        JsonObject p = r.parameters(Keys.common());
        User u = s.requireUser(Request.requireStr(p, "userId"));
        String token = UUID.randomUUID().toString().replace("-", "");
        s.area(State.class).accountByToken.put(token, u.uuid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("appAccount", u.uuid);
        data.put("token", token);
        data.put("feDomainName", r.host == null ? "127.0.0.1" : r.host);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "success");
        m.put("data", data);
        return Reply.ok(m);
    }

    /** Queues the message for its receiver and answers the ack {packetId, sequence, timestamp, code}. */
    static Reply relaySend(Request r, Store s) throws ApiException {
        String from = account(r, s);
        State st = s.area(State.class);
        String to = r.require("toAccount");
        long now = System.currentTimeMillis();
        long sequence = ++st.sequence;
        boolean onlineOnly = "true".equals(r.param("onlineOnly"));
        if (!onlineOnly || Boolean.TRUE.equals(st.online.get(to))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("packetId", r.require("packetId"));
            m.put("sequence", sequence);
            m.put("fromAccount", from);
            m.put("toAccount", to);
            m.put("payload", r.require("payload"));
            m.put("bizType", r.require("bizType"));
            m.put("timestamp", now);
            st.queues.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
            if ("true".equals(r.param("isStore"))) {
                Map<String, Object> kept = new LinkedHashMap<>(m);
                kept.put("extra", "");
                st.history.add(kept);
            }
        }
        Map<String, Object> ack = new LinkedHashMap<>();
        ack.put("packetId", r.require("packetId"));
        ack.put("sequence", sequence);
        ack.put("timestamp", now);
        ack.put("code", 0);
        return Reply.ok(ack);
    }

    /** The asking account of a REST call (token header). */
    private static String restAccount(Request r, Store s) throws ApiException {
        String account = s.area(State.class).accountByToken.get(r.header("token"));
        if (account == null) {
            throw new ApiException("401", "token 无效");
        }
        return account;
    }

    /** MIMC REST's answer (not the app's envelope). */
    private static Reply rest(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "success");
        m.put("ts", System.currentTimeMillis());
        m.put("data", data);
        return Reply.bytes(200, "application/json;charset=utf-8", Reply.GSON.toJson(m).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Map<String, Object> servMsg(Map<String, Object> m) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("fromAccount", m.get("fromAccount"));
        o.put("toAccount", m.get("toAccount"));
        o.put("payload", m.get("payload"));
        o.put("sequence", String.valueOf(m.get("sequence")));
        o.put("ts", m.get("timestamp"));
        o.put("bizType", m.get("bizType"));
        o.put("extra", m.get("extra"));
        return o;
    }

    /** My contacts whose last stored message is newer than ts, newest first. */
    static Reply contacts(Request r, Store s) throws ApiException {
        String me = restAccount(r, s);
        long ts = CommunityApi.parseLong(r.param("ts"));
        State st = s.area(State.class);
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        for (int i = st.history.size() - 1; i >= 0; i--) {
            Map<String, Object> m = st.history.get(i);
            String other = me.equals(m.get("fromAccount")) ? (String) m.get("toAccount")
                    : me.equals(m.get("toAccount")) ? (String) m.get("fromAccount") : null;
            if (other != null && !last.containsKey(other) && (Long) m.get("timestamp") > ts) {
                last.put(other, m);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) {
            Map<String, Object> m = e.getValue();
            Map<String, Object> lastMessage = servMsg(m);
            lastMessage.put("msgExtra", m.get("extra"));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("userType", "user");
            c.put("id", e.getKey());
            c.put("name", e.getKey());
            c.put("timestamp", m.get("timestamp"));
            c.put("extra", st.contactExtra.get(me + " " + e.getKey()));
            c.put("lastMessage", lastMessage);
            data.add(c);
        }
        return rest(data);
    }

    /** The stored messages of one type between two accounts, oldest first: the last count up to utcToTime, or those from utcFromTime. */
    static Reply queryMessages(Request r, Store s, boolean byTime) throws ApiException {
        restAccount(r, s);
        String a = r.require("fromAccount");
        String b = r.require("toAccount");
        String bizType = r.param("bizType");
        long to = CommunityApi.parseLong(r.param("utcToTime"));
        long from = byTime ? CommunityApi.parseLong(r.param("utcFromTime")) : 0;
        List<Object> messages = new ArrayList<>();
        for (Map<String, Object> m : s.area(State.class).history) {
            long t = (Long) m.get("timestamp");
            boolean pair = (a.equals(m.get("fromAccount")) && b.equals(m.get("toAccount")))
                    || (b.equals(m.get("fromAccount")) && a.equals(m.get("toAccount")));
            if (pair && (bizType == null || bizType.isEmpty() || bizType.equals(m.get("bizType"))) && t >= from && t <= to) {
                messages.add(servMsg(m));
            }
        }
        int count = r.intParam("count", 0);
        if (!byTime && count > 0 && messages.size() > count) {
            messages = new ArrayList<>(messages.subList(messages.size() - count, messages.size()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("row", messages.size());
        data.put("timestamp", System.currentTimeMillis());
        data.put("messages", messages);
        return rest(data);
    }

    private static String account(Request r, Store s) throws ApiException {
        String account = s.area(State.class).accountByToken.get(r.require("token"));
        if (account == null) {
            throw new ApiException("401", "token 无效");
        }
        return account;
    }

    static Map<String, Object> infos(Store s, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String type : TYPES) {
            List<Object> users = new ArrayList<>();
            for (String id : related(s, userId, type)) {
                User u = s.user(id);
                if (u != null) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("userId", u.uuid);
                    g.put("idCode", u.idCode);
                    g.put("name", u.name);
                    g.put("level", u.level);
                    g.put("sex", u.sex);
                    g.put("headImgUrl", u.headImgUrl);
                    g.put("headThumbImgUrl", u.headThumbImgUrl);
                    g.put("userStatus", u.userStatus);
                    g.put("auditStatus", u.auditStatus);
                    users.add(g);
                }
            }
            m.put(type + "List", users);
        }
        return m;
    }

    static List<String> related(Store s, String userId, String type) {
        return s.area(State.class).relations.computeIfAbsent(userId, k -> new HashMap<>())
                .computeIfAbsent(type, k -> new ArrayList<>());
    }

    static String inverse(String type) {
        return "shifu".equals(type) ? "tudi" : "tudi".equals(type) ? "shifu" : type;
    }

    private static String relationType(String type) throws ApiException {
        for (String t : TYPES) {
            if (t.equals(type)) {
                return t;
            }
        }
        throw new ApiException("19001", "关系类型错误");
    }

    static Map<String, Object> chatUser(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.uuid);
        m.put("userIdCode", u.idCode);
        m.put("name", u.name);
        m.put("admin", u.admin);
        m.put("level", u.level);
        m.put("sex", u.sex);
        m.put("userStatus", u.userStatus);
        m.put("auditStatus", u.auditStatus);
        m.put("headImgUrl", u.headImgUrl);
        m.put("headThumbImgUrl", u.headThumbImgUrl);
        return m;
    }
}
