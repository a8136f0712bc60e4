// Stands in for the app's own backend (its tw :8800, common :8800, question-bank :18080 and file
// :9006 servers), which cannot be had: one process, state in memory, bound to 127.0.0.1 only.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every port serves every path (the servers' paths do not overlap), so one port is enough when
 * the app's hosts all point at it. Start with start(port) (0 for a free one), stop with stop().
 */
public final class BackendServer {

    /** The areas, each registering its own endpoints; a new area adds its line here. */
    private static final Area[] AREAS = {
            new StartApi(),
            new UserApi(),
            new CityApi(),
            new GoldApi(),
            new AwardApi(),
            new UploadApi(),
            new AccountApi(),
            new ContestApi(),
            new GameApi(),
            new CircleApi(),
            new ChatApi(),
            new CommunityApi(),
            new ZixiApi(),
    };

    private static BackendServer running;

    private final Store store = new Store();
    private final Router router = new Router();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    private BackendServer() {
        for (Area area : AREAS) {
            area.register(router);
        }
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the bound port. */
    public static int start(int port) throws IOException {
        return start(new int[]{port})[0];
    }

    /** Starts on each of the ports (0 picks a free one) and returns the bound ports in order. */
    public static synchronized int[] start(int[] ports) throws IOException {
        if (running != null) {
            throw new IllegalStateException("backend already running on " + Arrays.toString(running.ports()));
        }
        BackendServer b = new BackendServer();
        b.executor = Executors.newFixedThreadPool(8);
        try {
            for (int port : ports) {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                s.createContext("/", b::serve);
                s.setExecutor(b.executor);
                s.start();
                b.servers.add(s);
            }
        } catch (IOException e) {
            b.close();
            throw e;
        }
        running = b;
        return b.ports();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** The state of the running backend (a fresh one each start). */
    public static synchronized Store store() {
        if (running == null) {
            throw new IllegalStateException("backend not running");
        }
        return running.store;
    }

    private int[] ports() {
        int[] p = new int[servers.size()];
        for (int i = 0; i < p.length; i++) {
            p[i] = servers.get(i).getAddress().getPort();
        }
        return p;
    }

    private void close() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = answer(ex);
        } catch (RuntimeException e) {
            reply = Reply.bytes(500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        // the raw form: a path that starts with "//" (//tw/question/...) would read "tw" as a host
        String path = Router.normalize(ex.getRequestURI().getRawSchemeSpecificPart().split("\\?")[0]);
        Request request = new Request(method, path, ex.getRequestHeaders().getFirst("Host"));
        request.readForm(ex.getRequestURI().getRawQuery());
        ex.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            request.readMultipart(body, type);
        } else if (type != null && type.toLowerCase().startsWith("application/json")) {
            request.readJson(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            request.readForm(new String(body, StandardCharsets.UTF_8));
        }
        Object[] route = router.find(method, path);
        if (route == null) {
            return Reply.bytes(404, "text/plain;charset=utf-8", ("no endpoint " + method + " /" + path).getBytes(StandardCharsets.UTF_8));
        }
        request.prefix = (String) route[1];
        synchronized (store) {
            try {
                return ((Handler) route[0]).handle(request, store);
            } catch (ApiException e) {
                return Reply.fail(e.code, e.getMessage());
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
