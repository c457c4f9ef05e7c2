// Stand-in of the SuPei app's backend, written for tests and local runs: one parsed HTTP request.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Query parameters, form fields, multipart text parts and top-level JSON body fields all land in
 * one parameter map (the app sends scalars of multipart calls as query parameters); uploaded files
 * are kept apart.
 */
final class Req {
    record Upload(String field, String fileName, byte[] bytes) {}

    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> vars = new HashMap<>();
    final List<Upload> files = new ArrayList<>();
    private final String token;
    private final Store store;

    Req(HttpExchange ex, String path, Store store) throws IOException {
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = path;
        this.store = store;
        this.token = ex.getRequestHeaders().getFirst("token");
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) parseMultipart(body, m.group(1));
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement json;
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                throw new ApiError("请求内容格式不正确");
            }
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    // ---- who is calling ----

    /** The logged-in caller; refuses the request when the token header is missing or stale. */
    Store.User user() {
        Store.User u = optUser();
        if (u == null) throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        return u;
    }

    Store.User optUser() {
        Integer id = token == null ? null : store.tokens.get(token);
        return id == null ? null : store.users.get(id);
    }

    String token() {
        return token;
    }

    // ---- parameters ----

    String str(String name) {
        String v = params.get(name);
        return v == null ? null : v.trim();
    }

    String str(String name, String fallback) {
        String v = str(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** A required text parameter; {@code label} names it in the message the user sees. */
    String need(String name, String label) {
        String v = str(name);
        if (v == null || v.isEmpty()) throw new ApiError("请填写" + label);
        return v;
    }

    int integer(String name, String label) {
        String v = need(name, label);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new ApiError(label + "格式不正确");
        }
    }

    int integer(String name, String label, int fallback) {
        String v = str(name);
        return v == null || v.isEmpty() ? fallback : integer(name, label);
    }

    /** A path variable such as {id}, as a number. */
    int varInt(String name) {
        try {
            return Integer.parseInt(vars.get(name));
        } catch (NumberFormatException e) {
            throw new ApiError("编号格式不正确");
        }
    }

    long money(String name, String label) {
        Long v = Store.cents(need(name, label));
        if (v == null || v <= 0) throw new ApiError(label + "格式不正确");
        return v;
    }

    // ---- decoding ----

    private static void decodeForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int hEnd = indexOf(body, headerEnd, start);
            if (hEnd < 0) break;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            int end = indexOf(body, nextDelim, hEnd + 4);
            if (end < 0) break;
            byte[] content = Arrays.copyOfRange(body, hEnd + 4, end);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) files.add(new Upload(name, fileName, content));
            else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = end + 2;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
