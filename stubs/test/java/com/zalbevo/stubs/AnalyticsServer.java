/*
 * Stand-in for the analytics / update server that NxAnalysis calls, which can't be had here: an
 * HTTP server on 127.0.0.1 that the game reaches through the JVM's http.proxyHost/proxyPort. A
 * request without p=game gets the profile the server was started with ("version|showAdAtGame|
 * hasAd"); each p=game request (the exit report) is recorded with its parameters. See stubs/ in
 * the README.
 */
package com.zalbevo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsServer {
    private final HttpServer server;
    private final byte[] profile;
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    /** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
    public AnalyticsServer(String profile) throws IOException {
        this.profile = profile.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The exit reports received so far, each as its query parameters. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = profile;
        if ("game".equals(params.get("p"))) {
            reports.add(params);
            body = new byte[0];
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
