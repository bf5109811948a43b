// Stands in for the app's PHP backend (app.php / index.php?m=MODULE&a=ACTION, answering
// {"status":1|0|2,"info":"...","data":...}), which can't be had. Plain JDK HTTP server + Gson,
// records kept in memory; the rows the app can't create itself come from stubs/server/data.json.
// Accounts are checked for real (the SMS code is printed to stderr); every other module is a
// table of records whose verbs (add/edit/del/index/show...) are mapped generically.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("(?<!\\w)name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Map<String, List<JsonObject>> tables = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random random = new Random();
    private static HttpServer http;
    private static String base;
    private static JsonObject conf;
    private static Path files;
    private static int nextId = 10001;

    public static void main(String[] args) {
        System.out.println(start());
    }

    /** Starts the stand-in once on the loopback address and a free port; returns its base URL. */
    public static synchronized String start() {
        if (http != null) return base;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
            files = Files.createTempDirectory("standin");
            conf = new JsonParser().parse(readData().replace("${base}", base)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : conf.getAsJsonObject("tables").entrySet()) {
                for (JsonElement r : t.getValue().getAsJsonArray()) table(t.getKey()).add(r.getAsJsonObject());
            }
            http.createContext("/", Server::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return base;
    }

    /** The last SMS code the stand-in "sent" to this phone, or null. */
    public static synchronized String lastSms(String phone) {
        return smsCodes.get(phone);
    }

    private static String readData() throws IOException {
        String file = System.getProperty("golf.standin.data");
        InputStream in = file != null ? Files.newInputStream(Paths.get(file)) : Server.class.getResourceAsStream("data.json");
        for (Path d = Paths.get("").toAbsolutePath(); in == null && d != null; d = d.getParent()) {
            if (Files.exists(d.resolve("stubs/server/data.json"))) in = Files.newInputStream(d.resolve("stubs/server/data.json"));
        }
        if (in == null) throw new FileNotFoundException("stubs/server/data.json");
        try (InputStream i = in) {
            return new String(readAll(i), UTF_8);
        }
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        Path file = files.resolve(path.replaceFirst("^/files/", "").replaceAll("[/\\\\]", ""));
        byte[] out = null;
        if (path.startsWith("/files/") && Files.isRegularFile(file)) {
            out = Files.readAllBytes(file);
            String t = URLConnection.guessContentTypeFromName(path); // e.g. a QR code's PNG
            type = t == null ? "application/octet-stream" : t;
        } else if (path.matches("/files/\\w+\\.(jpg|png)")) { // any other picture, as those that the records name (parks, news, ads, the default face): plain grey
            out = png(48, 48, (x, y) -> 0xDDDDDD);
            type = "image/png";
        } else if (path.equals("/app.php") || path.equals("/index.php") || path.equals("/m.php")) {
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            String m = p.get("m"), a = p.get("a");
            for (String k : p.keySet()) { // legacy "app.php?team/apply"
                if (m == null && k.matches("\\w+/\\w+")) {
                    m = k.substring(0, k.indexOf('/'));
                    a = k.substring(k.indexOf('/') + 1);
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p);
            else form(new String(body, UTF_8), p);
            String html;
            synchronized (Server.class) {
                html = page(m + "/" + a, p); // a route that the app opens in a web view, else the API
                out = (html != null ? html : GSON.toJson(route(m == null ? "" : m.toLowerCase(), a == null || a.isEmpty() ? "index" : a, "POST".equals(ex.getRequestMethod()), p))).getBytes(UTF_8);
            }
            if (html != null) type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Text parts become params; file parts are stored and passed on as their URL. */
    private static void multipart(byte[] body, String ct, Map<String, String> p) throws IOException {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h)), f = FILE.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String val = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (f.find()) {
                Path saved = Files.createTempFile(files, "up", "_" + f.group(1).replaceAll("[^\\w.]", ""));
                Files.write(saved, val.getBytes(ISO_8859_1));
                p.put(n.group(1), base + "files/" + saved.getFileName());
            } else {
                p.put(n.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    // ---- routing ----

    private static JsonObject route(String m, String a, boolean post, Map<String, String> p) {
        String r = m + "/" + a;
        if (conf.getAsJsonObject("alias").has(r)) {
            String[] to = conf.getAsJsonObject("alias").get(r).getAsString().split("\\?"); // "m/a?k=v": fixed params
            r = to[0];
            if (to.length > 1) form(to[1], p);
            m = r.substring(0, r.indexOf('/'));
            a = r.substring(r.indexOf('/') + 1);
        }
        JsonObject res;
        if (conf.getAsJsonObject("fixed").has(r)) {
            res = conf.getAsJsonObject("fixed").getAsJsonObject(r).deepCopy();
        } else if (conf.getAsJsonObject("update").has(r)) { // [table, id param, field, value param]
            String[] u = GSON.fromJson(conf.getAsJsonObject("update").get(r), String[].class);
            JsonObject row = find(u[0], p.get(u[1]));
            if (row != null) row.addProperty(u[2], p.getOrDefault(u[3], ""));
            res = row == null ? res(0, "记录不存在", "") : res(1, "操作成功", "");
        } else if (r.equals("stadium/order")) {
            res = teeTimes(p.get("id"), p.get("date"));
        } else if (MINE.contains(r)) {
            res = mine(r, p);
        } else if (m.equals("account") || m.equals("password") || m.equals("oauth")) {
            res = account(a, post, p);
        } else if (m.equals("friend") || m.equals("txl") || r.equals("friends_group/all") || r.equals("friends_group/lists") || r.equals("friends_group/edit")) {
            res = friend(r, p);
        } else if (CLUB.contains(r)) {
            res = club(m, a, p);
        } else if (m.equals("region")) {
            res = region(a, p);
        } else if (m.equals("course") && COURSE.contains(a)) {
            res = course(a, post, p);
        } else if (r.equals("vote/send")) {
            res = vote(p);
        } else if (m.equals("appointment") && ROUND.contains(a) && (!a.equals("add_sign") || p.containsKey("real_name"))) {
            res = round(a, post, p);
        } else if (MATCH.contains(r)) {
            res = match(r, post, p);
        } else if (r.equals("index/update")) {
            JsonObject v = conf.getAsJsonObject("version");
            res = toInt(p.get("version"), 0) >= v.get("version_code").getAsInt() ? res(0, "已是最新版本", "") : res(1, "发现新版本", v);
        } else {
            res = generic(m, a, post, p);
        }
        if (res != null) return res;
        System.err.println("standin: unknown route m=" + m + "&a=" + a + " " + p);
        return res(0, "接口不存在：" + r, "");
    }

    /** One table per module; sub-tables ("appointment.sign") hold rows that point to a parent. */
    private static JsonObject generic(String m, String a, boolean post, Map<String, String> p) {
        switch (a) {
            case "index": case "lists": case "list": case "my": case "all": case "search":
                return list(m, p, a.equals("my") || "1".equals(p.get("type")) || "2".equals(p.get("type")), m + "/" + a);
            case "show": case "info":
                return show(m, p);
            case "edit":
                return post ? save(m, p) : show(m, p);
            case "modify": case "about":
                return save(m, p);
            case "add": case "send":
                JsonObject added = add(m, p);
                if (conf.getAsJsonObject("join_poster").has(m)) { // the poster is the first player / member
                    add(conf.getAsJsonObject("join_poster").get(m).getAsString(), params(m + "_id", str(added, "id"), "mid", p.get("mid")));
                }
                return res(1, "提交成功", added);
            case "del": case "release":
                return del(m, p);
            case "praise": case "top":
                JsonObject r = find(m, key(m, p));
                if (r == null) return res(0, "记录不存在", "");
                String f = a.equals("top") ? "is_top" : a;
                r.addProperty(f, a.equals("top") ? 1 : toInt(str(r, f), 0) + 1);
                return res(1, "操作成功", out(m, r));
        }
        String t = m + "." + a.replaceFirst("^(add_|del_|post_)|_list$", "");
        if (!listed("subtables", t)) return null;
        if (a.startsWith("del_")) return del(t, p);
        return a.startsWith("add_") || post && !a.endsWith("_list") ? res(1, "提交成功", add(t, p)) : list(t, p, false, m + "/" + a);
    }

    private static JsonObject list(String t, Map<String, String> p, boolean my, String route) {
        String parent = t.contains(".") ? first(p, parentKey(t), "id") : null, words = p.get("words");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : table(t)) {
            JsonObject o = out(t, r);
            boolean keep = parent == null || parent.equals(str(o, parentKey(t)));
            for (Map.Entry<String, String> e : p.entrySet()) { // city_id, cate_id, pid...: filter where the rows have them
                String k = e.getKey(), v = e.getValue();
                if (parent == null && k.endsWith("_id") && o.has(k) && !v.isEmpty() && !v.equals("0")) keep &= v.equals(str(o, k));
            }
            if (t.equals("appointment")) viewer(o, p.get("mid"));
            if (o.has("is_del")) own(o, p.get("mid"));
            if (t.equals("appointment")) o.addProperty("score_record", scorer(r).equals(p.get("mid")) ? "1" : "2"); // 1: the caller keeps the card
            if (keep && (!my || mine(o, p.get("mid"))) && (words == null || words.isEmpty() || matches(o, words))) rows.add(o);
        }
        Collections.reverse(rows);
        int pages = Math.max(1, (rows.size() + 9) / 10), page = Math.max(1, toInt(p.get("p"), 1));
        JsonArray list = new JsonArray();
        rows.subList(Math.min(rows.size(), page * 10 - 10), Math.min(rows.size(), page * 10)).forEach(list::add);
        JsonObject d = obj("page_count", pages, "row_nums", rows.size(), "page_nums", pages, "list", list);
        JsonObject extra = conf.getAsJsonObject("list_extra").getAsJsonObject(route);
        if (extra != null) extra.deepCopy().entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        String pt = t.contains(".") ? t.substring(0, t.indexOf('.')) : null;
        if (parent != null && find(pt, parent) != null) d.add(pt + "_info", out(pt, find(pt, parent))); // e.g. course_info
        return res(1, "", d);
    }

    private static JsonObject show(String m, Map<String, String> p) {
        JsonObject r = find(m, key(m, p));
        if (r == null && key(m, p) == null) return list(m, p, false, m + "/show"); // the park map asks for all parks
        if (r == null) return res(0, "记录不存在", "");
        JsonObject o = out(m, r);
        o.add("info", o.deepCopy());
        return res(1, "", o);
    }

    private static JsonObject save(String m, Map<String, String> p) {
        JsonObject r = find(m, key(m, p));
        if (r == null) return res(0, "记录不存在", "");
        p.forEach((k, v) -> {
            if (!Arrays.asList("m", "a", "id", "mid").contains(k)) r.addProperty(k, v);
        });
        if (p.containsKey("start_date")) r.addProperty("start_time", unix(p.get("start_date"), p.get("start_time")));
        else if (p.getOrDefault("start_time", "").matches("\\d{4}-\\d{2}-\\d{2}")) r.addProperty("start_time", unix(p.get("start_time"), null));
        return res(1, "保存成功", out(m, r));
    }

    private static JsonObject add(String t, Map<String, String> p) {
        JsonObject r = new JsonObject();
        p.forEach((k, v) -> {
            if (!k.equals("m") && !k.equals("a")) r.addProperty(k, v);
        });
        if (t.contains(".")) r.addProperty(parentKey(t), first(p, parentKey(t), "id"));
        String id = String.valueOf(nextId++), mid = p.get("mid"), now = String.valueOf(System.currentTimeMillis() / 1000);
        r.addProperty("id", id);
        JsonObject u = find("account", mid);
        String name = u == null ? "" : name(u);
        if (u != null) fill(r, "member_id", mid, "uid", mid, "admin_id", mid, "real_name", name, "poster", name, "user_name", name,
                "face", str(u, "user_face"), "mobile_phone", str(u, "mobile_phone"));
        fill(r, t.substring(t.lastIndexOf('.') + 1) + "_id", id, "dateline", now, "sign_time", now,
                "post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        if (p.containsKey("date")) fill(r, "start_time", unix(p.get("date"), p.get("time")));
        if (str(r, "start_time").matches("\\d{4}-\\d{2}-\\d{2}")) r.addProperty("start_time", unix(str(r, "start_time"), null)); // a score's day
        JsonArray pics = new JsonArray();
        p.forEach((k, v) -> {
            if (k.matches("pic\\d+")) pics.add(obj("url", v));
        });
        if (pics.size() > 0) r.add("pic_list", pics);
        table(t).add(r);
        return out(t, r);
    }

    private static JsonObject del(String t, Map<String, String> p) {
        if (!t.contains(".")) {
            String k = key(t, p);
            return table(t).removeIf(r -> str(r, "id").equals(k)) ? res(1, "删除成功", "") : res(0, "记录不存在", "");
        }
        String parent = p.get(parentKey(t)); // rows by id (sign_id, sid, m_str), else the caller's own row
        Set<String> ids = new HashSet<>();
        for (String k : new String[]{"sign_id", "sid", "m_str", parent == null ? "id" : "sign_id"}) {
            if (p.get(k) != null && !p.get(k).isEmpty()) ids.addAll(Arrays.asList(p.get(k).split(",")));
        }
        table(t).removeIf(r -> (parent == null || parent.equals(str(r, parentKey(t))))
                && (ids.isEmpty() ? str(r, "member_id").equals(p.get("mid")) : ids.contains(str(r, "id")) || ids.contains(str(r, "member_id"))));
        return res(1, "删除成功", "");
    }

    /** A record as the beans read it: defaults, the stored fields, names for the ids, child rows. */
    private static JsonObject out(String t, JsonObject r) {
        JsonObject def = conf.getAsJsonObject("defaults").getAsJsonObject(t), o = def == null ? new JsonObject() : def.deepCopy();
        r.entrySet().forEach(e -> {
            if (!e.getKey().equals("password") && !e.getKey().equals("reset")) o.add(e.getKey(), e.getValue());
        });
        for (String[] n : new String[][]{{"province", "region"}, {"city", "region"}, {"stadium", "stadium"}, {"stadium", "course"}}) {
            JsonObject ref = find(n[1], str(o, n[0] + "_id"));
            for (String k : new String[]{n[0], n[0] + "_name"}) {
                if (ref != null && str(o, k).isEmpty()) o.addProperty(k, str(ref, "name"));
            }
        }
        JsonObject labels = conf.getAsJsonObject("labels").getAsJsonObject(t); // e.g. a score's type: its type_name
        for (String k : labels == null ? Collections.<String>emptySet() : labels.keySet()) {
            if (labels.getAsJsonObject(k).has(str(o, k))) o.add(k + "_name", labels.getAsJsonObject(k).get(str(o, k)));
        }
        JsonObject refs = conf.getAsJsonObject("refs").getAsJsonObject(t); // e.g. a post's vote_id: its "vote"
        for (String k : refs == null ? Collections.<String>emptySet() : refs.keySet()) {
            JsonObject ref = find(refs.get(k).getAsString(), str(o, k + "_id"));
            if (ref != null) o.add(k, out(refs.get(k).getAsString(), ref));
        }
        JsonObject children = conf.getAsJsonObject("children").getAsJsonObject(t);
        for (Map.Entry<String, JsonElement> c : children == null ? Collections.<Map.Entry<String, JsonElement>>emptySet() : children.entrySet()) {
            String sub = c.getValue().getAsString();
            JsonArray a = new JsonArray();
            table(sub).stream().filter(s -> str(r, "id").equals(str(s, parentKey(sub)))).forEach(s -> a.add(out(sub, s)));
            o.add(c.getKey(), a);
            String count = c.getKey().replace("_list", "_count"); // where the defaults name one: e.g. a company's members let in
            if (!count.equals(c.getKey()) && o.has(count)) o.addProperty(count, String.valueOf(table(sub).stream()
                    .filter(s -> str(r, "id").equals(str(s, parentKey(sub))) && str(s, "is_pass").equals("1")).count()));
        }
        return o;
    }

    // ---- accounts (m=account, m=password, m=oauth) ----

    private static JsonObject account(String a, boolean post, Map<String, String> p) {
        String phone = p.getOrDefault("mobile_phone", ""), mid = p.get("mid"), id = p.get("id");
        JsonObject u = find("account", mid);
        switch (a) {
            case "register":
                u = by("mobile_phone", phone);
                if (phone.isEmpty() || p.getOrDefault("password", "").isEmpty()) return res(0, "手机号和密码不能为空", "");
                if (u != null && str(u, "mobile_check").equals("1")) return res(0, "该手机号已注册", "");
                u = u != null ? u : newAccount();
                for (String k : new String[]{"mobile_phone", "name", "password", "email", "real_name"}) u.addProperty(k, p.getOrDefault(k, ""));
                u.addProperty("mobile_check", "0");
                sms(phone);
                return res(1, "注册成功，验证码已发送", login(u));
            case "sms":
                if (u == null) return res(0, "用户不存在", "");
                sms(str(u, "mobile_phone"));
                return res(1, "验证码已发送", "");
            case "checksms":
                if (u == null || !p.getOrDefault("code", "").equals(smsCodes.get(str(u, "mobile_phone")))) return res(0, "验证码错误", "");
                u.addProperty("mobile_check", "1");
                return res(1, "验证成功", login(u));
            case "login":
                u = byName(p.get("name"));
                if (u == null || !str(u, "password").equals(p.get("password"))) return res(0, "用户名或密码错误", "");
                return str(u, "mobile_check").equals("1") ? res(1, "登录成功", login(u)) : res(2, "手机号未验证", str(u, "id"));
            case "info":
                if (u == null) return res(0, "请先登录", "");
                if (post) {
                    for (Map.Entry<String, String> e : p.entrySet()) {
                        if (!Arrays.asList("m", "a", "mid", "id", "password", "mobile_check").contains(e.getKey())) u.addProperty(e.getKey(), e.getValue());
                    }
                    u.addProperty("user_face", str(u, "face"));
                    return res(1, "保存成功", login(u));
                }
                JsonObject o = out("account", u), info = o.deepCopy();
                info.addProperty("qrcode", qrcode(base + "index.php?m=account&a=qrcode&id=" + str(u, "id"), "qrcode" + str(u, "id") + ".png"));
                o.add("info", info);
                return res(1, "", o);
            case "qrcode": // the URL inside the QR code, posted back by the scanner with &mid=
                return find("account", id) == null ? res(0, "二维码无效", "") : res(1, "", obj("module", "account", "mid", id));
            case "show":
                JsonObject m = find("account", id);
                if (m == null) return res(0, "用户不存在", "");
                JsonObject s = out("account", m);
                s.addProperty("is_friend", friends(mid, id) ? "1" : "0");
                table("note.member").stream().filter(n -> str(n, "mid").equals(mid) && str(n, "tid").equals(id)).forEach(n -> s.addProperty("note_name", str(n, "note_name")));
                JsonArray results = new JsonArray();
                table("results").stream().filter(r -> str(r, "mid").equals(id)).forEach(r -> results.add(out("results", r)));
                s.add("chengji_list", results);
                return res(1, "", s);
            case "password":
                if (u == null || !str(u, "password").equals(p.get("old_pwd"))) return res(0, "原密码错误", "");
                u.addProperty("password", p.get("new_pwd"));
                return res(1, "密码修改成功", "");
            case "forget":
                u = by("mobile_phone", phone);
                if (u == null) return res(0, "该手机号未注册", "");
                sms(phone);
                return res(1, "验证码已发送", obj("info", obj("mid", str(u, "mid"), "mobile_phone", phone, "name", str(u, "name"))));
            case "chk_code":
                u = by("mobile_phone", phone);
                if (u == null || !p.getOrDefault("code", "").equals(smsCodes.get(phone))) return res(0, "验证码错误", "");
                u.addProperty("reset", "1");
                return res(1, "验证成功", "");
            case "change":
                u = by("mobile_phone", phone);
                if (u == null || !str(u, "reset").equals("1")) return res(0, "请先验证手机号", "");
                if (p.getOrDefault("password", "").isEmpty() || !p.get("password").equals(p.get("repassword"))) return res(0, "两次输入的密码不一致", "");
                u.addProperty("password", p.get("password"));
                u.remove("reset");
                return res(1, "密码已重置，请重新登录", "");
            case "weixin":
                u = by("open_id", p.get("open_id"));
                return u == null ? res(2, "请绑定账号", "") : res(1, "登录成功", login(u));
            case "create_weixin":
                u = newAccount();
                fill(u, "open_id", p.get("open_id"), "name", p.get("nick_name"), "real_name", p.get("nick_name"),
                        "user_face", p.get("face"), "face", p.get("face"), "mobile_check", "1");
                return res(1, "登录成功", login(u));
            case "bind_weixin":
                u = byName(p.get("name"));
                if (u == null || !str(u, "password").equals(p.get("password"))) return res(0, "用户名或密码错误", "");
                u.addProperty("open_id", p.get("open_id"));
                return res(1, "绑定成功", login(u));
            default:
                return null;
        }
    }

    private static JsonObject newAccount() {
        JsonObject u = obj("id", String.valueOf(nextId), "mid", String.valueOf(nextId++), "create_time", String.valueOf(System.currentTimeMillis() / 1000));
        table("account").add(u);
        return u;
    }

    private static JsonObject login(JsonObject u) {
        JsonObject li = out("account", u);
        li.addProperty("face", str(li, "user_face"));
        li.addProperty("session_id", Long.toHexString(random.nextLong()));
        return obj("login_info", li, "check_status", "1");
    }

    private static void sms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.err.println("standin: SMS to " + phone + ": 验证码 " + code);
    }

    // ---- friends (m=friend, txl, friends_group all/lists) ----

    private static JsonObject friend(String r, Map<String, String> p) {
        String mid = p.get("mid"), rid = p.get("rid");
        JsonArray l = new JsonArray();
        switch (r) {
            case "friend/index": case "friend/appointment": case "friends_group/lists":
                List<String> chosen = Arrays.asList(p.getOrDefault("id_str", "").split(","));
                for (JsonObject f : table("friend")) {
                    if (str(f, "mid").equals(mid) && str(f, "status").equals("1") && str(member(str(f, "rid")), "r_name").contains(p.getOrDefault("words", ""))) {
                        l.add(member(str(f, "rid")));
                        l.get(l.size() - 1).getAsJsonObject().addProperty("is_choose", chosen.contains(str(f, "rid")) ? "1" : "0");
                        if (r.equals("friend/appointment") && table("appointment.sign").stream().anyMatch(s -> str(s, "appointment_id").equals(p.get("id"))
                                && str(s, "member_id").equals(str(f, "rid")))) l.get(l.size() - 1).getAsJsonObject().addProperty("is_check", 1); // already playing
                    }
                }
                JsonArray groups = new JsonArray();
                groups.add(obj("name", "我的好友", "_list", l, "firend_list", l));
                if (r.equals("friend/index")) { // the friend list goes by initial letter
                    Map<String, JsonArray> byLetter = new TreeMap<>();
                    l.forEach(e -> byLetter.computeIfAbsent(str(e.getAsJsonObject(), "r_name").replaceAll("^([A-Za-z])?.*", "$1").toUpperCase()
                            .replaceAll("^$", "#"), k -> new JsonArray()).add(e));
                    groups = new JsonArray();
                    for (Map.Entry<String, JsonArray> g : byLetter.entrySet()) groups.add(obj("name", g.getKey(), "_list", g.getValue()));
                }
                long asks = table("friend").stream().filter(f -> str(f, "rid").equals(mid) && str(f, "status").equals("0")).count();
                return res(1, "", obj("new_msg", String.valueOf(asks), "friend_count", String.valueOf(l.size()), "list", groups));
            case "friends_group/all":
                table("friends_group").stream().filter(g -> str(g, "mid").equals(mid)).forEach(g -> {
                    l.add(out("friends_group", g));
                    l.get(l.size() - 1).getAsJsonObject().addProperty("member_count", String.valueOf(g.keySet().stream().filter(k -> k.startsWith("ids[")).count()));
                });
                JsonElement mine = ((JsonObject) friend("friend/index", p).get("data")).getAsJsonArray("list").get(0).getAsJsonObject().get("_list");
                return res(1, "", obj("group_list", l, "friend_list", mine));
            case "friends_group/edit": // the form posts a name; the screen asks without one
                JsonObject g = find("friends_group", p.get("group_id"));
                if (g == null) return res(0, "分组不存在", "");
                if (p.containsKey("name")) {
                    g.keySet().removeIf(k -> k.startsWith("ids["));
                    p.forEach((k, v) -> {
                        if (k.equals("name") || k.startsWith("ids[")) g.addProperty(k, v);
                    });
                    return res(1, "保存成功", "");
                }
                g.entrySet().stream().filter(e -> e.getKey().startsWith("ids[")).forEach(e -> l.add(member(e.getValue().getAsString())));
                return res(1, "", obj("name", str(g, "name"), "list", l));
            case "friend/lists": // members to add, each with how they stand to the caller
                JsonObject found = list("account", p, false, r);
                found.getAsJsonObject("data").getAsJsonArray("list").forEach(e -> {
                    if (!str(e.getAsJsonObject(), "id").equals(mid)) l.add(e);
                    e.getAsJsonObject().addProperty("friend_status", asked(mid, str(e.getAsJsonObject(), "id")));
                });
                found.getAsJsonObject("data").add("list", l);
                return found;
            case "friend/txl": // a contact: a request when the phone is a member's, else an invitation by SMS
                JsonObject invited = by("mobile_phone", p.get("mobile"));
                if (invited == null) return res(1, "已向" + p.get("mobile") + "发送邀请短信", "");
                return friend("friend/add", params("mid", mid, "rid", str(invited, "id"), "reason", ""));
            case "friend/add":
                if (friends(mid, rid)) return res(0, "你们已经是好友了", "");
                if (asked(mid, rid).equals("-1")) return res(0, "已发送过好友申请，请等待对方验证", "");
                if (find("account", rid) == null) return res(0, "用户不存在", "");
                add("friend", p);
                table("friend").get(table("friend").size() - 1).addProperty("status", "0");
                return res(1, "好友申请已发送", "");
            case "friend/sign_list":
                table("friend").stream().filter(f -> str(f, "rid").equals(mid) && !f.has("back")).forEach(f -> {
                    JsonObject o = member(str(f, "mid"));
                    o.addProperty("id", str(f, "id"));
                    fill(o, "sid", str(f, "id"), "reason", str(f, "reason"), "s_name", str(o, "r_name"), "status", str(f, "status"));
                    l.add(o);
                });
                return res(1, "", obj("list", l));
            case "friend/doit":
                JsonObject f = find("friend", p.get("sid"));
                if (f == null) return res(0, "申请不存在", "");
                f.addProperty("status", p.getOrDefault("status", "1"));
                if (str(f, "status").equals("1") && !friends(str(f, "rid"), str(f, "mid"))) {
                    table("friend").add(obj("id", String.valueOf(nextId++), "mid", str(f, "rid"), "rid", str(f, "mid"), "status", "1", "back", "1"));
                }
                return res(1, str(f, "status").equals("1") ? "已添加为好友" : "已拒绝", "");
            case "friend/del":
                table("friend").removeIf(x -> str(x, "mid").equals(mid) && str(x, "rid").equals(rid) || str(x, "mid").equals(rid) && str(x, "rid").equals(mid));
                return res(1, "删除成功", "");
            case "txl/check":
                for (int i = 0; p.containsKey("mobile[" + i + "]"); i++) {
                    String phone = p.get("mobile[" + i + "]");
                    JsonObject u = by("mobile_phone", phone);
                    l.add(obj("name", p.get("name[" + i + "]"), "mobile", phone, "is_error", phone.matches("1\\d{10}") ? "0" : "1",
                            "app_use", u == null ? "0" : "1", "friend_status", u == null ? "0" : asked(mid, str(u, "id"))));
                }
                return res(1, "", l);
            default:
                return null;
        }
    }

    /** How rid stands to mid: 1 friend, -1 asked and waiting, 2 refused, "" neither. */
    private static String asked(String mid, String rid) {
        if (friends(mid, rid)) return "1";
        String st = table("friend").stream().filter(f -> str(f, "mid").equals(mid) && str(f, "rid").equals(rid)).map(f -> str(f, "status")).reduce("", (x, y) -> y);
        return st.equals("0") ? "-1" : st;
    }

    private static boolean friends(String mid, String rid) {
        return table("friend").stream().anyMatch(f -> str(f, "mid").equals(mid) && str(f, "rid").equals(rid) && str(f, "status").equals("1"));
    }

    /** A member as the friend lists show one. */
    private static JsonObject member(String id) {
        JsonObject u = find("account", id);
        String name = u == null ? "" : name(u);
        return obj("id", id, "rid", id, "friend_id", id, "mid", id, "r_name", name, "friend_name", name, "real_name", name,
                "face", u == null || str(u, "user_face").isEmpty() ? base + "files/face.png" : str(u, "user_face"), "mobile_phone", u == null ? "" : str(u, "mobile_phone"), "spell_tit", "", "is_check", "0");
    }

    // ---- scoring a round (m=appointment: players, scorer, notes, prizes, PK rules, hole order, card, statistics) ----

    private static final Set<String> ROUND = new HashSet<>(Arrays.asList("check_status", "sign_list", "add_sign", "save_friend",
            "change_scorer", "open_live", "notes", "awards_setting", "pk_rule_set", "del_rule", "pk_setting", "fairway_setting",
            "score", "save_score", "datatj", "live"));

    private static JsonObject round(String a, boolean post, Map<String, String> p) {
        String mid = p.get("mid");
        if (a.equals("check_status")) { // the newest round that the caller plays in
            JsonObject last = null;
            for (JsonObject r : table("appointment")) {
                if (players(r).stream().anyMatch(s -> str(s, "member_id").equals(mid))) last = r;
            }
            return last == null ? res(0, "没有进行中的计分", "") : res(1, "", obj("is_admin", str(last, "mid").equals(mid) ? "1" : "0",
                    "open_live", str(out("appointment", last), "open_live"), "score_records", scorer(last).equals(mid) ? "1" : "2", "last_id", str(last, "id")));
        }
        JsonObject sign = find("appointment.sign", p.get("sign_id"));
        JsonObject ap = find("appointment", a.equals("save_score") && sign != null ? str(sign, "appointment_id") : first(p, "appointment_id", "id"));
        if (ap == null) return res(0, "记录不存在", "");
        List<JsonObject> players = players(ap);
        JsonArray list = new JsonArray(), rows = new JsonArray();
        players.forEach(s -> list.add(out("appointment.sign", s)));
        switch (a) {
            case "sign_list": // have_num: the places left in the group of four
                JsonObject l = list("appointment.sign", p, false, "appointment/sign_list");
                l.getAsJsonObject("data").addProperty("have_num", String.valueOf(Math.max(0, 4 - players.size())));
                return l;
            case "add_sign": // a player by name: a member when the phone is registered, else a guest
                JsonObject u = by("mobile_phone", p.get("mobile_phone"));
                add("appointment.sign", p);
                JsonObject row = table("appointment.sign").get(table("appointment.sign").size() - 1);
                row.addProperty("member_id", u == null ? "0" : str(u, "id"));
                row.addProperty("mid", u == null ? "0" : str(u, "id"));
                if ("1".equals(p.get("add_friend")) && u != null && !friends(mid, str(u, "id"))) {
                    table("friend").add(obj("id", String.valueOf(nextId++), "mid", mid, "rid", str(u, "id"), "status", "0"));
                }
                return res(1, "添加成功", "");
            case "save_friend":
                for (String id : p.getOrDefault("m_str", "").split(",")) {
                    if (!id.isEmpty() && players.stream().noneMatch(s -> str(s, "member_id").equals(id))) {
                        add("appointment.sign", params("appointment_id", str(ap, "id"), "mid", id));
                    }
                }
                return res(1, "添加成功", "");
            case "change_scorer":
                if (!post) return res(1, "", obj("scorer", scorer(ap), "list", list));
                ap.addProperty("scorer", p.get("scorer"));
                return res(1, "转让成功", "");
            case "open_live":
                ap.addProperty("open_live", str(out("appointment", ap), "open_live").equals("1") ? "0" : "1");
                return res(1, "操作成功", "");
            case "notes": // the notes for every player, the private notes for the writer alone
                JsonObject own = table("appointment.note").stream().filter(n -> str(n, "appointment_id").equals(str(ap, "id")) && str(n, "mid").equals(mid))
                        .findFirst().orElse(null);
                if (!post) return res(1, "", obj("notes", str(ap, "notes"), "private_notes", own == null ? "" : str(own, "private_notes")));
                ap.addProperty("notes", p.getOrDefault("notes", ""));
                if (own == null) table("appointment.note").add(own = obj("appointment_id", str(ap, "id"), "mid", mid));
                own.addProperty("private_notes", p.getOrDefault("private_notes", ""));
                return res(1, "保存成功", "");
            case "awards_setting":
                JsonObject aw = conf.getAsJsonObject("awards").deepCopy();
                for (String k : aw.keySet()) {
                    if (post && !k.equals("remark")) ap.add(k, nested(p, k));
                    if (ap.has(k)) aw.add(k, ap.get(k));
                }
                return post ? res(1, "保存成功", "") : res(1, "", aw);
            case "pk_rule_set":
                JsonArray types = conf.getAsJsonArray("pk_type");
                if (!post) return res(1, "", obj("sign_num", players.size(), "list", list, "pk_type", types));
                JsonObject t = named(types, "type_val", p.get("pk_type")), c = t == null ? null : named(t.getAsJsonArray("calculate"), "calculate_val", p.get("pk_calculate")),
                        g = c == null ? null : named(c.getAsJsonArray("group"), "group_val", p.get("pk_group"));
                if (g == null) return res(0, "请选择PK规则", "");
                String id = String.valueOf(nextId++);
                table("appointment.rule").add(obj("id", id, "rule_id", id, "appointment_id", str(ap, "id"), "pk_type_id", p.get("pk_type"),
                        "pk_calculate", p.get("pk_calculate"), "pk_group", p.get("pk_group"), "sort_id", nested(p, "sort_id"),
                        "pk_type_name", str(t, "name") + " " + str(c, "name") + " " + str(g, "name")));
                return res(1, "添加成功", "");
            case "del_rule":
                return table("appointment.rule").removeIf(r -> str(r, "rule_id").equals(p.get("rule_id")) && str(r, "appointment_id").equals(str(ap, "id")))
                        ? res(1, "删除成功", "") : res(0, "规则不存在", "");
            case "pk_setting":
                if (post) { // a new order of the nines clears the card
                    JsonArray order = new JsonArray();
                    nested(p, "fairway_order").entrySet().stream().sorted(Comparator.comparingInt((Map.Entry<String, JsonElement> e) -> toInt(e.getKey(), 0)))
                            .forEach(e -> order.add(e.getValue()));
                    if (!order.equals(ap.get("fairway_order"))) {
                        table("appointment.score").removeIf(s -> str(s, "appointment_id").equals(str(ap, "id")));
                        ap.remove("hole_order");
                    }
                    ap.addProperty("holes", p.get("holes"));
                    ap.add("fairway_order", order);
                    nested(p, "t_stand").entrySet().stream().filter(e -> find("appointment.sign", e.getKey()) != null)
                            .forEach(e -> find("appointment.sign", e.getKey()).add("t_stand", e.getValue()));
                    return res(1, "设置成功", "");
                }
                table("appointment.rule").stream().filter(r -> str(r, "appointment_id").equals(str(ap, "id"))).forEach(rows::add);
                JsonArray nines = new JsonArray();
                fairways(ap).forEach(f -> nines.add(obj("hole", str(f, "name"))));
                return res(1, "", obj("info", obj("id", str(ap, "id"), "holes", toInt(str(ap, "holes"), 0), "fairway_order", ap.has("fairway_order")
                        ? ap.get("fairway_order") : new JsonArray()), "is_record", scores(ap).isEmpty() ? "0" : "1", "sign_num", players.size(),
                        "list", list, "rule_list", rows, "fairway_list", nines));
            case "fairway_setting": // the order the holes are played in
                if (!post) {
                    holes(ap).forEach(h -> rows.add(str(h, "par")));
                    return res(1, "", rows);
                }
                nested(p, "fairway").entrySet().stream().sorted(Comparator.comparingInt((Map.Entry<String, JsonElement> e) -> toInt(e.getValue().getAsString(), 0)))
                        .forEach(e -> rows.add(e.getKey()));
                ap.add("hole_order", rows);
                return res(1, "保存成功", "");
            case "score": // the card: the holes, and each player's strokes hole by hole
                JsonArray card = new JsonArray();
                holes(ap).forEach(card::add);
                for (JsonObject s : players) {
                    JsonObject o = out("appointment.sign", s), par = new JsonObject();
                    scores(ap).stream().filter(x -> str(x, "sign_id").equals(str(s, "id"))).forEach(x -> par.add(str(x, "hole"),
                            obj("bzg", str(x, "bzg"), "zong", str(x, "zong"), "tui", str(x, "tui"), "sqd", str(x, "sqd"))));
                    o.add("par", par);
                    rows.add(o);
                }
                return res(1, "", obj("fairway", card, "list", rows));
            case "save_score":
                if (sign == null) return res(0, "球员不存在", "");
                if (!scorer(ap).equals(mid)) return res(0, "您不是本组计分员", "");
                table("appointment.score").removeIf(x -> str(x, "sign_id").equals(p.get("sign_id")) && str(x, "hole").equals(p.get("hole")));
                table("appointment.score").add(obj("appointment_id", str(ap, "id"), "sign_id", p.get("sign_id"), "hole", p.get("hole"), "bzg", p.get("bzg"),
                        "zong", p.get("zong"), "tui", p.getOrDefault("tui", ""), "sqd", p.getOrDefault("sqd", "")));
                result(ap, sign);
                return res(1, "保存成功", obj("score_records", scores(ap).size(), "score_nums", players.size() * holes(ap).size()));
            case "datatj": // the statistics
                JsonArray nineNames = new JsonArray();
                played(ap).forEach(f -> nineNames.add(str(f, "name")));
                players.forEach(s -> rows.add(stats(ap, s)));
                return res(1, "", obj("fairway_order", nineNames, "is_ryder", 0, "list", rows));
            case "live": // the card as the live page shows it
                if (!str(out("appointment", ap), "open_live").equals("1")) return res(0, "该约球未开放直播", "");
                int total = 0;
                JsonArray halves = new JsonArray();
                for (JsonObject f : played(ap)) {
                    int sum = 0;
                    for (JsonElement x : f.getAsJsonArray("par")) sum += x.getAsInt();
                    halves.add(obj("par_name", str(f, "name"), "par_val", String.valueOf(sum)));
                    total += sum;
                }
                for (JsonObject s : players) {
                    JsonObject st = stats(ap, s), par = new JsonObject();
                    JsonArray half = new JsonArray();
                    st.getAsJsonObject("half").entrySet().forEach(e -> half.add(e.getValue()));
                    holes(ap).forEach(h -> par.add(str(h, "par_key"), obj("zong", "0", "bzg", str(h, "par_val"), "tui", "0")));
                    scores(ap).stream().filter(x -> str(x, "sign_id").equals(str(s, "id"))).forEach(x -> par.add(str(x, "hole"),
                            obj("zong", str(x, "zong"), "bzg", str(x, "bzg"), "tui", str(x, "tui"))));
                    rows.add(obj("id", str(s, "id"), "real_name", str(st, "real_name"), "zg", str(st, "zg"), "half", half, "par", par));
                }
                JsonArray holeList = new JsonArray();
                holes(ap).forEach(holeList::add);
                return res(1, "", obj("fairway_total", String.valueOf(total), "half_nums", halves.size(), "fairway", holeList, "fairway_half", halves, "list", rows));
            default:
                return null;
        }
    }

    private static List<JsonObject> players(JsonObject ap) {
        List<JsonObject> l = new ArrayList<>();
        table("appointment.sign").stream().filter(s -> str(s, "appointment_id").equals(str(ap, "id"))).forEach(l::add);
        return l;
    }

    private static List<JsonObject> scores(JsonObject ap) {
        List<JsonObject> l = new ArrayList<>();
        table("appointment.score").stream().filter(s -> str(s, "appointment_id").equals(str(ap, "id")) && toInt(str(s, "zong"), 0) > 0).forEach(l::add);
        return l;
    }

    /** The scorer: the one the card was handed to, else the poster. */
    private static String scorer(JsonObject ap) {
        return str(ap, "scorer").isEmpty() ? str(ap, "mid") : str(ap, "scorer");
    }

    /** The nines (name + par of its 9 holes) of the round's course; a course without a list of its own plays the default 18. */
    private static List<JsonObject> fairways(JsonObject ap) {
        JsonObject c = find("course", str(ap, "stadium_id"));
        List<JsonObject> l = new ArrayList<>();
        (c != null && c.has("fairway") ? c.getAsJsonArray("fairway") : conf.getAsJsonArray("fairway")).forEach(f -> l.add(f.getAsJsonObject()));
        return l;
    }

    /** The nines played, in the order set (pk_setting); until then the course's first two. */
    private static List<JsonObject> played(JsonObject ap) {
        List<JsonObject> all = fairways(ap), l = new ArrayList<>();
        if (!ap.has("fairway_order") || ap.getAsJsonArray("fairway_order").size() == 0) return all.subList(0, Math.min(2, all.size()));
        ap.getAsJsonArray("fairway_order").forEach(n -> all.stream().filter(f -> str(f, "name").equals(n.getAsString())).forEach(l::add));
        return l;
    }

    /** The holes of the round ("A1" is hole 1 of nine "A场"), in the hole order set (fairway_setting). */
    private static List<JsonObject> holes(JsonObject ap) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : played(ap)) {
            JsonArray par = f.getAsJsonArray("par");
            for (int i = 0; i < par.size(); i++) {
                String label = str(f, "name").substring(0, 1) + (i + 1);
                l.add(obj("par", label, "par_key", label, "par_val", par.get(i).getAsString(), "fairway", str(f, "name")));
            }
        }
        if (ap.has("hole_order")) {
            List<String> order = new ArrayList<>();
            ap.getAsJsonArray("hole_order").forEach(h -> order.add(h.getAsString()));
            l.sort(Comparator.comparingInt(h -> order.contains(str(h, "par")) ? order.indexOf(str(h, "par")) : order.size()));
        }
        return l;
    }

    /** A player's totals as the server sums them from the card: strokes, putts, holes by score to par, greens in regulation, nines. */
    private static JsonObject stats(JsonObject ap, JsonObject s) {
        Map<String, String> nineOf = new HashMap<>();
        holes(ap).forEach(h -> nineOf.put(str(h, "par_key"), str(h, "fairway")));
        JsonObject half = new JsonObject();
        played(ap).forEach(f -> half.addProperty(str(f, "name"), 0));
        int[] n = new int[10]; // zg, tg, ly, xn, par, bj, sbj, three, greens in regulation, holes played
        for (JsonObject x : scores(ap)) {
            int z = toInt(str(x, "zong"), 0), b = toInt(str(x, "bzg"), 0), t = toInt(str(x, "tui"), 0), d = z - b;
            if (!str(x, "sign_id").equals(str(s, "id"))) continue;
            n[0] += z;
            n[1] += t;
            n[d <= -2 ? 2 : d == -1 ? 3 : d == 0 ? 4 : d == 1 ? 5 : d == 2 ? 6 : 7]++;
            if (z - t <= b - 2) n[8]++;
            n[9]++;
            String nine = nineOf.get(str(x, "hole"));
            if (nine != null) half.addProperty(nine, half.get(nine).getAsInt() + z);
        }
        JsonObject o = out("appointment.sign", s);
        String[] k = {"zg", "tg", "ly", "xn", "par", "bj", "sbj", "three"};
        for (int i = 0; i < k.length; i++) o.addProperty(k[i], String.valueOf(n[i]));
        o.addProperty("sgl", String.valueOf(n[9] == 0 ? 0 : (double) n[8] / n[9]));
        o.add("half", half);
        return o;
    }

    /** A member's round in their scores (m=results): strokes and putts so far, the others of the group. */
    private static void result(JsonObject ap, JsonObject s) {
        String who = str(s, "member_id");
        if (who.isEmpty() || who.equals("0")) return;
        JsonObject r = table("results").stream().filter(x -> str(x, "rec_id").equals(str(ap, "id")) && str(x, "mid").equals(who)).findFirst().orElse(null);
        if (r == null) table("results").add(r = obj("id", String.valueOf(nextId++), "mid", who, "type", "appointment", "rec_id", str(ap, "id"),
                "start_time", str(ap, "start_time"), "stadium_id", str(ap, "stadium_id")));
        List<String> others = new ArrayList<>();
        players(ap).stream().filter(x -> x != s).forEach(x -> others.add(str(out("appointment.sign", x), "real_name")));
        JsonObject st = stats(ap, s);
        r.addProperty("zong", str(st, "zg"));
        r.addProperty("tui", str(st, "tg"));
        r.addProperty("group_user", String.join(",", others));
    }

    /** The posted "x[k]=v" fields of one name x, as {k: v}. */
    private static JsonObject nested(Map<String, String> p, String x) {
        JsonObject o = new JsonObject();
        p.forEach((k, v) -> {
            if (k.startsWith(x + "[") && k.indexOf(']') > 0) o.addProperty(k.substring(x.length() + 1, k.indexOf(']')), v);
        });
        return o;
    }

    /** The element of a list whose field has this value. */
    private static JsonObject named(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    // ---- course booking (m=course: days, prices and a booking's price, bookings, WeChat pay parameters) ----

    private static final Set<String> COURSE = new HashSet<>(Arrays.asList("booked_date", "booked", "dynamic_check", "orders_payment", "orders"));

    private static JsonObject course(String a, boolean post, Map<String, String> p) {
        String mid = p.get("mid"), now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject c = find("course", p.get("course_id")), u = find("account", mid), price = c == null ? null : price(c, p.get("start_time"));
        JsonArray l = new JsonArray();
        switch (a) {
            case "booked_date": // the next two weeks, at the course's prices
                if (c == null) return res(0, "球场不存在", "");
                for (int i = 0; i < 14; i++) {
                    String day = java.time.LocalDate.now().plusDays(i).toString();
                    l.add(obj("day", day, "set_date", unix(day, null), "open_booked", str(c, "open_booked"), "common_price", str(c, "common_price"),
                            "sell_price", str(c, "sell_price"), "min_price", str(c, "min_price"), "discounts", str(c, "discounts")));
                }
                return res(1, "", obj("day_list", l));
            case "booked":
                if (c == null) return res(0, "球场不存在", "");
                if (!post) return res(1, "", obj("course", out("course", c), "m_info", obj("mobile_phone", u == null ? "" : str(u, "mobile_phone")),
                        "remind", c.get("remind"), "price_list", c.get("price_list")));
                if (price == null) return res(0, "该时段不可预订", "");
                int nums = toInt(p.get("order_nums"), 1), sell = toInt(str(price, "sell_price"), 0);
                String id = String.valueOf(nextId++), start = unix(p.get("start_time").split(" ")[0], p.get("start_time").split(" ")[1]);
                table("course.order").add(obj("id", id, "order_no", "GC" + now + id, "course_id", str(c, "id"), "mid", mid, "real_name", p.get("real_name"),
                        "mobile_phone", p.get("mobile_phone"), "remark", p.getOrDefault("remark", ""), "order_date", now, "start_time", start,
                        "start_time_txt", p.get("start_time"), "booked_price", String.valueOf(sell), "order_price", String.valueOf(sell * nums),
                        "order_nums", nums, "pay_status", 0, "pay_status_txt", "未支付"));
                return res(1, "预订成功", obj("order_id", id));
            case "dynamic_check": // the price of the time slot that start_time falls in
                if (price == null) return res(0, "该时段不可预订", "");
                int n = toInt(p.get("nums"), 1);
                return res(1, "", obj("sell_price", str(price, "sell_price"), "count_price", String.valueOf(toInt(str(price, "sell_price"), 0) * n),
                        "start_time", p.get("start_time"), "course_id", str(c, "id"), "nums", n));
            case "orders_payment": // the parameters of a WeChat pay request for the order
                JsonObject order = find("course.order", p.get("order_id"));
                if (order == null || !str(order, "mid").equals(mid)) return res(0, "订单不存在", "");
                return res(1, "", obj("appid", "wxd930ea5d5a258f4f", "partnerid", "1900000109", "prepayid", "wx" + now + str(order, "id"),
                        "package", "Sign=WXPay", "noncestr", Long.toHexString(random.nextLong()), "timestamp", now, "sign", Long.toHexString(random.nextLong())));
            case "orders":
                for (JsonObject o : table("course.order")) {
                    if (str(o, "mid").equals(mid)) l.add(obj("order_info", o, "course_info", out("course", find("course", str(o, "course_id")))));
                }
                JsonArray newest = new JsonArray();
                for (int i = l.size() - 1; i >= 0; i--) newest.add(l.get(i));
                return res(1, "", obj("list", newest, "row_nums", l.size(), "page_nums", 1));
            default:
                return null;
        }
    }

    /** The course's price whose time slot ("07:00 - 09:00") holds the time of "yyyy-MM-dd HH:mm", or null. */
    private static JsonObject price(JsonObject c, String startTime) {
        String time = startTime == null || !startTime.contains(" ") ? "" : startTime.substring(startTime.indexOf(' ') + 1);
        for (JsonElement e : c.has("price_list") ? c.getAsJsonArray("price_list") : new JsonArray()) {
            String[] slot = str(e.getAsJsonObject(), "name").replace(" ", "").split("-");
            if (slot.length == 2 && time.compareTo(slot[0]) >= 0 && time.compareTo(slot[1]) < 0) return e.getAsJsonObject();
        }
        return null;
    }

    /** m=vote&a=send: each item[<option id>]=<votes> adds to the option's support and voters and to the total; one vote each. */
    private static JsonObject vote(Map<String, String> p) {
        JsonObject v = find("vote", p.get("vote_id")), u = find("account", p.get("mid"));
        if (v == null) return res(0, "投票不存在", "");
        if (v.getAsJsonArray("item").toString().contains("\"member_id\":\"" + p.get("mid") + "\"")) return res(0, "您已经投过票了！", "");
        int total = toInt(str(v, "total"), 0);
        for (JsonElement e : v.getAsJsonArray("item")) {
            JsonObject item = e.getAsJsonObject();
            int n = toInt(p.get("item[" + str(item, "id") + "]"), 0);
            if (n <= 0) continue;
            item.addProperty("support", String.valueOf(toInt(str(item, "support"), 0) + n));
            item.getAsJsonArray("list").add(obj("id", String.valueOf(nextId++), "member_id", p.get("mid"), "real_name", u == null ? "" : name(u),
                    "dateline", String.valueOf(System.currentTimeMillis() / 1000), "votes", String.valueOf(n)));
            total += n;
        }
        v.addProperty("total", String.valueOf(total));
        return res(1, "投票成功", out("vote", v));
    }

    // ---- teams and companies: members ask to join, are let in by the admin, made managers ----

    private static final Set<String> CLUB = new HashSet<>(Arrays.asList("team/add", "team/my", "team/index", "team/add_member",
            "team/member_list", "team/signdo", "team/info", "team/set", "team/add_friends", "team/announce", "com/info", "com/add_member"));

    private static JsonObject club(String m, String a, Map<String, String> p) {
        String mid = p.get("mid"), id = first(p, m + "_id", "id");
        JsonArray l = new JsonArray();
        switch (a) {
            case "add": // the creator is the first member and the captain
                JsonObject added = add(m, p);
                join(m, str(added, "id"), mid, "1", "1", "");
                return res(1, "创建成功", added);
            case "my": // the teams the caller is in, with the notices it hasn't read
            case "index": // search: team_status 1 member, -1 asked, 2 refused
                JsonObject found = a.equals("my") ? res(1, "", obj("page_count", 1, "list", l)) : list(m, p, false, m + "/index");
                List<JsonElement> rows = new ArrayList<>();
                if (a.equals("my")) table(m).forEach(t -> rows.add(0, out(m, t)));
                else found.getAsJsonObject("data").getAsJsonArray("list").forEach(rows::add);
                found.getAsJsonObject("data").add("list", l);
                for (JsonElement e : rows) {
                    JsonObject o = e.getAsJsonObject(), me = membership(m, str(o, "id"), mid);
                    String pass = me == null ? "" : str(me, "is_pass");
                    o.addProperty("team_status", pass.equals("0") ? "-1" : pass.equals("-1") ? "2" : pass);
                    o.addProperty("is_admin", me == null ? "0" : str(me, "is_admin"));
                    o.addProperty("member_count", String.valueOf(members(m, str(o, "id"), "1").size()));
                    o.addProperty("new_msg", String.valueOf(table(m + ".announce").stream().filter(n -> str(n, m + "_id").equals(str(o, "id"))
                            && !str(n, "member_id").equals(mid) && !str(n, "readers").contains("," + mid + ",")).count()));
                    o.remove("member_list");
                    if (a.equals("index") || pass.equals("1")) l.add(o);
                }
                return found;
            case "add_member": // join a team (the admin decides) or follow a company
                JsonObject had = membership(m, id, mid);
                if (find(m, id) == null) return res(0, "记录不存在", "");
                if (had != null && !str(had, "is_pass").equals("-1")) return res(0, m.equals("team") ? "已申请过该球队" : "已关注该企业", "");
                if (had != null) table(m + ".member").remove(had);
                boolean free = m.equals("com") || str(find(m, id), "join_type").equals("2"); // 2: anyone may join
                join(m, id, mid, "0", free ? "1" : "0", p.getOrDefault("reason", ""));
                return res(1, m.equals("com") ? "关注成功" : free ? "已加入球队" : "申请已提交，请等待球队审核", "");
            case "announce": // the notices, under the team's name; the caller has read them now
                JsonObject notices = list(m + ".announce", p, false, m + "/" + a);
                for (JsonElement e : notices.getAsJsonObject("data").getAsJsonArray("list")) {
                    JsonObject n = find(m + ".announce", str(e.getAsJsonObject(), "id"));
                    e.getAsJsonObject().addProperty("is_read", str(n, "readers").contains("," + mid + ",") || str(n, "member_id").equals(mid) ? "1" : "0");
                    n.addProperty("readers", (str(n, "readers").isEmpty() ? "," : str(n, "readers")) + mid + ",");
                    e.getAsJsonObject().remove("readers");
                }
                notices.getAsJsonObject("data").addProperty("team_name", find(m, id) == null ? "" : str(find(m, id), "name"));
                return notices;
            case "member_list": // the requests waiting
                members(m, id, "0").forEach(r -> l.add(out(m + ".member", r)));
                return res(1, "", obj("team_name", find(m, id) == null ? "" : str(find(m, id), "name"), "list", l));
            case "signdo":
                JsonObject asks = membership(m, id, p.get("member_id"));
                if (asks == null) return res(0, "申请不存在", "");
                asks.addProperty("is_pass", "pass".equals(p.get("type")) ? "1" : "-1");
                return res(1, "pass".equals(p.get("type")) ? "已同意加入" : "已拒绝", "");
            case "info":
                JsonObject c = find(m, id);
                if (c == null) return res(0, "记录不存在", "");
                JsonObject o = out(m, c);
                members(m, id, "1").forEach(r -> l.add(obj("id", str(r, "member_id"), "name", str(r, "real_name"), "user_face", str(r, "face"),
                        "is_admin", str(r, "is_admin"), "mobile_phone", str(r, "mobile_phone"))));
                o.add("member_list", l);
                o.addProperty("new_msg", String.valueOf(members(m, id, "0").size()));
                return res(1, "", o);
            case "set": // type 0 makes the members managers, 1 takes that back
                for (String who : p.getOrDefault("m_str", "").split(",")) {
                    JsonObject r = membership(m, id, who);
                    if (r != null && !str(r, "is_admin").equals("1")) r.addProperty("is_admin", "0".equals(p.get("type")) ? "2" : "0");
                }
                return res(1, "设置成功", "");
            case "add_friends": // friends the admin brings in
                for (String who : p.getOrDefault("fstr", "").split(",")) {
                    if (find("account", who) != null && membership(m, id, who) == null) join(m, id, who, "0", "1", "");
                }
                return res(1, "邀请成功", "");
            default:
                return null;
        }
    }

    private static JsonObject membership(String m, String id, String who) {
        return table(m + ".member").stream().filter(r -> str(r, m + "_id").equals(id) && str(r, "member_id").equals(who)).findFirst().orElse(null);
    }

    /** The members let in ("1") or waiting ("0"). */
    private static List<JsonObject> members(String m, String id, String pass) {
        List<JsonObject> l = new ArrayList<>();
        table(m + ".member").stream().filter(r -> str(r, m + "_id").equals(id) && str(r, "is_pass").equals(pass)).forEach(l::add);
        return l;
    }

    private static void join(String m, String id, String who, String admin, String pass, String reason) {
        add(m + ".member", params(m + "_id", id, "mid", who));
        JsonObject r = table(m + ".member").get(table(m + ".member").size() - 1);
        r.remove("mid");
        fill(r, "is_admin", admin, "is_pass", pass, "sign_reason", reason, "join_time", str(r, "dateline"));
    }

    // ---- competitions (m=match, match_round, sign, match_sign, scoring, stats): sign-ups, groups of four, the card ----

    private static final Set<String> MATCH = new HashSet<>(Arrays.asList("match/index", "match/show", "match/edit", "match/add", "match/modify",
            "match/sign", "match/sign_myself", "match/del_sign", "match/del_member", "match/sign_for_friend", "match/sign_for_team",
            "match/add_sign_friend", "match/add_sign_team", "match/group", "match/lock_score", "match_round/index", "sign/lists", "sign/add",
            "sign/del", "sign/scoring", "match_sign/choose_sign", "scoring/init", "scoring/setting", "scoring/groups", "scoring/save_score",
            "scoring/lock_group_score", "stats/match_groups", "match/live"));

    private static JsonObject match(String r, boolean post, Map<String, String> p) {
        String mid = p.get("mid"), tid = p.getOrDefault("team_id", "");
        JsonObject g = find("match.group", p.get("group_id"));
        JsonObject mt = find("match", g != null ? str(g, "match_id") : first(p, "match_id", "id"));
        JsonArray l = new JsonArray(), l2 = new JsonArray();
        switch (r) {
            case "match/index": // city, words, and type 1 my teams', 2 signed up, 3 next week, 4 today, 5 mine
                long today = toInt(unix(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), null), 0);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : table("match")) {
                    JsonObject o = matchOut(m, mid);
                    long begin = toInt(str(o, "begin_date"), 0);
                    String type = p.getOrDefault("type", "0"), words = p.getOrDefault("words", "");
                    boolean keep = str(o, "city_id").equals(p.getOrDefault("city_id", str(o, "city_id"))) && (words.isEmpty() || matches(o, words));
                    if (type.equals("1")) keep &= table("team.member").stream().anyMatch(x -> str(x, "member_id").equals(mid) && matchTeams(m).contains(str(x, "team_id")));
                    if (type.equals("2")) keep &= signed(m, mid) != null;
                    if (type.equals("3") || type.equals("4")) keep &= begin >= today && begin < today + (type.equals("3") ? 7 : 1) * 86400;
                    if (type.equals("5")) keep &= str(m, "mid").equals(mid);
                    if (keep) rows.add(0, o);
                }
                rows.stream().skip(Math.max(1, toInt(p.get("p"), 1)) * 10 - 10).limit(10).forEach(l::add);
                return res(1, "", obj("page_count", Math.max(1, (rows.size() + 9) / 10), "list", l));
            case "match/add": case "match/modify":
                if (p.getOrDefault("name", "").trim().isEmpty() && r.equals("match/add")) return res(0, "请填写赛事名称！", "");
                if (p.containsKey("begin_date")) p.put("begin_date", unix(p.get("begin_date"), p.get("time_1")));
                if (r.equals("match/modify")) return save("match", p);
                p.put("type_name", p.getOrDefault("type_id", "").equals("2") ? "企业赛" : p.getOrDefault("type_id", "").equals("3") ? "联赛" : "球队赛");
                return res(1, "发布成功", add("match", p));
            case "match/add_sign_friend": case "match/add_sign_team": // a player by name and phone, kept by who adds it (or by its team)
                JsonObject known = by("mobile_phone", p.get("mobile_phone"));
                table("match.guest").add(obj("id", known == null ? String.valueOf(nextId++) : str(known, "id"), "owner", mid, "team_id", r.endsWith("team") ? tid : "",
                        "real_name", p.getOrDefault("real_name", ""), "mobile_phone", p.getOrDefault("mobile_phone", "")));
                return res(1, "添加成功", "");
        }
        if (mt == null) return res(0, "赛事不存在", "");
        String round = first(p, "match_round", "round") == null ? "1" : first(p, "match_round", "round"), time = first(p, "want_time") == null ? first(p, "time_type") : String.valueOf(toInt(first(p, "want_time"), 1) - 1); // want_time 1/2 is time_type 0/1
        switch (r) {
            case "match/show": case "match/edit":
                if (post && !str(mt, "mid").equals(mid)) return res(0, "您没有设置该赛事的权限！", "");
                if (post && p.containsKey("mHoles")) p.put("holes", p.get("mHoles"));
                return post ? save("match", p) : res(1, "", matchOut(mt, mid));
            case "match/sign": // GET: the caller's teams and the players it signed up; POST: the organiser adds players by name
                if (!post) {
                    table("team.member").stream().filter(x -> str(x, "member_id").equals(mid) && str(x, "is_pass").equals("1")
                            && (matchTeams(mt).isEmpty() || matchTeams(mt).contains(str(x, "team_id")))).forEach(x -> l.add(obj("team_id", str(x, "team_id"),
                            "name", find("team", str(x, "team_id")) == null ? "" : str(find("team", str(x, "team_id")), "name"))));
                    signs(mt).stream().filter(s -> str(s, "signer").equals(mid) && (tid.isEmpty() || str(s, "team_id").equals(tid)))
                            .forEach(s -> l2.add(obj("mid", str(s, "member_id"), "real_name", str(s, "real_name"))));
                    return res(1, "", obj("team_list", l, "guest_list", l2));
                }
                for (int i = 0; p.containsKey("real_name[" + i + "]"); i++) {
                    JsonObject u = by("mobile_phone", p.get("mobile_phone[" + i + "]"));
                    String one = u == null ? String.valueOf(nextId++) : str(u, "id");
                    if (signed(mt, one) == null) addSign(mt, one, p.get("real_name[" + i + "]"), p.getOrDefault("mobile_phone[" + i + "]", ""), mid, "", round);
                }
                return res(1, "添加成功", "");
            case "match/sign_myself":
                JsonObject me = find("account", mid);
                if (me == null) return res(0, "请先登录", "");
                if (signed(mt, mid) != null) return res(0, "您已经报名了", "");
                addSign(mt, mid, name(me), str(me, "mobile_phone"), mid, "", "1");
                return res(1, "报名成功", "");
            case "match/del_sign": case "match/del_member": // the players one signed up (the organiser: anyone)
                List<String> who = Arrays.asList(p.getOrDefault(r.equals("match/del_sign") ? "sign_id" : "m_str", "").split(","));
                boolean gone = table("match.sign").removeIf(s -> str(s, "match_id").equals(str(mt, "id")) && who.contains(str(s, "member_id"))
                        && (str(mt, "mid").equals(mid) || str(s, "signer").equals(mid) || str(s, "member_id").equals(mid)));
                return gone ? res(1, r.equals("match/del_sign") ? "已取消报名" : "删除成功", "") : res(0, "没有可取消的报名", "");
            case "match/sign_for_friend": case "match/sign_for_team": // friends (guests) or team members (guests), is_sign 1 here, 2 for another team
                boolean team = r.endsWith("team");
                if (post) {
                    for (int i = 0; p.containsKey((team ? "member_id[" : "friend_id[") + i + "]"); i++) {
                        String id = p.get((team ? "member_id[" : "friend_id[") + i + "]");
                        JsonObject u = find("account", id), guest = find("match.guest", id);
                        if (signed(mt, id) == null && (u != null || guest != null)) addSign(mt, id, u != null ? name(u) : str(guest, "real_name"),
                                str(u != null ? u : guest, "mobile_phone"), mid, team ? tid : "", "1");
                    }
                    return res(1, "报名成功", "");
                }
                List<String> ids = new ArrayList<>();
                if (team) table("team.member").stream().filter(x -> str(x, "team_id").equals(tid) && str(x, "is_pass").equals("1")).forEach(x -> ids.add(str(x, "member_id")));
                else table("friend").stream().filter(f -> str(f, "mid").equals(mid) && str(f, "status").equals("1")).forEach(f -> ids.add(str(f, "rid")));
                table("match.guest").stream().filter(x -> team ? str(x, "team_id").equals(tid) : str(x, "owner").equals(mid) && str(x, "team_id").isEmpty())
                        .forEach(x -> ids.add(str(x, "id")));
                for (String id : ids) {
                    JsonObject u = find("account", id), s = signed(mt, id);
                    l.add(obj("member_id", id, "friend_id", id, "is_sign", s == null ? 0 : !team || str(s, "team_id").equals(tid) ? 1 : 2,
                            "real_name", u != null ? name(u) : str(find("match.guest", id), "real_name"), "user_face", u == null ? "" : str(u, "user_face")));
                }
                return res(1, "", obj("list", l));
            case "match/group": // the organiser puts up to four players in a group
                List<String> four = Arrays.asList(p.getOrDefault("m_str", "").split(","));
                if (four.size() > 4) return res(0, "每组最多为四个", "");
                JsonObject grp = group(mt, round, time, "");
                four.forEach(grp.getAsJsonArray("members")::add);
                return res(1, "分组成功", "");
            case "match/live": // the feed; its post bar (can_send) for the organiser, or for all when the competition lets all post (broadcast_type 0)
                if (post) return res(1, "提交成功", add("match.live", p));
                JsonObject feed = list("match.live", p, false, r);
                feed.getAsJsonObject("data").addProperty("can_send", mt != null && (str(mt, "mid").equals(mid) || str(out("match", mt), "broadcast_type").equals("0")) ? 1 : 0);
                return feed;
            case "match_round/index": // the rounds, and the tee times of a day
                for (int i = 1; i <= Math.max(1, toInt(str(mt, "match_round"), 1)); i++) l.add(obj("round", String.valueOf(i), "name", "第" + i + "轮"));
                l2.add(obj("time_type", "0", "name", "上午 " + str(mt, "time_1")));
                if (!str(mt, "time_2").isEmpty()) l2.add(obj("time_type", "1", "name", "下午 " + str(mt, "time_2")));
                return res(1, "", obj("day", l2, "round_list", l));
            case "sign/lists": case "match_sign/choose_sign": // the players by initial, each with its group in this round and time
                if (g != null) round = str(g, "round");
                Map<String, JsonArray> byInitial = new TreeMap<>();
                for (JsonObject s : signs(mt)) {
                    JsonObject o = out("match.sign", s), in = groupOf(mt, str(s, "member_id"), round, time);
                    o.addProperty("is_group", in == null ? "0" : str(in, "id"));
                    byInitial.computeIfAbsent(str(s, "spell_tit"), k -> new JsonArray()).add(o);
                }
                byInitial.forEach((k, v) -> l.add(obj("name", k, "_list", v)));
                return res(1, "", obj("allow_caddie_opr", 1, "list", l));
            case "scoring/init": // the caller's group (as caddie) in this round and time
                if (!str(mt, "mid").equals(mid)) return res(0, "只有此赛事的球童才可进入", "");
                grp = table("match.group").stream().filter(x -> str(x, "match_id").equals(str(mt, "id")) && str(x, "round").equals(p.get("match_round"))
                        && str(x, "time_type").equals(p.get("time_type")) && str(x, "caddie").equals(mid)).findFirst().orElse(null);
                if (grp == null) grp = group(mt, p.get("match_round"), p.get("time_type"), mid);
                for (JsonObject s : grouped(grp)) l.add(obj("id", str(s, "id"), "real_name", str(s, "real_name"), "mid", toInt(str(s, "member_id"), 0),
                        "ryder", str(s, "ryder"), "t_stand", str(s, "t_stand"), "mobile_phone", str(s, "mobile_phone"), "group_id", toInt(str(grp, "id"), 0),
                        "team_id", toInt(str(s, "team_id"), 0)));
                return res(1, "", obj("info", obj("group_id", str(grp, "id"), "hole", String.valueOf(holesOf(mt).size()), "have_num", String.valueOf(4 - l.size()),
                        "mid", toInt(mid, 0), "match_round", toInt(str(grp, "round"), 1), "is_ryder", 0, "match_types", toInt(str(out("match", mt), "match_types"), 0),
                        "match_id", toInt(str(mt, "id"), 0), "group_types", toInt(str(grp, "group_types"), 0)), "list", l));
        }
        if (g == null) return res(0, "分组不存在", "");
        List<JsonObject> players = grouped(g), holes = holesOf(mt);
        JsonArray members = g.getAsJsonArray("members");
        switch (r) {
            case "sign/add": // a player by name, straight into the group
                if (players.size() >= 4) return res(0, "每组球员最多为四个！", "");
                JsonObject u = by("mobile_phone", p.get("mobile_phone"));
                String id = u == null ? String.valueOf(nextId++) : str(u, "id");
                if (signed(mt, id) == null) addSign(mt, id, p.getOrDefault("real_name", ""), p.getOrDefault("mobile_phone", ""), mid, "", str(g, "round"));
                if (!members.contains(new com.google.gson.JsonPrimitive(id))) members.add(id);
                return res(1, "添加成功", "");
            case "sign/scoring":
                for (String x : p.getOrDefault("sign_str", "").split(",")) {
                    if (!x.isEmpty() && !members.contains(new com.google.gson.JsonPrimitive(x))) members.add(x);
                }
                if (members.size() > 4) {
                    while (members.size() > players.size()) members.remove(members.size() - 1);
                    return res(0, "每组球员最多为四个！", "");
                }
                return res(1, "分组成功", "");
            case "sign/del":
                return members.remove(new com.google.gson.JsonPrimitive(p.getOrDefault("sign_id", ""))) ? res(1, "删除成功", "") : res(0, "球员不在本组", "");
            case "scoring/setting": // the format, and each player's tee and side
                g.addProperty("group_types", p.getOrDefault("group_types", "0"));
                for (JsonObject s : players) {
                    if (p.containsKey("t_stand[" + str(s, "id") + "]")) s.addProperty("t_stand", p.get("t_stand[" + str(s, "id") + "]"));
                    if (p.containsKey("ryder[" + str(s, "id") + "]")) s.addProperty("ryder", p.get("ryder[" + str(s, "id") + "]"));
                }
                return res(1, "设置成功", "");
            case "scoring/save_score":
                if (str(g, "is_lock").equals("1")) return res(0, "成绩已核对，不能修改", "");
                if (!str(g, "caddie").equals(mid)) return res(0, "您不是本组记分员", "");
                table("match.score").removeIf(x -> str(x, "group_id").equals(str(g, "id")) && str(x, "score_id").equals(p.get("score_id")) && str(x, "hole").equals(p.get("hole")));
                table("match.score").add(obj("group_id", str(g, "id"), "score_id", p.get("score_id"), "hole", p.get("hole"), "bzg", p.get("bzg"),
                        "zong", p.get("zong"), "tui", p.getOrDefault("tui", "")));
                return res(1, "保存成功", obj("score_nums", String.valueOf(players.size() * holes.size()), "score_records", String.valueOf(cards(g).size()), "group_id", str(g, "id")));
            case "scoring/lock_group_score": case "match/lock_score":
                g.addProperty("is_lock", "1");
                return res(1, "成绩已核对", "");
            case "scoring/groups": // the card: holes and pars, each player's strokes, totals and score to par
                int total = 0;
                for (JsonObject h : holes) l.add(obj("par", str(h, "par"), "par_val", str(h, "par_val")));
                for (JsonObject f : nines(mt)) {
                    int sum = 0;
                    for (JsonElement x : f.getAsJsonArray("par")) sum += x.getAsInt();
                    l2.add(obj("par_name", str(f, "name"), "par_val", String.valueOf(sum)));
                    total += sum;
                }
                JsonArray list = new JsonArray();
                for (JsonObject s : players) {
                    JsonObject st = matchStats(mt, g, s), par = new JsonObject();
                    JsonArray half = new JsonArray();
                    st.getAsJsonObject("half").entrySet().forEach(e -> half.add(toInt(e.getValue().getAsString(), 0)));
                    for (JsonObject h : holes) {
                        JsonObject c = card(g, s, str(h, "par"));
                        par.add(str(h, "par"), obj("bzg", str(h, "par_val"), "zong", c == null ? "0" : str(c, "zong"), "tui", c == null ? "0" : str(c, "tui"), "sqd", ""));
                    }
                    list.add(obj("score_id", str(s, "id"), "id", str(s, "id"), "mid", str(s, "member_id"), "match_id", str(mt, "id"), "group_id", str(g, "id"),
                            "real_name", str(s, "real_name"), "mobile_phone", str(s, "mobile_phone"), "zg", str(st, "zg"), "result", toInt(str(st, "result"), 0), "half", half, "par", par));
                }
                return res(1, "", obj("fairway", l, "fairway_total", String.valueOf(total), "half_nums", l2.size(), "fairway_half", l2,
                        "is_lock", toInt(str(g, "is_lock"), 0), "list", list));
            case "stats/match_groups": // each player's totals
                nines(mt).forEach(f -> l2.add(str(f, "name")));
                players.forEach(s -> l.add(matchStats(mt, g, s)));
                return res(1, "", obj("is_lock", str(g, "is_lock"), "score_complete", !players.isEmpty() && cards(g).size() == players.size() * holes.size() ? "1" : "0",
                        "fairway_order", l2, "list", l));
            default:
                return null;
        }
    }

    /** A competition as its screens read it: the players signed up, their number, whether it is over, the nines played. */
    private static JsonObject matchOut(JsonObject m, String mid) {
        JsonObject o = out("match", m);
        long begin = toInt(str(o, "begin_date"), 0);
        List<String> names = new ArrayList<>();
        nines(m).forEach(f -> names.add(str(f, "name")));
        o.addProperty("sign_num", String.valueOf(o.getAsJsonArray("sign_list").size()));
        o.addProperty("is_end", begin > 0 && begin + 86400 < System.currentTimeMillis() / 1000 ? "1" : "0");
        o.addProperty("is_caddie", str(m, "mid").equals(mid) ? "1" : "0");
        o.addProperty("stadium_holes", String.valueOf(fairways(m).size()));
        o.addProperty("holes", String.valueOf(names.size()));
        o.addProperty("fairway_order", String.join(",", names));
        return o;
    }

    /** The teams a competition is for (type_val, team_str). */
    private static List<String> matchTeams(JsonObject m) {
        List<String> l = new ArrayList<>();
        for (String t : (str(m, "type_val") + "," + str(m, "team_str")).split(",")) {
            if (!t.isEmpty()) l.add(t);
        }
        return l;
    }

    private static List<JsonObject> signs(JsonObject m) {
        List<JsonObject> l = new ArrayList<>();
        table("match.sign").stream().filter(s -> str(s, "match_id").equals(str(m, "id"))).forEach(l::add);
        return l;
    }

    private static JsonObject signed(JsonObject m, String member) {
        return signs(m).stream().filter(s -> str(s, "member_id").equals(member)).findFirst().orElse(null);
    }

    /** A player signed up; one without an account gets an id of its own. */
    private static void addSign(JsonObject m, String member, String name, String phone, String signer, String team, String round) {
        String id = String.valueOf(nextId++), c = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
        table("match.sign").add(obj("id", id, "sign_id", id, "match_id", str(m, "id"), "member_id", member, "mid", member, "real_name", name, "mobile_phone", phone,
                "signer", signer, "team_id", team, "group_id", "0", "round", round, "is_pass", "1", "sign_time", String.valueOf(System.currentTimeMillis() / 1000),
                "t_stand", "0", "ryder", "0", "spell", name, "spell_tit", c.matches("[A-Z]") ? c : "#"));
    }

    private static JsonObject group(JsonObject m, String round, String time, String caddie) {
        JsonObject g = obj("id", String.valueOf(nextId++), "match_id", str(m, "id"), "round", round, "time_type", time, "caddie", caddie,
                "group_types", "0", "is_lock", "0", "members", new JsonArray());
        table("match.group").add(g);
        return g;
    }

    private static JsonObject groupOf(JsonObject m, String member, String round, String time) {
        return table("match.group").stream().filter(g -> str(g, "match_id").equals(str(m, "id")) && str(g, "round").equals(round)
                && (time == null || str(g, "time_type").equals(time)) && g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(member)))
                .findFirst().orElse(null);
    }

    /** The players of a group, as signed up. */
    private static List<JsonObject> grouped(JsonObject g) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject m = find("match", str(g, "match_id"));
        g.getAsJsonArray("members").forEach(x -> {
            JsonObject s = m == null ? null : signed(m, x.getAsString());
            if (s != null) l.add(s);
        });
        return l;
    }

    /** The nines played: the order set, else the first "holes" nines of the course. */
    private static List<JsonObject> nines(JsonObject m) {
        List<JsonObject> all = fairways(m), l = new ArrayList<>();
        String order = str(m, "fairway_order");
        for (String n : order.split(",")) all.stream().filter(f -> str(f, "name").equals(n)).forEach(l::add);
        return l.isEmpty() ? all.subList(0, Math.max(1, Math.min(all.size(), toInt(str(m, "holes"), 2)))) : l;
    }

    /** The holes ("A1" is hole 1 of nine "A场") with their par. */
    private static List<JsonObject> holesOf(JsonObject m) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : nines(m)) {
            for (int i = 0; i < f.getAsJsonArray("par").size(); i++) {
                l.add(obj("par", str(f, "name").substring(0, 1) + (i + 1), "par_val", f.getAsJsonArray("par").get(i).getAsString(), "nine", str(f, "name")));
            }
        }
        return l;
    }

    private static List<JsonObject> cards(JsonObject g) {
        List<JsonObject> l = new ArrayList<>();
        table("match.score").stream().filter(x -> str(x, "group_id").equals(str(g, "id")) && toInt(str(x, "zong"), 0) > 0).forEach(l::add);
        return l;
    }

    private static JsonObject card(JsonObject g, JsonObject s, String hole) {
        return cards(g).stream().filter(x -> str(x, "score_id").equals(str(s, "id")) && str(x, "hole").equals(hole)).findFirst().orElse(null);
    }

    /** A player's totals as the server sums them: strokes, putts, holes by score to par, each nine, score to par. */
    private static JsonObject matchStats(JsonObject m, JsonObject g, JsonObject s) {
        JsonObject half = new JsonObject();
        int[] n = new int[9]; // zg, tg, ly, xn, par, bj, sbj, three, score to par
        for (JsonObject h : holesOf(m)) {
            JsonObject c = card(g, s, str(h, "par"));
            int z = c == null ? 0 : toInt(str(c, "zong"), 0), b = toInt(str(h, "par_val"), 0), d = z - b;
            half.addProperty(str(h, "nine"), String.valueOf(toInt(half.has(str(h, "nine")) ? half.get(str(h, "nine")).getAsString() : "0", 0) + z));
            if (c == null) continue;
            n[0] += z;
            n[1] += toInt(str(c, "tui"), 0);
            n[d <= -2 ? 2 : d == -1 ? 3 : d == 0 ? 4 : d == 1 ? 5 : d == 2 ? 6 : 7]++;
            n[8] += d;
        }
        JsonObject o = out("match.sign", s);
        String[] k = {"zg", "tg", "ly", "xn", "par", "bj", "sbj", "three", "result"};
        for (int i = 0; i < k.length; i++) o.addProperty(k[i], String.valueOf(n[i]));
        o.add("half", half);
        return o;
    }

    // ---- web pages (m.php, index.php, app.php) that the app opens in a web view: a title and a table, built from the records ----

    /** The page of a route, or null where the route is no page. */
    private static String page(String r, Map<String, String> p) {
        List<List<String>> rows = new ArrayList<>();
        switch (r) {
            case "index/more": // the texts that data.json's "more" names, each under its title
                conf.getAsJsonObject("more").entrySet().forEach(e -> rows.add(Arrays.asList(e.getKey(),
                        str(conf.getAsJsonObject("fixed").getAsJsonObject(e.getValue().getAsString()).getAsJsonObject("data"), "info"))));
                return html("更多", rows);
            case "update_info/index": // the version notes
                rows.add(Arrays.asList("版本", str(conf.getAsJsonObject("version"), "version_code")));
                rows.add(Arrays.asList("更新内容", str(conf.getAsJsonObject("version"), "info")));
                return html("更新说明", rows);
            case "statistics/app": // the member's rounds, as their scores hold them
                rows.add(Arrays.asList("日期", "球场", "类型", "总杆", "推杆"));
                table("results").stream().filter(x -> str(x, "mid").equals(p.get("mid"))).map(x -> out("results", x)).forEach(x -> rows.add(Arrays.asList(
                        new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(toInt(str(x, "start_time"), 0) * 1000L)),
                        str(x, "stadium_name"), str(x, "type_name"), str(x, "zong"), str(x, "tui"))));
                return html("成绩分析", rows);
            case "appointment/pk_list": // the round's PK rules above its card
            case "score_share/appointment": // the card: each player's strokes hole by hole and the total
                JsonObject ap = find("appointment", p.get("id"));
                if (ap == null) return html("记录不存在", rows);
                if (r.equals("appointment/pk_list")) table("appointment.rule").stream().filter(x -> str(x, "appointment_id").equals(str(ap, "id")))
                        .forEach(x -> rows.add(Arrays.asList("PK规则", str(x, "pk_type_name"))));
                List<String> head = new ArrayList<>(Arrays.asList("球员")), par = new ArrayList<>(Arrays.asList("标准杆"));
                List<JsonObject> holes = holes(ap), cards = scores(ap);
                int total = 0;
                for (JsonObject h : holes) {
                    head.add(str(h, "par"));
                    par.add(str(h, "par_val"));
                    total += toInt(str(h, "par_val"), 0);
                }
                head.add("总杆");
                par.add(String.valueOf(total));
                rows.add(head);
                rows.add(par);
                for (JsonObject s : players(ap)) {
                    JsonObject st = stats(ap, s);
                    List<String> row = new ArrayList<>(Arrays.asList(str(st, "real_name")));
                    Map<String, String> strokes = new HashMap<>();
                    cards.stream().filter(x -> str(x, "sign_id").equals(str(s, "id"))).forEach(x -> strokes.putIfAbsent(str(x, "hole"), str(x, "zong")));
                    holes.forEach(h -> row.add(strokes.getOrDefault(str(h, "par"), "")));
                    row.add(str(st, "zg"));
                    rows.add(row);
                }
                return html(r.equals("appointment/pk_list") ? "PK" : "成绩卡", rows);
            case "assemble/view": // an assembly's page (its view_url): the topic and the record's own fields
                JsonObject as = find("assemble", p.get("id"));
                if (as == null) return html("记录不存在", rows);
                rows.add(Arrays.asList("作者", str(as, "author")));
                rows.add(Arrays.asList("来源", str(as, "is_from")));
                rows.add(Arrays.asList("日期", str(as, "create_time")));
                rows.add(Arrays.asList("浏览", str(as, "views")));
                return html(str(as, "topic"), rows);
            case "live/match_group": // the groups of each round and tee time
            case "live/match_score": // each player's strokes per nine, total and score to par
                JsonObject mt = find("match", p.get("match_id"));
                if (mt == null) return html("赛事不存在", rows);
                List<String> nines = new ArrayList<>();
                nines(mt).forEach(f -> nines.add(str(f, "name")));
                rows.add(Arrays.asList(r.endsWith("group") ? new String[]{"轮次", "时间", "组", "球员"} : ("组,球员," + String.join(",", nines) + ",总杆,成绩").split(",")));
                int n = 0;
                for (JsonObject g : table("match.group")) {
                    if (!str(g, "match_id").equals(str(mt, "id"))) continue;
                    String no = "第" + ++n + "组";
                    if (r.endsWith("group")) {
                        List<String> names = new ArrayList<>();
                        grouped(g).forEach(s -> names.add(str(s, "real_name")));
                        rows.add(Arrays.asList("第" + str(g, "round") + "轮", str(g, "time_type").equals("1") ? "下午 " + str(mt, "time_2")
                                : "上午 " + str(mt, "time_1"), no, String.join("、", names)));
                        continue;
                    }
                    for (JsonObject s : grouped(g)) {
                        JsonObject st = matchStats(mt, g, s);
                        List<String> row = new ArrayList<>(Arrays.asList(no, str(st, "real_name")));
                        nines.forEach(x -> row.add(str(st.getAsJsonObject("half"), x)));
                        row.add(str(st, "zg"));
                        row.add(str(st, "result"));
                        rows.add(row);
                    }
                }
                return html(str(mt, "name"), rows);
            default:
                return null;
        }
    }

    private static String html(String title, List<List<String>> rows) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><table border=\"1\">");
        for (List<String> row : rows) {
            b.append("<tr>");
            for (String c : row) b.append("<td>").append(esc(c).replace("\n", "<br>")).append("</td>");
            b.append("</tr>");
        }
        return b.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- the left menu: trips, message counts, applications to my games, team notices, park bookings and replies ----

    private static final Set<String> MINE = new HashSet<>(Arrays.asList("account/trip", "account/msg", "appointment/mypost",
            "team/announce", "msg/stadium_reply", "stadium/dorder"));

    private static JsonObject mine(String r, Map<String, String> p) {
        p.replaceAll((k, v) -> v.equals("null") ? "" : v); // the app sends an id it doesn't have as "null"
        String mid = p.get("mid"), now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject u = find("account", mid), d;
        if (u == null) return res(0, "请先登录", "");
        JsonArray l = new JsonArray();
        switch (r) {
            case "account/trip": // the games joined (invitations, competitions) by park, the coming ones, the parks booked
                List<JsonObject> games = new ArrayList<>();
                table("appointment").stream().filter(g -> players(g).stream().anyMatch(s -> str(s, "member_id").equals(mid))).forEach(g -> games.add(out("appointment", g)));
                int invitations = games.size();
                table("match").stream().filter(m -> signed(m, mid) != null).forEach(m -> games.add(out("match", m)));
                Map<String, Integer> byPark = new LinkedHashMap<>();
                games.forEach(g -> byPark.merge(str(g, "stadium_name"), 1, Integer::sum));
                byPark.forEach((name, n) -> l.add(obj("stadium_name", name, "order_num", String.valueOf(n))));
                long days = (toInt(now, 0) - toInt(str(u, "create_time"), toInt(now, 0))) / 86400 + 1;
                return res(1, "", obj("day", String.valueOf(days), "appointment", String.valueOf(invitations), "match", String.valueOf(games.size() - invitations),
                        "stadium", String.valueOf(table("stadium.order").stream().filter(o -> str(o, "mid").equals(mid)).count()),
                        "apping", String.valueOf(games.stream().limit(invitations).filter(g -> toInt(str(g, "start_time"), 0) > toInt(now, 0)).count()), "stadium_area", l));
            case "account/msg": // what waits: applications to my invitations, my teams' notices, park replies, system messages
                Set<String> teams = new HashSet<>();
                table("team.member").stream().filter(m -> str(m, "member_id").equals(mid) && str(m, "is_pass").equals("1")).forEach(m -> teams.add(str(m, "team_id")));
                long waiting = table("appointment").stream().filter(g -> str(g, "mid").equals(mid)).mapToLong(g -> players(g).stream().filter(s -> str(s, "is_pass").equals("0")).count()).sum();
                return res(1, "", obj("friend", String.valueOf(waiting),
                        "team", String.valueOf(table("team.announce").stream().filter(a -> teams.contains(str(a, "team_id"))).count()),
                        "stadium", String.valueOf(table("msg.stadium_reply").stream().filter(m -> str(m, "mid").equals(mid)).count()),
                        "system", String.valueOf(table("msg.system").size())));
            case "appointment/mypost": // who applied to play in my invitations
                for (JsonObject g : table("appointment")) {
                    if (!str(g, "mid").equals(mid)) continue;
                    JsonObject o = out("appointment", g);
                    players(g).stream().filter(s -> !str(s, "member_id").equals(mid)).forEach(s -> l.add(obj("appointment_id", str(g, "id"), "appointment_user", str(o, "poster"),
                            "member_id", str(s, "member_id"), "real_name", str(out("appointment.sign", s), "real_name"), "sign_time", str(s, "sign_time"),
                            "is_pass", str(out("appointment.sign", s), "is_pass"), "stadium", str(o, "stadium_name"), "start_time", str(o, "start_time"), "appointment_type", str(o, "type_id"))));
                }
                return res(1, "", obj("list", l));
            case "team/announce": // a team's notices under its name, or those of all my teams
                d = list("team.announce", p, false, r);
                JsonObject team = find("team", p.get("team_id"));
                d.getAsJsonObject("data").getAsJsonArray("list").forEach(a -> {
                    if (team != null || membership("team", str(a.getAsJsonObject(), "team_id"), mid) != null) l.add(a);
                });
                d.getAsJsonObject("data").add("list", l);
                d.getAsJsonObject("data").addProperty("team_name", team == null ? "" : str(team, "name"));
                return d;
            case "msg/stadium_reply": // the parks' replies to my bookings, under the park's name
                d = list("msg.stadium_reply", p, true, r);
                JsonObject park = find("stadium", p.get("stadium_id"));
                d.getAsJsonObject("data").addProperty("name", park == null ? "" : str(park, "name"));
                return d;
            case "stadium/dorder": // a booking, which the park answers (it stands in for the park's staff)
                JsonObject s = find("stadium", p.get("stadium_id"));
                JsonObject slot = named(conf.getAsJsonArray("tee_times"), "s_time", p.get("s_time"));
                if (s == null || slot == null) return res(0, s == null ? "球场不存在" : "该时段不可预订", "");
                if (booked(str(s, "id"), p.get("date"), p.get("s_time")) + toInt(p.get("nums"), 0) > toInt(str(slot, "teams"), 0)) {
                    return res(2, "该时段余位不足，请致电球场", obj("tel", str(s, "tel"))); // the app offers to call the park
                }
                add("stadium.order", p);
                add("msg.stadium_reply", params("mid", mid, "stadium_id", str(s, "id"), "is_read", "0",
                        "contents", "已收到您" + p.get("date") + " " + p.get("s_time") + "开球" + p.get("nums") + "组的预约，请提前30分钟到前台登记。"));
                return res(1, "预订成功，请等待球场确认", obj("tel", str(s, "tel")));
            default:
                return null;
        }
    }

    /** A park's tee times on a day (stadium/order), each with the groups booked at it. */
    private static JsonObject teeTimes(String park, String date) {
        if (find("stadium", park) == null) return res(0, "球场不存在", "");
        JsonObject l = new JsonObject();
        for (JsonElement e : conf.getAsJsonArray("tee_times")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("order_count", String.valueOf(booked(park, date, str(t, "s_time"))));
            l.add(str(t, "s_time").replace(":", ""), t);
        }
        return res(1, "", obj("list", l));
    }

    private static int booked(String park, String date, String time) {
        return table("stadium.order").stream().filter(o -> str(o, "stadium_id").equals(park) && str(o, "date").equals(date) && str(o, "s_time").equals(time))
                .mapToInt(o -> toInt(str(o, "nums"), 0)).sum();
    }

    // ---- regions ----

    private static JsonObject region(String a, Map<String, String> p) {
        JsonArray l = new JsonArray();
        switch (a) {
            case "index":
                table("region").stream().filter(r -> str(r, "pid").equals(p.getOrDefault("pid", "0"))).forEach(l::add);
                return res(1, "", obj("list", l));
            case "all":
                Map<String, JsonArray> byInitial = new TreeMap<>();
                JsonArray near = new JsonArray();
                table("region").stream().filter(r -> !str(r, "pid").equals("0")).forEach(r -> { // is_focus: the caller follows it (region/focus)
                    JsonObject c = r.deepCopy();
                    c.addProperty("is_focus", focus(p.get("mid"), str(r, "id")) == null ? "0" : "1");
                    byInitial.computeIfAbsent(str(r, "initial"), k -> new JsonArray()).add(c);
                    if (str(r, "id").equals(p.get("id"))) near.add(c);
                });
                byInitial.forEach((k, v) -> l.add(obj("name", k, "_list", v)));
                return res(1, "", obj("near_city", near, "list", l));
            case "getCity": // the nearest city that has a position
                JsonObject best = null;
                double lat = toDouble(p.get("lat")), lng = toDouble(p.get("lng")), min = Double.MAX_VALUE;
                for (JsonObject r : table("region")) {
                    double dist = Math.pow(toDouble(str(r, "lat")) - lat, 2) + Math.pow(toDouble(str(r, "lng")) - lng, 2);
                    if (r.has("lat") && dist < min) {
                        min = dist;
                        best = r;
                    }
                }
                if (best == null) return res(0, "定位失败", "");
                JsonObject prov = find("region", str(best, "pid"));
                return res(1, "", obj("city_id", str(best, "id"), "city_name", str(best, "name"), "province_id", str(best, "pid"),
                        "province_name", prov == null ? "" : str(prov, "name")));
            case "focus": // follows the city, or stops following it
                JsonObject f = focus(p.get("mid"), p.get("city_id"));
                if (f != null && table("region.focus").remove(f)) return res(2, "已取消关注", "");
                table("region.focus").add(obj("mid", p.get("mid"), "city_id", p.get("city_id")));
                return res(1, "关注成功", "");
            default:
                return null;
        }
    }

    private static JsonObject focus(String mid, String city) {
        return table("region.focus").stream().filter(f -> str(f, "mid").equals(mid) && str(f, "city_id").equals(city)).findFirst().orElse(null);
    }

    // ---- helpers ----

    private static List<JsonObject> table(String t) {
        return tables.computeIfAbsent(t, k -> new ArrayList<>());
    }

    private static JsonObject find(String t, String id) {
        return id == null ? null : table(t).stream().filter(r -> id.equals(str(r, "id"))).findFirst().orElse(null);
    }

    private static JsonObject by(String field, String value) {
        return table("account").stream().filter(u -> value != null && !value.isEmpty() && value.equals(str(u, field))).findFirst().orElse(null);
    }

    private static JsonObject byName(String name) {
        return by("mobile_phone", name) != null ? by("mobile_phone", name) : by("name", name);
    }

    private static String key(String m, Map<String, String> p) {
        return first(p, "id", m + "_id", "sid", "group_id");
    }

    private static String parentKey(String t) {
        return t.substring(0, t.indexOf('.')) + "_id";
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        }
        return null;
    }

    /** The caller's own rows: posted by mid, or with mid among their child rows (joined). */
    private static boolean mine(JsonObject o, String mid) {
        return mid == null || str(o, "mid").equals(mid) || str(o, "member_id").equals(mid) || o.entrySet().stream()
                .anyMatch(e -> e.getValue().isJsonArray() && e.getValue().toString().contains("\"member_id\":\"" + mid + "\""));
    }

    /** An invitation as the viewer sees it: identity 1 poster, 2 signed up, 0 other; places still open; applicants waiting; invited. */
    private static void viewer(JsonObject o, String mid) {
        int passed = 0, waiting = 0;
        boolean signed = false;
        for (JsonElement e : o.getAsJsonArray("sign_list")) {
            String pass = str(e.getAsJsonObject(), "is_pass");
            passed += pass.equals("1") && !str(e.getAsJsonObject(), "member_id").equals(str(o, "mid")) ? 1 : 0; // the poster's own place is in type_id
            waiting += pass.equals("0") ? 1 : 0;
            signed |= str(e.getAsJsonObject(), "member_id").equals(mid);
        }
        boolean poster = str(o, "mid").equals(mid);
        o.addProperty("identity", poster ? "1" : signed ? "2" : "0");
        o.addProperty("need_num", String.valueOf(Math.max(0, 4 - toInt(str(o, "type_id"), 0) - passed)));
        o.addProperty("new_msg", poster ? String.valueOf(waiting) : "0");
        o.addProperty("call_me", Arrays.asList(str(o, "friend_str").split(",")).contains(mid) ? "1" : "0"); // invited by name
    }

    /** is_del "1" on the viewer's own rows (a message and its replies), which they may delete. */
    private static void own(JsonObject o, String mid) {
        o.addProperty("is_del", str(o, "mid").equals(mid) ? "1" : "0");
        o.entrySet().stream().filter(e -> e.getValue().isJsonArray()).forEach(e -> e.getValue().getAsJsonArray().forEach(c -> {
            if (c.isJsonObject() && c.getAsJsonObject().has("is_del")) own(c.getAsJsonObject(), mid);
        }));
    }

    /** "yyyy-MM-dd" and "HH:mm" (or "hh:mm AM") as the epoch seconds the app reads its times in. */
    private static String unix(String date, String time) {
        String t = date + " " + (time == null || time.isEmpty() ? "00:00" : time);
        try {
            return String.valueOf((t.matches(".* [AP]M") ? new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH) : new SimpleDateFormat("yyyy-MM-dd HH:mm")).parse(t).getTime() / 1000);
        } catch (ParseException e) {
            return date;
        }
    }

    private static boolean matches(JsonObject o, String words) {
        return o.entrySet().stream().anyMatch(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains(words));
    }

    private static boolean listed(String list, String value) {
        for (JsonElement e : conf.getAsJsonArray(list)) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static String name(JsonObject u) {
        return str(u, "real_name").isEmpty() ? str(u, "name") : str(u, "real_name");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Sets the key/value pairs that o doesn't have yet. */
    private static void fill(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!o.has(kv[i])) o.addProperty(kv[i], kv[i + 1]);
        }
    }

    /** A PNG of w by h pixels in the RGB colours that rgb gives (x, y). */
    private static byte[] png(int w, int h, IntBinaryOperator rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) img.setRGB(x, y, rgb.applyAsInt(x, y));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Stores under files/ the PNG of a QR code that encodes text; returns its URL. */
    private static String qrcode(String text, String name) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            Files.write(files.resolve(name), png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF));
            return base + "files/" + name;
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject res(int status, String info, Object data) {
        return obj("status", status, "info", info, "data", data);
    }
}
