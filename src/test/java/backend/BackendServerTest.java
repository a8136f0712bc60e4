package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.common.lib.util.crypto.AesUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {

    private int port;

    @Before
    public void setUp() throws Exception {
        port = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void registeringADeviceTwiceGivesTheSameUser() throws Exception {
        JsonObject first = register("dev-1");
        JsonObject again = register("dev-1");
        JsonObject other = register("dev-2");
        assertTrue(first.get("operationRst").getAsBoolean());
        String uuid = first.getAsJsonObject("userInfo").get("uuid").getAsString();
        assertEquals(uuid, again.getAsJsonObject("userInfo").get("uuid").getAsString());
        assertNotEquals(uuid, other.getAsJsonObject("userInfo").get("uuid").getAsString());
        assertNotEquals(first.getAsJsonObject("userInfo").get("idCode"), other.getAsJsonObject("userInfo").get("idCode"));

        JsonObject byDevice = decrypt(post("tw/user/info/otherId", "parameters", enc("{\"deviceId\":\"dev-1\"}", Keys.user())), Keys.user());
        assertEquals(uuid, byDevice.get("uuid").getAsString());
        assertEquals("10001", envelope(post("tw/user/info/otherId", "parameters", enc("{\"deviceId\":\"dev-9\"}", Keys.user()))).get("msg").getAsString());
    }

    @Test
    public void parametersThatDoNotDecryptAreRefused() throws Exception {
        JsonObject reply = envelope(post("tw/user/register", "parameters", enc("{\"deviceId\":\"d\"}", "0123456789abcdef")));
        assertEquals("10002", reply.get("msg").getAsString());
        assertTrue(BackendServer.store().users.isEmpty());
    }

    @Test
    public void goldAndExpPersist() throws Exception {
        String uuid = register("dev-1").getAsJsonObject("userInfo").get("uuid").getAsString();
        post("tw/user/update", "parameters", enc("{\"uuid\":\"" + uuid + "\",\"name\":\"Ann\",\"gold\":120}", Keys.user()));
        JsonObject added = decrypt(post("tw/user/add/exp/v3", "parameters", enc("{\"userId\":\"" + uuid + "\",\"exp\":150}", Keys.user())), Keys.user());
        assertEquals(2, added.getAsJsonObject("userInfo").get("level").getAsInt());
        assertEquals(150, added.getAsJsonObject("userInfo").get("needExp").getAsInt());

        JsonObject user = decrypt(get("tw/user/info/id/" + uuid), Keys.user());
        assertEquals(120, user.get("gold").getAsInt());
        assertEquals("Ann", user.get("name").getAsString());
        assertEquals(150, user.get("exp").getAsInt());
        assertEquals("10001", envelope(get("tw/user/info/id/nobody")).get("msg").getAsString());
    }

    @Test
    public void clockInAddsGoldOncePerDay() throws Exception {
        String uuid = register("dev-1").getAsJsonObject("userInfo").get("uuid").getAsString();
        JsonObject first = decrypt(post("tw/clock/clockIn", "userId", uuid), Keys.user());
        JsonObject second = decrypt(post("tw/clock/clockIn", "userId", uuid), Keys.user());
        assertTrue(first.get("operationRst").getAsBoolean());
        assertFalse(second.get("operationRst").getAsBoolean());
        assertTrue(second.getAsJsonObject("clockInfo").get("hasClockIn").getAsBoolean());
        assertEquals(20, second.getAsJsonObject("userInfo").get("gold").getAsInt());
    }

    @Test
    public void sharesAreCountedPerDayUpToTheLimit() throws Exception {
        String share = "{\"deviceId\":\"dev-1\",\"packageName\":\"" + GoldApi.SELF_PACKAGE + "\",\"shareType\":\"FRIEND\"}";
        for (int i = 0; i < 3; i++) {
            assertTrue(result(post("common/appShare/v2", "parameters", enc(share, Keys.common()))).get("success").getAsBoolean());
        }
        JsonObject refused = result(post("common/appShare/v2", "parameters", enc(share, Keys.common())));
        assertFalse(refused.get("success").getAsBoolean());
        assertEquals(0, refused.get("award").getAsInt());
        JsonObject tasks = result(post("common/appInfo/v2", "parameters", enc("{\"deviceId\":\"dev-1\"}", Keys.commonBuilt())));
        assertEquals(3, tasks.getAsJsonObject("selfAppInfo").get("shareFriendDayNum").getAsInt());
        assertEquals(0, tasks.getAsJsonObject("selfAppInfo").get("shareZooDayNum").getAsInt());
    }

    @Test
    public void startOffersTheUpdateOnlyToOlderVersions() throws Exception {
        BackendServer.store().area(StartApi.Settings.class).latestVersion = 90;
        JsonObject older = decrypt(post("", "parameters", enc("{\"versionCode\":80}", Keys.common())), Keys.common());
        JsonObject current = decrypt(post("", "parameters", enc("{\"versionCode\":90}", Keys.common())), Keys.common());
        assertTrue(older.getAsJsonObject("updateInfo").get("update").getAsBoolean());
        assertFalse(current.getAsJsonObject("updateInfo").get("update").getAsBoolean());
        assertFalse(current.getAsJsonObject("adInfo").get("showAd").getAsBoolean());
    }

    @Test
    public void awardsAreHandedOutOnce() throws Exception {
        String uuid = register("dev-1").getAsJsonObject("userInfo").get("uuid").getAsString();
        AwardApi.grant(BackendServer.store(), uuid, "bonus", true, Collections.<String, Object>singletonMap("gold", 5));
        String ask = enc("{\"deviceId\":\"dev-1\"}", Keys.commonBuilt());
        JsonObject award = envelope(post("common/userAward/v2", "parameters", ask)).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("gold", award.getAsJsonArray("modify").get(0).getAsJsonObject().get("key").getAsString());
        assertEquals(0, envelope(post("common/userAward/v2", "parameters", ask)).getAsJsonArray("result").size());
    }

    @Test
    public void uploadedImagesAreServedBack() throws Exception {
        String uuid = register("dev-1").getAsJsonObject("userInfo").get("uuid").getAsString();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String newName = envelope(multipart("file/image/upload", "appName", " SampleApp", "image", "a.png", png))
                .getAsJsonArray("result").get(0).getAsJsonObject().get("newName").getAsString();
        assertEquals(new String(png, StandardCharsets.ISO_8859_1), new String(bytes("file/image/" + newName), StandardCharsets.ISO_8859_1));

        JsonObject op = decrypt(multipart("tw/user/headImg/upload", "userId", uuid, "headImg", "me.png", png), Keys.user());
        String thumb = op.getAsJsonObject("userInfo").get("headThumbImgUrl").getAsString();
        assertTrue(thumb.startsWith("http://127.0.0.1:" + port + "/file/image/") && thumb.endsWith("_200x200.png"));
        assertEquals(png.length, bytes(thumb.substring(thumb.indexOf("/file/") + 1)).length);
    }

    // --- client side, as the app sends ---

    private JsonObject register(String deviceId) throws Exception {
        return decrypt(post("tw/user/register", "parameters", enc("{\"deviceId\":\"" + deviceId + "\",\"name\":\"n\"}", Keys.user())), Keys.user());
    }

    private static String enc(String json, String key) {
        return AesUtil.encrypt(json, key);
    }

    private static JsonObject envelope(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static JsonObject result(String body) {
        JsonObject e = envelope(body);
        assertEquals(body, "10000", e.get("msg").getAsString());
        return e.getAsJsonObject("result");
    }

    private static JsonObject decrypt(String body, String key) {
        JsonObject e = envelope(body);
        assertEquals(body, "10000", e.get("msg").getAsString());
        return JsonParser.parseString(AesUtil.decrypt(e.get("result").getAsString(), key)).getAsJsonObject();
    }

    private String post(String path, String name, String value) throws Exception {
        byte[] form = (name + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8);
        return new String(send(path, "application/x-www-form-urlencoded", form), StandardCharsets.UTF_8);
    }

    private String get(String path) throws Exception {
        return new String(bytes(path), StandardCharsets.UTF_8);
    }

    private byte[] bytes(String path) throws Exception {
        return send(path, null, null);
    }

    private String multipart(String path, String textName, String text, String fileField, String fileName, byte[] data) throws Exception {
        String b = "XyZb0undary";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + textName + "\"\r\nContent-Type: text/plain\r\n\r\n"
                + text + "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/otcet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new String(send(path, "multipart/form-data; boundary=" + b, out.toByteArray()), StandardCharsets.UTF_8);
    }

    private byte[] send(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
