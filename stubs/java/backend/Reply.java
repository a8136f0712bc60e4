// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

import app.common.lib.util.crypto.AesUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * One HTTP answer. Most are the envelope {code, msg, msgDetail, result, serverTime}: code 200,
 * msg "10000" on success or the business code on failure; result is the model's JSON, or for the
 * encrypted endpoints a string holding AesUtil.encrypt of that JSON.
 */
public final class Reply {

    public static final String SUCCESS = "10000";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success with the result as plain JSON. */
    public static Reply ok(Object result) {
        return envelope(SUCCESS, "", result == null ? null : GSON.toJsonTree(result));
    }

    /** Success with the result's JSON encrypted under key, carried as a string. */
    public static Reply encrypted(Object result, String key) {
        String cipher = AesUtil.encrypt(GSON.toJson(result), key);
        return envelope(SUCCESS, "", GSON.toJsonTree(cipher));
    }

    public static Reply fail(String code, String detail) {
        return envelope(code, detail == null ? "" : detail, null);
    }

    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    private static Reply envelope(String msg, String detail, com.google.gson.JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        o.addProperty("msgDetail", detail);
        if (result != null) {
            o.add("result", result);
        }
        o.addProperty("serverTime", System.currentTimeMillis());
        return new Reply(200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
