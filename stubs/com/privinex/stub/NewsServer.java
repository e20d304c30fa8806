/*
 * Stand-in for the news feed's API server, which can't be had. It listens on this machine (the
 * string resource news_api_host points at it) and holds articles, curations ("matome"), events,
 * notices, tags and the favourites; it answers every endpoint the news feed calls from that data:
 * paging by last id, category and keyword filters, best today, favourites, detail by id and read
 * flags (kept per x-beauty-token). Times are sent as yyyy-MM-dd'T'HH:mm:ss+0900 and event days
 * as yyyy-MM-dd. It also serves plain images for every *_img_url and a page for every web_url.
 */
package com.privinex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public final class NewsServer {

    public static final int PORT = 18090;
    private static final String BASE = "http://localhost:" + PORT + "/v1/";
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    private static final String[] CATEGORIES = {"美容", "ダイエット", "ファッション", "恋愛",
            "ライフスタイル", "エンタメ", "話題", "アプリ"};
    /** The popular keywords; every article title carries one, so a keyword search finds some. */
    private static final String[] WORDS = {"春コーデ", "ヘアアレンジ", "ネイル", "カフェ", "ダイエット",
            "スキンケア", "デート", "旅行", "レシピ", "アプリ", "映画", "占い"};
    private static final String[] MEDIA = {"Daily Style", "Kirei Press", "Town Walker",
            "Cafe Note", "Apps Today"};

    private static HttpServer server;

    private static final class Article {
        int id, category, pv, media;
        long created;
        String title;
    }

    private static final class Matome {
        int id;
        long created;
        String title;
        List<Article> articles = new ArrayList<>();
    }

    private static final class Event {
        int id, articleId;
        long start, end;
        String title;
    }

    private static final class Notice {
        int id;
        long open;
        String title, content;
    }

    private static final class Tag {
        int id, weight;
        String name;
    }

    private static final List<Article> articles = new ArrayList<>();
    private static final Map<Integer, Article> articleById = new HashMap<>();
    private static final List<Matome> matomes = new ArrayList<>();
    private static final List<Event> events = new ArrayList<>();
    private static final List<Notice> notices = new ArrayList<>();
    private static final List<Tag> tags = new ArrayList<>();
    private static final Set<Integer> favorites = new HashSet<>();
    private static final Map<String, Set<Integer>> readNotices = new HashMap<>();
    private static long today;

    private NewsServer() {
    }

    /** Starts the server once per process; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        } catch (BindException e) {
            return; // already served by this process (another class loader)
        }
        makeData(System.currentTimeMillis());
        s.createContext("/v1/", NewsServer::handle);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    /** The data: 30 articles a category, one an hour back from now, and what refers to them. */
    private static void makeData(long now) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            today = day.parse(day.format(new Date(now))).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        for (int k = 0; k < 240; k++) {
            Article a = new Article();
            a.id = 1001 + k;
            a.category = k % 8 + 1;
            a.created = now - (k + 1) * HOUR;
            a.pv = (k * 7919 + 13) % 1000;
            a.media = k % MEDIA.length;
            a.title = CATEGORIES[a.category - 1] + "の話題 " + WORDS[k % WORDS.length] + " その" + (k / 8 + 1);
            articles.add(a);
            articleById.put(a.id, a);
        }
        for (int m = 1; m <= 30; m++) {
            Matome mt = new Matome();
            mt.id = 500 + m;
            mt.created = now - m * 5 * HOUR;
            mt.title = "まとめ " + m + ": " + CATEGORIES[m % 8] + "のおすすめ";
            for (int j = 0; j < 8; j++) {
                mt.articles.add(articles.get((m - 1 + 30 * j) % 240));
            }
            matomes.add(mt);
        }
        for (int e = 1; e <= 30; e++) {
            Event ev = new Event();
            ev.id = 300 + e;
            ev.articleId = articles.get(e * 7).id;
            if (e <= 12) { // running now
                ev.start = today - e * DAY;
                ev.end = today + (13 - e) * DAY;
            } else { // to come
                ev.start = today + (e - 12) * DAY;
                ev.end = ev.start + 2 * DAY;
            }
            ev.title = "イベント " + e;
            events.add(ev);
        }
        for (int n = 1; n <= 25; n++) {
            Notice nt = new Notice();
            nt.id = 700 + n;
            nt.open = now - n * DAY;
            nt.title = "お知らせ " + n;
            nt.content = "お知らせ " + n + " の本文です。詳しくは " + BASE + "web/notices/" + nt.id
                    + " をご覧ください。";
            notices.add(nt);
        }
        for (int t = 0; t < WORDS.length; t++) {
            Tag tg = new Tag();
            tg.id = 900 + t;
            tg.name = WORDS[t];
            tg.weight = (t * 37 + 11) % 100;
            tags.add(tg);
        }
        // favourites held for the user: two articles that events point at, and four others
        for (int i : new int[] {2 * 7, 14 * 7, 3, 10, 25, 40}) {
            favorites.add(articles.get(i).id);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/v1/".length());
        String[] p = path.split("/");
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        if ("POST".equals(method)) {
            q.putAll(params(LauncherServer.body(ex)));
        }
        String token = ex.getRequestHeaders().getFirst("x-beauty-token");
        try {
            if (p[0].equals("img") && p.length == 2) {
                LauncherServer.send(ex, 200, "image/png", image(p[1]));
                return;
            }
            if (p[0].equals("web") && p.length == 3) {
                LauncherServer.send(ex, 200, "text/html", "<html><body><h1>" + p[1] + " " + p[2]
                        + "</h1></body></html>");
                return;
            }
            Object result;
            synchronized (NewsServer.class) {
                result = answer(method, p, q, token == null ? "" : token);
            }
            if (result == null) {
                error(ex, 404, "not found: " + path);
            } else {
                LauncherServer.send(ex, 200, "application/json",
                        new JSONObject().put("Result", result).toString());
            }
        } catch (NumberFormatException e) {
            error(ex, 400, "bad parameter: " + e.getMessage());
        } catch (JSONException e) {
            error(ex, 500, e.toString());
        }
    }

    private static Object answer(String method, String[] p, Map<String, String> q, String token)
            throws JSONException {
        String key = method + " " + String.join("/", p).replaceAll("\\d+", "#");
        switch (key) {
            case "GET articles":
                return articleList(q);
            case "GET articles/#":
                return articleById.containsKey(num(p[1])) ? detail(articleById.get(num(p[1]))) : null;
            case "POST my/articles/#/favorite":
            case "DELETE my/articles/#/favorite":
                if (!articleById.containsKey(num(p[2]))) {
                    return null;
                }
                if ("POST".equals(method)) {
                    favorites.add(num(p[2]));
                } else {
                    favorites.remove(num(p[2]));
                }
                return new JSONObject().put("id", num(p[2]));
            case "GET topic_articles":
                return topic();
            case "GET matome":
                return matomeList(q);
            case "GET matome/#":
                for (Matome m : matomes) {
                    if (m.id == num(p[1])) {
                        return matome(m, true);
                    }
                }
                return null;
            case "GET events":
            case "GET my/favorite_events":
                return events(q, key.startsWith("GET my"));
            case "GET my/favorite_articles":
                return favoriteArticles(q);
            case "GET my/news":
                return news(q, token);
            case "POST my/news/#/read":
                for (Notice n : notices) {
                    if (n.id == num(p[2])) {
                        readSet(token).add(n.id);
                        return new JSONObject().put("id", n.id);
                    }
                }
                return null;
            case "GET tags": {
                JSONArray a = new JSONArray();
                for (Tag t : tags) {
                    a.put(new JSONObject().put("id", t.id).put("name", t.name).put("weight", t.weight));
                }
                return new JSONObject().put("tags", a);
            }
            default:
                return null;
        }
    }

    /** articles?category=(0 all)&keyword=&sort=(1 newest, 2 most read)&limit=&last_id= */
    private static JSONObject articleList(Map<String, String> q) throws JSONException {
        int category = num(q.getOrDefault("category", "0"));
        String keyword = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if ((category == 0 || a.category == category)
                    && a.title.toLowerCase(Locale.ROOT).contains(keyword)) {
                list.add(a);
            }
        }
        if ("2".equals(q.get("sort"))) {
            list.sort(Comparator.comparingInt((Article a) -> -a.pv).thenComparingInt(a -> a.id));
        }
        List<Article> page = page(list, q, a -> a.id);
        return new JSONObject().put("results", page.size()).put("articles", articles(page));
    }

    private static JSONObject favoriteArticles(Map<String, String> q) throws JSONException {
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (favorites.contains(a.id)) {
                list.add(a);
            }
        }
        List<Article> page = page(list, q, a -> a.id);
        return new JSONObject().put("results", page.size()).put("last_id", lastId(page, q, a -> a.id))
                .put("articles", articles(page));
    }

    /** Best today: the most read 9 of the last 24 hours, of the 24 before, and the newest matome. */
    private static JSONObject topic() throws JSONException {
        long now = System.currentTimeMillis();
        List<Article> day1 = new ArrayList<>(), day2 = new ArrayList<>();
        for (Article a : articles) {
            if (a.created > now - DAY) {
                day1.add(a);
            } else if (a.created > now - 2 * DAY) {
                day2.add(a);
            }
        }
        Comparator<Article> byPv = Comparator.comparingInt((Article a) -> -a.pv);
        day1.sort(byPv);
        day2.sort(byPv);
        Matome newest = matomes.get(0);
        return new JSONObject().put("matome_title", newest.title)
                .put("today_articles", articles(day1.subList(0, Math.min(9, day1.size()))))
                .put("yesterday_articles", articles(day2.subList(0, Math.min(9, day2.size()))))
                .put("matome_articles", articles(newest.articles));
    }

    private static JSONObject matomeList(Map<String, String> q) throws JSONException {
        List<Matome> page = page(matomes, q, m -> m.id);
        JSONArray a = new JSONArray();
        for (Matome m : page) {
            a.put(matome(m, false));
        }
        return new JSONObject().put("results", page.size()).put("last_id", lastId(page, q, m -> m.id))
                .put("matome", a);
    }

    /** events / my/favorite_events ?status=(1 now, 2 to come)&order=(1 latest start first)&limit=&last_id= */
    private static JSONObject events(Map<String, String> q, boolean favoriteOnly) throws JSONException {
        int status = num(q.getOrDefault("status", "1"));
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            boolean now = e.start <= today && e.end >= today;
            if ((status == 1 ? now : e.start > today)
                    && (!favoriteOnly || favorites.contains(e.articleId))) {
                list.add(e);
            }
        }
        Comparator<Event> byStart = Comparator.comparingLong(e -> e.start);
        list.sort("1".equals(q.get("order")) ? byStart.reversed() : byStart);
        List<Event> page = page(list, q, e -> e.id);
        JSONArray a = new JSONArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        for (Event e : page) {
            a.put(new JSONObject().put("id", e.id).put("article_id", e.articleId).put("title", e.title)
                    .put("thumb_img_url", img("e", e.id, "t")).put("app_img_url", img("e", e.id, "a"))
                    .put("matome_img_url", img("e", e.id, "m"))
                    .put("start_date", day.format(new Date(e.start)))
                    .put("end_date", day.format(new Date(e.end))));
        }
        return new JSONObject().put("results", page.size()).put("last_id", lastId(page, q, e -> e.id))
                .put("total_results_available", list.size())
                .put(favoriteOnly ? "events" : "articles", a);
    }

    private static JSONObject news(Map<String, String> q, String token) throws JSONException {
        List<Notice> page = page(notices, q, n -> n.id);
        JSONArray a = new JSONArray();
        for (Notice n : page) {
            a.put(new JSONObject().put("id", n.id).put("title", n.title).put("content", n.content)
                    .put("read_flg", readSet(token).contains(n.id) ? 1 : 0)
                    .put("open_datetime", time(n.open)));
        }
        return new JSONObject().put("results", page.size()).put("last_id", lastId(page, q, n -> n.id))
                .put("news", a);
    }

    private static Set<Integer> readSet(String token) {
        return readNotices.computeIfAbsent(token, t -> new HashSet<>());
    }

    /** The items after the one whose id is last_id (all when absent), at most limit (default 20). */
    private static <T> List<T> page(List<T> list, Map<String, String> q,
                                    java.util.function.ToIntFunction<T> id) {
        int from = 0;
        if (q.containsKey("last_id")) {
            int last = num(q.get("last_id"));
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (id.applyAsInt(list.get(i)) == last) {
                    from = i + 1;
                }
            }
            if (last == 0) {
                from = 0;
            }
        }
        int limit = num(q.getOrDefault("limit", "20"));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(limit, 0))));
    }

    /** The id of the page's last item; for an empty page, the last_id asked for (0 if none). */
    private static <T> int lastId(List<T> page, Map<String, String> q,
                                  java.util.function.ToIntFunction<T> id) {
        return page.isEmpty() ? num(q.getOrDefault("last_id", "0")) : id.applyAsInt(page.get(page.size() - 1));
    }

    private static JSONArray articles(List<Article> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Article ar : list) {
            a.put(new JSONObject().put("id", ar.id).put("title", ar.title)
                    .put("category_id", ar.category).put("ad_article_flag", 0)
                    .put("thumb_img_url", img("a", ar.id, "t")).put("app_img_url", img("a", ar.id, "a"))
                    .put("matome_img_url", img("a", ar.id, "m"))
                    .put("created_at", time(ar.created)).put("updated_at", time(ar.created)));
        }
        return a;
    }

    private static JSONObject detail(Article a) throws JSONException {
        JSONObject o = articles(java.util.Collections.singletonList(a)).getJSONObject(0);
        JSONArray pages = new JSONArray(), mediaRelated = new JSONArray(), related = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            pages.put(new JSONObject().put("page", i)
                    .put("description", a.title + " の本文 " + i + " ページ目です。"));
        }
        for (Article b : articles) {
            if (b != a && b.media == a.media && mediaRelated.length() < 3) {
                mediaRelated.put(new JSONObject().put("title", b.title).put("url", BASE + "web/articles/" + b.id));
            }
            if (b != a && b.category == a.category && related.length() < 4) {
                related.put(articles(java.util.Collections.singletonList(b)).getJSONObject(0));
            }
        }
        return o.put("summary", a.title + " のまとめです。").put("web_url", BASE + "web/articles/" + a.id)
                .put("is_favorite", favorites.contains(a.id) ? 1 : 0).put("description", pages)
                .put("media", new JSONObject().put("name", MEDIA[a.media])
                        .put("logo_url", img("media", a.media, "l"))
                        .put("site_url", BASE + "web/media/" + a.media))
                .put("media_related_articles", mediaRelated).put("related_articles", related)
                .put("sns_share", new JSONObject().put("line", 0));
    }

    private static JSONObject matome(Matome m, boolean withArticles) throws JSONException {
        JSONObject o = new JSONObject().put("id", m.id).put("title", m.title)
                .put("description", m.title + " の記事を集めました。")
                .put("img_url", img("m", m.id, "i")).put("app_img_url", img("m", m.id, "a"))
                .put("matome_img_url", img("m", m.id, "m"))
                .put("created_at", time(m.created)).put("updated_at", time(m.created))
                .put("web_url", BASE + "web/matome/" + m.id);
        return withArticles ? o.put("articles", articles(m.articles)) : o;
    }

    private static String img(String kind, int id, String use) {
        return BASE + "img/" + kind + id + use + ".png";
    }

    private static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return f.format(new Date(ms));
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                try {
                    m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        LauncherServer.send(ex, code, "application/json",
                "{\"Error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}");
    }

    /** A 160x90 PNG in one colour taken from the name, so each image tells itself apart. */
    private static byte[] image(String name) throws IOException {
        int c = name.hashCode();
        return ThemeStore.png(160, 90, (64 + (c & 127)) << 16 | (64 + ((c >> 7) & 127)) << 8
                | (64 + ((c >> 14) & 127)));
    }
}
