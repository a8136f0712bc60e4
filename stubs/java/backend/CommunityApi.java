// Part of the stand-in for the app's own backend: communities (tw/community: members, passwords,
// posts, comments, group chat, logo upload) and the world chat (tw/chat/list, tw/chat/submit).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A community has an owner (its creator), members and a join mode: status 1 open, 2 password,
 * 3 closed (4 banned is set by the staff); creating one costs CREATE_GOLD gold. Only members post, comment and chat; the owner may
 * remove members, posts, comments and chat messages, edit the community and disband it. Posts
 * page PAGE_SIZE at a time by issue time, newest first: touchType "down" asks for what is newer
 * than searchTime, "up" for what is older. Chats (group and world) page CHAT_PAGE_SIZE newest
 * first the other way round: "up" newer than searchTime, "down" older. A muted user's chat is
 * refused with result false; a world chat message costs WORLD_CHAT_GOLD gold. The reports and the admins' world-chat removal are kept by
 * AccountApi; a world chat an admin removed is no longer listed.
 */
public final class CommunityApi implements Area {

    public static final int PAGE_SIZE = 10;
    public static final int CHAT_PAGE_SIZE = 20;
    public static final int COMMENT_PAGE_SIZE = 10;
    public static final int MAX_CREATED = 3;
    public static final int CREATE_GOLD = 200;
    /** Gold a world chat message costs. */
    public static final int WORLD_CHAT_GOLD = 3;

    static final class Community {
        int id;
        String ownerId;
        String name;
        String introduce;
        String password;
        int status;
        String imgName;
        final Set<String> members = new LinkedHashSet<>();
    }

    static final class Post {
        String oid;
        int communityId;
        String authorId;
        String content;
        long issueTime;
        final List<String> images = new ArrayList<>();
        final List<CircleApi.Comment> comments = new ArrayList<>();
    }

    static final class Chat {
        String oid;
        int communityId;
        String userId;
        String replyUserId;
        String content;
        long createTime;
    }

    /** The area's state. */
    static final class State {
        final Map<Integer, Community> communities = new LinkedHashMap<>();
        /** Newest first. */
        final List<Post> posts = new ArrayList<>();
        /** Oldest first; communityId 0 is the world chat. */
        final List<Chat> chats = new ArrayList<>();
        int nextId = 10001;
        long lastTime;

        /** A time after every one handed out, so pages by time never tie. */
        long now() {
            lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
            return lastTime;
        }
    }

    @Override
    public void register(Router router) {
        String p = "tw/community/operate/";
        router.post(p + "create", CommunityApi::create);
        router.post(p + "update", CommunityApi::update);
        router.post(p + "communityInfo", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            return Reply.encrypted(info(r, s, community(s, r.require("communityId")), u.uuid), Keys.user());
        });
        router.post(p + "myCommunityInfo", CommunityApi::myCommunities);
        router.post(p + "join", CommunityApi::join);
        router.post(p + "remove", (r, s) -> {
            Community c = owned(r, s);
            String removeId = r.require("removeUserId");
            if (removeId.equals(c.ownerId)) {
                throw new ApiException("18006", "不能移除群主");
            }
            return Reply.ok(c.members.remove(removeId));
        });
        router.post(p + "delete", (r, s) -> {
            Community c = owned(r, s);
            State st = state(s);
            st.communities.remove(c.id);
            st.posts.removeIf(post -> post.communityId == c.id);
            st.chats.removeIf(chat -> chat.communityId == c.id);
            return Reply.ok(true);
        });
        router.post(p + "exit", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            Community c = community(s, r.require("communityId"));
            if (u.uuid.equals(c.ownerId)) {
                throw new ApiException("18007", "群主不能退出社区，可以解散社区");
            }
            return Reply.ok(c.members.remove(u.uuid));
        });
        router.post(p + "userList", (r, s) -> {
            s.requireUser(r.require("userId"));
            Community c = community(s, r.require("communityId"));
            List<Object> users = new ArrayList<>();
            for (String id : c.members) {
                users.add(user(s, id));
            }
            return Reply.encrypted(users, Keys.user());
        });
        router.post(p + "img/upload", (r, s) -> {
            Community c = owned(r, s);
            List<Multipart.Part> parts = r.files("img");
            if (parts.isEmpty() || parts.get(0).data.length == 0) {
                throw new ApiException(ApiException.BAD_PARAMETERS, "没有上传图片 img");
            }
            Multipart.Part part = parts.get(0);
            String ext = part.fileName == null || part.fileName.lastIndexOf('.') < 0 ? ""
                    : part.fileName.substring(part.fileName.lastIndexOf('.')).toLowerCase();
            c.imgName = UUID.randomUUID().toString().replace("-", "") + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
            s.area(UploadApi.Files.class).images.put(c.imgName, part);
            return Reply.encrypted(operated(r, s, c, c.ownerId), Keys.user());
        });

        String a = "tw/community/circle/";
        router.post(a + "list", CommunityApi::postList);
        router.post(a + "detail", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            return Reply.encrypted(postInfo(r, s, post(s, r.require("articleOid")), u.uuid), Keys.user());
        });
        router.post(a + "write", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            Community c = member(s, r.require("communityId"), u.uuid);
            Post post = new Post();
            post.oid = UUID.randomUUID().toString().replace("-", "");
            post.communityId = c.id;
            post.authorId = u.uuid;
            post.content = r.require("articleContent");
            post.issueTime = state(s).now();
            String imgPath = r.param("imgPath");
            if (imgPath != null) {
                for (String name : imgPath.split(",")) {
                    if (!name.trim().isEmpty()) {
                        post.images.add(name.trim());
                    }
                }
            }
            state(s).posts.add(0, post);
            return Reply.ok(true);
        });
        router.post(a + "update", (r, s) -> {
            Post post = ownPost(r, s);
            post.content = r.require("articleContent");
            return Reply.ok(true);
        });
        router.post(a + "delete", (r, s) -> Reply.ok(state(s).posts.remove(ownPost(r, s))));
        router.post(a + "admin/delete", (r, s) -> {
            Community c = owned(r, s);
            Post post = post(s, r.require("articleOid"));
            return Reply.ok(post.communityId == c.id && state(s).posts.remove(post));
        });
        router.post(a + "comment/list", CommunityApi::comments);
        router.post(a + "comment/submit", (r, s) -> {
            User u = s.requireUser(r.require("commentUserId"));
            Post post = post(s, r.require("articleOid"));
            member(s, String.valueOf(post.communityId), u.uuid);
            CircleApi.Comment c = new CircleApi.Comment();
            c.oid = UUID.randomUUID().toString().replace("-", "");
            c.userId = u.uuid;
            String be = r.param("beCommentedUserId");
            c.beCommentedUserId = be == null || be.isEmpty() ? null : s.requireUser(be).uuid;
            c.content = r.require("commentContent");
            c.time = state(s).now();
            post.comments.add(c);
            return Reply.ok(true);
        });
        router.post(a + "comment/delete", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            String oid = r.require("articleCommentOid");
            for (Post post : state(s).posts) {
                for (CircleApi.Comment c : post.comments) {
                    if (c.oid.equals(oid)) {
                        if (!c.userId.equals(u.uuid)) {
                            throw new ApiException("18008", "只能删除自己的评论");
                        }
                        return Reply.ok(post.comments.remove(c));
                    }
                }
            }
            throw new ApiException("18009", "评论不存在");
        });
        router.post(a + "comment/admin/delete", (r, s) -> {
            Community c = owned(r, s);
            String oid = r.require("articleCommentOid");
            for (Post post : state(s).posts) {
                if (post.communityId == c.id && post.comments.removeIf(x -> x.oid.equals(oid))) {
                    return Reply.ok(true);
                }
            }
            throw new ApiException("18009", "评论不存在");
        });

        router.post("tw/community/chat/list", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            Community c = community(s, r.require("communityId"));
            if (!c.members.contains(u.uuid) && !u.admin) {
                throw new ApiException("18005", "您不是该社区成员");
            }
            return Reply.encrypted(chatPage(r, s, c.id), Keys.user());
        });
        router.post("tw/community/chat/submit", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            Community c = member(s, r.require("communityId"), u.uuid);
            return Reply.ok(addChat(r, s, u, c.id));
        });
        router.post("tw/community/chat/admin/delete", (r, s) -> {
            Community c = owned(r, s);
            String oid = r.require("chatOid");
            return Reply.ok(state(s).chats.removeIf(chat -> chat.communityId == c.id && chat.oid.equals(oid)));
        });

        router.post("tw/chat/list", (r, s) -> Reply.encrypted(chatPage(r, s, 0), Keys.user()));
        router.post("tw/chat/submit", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            if (u.gold < WORLD_CHAT_GOLD) {
                throw new ApiException("12202", "金币不足，发送一条消息需要" + WORLD_CHAT_GOLD + "金币");
            }
            boolean sent = addChat(r, s, u, 0);
            if (sent) {
                u.gold -= WORLD_CHAT_GOLD;
            }
            return Reply.ok(sent);
        });
    }

    static State state(Store s) {
        return s.area(State.class);
    }

    static Community community(Store s, String id) throws ApiException {
        Community c = null;
        try {
            c = state(s).communities.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null) {
            throw new ApiException("18001", "社区不存在");
        }
        return c;
    }

    /** The community of the form's communityId, which userId must own. */
    static Community owned(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Community c = community(s, r.require("communityId"));
        if (!u.uuid.equals(c.ownerId)) {
            throw new ApiException("18004", "只有群主可以操作");
        }
        return c;
    }

    static Community member(Store s, String communityId, String userId) throws ApiException {
        Community c = community(s, communityId);
        if (!c.members.contains(userId)) {
            throw new ApiException("18005", "您不是该社区成员");
        }
        return c;
    }

    static Post post(Store s, String oid) throws ApiException {
        for (Post post : state(s).posts) {
            if (post.oid.equals(oid)) {
                return post;
            }
        }
        throw new ApiException("18010", "帖子不存在");
    }

    static Post ownPost(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Post post = post(s, r.require("articleOid"));
        if (!post.authorId.equals(u.uuid)) {
            throw new ApiException("18011", "只能修改自己的帖子");
        }
        return post;
    }

    static int status(Request r) throws ApiException {
        int status = r.intParam("status", 1);
        if (status < 1 || status > 3) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "社区状态错误");
        }
        return status;
    }

    static Reply create(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        State st = state(s);
        int created = 0;
        for (Community c : st.communities.values()) {
            if (c.ownerId.equals(u.uuid)) {
                created++;
            }
        }
        if (created >= MAX_CREATED && !u.admin) {
            throw new ApiException("18002", "创建社区数量已达上限");
        }
        String name = r.require("name").trim();
        if (name.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "社区名称不能为空");
        }
        if (u.gold < CREATE_GOLD) {
            throw new ApiException("18013", "金币不足，创建社区需要" + CREATE_GOLD + "金币");
        }
        u.gold -= CREATE_GOLD;
        Community c = new Community();
        c.id = st.nextId++;
        c.ownerId = u.uuid;
        c.name = name;
        c.introduce = r.param("introduce");
        c.password = r.param("password");
        c.status = status(r);
        if (c.status == 2 && (c.password == null || c.password.isEmpty())) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "密码模式需要设置密码");
        }
        c.members.add(u.uuid);
        st.communities.put(c.id, c);
        return Reply.ok(true);
    }

    static Reply update(Request r, Store s) throws ApiException {
        Community c = owned(r, s);
        String name = r.param("name");
        if (name != null && !name.trim().isEmpty()) {
            c.name = name.trim();
        }
        String introduce = r.param("introduce");
        if (introduce != null) {
            c.introduce = introduce;
        }
        String password = r.param("password");
        if (password != null) {
            c.password = password;
        }
        if (r.param("status") != null) {
            c.status = status(r);
        }
        return Reply.encrypted(operated(r, s, c, c.ownerId), Keys.user());
    }

    static Reply myCommunities(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        List<Object> mine = new ArrayList<>();
        List<Object> joined = new ArrayList<>();
        for (Community c : state(s).communities.values()) {
            if (c.ownerId.equals(u.uuid)) {
                mine.add(info(r, s, c, u.uuid));
            } else if (c.members.contains(u.uuid)) {
                joined.add(info(r, s, c, u.uuid));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("myList", mine);
        m.put("joinList", joined);
        return Reply.encrypted(m, Keys.user());
    }

    static Reply join(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Community c = community(s, r.require("communityId"));
        if (c.members.contains(u.uuid)) {
            return Reply.ok(true);
        }
        if (c.status == 3 || c.status == 4) {
            throw new ApiException("18003", "该社区禁止加入");
        }
        if (c.status == 2 && !String.valueOf(c.password).equals(r.param("password"))) {
            throw new ApiException("18012", "密码错误");
        }
        c.members.add(u.uuid);
        return Reply.ok(true);
    }

    /** CommunityInfo as the app reads it; creater tells whether the viewer owns it. */
    static Map<String, Object> info(Request r, Store s, Community c, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("introduce", c.introduce);
        // only the owner and members are shown the join password; join checks it here
        m.put("password", c.ownerId.equals(viewer) || c.members.contains(viewer) ? c.password : "");
        m.put("status", c.status);
        m.put("imgUrl", c.imgName == null ? "" : UploadApi.url(r, c.imgName));
        m.put("peopleNumber", c.members.size());
        int articles = 0;
        for (Post post : state(s).posts) {
            if (post.communityId == c.id) {
                articles++;
            }
        }
        m.put("articleNumber", articles);
        m.put("userId", c.ownerId);
        m.put("userInfo", user(s, c.ownerId));
        m.put("creater", c.ownerId.equals(viewer));
        return m;
    }

    static Map<String, Object> operated(Request r, Store s, Community c, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("operationRst", true);
        m.put("communityInfo", info(r, s, c, viewer));
        return m;
    }

    /** CommunityUser. */
    static Map<String, Object> user(Store s, String uuid) {
        User u = s.user(uuid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", uuid);
        m.put("name", u == null ? "" : u.name);
        m.put("headThumbImgUrl", u == null ? "" : u.headThumbImgUrl);
        return m;
    }

    static Reply postList(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Community c = community(s, r.require("communityId"));
        boolean newer = "down".equals(r.param("touchType"));
        long searchTime = parseLong(r.param("searchTime"));
        List<Post> page = new ArrayList<>();
        boolean hasNext = false;
        for (Post post : state(s).posts) {
            if (post.communityId != c.id) {
                continue;
            }
            boolean ok = searchTime <= 0 || (newer ? post.issueTime > searchTime : post.issueTime < searchTime);
            if (!ok) {
                continue;
            }
            if (page.size() == PAGE_SIZE) {
                hasNext = true;
                break;
            }
            page.add(post);
        }
        List<Object> list = new ArrayList<>();
        for (Post post : page) {
            list.add(postInfo(r, s, post, u.uuid));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("articleInfoList", list);
        m.put("firstSearchTime", page.isEmpty() ? searchTime : page.get(0).issueTime);
        m.put("endSearchTime", page.isEmpty() ? searchTime : page.get(page.size() - 1).issueTime);
        m.put("firstSearchCount", page.size());
        m.put("endSearchCount", page.size());
        m.put("hasNext", hasNext);
        return Reply.encrypted(m, Keys.user());
    }

    /** ArticleInfo of a post (a published friend-circle kind of article). */
    static Map<String, Object> postInfo(Request r, Store s, Post post, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oid", post.oid);
        m.put("articleTitle", "");
        m.put("articleContent", post.content);
        m.put("articleStatus", CircleApi.STATUS_PUBLISHED);
        m.put("authorInfo", CircleApi.author(s, post.authorId, viewer));
        UploadApi.putImageUrls(m, r, post.images);
        m.put("issueTime", post.issueTime);
        m.put("commentCount", post.comments.size());
        m.put("canComment", true);
        return m;
    }

    static Reply comments(Request r, Store s) throws ApiException {
        Post post = post(s, r.require("articleOid"));
        String searchOid = r.param("searchOid");
        int from = 0;
        if (searchOid != null && !searchOid.isEmpty()) {
            for (int i = 0; i < post.comments.size(); i++) {
                if (post.comments.get(i).oid.equals(searchOid)) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(post.comments.size(), from + COMMENT_PAGE_SIZE);
        List<Object> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(CircleApi.commentInfo(s, post.comments.get(i), false));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("articleCommentInfoList", list);
        m.put("searchOid", to > 0 ? post.comments.get(to - 1).oid : "");
        m.put("hasNext", to < post.comments.size());
        return Reply.encrypted(m, Keys.user());
    }

    /** Adds a chat; false (refused) while the user is muted. */
    static boolean addChat(Request r, Store s, User u, int communityId) throws ApiException {
        if (u.mute && u.muteEndDate > System.currentTimeMillis()) {
            return false;
        }
        String content = r.require("content").trim();
        if (content.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "消息内容不能为空");
        }
        Chat chat = new Chat();
        chat.oid = UUID.randomUUID().toString().replace("-", "");
        chat.communityId = communityId;
        chat.userId = u.uuid;
        String reply = r.param("replyUserId");
        chat.replyUserId = reply == null || reply.isEmpty() ? null : s.requireUser(reply).uuid;
        chat.content = content;
        chat.createTime = state(s).now();
        state(s).chats.add(chat);
        return true;
    }

    /** ChatListResult, newest first: "up" newer than searchTime, else older (0: the newest). */
    static Map<String, Object> chatPage(Request r, Store s, int communityId) {
        boolean newer = "up".equals(r.param("touchType"));
        long searchTime = parseLong(r.param("searchTime"));
        Set<String> removed = new LinkedHashSet<>();
        for (Map<String, String> report : s.area(AccountApi.Accounts.class).reports) {
            if ("tw/admin/chat".equals(report.get("path"))) {
                removed.add(report.get("target"));
            }
        }
        List<Chat> matched = new ArrayList<>();
        for (Chat chat : state(s).chats) {
            if (chat.communityId != communityId || removed.contains(chat.oid)) {
                continue;
            }
            if (searchTime <= 0 || (newer ? chat.createTime > searchTime : chat.createTime < searchTime)) {
                matched.add(chat);
            }
        }
        // matched is oldest first: newer pages take the oldest after searchTime, the others the newest
        List<Chat> page;
        boolean hasNext;
        if (searchTime > 0 && newer) {
            page = new ArrayList<>(matched.subList(0, Math.min(CHAT_PAGE_SIZE, matched.size())));
            hasNext = matched.size() > CHAT_PAGE_SIZE;
        } else {
            int from = Math.max(0, matched.size() - CHAT_PAGE_SIZE);
            page = new ArrayList<>(matched.subList(from, matched.size()));
            hasNext = from > 0;
        }
        List<Object> list = new ArrayList<>();
        for (int i = page.size() - 1; i >= 0; i--) {
            Chat chat = page.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("oid", chat.oid);
            m.put("content", chat.content);
            m.put("createTime", chat.createTime);
            m.put("userInfo", chatUser(s, chat.userId));
            if (chat.replyUserId != null) {
                m.put("replyUserInfo", chatUser(s, chat.replyUserId));
            }
            list.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("chatList", list);
        result.put("firstSearchTime", page.isEmpty() ? searchTime : page.get(page.size() - 1).createTime);
        result.put("endSearchTime", page.isEmpty() ? searchTime : page.get(0).createTime);
        result.put("hasNext", hasNext);
        return result;
    }

    /** ChatUser of a user. */
    static Map<String, Object> chatUser(Store s, String uuid) {
        User u = s.user(uuid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", uuid);
        if (u != null) {
            m.put("idCode", u.idCode);
            m.put("name", u.name);
            m.put("level", u.level);
            m.put("sex", u.sex);
            m.put("userStatus", u.userStatus);
            m.put("auditStatus", u.auditStatus);
            m.put("admin", u.admin);
            m.put("headImgUrl", u.headImgUrl);
            m.put("headThumbImgUrl", u.headThumbImgUrl);
        }
        return m;
    }

    static long parseLong(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
