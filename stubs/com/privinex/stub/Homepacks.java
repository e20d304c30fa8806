/*
 * Part of the stand-in server (see LauncherServer): the homepack lookup of the partner-launcher
 * promotion (buzz.ToBuzzDialog). It holds the homepack id of each theme package that has one.
 * GET /homepack/lookup?theme=<package> answers {"homepack_id":"<id>"}, or 404 when the theme has
 * none; a request without a theme gets 400.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class Homepacks {

    private static final Map<String, String> ids = new HashMap<>();

    static {
        ids.put("com.privinex.theme.sakura", "10245");
        ids.put("com.privinex.theme.night", "20480");
        ids.put("com.privinex.theme.marine", "30721");
    }

    private Homepacks() {
    }

    static void handle(HttpExchange ex) throws IOException {
        String theme = null;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("theme=")) {
                    theme = URLDecoder.decode(pair.substring("theme=".length()), "UTF-8");
                }
            }
        }
        if (!ex.getRequestURI().getPath().equals("/homepack/lookup") || theme == null || theme.isEmpty()) {
            LauncherServer.send(ex, 400, "text/plain", "GET /homepack/lookup?theme=<package>");
            return;
        }
        String id = ids.get(theme);
        if (id == null) {
            LauncherServer.send(ex, 404, "application/json", "{\"error\":\"no homepack\"}");
            return;
        }
        LauncherServer.send(ex, 200, "application/json", "{\"homepack_id\":\"" + id + "\"}");
    }
}
