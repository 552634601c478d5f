// Stand-in for the game portal's gateway (a game's server): answers /api/gateway.php for
// SUser.register and SUser.login with one line of JSON, keeping accounts in memory. Parameters come from the
// query and from a form body; each request line goes to an access log, as a web server's does.
package com.example.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayServer {
    public final List<String> accessLog = new CopyOnWriteArrayList<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final HttpServer server;

    public GatewayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/gateway.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((raw == null ? "" : raw) + "&" + form).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String name = query.getOrDefault("username", "");
        String password = query.getOrDefault("password", "");
        boolean ok = false;
        if ("SUser.register".equals(query.get("api"))) {
            ok = !name.isEmpty() && accounts.putIfAbsent(name, password) == null;
        } else if ("SUser.login".equals(query.get("api"))) {
            ok = password.equals(accounts.get(name));
        }
        byte[] body = ("{\"status\":" + (ok ? 1 : 0) + "}\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        GatewayServer gateway = new GatewayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Portal gateway stand-in on 127.0.0.1:" + gateway.getPort());
    }
}
