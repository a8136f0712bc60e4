// Stand-in for the Xiaomi MIMC SDK's MIMCUser (com.xiaomi.mimc): one app account's connection; here it carries messages through the backend stand-in's relay (mimc/login, mimc/send, mimc/pull).
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.logger.MIMCLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * login() fetches the token through the app's MIMCTokenFetcher and logs in at the front-end
 * address the token names (feDomainName); sends go out in order on one worker thread and come
 * back as server acks; while online a receive thread pulls the messages sent to this account and
 * hands them to the MIMCMessageHandler.
 */
public class MIMCUser {
    private static final String TAG = "MIMCUser";
    private static final long PULL_INTERVAL_MS = 300;

    private final long appId;
    private final String appAccount;
    private MIMCTokenFetcher tokenFetcher;
    private MIMCOnlineStatusListener statusListener;
    private MIMCMessageHandler messageHandler;

    private volatile String token;
    private volatile String baseUrl;
    private volatile MIMCConstant.OnlineStatus status = MIMCConstant.OnlineStatus.OFFLINE;
    private volatile boolean loginRequested;
    private final ExecutorService worker;
    private Thread receiver;

    private MIMCUser(long appId, String appAccount) {
        this.appId = appId;
        this.appAccount = appAccount;
        this.worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "mimc-send-" + appAccount);
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * logCachePath and tokenCachePath are ignored here, so nothing is logged to disk and no token
     * is kept between runs, which makes every login fetch a new one; the real SDK keeps its logs
     * and its token cache under those paths.
     */
    public static MIMCUser newInstance(long appId, String appAccount, String logCachePath, String tokenCachePath) {
        if (appAccount == null || appAccount.isEmpty()) {
            return null;
        }
        return new MIMCUser(appId, appAccount);
    }

    public String getAppAccount() {
        return appAccount;
    }

    public String getToken() {
        return token;
    }

    public MIMCConstant.OnlineStatus getOnlineStatus() {
        return status;
    }

    public void registerTokenFetcher(MIMCTokenFetcher fetcher) {
        this.tokenFetcher = fetcher;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        this.statusListener = listener;
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Starts logging in; false when there is no token fetcher. The result comes to the status listener. */
    public boolean login() {
        if (tokenFetcher == null) {
            return false;
        }
        loginRequested = true;
        worker.execute(this::doLogin);
        return true;
    }

    public boolean logout() {
        if (!loginRequested) {
            return false;
        }
        loginRequested = false;
        worker.execute(() -> {
            if (baseUrl != null && token != null) {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("token", token);
                post("mimc/logout", form);
            }
            changeStatus(MIMCConstant.OnlineStatus.OFFLINE, "logout", "logout", "");
        });
        return true;
    }

    /** Queues a message for toAccount; the packet id, or null while the user is not logged in. */
    public String sendMessage(String toAccount, byte[] payload, String bizType, boolean isStore) {
        return queueSend(toAccount, payload, bizType, isStore, false);
    }

    /** A message only delivered to a receiver who is online now, and not stored. */
    public String sendOnlineMessage(String toAccount, byte[] payload, String bizType) {
        return queueSend(toAccount, payload, bizType, false, true);
    }

    private String queueSend(String toAccount, byte[] payload, String bizType, boolean isStore, boolean onlineOnly) {
        if (!loginRequested || toAccount == null || toAccount.isEmpty() || payload == null) {
            return null;
        }
        final String packetId = UUID.randomUUID().toString().replace("-", "");
        final MIMCMessage message = new MIMCMessage(packetId, 0, appAccount, toAccount, payload, bizType, System.currentTimeMillis());
        worker.execute(() -> {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("token", token == null ? "" : token);
            form.put("packetId", packetId);
            form.put("toAccount", toAccount);
            form.put("bizType", bizType == null ? "" : bizType);
            form.put("payload", Base64.getEncoder().encodeToString(payload));
            form.put("isStore", String.valueOf(isStore));
            form.put("onlineOnly", String.valueOf(onlineOnly));
            // While the status is not ONLINE the message is never posted and the handler hears of
            // a timeout at once, and an unreachable relay or a failed answer is reported the same
            // way; the real SDK reports a timeout only after waiting in vain for the server's ack.
            JSONObject ack = status == MIMCConstant.OnlineStatus.ONLINE ? resultObject(post("mimc/send", form)) : null;
            if (messageHandler == null) {
                return;
            }
            if (ack == null) {
                messageHandler.handleSendMessageTimeout(message);
            } else if (!onlineOnly) {
                messageHandler.handleServerAck(new MIMCServerAck(packetId, ack.optLong("sequence"),
                        ack.optLong("timestamp"), ack.optInt("code"), ack.optString("desc")));
            }
        });
        return packetId;
    }

    private void doLogin() {
        if (!loginRequested) {
            return;
        }
        try {
            String tokenJson = tokenFetcher.fetchToken();
            JSONObject data = new JSONObject(tokenJson).getJSONObject("data");
            token = data.getString("token");
            baseUrl = "http://" + data.getString("feDomainName") + "/";
        } catch (Exception e) {
            MIMCLog.w(TAG, "fetch token failed", e);
            changeStatus(MIMCConstant.OnlineStatus.OFFLINE, "token", "fetch token failed", String.valueOf(e));
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", token);
        if (resultObject(post("mimc/login", form)) == null) {
            changeStatus(MIMCConstant.OnlineStatus.OFFLINE, "login", "login failed", "");
            return;
        }
        changeStatus(MIMCConstant.OnlineStatus.ONLINE, "login", "", "");
        startReceiver();
    }

    private void changeStatus(MIMCConstant.OnlineStatus newStatus, String type, String reason, String desc) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.statusChange(newStatus, type, reason, desc);
        }
    }

    private synchronized void startReceiver() {
        if (receiver != null && receiver.isAlive()) {
            return;
        }
        receiver = new Thread(() -> {
            // Apart from an interrupt, only a status change ends this loop: a failed pull just
            // logs and tries again, so losing the relay never turns the user OFFLINE or reaches
            // the status listener, whereas the real SDK reports a dropped connection to that
            // listener.
            while (status == MIMCConstant.OnlineStatus.ONLINE) {
                List<MIMCMessage> messages = pull();
                if (!messages.isEmpty() && messageHandler != null) {
                    messageHandler.handleMessage(messages);
                }
                try {
                    Thread.sleep(PULL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "mimc-receive-" + appAccount);
        receiver.setDaemon(true);
        receiver.start();
    }

    private List<MIMCMessage> pull() {
        List<MIMCMessage> out = new ArrayList<>();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("token", token);
        String body = post("mimc/pull", form);
        try {
            JSONObject o = body == null ? null : new JSONObject(body);
            JSONArray list = o == null || !"10000".equals(o.optString("msg")) ? null : o.optJSONArray("result");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject m = list.getJSONObject(i);
                out.add(new MIMCMessage(m.getString("packetId"), m.getLong("sequence"), m.getString("fromAccount"),
                        m.getString("toAccount"), Base64.getDecoder().decode(m.getString("payload")),
                        m.getString("bizType"), m.getLong("timestamp")));
            }
        } catch (Exception e) {
            MIMCLog.w(TAG, "pull failed", e);
        }
        return out;
    }

    /** The result object of a successful relay answer, else null. */
    private static JSONObject resultObject(String body) {
        try {
            JSONObject o = body == null ? null : new JSONObject(body);
            return o != null && "10000".equals(o.optString("msg")) ? o.optJSONObject("result") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Form POST to the relay; the answer's text, or null when it cannot be reached. */
    private String post(String path, Map<String, String> form) {
        if (baseUrl == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            MIMCLog.w(TAG, "relay " + path + " failed", e);
            return null;
        }
    }
}
