// Stand-in of the SuPei app's backend HTTP server, written for tests and local runs.
// Every reply is HTTP 200 with the envelope {"code":0,"message":"...","data":...}; a refused
// request has a non-zero code and a message the app shows as a toast.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req req);
    }

    /** A success reply with its own message instead of the default one. */
    record Reply(Object data, String message) {}

    private record Route(String method, Pattern pattern, List<String> vars, Handler handler) {}

    private final Store store;
    private final HttpServer http;
    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Route> patterns = new ArrayList<>();

    public BackendServer(int port) {
        store = Store.load(Path.of(System.getProperty("backend.seed", "stubs/server/seed.json")));
        try {
            // The server binds to the loopback address, so only clients on this machine can
            // connect, unlike the real backend, which the app reaches over the network.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        new AccountApi(store).routes(this);
        new MallApi(store).routes(this);
        new MarketApi(store).routes(this);
        new ErrandApi(store).routes(this);
        new CampusApi(store).routes(this);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code issued for {@code phone} (also after it was used), or null when none was. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.Sms s = store.sms.get(phone);
            return s == null ? null : s.code();
        }
    }

    /** Wallet balance in yuan of the user with this phone number (0 when there is no such user). */
    public double balance(String phone) {
        synchronized (store) {
            for (Store.User u : store.users.values()) if (u.phone.equals(phone)) return Store.num(u.balance);
            return 0;
        }
    }

    /** Puts {@code yuan} into the wallet of the user with this phone number, recorded like a recharge. */
    public void deposit(String phone, double yuan) {
        synchronized (store) {
            for (Store.User u : store.users.values()) {
                if (u.phone.equals(phone)) {
                    long cents = Math.round(yuan * 100);
                    store.credit(u, cents, "余额充值");
                    u.recharged += cents;
                    return;
                }
            }
            throw new IllegalArgumentException("no user with phone " + phone);
        }
    }

    /** The times of the withdraw applications of the user with this phone number, oldest first. */
    public List<String> cashouts(String phone) {
        synchronized (store) {
            for (Store.User u : store.users.values()) if (u.phone.equals(phone)) return new ArrayList<>(u.cashouts);
            return List.of();
        }
    }

    /** The reasons given in reports on the moment with this id, oldest first. */
    public List<String> momentReports(int messageId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (String[] c : store.complaints) if (c[1].equals(String.valueOf(messageId))) out.add(c[2]);
            return out;
        }
    }

    /** The feedback texts sent by the user with this phone number, oldest first. */
    public List<String> feedback(String phone) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (!u.phone.equals(phone)) continue;
                for (String[] f : store.feedback) if (f[0].equals(String.valueOf(u.id))) out.add(f[1]);
            }
            return out;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port).start();
        System.out.println("Backend stand-in listening on " + server.baseUrl());
    }

    // ---- routing ----

    /** Registers a route; {@code path} has no trailing slash and may hold {name} segments. */
    void route(String method, String path, Handler handler) {
        if (!path.contains("{")) {
            exact.put(method + " " + path, handler);
            return;
        }
        List<String> vars = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            vars.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        patterns.add(new Route(method, Pattern.compile(regex.toString()), vars, handler));
    }

    private Handler find(Req req) {
        Handler h = exact.get(req.method + " " + req.path);
        if (h != null) return h;
        for (Route r : patterns) {
            if (!r.method().equals(req.method)) continue;
            Matcher m = r.pattern().matcher(req.path);
            if (m.matches()) {
                for (int i = 0; i < r.vars().size(); i++) {
                    req.vars.put(r.vars().get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                return r.handler();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/files/") && ex.getRequestMethod().equalsIgnoreCase("GET")) {
                serveFile(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/privacy/") && ex.getRequestMethod().equalsIgnoreCase("GET")) {
                servePage(ex, path.substring(9));
                return;
            }
            JsonObject envelope = new JsonObject();
            try {
                Req req = new Req(ex, path, store);
                String message = "操作成功";
                JsonElement data;
                synchronized (store) {
                    Handler h = find(req);
                    if (h == null) throw new ApiError(404, "接口不存在: " + req.method + " " + path);
                    Object out = h.handle(req);
                    if (out instanceof Reply r) {
                        message = r.message();
                        out = r.data();
                    }
                    data = absolute(GSON.toJsonTree(out == null ? Map.of() : out));
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("message", message);
                envelope.add("data", data);
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("message", e.getMessage());
                envelope.add("data", null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.addProperty("code", 500);
                envelope.addProperty("message", "服务器开小差了，请稍后再试");
                envelope.add("data", null);
            }
            byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Paths of stored files such as "/files/a.png" go out as absolute URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(absolute(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")
                && store.files.containsKey(e.getAsString().substring(7))) {
            return new JsonPrimitive(baseUrl() + e.getAsString().substring(1));
        }
        return e;
    }

    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp", "mp3", "audio/mpeg",
            "mp4", "video/mp4", "amr", "audio/amr", "m4a", "audio/mp4");

    /** The privacy policy and user agreement pages the app shows in its WebView (stubs/server/pages). */
    private void servePage(HttpExchange ex, String name) throws IOException {
        Path page = Path.of(System.getProperty("backend.pages", "stubs/server/pages"), name);
        if (!name.matches("[\\w-]+\\.html") || !java.nio.file.Files.isRegularFile(page)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(page);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(name);
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        ex.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(ext, "application/octet-stream"));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
