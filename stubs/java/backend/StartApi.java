// Part of the stand-in for the app's own backend: start-up and app/ad configuration.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start call (POST / on the tw host, parameters and result under the common key), the ad
 * placements (common/adInfo), and the reports the app posts (common/sendMessage/v2 events,
 * common/coupleBack/v2 feedback), which are kept; the update package is served by GET download/.
 */
public final class StartApi implements Area {

    /** The server's app settings, which the start answer is computed from. */
    public static final class Settings {
        public boolean showAd = false;
        public int adVersion = 1;
        public long adUpdateTime = System.currentTimeMillis();
        /** Newest version code; an app below it is offered the update. */
        public int latestVersion = 0;
        /** An app below this version code must update. */
        public int minVersion = 0;
        public String updateUrl = "";
        public String updateContent = "";
        /** Files served by GET download/{name} (the update package updateUrl points at). */
        public final Map<String, byte[]> downloads = new HashMap<>();
        /** The app's AppConfig fields (extraProperty); absent ones keep the app's defaults. */
        public JsonObject extraProperty = new JsonObject();
        /** The app's AdProperty list {position, config:[{advertiser, appId, positionId, weight}]}. */
        public List<JsonObject> adProperties = new ArrayList<>();
        public final List<JsonObject> events = new ArrayList<>();
        public final List<JsonObject> feedback = new ArrayList<>();
    }

    @Override
    public void register(Router router) {
        router.post("", StartApi::start);
        router.get("download/", (r, s) -> {
            byte[] file = s.area(Settings.class).downloads.get(r.tail());
            return file == null ? Reply.bytes(404, "text/plain", new byte[0])
                    : Reply.bytes(200, "application/vnd.android.package-archive", file);
        });
        router.post("common/adInfo", (r, s) -> Reply.ok(s.area(Settings.class).adProperties));
        router.post("common/sendMessage/v2", (r, s) -> {
            s.area(Settings.class).events.add(r.parameters(Keys.common()));
            return Reply.ok(true);
        });
        router.post("common/coupleBack/v2", (r, s) -> {
            JsonObject p = r.parameters(Keys.common());
            Request.requireStr(p, "description");
            s.area(Settings.class).feedback.add(p);
            return Reply.ok(true);
        });
    }

    static Reply start(Request r, Store s) throws ApiException {
        JsonObject p = r.parameters(Keys.common());
        long versionCode = Request.num(p, "versionCode", 0);
        Settings set = s.area(Settings.class);

        Map<String, Object> adInfo = new LinkedHashMap<>();
        adInfo.put("showAd", set.showAd);
        adInfo.put("version", set.adVersion);
        adInfo.put("updateTime", set.adUpdateTime);

        boolean update = set.latestVersion > versionCode;
        Map<String, Object> updateInfo = new LinkedHashMap<>();
        updateInfo.put("update", update);
        updateInfo.put("force", update && versionCode < set.minVersion);
        updateInfo.put("version", set.latestVersion);
        updateInfo.put("url", update ? set.updateUrl : "");
        updateInfo.put("content", update ? set.updateContent : "");

        Map<String, Object> config = new LinkedHashMap<>();
        // the caller's city is not known from a loopback address
        config.put("city", "");
        config.put("serverTime", System.currentTimeMillis());
        config.put("adInfo", adInfo);
        config.put("extraProperty", set.extraProperty);
        config.put("updateInfo", updateInfo);
        return Reply.encrypted(config, Keys.common());
    }
}
