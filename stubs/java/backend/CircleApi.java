// Part of the stand-in for the app's own backend: the study circle, the friend circle, their
// comments, praise, good/bad votes, circle messages, collections (heji) and the admin review.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Articles of both circles are kept in one list, newest first. A study article starts in review
 * (status 0) and shows in the lists once an admin passes it (1) or fails it (3, with the reason);
 * a friend-circle post is published at once (1). Lists page PAGE_SIZE at a time by issue time:
 * touchType "down" asks for what is newer than searchTime, "up" for what is older; searchType
 * "status" lists by articleStatus: 1 the admins' review queue, 2 and 5 the 悬赏 tabs. Every praise,
 * comment and vote on someone else's article leaves a message for its author (MessageInfo,
 * msgType 1 good, 2 bad (sender hidden), 3 comment, 4 reply, 5 praise), counted until read.
 */
public final class CircleApi implements Area {

    public static final int PAGE_SIZE = 10;
    public static final int MESSAGE_PAGE_SIZE = 20;
    public static final int STATUS_REVIEWING = 0;
    public static final int STATUS_PUBLISHED = 1;
    public static final int STATUS_FAILED = 3;

    /** Study-circle labels: key as the lists filter by, name as the writer sends it. */
    static final Map<String, String> ARTICLE_TYPES = new HashMap<>();

    static {
        String[][] types = {{"yuwen", "语文"}, {"shuxue", "数学"}, {"yingyu", "英语"}, {"lizong", "理综"},
                {"wenzong", "文综"}, {"d_wenxue", "文学"}, {"d_jisuanji", "计算机"}, {"d_yixue", "医学"},
                {"d_faxue", "法学"}, {"d_nongye", "农业"}, {"d_guanli", "管理"}, {"d_gongxue", "工学"},
                {"d_lixue", "理学"}, {"d_jiaoyu", "教育"}, {"d_jingji", "经济"}, {"qita", "其他"}};
        for (String[] t : types) {
            ARTICLE_TYPES.put(t[0], t[1]);
        }
    }

    static final class Article {
        String oid;
        boolean friend;
        String authorId;
        String title;
        String content;
        String circleType;
        String articleType;
        String viewType;
        int status;
        String failReason;
        boolean canComment;
        int goodwill;
        long issueTime;
        List<String> images = new ArrayList<>();
        Set<String> praisedBy = new LinkedHashSet<>();
        int goodCount;
        int badCount;
        final List<Comment> comments = new ArrayList<>();
        String bestCommentOid;
        List<String> reports = new ArrayList<>();
    }

    static final class Comment {
        String oid;
        String userId;
        String beCommentedUserId;
        String content;
        long time;
    }

    static final class HeJi {
        int id;
        String userId;
        String name;
        String introduce;
        final List<String> articleOids = new ArrayList<>();
    }

    static final class Message {
        Map<String, Object> info;
        boolean viewed;
    }

    /** The area's state. */
    public static final class Circles {
        final List<Article> articles = new ArrayList<>();
        final Map<String, Set<String>> stickByUser = new HashMap<>();
        final Map<Integer, HeJi> heJis = new LinkedHashMap<>();
        /** "s:"/"f:" + author uuid -> messages, newest first */
        final Map<String, List<Message>> messages = new HashMap<>();
        int nextHeJiId = 1;
        long lastTime;

        /** Strictly increasing times, so paging by time never skips an article. */
        long now() {
            lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
            return lastTime;
        }

        Article article(String oid, boolean friend) throws ApiException {
            for (Article a : articles) {
                if (a.oid.equals(oid) && a.friend == friend) {
                    return a;
                }
            }
            throw new ApiException(ApiException.BAD_PARAMETERS, "文章不存在");
        }

        Comment comment(String oid, boolean friend) throws ApiException {
            for (Article a : articles) {
                if (a.friend == friend) {
                    for (Comment c : a.comments) {
                        if (c.oid.equals(oid)) {
                            return c;
                        }
                    }
                }
            }
            throw new ApiException(ApiException.BAD_PARAMETERS, "评论不存在");
        }

        Article articleOf(Comment c) {
            for (Article a : articles) {
                if (a.comments.contains(c)) {
                    return a;
                }
            }
            return null;
        }

        List<Message> messages(String userId, boolean friend) {
            return messages.computeIfAbsent((friend ? "f:" : "s:") + userId, k -> new ArrayList<>());
        }

        HeJi heJi(int id) throws ApiException {
            HeJi h = heJis.get(id);
            if (h == null) {
                throw new ApiException(ApiException.BAD_PARAMETERS, "合集不存在");
            }
            return h;
        }

        HeJi heJiOf(String articleOid) {
            for (HeJi h : heJis.values()) {
                if (h.articleOids.contains(articleOid)) {
                    return h;
                }
            }
            return null;
        }
    }

    @Override
    public void register(Router router) {
        for (boolean friend : new boolean[]{false, true}) {
            String p = friend ? "tw/circle/friend/" : "tw/circle/study/";
            router.post(p + "list", (r, s) -> list(r, s, friend));
            router.post(p + "detail", (r, s) -> {
                User u = s.requireUser(r.require("userId"));
                return Reply.encrypted(info(r, s, circles(s).article(r.require("articleOid"), friend), u.uuid), Keys.user());
            });
            router.post(p + "write", (r, s) -> write(r, s, friend, null));
            router.post(p + "update", (r, s) -> write(r, s, friend, r.require("articleOid")));
            router.post(p + "delete", (r, s) -> {
                Article a = own(r, s, friend);
                circles(s).articles.remove(a);
                HeJi h = circles(s).heJiOf(a.oid);
                if (h != null) {
                    h.articleOids.remove(a.oid);
                }
                return Reply.ok(true);
            });
            router.post(p + "praise", (r, s) -> praise(r, s, friend, true));
            router.post(p + "unPraise", (r, s) -> praise(r, s, friend, false));
            router.post(p + "good", (r, s) -> vote(r, s, friend, true));
            router.post(p + "bad", (r, s) -> vote(r, s, friend, false));
            router.post(p + "setCommentStatus", (r, s) -> {
                Article a = own(r, s, friend);
                a.canComment = Boolean.parseBoolean(r.require("canComment"));
                return Reply.ok(true);
            });
            router.post(p + "prosecute", (r, s) -> {
                s.requireUser(r.require("userId"));
                circles(s).article(r.require("articleOid"), friend).reports.add(r.param("reason"));
                return Reply.ok(true);
            });
            router.post(p + "comment/list", (r, s) -> comments(r, s, friend));
            router.post(p + "comment/submit", (r, s) -> comment(r, s, friend));
            router.post(p + "comment/delete", (r, s) -> {
                User u = s.requireUser(r.require("userId"));
                Comment c = circles(s).comment(r.require("articleCommentOid"), friend);
                Article a = circles(s).articleOf(c);
                if (!u.uuid.equals(c.userId) && !u.uuid.equals(a.authorId)) {
                    throw new ApiException(ApiException.BAD_PARAMETERS, "不能删除别人的评论");
                }
                a.comments.remove(c);
                return Reply.ok(true);
            });
            router.post(p + "comment/prosecute", (r, s) -> {
                s.requireUser(r.require("userId"));
                circles(s).comment(r.require("commentOid"), friend);
                return Reply.ok(true);
            });
            router.post(p + "message/list", (r, s) -> messageList(r, s, friend));
            router.post(p + "message/count", (r, s) -> {
                User u = s.requireUser(r.require("userId"));
                int count = 0;
                for (Message m : circles(s).messages(u.uuid, friend)) {
                    count += m.viewed ? 0 : 1;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("notViewCount", count);
                return Reply.encrypted(m, Keys.user());
            });
            router.post("tw/admin/circle/" + (friend ? "friend" : "study"), (r, s) -> {
                AccountApi.requireAdmin(s, r.require("userId"));
                Article a = circles(s).article(r.require("articleOid"), friend);
                boolean pass = !friend && Boolean.parseBoolean(r.param("pass"));
                a.status = pass ? STATUS_PUBLISHED : STATUS_FAILED;
                a.failReason = pass ? "" : r.param("reason");
                return Reply.ok(true);
            });
            router.post("tw/admin/circle/" + (friend ? "friend" : "study") + "/comment", (r, s) -> {
                AccountApi.requireAdmin(s, r.require("userId"));
                Comment c = circles(s).comment(r.require("articleCommentOid"), friend);
                circles(s).articleOf(c).comments.remove(c);
                return Reply.ok(true);
            });
        }
        router.post("tw/circle/study/details", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            List<Object> list = new ArrayList<>();
            for (String oid : r.require("articleOids").split(",")) {
                if (!oid.trim().isEmpty()) {
                    list.add(info(r, s, circles(s).article(oid.trim(), false), u.uuid));
                }
            }
            return Reply.encrypted(list, Keys.user());
        });
        router.post("tw/circle/study/search", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            String key = r.require("searchKey").trim();
            List<Article> found = new ArrayList<>();
            for (Article a : circles(s).articles) {
                if (!a.friend && (contains(a.title, key) || contains(a.content, key))) {
                    found.add(a);
                }
            }
            return Reply.encrypted(result(r, s, found, 0, u.uuid), Keys.user());
        });
        router.post("tw/circle/study/setBestAnswer", (r, s) -> {
            Article a = own(r, s, false);
            Comment c = circles(s).comment(r.require("commentOid"), false);
            if (circles(s).articleOf(c) != a || c.userId.equals(a.authorId)) {
                throw new ApiException(ApiException.BAD_PARAMETERS, "不能选择该评论");
            }
            if (a.bestCommentOid != null) {
                throw new ApiException(ApiException.BAD_PARAMETERS, "已选择最佳答案");
            }
            a.bestCommentOid = c.oid;
            User answerer = s.user(c.userId);
            if (answerer != null) {
                answerer.goodwill += a.goodwill;
            }
            return Reply.ok(true);
        });
        router.post("tw/circle/friend/stick", (r, s) -> {
            Article a = own(r, s, true);
            circles(s).stickByUser.computeIfAbsent(a.authorId, k -> new LinkedHashSet<>()).add(a.oid);
            return Reply.ok(true);
        });
        router.post("tw/circle/friend/unStick", (r, s) -> {
            Article a = own(r, s, true);
            return Reply.ok(circles(s).stickByUser.computeIfAbsent(a.authorId, k -> new LinkedHashSet<>()).remove(a.oid));
        });
        router.post("tw/heji/operate/create", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            HeJi h = new HeJi();
            h.id = circles(s).nextHeJiId++;
            h.userId = u.uuid;
            h.name = r.require("name");
            h.introduce = r.param("introduce");
            circles(s).heJis.put(h.id, h);
            return Reply.ok(true);
        });
        router.post("tw/heji/operate/update", (r, s) -> {
            HeJi h = ownHeJi(r, s);
            h.name = r.require("name");
            h.introduce = r.param("introduce");
            return Reply.encrypted(operated(h), Keys.user());
        });
        router.post("tw/heji/operate/delete", (r, s) -> {
            HeJi h = ownHeJi(r, s);
            circles(s).heJis.remove(h.id);
            return Reply.ok(true);
        });
        router.post("tw/heji/operate/join", (r, s) -> {
            HeJi h = ownHeJi(r, s);
            for (String oid : r.require("articleOids").split(",")) {
                oid = oid.trim();
                if (oid.isEmpty()) {
                    continue;
                }
                Article a = circles(s).article(oid, false);
                HeJi other = circles(s).heJiOf(oid);
                if (!a.authorId.equals(h.userId) || (other != null && other != h)) {
                    throw new ApiException(ApiException.BAD_PARAMETERS, "文章不能加入该合集");
                }
                if (other == null) {
                    h.articleOids.add(oid);
                }
            }
            return Reply.encrypted(operated(h), Keys.user());
        });
        router.post("tw/heji/operate/remove", (r, s) -> {
            HeJi h = ownHeJi(r, s);
            for (String oid : r.require("articleOids").split(",")) {
                h.articleOids.remove(oid.trim());
            }
            return Reply.encrypted(operated(h), Keys.user());
        });
        router.post("tw/heji/operate/heJiInfo", (r, s) -> {
            s.requireUser(r.require("userId"));
            return Reply.encrypted(heJiInfo(circles(s).heJi(r.intParam("heJiId", 0))), Keys.user());
        });
        router.post("tw/heji/operate/myHeJiInfo", (r, s) -> {
            User u = s.requireUser(r.require("userId"));
            List<Object> list = new ArrayList<>();
            for (HeJi h : circles(s).heJis.values()) {
                if (h.userId.equals(u.uuid)) {
                    list.add(heJiInfo(h));
                }
            }
            return Reply.encrypted(list, Keys.user());
        });
    }

    static Circles circles(Store s) {
        return s.area(Circles.class);
    }

    static boolean contains(String text, String key) {
        return text != null && !key.isEmpty() && text.contains(key);
    }

    /** The article named by articleOid, which must belong to the user named by userId. */
    static Article own(Request r, Store s, boolean friend) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Article a = circles(s).article(r.require("articleOid"), friend);
        if (!a.authorId.equals(u.uuid)) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "不是你的文章");
        }
        return a;
    }

    static HeJi ownHeJi(Request r, Store s) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        HeJi h = circles(s).heJi(r.intParam("heJiId", 0));
        if (!h.userId.equals(u.uuid)) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "不是你的合集");
        }
        return h;
    }

    static Reply write(Request r, Store s, boolean friend, String oid) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Circles c = circles(s);
        Article a;
        if (oid == null) {
            a = new Article();
            a.oid = UUID.randomUUID().toString().replace("-", "");
            a.friend = friend;
            a.authorId = u.uuid;
            a.issueTime = c.now();
            a.canComment = !"false".equals(r.param("canComment"));
            a.goodwill = r.intParam("goodwill", 0);
            if (a.goodwill > 0) {
                // the reward is paid up front, 10 gold a point
                if (u.gold < a.goodwill * 10) {
                    throw new ApiException(ApiException.BAD_PARAMETERS, "金币不足");
                }
                u.gold -= a.goodwill * 10;
            }
            c.articles.add(0, a);
        } else {
            a = own(r, s, friend);
        }
        String content = r.require("articleContent");
        if (content.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "内容不能为空");
        }
        a.content = content;
        a.viewType = r.param("viewType") == null ? "1" : r.param("viewType");
        if (!friend) {
            a.title = r.param("articleTitle");
            a.circleType = r.require("circleType");
            a.articleType = r.param("articleType");
            a.status = STATUS_REVIEWING;
            a.failReason = "";
        } else {
            a.status = STATUS_PUBLISHED;
        }
        String imgPath = r.param("imgPath");
        if (imgPath != null) {
            a.images.clear();
            for (String name : imgPath.split(",")) {
                if (!name.trim().isEmpty()) {
                    // an edit sends the pictures it kept by their addresses: keep the stored name
                    a.images.add(name.trim().substring(name.trim().lastIndexOf('/') + 1));
                }
            }
        }
        return Reply.ok(true);
    }

    static Reply praise(Request r, Store s, boolean friend, boolean praise) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Article a = circles(s).article(r.require("articleOid"), friend);
        if (a.status == STATUS_REVIEWING || a.status == STATUS_FAILED) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "文章未发布");
        }
        boolean changed = praise ? a.praisedBy.add(u.uuid) : a.praisedBy.remove(u.uuid);
        if (changed && praise) {
            message(s, a, u, 5, "赞了您", "", 1);
        }
        return Reply.ok(changed);
    }

    static Reply vote(Request r, Store s, boolean friend, boolean good) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Article a = circles(s).article(r.require("articleOid"), friend);
        if (a.authorId.equals(u.uuid)) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "不能评价自己的文章");
        }
        User author = s.user(a.authorId);
        if (good) {
            a.goodCount++;
            if (author != null) {
                author.goodCount++;
            }
            message(s, a, u, 1, "给了您好评", "", 1);
        } else {
            a.badCount++;
            if (author != null) {
                author.badCount++;
            }
            message(s, a, u, 2, "给了您差评", "", 2);
        }
        return Reply.ok(true);
    }

    static Reply comment(Request r, Store s, boolean friend) throws ApiException {
        User u = s.requireUser(r.require("commentUserId"));
        Article a = circles(s).article(r.require("articleOid"), friend);
        if (!a.canComment) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "作者已关闭评论");
        }
        String content = r.require("commentContent");
        if (content.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "评论不能为空");
        }
        Comment c = new Comment();
        c.oid = UUID.randomUUID().toString().replace("-", "");
        c.userId = u.uuid;
        String be = r.param("beCommentedUserId");
        c.beCommentedUserId = be == null || be.isEmpty() ? a.authorId : be;
        c.content = content;
        c.time = circles(s).now();
        a.comments.add(c);
        message(s, a, u, 3, content, "", 1);
        if (!c.beCommentedUserId.equals(a.authorId) && !c.beCommentedUserId.equals(u.uuid)) {
            Message m = new Message();
            m.info = messageInfo(s, a, u, 4, content, "", 1);
            circles(s).messages(c.beCommentedUserId, friend).add(0, m);
        }
        return Reply.ok(true);
    }

    /** A message for the author of a, from u (not to oneself). */
    static void message(Store s, Article a, User from, int msgType, String content, String second, int viewType) {
        if (a.authorId.equals(from.uuid)) {
            return;
        }
        Message m = new Message();
        m.info = messageInfo(s, a, from, msgType, content, second, viewType);
        circles(s).messages(a.authorId, a.friend).add(0, m);
    }

    static Map<String, Object> messageInfo(Store s, Article a, User from, int msgType, String content, String second, int viewType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgType", msgType);
        m.put("articleOid", a.oid);
        m.put("createTime", circles(s).now());
        m.put("content", content);
        m.put("secondContent", second.isEmpty() ? (a.title != null && !a.title.isEmpty() ? a.title : shortText(a.content)) : second);
        m.put("fromUserInfo", author(s, from.uuid, null));
        m.put("viewType", viewType);
        m.put("articleLeiXing", a.friend ? 100 : 101);
        return m;
    }

    static String shortText(String content) {
        String text = content == null ? "" : content.replaceAll("<[^>]*>", "");
        return text.length() > 20 ? text.substring(0, 20) : text;
    }

    static Reply messageList(Request r, Store s, boolean friend) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        int page = Math.max(1, r.intParam("page", 1));
        List<Message> all = circles(s).messages(u.uuid, friend);
        int totalPage = Math.max(1, (all.size() + MESSAGE_PAGE_SIZE - 1) / MESSAGE_PAGE_SIZE);
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * MESSAGE_PAGE_SIZE; i < Math.min(all.size(), page * MESSAGE_PAGE_SIZE); i++) {
            all.get(i).viewed = true;
            list.add(all.get(i).info);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageInfoList", list);
        m.put("currentPage", page);
        m.put("totalPage", totalPage);
        return Reply.encrypted(m, Keys.user());
    }

    static Reply list(Request r, Store s, boolean friend) throws ApiException {
        User u = s.requireUser(r.require("userId"));
        Circles c = circles(s);
        String searchType = r.require("searchType");
        String searchUserId = r.param("searchUserId");
        String circleType = r.param("circleType");
        String articleType = r.param("articleType");
        int articleStatus = r.intParam("articleStatus", 1);
        Set<String> followed = s.area(AccountApi.Accounts.class).followed(u.uuid);
        List<Article> matched = new ArrayList<>();
        for (Article a : c.articles) {
            if (a.friend != friend) {
                continue;
            }
            boolean mine = a.authorId.equals(u.uuid);
            boolean ok;
            switch (searchType) {
                case "my":
                case "hj_articles":
                case "hj_sel_article":
                    ok = mine;
                    break;
                case "follow":
                    ok = followed.contains(a.authorId) && visible(a, u.uuid);
                    break;
                case "user":
                    ok = a.authorId.equals(searchUserId) && (mine || visible(a, u.uuid));
                    break;
                case "status":
                    // articleStatus 2: the 悬赏 articles still answering, 5: those with a best answer;
                    // otherwise (1) the admins' review queue: what waits for review, from everyone
                    if (articleStatus == 2 || articleStatus == 5) {
                        ok = visible(a, u.uuid) && a.goodwill > 0 && (a.bestCommentOid == null) == (articleStatus == 2);
                    } else {
                        ok = a.status == STATUS_REVIEWING;
                    }
                    break;
                default:
                    ok = visible(a, u.uuid);
            }
            if (ok && !friend && circleType != null && !circleType.isEmpty()) {
                ok = circleType.equals(a.circleType);
            }
            if (ok && !friend && articleType != null && !articleType.isEmpty() && !"all".equals(articleType)) {
                ok = articleType.equals(a.articleType) || ARTICLE_TYPES.get(articleType) != null
                        && ARTICLE_TYPES.get(articleType).equals(a.articleType);
            }
            if (ok) {
                matched.add(a);
            }
        }
        List<Article> page = new ArrayList<>();
        String searchTime = r.param("searchTime");
        boolean down = !"up".equals(r.param("touchType"));
        if (searchTime == null || searchTime.isEmpty() || "0".equals(searchTime)) {
            page.addAll(matched.subList(0, Math.min(PAGE_SIZE, matched.size())));
        } else {
            long t = Long.parseLong(searchTime);
            for (Article a : matched) {
                if (page.size() < PAGE_SIZE && (down ? a.issueTime > t : a.issueTime < t)) {
                    page.add(a);
                }
            }
        }
        Map<String, Object> result = result(r, s, page, matched.size(), u.uuid);
        long oldest = page.isEmpty() ? 0 : page.get(page.size() - 1).issueTime;
        boolean hasNext = false;
        for (Article a : matched) {
            hasNext |= !page.isEmpty() && a.issueTime < oldest;
        }
        result.put("hasNext", hasNext);
        if (friend && ("my".equals(searchType) || "user".equals(searchType))) {
            List<Object> stick = new ArrayList<>();
            String owner = "my".equals(searchType) ? u.uuid : searchUserId;
            for (String oid : c.stickByUser.getOrDefault(owner, Collections.emptySet())) {
                stick.add(info(r, s, c.article(oid, true), u.uuid));
            }
            result.put("stickList", stick);
        }
        return Reply.encrypted(result, Keys.user());
    }

    /** Published, and for a private friend post only its author sees it. */
    static boolean visible(Article a, String viewer) {
        if (a.status == STATUS_REVIEWING || a.status == STATUS_FAILED) {
            return a.authorId.equals(viewer);
        }
        return !"0".equals(a.viewType) || a.authorId.equals(viewer);
    }

    static Map<String, Object> result(Request r, Store s, List<Article> page, int total, String viewer) {
        List<Object> list = new ArrayList<>();
        for (Article a : page) {
            list.add(info(r, s, a, viewer));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("articleInfoList", list);
        m.put("firstSearchTime", page.isEmpty() ? 0 : page.get(0).issueTime);
        m.put("endSearchTime", page.isEmpty() ? 0 : page.get(page.size() - 1).issueTime);
        m.put("firstSearchCount", page.size());
        m.put("endSearchCount", total);
        m.put("hasNext", false);
        return m;
    }

    /** ArticleInfo as the app reads it. */
    static Map<String, Object> info(Request r, Store s, Article a, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oid", a.oid);
        m.put("articleTitle", a.title);
        m.put("articleContent", content(r, a));
        m.put("circleType", a.circleType);
        m.put("articleType", a.articleType);
        m.put("viewType", a.viewType);
        m.put("articleStatus", a.status);
        m.put("failReason", a.failReason);
        m.put("authorInfo", author(s, a.authorId, viewer));
        HeJi h = circles(s).heJiOf(a.oid);
        if (h != null) {
            m.put("heJiInfo", heJiInfo(h));
        }
        UploadApi.putImageUrls(m, r, a.images);
        m.put("issueTime", a.issueTime);
        m.put("praiseCount", a.praisedBy.size());
        m.put("commentCount", a.comments.size());
        m.put("goodCount", a.goodCount);
        m.put("badCount", a.badCount);
        m.put("goodwill", a.goodwill);
        m.put("canComment", a.canComment);
        m.put("praised", a.praisedBy.contains(viewer));
        return m;
    }

    /** The text as the app reads it: a picture the article stores by name shows by its address. */
    static String content(Request r, Article a) {
        String content = a.content;
        for (String name : a.images) {
            content = content.replace("src=\"" + name + "\"", "src=\"" + UploadApi.url(r, name) + "\"");
        }
        return content;
    }

    /** ArticleAuthor of a user, with whether the viewer follows them. */
    static Map<String, Object> author(Store s, String uuid, String viewer) {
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
            m.put("provinceCode", u.provinceCode);
            m.put("cityCode", u.cityCode);
            m.put("headImgUrl", u.headImgUrl);
            m.put("headThumbImgUrl", u.headThumbImgUrl);
            m.put("introduce", u.introduce);
        }
        m.put("followed", viewer != null && s.area(AccountApi.Accounts.class).followed(viewer).contains(uuid));
        return m;
    }

    static Reply comments(Request r, Store s, boolean friend) throws ApiException {
        Article a = circles(s).article(r.require("articleOid"), friend);
        String searchOid = r.param("searchOid");
        int from = 0;
        if (searchOid != null && !searchOid.isEmpty()) {
            for (int i = 0; i < a.comments.size(); i++) {
                if (a.comments.get(i).oid.equals(searchOid)) {
                    from = i + 1;
                }
            }
        }
        List<Object> list = new ArrayList<>();
        int to = Math.min(a.comments.size(), from + PAGE_SIZE);
        Map<String, Object> best = null;
        for (int i = from; i < to; i++) {
            Comment c = a.comments.get(i);
            if (c.oid.equals(a.bestCommentOid)) {
                continue;
            }
            list.add(commentInfo(s, c, false));
        }
        if (from == 0 && a.bestCommentOid != null) {
            for (Comment c : a.comments) {
                if (c.oid.equals(a.bestCommentOid)) {
                    best = commentInfo(s, c, true);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("articleCommentInfoList", list);
        m.put("bestCommentInfo", best);
        m.put("searchOid", to > 0 ? a.comments.get(to - 1).oid : "");
        m.put("hasNext", to < a.comments.size());
        return Reply.encrypted(m, Keys.user());
    }

    static Map<String, Object> commentInfo(Store s, Comment c, boolean best) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oid", c.oid);
        m.put("bestAnswer", best);
        m.put("commentTime", c.time);
        m.put("commentUser", author(s, c.userId, null));
        m.put("beCommentUser", author(s, c.beCommentedUserId, null));
        m.put("commentContent", c.content);
        return m;
    }

    static Map<String, Object> heJiInfo(HeJi h) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", h.id);
        m.put("name", h.name);
        m.put("introduce", h.introduce);
        m.put("articleOidList", new ArrayList<>(h.articleOids));
        return m;
    }

    static Map<String, Object> operated(HeJi h) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("operationRst", true);
        m.put("heJiInfo", heJiInfo(h));
        return m;
    }
}
