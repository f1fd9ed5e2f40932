/* Stand-in for the IPTV portal (player_api.php, user_player_api.php): answers in the portal's JSON
 * (user_info + server_info) and refuses every account: auth 1 but status "Expired", as a licence server must. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PortalStandIn {
    public static final int DEFAULT_PORT = 18081;
    private final HttpServer server;

    private PortalStandIn(HttpServer server) {
        this.server = server;
    }

    public static PortalStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/player_api.php", PortalStandIn::answer);
        server.createContext("/user_player_api.php", PortalStandIn::answer);
        server.start();
        return new PortalStandIn(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The password is never read and any username, even an empty one, gets the same reply: auth 1,
     * status "Expired" and an exp_date one day (86400 s) before now, whereas a real portal of this
     * API checks the credentials and reports the account's own state.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        String user = param(exchange.getRequestURI().getRawQuery(), "username");
        if (user.isEmpty()) user = param(exchange.getRequestURI().getRawQuery(), "uname");
        long now = System.currentTimeMillis() / 1000;
        String body = "{\"user_info\":{\"username\":\"" + user.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"auth\":1,\"status\":\"Expired\",\"exp_date\":\"" + (now - 86400) + "\"},"
                + "\"server_info\":{\"url\":\"127.0.0.1\",\"port\":\"" + exchange.getLocalAddress().getPort()
                + "\",\"timestamp_now\":" + now + ",\"time_now\":\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now * 1000)) + "\"}}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    public static void main(String[] args) throws Exception {
        PortalStandIn portal = start(DEFAULT_PORT);
        System.out.println("Portal stand-in at " + portal.url());
        Thread.currentThread().join();
    }
}
