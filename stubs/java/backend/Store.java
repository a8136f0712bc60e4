// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * All state of one running backend, in memory. Every handler runs while holding this object's
 * lock, so handlers need no locking of their own. Users are kept here; each area keeps its own
 * state in a class of its own, fetched with area(TheState.class).
 */
public final class Store {

    /** Users by uuid, in the order they registered. */
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> uuidByDevice = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private int nextIdCode = 100001;

    /** The state object of an area, made with its no-argument constructor on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type) {
        Object o = areas.get(type);
        if (o == null) {
            try {
                o = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            areas.put(type, o);
        }
        return (T) o;
    }

    public User user(String uuid) {
        return uuid == null ? null : users.get(uuid);
    }

    /** The user, or USER_NOT_FOUND for an unknown or deregistered one. */
    public User requireUser(String uuid) throws ApiException {
        User u = user(uuid);
        if (u == null || u.userStatus == 2) {
            throw new ApiException(ApiException.USER_NOT_FOUND, "用户不存在");
        }
        return u;
    }

    public User userByDevice(String deviceId) {
        return user(uuidByDevice.get(deviceId));
    }

    /** A new user for this device: fresh uuid, next public id code, level 1. */
    public User addUser(String deviceId) {
        User u = new User();
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        u.idCode = String.valueOf(nextIdCode++);
        u.deviceId = deviceId;
        u.applyExp(0);
        users.put(u.uuid, u);
        uuidByDevice.put(deviceId, u.uuid);
        return u;
    }

    /**
     * The owner of an id the app sends as "deviceId": some calls send the user's uuid there,
     * others the device id. Null when it is neither.
     */
    public User userByUuidOrDevice(String id) {
        User u = user(id);
        return u != null ? u : userByDevice(id);
    }
}
