// Stand-in for the app's backend API server, which can't be had here; a small working server on the JDK's HTTP server.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves POST/GET /public/api/v1/&lt;endpoint&gt; with the catalogue from catalogue.json; accounts, favourites, ratings,
 * reports and suggestions live in memory per instance. Media: /media/cover.png, /media/&lt;song_id&gt;.wav, /media/user_&lt;id&gt;.&lt;ext&gt;.
 */
public final class ApiServer {
    static final String API = "/public/api/v1/";
    static final int PAGE_SIZE = 10;
    static final String MSG_UNAUTH = "Please log in to continue";
    static final String MSG_NO_ACCOUNT = "Account not found, please log in again";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern USER_IMAGE = Pattern.compile("/media/user_(\\d+)\\.(\\w+)");

    private final HttpServer http;
    private final ExecutorService pool;
    private final byte[] cover = Media.png(64, 0x3F51B5);
    private final Map<String, byte[]> tones = new ConcurrentHashMap<>();

    // catalogue (read-only after start)
    private final Map<String, Object> app;
    private final List<Map<String, Object>> home;
    private final Map<String, Map<String, Map<String, Object>>> byKind = new HashMap<>(); // kind -> id -> entry

    // in-memory state, guarded by this
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private int nextUserId = 1;
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>(); // song id -> user id -> rate
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> suggestions = new ArrayList<>();

    private static final class Account {
        final String id;
        String name, email, phone, password, imageExt;
        byte[] image;
        final LinkedHashSet<String> favourites = new LinkedHashSet<>();
        Account(String id) { this.id = id; }
    }

    @SuppressWarnings("unchecked")
    private ApiServer(int port) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(loadCatalogue());
        for (String kind : List.of("songs", "albums", "artists", "categories", "playlists")) {
            Map<String, Map<String, Object>> m = new LinkedHashMap<>();
            for (Object o : (List<Object>) data.get(kind)) m.put(str(o, "id"), (Map<String, Object>) o);
            byKind.put(kind, m);
        }
        app = (Map<String, Object>) data.get("app");
        home = (List<Map<String, Object>>) (List<?>) data.get("home");
        // Binds to the loopback address only, so unlike the backend it stands in for, it can be
        // reached only from the same machine.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String origin() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    /** What users reported / suggested so far (copies; each map has user_id, song_id or name, text). */
    public synchronized List<Map<String, String>> reports() { return new ArrayList<>(reports); }
    public synchronized List<Map<String, String>> suggestions() { return new ArrayList<>(suggestions); }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.origin());
        Thread.currentThread().join(); // serve until killed
    }

    private static String loadCatalogue() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (Path p : List.of(Path.of("stubs/server/catalogue.json"), Path.of("catalogue.json")))
            if (Files.isRegularFile(p)) return Files.readString(p);
        throw new IOException("catalogue.json not found (class path server/ or ./stubs/server/)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (path.startsWith(API)) {
                if (!method.equals("POST") && !method.equals("GET")) { send(ex, 405, "text/plain", "POST or GET".getBytes()); return; }
                Request r = new Request(ex, origin());
                String endpoint = path.substring(API.length());
                List<Object> out;
                synchronized (this) { out = api(endpoint, r); }
                int code = out == null ? 404 : 200;
                if (out == null) out = status("0", "Unknown endpoint: " + endpoint);
                send(ex, code, "application/json; charset=utf-8", Json.write(obj("ONLINE_MP3_APP", out)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/") && (method.equals("GET") || method.equals("HEAD"))) {
                media(ex, path);
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void media(HttpExchange ex, String path) throws IOException {
        if (path.equals("/media/cover.png")) { send(ex, 200, "image/png", cover); return; }
        Matcher tone = Pattern.compile("/media/(\\d+)\\.wav").matcher(path), user = USER_IMAGE.matcher(path);
        if (tone.matches() && byKind.get("songs").containsKey(tone.group(1))) {
            byte[] wav = tones.computeIfAbsent(tone.group(1), id -> Media.wav(Media.toneFor(Integer.parseInt(id)), 1.5));
            send(ex, 200, "audio/wav", wav);
            return;
        }
        if (user.matches()) {
            Account a;
            synchronized (this) { a = accounts.get(user.group(1)); }
            if (a != null && a.image != null) {
                send(ex, 200, a.imageExt.equals("png") ? "image/png" : "image/" + (a.imageExt.equals("jpg") ? "jpeg" : a.imageExt), a.image);
                return;
            }
        }
        send(ex, 404, "text/plain", "Not found".getBytes());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- endpoints

    /** The ONLINE_MP3_APP array for an endpoint, or null when there is no such endpoint. */
    private List<Object> api(String endpoint, Request r) {
        String uid = r.get("user_id");
        Account user = accounts.get(uid);
        boolean booleanSuccess = endpoint.equals("song_favourite") || endpoint.equals("song_rating");
        if (!uid.isEmpty() && user == null && !endpoint.equals("login") && !endpoint.equals("signup"))
            return booleanSuccess ? failed(endpoint, MSG_NO_ACCOUNT) : status("-2", MSG_NO_ACCOUNT);
        boolean needsUser = Set.of("user_favourite_songs", "profile", "profile_update", "account_delete", "user_reports",
                "suggestion", "song_favourite", "song_rating").contains(endpoint);
        if (needsUser && user == null)
            return booleanSuccess ? failed(endpoint, MSG_UNAUTH) : status("-1", MSG_UNAUTH);
        String origin = r.origin;
        switch (endpoint) {
            case "home": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> sec : home) {
                    List<Object> items = sectionItems(sec, r);
                    if (items.isEmpty() && str(sec, "type").equals("recent")) continue;
                    out.add(section(str(sec, "id"), str(sec, "title"), str(sec, "type"), items.subList(0, Math.min(PAGE_SIZE, items.size()))));
                }
                return out;
            }
            case "home_collections": {
                for (Map<String, Object> sec : home) if (str(sec, "id").equals(r.get("id"))) return page(sectionItems(sec, r), r);
                return list();
            }
            case "album": return page(items("albums", byKind.get("albums").keySet(), origin), r);
            case "artists": return page(items("artists", byKind.get("artists").keySet(), origin), r);
            case "category": return page(items("categories", byKind.get("categories").keySet(), origin), r);
            case "playlist": return page(items("playlists", byKind.get("playlists").keySet(), origin), r);
            case "latest_songs": return page(items("songs", latest(), origin), r);
            case "trending_songs": return page(items("songs", trending(), origin), r);
            case "user_favourite_songs": {
                List<String> ids = new ArrayList<>(user.favourites);
                Collections.reverse(ids); // most recently added first
                return page(items("songs", ids, origin), r);
            }
            case "home_recently_songs": return items("songs", idList(r.get("song_id")), origin);
            case "song_by_playlist": {
                Map<String, Object> p = byKind.get("playlists").get(r.get("playlist_id"));
                return p == null ? list() : items("songs", strings(p.get("songs")), origin);
            }
            case "song_by_album": {
                Map<String, Object> a = byKind.get("albums").get(r.get("id"));
                return a == null ? list() : page(items("songs", strings(a.get("songs")), origin), r);
            }
            case "song_by_artist": return page(items("songs", songsWhere("artist", r.get("id")), origin), r);
            case "song_by_category": return page(items("songs", songsWhere("category", r.get("id")), origin), r);
            case "search": {
                String q = searchText(r);
                List<Object> out = new ArrayList<>();
                if (q.isEmpty()) return out;
                String[][] kinds = {{"songs", "song", "Songs"}, {"albums", "album", "Albums"}, {"artists", "artist", "Artists"},
                        {"playlists", "playlist", "Playlists"}, {"categories", "category", "Categories"}};
                for (String[] k : kinds) {
                    List<Object> found = items(k[0], find(k[0], q), origin);
                    if (!found.isEmpty()) out.add(section("search_" + k[1], k[2], k[1], found.subList(0, Math.min(PAGE_SIZE, found.size()))));
                }
                return out;
            }
            case "search_single": {
                String kind = Map.of("song", "songs", "songs", "songs", "album", "albums", "albums", "albums", "artist", "artists",
                        "artists", "artists", "playlist", "playlists", "playlists", "playlists", "category", "categories", "categories", "categories")
                        .get(r.get("type").toLowerCase(Locale.ROOT));
                String q = searchText(r);
                if (kind == null) return status("0", "Unknown type: " + r.get("type"));
                return q.isEmpty() ? list() : page(items(kind, find(kind, q), origin), r);
            }
            case "signup": return signup(r);
            case "login": {
                Account a = byEmail(r.get("email"));
                if (r.get("email").isEmpty() || r.get("password").isEmpty()) return status("0", "Please enter your email and password");
                if (a == null || !a.password.equals(r.get("password"))) return status("0", "Invalid email or password");
                return list(obj("success", "1", "msg", "Login successful", "user_id", a.id, "name", a.name, "email", a.email,
                        "phone", a.phone, "user_image", imageUrl(a, origin), "login_type", "Normal"));
            }
            case "forgot_password": {
                if (r.get("email").isEmpty()) return status("0", "Please enter your email");
                if (byEmail(r.get("email")) == null) return status("0", "Email address not found");
                // Unlike what the reply says, nothing is sent anywhere: the stub only checks that
                // an account with this address exists.
                return status("1", "Password reset instructions have been sent to your email");
            }
            case "profile": {
                String[] w = user.name.trim().split("\\s+");
                String mid = w.length > 2 ? String.join(" ", Arrays.copyOfRange(w, 1, w.length - 1)) : "";
                return list(obj("success", "1", "msg", "Profile loaded", "email", user.email, "phone", user.phone,
                        "fname", w[0], "mname", mid, "lname", w.length > 1 ? w[w.length - 1] : ""));
            }
            case "profile_update": return profileUpdate(user, r);
            case "account_delete": {
                accounts.remove(user.id);
                for (Map<String, Integer> m : ratings.values()) m.remove(user.id);
                return status("1", "Account deleted");
            }
            case "user_reports": {
                if (r.get("extra").isEmpty()) return status("0", "Please enter a report");
                if (!byKind.get("songs").containsKey(r.get("song_id"))) return status("0", "Unknown song");
                reports.add(Map.of("user_id", user.id, "song_id", r.get("song_id"), "text", r.get("extra")));
                return status("1", "Thank you, your report has been sent");
            }
            case "suggestion": {
                if (r.get("extra").isEmpty()) return status("0", "Please enter a suggestion");
                suggestions.add(Map.of("user_id", user.id, "name", r.get("name"), "text", r.get("extra")));
                return status("1", "Thank you for your suggestion");
            }
            case "song_favourite": {
                String sid = r.get("song_id");
                if (!byKind.get("songs").containsKey(sid)) return failed(endpoint, "Unknown song");
                boolean added = user.favourites.add(sid);
                if (!added) user.favourites.remove(sid);
                return list(obj("success", added, "msg", added ? "Added to favourites" : "Removed from favourites"));
            }
            case "song_rating": {
                String sid = r.get("song_id");
                int rate;
                try { rate = Integer.parseInt(r.get("extra")); } catch (NumberFormatException e) { rate = 0; }
                if (!byKind.get("songs").containsKey(sid)) return failed(endpoint, "Unknown song");
                if (rate < 1 || rate > 5) return failed(endpoint, "Rating must be from 1 to 5");
                ratings.computeIfAbsent(sid, k -> new HashMap<>()).put(user.id, rate);
                return list(obj("success", true, "msg", "Thank you for rating", "user_rate", String.valueOf(rate), "avg_rate", avgRate(sid)));
            }
            case "app_details": {
                Map<String, Object> a = new LinkedHashMap<>(app);
                if (str(a, "app_logo").isEmpty()) a.put("app_logo", origin + "/media/cover.png");
                return list(a);
            }
            default: return null;
        }
    }

    private List<Object> signup(Request r) {
        for (String f : List.of("name", "email", "password"))
            if (r.get(f).isEmpty()) return status("0", "Please enter your " + f);
        if (!EMAIL.matcher(r.get("email")).matches()) return status("0", "Invalid email format");
        if (byEmail(r.get("email")) != null) return status("0", "Email address already used");
        Account a = new Account(String.valueOf(nextUserId++));
        a.name = r.get("name"); a.email = r.get("email"); a.password = r.get("password"); a.phone = r.get("phone");
        accounts.put(a.id, a);
        return list(obj("success", "1", "msg", "Registration successful", "firebase_id", a.id, "total_rate", "0", "avg_rate", "0", "name", a.name));
    }

    private List<Object> profileUpdate(Account a, Request r) {
        String email = r.get("email");
        if (!email.isEmpty()) {
            if (!EMAIL.matcher(email).matches()) return status("0", "Invalid email format");
            Account other = byEmail(email);
            if (other != null && other != a) return status("0", "Email address already used");
            a.email = email;
        }
        if (!r.get("name").isEmpty()) a.name = r.get("name");
        if (!r.get("phone").isEmpty()) a.phone = r.get("phone");
        if (!r.get("password").isEmpty()) a.password = r.get("password");
        if (r.file != null) {
            String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.') + 1).toLowerCase() : "";
            if (!Set.of("png", "jpg", "jpeg", "gif", "webp").contains(ext)) ext = r.file.length > 3 && r.file[1] == 'P' && r.file[2] == 'N' ? "png" : "jpg";
            a.image = r.file;
            a.imageExt = ext;
        }
        int total = 0, sum = 0;
        for (Map<String, Integer> m : ratings.values()) if (m.containsKey(a.id)) { total++; sum += m.get(a.id); }
        return list(obj("success", "1", "msg", "Profile updated", "firebase_id", a.id, "pass", a.password, "total_rate", String.valueOf(total),
                "avg_rate", total == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / (double) total), "user_image", imageUrl(a, r.origin)));
    }

    // ---------------------------------------------------------------- catalogue helpers

    private List<Object> sectionItems(Map<String, Object> sec, Request r) {
        String type = str(sec, "type");
        List<String> ids = strings(sec.get("items"));
        switch (type) {
            case "slider": return items("playlists", ids, r.origin);
            case "song": return items("songs", ids.isEmpty() ? trending() : ids, r.origin);
            case "recent": return items("songs", idList(r.get("song_id")), r.origin);
            case "category": return items("categories", ids, r.origin);
            default: return items(type + "s", ids, r.origin); // artist, album, playlist
        }
    }

    /** Response items of one kind for the given ids, in that order; unknown ids are skipped. */
    private List<Object> items(String kind, Collection<String> ids, String origin) {
        List<Object> out = new ArrayList<>();
        String image = origin + "/media/cover.png";
        for (String id : ids) {
            Map<String, Object> e = byKind.get(kind).get(id);
            if (e == null) continue;
            switch (kind) {
                case "songs":
                    out.add(obj("song_id", id, "song_title", str(e, "title"), "song_artist", name("artists", str(e, "artist")),
                            "song_url", origin + "/media/" + id + ".wav", "song_image", image, "total_views", str(e, "views"),
                            "total_download", str(e, "downloads"), "avg_rate", avgRate(id), "category_name", name("categories", str(e, "category"))));
                    break;
                case "albums":
                    out.add(obj("album_id", id, "album_name", str(e, "name"), "album_image", image, "total_songs", String.valueOf(strings(e.get("songs")).size())));
                    break;
                default: { // artists -> artist_..., categories -> category_..., playlists -> playlist_...
                    String p = kind.equals("categories") ? "category" : kind.substring(0, kind.length() - 1);
                    out.add(obj(p + "_id", id, p + "_name", str(e, "name"), p + "_image", image));
                }
            }
        }
        return out;
    }

    private List<String> latest() {
        List<Map<String, Object>> l = new ArrayList<>(byKind.get("songs").values());
        l.sort(Comparator.comparing((Map<String, Object> s) -> str(s, "added")).reversed());
        return ids(l);
    }

    private List<String> trending() {
        List<Map<String, Object>> l = new ArrayList<>(byKind.get("songs").values());
        l.sort(Comparator.comparingLong((Map<String, Object> s) -> Long.parseLong(str(s, "views"))).reversed());
        return ids(l);
    }

    private List<String> songsWhere(String field, String value) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> s : byKind.get("songs").values()) if (str(s, field).equals(value)) out.add(str(s, "id"));
        return out;
    }

    /** Ids of the entries of a kind whose name (for songs: title or artist name) contains q, ignoring case. */
    private List<String> find(String kind, String q) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> e : byKind.get(kind).values()) {
            String text = kind.equals("songs") ? str(e, "title") + "\n" + name("artists", str(e, "artist")) : str(e, "name");
            if (text.toLowerCase(Locale.ROOT).contains(q)) out.add(str(e, "id"));
        }
        return out;
    }

    private static String searchText(Request r) { return Request.decode(r.get("search_text")).trim().toLowerCase(Locale.ROOT); }

    private String avgRate(String songId) {
        Map<String, Object> s = byKind.get("songs").get(songId);
        Map<String, Integer> mine = ratings.getOrDefault(songId, Map.of());
        if (mine.isEmpty()) return str(s, "avg_rate");
        double n = Double.parseDouble(str(s, "rate_count")), sum = Double.parseDouble(str(s, "avg_rate")) * n;
        for (int v : mine.values()) sum += v;
        return String.format(Locale.ROOT, "%.1f", sum / (n + mine.size()));
    }

    private String name(String kind, String id) {
        Map<String, Object> e = byKind.get(kind).get(id);
        return e == null ? "" : str(e, "name");
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private static String imageUrl(Account a, String origin) { return a.image == null ? "" : origin + "/media/user_" + a.id + "." + a.imageExt; }

    // ---------------------------------------------------------------- small utilities

    private static List<Object> page(List<Object> all, Request r) {
        int from = (r.page() - 1) * PAGE_SIZE;
        return from >= all.size() ? list() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> section(String id, String title, String type, List<Object> items) {
        return obj("section_id", id, "section_title", title, "section_type", type, "items", new ArrayList<>(items));
    }

    /** Failure of song_favourite / song_rating, whose success is a JSON boolean (song_rating also needs user_rate). */
    private static List<Object> failed(String endpoint, String msg) {
        Map<String, Object> m = obj("success", false, "msg", msg);
        if (endpoint.equals("song_rating")) m.put("user_rate", "0");
        return list(m);
    }

    private static List<Object> status(String success, String msg) { return list(obj("success", success, "msg", msg)); }
    private static List<Object> list(Object... items) { return new ArrayList<>(Arrays.asList(items)); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(Object map, String key) {
        Object v = ((Map<?, ?>) map).get(key);
        return v == null ? "" : v.toString();
    }

    private static List<String> strings(Object list) {
        List<String> out = new ArrayList<>();
        if (list instanceof List) for (Object o : (List<?>) list) out.add(String.valueOf(o));
        return out;
    }

    private static List<String> ids(List<Map<String, Object>> entries) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> e : entries) out.add(str(e, "id"));
        return out;
    }

    private static List<String> idList(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }
}
