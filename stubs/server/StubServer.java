// Stand-in for the app's server, on this machine: 127.0.0.1 at AppConfig.BASE_URL's port.
// GET /config answers {"config":{"vip":false}} for any uid: it stands for the server that knows
// purchases, and it never grants VIP. /map.html and /search.html are the plain pages beside this file.
// Runs alone with `java stubs/server/StubServer.java` from the project; tests start it themselves.
package net.taldano.mapruler.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

    public static final int PORT = 18080; // the port of AppConfig.BASE_URL
    private static final Path PAGES = Paths.get("stubs", "server");
    /** The query of the last GET /config: uid, version and channel as the app sent them. */
    public static volatile String lastConfigQuery;

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/config", exchange -> {
            lastConfigQuery = exchange.getRequestURI().getQuery();
            answer(exchange, "application/json", "{\"config\":{\"vip\":false}}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/map.html", exchange -> page(exchange, "map.html"));
        server.createContext("/search.html", exchange -> page(exchange, "search.html"));
        server.start();
        return server;
    }

    private static void page(HttpExchange exchange, String name) throws IOException {
        answer(exchange, "text/html; charset=utf-8", Files.readAllBytes(PAGES.resolve(name)));
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("app server stand-in on http://127.0.0.1:" + PORT + "/");
    }
}
