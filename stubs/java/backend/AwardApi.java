// Part of the stand-in for the app's own backend: awards and penalties handed to users.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Awards are granted on the server side (grant) and handed out once through common/userAward/v2:
 * {result:[{hint, show, modify:[{key, value}]}]}, plain. The app applies each modify to its user
 * (an int field is added to, a String replaced) and uploads the user.
 */
public final class AwardApi implements Area {

    public static final class Awards {
        /** Pending awards by user uuid. */
        final Map<String, List<Object>> pending = new HashMap<>();
    }

    @Override
    public void register(Router router) {
        router.post("common/userAward/v2", (r, s) -> {
            String deviceId = Request.requireStr(r.parameters(Keys.common()), "deviceId");
            User u = s.userByUuidOrDevice(deviceId);
            List<Object> list = u == null ? null : s.area(Awards.class).pending.remove(u.uuid);
            return Reply.ok(list == null ? new ArrayList<>() : list);
        });
    }

    /** Queues an award for the user; modify maps a UserInfo field (or "gameInfos__key") to a value. */
    public static void grant(Store s, String uuid, String hint, boolean show, Map<String, Object> modify) throws ApiException {
        s.requireUser(uuid);
        List<Object> mods = new ArrayList<>();
        for (Map.Entry<String, Object> e : modify.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", e.getKey());
            m.put("value", e.getValue());
            mods.add(m);
        }
        Map<String, Object> award = new LinkedHashMap<>();
        award.put("hint", hint);
        award.put("show", show);
        award.put("modify", mods);
        Map<String, List<Object>> pending = s.area(Awards.class).pending;
        List<Object> list = pending.get(uuid);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(uuid, list);
        }
        list.add(award);
    }
}
