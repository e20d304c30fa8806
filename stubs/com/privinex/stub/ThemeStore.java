/*
 * Part of the stand-in server (see LauncherServer): the theme store, which can't be had. It
 * holds a small catalogue of themes and recommended apps and serves from it the store page
 * (/store/), a theme's page (/store/theme?lang=..&id=..), the font page, the theme tab's lists
 * (POST /store/list), the images (/store/img/<name>.png, a solid picture in the item's colour)
 * and the periodic dialog's image list (/periodic/images) and images.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public final class ThemeStore {

    /** A catalogue entry: a theme (with a store id) or a recommended app (id null). */
    public static final class Item {
        public final String id;
        public final String packageName;
        public final String title;
        public final String titleJa;
        public final int colour;

        Item(String id, String packageName, String title, String titleJa, int colour) {
            this.id = id;
            this.packageName = packageName;
            this.title = title;
            this.titleJa = titleJa;
            this.colour = colour;
        }
    }

    /** The themes, newest last: the first four are the pickup, the last three the new ones. */
    public static final List<Item> THEMES = Arrays.asList(
            new Item("101", "com.privinex.theme.hills", "Hills", "ヒルズ", 0x7cb342),
            new Item("102", "com.privinex.theme.arte", "Arte", "アルテ", 0x8e24aa),
            new Item("103", "com.privinex.theme.trick", "Trick", "トリック", 0x3949ab),
            new Item("104", "com.privinex.theme.sanse", "Sanse", "サンセ", 0x6d4c41),
            new Item("105", "com.privinex.theme.dyna", "Dyna", "ダイナ", 0x1e88e5),
            new Item("106", "com.privinex.theme.conga", "Conga", "コンガ", 0xfb8c00),
            new Item("107", "com.privinex.theme.vivid", "Vivid", "ビビッド", 0xd81b60));

    /** The recommended apps of the theme tab. */
    public static final List<Item> APPS = Arrays.asList(
            new Item(null, "com.privinex.petapic", "Petapic", "ペタピク", 0xf06292),
            new Item(null, "com.privinex.decopic", "Decopic", "デコピク", 0x00897b),
            new Item(null, "com.privinex.calendar", "Calendar", "カレンダー", 0xe53935),
            new Item(null, "com.privinex.iconkisekae", "Icon dress-up", "アイコン着せ替え", 0xfdd835));

    private static final String BASE = "http://localhost:" + LauncherServer.PORT;

    private ThemeStore() {
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        if (path.equals("/store/")) {
            LauncherServer.send(ex, 200, "text/html", storePage());
        } else if (path.equals("/store/theme")) {
            Item item = find(param(query, "id"));
            if (item == null) {
                LauncherServer.send(ex, 404, "text/plain", "no such theme");
            } else {
                LauncherServer.send(ex, 200, "text/html", themePage(item, param(query, "lang")));
            }
        } else if (path.equals("/store/font") || path.equals("/store/more")) {
            LauncherServer.send(ex, 200, "text/html", storePage());
        } else if (path.equals("/store/list") && "POST".equals(ex.getRequestMethod())) {
            LauncherServer.body(ex);
            LauncherServer.send(ex, 200, "application/json", lists());
        } else if (path.startsWith("/store/img/") && path.endsWith(".png")) {
            Item item = find(path.substring("/store/img/".length(), path.length() - 4));
            if (item == null) {
                LauncherServer.send(ex, 404, "text/plain", "no such image");
            } else {
                LauncherServer.send(ex, 200, "image/png", png(96, 96, item.colour));
            }
        } else if (path.equals("/periodic/images")) {
            StringBuilder json = new StringBuilder("[");
            for (int i = 0; i < PERIODIC_IMAGES.length; i++) {
                json.append(i == 0 ? "\"" : ",\"").append(BASE).append("/periodic/img/")
                        .append(PERIODIC_IMAGES[i][0]).append(".png\"");
            }
            LauncherServer.send(ex, 200, "application/json", json.append("]").toString());
        } else if (path.startsWith("/periodic/img/") && periodicImage(path) != null) {
            Object[] image = periodicImage(path);
            LauncherServer.send(ex, 200, "image/png", png((Integer) image[1], (Integer) image[2], (Integer) image[3]));
        } else {
            LauncherServer.send(ex, 404, "text/plain", "not found");
        }
    }

    /** The periodic dialog's images, header first: name, width, height, colour. */
    static final Object[][] PERIODIC_IMAGES = {
            {"header", 240, 80, 0x3f51b5},
            {"message", 240, 120, 0xffb300},
    };

    private static Object[] periodicImage(String path) {
        for (Object[] image : PERIODIC_IMAGES) {
            if (path.equals("/periodic/img/" + image[0] + ".png")) {
                return image;
            }
        }
        return null;
    }

    /** A theme by its id, or a recommended app by its package name. */
    static Item find(String key) {
        for (Item item : THEMES) {
            if (item.id.equals(key)) {
                return item;
            }
        }
        for (Item item : APPS) {
            if (item.packageName.equals(key)) {
                return item;
            }
        }
        return null;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String lists() {
        StringBuilder sb = new StringBuilder("{\"pickup\":");
        appendItems(sb, THEMES.subList(0, 4));
        sb.append(",\"new\":");
        appendItems(sb, THEMES.subList(THEMES.size() - 3, THEMES.size()));
        sb.append(",\"apps\":");
        appendItems(sb, APPS);
        return sb.append('}').toString();
    }

    private static void appendItems(StringBuilder sb, List<Item> items) {
        sb.append('[');
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            String image = BASE + "/store/img/" + (item.id != null ? item.id : item.packageName) + ".png";
            sb.append(i == 0 ? "{" : ",{");
            if (item.id != null) {
                sb.append("\"id\":\"").append(item.id).append("\",\"image_url_1\":\"").append(image).append("\",");
            } else {
                sb.append("\"icon\":\"").append(image).append("\",");
            }
            sb.append("\"package\":\"").append(item.packageName)
                    .append("\",\"title\":\"").append(item.title)
                    .append("\",\"title_en\":\"").append(item.title)
                    .append("\",\"title_ja\":\"").append(item.titleJa)
                    .append("\",\"title_ko\":\"").append(item.title)
                    .append("\",\"title_tw\":\"").append(item.title)
                    .append("\",\"title_ch\":\"").append(item.title).append("\"}");
        }
        sb.append(']');
    }

    /** The store's top page; it lists the installed themes through the app's bridge. */
    private static String storePage() {
        StringBuilder sb = new StringBuilder("<html><head><title>Theme store</title></head><body>"
                + "<h1>Theme store</h1><h2>My themes</h2><div id=\"my\"></div><h2>Themes</h2><ul>");
        for (Item item : THEMES) {
            sb.append("<li><a href=\"/store/theme?lang=en&id=").append(item.id).append("\">")
                    .append(item.title).append("</a></li>");
        }
        return sb.append("</ul><button onclick=\"roidMethod.more()\">More</button><script>"
                + "JSON.parse(roidMethod.getMyTheme()).forEach(function (p) {"
                + " var b = document.createElement('button'); b.textContent = p;"
                + " b.onclick = function () { roidMethod.clickMyTheme(p); };"
                + " document.getElementById('my').appendChild(b); });"
                + "var t = /[?&]theme=(\\w+)/.exec(location.search);"
                + "if (t) location.href = '/store/theme?lang=en&id=' + t[1];"
                + "</script></body></html>").toString();
    }

    private static String themePage(Item item, String lang) {
        String title = "ja".equals(lang) ? item.titleJa : item.title;
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<img src=\"/store/img/" + item.id + ".png\"/><p>"
                + "<button onclick=\"roidMethod.clickTheme('" + item.packageName + "')\">Get</button>"
                + "</p></body></html>";
    }

    /** A solid w x h picture of the colour, as PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
