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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            type = "application/octet-stream";
        } else if (path.equals("/app.php") || path.equals("/index.php")) {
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
            JsonObject res;
            synchronized (Server.class) {
                res = route(m == null ? "" : m.toLowerCase(), a == null || a.isEmpty() ? "index" : a, "POST".equals(ex.getRequestMethod()), p);
            }
            out = GSON.toJson(res).getBytes(UTF_8);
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
            r = conf.getAsJsonObject("alias").get(r).getAsString();
            m = r.substring(0, r.indexOf('/'));
            a = r.substring(r.indexOf('/') + 1);
        }
        JsonObject res;
        if (conf.getAsJsonObject("fixed").has(r)) {
            res = conf.getAsJsonObject("fixed").getAsJsonObject(r).deepCopy();
        } else if (listed("ack", r)) {
            res = res(1, "操作成功", new JsonObject());
        } else if (m.equals("account") || m.equals("password") || m.equals("oauth")) {
            res = account(a, post, p);
        } else if (m.equals("friend") || m.equals("txl") || r.equals("friends_group/all") || r.equals("friends_group/lists")) {
            res = friend(r, p);
        } else if (m.equals("region")) {
            res = region(a, p);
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
                return res(1, "提交成功", add(m, p));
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
        fill(r, t.substring(t.lastIndexOf('.') + 1) + "_id", id, "dateline", now, "sign_time", now);
        if (p.containsKey("date")) fill(r, "start_time", p.get("date") + " " + p.getOrDefault("time", ""));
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
        for (String[] n : new String[][]{{"province", "region"}, {"city", "region"}, {"stadium", "stadium"}}) {
            JsonObject ref = find(n[1], str(o, n[0] + "_id"));
            for (String k : new String[]{n[0], n[0] + "_name"}) {
                if (ref != null && str(o, k).isEmpty()) o.addProperty(k, str(ref, "name"));
            }
        }
        JsonObject children = conf.getAsJsonObject("children").getAsJsonObject(t);
        for (Map.Entry<String, JsonElement> c : children == null ? Collections.<Map.Entry<String, JsonElement>>emptySet() : children.entrySet()) {
            String sub = c.getValue().getAsString();
            JsonArray a = new JsonArray();
            table(sub).stream().filter(s -> str(r, "id").equals(str(s, parentKey(sub)))).forEach(s -> a.add(out(sub, s)));
            o.add(c.getKey(), a);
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
                info.addProperty("qrcode", base + "index.php?m=account&a=qrcode&id=" + str(u, "id"));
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
        JsonObject u = obj("id", String.valueOf(nextId), "mid", String.valueOf(nextId++));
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
                    if (str(f, "mid").equals(mid) && str(f, "status").equals("1")) {
                        l.add(member(str(f, "rid")));
                        l.get(l.size() - 1).getAsJsonObject().addProperty("is_choose", chosen.contains(str(f, "rid")) ? "1" : "0");
                    }
                }
                JsonArray groups = new JsonArray();
                groups.add(obj("name", "我的好友", "_list", l, "firend_list", l));
                long asks = table("friend").stream().filter(f -> str(f, "rid").equals(mid) && str(f, "status").equals("0")).count();
                return res(1, "", obj("new_msg", String.valueOf(asks), "list", groups));
            case "friends_group/all":
                table("friends_group").stream().filter(g -> str(g, "mid").equals(mid)).forEach(g -> {
                    l.add(out("friends_group", g));
                    l.get(l.size() - 1).getAsJsonObject().addProperty("member_count", String.valueOf(g.keySet().stream().filter(k -> k.startsWith("ids[")).count()));
                });
                JsonElement mine = ((JsonObject) friend("friend/index", p).get("data")).getAsJsonArray("list").get(0).getAsJsonObject().get("_list");
                return res(1, "", obj("group_list", l, "friend_list", mine));
            case "friend/lists":
                return list("account", p, false, r);
            case "friend/add":
                if (friends(mid, rid)) return res(0, "你们已经是好友了", "");
                if (find("account", rid) == null) return res(0, "用户不存在", "");
                add("friend", p);
                table("friend").get(table("friend").size() - 1).addProperty("status", "0");
                return res(1, "好友申请已发送", "");
            case "friend/sign_list":
                table("friend").stream().filter(f -> str(f, "rid").equals(mid) && str(f, "status").equals("0")).forEach(f -> {
                    JsonObject o = member(str(f, "mid"));
                    o.addProperty("id", str(f, "id"));
                    fill(o, "sid", str(f, "id"), "reason", str(f, "reason"));
                    l.add(o);
                });
                return res(1, "", obj("list", l));
            case "friend/doit":
                JsonObject f = find("friend", p.get("sid"));
                if (f == null) return res(0, "申请不存在", "");
                f.addProperty("status", p.getOrDefault("status", "1"));
                if (str(f, "status").equals("1") && !friends(str(f, "rid"), str(f, "mid"))) {
                    table("friend").add(obj("id", String.valueOf(nextId++), "mid", str(f, "rid"), "rid", str(f, "mid"), "status", "1"));
                }
                return res(1, "操作成功", "");
            case "friend/del":
                table("friend").removeIf(x -> str(x, "mid").equals(mid) && str(x, "rid").equals(rid) || str(x, "mid").equals(rid) && str(x, "rid").equals(mid));
                return res(1, "删除成功", "");
            case "txl/check":
                for (int i = 0; p.containsKey("mobile[" + i + "]"); i++) {
                    String phone = p.get("mobile[" + i + "]");
                    JsonObject u = by("mobile_phone", phone);
                    l.add(obj("name", p.get("name[" + i + "]"), "mobile", phone, "is_error", phone.matches("1\\d{10}") ? "0" : "1",
                            "app_use", u == null ? "0" : "1", "friend_status", u != null && friends(mid, str(u, "id")) ? "1" : "0"));
                }
                return res(1, "", l);
            default:
                return null;
        }
    }

    private static boolean friends(String mid, String rid) {
        return table("friend").stream().anyMatch(f -> str(f, "mid").equals(mid) && str(f, "rid").equals(rid) && str(f, "status").equals("1"));
    }

    /** A member as the friend lists show one. */
    private static JsonObject member(String id) {
        JsonObject u = find("account", id);
        String name = u == null ? "" : name(u);
        return obj("id", id, "rid", id, "friend_id", id, "mid", id, "r_name", name, "friend_name", name, "real_name", name,
                "face", u == null ? "" : str(u, "user_face"), "mobile_phone", u == null ? "" : str(u, "mobile_phone"), "spell_tit", "", "is_check", "0");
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
                table("region").stream().filter(r -> !str(r, "pid").equals("0")).forEach(r -> {
                    byInitial.computeIfAbsent(str(r, "initial"), k -> new JsonArray()).add(r);
                    if (str(r, "id").equals(p.get("id"))) near.add(r);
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
            case "focus":
                return res(1, "关注成功", "");
            default:
                return null;
        }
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

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject res(int status, String info, Object data) {
        return obj("status", status, "info", info, "data", data);
    }
}
