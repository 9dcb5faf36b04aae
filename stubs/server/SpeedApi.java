// Stand-in for the app's PHP server speed_api.php (and for the maker's licence server): NOT the real ones.
// JDK only. Run from the repo root: java stubs/server/SpeedApi.java PORT [DATA_DIR]   (DATA_DIR: stubs/server/data)
// Data comes from plain files in DATA_DIR (*.tsv: first line "#" + column names; app.txt: key=value; privacy.html).
// Favourites, views and transactions live in memory only. Formats: see DESIGN.md.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class SpeedApi {
    static final String ROOT = "ONLINE_LIVE_TV_APP";
    static final int PAGE_SIZE = 10;
    static List<Map<String, String>> cats, chans, banners, users, plans;
    static final Map<String, String> app = new LinkedHashMap<>();
    static final Map<String, Set<String>> favs = new HashMap<>();           // user_id -> channel ids
    static final Map<String, List<Map<String, String>>> bought = new HashMap<>(); // user_id -> transactions
    static String privacy;
    static byte[] png;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args[0]);
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        cats = table(dir.resolve("categories.tsv"));
        chans = table(dir.resolve("channels.tsv"));
        banners = table(dir.resolve("banners.tsv"));
        users = table(dir.resolve("users.tsv"));
        plans = table(dir.resolve("plans.tsv"));
        for (String line : Files.readAllLines(dir.resolve("app.txt"))) {
            int eq = line.indexOf('=');
            if (!line.startsWith("#") && eq > 0) app.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        privacy = Files.readString(dir.resolve("privacy.html"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, 0x4F7CAC);
        ImageIO.write(img, "png", out);
        png = out.toByteArray();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> send(ex, 404, "text/plain", "Not found"));
        server.createContext("/speed_api.php", SpeedApi::api);
        server.createContext("/licence.php", ex -> send(ex, 200, "application/json",
                answer(List.of(obj("success", "-1", "msg", "Invalid purchase key: unauthorized access")))));
        server.createContext("/privacy_policy.php", ex -> send(ex, 200, "text/html",
                "<html><head><meta charset=\"utf-8\"><title>Privacy Policy</title></head><body>" + privacy + "</body></html>"));
        server.createContext("/images/", ex -> {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        System.out.println("SpeedApi listening on http://127.0.0.1:" + port + "/");
    }

    static List<Map<String, String>> table(Path file) throws Exception {
        List<String> lines = Files.readAllLines(file);
        String[] cols = lines.get(0).substring(1).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] v = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) row.put(cols[i], i < v.length ? v[i] : "");
            rows.add(row);
        }
        return rows;
    }

    static void send(HttpExchange ex, int code, String type, String body) {
        try (ex) {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception e) {
            System.err.println("send failed: " + e);
        }
    }

    static synchronized void api(HttpExchange ex) {
        String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host"))
                .orElse("127.0.0.1:" + ex.getLocalAddress().getPort());
        Object x;
        if (!"POST".equals(ex.getRequestMethod())) {
            x = List.of(obj("msg", "Speed API is running", "success", "1"));
        } else {
            Map<String, String> req = new HashMap<>();
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    if (pair.startsWith("data=")) {
                        String b64 = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                        req = parse(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception e) {
                req.clear();
            }
            String salt = req.get("salt");
            x = salt == null || !md5(salt).equals(req.get("sign"))
                    ? List.of(obj("success", "-1", "msg", "Unauthorized access"))
                    : method(req, "http://" + host + "/");
        }
        send(ex, 200, "application/json", answer(x));
    }

    static Object method(Map<String, String> r, String base) {
        String id = r.getOrDefault("id", ""), user = r.getOrDefault("user_id", "");
        int page;
        try {
            page = Math.max(1, (int) Double.parseDouble(r.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        Set<String> myFavs = favs.getOrDefault(user, Set.of());
        Map<String, String> ch = find(chans, "id", id);
        switch (r.getOrDefault("method_name", "")) {
            case "app_details": {
                Map<String, String> m = withUrls(app, base);
                m.put("is_purchases", bought.containsKey(user) ? "1" : "0");
                m.put("success", "1");
                return List.of(m);
            }
            case "home": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("home_banner", banners.stream().map(b -> withUrls(b, base)).collect(Collectors.toList()));
                m.put("favourite", items(favourites(myFavs), 1, base));
                m.put("latest", items(latest().subList(0, Math.min(6, chans.size())), 1, base));
                m.put("most_viewed", items(mostViewed().subList(0, Math.min(6, chans.size())), 1, base));
                return m;
            }
            case "cat_list":
                return page(cats, page).stream().map(c -> withUrls(c, base)).collect(Collectors.toList());
            case "latest":
                return items(latest(), page, base);
            case "most_viewed":
                return items(mostViewed(), page, base);
            case "cat_live":
                return items(filter(latest(), c -> c.get("cat_id").equals(id)), page, base);
            case "live_search": {
                String q = r.getOrDefault("search_text", "").toLowerCase(Locale.ROOT);
                return items(filter(latest(), c -> c.get("live_title").toLowerCase(Locale.ROOT).contains(q)), page, base);
            }
            case "get_favourite_post":
                return items(favourites(myFavs), page, base);
            case "live_id": {
                Map<String, Object> m = new LinkedHashMap<>();
                if (ch == null) {
                    m.put("live_data", List.of());
                    m.put("related", List.of());
                    return m;
                }
                ch.put("total_views", String.valueOf(Long.parseLong(ch.get("total_views")) + 1));
                Map<String, String> live = withUrls(ch, base);
                live.put("is_favorite", String.valueOf(myFavs.contains(id)));
                m.put("live_data", List.of(live));
                m.put("related", items(filter(chans, c -> c.get("cat_id").equals(ch.get("cat_id")) && c != ch), 1, base));
                return m;
            }
            case "favourite_post": {
                if (find(users, "user_id", user) == null)
                    return List.of(obj("success", "-2", "msg", "Invalid user, please log in again", "is_favorite", "false"));
                if (ch == null) return List.of(obj("success", "0", "msg", "Unknown channel", "is_favorite", "false"));
                if (favs.computeIfAbsent(user, u -> new LinkedHashSet<>()).remove(id))
                    return List.of(obj("success", "0", "msg", "Removed from favourite", "is_favorite", "false"));
                favs.get(user).add(id);
                return List.of(obj("success", "1", "msg", "Added to favourite", "is_favorite", "true"));
            }
            case "user_login": {
                Map<String, String> u = users.stream()
                        .filter(v -> v.get("email").equalsIgnoreCase(r.getOrDefault("email", ""))
                                && v.get("password").equals(r.getOrDefault("password", "")))
                        .findFirst().orElse(null);
                if (u == null) return List.of(obj("success", "0", "msg", "Invalid email or password"));
                return List.of(obj("success", "1", "user_id", u.get("user_id"), "user_name", u.get("name"),
                        "user_email", u.get("email"), "user_phone", u.get("phone"), "msg", "Login successful"));
            }
            case "subscription_list":
                return plans;
            case "transaction": {
                if (find(users, "user_id", user) == null) return List.of(obj("success", "0", "msg", "Unknown user"));
                Map<String, String> t = new LinkedHashMap<>();
                for (String k : List.of("type", "package_id", "amount", "coupon", "session")) t.put(k, r.getOrDefault(k, ""));
                bought.computeIfAbsent(user, u -> new ArrayList<>()).add(t);
                return List.of(obj("success", "1", "msg", "Subscription done"));
            }
            default:
                return List.of(obj("success", "0", "msg", "Unknown method"));
        }
    }

    static Map<String, String> obj(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        return rows.stream().filter(m -> m.get(key).equals(value)).findFirst().orElse(null);
    }

    static List<Map<String, String>> filter(List<Map<String, String>> rows, Predicate<Map<String, String>> p) {
        return rows.stream().filter(p).collect(Collectors.toList());
    }

    static List<Map<String, String>> latest() {
        List<Map<String, String>> l = new ArrayList<>(chans);
        l.sort(Comparator.comparingInt((Map<String, String> c) -> Integer.parseInt(c.get("id"))).reversed());
        return l;
    }

    static List<Map<String, String>> mostViewed() {
        List<Map<String, String>> l = new ArrayList<>(chans);
        l.sort(Comparator.comparingLong((Map<String, String> c) -> Long.parseLong(c.get("total_views"))).reversed());
        return l;
    }

    static List<Map<String, String>> favourites(Set<String> ids) {
        return ids.stream().map(i -> find(chans, "id", i)).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> rows, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    static List<Map<String, String>> items(List<Map<String, String>> rows, int page, String base) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : page(rows, page)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : List.of("id", "live_title", "image", "is_premium")) m.put(k, c.get(k));
            out.add(withUrls(m, base));
        }
        return out;
    }

    static Map<String, String> withUrls(Map<String, String> row, String base) {
        Map<String, String> m = new LinkedHashMap<>(row);
        m.replaceAll((k, v) -> v.startsWith("images/") ? base + v : v);
        return m;
    }

    // A flat JSON object: string, number, true/false/null values only.
    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        int i = s.indexOf('{') + 1;
        while (i > 0 && i < s.length()) {
            char c = s.charAt(i);
            if (c == '}') break;
            if (c != '"') {
                i++;
                continue;
            }
            StringBuilder key = new StringBuilder(), val = new StringBuilder();
            i = string(s, i, key);
            i = s.indexOf(':', i) + 1;
            while (Character.isWhitespace(s.charAt(i))) i++;
            if (s.charAt(i) == '"') i = string(s, i, val);
            else while (i < s.length() && ",} \t\r\n".indexOf(s.charAt(i)) < 0) val.append(s.charAt(i++));
            m.put(key.toString(), val.toString().equals("null") ? "" : val.toString());
        }
        return m;
    }

    static int string(String s, int i, StringBuilder out) {
        for (i++; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') return i + 1;
            if (c != '\\') {
                out.append(c);
                continue;
            }
            c = s.charAt(++i);
            if (c == 'u') {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                out.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
            }
        }
        return i;
    }

    static String answer(Object x) {
        StringBuilder sb = new StringBuilder("{\"" + ROOT + "\":");
        json(x, sb);
        return sb.append('}').toString();
    }

    static void json(Object o, StringBuilder sb) {
        if (o instanceof Map<?, ?> m) {
            String sep = "{";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                sep = ",";
                json(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
            }
            sb.append(m.isEmpty() ? "{}" : "}");
        } else if (o instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                json(l.get(i), sb);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
