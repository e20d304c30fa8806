/*
 * Stand-in for the news feed's own web pages (terms of use, privacy policy, licences, contact),
 * which can't be had. The string resource newsui_web_host points at it. It serves a plain page for
 * each and "404 Not Found" for any other path, which is what the screens that show them check for.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class NewsWebPages {

    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("terms", "利用規約");
        PAGES.put("ios_credit.html", "ライセンス");
        PAGES.put("contact", "お問い合わせ");
    }

    private NewsWebPages() {
    }

    static void handle(HttpExchange ex) throws IOException {
        String title = PAGES.get(ex.getRequestURI().getPath().substring("/newsweb/".length()));
        if (title == null) {
            LauncherServer.send(ex, 404, "text/html", "<html><body><h1>404 Not Found</h1></body></html>");
        } else {
            LauncherServer.send(ex, 200, "text/html", "<html><head><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>");
        }
    }
}
