/* Stand-in for the app's server (the /tv/* API): serves appserver-data.json beside it on 127.0.0.1,
 * filtering, sorting and paging the content for real. main() runs it on port 18080. */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppServerStandIn {
    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();

    private AppServerStandIn(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static AppServerStandIn start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = AppServerStandIn.class.getResourceAsStream("appserver-data.json")) {
            if (in == null) throw new IOException("appserver-data.json not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AppServerStandIn standIn = new AppServerStandIn(server, data);
        server.createContext("/tv/", standIn::handle);
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live data tree; edits show in the next answers. */
    public JsonObject data() {
        return data;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject body;
        synchronized (data) {
            switch (ex.getRequestURI().getPath()) {
                case "/tv/tabs": body = ok(obj("tabs", data.get("tabs"))); break;
                case "/tv/countries": body = countries(); break;
                case "/tv/home": body = ok(data.get("home")); break;
                case "/tv/filters": {
                    JsonElement f = member("filters", q.get("tabId"));
                    body = f == null ? error(404, "unknown tab") : ok(f);
                    break;
                }
                case "/tv/content": body = content(q); break;
                case "/tv/channels": {
                    String code = q.getOrDefault("country", "");
                    JsonElement items = member("channels", code);
                    body = items == null ? error(404, "unknown country") : ok(obj("countryCode", code, "items", items));
                    break;
                }
                case "/tv/version": body = ok(data.get("version")); break;
                default: body = null;
            }
        }
        byte[] bytes = (body == null ? "not found" : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject countries() {
        JsonObject c = data.getAsJsonObject("countries");
        String current = c.get("currentCountry").getAsString();
        JsonElement currentItem = null;
        for (JsonElement e : c.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("countryCode").getAsString().equals(current)) currentItem = e;
        }
        return ok(obj("items", c.get("items"), "currentCountry", currentItem));
    }

    private JsonObject content(Map<String, String> q) {
        JsonElement all = member("content", q.get("tabId"));
        if (all == null) return error(404, "unknown tab");
        int page, perPage;
        try {
            page = Integer.parseInt(q.getOrDefault("page", "1"));
            perPage = Integer.parseInt(q.getOrDefault("perPage", "20"));
        } catch (NumberFormatException e) {
            return error(400, "bad page");
        }
        if (page < 1 || perPage < 1) return error(400, "bad page");
        String sort = q.getOrDefault("sort", "");
        Comparator<JsonObject> order = sort.isEmpty() || sort.equals("latest")
                ? Comparator.comparing((JsonObject o) -> o.get("year").getAsString()).reversed()
                : sort.equals("popular") ? Comparator.comparingInt((JsonObject o) -> o.get("popularity").getAsInt()).reversed()
                : sort.equals("title") ? Comparator.comparing((JsonObject o) -> o.get("title").getAsString(), String.CASE_INSENSITIVE_ORDER)
                : null;
        if (order == null) return error(400, "unknown sort");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : all.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (matches(o, "genre", q) && matches(o, "country", q) && matches(o, "year", q)) hits.add(o);
        }
        hits.sort(order);
        JsonArray items = new JsonArray();
        int from = (page - 1) * perPage;
        for (int i = from; i < Math.min(hits.size(), from + perPage); i++) items.add(hits.get(i));
        JsonObject d = obj("items", items, "page", page, "total", hits.size());
        d.addProperty("hasMore", from + perPage < hits.size());
        return ok(d);
    }

    private static boolean matches(JsonObject o, String key, Map<String, String> q) {
        String want = q.getOrDefault(key, "");
        return want.isEmpty() || want.equals(o.get(key).getAsString());
    }

    private JsonElement member(String section, String key) {
        JsonObject s = data.getAsJsonObject(section);
        return key == null || s == null ? null : s.get(key);
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private JsonObject ok(JsonElement d) {
        return obj("code", 0, "message", "ok", "data", d);
    }

    private JsonObject error(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    public static void main(String[] args) throws Exception {
        AppServerStandIn s = start(18080);
        System.out.println("app server stand-in on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
