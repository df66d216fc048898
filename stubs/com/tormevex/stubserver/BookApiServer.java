// Stand-in for the book API server the app talks to (http://<api_host>/dushuapi/api.s?h=<Handler>):
// a small loopback HTTP server (JDK com.sun.net.httpserver) that computes every handler's answer
// from the request and stubs/bookapi-data.json, and also serves cover images (/images/<name>.png),
// the app-update file (/files/freereader-update.apk) and the ad slot config.
// Run alone: java -cp <classes + gson + android-all> com.tormevex.stubserver.BookApiServer [port]
package com.tormevex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.token.ApiTokenGenerator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class BookApiServer {
    public static final int PORT = 28731;
    static final int PAGE_SIZE = 10;
    static final String DATA_FILE = "stubs/bookapi-data.json";

    private static HttpServer server;
    private static String host;
    private static JsonObject data;
    private static List<JsonObject> books;
    private static List<JsonObject> messages;
    private static Set<Long> joinedGroups;

    public static synchronized void start() {
        start(PORT);
    }

    static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            host = "http://127.0.0.1:" + port;
            load();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            // A thread per request, so the slow update file holds up no API call.
            s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            s.start();
            server = s;
            System.out.println("BookApiServer listening on " + host);
        } catch (BindException e) {
            // Another copy (another class loader or process) already serves this port.
            System.out.println("BookApiServer: port " + port + " already in use, assuming it is running");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    private static void load() throws IOException {
        File f = new File(DATA_FILE);
        if (!f.exists()) {
            // Class location is <root>/target/classes when not started from the project root.
            try {
                File classes = new File(BookApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                f = new File(classes, "../../" + DATA_FILE);
            } catch (Exception e) {
            }
        }
        data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        books = objects(data.getAsJsonArray("books"));
        for (JsonObject b : books) {
            b.addProperty("mainImage", abs(str(b, "mainImage")));
            long size = 0;
            for (JsonObject c : objects(b.getAsJsonArray("chapters"))) {
                size += str(c, "content").getBytes(StandardCharsets.UTF_8).length;
            }
            b.addProperty("size", size);
            if (b.has("photoUrl")) b.addProperty("photoUrl", abs(str(b, "photoUrl")));
        }
        for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
            c.addProperty("imgUrl", abs(str(c, "imgUrl")));
        }
        messages = objects(data.getAsJsonArray("messages"));
        joinedGroups = new HashSet<Long>();
        for (JsonElement e : data.getAsJsonArray("joinedGroupIds")) {
            joinedGroups.add(e.getAsLong());
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/dushuapi/api.s")) {
                Map<String, String> query = params(ex.getRequestURI().getRawQuery(), false);
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject answer = api(String.valueOf(query.get("h")), query, params(body, true));
                reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                reply(ex, 200, "image/png", png(path.substring(8, path.length() - 4)));
            } else if (path.equals("/files/freereader-update.apk")) {
                // Sent a byte at a time, so the download takes about a second as a real one would.
                byte[] apk = "freereader update placeholder\n".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, apk.length);
                for (byte b : apk) {
                    ex.getResponseBody().write(b);
                    ex.getResponseBody().flush();
                    Thread.sleep(30);
                }
                ex.close();
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * Query strings are decoded once; form values were URL-encoded by the client before form
     * encoding, so they are decoded twice.
     */
    static Map<String, String> params(String raw, boolean twice) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (twice) {
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (IllegalArgumentException e) {
                }
            }
            map.put(key, value);
        }
        return map;
    }

    static synchronized JsonObject api(String h, Map<String, String> q, Map<String, String> f) throws Exception {
        String id = q.get("id");
        int page = num(q.get("page"));
        switch (h) {
            case "BJDuShuQueryDetailBookWithCatalogTHandler":
            case "BJDuShuQueryDetailBookSummaryHandler": {
                if (!signed(q, id)) return fail("token");
                JsonObject b = book(num(id));
                if (b == null) return fail("no book");
                JsonObject out = succ(null);
                out.addProperty("datas", EncryptUtil.encodeBase64(EncryptUtil.encrypt(bookJson(b, h.contains("Catalog")).toString())));
                return out;
            }
            case "DuShuQueryMultiDetailBookHandler":
            case "BJDuShuQueryMultiDetailBookTHandler": {
                if (!signed(q, q.get("ids"))) return fail("token");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (String one : String.valueOf(q.get("ids")).split(",")) {
                    JsonObject b = book(num(one.trim()));
                    if (b != null) list.add(b);
                }
                return succ(bookArray(list));
            }
            case "BJDuShuQueryRelevantBookTHandler": {
                if (!signed(q, id)) return fail("token");
                JsonObject b = book(num(id));
                if (b == null) return fail("no book");
                List<JsonObject> list = byCode(topCode(str(b, "categoryCode")));
                list.remove(b);
                return succ(bookArray(list));
            }
            case "BJDuShuQueryLastestNovelHandler":
                return succ(bookArray(paged(byCode("zuixin"), 0)));
            case "BJDuShuQueryDefaultBooksHandler":
            case "BJDuShuQueryDefaultBooksNovelReaderHandler":
            case "DuShuQueryDefaultBooksTxtReaderHandler":
                return succ(bookArray(ids(data.getAsJsonArray("defaultBookIds"))));
            case "BJDDuShuTopCategorysHandler": {
                JsonArray arr = new JsonArray();
                for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
                    if (c.get("parentId").getAsLong() == -1) arr.add(item(c.get("id").getAsLong(), str(c, "name"), str(c, "code")));
                }
                return succ(arr);
            }
            case "BJDhuShuQueryBookHotWordHandler": {
                JsonArray arr = new JsonArray();
                JsonArray words = data.getAsJsonArray("hotwords");
                for (int i = 0; i < words.size(); i++) {
                    arr.add(item(i + 1, words.get(i).getAsString(), words.get(i).getAsString()));
                }
                return succ(arr);
            }
            case "BJDuShuQueryRelevantKeywordsHandler": {
                String k = f.get("keyword");
                Set<String> words = new LinkedHashSet<String>();
                for (JsonElement e : data.getAsJsonArray(k == null ? "hotwords" : "keywords")) words.add(e.getAsString());
                for (JsonObject b : books) {
                    words.add(str(b, "title"));
                    words.add(str(b, "author"));
                }
                JsonArray arr = new JsonArray();
                for (String w : words) {
                    if (k == null || w.contains(k)) arr.add(w);
                }
                return succ(arr);
            }
            case "BJDuShuQueryBookByKeywordTHandler": {
                String k = f.get("k");
                if (!signed(q, k)) return fail("token");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject b : books) {
                    if (k != null && !k.isEmpty() && (str(b, "title").contains(k) || str(b, "author").contains(k))) list.add(b);
                }
                return succ(bookArray(paged(list, num(f.get("page")))));
            }
            case "BJDuShuQueryBookByTypeBookHandler":
                return succ(bookArray(paged(byCode(f.get("code")), page)));
            case "BJDuShuQueryBookByTypeHandler":
                return succ(bookArray(paged(byCode(f.get("k")), page)));
            case "BJDuShuQueryBookByCategoryHandler":
                return succ(bookArray(paged(byCode(q.get("k")), page)));
            case "BJDuShuQueryBookIndexByCategoryHandler":
                return succ(bookArray(paged(byCode(q.get("code")), 0)));
            case "BJDuShuQueryBookIndexHandler":
                if (q.get("type") == null) return succ(bookArray(paged(books, 0)));
                return mall(q.get("type"));
            case "BJDuShuQueryNovelReaderBookIndexHandler":
            case "DuShuQueryNovelReaderBookIndexHandler":
                return mall(q.get("type"));
            case "BJDuShuTxtRandomBookHandler": {
                List<JsonObject> list = new ArrayList<JsonObject>(books);
                Collections.shuffle(list);
                return succ(bookArray(paged(list, 0)));
            }
            case "DuShuNewDetailBookChapterTHandler": {
                if (!signed(q, id)) return fail("token");
                JsonObject c = chapter(num(id), true);
                return c == null ? fail("no chapter") : c;
            }
            case "BJDuShuQueryEncryptDetailBookChapterHandler": {
                JsonObject c = chapter(num(id), true);
                if (c == null) return fail("no chapter");
                c.addProperty("content", EncryptUtil.encodeBase64(EncryptUtil.encrypt(str(c, "content"))));
                return succ(c);
            }
            case "BJDuShuQueryCategoryMenusHandler":
                return succ(data.getAsJsonArray("categories"));
            case "BJDuShuQueryMallCategorysHandler":
                return succ(data.getAsJsonArray("mallCategories"));
            case "DuShuQueryByCategoryMenusHandler": {
                String category = f.get("category");
                long parent = -1;
                for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
                    if (str(c, "code").equals(category) || str(c, "name").equals(category)) parent = c.get("id").getAsLong();
                }
                JsonArray arr = new JsonArray();
                for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
                    if (c.get("parentId").getAsLong() == parent) arr.add(c);
                }
                return succ(arr);
            }
            case "DuShuAddRemoveGroupHandler": {
                long group = num(f.get("groupId"));
                if (group(group) == null) return fail("no group");
                if ("add".equals(f.get("type"))) {
                    joinedGroups.add(group);
                } else if ("delete".equals(f.get("type"))) {
                    joinedGroups.remove(group);
                } else {
                    return fail("type");
                }
                return succ(null);
            }
            case "DuShuDeleteQuanziHandler":
                return joinedGroups.remove((long) num(q.get("groupId"))) ? succ(null) : fail("not joined");
            case "DuShuDeleteBookMsgHandler": {
                JsonObject m = message(num(id));
                if (m == null) return fail("no message");
                messages.remove(m);
                return succ(null);
            }
            case "DuShuImportLocalBookHandler": {
                long newId = 0;
                for (JsonObject b : books) newId = Math.max(newId, b.get("id").getAsLong() + 1);
                JsonObject b = new JsonObject();
                b.addProperty("id", newId);
                b.addProperty("title", f.get("title"));
                b.addProperty("author", f.get("author") == null ? "" : f.get("author"));
                b.addProperty("subtitle", f.get("subtitle"));
                b.addProperty("mainImage", abs(String.valueOf(f.get("imgUrl"))));
                b.addProperty("categoryCode", f.get("category"));
                b.addProperty("type", f.get("type"));
                b.addProperty("bookType", "本地");
                b.addProperty("updateTime", System.currentTimeMillis());
                JsonObject c = new JsonObject();
                c.addProperty("name", f.get("title"));
                c.addProperty("content", f.get("book"));
                JsonArray chapters = new JsonArray();
                chapters.add(c);
                b.add("chapters", chapters);
                books.add(b);
                JsonArray arr = new JsonArray();
                arr.add(bookJson(b, false));
                return succ(arr);
            }
            case "QueryUpsCommentHandler": {
                JsonArray arr = new JsonArray();
                for (String one : String.valueOf(q.get("ids")).split(",")) {
                    JsonObject m = message(num(one.trim()));
                    if (m == null) continue;
                    JsonObject ups = new JsonObject();
                    ups.add("id", m.get("id"));
                    ups.add("ups", m.get("ups"));
                    arr.add(ups);
                }
                return succ(arr);
            }
            case "DuShuQueryRoundMsgHandler":
                return succ(messageArray(paged(messagesWhere(null, null), page)));
            case "DuShuQueryBookMsgByUserIdHandler":
                return succ(messageArray(paged(messagesWhere("userId", id), page)));
            case "DuShuQueryBookMsgByBookIdHandler":
                return succ(messageArray(paged(messagesWhere("bookId", id), page)));
            case "DuShuQueryGroupMsgHandler":
                return succ(messageArray(paged(messagesWhere("groupId", id), page)));
            case "DuShuQueryMyBookMsgHandler": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject m : messagesWhere(null, null)) {
                    if ("me".equals(str(m, "userId")) || joinedGroups.contains(m.get("groupId").getAsLong())) list.add(m);
                }
                return succ(messageArray(list));
            }
            case "DuShuBookMsgHandler": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject m : messagesWhere(null, null)) {
                    if (m.get("id").getAsLong() > num(q.get("lastId"))) list.add(m);
                }
                return succ(messageArray(list));
            }
            case "DuShuSendBookMsgHandler": {
                JsonObject b = book(num(f.get("bookId")));
                if (b == null) return fail("no book");
                if (f.get("content") == null || f.get("content").isEmpty()) return fail("empty content");
                long newId = 1;
                for (JsonObject m : messages) newId = Math.max(newId, m.get("id").getAsLong() + 1);
                JsonObject m = new JsonObject();
                m.addProperty("id", newId);
                m.add("bookId", b.get("id"));
                m.addProperty("groupId", 0);
                m.addProperty("userId", "me");
                m.addProperty("userName", "我");
                m.addProperty("title", f.get("title") == null ? str(b, "title") : f.get("title"));
                m.addProperty("subtitle", f.get("content"));
                m.addProperty("createTime", System.currentTimeMillis());
                m.addProperty("ups", 0);
                messages.add(m);
                return succ(null);
            }
            case "SendFeedbackHandler":
                if (f.get("content") == null || f.get("content").isEmpty()) return fail("empty content");
                return succ(null);
            case "QueryAdSlotConfigHandler":
                return succ(data.getAsJsonObject("adSlots"));
            case "QueryAppUpdateHandler": {
                JsonObject u = data.getAsJsonObject("appUpdate").deepCopy();
                u.addProperty("url", host + "/files/freereader-update.apk");
                return succ(u);
            }
            default:
                return fail("unknown handler");
        }
    }

    static boolean signed(Map<String, String> q, String acs) {
        String salt = q.get("salt");
        return salt != null && ApiTokenGenerator.generate(null, "", acs, salt).equals(q.get("token"));
    }

    static JsonObject succ(JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "succ");
        if (datas != null) o.add("datas", datas);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "fail");
        o.addProperty("msg", msg);
        return o;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> objects(JsonArray arr) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr) list.add(e.getAsJsonObject());
        return list;
    }

    static <T> List<T> paged(List<T> list, int page) {
        int from = Math.max(page, 0) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    static String abs(String url) {
        return url.startsWith("/") ? host + url : url;
    }

    static JsonObject item(long id, String name, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("code", code);
        return o;
    }

    static JsonObject book(long id) {
        for (JsonObject b : books) {
            if (b.get("id").getAsLong() == id) return b;
        }
        return null;
    }

    static List<JsonObject> ids(JsonArray arr) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr) {
            JsonObject b = book(e.getAsLong());
            if (b != null) list.add(b);
        }
        return list;
    }

    static JsonObject category(String code) {
        for (JsonObject c : objects(data.getAsJsonArray("categories"))) {
            if (str(c, "code").equals(code)) return c;
        }
        return null;
    }

    static String name(String code) {
        JsonObject c = category(code);
        return c == null ? code : str(c, "name");
    }

    static String topCode(String code) {
        JsonObject c = category(code);
        if (c == null || c.get("parentId").getAsLong() == -1) return code;
        for (JsonObject p : objects(data.getAsJsonArray("categories"))) {
            if (p.get("id").getAsLong() == c.get("parentId").getAsLong()) return str(p, "code");
        }
        return code;
    }

    /**
     * Books whose category (or its parent category, by code or name), type or book type equals
     * code, or that list code among their categoryIds (the numeric category ids the discovery
     * cards send); "zuixin" gives every book, newest first.
     */
    static List<JsonObject> byCode(String code) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject b : books) {
            String cat = str(b, "categoryCode");
            if ("zuixin".equals(code) || Arrays.asList(cat, topCode(cat), name(cat), name(topCode(cat)),
                    str(b, "type"), str(b, "bookType")).contains(code)
                    || (b.has("categoryIds") && b.getAsJsonArray("categoryIds").contains(new JsonPrimitive(String.valueOf(code))))) {
                list.add(b);
            }
        }
        if ("zuixin".equals(code)) {
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong());
                }
            });
        }
        return list;
    }

    /**
     * A book as the app's Book bean: catalogue (chapters without content) only when asked for.
     */
    static JsonObject bookJson(JsonObject b, boolean catalog) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "title", "author", "categoryCode", "subtitle", "type", "bookType", "userName", "updateTime", "size"}) {
            if (b.has(key)) o.add(key, b.get(key));
        }
        o.addProperty("category", name(str(b, "categoryCode")));
        o.add("mainImage", b.get("mainImage"));
        o.add("headImgUrl", b.get("mainImage"));
        if (b.has("photoUrl")) o.add("photoUrl", b.get("photoUrl"));
        int count = b.getAsJsonArray("chapters").size();
        long id = b.get("id").getAsLong();
        o.addProperty("chapterNum", count);
        o.add("lastChapter", chapter(id * 100 + count, false));
        if (catalog) {
            JsonArray chapters = new JsonArray();
            for (int i = 1; i <= count; i++) chapters.add(chapter(id * 100 + i, false));
            o.add("chapters", chapters);
        }
        return o;
    }

    static JsonArray bookArray(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject b : list) arr.add(bookJson(b, false));
        return arr;
    }

    /**
     * Chapter ids are bookId * 100 + order (order counts from 1).
     */
    static JsonObject chapter(long chapterId, boolean content) {
        JsonObject b = book(chapterId / 100);
        int order = (int) (chapterId % 100);
        if (b == null || order < 1 || order > b.getAsJsonArray("chapters").size()) return null;
        JsonObject src = b.getAsJsonArray("chapters").get(order - 1).getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("chapter", chapterId);
        o.add("name", src.get("name"));
        o.addProperty("order", order);
        if (content) o.add("content", src.get("content"));
        return o;
    }

    /**
     * A channel of the book mall: sections whose bookIds are full books; section 0 feeds the
     * header pager.
     */
    static JsonObject mall(String type) {
        JsonArray sections = type == null ? null : data.getAsJsonObject("malls").getAsJsonArray(type);
        if (sections == null) return fail("no channel");
        JsonArray arr = new JsonArray();
        for (JsonObject s : objects(sections)) {
            JsonObject o = new JsonObject();
            o.add("showType", s.get("showType"));
            o.add("type", s.get("type"));
            o.add("bookIds", bookArray(ids(s.getAsJsonArray("bookIds"))));
            arr.add(o);
        }
        return succ(arr);
    }

    static JsonObject group(long id) {
        for (JsonObject g : objects(data.getAsJsonArray("groups"))) {
            if (g.get("id").getAsLong() == id) return g;
        }
        return null;
    }

    static JsonObject message(long id) {
        for (JsonObject m : messages) {
            if (m.get("id").getAsLong() == id) return m;
        }
        return null;
    }

    /**
     * Messages whose field key equals value (all when key is null), newest first.
     */
    static List<JsonObject> messagesWhere(String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : messages) {
            if (key == null || str(m, key).equals(value)) list.add(m);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        return list;
    }

    static JsonArray messageArray(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject m : list) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "title", "subtitle", "userName", "createTime"}) o.add(key, m.get(key));
            JsonObject b = book(m.get("bookId").getAsLong());
            o.addProperty("mainImage", b == null ? "" : str(b, "mainImage"));
            o.addProperty("userIcon", host + "/images/user.png");
            arr.add(o);
        }
        return arr;
    }

    /**
     * A small placeholder cover, one solid colour per name.
     */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
