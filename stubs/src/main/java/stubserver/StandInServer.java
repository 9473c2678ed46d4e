/*
 * Stand-in for the app's backend, which cannot be had. It does the real work on this machine, in
 * memory: sign-in records (the WeChat sign-in itself is not rebuilt: a code stands for an account),
 * fetching and parsing a shared page, counting the free saves left, account deletion, the update
 * check, the policy pages, and static files put into it for tries and tests. It binds 127.0.0.1
 * only; the port is -Dytj.port, else YTJ_PORT, else 8765 (see configuredPort()).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Routes every request through one handler. API paths answer with a JSON envelope of code, msg and
 * data: 200 even when the code is an error, 404 for an unknown API path, and 500 when a runtime
 * exception escapes. Other paths are served from the resource map, by GET or HEAD only. Users,
 * codes, resources and the version are guarded by the instance lock. A parse checks the token and
 * the saves left, fetches the page outside the lock, then checks the token again and records the
 * result. For a non-VIP user it also spends one save.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 8765;
    static final int OK = 0;
    static final int LOGIN_FAILED = 500201;
    static final int TOKEN_INVALID = 500202;
    static final int ACCOUNT_NOT_FOUND = 500205;
    static final int ACCOUNT_MISMATCH = 500206;
    static final int FAILED = 500500;
    static final int NO_SAVES_LEFT = 500600;

    /** One account. Its non-transient fields are the app's UserInfo bean, by name. */
    public static final class User {
        public int isVip;
        public String avatarUrl;
        public int beanNum;
        public String expireTime;
        public String loginToken;
        public String nickName;
        public String openId;
        public String unionId;
        public Object wechat;
        public int userId;
        public String token;
        /** The url of the user's last successful parse ("" if none) and its result. */
        public transient String lastUrl = "";
        public transient ParseResult lastResult;
        transient String code;

        User copy() {
            User c = new User();
            c.isVip = isVip; c.avatarUrl = avatarUrl; c.beanNum = beanNum; c.expireTime = expireTime;
            c.loginToken = loginToken; c.nickName = nickName; c.openId = openId; c.unionId = unionId;
            c.wechat = wechat; c.userId = userId; c.token = token;
            c.lastUrl = lastUrl; c.lastResult = lastResult; c.code = code;
            return c;
        }
    }

    /** The app's ParseResultModel bean, by name. */
    public static final class ParseResult {
        public boolean success;
        public int code;
        public String desc;
        public String errTip;
        public String inputUrl;
        public List<String> videoUrlList;
        public List<List<String>> imageList;
    }

    private static final class Resource {
        final String contentType;
        final byte[] body;

        Resource(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final Pattern LINK = Pattern.compile("https?://[!-~]+", Pattern.CASE_INSENSITIVE);
    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*[\"']?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpClient client = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(10)).build();
    private final HttpServer server;
    private final ExecutorService executor;

    // All state below is guarded by "this".
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Integer> userIdByCode = new HashMap<>();
    private final Map<String, Resource> resources = new HashMap<>();
    private int nextUserId = 10001;
    private int latestVersionCode = 201;

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the demo page and the policy pages. */
    public static StandInServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            StandInServer s = new StandInServer(http, executor);
            s.putStartFiles();
            http.createContext("/", s::handle);
            http.setExecutor(executor);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** The port setting shared with the app and its tests: -Dytj.port, else YTJ_PORT, else 8765. */
    public static int configuredPort() {
        String value = System.getProperty("ytj.port");
        if (value == null || value.isBlank()) {
            value = System.getenv("YTJ_PORT");
        }
        if (value == null || value.isBlank()) {
            return DEFAULT_PORT;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad port setting (ytj.port / YTJ_PORT): " + value, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(configuredPort());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in server running at " + s.baseUrl());
        System.out.println("Try: " + s.baseUrl() + "pages/demo.html");
        new CountDownLatch(1).await();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- Java API for tests -------------------------------------------------------------------

    public synchronized void putResource(String path, String contentType, byte[] body) {
        resources.put(normalize(path), new Resource(contentType, body.clone()));
    }

    /** The only way anyone becomes VIP (membership is bought inside WeChat, not rebuilt here). */
    public synchronized void setVip(int userId, String expireTime) {
        User u = existing(userId);
        u.isVip = 1;
        u.expireTime = expireTime;
    }

    /** Membership ran out: isVip 0 with the date it ended. */
    public synchronized void setExpired(int userId, String expireTime) {
        User u = existing(userId);
        u.isVip = 0;
        u.expireTime = expireTime;
    }

    public synchronized void setBeanNum(int userId, int n) {
        existing(userId).beanNum = n;
    }

    public synchronized User user(int userId) {
        User u = users.get(userId);
        return u == null ? null : u.copy();
    }

    public synchronized User userByToken(String token) {
        User u = byToken(token);
        return u == null ? null : u.copy();
    }

    public synchronized void setLatestVersionCode(int versionCode) {
        latestVersionCode = versionCode;
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Object[] answer; // {code, msg, data}
            switch (path) {
                case "/api/parse":
                    answer = post(method) ? parse(form(body(ex))) : notAllowed();
                    break;
                case "/api/user/login":
                    answer = login(query.get("code"));
                    break;
                case "/api/user/info":
                    answer = info(query.get("token"));
                    break;
                case "/api/user/data":
                    answer = post(method) ? userData(form(body(ex))) : notAllowed();
                    break;
                case "/api/user/query":
                    answer = query(query.get("unionId"));
                    break;
                case "/api/user/cancel":
                    answer = post(method) ? cancel(body(ex)) : notAllowed();
                    break;
                case "/api/app/status":
                    answer = status(query.get("versionCode"));
                    break;
                default:
                    if (path.startsWith("/api/")) {
                        sendJson(ex, 404, new Object[] {404, "接口不存在", null});
                    } else {
                        serveFile(ex, path);
                    }
                    return;
            }
            sendJson(ex, 200, answer);
        } catch (RuntimeException e) {
            sendJson(ex, 500, new Object[] {FAILED, "服务器内部错误：" + e, null});
        } finally {
            ex.close();
        }
    }

    private Object[] parse(Map<String, String> form) {
        String token = form.get("token");
        String input = form.getOrDefault("url", "").trim();
        synchronized (this) {
            User u = byToken(token);
            if (u == null) {
                return sessionExpired();
            }
            if (u.isVip != 1 && u.beanNum <= 0) {
                return fail(NO_SAVES_LEFT, "免费次数已用完，开通会员可无限次保存");
            }
        }
        // The pasted text may be a whole share text: the first http(s) link in it is fetched.
        Matcher link = LINK.matcher(input);
        if (!link.find()) {
            return fail(FAILED, "解析失败：没有找到链接");
        }
        PageParser.Page page;
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(link.group()))
                    .timeout(Duration.ofSeconds(10)).header("User-Agent", "Mozilla/5.0 (Linux; Android 13)").GET().build();
            HttpResponse<byte[]> response = client.send(request, HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() / 100 != 2) {
                return fail(FAILED, "解析失败：页面返回 HTTP " + response.statusCode());
            }
            page = read(response);
        } catch (IOException | IllegalArgumentException e) {
            return fail(FAILED, "解析失败：无法打开链接（" + e.getClass().getSimpleName()
                    + (e.getMessage() == null ? "" : ": " + e.getMessage()) + "）");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return fail(FAILED, "解析失败：请求被中断");
        }
        if (page.videos.isEmpty() && page.images.isEmpty()) {
            return fail(FAILED, "未找到可下载的视频或图片");
        }
        ParseResult result = new ParseResult();
        result.success = true;
        result.code = OK;
        result.desc = page.description;
        result.errTip = "";
        result.inputUrl = input;
        result.videoUrlList = page.videos;
        result.imageList = new ArrayList<>();
        for (String image : page.images) {
            result.imageList.add(List.of(image));
        }
        synchronized (this) {
            User u = byToken(token);
            if (u == null) {
                return sessionExpired();
            }
            if (u.isVip != 1) {
                u.beanNum = Math.max(0, u.beanNum - 1);
            }
            u.lastUrl = input;
            u.lastResult = result;
        }
        return ok("解析成功", result);
    }

    /** A page, or the media file itself when the link points straight at a video or a picture. */
    private static PageParser.Page read(HttpResponse<byte[]> response) {
        String type = response.headers().firstValue("Content-Type").orElse("").toLowerCase(Locale.ROOT);
        String url = response.uri().toString();
        if (type.startsWith("video/")) {
            return new PageParser.Page(List.of(url), List.of(), "");
        }
        if (type.startsWith("image/")) {
            return new PageParser.Page(List.of(), List.of(url), "");
        }
        byte[] body = response.body();
        Matcher m = CHARSET.matcher(type);
        boolean found = m.find();
        if (!found) {
            m = CHARSET.matcher(new String(body, 0, Math.min(body.length, 2048), StandardCharsets.ISO_8859_1));
            found = m.find();
        }
        Charset charset = StandardCharsets.UTF_8;
        if (found) {
            try {
                charset = Charset.forName(m.group(1));
            } catch (IllegalArgumentException unknown) {
                // keep UTF-8
            }
        }
        return PageParser.parse(new String(body, charset), response.uri());
    }

    private synchronized Object[] login(String code) {
        if (code == null || code.isBlank()) {
            return fail(LOGIN_FAILED, "登录失败");
        }
        Integer known = userIdByCode.get(code);
        if (known != null) {
            return ok("登录成功", users.get(known));
        }
        User u = new User();
        u.userId = nextUserId++;
        u.code = code;
        u.nickName = "微信用户" + u.userId;
        u.avatarUrl = baseUrl() + "avatar/" + u.userId + ".png";
        u.token = randomHex(16);
        u.loginToken = randomHex(16);
        u.openId = "o" + md5("openid:" + code).substring(0, 27);
        u.unionId = "u" + md5("unionid:" + code).substring(0, 27);
        u.beanNum = 3;
        users.put(u.userId, u);
        userIdByCode.put(code, u.userId);
        resources.put("/avatar/" + u.userId + ".png",
                new Resource("image/png", image("png", new Color(Color.HSBtoRGB((u.userId * 0.137f) % 1f, 0.5f, 0.9f)))));
        return ok("登录成功", u);
    }

    private synchronized Object[] info(String token) {
        User u = byToken(token);
        return u == null ? sessionExpired() : ok("成功", u);
    }

    private synchronized Object[] userData(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        User u = byToken(token);
        if (u == null) {
            return sessionExpired();
        }
        if (!u.openId.equals(form.get("openId")) || !u.unionId.equals(form.get("unionId"))) {
            return fail(ACCOUNT_MISMATCH, "账号信息不一致，请重新登录");
        }
        if (!md5(token + u.lastUrl + token).equals(form.getOrDefault("sign", "").trim())) {
            return fail(FAILED, "签名错误");
        }
        int count;
        try {
            count = Integer.parseInt(form.getOrDefault("count", "0").trim());
        } catch (NumberFormatException e) {
            count = -1;
        }
        if (count < 0) {
            return fail(FAILED, "参数错误：count");
        }
        if (u.lastResult == null) {
            return fail(FAILED, "没有解析记录");
        }
        if (u.isVip != 1) {
            u.beanNum = Math.max(0, u.beanNum - count);
        }
        return ok("成功", u.lastResult);
    }

    private synchronized Object[] query(String unionId) {
        for (User u : users.values()) {
            if (u.unionId.equals(unionId)) {
                JsonObject data = new JsonObject();
                data.addProperty("beanNum", u.beanNum);
                return ok("成功", data);
            }
        }
        return fail(ACCOUNT_NOT_FOUND, "账号不存在");
    }

    private synchronized Object[] cancel(String body) {
        JsonObject json;
        try {
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(FAILED, "请求格式错误");
        }
        String openId = string(json, "openid");
        String unionId = string(json, "unionid");
        for (User u : users.values()) {
            if (u.openId.equals(openId) && u.unionId.equals(unionId)) {
                if (!u.loginToken.equals(string(json, "loginToken"))) {
                    return fail(ACCOUNT_MISMATCH, "登录凭证不匹配，无法注销");
                }
                users.remove(u.userId);
                userIdByCode.remove(u.code);
                resources.remove("/avatar/" + u.userId + ".png");
                return ok("注销成功", null);
            }
        }
        return fail(ACCOUNT_NOT_FOUND, "账号不存在");
    }

    private synchronized Object[] status(String versionCode) {
        int current;
        try {
            current = Integer.parseInt(versionCode == null ? "" : versionCode.trim());
        } catch (NumberFormatException e) {
            return fail(FAILED, "参数错误：versionCode");
        }
        JsonObject data = new JsonObject();
        boolean newer = current < latestVersionCode;
        data.addProperty("hasNewVersion", newer);
        data.addProperty("forceUpdate", false);
        data.addProperty("updateMessage", newer ? "发现新版本，请前往应用商店更新" : "最新版本已发布，请下载最新版本");
        return ok("成功", data);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Resource r;
        synchronized (this) {
            r = resources.get(normalize(path));
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (r == null || !(head || ex.getRequestMethod().equals("GET"))) {
            byte[] msg = "Not Found".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(404, msg.length);
            ex.getResponseBody().write(msg);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        ex.sendResponseHeaders(200, head ? -1 : r.body.length);
        if (!head) {
            ex.getResponseBody().write(r.body);
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    private User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private User existing(int userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }

    private static Object[] ok(String msg, Object data) {
        return new Object[] {OK, msg, data};
    }

    private static Object[] fail(int code, String msg) {
        return new Object[] {code, msg, null};
    }

    private static Object[] sessionExpired() {
        return fail(TOKEN_INVALID, "登录已失效，请重新登录");
    }

    private static Object[] notAllowed() {
        return fail(FAILED, "请求方式错误，请用 POST");
    }

    private static boolean post(String method) {
        return method.equals("POST");
    }

    private void sendJson(HttpExchange ex, int status, Object[] answer) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", answer[0]);
        envelope.put("msg", answer[1]);
        envelope.put("data", answer[2]);
        String json;
        synchronized (this) { // records may change while they are written out
            json = gson.toJson(envelope);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Decodes application/x-www-form-urlencoded text (a request body or a query string). */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException malformed) {
                fields.putIfAbsent(key, value);
            }
        }
        return fields;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : null;
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tiny solid-colour picture ("png" or "jpg"). */
    private static byte[] image(String format, Color color) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A few hundred bytes shaped like an MP4 file: an ftyp box and a free box. */
    private static byte[] tinyMp4() {
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] bytes = new byte[400];
        System.arraycopy(ftyp, 0, bytes, 0, ftyp.length);
        int free = bytes.length - ftyp.length;
        bytes[24] = 0; bytes[25] = 0; bytes[26] = (byte) (free >> 8); bytes[27] = (byte) free;
        bytes[28] = 'f'; bytes[29] = 'r'; bytes[30] = 'e'; bytes[31] = 'e';
        return bytes;
    }

    private void putStartFiles() {
        String html = "text/html; charset=utf-8";
        putResource("/privacy.html", html, page("隐私政策",
                "我们只在为你解析链接、保存图片和视频时处理你提交的链接。",
                "登录后我们保存你的昵称、头像和剩余保存次数，用于提供服务。",
                "你可以随时在“我的”页面注销账号，注销后你的账号信息会被删除。"));
        putResource("/agreement.html", html, page("用户协议",
                "欢迎使用本应用。使用前请仔细阅读本协议。",
                "你只能保存你有权使用的内容，请尊重原作者的权利。",
                "免费用户有一定的保存次数，会员可无限次保存。"));
        putResource("/question.html", html, page("常见问题",
                "问：怎么保存？答：复制分享链接，粘贴到首页，点击解析，然后保存图片或视频。",
                "问：为什么解析失败？答：请确认链接完整有效，页面里有图片或视频。",
                "问：免费次数用完了怎么办？答：开通会员后可无限次保存。"));
        putResource("/media/a.jpg", "image/jpeg", image("jpg", new Color(230, 90, 60)));
        putResource("/media/b.png", "image/png", image("png", new Color(60, 140, 230)));
        putResource("/media/v.mp4", "video/mp4", tinyMp4());
        putResource("/pages/demo.html", html, ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">\n"
                + "<title>演示页面</title>\n<meta name=\"description\" content=\"一个用来试解析的演示页面：两张图片和一个视频\">\n"
                + "</head><body>\n<h1>演示页面</h1>\n<img src=\"../media/a.jpg\" alt=\"图片一\">\n"
                + "<img src=\"/media/b.png\" alt=\"图片二\">\n<video src=\"../media/v.mp4\" controls></video>\n"
                + "</body></html>\n").getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] page(String title, String... sentences) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(title).append("</title></head><body>\n<h1>").append(title).append("</h1>\n");
        for (String s : sentences) {
            sb.append("<p>").append(s).append("</p>\n");
        }
        return sb.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }
}
