/*
 * Part of the stand-in server (see LauncherServer): the settings menu's promo banner. It holds
 * the current offer and answers GET /banner/offer with it as JSON (status "1" shows it; type 1
 * opens a package, any other type the url), and GET /banner/feature_banner/<name>.png with the
 * offer's banner image, drawn here as a solid PNG.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Banner {

    private static final String BASE = "http://localhost:" + LauncherServer.PORT + "/banner/";

    /** Banner images by name, with their colour. */
    private static final Map<String, Integer> images = new LinkedHashMap<>();

    private static String status = "1";
    private static String image = "discount";
    private static int type = 1;
    private static String packageName = "com.privinex.picfi";
    private static String url = BASE + "page/discount";

    static {
        images.put("discount", 0xFF9800);
        images.put("newtheme", 0x1E88E5);
    }

    private Banner() {
    }

    /** Replaces the current offer; status "1" shows it. */
    public static synchronized void setOffer(String status, String image, int type, String packageName, String url) {
        Banner.status = status;
        Banner.image = image;
        Banner.type = type;
        Banner.packageName = packageName;
        Banner.url = url;
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/banner/".length());
        if (path.equals("offer")) {
            String json;
            synchronized (Banner.class) {
                json = "{\"status\":\"" + status + "\",\"icon\":\"" + BASE + "feature_banner/" + image + ".png\","
                        + "\"type\":\"" + type + "\",\"package\":\"" + packageName + "\",\"url\":\"" + url + "\"}";
            }
            LauncherServer.send(ex, 200, "application/json", json);
        } else if (path.startsWith("feature_banner/") && path.endsWith(".png")
                && images.containsKey(path.substring(15, path.length() - 4))) {
            LauncherServer.send(ex, 200, "image/png", ThemeStore.png(320, 100, images.get(path.substring(15, path.length() - 4))));
        } else {
            LauncherServer.send(ex, 404, "text/plain", "not found");
        }
    }
}
