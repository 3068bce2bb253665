/*
 * Stand-in for the cross-promotion server (apps.example can't be reached here). It answers the
 * app's POST to /www/app_alert.php with the list in stubs/promo/app_list.json and serves the icons
 * that list names from stubs/promo/icons. stubs/hosts, read through -Djdk.net.hosts.file, points
 * apps.example at this machine.
 */
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {

    private static final Path DATA = Paths.get("stubs", "promo");
    private static HttpServer server;

    /**
     * Starts the server on 127.0.0.1:80 once. Later calls find it running, also from another
     * Robolectric sandbox, whose own copy of this class finds the port taken.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        } catch (BindException running) {
            return;
        }
        server.createContext("/www/app_alert.php", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 200, "application/json", DATA.resolve("app_list.json"));
            } else {
                reply(exchange, 405, "text/plain", null);
            }
        });
        server.createContext("/icons/", exchange -> {
            Path icon = DATA.resolve("icons")
                    .resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            reply(exchange, Files.isRegularFile(icon) ? 200 : 404, "image/png", icon);
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, String type, Path file)
            throws IOException {
        byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
