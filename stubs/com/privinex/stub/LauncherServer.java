/*
 * Stand-in for the launcher's web servers (theme store, banners, guide, feature and dialog
 * images, beacons, suggestions, ...), which can't be had. It listens on this machine; the
 * string resources that hold the server addresses point at it. Each part registers its own
 * handler below; every handler answers from the data it holds.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class LauncherServer {

    /** The port that the server addresses in the string resources name. */
    public static final int PORT = 18089;

    private static HttpServer server;

    private LauncherServer() {
    }

    /** Starts the server once per process; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        s.createContext("/bir/", Beacons::handle);
        s.createContext("/banner/", Banner::handle);
        s.createContext("/store/", ThemeStore::handle); s.createContext("/periodic/", ThemeStore::handle);
        s.createContext("/dialogs/", DialogPages::handle);
        s.createContext("/suggest/", Suggest::handle);
        s.createContext("/match/", MatchThemes::handle); s.createContext("/homepack/", Homepacks::handle);
        s.createContext("/newsweb/", NewsWebPages::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    public static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
