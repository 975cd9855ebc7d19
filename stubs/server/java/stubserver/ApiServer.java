package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stands in for the app market's backend, which cannot be had: a small HTTP server on 127.0.0.1
 * that serves every call of api.ApiService under /android.php (StorageConfig.SERVER_URL points
 * there), the images and APK files it names under /files/ (byte ranges for resumed downloads),
 * and the uninstall tab's package list at /AppHelper/android/appInfo.php.
 * Apps, catalogs, specials, banners, keywords, config and the first comments come from
 * data/data.json; the files from data/files/. Comments, users and download counts change in
 * memory only. URLs it hands out are built from the request's Host.
 * The data folder is stubs/server/data under the project folder (system property "basedir",
 * else the working folder). Standalone: see main.
 */
public class ApiServer {
    static final String API = "/android.php";
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer http;
    private final File files;
    private final JsonObject data;
    private final List<JsonObject> apps = new ArrayList<JsonObject>();
    private final List<JsonObject> comments = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
    private int nextCommentId = 1;

    /** Starts on 127.0.0.1 at the port given (0: a free one); getPort tells which. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** Arguments: [port], 8080 by default. The API is then at http://127.0.0.1:port/android.php. */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at http://127.0.0.1:" + server.getPort() + API);
    }

    private ApiServer(int port) throws IOException {
        File dir = new File(System.getProperty("basedir", "."), "stubs/server/data");
        files = new File(dir, "files");
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("apps")) {
            apps.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id", nextCommentId++);
            comments.add(c);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * For tests whose lists must page: adds copies of its apps or specials ("apps", "specials"), of those
     * with the ids given or else of all; copy k (from 1) of each has id + 100 k, " k" after its name or
     * title and k after its package name. Gives the copies, which the caller may change further.
     */
    public synchronized List<JsonObject> addCopies(String list, int copies, int... ids) {
        List<JsonObject> added = new ArrayList<JsonObject>();
        for (int k = 1; k <= copies; k++) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject o = copy(e.getAsJsonObject());
                int id = o.get("id").getAsInt();
                if (ids.length > 0 && Arrays.stream(ids).noneMatch(i -> i == id)) {
                    continue;
                }
                String name = o.has("name") ? "name" : "title";
                o.addProperty("id", id + 100 * k);
                o.addProperty(name, o.get(name).getAsString() + " " + k);
                if (o.has("package_name")) {
                    o.addProperty("package_name", o.get("package_name").getAsString() + k);
                }
                added.add(o);
            }
        }
        for (JsonObject o : added) {
            if (list.equals("apps")) {
                apps.add(o);
            } else {
                data.getAsJsonArray(list).add(o);
            }
        }
        return added;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
            } else if (path.equals("/AppHelper/android/appInfo.php")) {
                JsonArray list = new JsonArray();
                for (JsonObject app : apps) {
                    JsonObject p = new JsonObject();
                    p.add("package_name", app.get("package_name"));
                    list.add(p);
                }
                JsonObject body = new JsonObject();
                body.add("package", list);
                send(ex, 200, body);
            } else if (path.startsWith(API + "/")) {
                JsonElement body;
                synchronized (this) {
                    body = api(ex, path.substring(API.length() + 1).split("/"));
                }
                send(ex, body == null ? 404 : 200, body == null ? new JsonObject() : body);
            } else {
                send(ex, 404, new JsonObject());
            }
        } catch (IOException e) {
            // The client went away, e.g. a paused download.
        } finally {
            ex.close();
        }
    }

    /** Answers one API call; null when the path or the thing it names is unknown. */
    private JsonElement api(HttpExchange ex, String[] segments) throws IOException {
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        boolean post = ex.getRequestMethod().equals("POST");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        String call = segments[0] + (segments.length > 1 ? "/" + (segments[1].matches("\\d+") ? "#" : segments[1]) : "")
                + (segments.length > 2 ? "/" + segments[2] : "");
        switch (call) {
            case "welcome": {
                JsonObject r = new JsonObject();
                r.add("config", data.get("config"));
                JsonArray keywords = new JsonArray();
                for (JsonElement k : data.getAsJsonArray("keywords")) {
                    JsonObject o = new JsonObject();
                    o.add("keyword", k);
                    keywords.add(o);
                }
                r.add("keywords", keywords);
                return r;
            }
            case "apps":
                return page(query, filterApps(query, base));
            case "apps/subject": {
                JsonObject r = page(query, filterApps(query, base));
                JsonArray recommends = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("recommends")) {
                    JsonObject rec = copy(e.getAsJsonObject());
                    if (query.containsKey("content_type") && !query.get("content_type").equals(rec.get("content_type").getAsString())) {
                        continue;
                    }
                    rec.addProperty("pic_url", base + "/files/" + rec.get("pic").getAsString());
                    recommends.add(rec);
                }
                r.add("recommends", recommends);
                return r;
            }
            case "apps/upgrade": {
                Set<String> names = new HashSet<String>(Arrays.asList(query.getOrDefault("packages", "").split(",")));
                JsonArray r = new JsonArray();
                for (JsonObject app : apps) {
                    if (names.contains(app.get("package_name").getAsString())) {
                        r.add(app(app, base));
                    }
                }
                return r;
            }
            case "apps/#": {
                // An unknown id gets an app without an id, which the detail screen reports.
                JsonObject app = find(apps, segments[1]);
                return app == null ? new JsonObject() : app(app, base);
            }
            case "apps/#/download": {
                JsonObject app = find(apps, segments[1]);
                if (app == null || !post) {
                    return null;
                }
                app.addProperty("downloads", app.get("downloads").getAsInt() + 1);
                return ok(app.get("downloads"));
            }
            case "catalogs": {
                JsonArray r = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("catalogs")) {
                    JsonObject cat = e.getAsJsonObject();
                    if (!query.containsKey("is_game") || bool(query.get("is_game")) == cat.get("is_game").getAsBoolean()) {
                        r.add(titleAndPicture(cat, base));
                    }
                }
                return r;
            }
            case "specials": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : data.getAsJsonArray("specials")) {
                    list.add(titleAndPicture(e.getAsJsonObject(), base));
                }
                return page(query, list);
            }
            case "specials/#/apps": {
                JsonObject special = null;
                for (JsonElement e : data.getAsJsonArray("specials")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(segments[1])) {
                        special = e.getAsJsonObject();
                    }
                }
                if (special == null) {
                    return null;
                }
                JsonArray list = new JsonArray();
                for (JsonElement id : special.getAsJsonArray("apps")) {
                    list.add(app(find(apps, id.getAsString()), base));
                }
                JsonObject r = new JsonObject();
                r.add("special", titleAndPicture(special, base));
                r.add("apps", list);
                return r;
            }
            case "comments":
                if (post) {
                    return postComment(new JsonParser().parse(body(ex)).getAsJsonObject());
                } else {
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    for (int i = comments.size() - 1; i >= 0; i--) {
                        JsonObject c = comments.get(i);
                        if (c.get("content_id").getAsString().equals(query.get("content_id"))
                                && c.get("content_type").getAsString().equals(query.getOrDefault("content_type", "0"))) {
                            list.add(c);
                        }
                    }
                    return page(query, list);
                }
            case "login": {
                if (!post) {
                    return null;
                }
                Map<String, String> form = params(body(ex));
                String uid = form.getOrDefault("uid", "");
                if (uid.isEmpty()) {
                    return failed("uid missing");
                }
                String key = form.get("platform") + "/" + uid;
                JsonObject user = users.get(key);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("id", users.size() + 1);
                    user.addProperty("uid", uid);
                    user.addProperty("platform", Integer.parseInt(form.getOrDefault("platform", "0")));
                    users.put(key, user);
                }
                user.addProperty("nick", form.getOrDefault("nick", ""));
                user.addProperty("avatar", form.getOrDefault("avatar", ""));
                return ok(user);
            }
            default:
                return null;
        }
    }

    private JsonObject postComment(JsonObject comment) {
        String content = comment.has("content") ? comment.get("content").getAsString().trim() : "";
        int rate = comment.has("rate") ? comment.get("rate").getAsInt() : 0;
        if (content.isEmpty()) {
            return failed("content is empty");
        }
        if (rate < 0 || rate > 5) {
            return failed("rate must be 0 to 5");
        }
        if (!comment.has("content_type") || comment.get("content_type").getAsInt() != 0 || !comment.has("content_id")
                || find(apps, comment.get("content_id").getAsString()) == null) {
            return failed("no such app");
        }
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("created", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        comments.add(comment);
        return ok(comment.get("id"));
    }

    /** The apps the filters pick (essence, is_game, content_type, cat, name_like), in the ordering asked for. */
    private List<JsonObject> filterApps(Map<String, String> query, String base) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject app : apps) {
            boolean game = app.get("is_game").getAsBoolean();
            if ((query.containsKey("essence") && bool(query.get("essence")) != app.get("essence").getAsBoolean())
                    || (query.containsKey("is_game") && bool(query.get("is_game")) != game)
                    || (query.containsKey("content_type") && !query.get("content_type").equals(game ? "50" : "10"))
                    || (query.containsKey("cat") && !query.get("cat").equals(app.get("catalog").getAsString()))
                    || (query.containsKey("name_like") && !app.get("name").getAsString().toLowerCase().contains(query.get("name_like").toLowerCase()))) {
                continue;
            }
            list.add(app(app, base));
        }
        Comparator<JsonObject> order = null;
        for (String key : query.getOrDefault("ordering", "").split(",")) {
            boolean desc = key.startsWith("-");
            String field = desc ? key.substring(1) : key;
            Comparator<JsonObject> c;
            if (field.equals("updated")) {
                c = Comparator.comparing(a -> updated(a));
            } else if (Arrays.asList("downloads", "views", "star", "top").contains(field)) {
                c = Comparator.comparingDouble(a -> a.get(field).getAsDouble());
            } else {
                continue;
            }
            c = desc ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) {
            list.sort(order);
        }
        return list;
    }

    private static String updated(JsonObject app) {
        JsonElement t = app.get("apk_update_time");
        return (t == null || t.isJsonNull() ? app.get("created") : t).getAsString();
    }

    /** An app as the client reads it: the data with its URLs, file size, rating and comment count. */
    private JsonObject app(JsonObject src, String base) {
        JsonObject app = copy(src);
        app.addProperty("pic_url", base + "/files/" + src.get("icon").getAsString());
        app.addProperty("file_url", base + "/files/" + src.get("apk").getAsString());
        app.addProperty("file_size", new File(files, src.get("apk").getAsString()).length());
        JsonArray images = new JsonArray();
        for (JsonElement shot : src.getAsJsonArray("screenshots")) {
            JsonObject image = new JsonObject();
            image.addProperty("pic_url", base + "/files/" + shot.getAsString());
            images.add(image);
        }
        app.add("images", images);
        int[] stars = new int[6];
        int count = 0, sum = 0;
        for (JsonObject c : comments) {
            if (c.get("content_type").getAsInt() == 0 && c.get("content_id").getAsInt() == src.get("id").getAsInt()) {
                count++;
                int rate = c.get("rate").getAsInt();
                if (rate > 0) {
                    stars[rate]++;
                    sum += rate;
                }
            }
        }
        int rated = stars[1] + stars[2] + stars[3] + stars[4] + stars[5];
        app.addProperty("comments", count);
        app.addProperty("star", rated == 0 ? 0 : Math.round(sum * 10f / rated) / 10f);
        for (int i = 1; i <= 5; i++) {
            app.addProperty("star" + i, stars[i]);
        }
        return app;
    }

    /** A catalog or special: id and title, with its picture's URL. */
    private static JsonObject titleAndPicture(JsonObject src, String base) {
        JsonObject o = new JsonObject();
        o.add("id", src.get("id"));
        o.add("title", src.get("title"));
        o.addProperty("pic_url", base + "/files/" + src.get("pic").getAsString());
        return o;
    }

    /** Page "page" (from 1) of "page_size" (20 by default) items, with the end flag. */
    private static JsonObject page(Map<String, String> query, List<JsonObject> list) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("page_size", "20")));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            results.add(list.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("results", results);
        r.addProperty("end", page * size >= list.size());
        return r;
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static boolean bool(String v) {
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 1);
        r.add("result", result);
        return r;
    }

    private static JsonObject failed(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("error", error);
        return r;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A file of data/files, whole or the byte range asked for ("bytes=N-", "bytes=N-M", or "bytes=N"). */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(files, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, new JsonObject());
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        long start = 0, end = bytes.length - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1].trim()));
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        ex.sendResponseHeaders(code, end - start + 1);
        OutputStream out = ex.getResponseBody();
        out.write(bytes, (int) start, (int) (end - start + 1));
    }
}
