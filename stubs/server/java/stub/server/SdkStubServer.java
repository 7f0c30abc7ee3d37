/*
 * Stand-in for the SDK's sign-in and billing service: the three servers ApiClient.ApiServer names (WEB
 * "SdkServer", COMMON "Common", PAY "PayCenter") in one small in-memory JDK HTTP server on 127.0.0.1, seeded
 * from stub-server-data.json. It checks request tokens and signs replies with the contract's rule, keeps
 * accounts, SMS codes, gift codes and orders in memory, sends no SMS and takes no money: the pay page always
 * answers unpaid unless a test calls markPaid. For tests and the example start only.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/** In-process server stand-in; {@link #start()} once, then point the SDK at it through "lw.api.host". */
public final class SdkStubServer {
    private static final Gson GSON = new Gson();
    private static final String[] PREFIXES = {"SdkServer/", "Common/", "PayCenter/"};
    /** Routes whose requests must carry a valid token and whose replies (BaseResponse types) are signed. */
    private static final Set<String> SIGNED = new HashSet<>(Arrays.asList("system/init", "system/log",
            "user/register", "user/login", "user/rePwd/verifyCode", "user/rePwd", "user/bindMobile/verifyCode",
            "user/bindMobile", "user/bindIDCard", "role/create", "role/login", "role/levelUp", "role/logout"));
    private static final String[] SWITCHES = {"registWay", "historyOrder", "openLog", "openRealNameRegistration",
            "loginMode", "payMode"};
    private static final byte[] LOGO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private static SdkStubServer instance;

    private final HttpServer http;
    private final String host;
    private final Random random = new Random();
    private final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonArray> giftCodes = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // mobile -> {purpose, code, mmsId}
    private final List<JsonObject> messages = new ArrayList<>(), news = new ArrayList<>(),
            gifts = new ArrayList<>(), orders = new ArrayList<>();
    /** The orders a test's markPaid marked: the only ones the pay page answers paid. */
    private final Set<JsonObject> paidByTest = Collections.newSetFromMap(new IdentityHashMap<>());
    private int serial;

    /** Starts the server once per class loader (127.0.0.1, free port) and sets "lw.api.host" to it. */
    public static synchronized SdkStubServer start() {
        if (instance == null) {
            try {
                instance = new SdkStubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        System.setProperty("lw.api.host", "http://" + instance.host);
        return instance;
    }

    private SdkStubServer() throws Exception {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so the dispatcher thread it makes is a daemon and never keeps the JVM alive
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** "127.0.0.1:PORT" */
    public String host() {
        return host;
    }

    /** Drops all state and what was received, and loads the seed file again. */
    public synchronized void reset() {
        JsonObject seed;
        try (InputStream in = SdkStubServer.class.getResourceAsStream("/stub-server-data.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(received, games, accounts, giftCodes, sms)) m.clear();
        for (List<?> l : Arrays.<List<?>>asList(messages, news, gifts, orders)) l.clear();
        paidByTest.clear();
        for (JsonObject g : objects(seed, "games")) games.put(str(g, "gameId"), g);
        for (JsonObject a : objects(seed, "accounts")) {
            a.addProperty("password", md5(str(a, "password")));
            accounts.put(str(a, "passport"), a);
        }
        messages.addAll(objects(seed, "messages"));
        news.addAll(objects(seed, "news"));
        orders.addAll(objects(seed, "orders"));
        gifts.addAll(objects(seed, "gifts"));
        for (JsonObject g : gifts) for (JsonObject t : objects(g, "types")) giftCodes.put(str(t, "id"), t.getAsJsonArray("codes"));
    }

    /** Parameters (query and form body, decoded) of every request received on a path such as "user/login", "p" or "stat/x". */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The SMS code last made for a mobile (rePwd or bindMobile), or null. */
    public synchronized String smsCode(String mobile) {
        String[] s = sms.get(mobile);
        return s == null ? null : s[1];
    }

    /** The mmsId that goes with {@link #smsCode(String)}, or null. */
    public synchronized String mmsId(String mobile) {
        String[] s = sms.get(mobile);
        return s == null ? null : s[2];
    }

    /** Marks an order paid (state 2), by its platformOrder or the game's gameOrder. */
    public synchronized void markPaid(String orderId) {
        for (JsonObject o : orders) {
            if (orderId.equals(str(o, "platformOrder")) || orderId.equals(str(o, "gameOrder"))) {
                o.addProperty("orderState", 2);
                paidByTest.add(o);
                return;
            }
        }
        throw new IllegalArgumentException("no order " + orderId);
    }

    /** An account's fields (passport, password = MD5, userId, mobile, realName 0/1, loginToken, ...), or null. */
    public synchronized Map<String, String> account(String passport) {
        JsonObject a = accounts.get(passport);
        return a == null ? null : strings(a);
    }

    /** Orders of an account (platformOrder, gameOrder, gameId, money, createDate, orderState, ...). */
    public synchronized List<Map<String, String>> orders(String passport) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject o : orders) if (passport.equals(str(o, "passport"))) list.add(strings(o));
        return list;
    }

    /** Changes one of the init switches (registWay, historyOrder, openLog, openRealNameRegistration, loginMode, payMode). */
    public synchronized void setSwitch(String gameId, String name, int value) {
        if (!Arrays.asList(SWITCHES).contains(name)) throw new IllegalArgumentException(name);
        games.get(gameId).getAsJsonObject("switches").addProperty(name, value);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The contract's token: md5("k=v&..." over the fields sorted by name, excluded and null ones left out, + appKey). */
    public static String token(Map<String, ?> fields, String appKey, String... excluded) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<>(fields).entrySet()) {
            if (e.getValue() == null || Arrays.asList(excluded).contains(e.getKey())) continue;
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + appKey);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            for (String prefix : PREFIXES) if (path.startsWith(prefix)) path = path.substring(prefix.length());
            Map<String, String> p = new TreeMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            }
            Object reply;
            synchronized (this) {
                List<Map<String, String>> list = received.get(path);
                if (list == null) received.put(path, list = new ArrayList<>());
                list.add(Collections.unmodifiableMap(new TreeMap<>(p)));
                reply = route(path, p);
            }
            if (reply == null) {
                status = 404;
                reply = fail("no such path: " + path);
            }
            if (reply instanceof byte[]) {
                type = "image/png";
                out = (byte[]) reply;
            } else if (reply instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> p) {
        if (path.startsWith("stat/")) return ok(); // statistics URL: only recorded
        if (path.equals("p")) return payPage(p);
        if (path.equals("article/news/detail.html")) return newsPage(p.get("id"));
        if (path.equals("gift/logo.png")) return LOGO;

        String gameId = p.containsKey("gameId") ? p.get("gameId") : p.get("gId");
        JsonObject game = gameId == null ? null : games.get(gameId);
        boolean signed = SIGNED.contains(path);
        String key = game == null ? null : str(game, "appKey");
        JsonObject r;
        if ((signed || p.containsKey("token")) && key == null) {
            r = fail("unknown game " + gameId);
        } else if ((signed || p.containsKey("token")) && !verify(path, p, key)) {
            r = fail("token check failed");
        } else {
            r = handle(path, p, game, gameId);
            if (r == null) return null;
        }
        if (signed && key != null) {
            if (gameId != null) r.addProperty("gameId", gameId);
            if (p.get("channelId") != null) r.addProperty("channelId", p.get("channelId"));
            r.addProperty("token", token(strings(r), key, "token", "expressPwd"));
        }
        return r;
    }

    private JsonObject handle(String path, Map<String, String> p, JsonObject game, String gameId) {
        JsonObject r = ok();
        JsonObject a = accounts.get(String.valueOf(p.get("passport")));
        String mobile = p.get("mobile") == null ? null : p.get("mobile").trim(); // BindPhoneFragment may send spaces
        switch (path) {
            case "system/init":
                for (String s : SWITCHES) r.addProperty(s, game.getAsJsonObject("switches").get(s).getAsInt());
                return r;
            case "system/log":
                return empty(p.get("log")) ? fail("empty log") : r;
            case "role/create":
            case "role/login":
            case "role/levelUp":
            case "role/logout":
                return a == null ? fail("账号不存在") : empty(p.get("roleId")) ? fail("缺少角色信息") : r;
            case "user/register":
                return register(p);
            case "user/login":
                return login(p, a);
            case "user/rePwd/verifyCode":
                if (empty(mobile) || !mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
                return accountByMobile(mobile) == null ? fail("该手机号未绑定账号") : sendCode("rePwd", mobile);
            case "user/rePwd":
                a = accountByMobile(mobile);
                if (a == null) return fail("该手机号未绑定账号");
                if (!useCode("rePwd", mobile, p)) return fail("验证码错误");
                if (empty(p.get("newPassword"))) return fail("密码不能为空");
                a.addProperty("password", p.get("newPassword").toLowerCase());
                r.addProperty("mmsId", p.get("mmsId"));
                return r;
            case "user/bindMobile/verifyCode":
                if (a == null) return fail("账号不存在");
                if (empty(mobile) || !mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
                if ("1".equals(p.get("bindType"))) {
                    if (a.has("mobile")) return fail("账号已绑定手机");
                    if (accountByMobile(mobile) != null) return fail("该手机号已被绑定");
                } else if ("2".equals(p.get("bindType"))) {
                    if (!mobile.equals(str(a, "mobile"))) return fail("手机号与绑定的不一致");
                } else {
                    return fail("bindType 1 or 2");
                }
                return sendCode("bind" + p.get("bindType"), mobile);
            case "user/bindMobile":
                if (a == null) return fail("账号不存在");
                if (!useCode("bind" + p.get("bindType"), mobile, p)) return fail("验证码错误");
                if ("1".equals(p.get("bindType"))) a.addProperty("mobile", mobile);
                else a.remove("mobile");
                for (String f : new String[]{"passport", "bindType", "mmsId"}) r.addProperty(f, p.get(f));
                r.addProperty("mobile", mobile);
                return r;
            case "user/bindIDCard":
                return realName(p, a);
            case "game/message":
                List<JsonObject> page = page(forGame(messages, gameId), p);
                return page.isEmpty() ? r : list(page, "id", "title", "createDate", "gameId"); // an empty page has no data list
            case "game/message/sdk/ids":
                JsonArray ids = new JsonArray();
                for (JsonObject m : forGame(messages, gameId)) ids.add(m.get("id"));
                r.add("data", ids);
                return r;
            case "game/message/info":
                for (JsonObject m : messages) {
                    if (str(m, "id").equals(p.get("msgId"))) return data(m, "title", "content", "createDate");
                }
                return fail("消息不存在");
            case "article/news":
                return list(page(forGame(news, gameId), p), "id", "title", "createDate", "gameId");
            case "gift/games":
                r = list(page(gifts, p), "id", "name");
                for (JsonElement g : r.getAsJsonArray("data")) {
                    g.getAsJsonObject().addProperty("logo", "http://" + host + "/Common/gift/logo.png?id=" + str(g, "id"));
                }
                return r;
            case "gift/gifts":
                for (JsonObject g : gifts) if (str(g, "id").equals(gameId)) return list(objects(g, "types"), "id", "name");
                return fail("礼包不存在");
            case "gift/code":
                JsonArray codes = giftCodes.get(String.valueOf(p.get("giftId")));
                if (codes == null) return fail("礼包不存在");
                if (codes.size() == 0) return fail("礼包已领完");
                r.addProperty("data", codes.remove(0).getAsString());
                return r;
            case "orderQuery/individual":
                if (a == null || !str(a, "password").equalsIgnoreCase(String.valueOf(p.get("password")))) {
                    return fail("账号或密码错误");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : forGame(orders, gameId)) if (str(o, "passport").equals(p.get("passport"))) mine.add(o);
                return list(page(mine, p), "platformOrder", "createDate", "money", "orderState");
            default:
                return null;
        }
    }

    private JsonObject register(Map<String, String> p) {
        String passport = p.get("passport");
        String password = p.get("password"); // MD5 of the typed one, as user/login sends it
        if (empty(passport) || empty(password)) return fail("用户名和密码不能为空");
        if (accounts.containsKey(passport)) return fail("用户名已存在");
        int userId = 10000;
        for (JsonObject a : accounts.values()) userId = Math.max(userId, a.get("userId").getAsInt());
        JsonObject a = new JsonObject();
        a.addProperty("passport", passport);
        a.addProperty("password", password.toLowerCase());
        a.addProperty("userId", userId + 1);
        a.addProperty("realName", 0);
        accounts.put(passport, a);
        JsonObject r = ok();
        r.addProperty("passport", passport);
        return r;
    }

    private JsonObject login(Map<String, String> p, JsonObject a) {
        if (a == null || !str(a, "password").equalsIgnoreCase(String.valueOf(p.get("password")))) {
            return fail("用户名或密码错误");
        }
        a.addProperty("loginToken", md5(str(a, "passport") + random.nextLong() + System.nanoTime()));
        JsonObject r = ok();
        for (String f : new String[]{"passport", "password", "mobile", "loginToken"}) {
            if (a.has(f)) r.addProperty(f, str(a, f));
        }
        r.addProperty("userId", a.get("userId").getAsInt());
        r.addProperty("realNameRegistration", str(a, "realName"));
        r.addProperty("time", String.valueOf(System.currentTimeMillis()));
        return r;
    }

    /** Records realName and idCard (18 characters, the last may be X) on the account found by passport or userId. */
    private JsonObject realName(Map<String, String> p, JsonObject a) {
        if (a == null) {
            for (JsonObject x : accounts.values()) if (str(x, "userId").equals(p.get("userId"))) a = x;
        }
        if (a == null) return fail("账号不存在");
        String name = p.get("realName"), idCard = p.get("idCard");
        if (empty(name) || empty(idCard)) return fail("实名信息不完整");
        if (!idCard.matches("\\d{17}[\\dXx]")) return fail("身份证号格式不正确");
        a.addProperty("trueName", name);
        a.addProperty("idCard", idCard);
        a.addProperty("realName", 1);
        return ok();
    }

    private JsonObject sendCode(String purpose, String mobile) {
        // No SMS leaves this server; a test reads the code through smsCode and mmsId instead, and
        // a new code for the same mobile replaces the one sent before, whatever its purpose.
        String code = String.format("%06d", random.nextInt(1000000));
        String mmsId = "mms" + (++serial);
        sms.put(mobile, new String[]{purpose, code, mmsId});
        JsonObject r = ok();
        r.addProperty("mmsId", mmsId);
        return r;
    }

    /** True (and the code is used up) when mobile, verifyCode and mmsId match the code last sent for purpose. */
    private boolean useCode(String purpose, String mobile, Map<String, String> p) {
        String[] s = sms.get(String.valueOf(mobile));
        boolean ok = s != null && s[0].equals(purpose) && s[1].equals(p.get("verifyCode")) && s[2].equals(p.get("mmsId"));
        if (ok) sms.remove(mobile);
        return ok;
    }

    private JsonObject accountByMobile(String mobile) {
        for (JsonObject a : accounts.values()) if (mobile != null && mobile.equals(str(a, "mobile"))) return a;
        return null;
    }

    private String payPage(Map<String, String> p) {
        JsonObject game = games.get(p.get("gameId"));
        String gameOrder = p.get("gameOrder");
        String error = game == null ? "unknown game" : !verifyPay(p, str(game, "appKey")) ? "token check failed"
                : !accounts.containsKey(p.get("passport")) ? "账号不存在"
                : empty(gameOrder) || "null".equals(gameOrder) ? "缺少订单号" : null;
        JsonObject result = new JsonObject();
        if (error != null) {
            result.addProperty("payState", "2");
            result.addProperty("message", error);
            return html("支付失败", error, result);
        }
        JsonObject order = null;
        for (JsonObject o : orders) {
            if (gameOrder.equals(str(o, "gameOrder")) && p.get("gameId").equals(str(o, "gameId"))
                    && p.get("passport").equals(str(o, "passport"))) order = o;
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("platformOrder", String.format("P%s%04d", p.get("gameId"), orders.size() + 1));
            for (String f : new String[]{"gameOrder", "passport", "gameId", "productId", "productName", "roleId",
                    "serverId", "gameCustomInfo"}) {
                if (p.get(f) != null && !"null".equals(p.get(f))) order.addProperty(f, p.get(f));
            }
            order.addProperty("money", p.get("payMoney"));
            order.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("orderState", 1); // 未支付
            orders.add(order);
        }
        // No payment is taken here, so an order counts as paid only if a test passed it to
        // markPaid; an order whose orderState is 2 in the seed file still answers unpaid.
        boolean paid = paidByTest.contains(order);
        result.addProperty("payState", paid ? "1" : "2");
        for (String f : new String[]{"platformOrder", "gameOrder", "money"}) {
            result.addProperty(f, String.valueOf(str(order, f)).replaceAll("[\"\\\\\\p{Cntrl}]", ""));
        }
        result.addProperty("message", paid ? "支付成功" : "未支付");
        return html(paid ? "支付成功" : "未支付", "订单 " + str(order, "platformOrder") + " 金额 " + str(order, "money"), result);
    }

    private String newsPage(String id) {
        for (JsonObject n : news) {
            if (str(n, "id").equals(id)) {
                return page(str(n, "title"), "<h1>" + esc(str(n, "title")) + "</h1><p>" + esc(str(n, "createDate"))
                        + "</p>" + str(n, "content"));
            }
        }
        return page("资讯", "<p>资讯不存在</p>");
    }

    /** A page whose script reports the result to "gamePay"; values hold no quote or backslash (Gson escapes ' < >). */
    private static String html(String title, String text, JsonObject result) {
        return page(title, "<p>" + esc(text) + "</p><script>if (window.gamePay) { gamePay.payComplete('"
                + GSON.toJson(result) + "'); }</script>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private boolean verify(String path, Map<String, String> p, String key) {
        String token = p.get("token");
        if (token == null) return false;
        // RequestLogin and RequestRegister leave their (transient, never posted) newPassword out of the signature
        boolean withNew = path.equals("user/login") || path.equals("user/register");
        return token.equals(token(p, key, "token", withNew ? "newPassword" : "token"));
    }

    /** The pay query (SortUtil.joinEncoder) leaves out null fields, as the token does. */
    private boolean verifyPay(Map<String, String> p, String key) {
        String token = p.get("token");
        return token != null && token.equals(token(p, key, "token"));
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject data(JsonObject from, String... keys) {
        JsonObject d = new JsonObject();
        for (String k : keys) if (from.has(k)) d.add(k, from.get(k));
        JsonObject r = ok();
        r.add("data", d);
        return r;
    }

    private static JsonObject list(List<JsonObject> items, String... keys) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) array.add(data(item, keys).get("data"));
        JsonObject r = ok();
        r.add("data", array);
        return r;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> forGame(List<JsonObject> items, String gameId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) if (gameId == null || gameId.equals(str(i, "gameId"))) out.add(i);
        return out;
    }

    /** Page "start" (from 1) of "size" items; all items when size is not given. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> p) {
        int size = empty(p.get("size")) ? Math.max(items.size(), 1) : (int) Double.parseDouble(p.get("size"));
        int start = empty(p.get("start")) ? 1 : (int) Double.parseDouble(p.get("start"));
        int from = Math.max(0, (start - 1) * size);
        return from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        return m;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void parse(String raw, Map<String, String> into) {
        if (empty(raw)) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
