/*
 * Part of the stand-in server (see LauncherServer): the match-theme list of the theme-change
 * dialog (matching_keyboard). It holds one row per device model: the keyboard theme package that
 * matches it and, for some, its store page. GET /match/match_theme_list.json answers
 * {"match_theme":[{"foreign_name":..,"match":..,"foreign_market":..}, ...]}; GET /match/image/<match>
 * answers the theme's preview (a PNG in the theme's colour), 404 for a theme not in the list.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public final class MatchThemes {

    /** foreign_name, match, foreign_market (or null), preview colour. */
    private static final Object[][] rows = {
            {"SC-04E", "com.privinex.matchingkey.theme.galaxy", null, 0x3f51b5},
            {"SH-04E", "com.privinex.matchingkey.theme.aqua", null, 0x00acc1},
            {"Nexus 5", "com.privinex.matchingkey.theme.nexus",
                    "https://play.google.com/store/apps/details?id=com.privinex.matchingkey.theme.nexus", 0x43a047},
            {"Pixel 7", "com.privinex.matchingkey.theme.pixel", null, 0xfb8c00},
    };

    private MatchThemes() {
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/match/match_theme_list.json")) {
            StringBuilder out = new StringBuilder("{\"match_theme\":[");
            for (int i = 0; i < rows.length; i++) {
                out.append(i == 0 ? "" : ",").append("{\"foreign_name\":\"").append(rows[i][0])
                        .append("\",\"match\":\"").append(rows[i][1]).append('"');
                if (rows[i][2] != null) {
                    out.append(",\"foreign_market\":\"").append(rows[i][2]).append('"');
                }
                out.append('}');
            }
            LauncherServer.send(ex, 200, "application/json", out.append("]}").toString());
            return;
        }
        if (path.startsWith("/match/image/")) {
            String match = path.substring("/match/image/".length());
            for (Object[] row : rows) {
                if (row[1].equals(match)) {
                    LauncherServer.send(ex, 200, "image/png", ThemeStore.png(160, 160, (Integer) row[3]));
                    return;
                }
            }
        }
        LauncherServer.send(ex, 404, "text/plain", "not found");
    }
}
