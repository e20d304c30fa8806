/*
 * Part of the stand-in server (see LauncherServer): the pages and images of the launcher's
 * dialogs, under /dialogs/. It holds the images (solid colours, made PNG by ThemeStore.png) and answers
 *   GET /dialogs/feature/images    the feature dialog's image URLs, one a line, in the order the
 *                                  dialog uses them (content, header, button pressed, button)
 *   GET /dialogs/guide/images      the guide's image URLs as JSON {"image_1".."image_3"}
 *   GET /dialogs/img/<name>.png    an image
 *   GET /dialogs/terms/            the terms page; its buttons call roidMethod.agree()/later()
 *   GET /dialogs/transition/       the transition page; roidMethod.install(url)/later()
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DialogPages {

    private static final String BASE = "http://localhost:" + LauncherServer.PORT + "/dialogs/";

    /** The images by name, with their colour (RGB). */
    private static final Map<String, Integer> images = new LinkedHashMap<>();
    private static final String[] FEATURE = { "feature_content", "feature_header", "feature_button_pressed", "feature_button" };
    private static final String[] GUIDE = { "guide_1", "guide_2", "guide_3" };

    /** The store page that the transition page's install button opens. */
    private static final String INSTALL_URL = "market://details?id=com.privinex.buzzhome";

    static {
        images.put("feature_content", 0xFFF8E1);
        images.put("feature_header", 0xFFB300);
        images.put("feature_button_pressed", 0x1B5E20);
        images.put("feature_button", 0x43A047);
        images.put("guide_1", 0xFFC107);
        images.put("guide_2", 0x43A047);
        images.put("guide_3", 0xE53935);
    }

    private DialogPages() {
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/dialogs/".length());
        if (path.equals("feature/images")) {
            StringBuilder list = new StringBuilder();
            for (String name : FEATURE) {
                list.append(BASE).append("img/").append(name).append(".png\n");
            }
            LauncherServer.send(ex, 200, "text/plain", list.toString());
        } else if (path.equals("guide/images")) {
            StringBuilder json = new StringBuilder("{");
            for (int i = 0; i < GUIDE.length; i++) {
                json.append(i == 0 ? "" : ",").append("\"image_").append(i + 1).append("\":\"")
                        .append(BASE).append("img/").append(GUIDE[i]).append(".png\"");
            }
            LauncherServer.send(ex, 200, "application/json", json.append("}").toString());
        } else if (path.startsWith("img/") && path.endsWith(".png")
                && images.containsKey(path.substring(4, path.length() - 4))) {
            LauncherServer.send(ex, 200, "image/png", ThemeStore.png(240, 120, images.get(path.substring(4, path.length() - 4))));
        } else if (path.equals("terms/")) {
            LauncherServer.send(ex, 200, "text/html", page("Terms of use",
                    "<p>We send anonymous usage data to improve the app.</p>"
                    + "<button onclick=\"window.roidMethod.agree()\">Agree</button> "
                    + "<button onclick=\"window.roidMethod.later()\">Later</button>"));
        } else if (path.equals("transition/")) {
            LauncherServer.send(ex, 200, "text/html", page("A new home app",
                    "<p>Try our new home app.</p>"
                    + "<button onclick=\"window.roidMethod.install('" + INSTALL_URL + "')\">Install</button> "
                    + "<button onclick=\"window.roidMethod.later()\">Later</button>"));
        } else {
            LauncherServer.send(ex, 404, "text/plain", "not found");
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}
