/*
 * Stand-in server, for development and tests: it answers for the app's remote hosts (the main API
 * www.videoportal.example, news.example, embed.videoportal.example, dev.mediaportal.example, the
 * shoutcast directory and playlist hosts, the last.fm artist API, the image and stream hosts) from
 * stubs/server/data.json. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so
 * it dispatches on the host of the absolute request URI, the path and the parameters. Sign-in is
 * checked against the data's users; favourites, likes, subscriptions, packs and history are kept
 * per user while it runs. Billing is a stand-in: it answers unpaid unless a test calls setPaid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    static final String B = "http://www.videoportal.example", M = B + "/?CIA=1&ci_d=mobile";
    static final String MOVIES = M + "&ci_c=movie_services", VIDEOS = M + "&ci_c=video_services";
    static final String NEWS = "http://news.example/ge/api/services/";
    static final String JSON = "application/json; charset=utf-8";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DVR = DateTimeFormatter.ofPattern("yyyyMMdd_HHmm");
    static final String[] MOVIE_KEYS = {"movie_id", "movie_title", "movie_title_2", "movie_desc", "movie_year",
            "movie_imdb_rating", "screen_path", "additional_info"};

    record Reply(int code, String type, byte[] body) {}

    /** What the server keeps for one user while it runs; a fresh empty one stands for "not signed in". */
    static final class State {
        final Map<String, Object> user;
        final Set<String> favMovies = new LinkedHashSet<>(), favVideos = new LinkedHashSet<>(), subs = new LinkedHashSet<>();
        final Map<String, Integer> votes = new HashMap<>();
        final Map<String, long[]> packs = new HashMap<>();
        final List<Map<String, Object>> history = new ArrayList<>();

        State(Map<String, Object> u) {
            user = u;
            if (u.isEmpty()) return;
            list(u.get("fav_movies")).forEach(o -> favMovies.add(s(o)));
            list(u.get("fav_videos")).forEach(o -> favVideos.add(s(o)));
            list(u.get("subscriptions")).forEach(o -> subs.add(s(o)));
            map(u.get("packs")).forEach((k, v) -> packs.put(k, new long[]{num(map(v).get("days_left")), Boolean.TRUE.equals(map(v).get("auto_renewal")) ? 1 : 0}));
            list(u.get("history")).forEach(o -> history.add(map(o)));
        }

        boolean anonymous() { return user.isEmpty(); }
    }

    static final class Req {
        String host, path;
        Map<String, String> q;
        State st;
        HttpExchange ex;

        String p(String k) { return q.getOrDefault(k, ""); }
    }

    private final HttpServer http;
    private final Map<String, Object> data;
    private final int pageSize;
    private final Map<String, State> sessions = new HashMap<>();
    private final Map<String, State> states = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean paid;
    private final List<Object> boxes = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        String file = System.getProperty("standin.data", "stubs/server/data.json");
        data = map(Json.parse(Files.readString(Paths.get(file), StandardCharsets.UTF_8)));
        pageSize = (int) num(data.get("page_size"));
        for (Object u : list(data.get("users"))) states.put(s(map(u).get("user_id")), new State(map(u)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** For a test's own call only: makes buying a pack and enabling auto-renewal succeed. */
    public void setPaid(boolean paid) { this.paid = paid; }

    /** Rents the box with this MAC address to a user of the data; its subscription is valid or not. */
    public void rentBox(String mac, int userId, boolean valid) { boxes.add(obj("mac", mac, "user_id", userId, "valid", valid)); }

    /** The version the version check reports as the latest. */
    public void setLatestVersion(int version) { map(data.get("version")).put("latestVersion", version); }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on port " + server.port());
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            String host = u.getHost() != null ? u.getHost() : Objects.toString(ex.getRequestHeaders().getFirst("Host"), "");
            Req r = new Req();
            r.ex = ex;
            r.host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            r.path = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
            r.q = form(u.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) r.q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Reply reply;
            synchronized (this) {
                String key = r.p("ses_key");
                r.st = key.isEmpty() || key.equals("lost_session") ? new State(Map.of()) : sessions.get(key);
                reply = r.st == null ? new Reply(401, JSON, bytes(obj("error", "unknown session key")))
                        : toReply(route(r));
            }
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.getResponseHeaders().set("Content-Type", reply.type());
            if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body().length));
            ex.sendResponseHeaders(reply.code(), head || reply.body().length == 0 ? -1 : reply.body().length);
            if (!head && reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } catch (RuntimeException e) {
            byte[] b = bytes(obj("error", String.valueOf(e)));
            ex.getResponseHeaders().set("Content-Type", JSON);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private static Reply toReply(Object o) {
        if (o instanceof Reply r) return r;
        if (o == null) return new Reply(404, JSON, bytes(obj("error", "not found")));
        return new Reply(200, JSON, bytes(o));
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private Object route(Req r) {
        String h = r.host, p = r.path;
        if (h.startsWith("img.") || p.matches("(?i).*\\.(png|jpe?g|gif)$")) return new Reply(200, "image/png", png(h + p));
        if (h.equals("www.videoportal.example")) return main(r);
        if (h.equals("news.example")) return news(r);
        if (h.equals("embed.videoportal.example")) return p.equals("/speedTest.out") ? new Reply(200, "application/octet-stream", filler(1 << 20)) : null;
        if (h.equals("dev.mediaportal.example")) return "sendtotvbox".equals(r.p("ci_c")) ? history(r) : null;
        if (h.endsWith("shoutcast.com")) return radio(r);
        if (h.equals("ws.audioscrobbler.com")) return artist(r);
        if (h.equals("cdn.videoportal.example")) return p.equals("/resolve") ? obj("url", "http://vod.videoportal.example/movies/" + r.p("id") + ".mp4") : null;
        if (h.matches("(stream|vod|dvr|radio)\\..*")) return media(r);
        return null;
    }

    private Object main(Req r) {
        switch (r.path) {
            case "/": break;
            case "/ios/android.php": return live(r);
            case "/dvr_getfile.php": return dvr(r);
            case "/act_buy_box.php": return buy(r);
            case "/act_autorenewal.php": return autoRenewal(r);
            case "/ajax/srch.php": return videos(r, "q").map(v -> s(v.get("video_title"))).distinct().limit(10).collect(Collectors.toList());
            case "/ip.php": return text("text/plain", r.ex.getRemoteAddress().getAddress().getHostAddress());
            default:
                if (r.path.startsWith("/boxpages/")) return html("Livescore", "<table><tr><td>Dinamo</td><td>2 : 1</td><td>Torpedo</td></tr></table>");
                if (r.path.endsWith(".apk")) return new Reply(200, "application/vnd.android.package-archive", apk());
                return null;
        }
        String c = r.p("ci_c"), m = r.p("ci_m");
        switch (c) {
            case "auth": return auth(r);
            case "dvrlog": return text("text/plain", "ok");
            case "userpage": return personalPage(r);
            case "dashboard_services": return dashboard(r, r.p("dashboard_type"));
            case "livetv":
                switch (m) {
                    case "boxAlertV2": { Map<String, Object> v = new LinkedHashMap<>(map(data.get("version"))); v.put("server_time", now()); return v; }
                    case "mobileAdvertisment": return ads();
                    case "chanList": return obj("cats", tv().get("cats"), "chans", list(tv().get("chans")).stream().map(o -> channel(map(o), r.st)).collect(Collectors.toList()));
                    case "tvprog": { Map<String, Object> ch = chan(r.p("chan")); return ch == null ? null : obj("prog", guide(ch)); }
                }
                return null;
            case "billing":
                if (m.equals("userBillingInfo")) return obj("balance", r.st.anonymous() ? 0.0 : ((Number) r.st.user.get("balance")).doubleValue(),
                        "services", list(data.get("packs")).stream().map(o -> pack(map(o), r.st)).collect(Collectors.toList()));
                if (m.equals("packInfo")) {
                    Map<String, Object> pk = find(list(data.get("packs")), "pack_id", r.p("pack_id"));
                    return pk == null ? null : obj("pack_data", pack(pk, r.st), "chans", list(pk.get("chans")).stream().map(o -> chan(s(o)))
                            .map(ch -> obj("chanName", ch.get("chanName"), "name", ch.get("name"), "subtitle", current(ch, "prog_name"), "logo", ch.get("logo"))).collect(Collectors.toList()));
                }
                return null;
            case "movie_services": return movieServices(r, m);
            case "video_services": return videoServices(r, m);
        }
        return null;
    }

    // ------------------------------------------------------------------ sign-in, ads, billing

    private Object auth(Req r) {
        if (!r.q.containsKey("un") && !r.q.containsKey("up")) {
            Map<String, Object> box = find(boxes, "mac", r.p("mac"));
            if (box == null) return obj("status", 0, "message", "box is not rented");
            State st = states.get(s(box.get("user_id")));
            return signIn(st, true, Boolean.TRUE.equals(box.get("valid")));
        }
        String un = r.p("un"), up = r.p("up");
        if (un.isEmpty()) return obj("status", -1);
        if (up.isEmpty()) return obj("status", -2);
        State st = states.values().stream().filter(x -> s(x.user.get("un")).equalsIgnoreCase(un) && s(x.user.get("up")).equals(up)).findFirst().orElse(null);
        if (st == null) return obj("status", -4);
        return signIn(st, false, true);
    }

    private Object signIn(State st, boolean rented, boolean valid) {
        StringBuilder key = new StringBuilder();
        while (key.length() < 24) key.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        sessions.put(key.toString(), st);
        Map<String, Object> u = st.user, info = obj("name", u.get("name"), "user_avatar", u.get("avatar"), "status", u.get("status"),
                "fb_id", "", "user_bd_date", "", "is_partner", "0", "user_sex", "");
        List<Object> active = list(data.get("packs")).stream().map(StandInServer::map).filter(pk -> active(pk, st)).map(pk -> pk.get("pack_name")).collect(Collectors.toList());
        if (!active.isEmpty()) info.put("user_services", active);
        return obj("status", 1, "auth_data", obj("user_id", u.get("user_id"), "ses_key", key.toString(), "user_email", u.get("un"),
                "server_time", now(), "box_is_rented", rented, "client_is_valid", valid, "ses_info", info));
    }

    private static Map<String, Object> ads() {
        Map<String, Object> none = obj("id", "", "type", "none", "zone", ""), slot = obj("default", none, "partner", none);
        Map<String, Object> vast = obj("video", slot, "movie", slot, "tv", slot);
        Map<String, Object> off = obj("enabled", false, "current_provider", "vast", "interval", 600, "providers", obj("admob", none, "facebook", none, "vast", none));
        return obj("banners", off, "popup", off, "preroll", obj("enabled", false, "interval", 600, "current_provider", "vast",
                "providers", obj("vast", vast, "vast_imovies", vast)));
    }

    private boolean active(Map<String, Object> pk, State st) {
        long[] p = st.packs.get(s(pk.get("pack_id")));
        return p != null && p[0] > 0;
    }

    private Map<String, Object> pack(Map<String, Object> pk, State st) {
        long[] p = st.packs.getOrDefault(s(pk.get("pack_id")), new long[2]);
        return obj("pack_id", pk.get("pack_id"), "pack_name", pk.get("pack_name"), "pack_desc", pk.get("pack_desc"), "price", pk.get("price"),
                "days", pk.get("days"), "active", p[0] > 0, "days_left", p[0], "auto_renewal_uniqcat", pk.get("auto_renewal_uniqcat"),
                "auto_renewal_enabled", p[1] == 1, "price_id", pk.get("price_id"),
                "exp_date_ts", p[0] > 0 ? System.currentTimeMillis() / 1000 + p[0] * 86400 : 0);
    }

    private Object buy(Req r) {
        Map<String, Object> pk = find(list(data.get("packs")), "pack_id", r.p("pack_id"));
        if (pk == null || !s(pk.get("price_id")).equals(r.p("price_id"))) return obj("success", false, "message_local", "პაკეტი ვერ მოიძებნა", "message", "unknown pack");
        if (r.st.anonymous()) return obj("success", false, "message_local", "გთხოვთ გაიაროთ ავტორიზაცია", "message", "not signed in");
        if (!paid) return obj("success", false, "message_local", "ბალანსი არასაკმარისია, გადახდა ვერ შესრულდა", "message", "insufficient balance: not paid");
        r.st.packs.computeIfAbsent(s(pk.get("pack_id")), k -> new long[2])[0] += num(pk.get("days"));
        return obj("success", true, "message_local", "პაკეტი გააქტიურდა", "message", "ok");
    }

    private Object autoRenewal(Req r) {
        Map<String, Object> pk = find(list(data.get("packs")), "pack_id", r.p("pack_id"));
        boolean enable = r.p("type").equals("enable");
        if (pk == null || r.st.anonymous() || !active(pk, r.st)) return obj("success", false, "message_local", "პაკეტი აქტიური არ არის");
        if (enable && !paid) return obj("success", false, "message_local", "ბალანსი არასაკმარისია, ავტო განახლება ვერ ჩაირთო");
        r.st.packs.get(s(pk.get("pack_id")))[1] = enable ? 1 : 0;
        return obj("success", true, "message_local", enable ? "ავტო განახლება ჩართულია" : "ავტო განახლება გაუქმდა");
    }

    // ------------------------------------------------------------------ live TV

    private Map<String, Object> tv() { return map(data.get("tv")); }

    private Map<String, Object> chan(String name) { return find(list(tv().get("chans")), "chanName", name); }

    private Map<String, Object> channel(Map<String, Object> c, State st) {
        boolean locked = list(data.get("packs")).stream().map(StandInServer::map).anyMatch(pk -> list(pk.get("chans")).contains(c.get("chanName")))
                && list(data.get("packs")).stream().map(StandInServer::map).noneMatch(pk -> list(pk.get("chans")).contains(c.get("chanName")) && active(pk, st));
        return obj("chanName", c.get("chanName"), "name", c.get("name"), "subtitle", current(c, "prog_name"), "logo", c.get("logo"),
                "tv_cat", c.get("tv_cat"), "allow", c.get("allow"), "pack_allowed", locked ? 0 : 1, "rewind_allowed", c.get("rewind_allowed"),
                "no_dvr", c.get("no_dvr"), "langs", c.get("langs"), "aliases", c.get("aliases"));
    }

    /** Yesterday, today and tomorrow: each day runs through the channel's shows from midnight, in turn. */
    private List<List<Map<String, Object>>> guide(Map<String, Object> c) {
        List<Object> shows = list(c.get("shows"));
        if (shows.isEmpty()) return List.of(List.of());
        int idx = list(tv().get("chans")).indexOf(c);
        List<List<Map<String, Object>>> days = new ArrayList<>();
        for (int d = -1; d <= 1; d++) {
            List<Map<String, Object>> day = new ArrayList<>();
            LocalDateTime t = LocalDate.now().plusDays(d).atStartOfDay(), end = t.plusDays(1);
            for (int i = 0; t.isBefore(end); i++) {
                List<Object> show = list(shows.get(i % shows.size()));
                LocalDateTime e = t.plusMinutes(num(show.get(1)));
                if (e.isAfter(end)) e = end;
                Map<String, Object> uc = show.size() > 2 ? find(list(map(data.get("videos")).get("channels")), "user_id", s(show.get(2))) : null;
                day.add(obj("prog_id", (int) (t.toEpochSecond(ZoneOffset.UTC) / 60 % 10_000_000) * 100 + idx, "prog_name", show.get(0),
                        "prog_start_seek", t.format(DT), "prog_end", e.format(DT), "user_channel_id", uc == null ? 0 : uc.get("user_id"),
                        "user_channel_name", uc == null ? "" : uc.get("us_chan_name"), "user_channel_avatar", uc == null ? "" : uc.get("user_avatar")));
                t = e;
            }
            days.add(day);
        }
        return days;
    }

    private Object current(Map<String, Object> c, String key) {
        String now = now();
        return guide(c).stream().flatMap(List::stream).filter(p -> s(p.get("prog_start_seek")).compareTo(now) <= 0 && s(p.get("prog_end")).compareTo(now) > 0)
                .map(p -> p.get(key)).findFirst().orElse("");
    }

    private Object live(Req r) {
        Map<String, Object> c = chan(r.p("chan"));
        if (c == null) return null;
        return obj("id", 0, "file", "", "m3ugen", "http://stream.videoportal.example/live/" + c.get("chanName") + "/index.m3u8",
                "seek", 0, "fls", false, "alert", "", "start", now(), "end", "live");
    }

    /** Archive files are one hour each; the id carries the hour, so the next file follows from it. */
    private Object dvr(Req r) {
        Map<String, Object> c = chan(r.p("chan"));
        if (c == null || Boolean.TRUE.equals(c.get("no_dvr")) || num(c.get("rewind_allowed")) != 1) return null;
        LocalDateTime at;
        if (r.p("mode").equals("nextFile")) at = LocalDateTime.ofEpochSecond((Long.parseLong(r.p("dvr_id")) / 100 + 1) * 3600, 0, ZoneOffset.UTC);
        else if (r.p("mode").equals("fileJSON")) at = LocalDateTime.parse(r.p("date"), DT);
        else return null;
        if (at.isAfter(LocalDateTime.now())) return live(r);
        LocalDateTime start = at.truncatedTo(ChronoUnit.HOURS);
        return obj("id", start.toEpochSecond(ZoneOffset.UTC) / 3600 * 100 + list(tv().get("chans")).indexOf(c),
                "file", "http://dvr.videoportal.example/" + c.get("chanName") + "/" + start.format(DVR) + ".mp4", "m3ugen", "",
                "seek", ChronoUnit.SECONDS.between(start, at), "fls", false, "alert", "", "start", start.format(DT), "end", start.plusHours(1).format(DT));
    }

    private List<Object> nowOnTv() {
        return list(tv().get("chans")).stream().map(StandInServer::map).filter(c -> num(c.get("allow")) == 1 && !list(c.get("shows")).isEmpty())
                .map(c -> (Object) obj("prog_id", current(c, "prog_id"), "prog_name", current(c, "prog_name"), "prog_start", current(c, "prog_start_seek"),
                        "prog_chan", c.get("chanName"), "is_live", true, "logo", c.get("logo"),
                        "screen", "http://img.videoportal.example/tv/" + c.get("chanName") + "_screen.jpg", "chan_name", c.get("name")))
                .collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ sections and paging

    private Object dashboard(Req r, String type) {
        String name = type.isEmpty() ? "launcher" : type.equals("video") ? "video" : type.equals("users") ? "users" : null;
        if (name == null) return null;
        return obj("sections", list(map(data.get("dashboards")).get(name)).stream().map(StandInServer::list)
                .map(d -> section(r, s(d.get(0)), s(d.get(1)), s(d.get(2)), name.equals("users"))).collect(Collectors.toList()));
    }

    private Map<String, Object> section(Req r, String title, String tpl, String row, boolean personal) {
        List<Object> all = rowItems(r, tpl, row);
        boolean pages = tpl.equals("movie") || tpl.equals("video");
        return obj("title", title, "data_template", tpl, "data_type", "", "items_to_display", pageSize,
                "data", pages ? page(all, 1) : all, "follow_url", pages && all.size() > pageSize ? pager(r, tpl, row, personal) + "&page=2" : "");
    }

    private String pager(Req r, String tpl, String row, boolean personal) {
        String year = r.p("movie_year").isEmpty() ? "" : "&movie_year=" + r.p("movie_year");
        if (personal) return M + "&ci_c=userpage&template=" + tpl + "&row=" + row;
        return (tpl.equals("movie") ? MOVIES + "&ci_m=movies" : VIDEOS + "&ci_m=videos") + "&row=" + row + year;
    }

    private List<Object> page(List<Object> all, int n) {
        return all.subList(Math.min(all.size(), (n - 1) * pageSize), Math.min(all.size(), n * pageSize));
    }

    private static int pageNo(Req r) { return r.p("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.p("page"))); }

    private String next(Req r, List<Object> all, String base) {
        return pageNo(r) * pageSize < all.size() ? base + "&page=" + (pageNo(r) + 1) : "";
    }

    private List<Object> rowItems(Req r, String tpl, String row) {
        State st = r.st;
        switch (tpl) {
            case "movie": {
                String year = r.p("movie_year");
                Stream<Map<String, Object>> s = row.equals("fav") ? st.favMovies.stream().map(this::movie).filter(Objects::nonNull) : movies().stream();
                s = s.filter(m -> year.isEmpty() || year.equals(m.get("movie_year")));
                if (row.equals("new")) s = s.sorted(Comparator.comparing((Map<String, Object> m) -> s(m.get("movie_year"))).reversed());
                if (row.equals("top")) s = s.sorted(Comparator.comparing((Map<String, Object> m) -> Double.parseDouble(s(m.get("movie_imdb_rating")))).reversed());
                if (row.startsWith("cat")) s = s.filter(m -> list(m.get("cats")).stream().anyMatch(x -> s(x).equals(row.substring(3))));
                return s.map(m -> (Object) pick(m, MOVIE_KEYS)).collect(Collectors.toList());
            }
            case "video": {
                Stream<Map<String, Object>> s = row.equals("fav") ? st.favVideos.stream().map(this::video).filter(Objects::nonNull) : videoItems().stream();
                if (row.equals("popular")) s = s.sorted(Comparator.comparing((Map<String, Object> v) -> num(v.get("views"))).reversed());
                if (row.equals("new")) s = s.sorted(Comparator.comparing((Map<String, Object> v) -> s(v.get("uploaded"))).reversed());
                if (row.startsWith("user")) s = s.filter(v -> s(v.get("user_id")).equals(row.substring(4)));
                return s.map(v -> (Object) videoFlat(v)).collect(Collectors.toList());
            }
            case "user_chans":
                return userChannels().stream().filter(u -> !row.equals("subs") || st.subs.contains(s(u.get("user_id"))))
                        .map(u -> (Object) videoUser(u)).collect(Collectors.toList());
            case "tv_chans":
                return list(tv().get("chans")).stream().map(StandInServer::map).filter(c -> num(c.get("allow")) == 1)
                        .map(c -> (Object) channel(c, st)).collect(Collectors.toList());
            case "tv_prog":
                return nowOnTv();
        }
        return new ArrayList<>();
    }

    private Object personalPage(Req r) {
        String tpl = r.p("template"), row = r.p("row");
        List<Object> all = rowItems(r, tpl, row);
        return obj("data", page(all, pageNo(r)), "follow_url", next(r, all, pager(r, tpl, row, true)));
    }

    // ------------------------------------------------------------------ movies

    private List<Map<String, Object>> movies() {
        return list(map(data.get("movies")).get("items")).stream().map(StandInServer::map).collect(Collectors.toList());
    }

    private Map<String, Object> movie(String id) { return find(new ArrayList<>(movies()), "movie_id", id); }

    private Object movieServices(Req r, String m) {
        Map<String, Object> md = map(data.get("movies"));
        switch (m) {
            case "dashboard": {
                List<List<Object>> rows = new ArrayList<>();
                list(map(data.get("dashboards")).get("movie")).forEach(o -> rows.add(list(o)));
                list(md.get("cats")).forEach(o -> rows.add(List.of(map(o).get("cat_name"), "movie", "cat" + map(o).get("cat_id"))));
                return rows.stream().map(d -> section(r, s(d.get(0)), "movie", s(d.get(2)), false))
                        .filter(sec -> !list(sec.get("data")).isEmpty()).collect(Collectors.toList());
            }
            case "movies": {
                if (!r.p("row").isEmpty()) {
                    List<Object> all = rowItems(r, "movie", r.p("row"));
                    return obj("data", page(all, pageNo(r)), "follow_url", next(r, all, pager(r, "movie", r.p("row"), false)));
                }
                String cat = r.p("cat"), year = r.p("year");
                int from = r.p("per_page").isEmpty() ? 0 : Integer.parseInt(r.p("per_page")), limit = r.p("limit").isEmpty() ? 40 : Integer.parseInt(r.p("limit"));
                return movies().stream().filter(x -> cat.isEmpty() || list(x.get("cats")).stream().anyMatch(c -> s(c).equals(cat)))
                        .filter(x -> year.isEmpty() || year.equals(x.get("movie_year"))).skip(from).limit(limit)
                        .map(x -> pick(x, MOVIE_KEYS)).collect(Collectors.toList());
            }
            case "cats":
                return List.of(obj("cat_id", 0, "cat_name", "ყველა", "cat_url", MOVIES + "&ci_m=movies"),
                        obj("children", list(md.get("cats")).stream().map(StandInServer::map)
                                .map(c -> obj("cat_id", c.get("cat_id"), "cat_url", MOVIES + "&ci_m=movies&cat=" + c.get("cat_id"), "cat_name", c.get("cat_name")))
                                .collect(Collectors.toList())));
            case "movie": {
                Map<String, Object> x = movie(r.p("movie_id"));
                return x == null ? null : movieFull(r, x);
            }
            case "fileinfo":
                for (Map<String, Object> x : movies())
                    for (Object v : list(x.get("videos")))
                        if (map(map(v).get("langs")).containsValue(r.p("video_id")) || s(map(v).get("video_id")).equals(r.p("video_id")))
                            return Boolean.TRUE.equals(x.get("cdn")) ? obj("cdn", true, "file", "http://cdn.videoportal.example/resolve?id=" + r.p("video_id"))
                                    : obj("cdn", false, "file", "http://vod.videoportal.example/movies/" + r.p("video_id") + ".mp4");
                return null;
            case "search": {
                List<Object> found = movies().stream().filter(x -> matches(r.p("str"), x.get("movie_title"), x.get("movie_title_2")))
                        .map(x -> (Object) pick(x, MOVIE_KEYS)).collect(Collectors.toList());
                return found.isEmpty() && !r.p("str").isEmpty() ? List.of(obj("error", "ვერ მოიძებნა")) : found;
            }
            case "like": case "dislike": case "fav": {
                Map<String, Object> x = movie(r.p("movie_id"));
                return x == null ? null : m.equals("fav") ? favourite(r.st, r.st.favMovies, s(x.get("movie_id"))) : vote(r.st, "m" + x.get("movie_id"), x, m.equals("like") ? 1 : -1);
            }
        }
        return null;
    }

    private Map<String, Object> movieFull(Req r, Map<String, Object> x) {
        String id = s(x.get("movie_id"));
        Map<String, Object> md = map(data.get("movies")), mv = pick(x, MOVIE_KEYS);
        mv.put("isPartner", false);
        mv.put("partner_identifier", "");
        mv.put("like_dislike", likeDislike(r.st, "m" + id, x, MOVIES + "&ci_m=like&movie_id=" + id, MOVIES + "&ci_m=dislike&movie_id=" + id));
        mv.put("favorite", r.st.favMovies.contains(id));
        mv.put("favorite_action_url", MOVIES + "&ci_m=fav&movie_id=" + id);
        Set<String> cats = list(x.get("cats")).stream().map(StandInServer::s).collect(Collectors.toSet());
        return obj("movie", mv, "actors", people(x, "actors"), "directors", people(x, "directors"),
                "genres", list(md.get("cats")).stream().map(StandInServer::map).filter(c -> cats.contains(s(c.get("cat_id"))))
                        .map(c -> obj("movie_id", Integer.parseInt(id), "movie_cat_id", c.get("cat_id"), "movie_cat_name", c.get("cat_name"))).collect(Collectors.toList()),
                "video_data", list(x.get("videos")).stream().map(StandInServer::map).map(v -> obj("video_id", v.get("video_id"),
                        "season_id", v.getOrDefault("season_id", 0L), "video_title", v.get("title"), "video_desc", v.get("desc"),
                        "video_thumb", "http://img.videoportal.example/movies/" + v.get("video_id") + "_t.jpg", "views_int", v.get("views"),
                        "video_lenth_sec", v.get("sec"), "video_url", "",
                        "video_langs", map(v.get("langs")).entrySet().stream().map(e -> obj("lang_key", e.getKey(), "video_id", e.getValue(),
                                "qualities", obj("low", "", "high", ""), "download", List.of())).collect(Collectors.toList()))).collect(Collectors.toList()),
                "similar_movies", movies().stream().filter(o -> o != x && list(o.get("cats")).stream().anyMatch(c -> cats.contains(s(c))))
                        .limit(6).map(o -> pick(o, MOVIE_KEYS)).collect(Collectors.toList()),
                "bundles", list(md.get("bundles")).stream().map(StandInServer::map).filter(b -> list(b.get("ids")).contains(id))
                        .map(b -> obj("title", b.get("title"), "data_template", "movie", "follow_url", "", "data", list(b.get("ids")).stream()
                                .filter(o -> !o.equals(id)).map(o -> movie(s(o))).filter(Objects::nonNull).map(o -> pick(o, MOVIE_KEYS)).collect(Collectors.toList())))
                        .collect(Collectors.toList()));
    }

    private List<Object> people(Map<String, Object> x, String key) {
        List<Object> all = list(map(data.get("movies")).get("people"));
        return list(x.get(key)).stream().map(id -> find(all, "actor_id", s(id))).filter(Objects::nonNull).map(p -> {
            Map<String, Object> o = new LinkedHashMap<>(p);
            o.put("movie_id", Integer.parseInt(s(x.get("movie_id"))));
            return (Object) o;
        }).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ videos and user channels

    private List<Map<String, Object>> videoItems() {
        return list(map(data.get("videos")).get("items")).stream().map(StandInServer::map).collect(Collectors.toList());
    }

    private List<Map<String, Object>> userChannels() {
        return list(map(data.get("videos")).get("channels")).stream().map(StandInServer::map).collect(Collectors.toList());
    }

    private Map<String, Object> video(String id) { return find(new ArrayList<>(videoItems()), "video_id", id); }

    private Map<String, Object> videoFlat(Map<String, Object> v) {
        String id = s(v.get("video_id"));
        Map<String, Object> u = find(new ArrayList<>(userChannels()), "user_id", s(v.get("user_id")));
        long days = ChronoUnit.DAYS.between(LocalDate.parse(s(v.get("uploaded"))), LocalDate.now());
        return obj("video_id", id, "video_title", v.get("video_title"), "video_upload_date_friendly", days <= 0 ? "დღეს" : days < 31 ? days + " დღის წინ" : s(v.get("uploaded")),
                "user_id", s(v.get("user_id")), "user_name", u.get("user_name"), "views_int", s(v.get("views")), "video_lenth_sec", v.get("sec"),
                "user_avatar", u.get("user_avatar"), "video_thumb", v.get("video_thumb"),
                "video_thumb_big", "http://img.videoportal.example/v/" + id + "b.jpg",
                "high", "http://vod.videoportal.example/v/" + id + "_high.mp4", "low", "http://vod.videoportal.example/v/" + id + "_low.mp4");
    }

    private Map<String, Object> videoUser(Map<String, Object> u) {
        String id = s(u.get("user_id"));
        List<Map<String, Object>> own = videoItems().stream().filter(v -> s(v.get("user_id")).equals(id)).collect(Collectors.toList());
        Map<String, Object> o = new LinkedHashMap<>(u);
        o.put("total_subscribers", num(u.get("total_subscribers")) + states.values().stream().filter(x -> x.subs.contains(id)).count());
        o.put("total_videos", own.size());
        o.put("total_video_views", own.stream().mapToLong(v -> num(v.get("views"))).sum());
        return o;
    }

    private Object videoServices(Req r, String m) {
        switch (m) {
            case "video": {
                Map<String, Object> v = video(r.p("video_id"));
                if (v == null) return null;
                String id = s(v.get("video_id")), uid = s(v.get("user_id"));
                Map<String, Object> o = videoFlat(v);
                o.remove("high");
                o.remove("low");
                o.putAll(obj("description", v.get("description"), "isPartner", false, "partner_identifier", "", "video_frame_size", v.get("frame"),
                        "follow_url", "", "qualities", obj("low", "http://vod.videoportal.example/v/" + id + "_low.mp4", "high", "http://vod.videoportal.example/v/" + id + "_high.mp4"),
                        "favorite", r.st.favVideos.contains(id), "favorite_action_url", VIDEOS + "&ci_m=fav&video_id=" + id,
                        "like_dislike", likeDislike(r.st, "v" + id, v, VIDEOS + "&ci_m=like&video_id=" + id, VIDEOS + "&ci_m=dislike&video_id=" + id),
                        "file_url", VIDEOS + "&ci_m=file&video_id=" + id,
                        "user_subscribe", obj("subscribed", r.st.subs.contains(uid), "subscribe_action_url", VIDEOS + "&ci_m=subscribe&user_id=" + uid),
                        "relateds", videoItems().stream().filter(x -> x != v).sorted(Comparator.comparing((Map<String, Object> x) -> !s(x.get("user_id")).equals(uid)))
                                .limit(6).map(this::videoFlat).collect(Collectors.toList())));
                return obj("video", o);
            }
            case "file": {
                Map<String, Object> v = video(r.p("video_id"));
                return v == null ? null : obj("file", "http://vod.videoportal.example/v/" + v.get("video_id") + "_high.mp4");
            }
            case "videos": {
                if (!r.p("user_id").isEmpty()) {
                    String base = VIDEOS + "&ci_m=videos&user_id=" + r.p("user_id") + (r.p("sort").isEmpty() ? "" : "&sort=" + r.p("sort"));
                    List<Object> all = rowItems(r, "video", "user" + r.p("user_id"));
                    if (r.p("sort").equals("views")) all.sort(Comparator.comparing(x -> -Long.parseLong(s(map(x).get("views_int")))));
                    String nx = next(r, all, base);
                    return obj("data_template", "video", "data", page(all, pageNo(r)), "pager", nx.isEmpty() ? obj() : obj("follow_url", nx));
                }
                if (!r.p("favs").isEmpty()) {
                    List<Object> all = rowItems(r, "video", "fav");
                    return obj("videos", page(all, pageNo(r)), "pager", obj("next", next(r, all, VIDEOS + "&ci_m=videos&favs=1")));
                }
                String row = r.p("row").isEmpty() ? "popular" : r.p("row");
                List<Object> all = rowItems(r, "video", row), pg = page(all, pageNo(r));
                return pg.isEmpty() ? obj("error", "no more videos")
                        : obj("videos", pg, "pager", obj("follow_url", pager(r, "video", row, false) + "&page=" + (pageNo(r) + 1)));
            }
            case "userChannel": {
                Map<String, Object> u = find(new ArrayList<>(userChannels()), "user_id", r.p("user_id"));
                if (u == null) return null;
                String id = s(u.get("user_id"));
                Map<String, Object> ud = videoUser(u);
                ud.put("subscribed", r.st.subs.contains(id));
                ud.put("subscribe_action_url", VIDEOS + "&ci_m=subscribe&user_id=" + id);
                return obj("user_data", ud, "menu", List.of(obj("title", "ვიდეოები", "url", VIDEOS + "&ci_m=videos&user_id=" + id + "&page=1"),
                        obj("title", "პოპულარული", "url", VIDEOS + "&ci_m=videos&user_id=" + id + "&sort=views&page=1")));
            }
            case "subscribe": {
                if (find(new ArrayList<>(userChannels()), "user_id", r.p("user_id")) == null) return null;
                if (r.st.anonymous()) return obj("status", "error", "message", "გთხოვთ გაიაროთ ავტორიზაცია");
                boolean on = r.st.subs.add(r.p("user_id")) || !r.st.subs.remove(r.p("user_id"));
                return obj("status", "ok", "message", on ? "არხი გამოწერილია" : "გამოწერა გაუქმდა");
            }
            case "search": {
                if (r.p("str").isEmpty()) return obj();
                List<Object> found = videos(r, "str").map(this::videoFlat).collect(Collectors.toList());
                return found.isEmpty() ? obj("error", "not found") : obj("videos", found);
            }
            case "like": case "dislike": case "fav": {
                Map<String, Object> v = video(r.p("video_id"));
                return v == null ? null : m.equals("fav") ? favourite(r.st, r.st.favVideos, s(v.get("video_id"))) : vote(r.st, "v" + v.get("video_id"), v, m.equals("like") ? 1 : -1);
            }
        }
        return null;
    }

    private Stream<Map<String, Object>> videos(Req r, String param) {
        return videoItems().stream().filter(v -> matches(r.p(param), v.get("video_title")));
    }

    private static boolean matches(String query, Object... titles) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return !q.isEmpty() && Arrays.stream(titles).anyMatch(t -> s(t).toLowerCase(Locale.ROOT).contains(q));
    }

    // ------------------------------------------------------------------ likes and favourites

    private long[] counts(String key, Map<String, Object> item) {
        long[] c = {num(item.get("likes")), num(item.get("dislikes"))};
        for (State x : states.values()) {
            Integer v = x.votes.get(key);
            if (v != null) c[v == 1 ? 0 : 1]++;
        }
        return c;
    }

    private Map<String, Object> likeDislike(State st, String key, Map<String, Object> item, String like, String dislike) {
        long[] c = counts(key, item);
        Integer v = st.votes.get(key);
        return obj("like_total", c[0], "dislike_total", c[1], "user_has_liked", Integer.valueOf(1).equals(v),
                "user_has_disliked", Integer.valueOf(-1).equals(v), "like_action", like, "dislikelike_action", dislike);
    }

    /** A second like (or dislike) takes it back; a like replaces a dislike and the other way round. */
    private Map<String, Object> vote(State st, String key, Map<String, Object> item, int dir) {
        if (!st.anonymous()) {
            if (Integer.valueOf(dir).equals(st.votes.get(key))) st.votes.remove(key);
            else st.votes.put(key, dir);
        }
        long[] c = counts(key, item);
        return obj("action_status", st.anonymous() ? 0 : dir == 1 ? 1 : 2, "likes", c[0], "dislikes", c[1]);
    }

    private static Map<String, Object> favourite(State st, Set<String> set, String id) {
        if (st.anonymous()) return obj("status", "error", "message", "გთხოვთ გაიაროთ ავტორიზაცია");
        boolean on = set.add(id) || !set.remove(id);
        return obj("status", "ok", "message", on ? "დაემატა რჩეულებში" : "წაიშალა რჩეულებიდან");
    }

    // ------------------------------------------------------------------ history, news, radio, media

    private Object history(Req r) {
        if (r.p("ci_m").equals("deleteFromHistory")) return obj("status", r.st.history.removeIf(e -> s(e.get("id")).equals(r.p("content_id"))));
        if (!r.p("ci_m").equals("getUserHistory")) return null;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : r.st.history) {
            String type = s(e.get("type")), id = s(e.get("id"));
            Map<String, Object> o = obj("title", e.get("title"), "thumbnail", e.get("thumbnail"), "content_id", id, "content_type", type,
                    "master_id", "", "datetime", e.get("datetime"));
            if (type.equals("mv_video") && video(id) != null) o.putAll(obj("title", video(id).get("video_title"), "thumbnail", video(id).get("video_thumb")));
            if (type.equals("mv_movie")) for (Map<String, Object> x : movies())
                for (Object v : list(x.get("videos"))) {
                    Map.Entry<String, Object> lang = map(map(v).get("langs")).entrySet().stream().filter(en -> en.getValue().equals(id)).findFirst().orElse(null);
                    if (lang != null) o.putAll(obj("title", x.get("movie_title"), "thumbnail", x.get("screen_path"), "master_id", x.get("movie_id"),
                            "additional_info", obj("video_thumb", "http://img.videoportal.example/movies/" + map(v).get("video_id") + "_t.jpg",
                                    "video_title", map(v).get("title"), "video_lang", lang.getKey())));
                }
            out.add(o);
        }
        return obj("data", out);
    }

    private Object news(Req r) {
        List<Map<String, Object>> items = list(data.get("news")).stream().map(StandInServer::map).collect(Collectors.toList());
        List<String> sections = items.stream().map(n -> s(n.get("section"))).distinct().collect(Collectors.toList());
        String p = r.path;
        if (p.equals("/ge/api/services/index/dashboard/")) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < sections.size(); i++) {
                List<Object> all = newsIn(items, sections.get(i));
                out.add(obj("title", sections.get(i), "data", page(all, 1), "follow_url", all.size() > pageSize ? NEWS + "list?section=" + i + "&page=2" : ""));
            }
            return obj("data_template", "news", "sections", out);
        }
        if (p.equals("/ge/api/services/list")) {
            int i = Integer.parseInt(r.p("section").isEmpty() ? "0" : r.p("section"));
            List<Object> all = i < sections.size() ? newsIn(items, sections.get(i)) : List.of();
            return obj("data", page(all, pageNo(r)), "pager", obj("follow_url", next(r, all, NEWS + "list?section=" + i)));
        }
        if (p.startsWith("/ge/api/services/media/")) {
            Map<String, Object> n = find(new ArrayList<>(items), "cont_id", p.substring(p.lastIndexOf('/') + 1));
            if (n == null) return null;
            List<Object> pics = new ArrayList<>(), vids = new ArrayList<>();
            for (int k = 1; k <= num(n.get("photos")); k++) pics.add(obj("media_file", "http://img.news.example/" + n.get("cont_id") + "_" + k + "_big.jpg", "media_screen", "http://img.news.example/" + n.get("cont_id") + "_" + k + ".jpg"));
            for (int k = 1; k <= num(n.get("videos")); k++) vids.add(obj("media_file", "http://vod.news.example/" + n.get("cont_id") + "_" + k + ".mp4", "media_screen", "http://img.news.example/" + n.get("cont_id") + "_v" + k + ".jpg"));
            return obj("sections", List.of(obj("media_type_int", 1, "title", "ფოტოები", "data", pics), obj("media_type_int", 2, "title", "ვიდეო", "data", vids)));
        }
        if (p.equals("/ge/api/services/weather")) return data.get("weather");
        if (p.equals("/ge/api/services/exchange")) return obj("data", data.get("currency"));
        if (p.startsWith("/ge/article/")) {
            Map<String, Object> n = find(new ArrayList<>(items), "cont_id", p.substring(p.lastIndexOf('/') + 1));
            return n == null ? null : html(s(n.get("cont_title")), "<p>" + n.get("date") + "</p><p>" + n.get("cont_desc") + "</p>");
        }
        return null;
    }

    private static List<Object> newsIn(List<Map<String, Object>> items, String section) {
        return items.stream().filter(n -> s(n.get("section")).equals(section)).map(n -> (Object) obj("cont_id", n.get("cont_id"),
                "cont_title", n.get("cont_title"), "cover_url", n.get("cover_url"), "cont_desc", n.get("cont_desc"),
                "cont_html", "http://news.example/ge/article/" + n.get("cont_id"), "date", n.get("date"),
                "media_url", NEWS + "media/" + n.get("cont_id"))).collect(Collectors.toList());
    }

    private Object radio(Req r) {
        List<Map<String, Object>> all = list(data.get("radio")).stream().map(StandInServer::map).collect(Collectors.toList());
        String p = r.path.replaceAll("/+", "/");
        if (p.equals("/Home/Top")) return all.stream().sorted(Comparator.comparing((Map<String, Object> x) -> -Long.parseLong(s(x.get("Listeners"))))).collect(Collectors.toList());
        if (p.equals("/Home/BrowseByGenre")) return all.stream().filter(x -> s(x.get("Genre")).equalsIgnoreCase(r.p("genrename"))).collect(Collectors.toList());
        Map<String, Object> st = find(new ArrayList<>(all), "ID", r.p(p.equals("/Player/GetCurrentTrack") ? "stationID" : "id"));
        if (st == null) return null;
        String url = "http://radio.videoportal.example:8000/stream/" + st.get("ID");
        switch (p) {
            case "/Player/GetCurrentTrack":
                return obj("Station", obj("CurrentTrack", st.get("CurrentTrack"), "Listeners", Long.parseLong(s(st.get("Listeners"))),
                        "Genre", st.get("Genre"), "Bitrate", Long.parseLong(s(st.get("Bitrate"))), "Name", st.get("Name")));
            case "/sbin/tunein-station.m3u": return text("audio/x-mpegurl; charset=utf-8", "#EXTM3U\n#EXTINF:-1," + st.get("Name") + "\n" + url + "\n");
            case "/sbin/tunein-station.pls": return text("audio/x-scpls; charset=utf-8", "[playlist]\nNumberOfEntries=1\nFile1=" + url + "\nTitle1=" + st.get("Name") + "\n");
        }
        return null;
    }

    private Object artist(Req r) {
        // Any other method also gets error 6 here, and no api_key is checked; the public Last.fm
        // API answers an unknown method with error 3 and an invalid key with error 10, and it
        // answers in XML unless format=json is asked for, while this always answers JSON.
        if (!r.p("method").equals("artist.getInfo") || r.p("artist").isBlank()) return obj("error", 6, "message", "The artist you supplied could not be found");
        String img = "http://img.videoportal.example/artist/" + Integer.toHexString(r.p("artist").trim().toLowerCase(Locale.ROOT).hashCode());
        // Every non-blank name counts as found here, and the reply holds only the trimmed name and
        // three image sizes; the public API also returns the artist's bio, stats and similar
        // artists, with larger image sizes as well.
        return obj("artist", obj("name", r.p("artist").trim(), "image", List.of(obj("#text", img + "_s.png", "size", "small"),
                obj("#text", img + "_m.png", "size", "medium"), obj("#text", img + "_l.png", "size", "large"))));
    }

    private static Object media(Req r) {
        String p = r.path;
        if (p.endsWith(".m3u8")) return text("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n");
        if (p.endsWith(".ts")) {
            byte[] b = new byte[188 * 8];
            for (int i = 0; i < b.length; i += 188) { b[i] = 0x47; b[i + 1] = 0x1f; b[i + 2] = (byte) 0xff; b[i + 3] = 0x10; }
            return new Reply(200, "video/mp2t", b);
        }
        if (p.endsWith(".mp4")) return new Reply(200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        if (r.host.startsWith("radio.")) return new Reply(200, "audio/mpeg", filler(4096));
        return null;
    }

    // ------------------------------------------------------------------ generated bodies

    private static Reply text(String type, String s) {
        return new Reply(200, type.contains("charset") || !type.startsWith("text") ? type : type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        return text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private static byte[] filler(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + (i >> 8));
        return b;
    }

    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write("Manifest-Version: 1.0\nCreated-By: stand-in server\n".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A 16x16 PNG of one colour taken from the URL, so different pictures look different. */
    static byte[] png(String seed) {
        int rgb = seed.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(d);
        out.writeBytes(ByteBuffer.allocate(4).putInt(d.length).array());
        out.writeBytes(t);
        out.writeBytes(d);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ small helpers and JSON

    private static String now() { return LocalDateTime.now().format(DT); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.getOrDefault(k, ""));
        return m;
    }

    static Map<String, Object> find(List<Object> items, String key, String value) {
        return items.stream().map(StandInServer::map).filter(o -> s(o.get(key)).equals(value)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static String s(Object o) { return o == null ? "" : String.valueOf(o); }

    static long num(Object o) { return o instanceof Number n ? n.longValue() : o == null || s(o).isEmpty() ? 0 : Long.parseLong(s(o)); }

    static byte[] bytes(Object o) {
        StringBuilder b = new StringBuilder();
        Json.write(o, b);
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Just enough JSON: objects keep their key order, integers read as Long, other numbers as Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String s) { return new Json(s).value(); }

        private char peek() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        private Object value() {
            char c = peek();
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                for (i++; peek() != (c == '{' ? '}' : ']'); ) {
                    if (c == '[') l.add(value());
                    else { String k = (String) value(); peek(); i++; m.put(k, value()); }
                    if (peek() == ',') i++;
                }
                i++;
                return c == '{' ? m : l;
            }
            StringBuilder b = new StringBuilder();
            if (c == '"') {
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') { d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
                        else d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d;
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) b.append(s.charAt(i++));
            String t = b.toString();
            if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
            return t.equals("null") ? null : t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
        }

        static void write(Object o, StringBuilder b) {
            if (o instanceof Map<?, ?> || o instanceof Collection<?>) {
                boolean isMap = o instanceof Map<?, ?>;
                b.append(isMap ? '{' : '[');
                String sep = "";
                for (Object x : isMap ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
                    b.append(sep);
                    sep = ",";
                    if (isMap) { write(String.valueOf(((Map.Entry<?, ?>) x).getKey()), b); b.append(':'); x = ((Map.Entry<?, ?>) x).getValue(); }
                    write(x, b);
                }
                b.append(isMap ? '}' : ']');
            } else if (o instanceof String str) {
                b.append('"');
                for (char c : str.toCharArray())
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                b.append('"');
            } else {
                b.append(o);
            }
        }
    }
}
