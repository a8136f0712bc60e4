// Part of the stand-in for the app's own backend (tw, common, question-bank and file servers).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths are written without the leading slash ("tw/user/register"; the app's start call is the
 * root, ""). A path ending in "/" also takes every path below it (tw/user/info/id/{userId}); the
 * handler reads the rest with request.tail().
 */
public final class Router {

    private final Map<String, Handler> exact = new HashMap<>();
    private final List<String[]> prefixKeys = new ArrayList<>();
    private final List<Handler> prefixHandlers = new ArrayList<>();

    public Router post(String path, Handler handler) {
        return add("POST", path, handler);
    }

    public Router get(String path, Handler handler) {
        return add("GET", path, handler);
    }

    private Router add(String method, String path, Handler handler) {
        if (path.endsWith("/")) {
            prefixKeys.add(new String[]{method, path});
            prefixHandlers.add(handler);
        } else {
            exact.put(method + " " + path, handler);
        }
        return this;
    }

    /** The handler and the matched prefix ("" for an exact match), or null. */
    Object[] find(String method, String path) {
        Handler h = exact.get(method + " " + path);
        if (h != null) {
            return new Object[]{h, path};
        }
        String best = null;
        Handler bestHandler = null;
        for (int i = 0; i < prefixKeys.size(); i++) {
            String[] key = prefixKeys.get(i);
            if (key[0].equals(method) && path.startsWith(key[1]) && path.length() > key[1].length()
                    && (best == null || key[1].length() > best.length())) {
                best = key[1];
                bestHandler = prefixHandlers.get(i);
            }
        }
        return best == null ? null : new Object[]{bestHandler, best};
    }

    /** "/tw//question/x" and "tw/question/x" are the same path. */
    static String normalize(String rawPath) {
        String p = rawPath == null ? "" : rawPath.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }
}
