/*
 * Publishes circle articles for tests through the app's own ServerUtil calls, then passes them
 * from the review queue by making the registered user admin for the moment. ServerUtil answers by
 * callback, so Answer keeps whatever arrives, and await polls for it and fails the test on an
 * error. postAs sends form POSTs straight to the backend as another user. bindWeChat edits the
 * backend's user and waits until the app's copy catches up.
 */
package com.brivovel.tiwang.circle.activity;

import static org.junit.Assert.assertTrue;

import com.brivovel.tiwang.activity.userinfo.UserTestSupport;
import com.brivovel.tiwang.circle.model.ArticleInfo;
import com.brivovel.tiwang.circle.model.ArticleInfoResult;
import com.brivovel.tiwang.circle.model.ArticleType;
import com.brivovel.tiwang.circle.model.ViewType;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.server.server.ServerUtil;
import com.brivovel.tiwang.user.UserInfoHelper;

import java.io.InputStream;
import java.util.List;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import com.brivovel.tiwang.net.UrlConfig;

import app.update.callback.ResponseCallback;
import backend.BackendServer;
import backend.User;

/**
 * For the circle tests: publishes study articles through the app's own calls (write, then an
 * admin passes it) on the backend stand-in.
 */
public final class CircleTestSupport {

    private CircleTestSupport() {
    }

    /** A callback that keeps the answer (or "failed code msg"). */
    public static final class Answer<T> implements ResponseCallback<T> {
        /**
         * Holds the data, the text "null" for a null answer, or a "failed code msg" string; a null
         * value means no answer yet, which is what await polls for.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(T data) {
            // A null answer is stored as "null" so that it differs from no answer yet.
            value.set(data == null ? "null" : data);
        }

        @Override
        public void onFailed(String code, String msg) {
            value.set("failed " + code + " " + msg);
        }

        @SuppressWarnings("unchecked")
        public T await() throws Exception {
            UserTestSupport.waitFor(() -> value.get() != null);
            // Any stored String other than "null" is a failure, and its text becomes the assertion
            // message.
            assertTrue(String.valueOf(value.get()), !(value.get() instanceof String) || "null".equals(value.get()));
            // Turns the "null" marker back into null; any other value is cast to T unchecked.
            return "null".equals(value.get()) ? null : (T) value.get();
        }
    }

    /** Writes a study article as the registered user and lets an admin pass it; returns it. */
    public static ArticleInfo publishStudyArticle(String circleType, String title, String content) throws Exception {
        return publishStudyArticle(circleType, title, content, null);
    }

    /** The same with pictures, named as the file server stored them (content shows them by img tags). */
    public static ArticleInfo publishStudyArticle(String circleType, String title, String content, List<String> images) throws Exception {
        Answer<Boolean> written = new Answer<>();
        // Every article written here is public, of type 数学, and carries a reward of 0.
        ServerUtil.postWriteOrUpdateArticle(null, title, content, circleType, "数学",
                ViewType.GONG_KAI.getTypeKey(), true, 0, images, written);
        assertTrue(written.await());
        // Writing leaves the article waiting for review, and it lists only after it is passed.
        return passNextInQueue();
    }

    /** The newest article waiting for review, passed by the app's user acting as an admin. */
    static ArticleInfo passNextInQueue() throws Exception {
        // Admin is set on the backend's user record for the queue query and the pass, then cleared
        // below so later steps run as an ordinary user.
        BackendServer.store().user(UserInfoHelper.getUuid2()).admin = true;
        Answer<ArticleInfoResult> queue = new Answer<>();
        ServerUtil.getArticleList(ArticleType.ALL, "status", "", null, true, "", 1, queue);
        // The first entry on page 1 of the status queue is taken as the newest, so this passes the
        // article just written.
        ArticleInfo article = queue.await().getArticleInfoList().get(0);
        Answer<Boolean> passed = new Answer<>();
        ServerUtil.adminStudyArticle(article.getOid(), true, "", passed);
        assertTrue(passed.await());
        BackendServer.store().user(UserInfoHelper.getUuid2()).admin = false;
        return article;
    }

    /** Another user's study article, written on the server and passed; returns it. */
    public static ArticleInfo publishAs(User other, String circleType, String title, String content) throws Exception {
        // Writes straight to the backend under the other user's id, then passes the article like
        // the reader's own.
        postAs("tw/circle/study/write", "userId", other.uuid, "articleTitle", title, "articleContent", content,
                "circleType", circleType, "articleType", "数学");
        return passNextInQueue();
    }

    /** Binds the user to WeChat on the server and waits until the app's copy has it, as writing asks. */
    public static void bindWeChat(UserInfo me) throws Exception {
        User u = BackendServer.store().user(me.getUuid());
        // The openID is built from the uuid, so each user's value is distinct.
        u.weiXinOpenID = "wx-" + me.getUuid();
        // the refresh that registration sent may still be on its way with the unbound user:
        // refresh once more and wait for the binding
        ServerUtil.getUserByUserId(null);
        UserTestSupport.waitFor(() -> u.weiXinOpenID.equals(UserInfoHelper.getUserInfo().getWeiXinOpenID()));
    }

    /** Another user's request straight to the backend (form POST), e.g. a comment on my article. */
    public static String postAs(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // keyValues is read in pairs, keys at even indexes and values at odd ones, and only values
        // are URL-encoded; ("userId", "u1", "articleContent", "a b") gives
        // userId=u1&articleContent=a+b.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // UrlConfig.localServer is the server address the app uses, so these requests reach the
        // same store.
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConfig.localServer + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response waits for the request to finish; an error status of 400 or more
        // makes getInputStream throw, which fails the caller.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
