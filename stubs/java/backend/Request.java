// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

import app.common.lib.util.crypto.AesUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the app sends it: form fields (application/x-www-form-urlencoded, or the text
 * parts of a multipart body) plus the query string, the file parts of a multipart body, and the
 * path below a prefix route.
 */
public final class Request {

    public final String method;
    public final String path;
    /** Host header as sent ("127.0.0.1:8800"); image URLs handed back point at it. */
    public final String host;
    String prefix = "";
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final List<Multipart.Part> files = new ArrayList<>();
    /** Headers as sent, by lower-case name (first value). */
    final Map<String, String> headers = new LinkedHashMap<>();

    Request(String method, String path, String host) {
        this.method = method;
        this.path = path;
        this.host = host;
    }

    void readForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
    }

    void readMultipart(byte[] body, String contentType) {
        for (Multipart.Part part : Multipart.parse(body, contentType)) {
            if (part.fileName == null) {
                fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                files.add(part);
            }
        }
    }

    /** A JSON object body (the MIMC REST calls): its members as fields. */
    void readJson(String text) {
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        } catch (RuntimeException ignored) {
            // not a JSON object: no fields
        }
    }

    /** A header as sent, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A form field or text part, or null. */
    public String param(String name) {
        return fields.get(name);
    }

    public String require(String name) throws ApiException {
        String v = fields.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "缺少参数 " + name);
        }
        return v.trim();
    }

    public int intParam(String name, int def) throws ApiException {
        String v = fields.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "参数 " + name + " 不是数字");
        }
    }

    /** The file parts under that form name, in the order sent. */
    public List<Multipart.Part> files(String name) {
        List<Multipart.Part> out = new ArrayList<>();
        for (Multipart.Part p : files) {
            if (p.name.equals(name)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The path below the matched prefix route ("abc" for tw/user/info/id/abc). */
    public String tail() {
        return path.substring(Math.min(prefix.length(), path.length()));
    }

    /**
     * The single form field "parameters": AesUtil ciphertext of a JSON object, decrypted with
     * the key the app encrypted it with.
     */
    public JsonObject parameters(String key) throws ApiException {
        String plain = AesUtil.decrypt(require("parameters"), key);
        if (plain == null) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "parameters 无法解密");
        }
        try {
            JsonElement e = JsonParser.parseString(plain);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: reported below
        }
        throw new ApiException(ApiException.BAD_PARAMETERS, "parameters 不是 JSON 对象");
    }

    /** A string member of decrypted parameters ("" for absent or null). */
    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A string member that must be present and not blank. */
    public static String requireStr(JsonObject o, String name) throws ApiException {
        String v = str(o, name).trim();
        if (v.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "缺少参数 " + name);
        }
        return v;
    }

    /** A number member of decrypted parameters (also sent as a string), or def. */
    public static long num(JsonObject o, String name, long def) throws ApiException {
        String v = str(o, name).trim();
        if (v.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAMETERS, "参数 " + name + " 不是数字");
        }
    }
}
