/*
 * Stand-in for the platform's and the master's HTTP servers (a game's server, not rebuilt here).
 * A small HTTPS server on 127.0.0.1:443 (-Dstandin.address may name another loopback address) that answers each endpoint the app calls, every answer
 * built from the request's own parameters; plain data it needs (menu items, service info) sits in
 * standin.json beside it. The JVM points the example hosts at it with -Djdk.net.hosts.file and
 * trusts its certificate (made by keytool at build time) through javax.net.ssl.trustStore; its own
 * key store is named by -Dstandin.keystore.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** One endpoint: answers a request with a body. */
    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    /** A received request: its path, its query and body parameters, and the files it carried. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String host, String path) {
            this.host = host;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Every request that reached an endpoint, in order. */
    public static final List<Request> received = new CopyOnWriteArrayList<>();
    /** Per user name: the account state the server keeps (real name, id card number, phone). */
    private static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Per user name: the session of its last login. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Per master uid: the gift codes it redeemed. */
    private static final Map<String, Set<String>> redeemed = new ConcurrentHashMap<>();
    /** Per user name: the notify ids whose red point was read. */
    private static final Map<String, Set<String>> readPoints = new ConcurrentHashMap<>();
    private static JSONObject data;
    private static HttpsServer server;

    private StandInServer() {
    }

    /** Replaces (or adds) the endpoint that answers this path. */
    public static void answer(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        data = JSON.parseObject(new String(read(StandInServer.class.getResourceAsStream("standin.json")), StandardCharsets.UTF_8));
        users.clear();
        sessions.clear();
        redeemed.clear();
        readPoints.clear();
        received.clear();
        JSONObject presetUsers = data.getJSONObject("users");
        for (String name : presetUsers.keySet()) {
            users.put(name, presetUsers.getJSONObject(name));
        }
        endpoints.clear();
        answer("/api.php", StandInServer::sdkApi);
        answer("/api/sdk/v1/menu.php", StandInServer::menu);
        answer("/api/sdk/v1/kefu_info.php", StandInServer::kefuInfo);
        answer("/api/get_unique_id.php", StandInServer::uniqueId);
        answer("/api/sdk/v1/feedback.php", StandInServer::feedback);
        answer("/api/sdk/v1/pay.php", request -> status("0", "订单未支付").toJSONString());
        answer("/api/sdk/v1/vip_kefu.php", StandInServer::vipKefu);
        answer("/api/sdk/v1/gift.php", StandInServer::gift);
        answer("/api/user/login.php", StandInServer::masterLogin);
        answer("/api/gift/code.php", StandInServer::giftCode);
        answer("/api/user/online_time.php", request -> status("1", "在线时长已记录：" + request.param("online_time")).toJSONString());
        answer("/api/log/upload.php", StandInServer::logUpload);

        String password = System.getProperty("standin.keystore.password", "changeit");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        String address = System.getProperty("standin.address", "127.0.0.1");
        server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("[standin] listening on https://" + address + ":443");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestHeaders().getFirst("Host"), path);
        try {
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            }
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(exchange, 200, "image/png", placeholderPng());
                return;
            }
            if (path.endsWith(".html")) {
                String page = "<html><head><title>" + path + "</title></head><body><h1>" + request.host + path
                        + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/download/")) {
                sendDownload(exchange, path.substring("/download/".length()));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            received.add(request);
            String answer = endpoint.answer(request);
            System.out.println("[standin] " + request.host + path + " " + request.params.keySet() + " -> " + answer);
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** api.php: the platform account's calls, chosen by the "a" parameter. */
    private static String sdkApi(Request request) {
        String action = request.param("a");
        String username = request.param("username");
        if ("quick".equals(action)) {
            // The account of a device is named after its unique id; each login issues a new session.
            if (request.param("unique_id").isEmpty()) {
                return status("0", "unique_id missing").toJSONString();
            }
            String name = "cs" + Integer.toHexString(request.param("unique_id").hashCode());
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(name, session);
            JSONObject answer = status("1", "ok");
            answer.put("username", name);
            answer.put("sessionId", session);
            answer.put("token", Integer.toHexString((name + session).hashCode()));
            answer.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return answer.toJSONString();
        }
        if ("check".equals(action)) {
            boolean valid = request.param("session_id").equals(sessions.get(username));
            return (valid ? status("1", "ok") : status("0", "账号已在其他设备登录")).toJSONString();
        }
        if ("online".equals(action) || "enter".equals(action) || "role".equals(action)) {
            String report = action + " " + request.param("type") + " " + username + " " + request.param("role_name") + " " + request.param("online");
            return status("1", report.replaceAll(" +", " ").trim()).toJSONString();
        }
        if ("realname".equals(action)) {
            String idCard = request.param("id_card");
            if (request.param("real_name").isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
                return status("0", "身份证号码格式不正确").toJSONString();
            }
            users.computeIfAbsent(username, k -> new JSONObject()).put("idCardNumber", idCard.substring(0, 3) + "***********" + idCard.substring(14));
            return status("1", request.param("real_name") + "已实名").toJSONString();
        }
        if ("info".equals(action)) {
            if (username.isEmpty()) {
                return status("1", "username missing").toJSONString();
            }
            JSONObject user = users.getOrDefault(username, new JSONObject());
            JSONObject info = new JSONObject(true);
            info.put("username", username);
            info.put("bind_cellphone", user.containsKey("phone") ? 1 : 0);
            info.put("phone", user.getString("phone"));
            info.put("idCardNumber", user.getString("idCardNumber"));
            JSONObject answer = status("0", "ok");
            answer.put("data", info);
            return answer.toJSONString();
        }
        if ("redPointRead".equals(action)) {
            readPoints.computeIfAbsent(request.param("username"), k -> Collections.synchronizedSet(new HashSet<>()))
                    .add(request.param("notify_id"));
            return status("1", "read " + request.param("notify_id")).toJSONString();
        }
        return status("0", "unknown action " + action).toJSONString();
    }

    /** The float menu items of standin.json, with the red points this user has not read yet. */
    private static String menu(Request request) {
        if (request.param("game_id").isEmpty()) {
            return status("0", "game_id missing").toJSONString();
        }
        Set<String> read = readPoints.getOrDefault(request.param("username"), Collections.emptySet());
        JSONArray items = new JSONArray();
        for (Object o : data.getJSONArray("menu")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            if (read.contains(item.getString("notifyId"))) {
                item.put("showRedPoint", "0");
            }
            items.add(item);
        }
        JSONObject answer = status("1", "ok");
        answer.put("data", items);
        return answer.toJSONString();
    }

    /** The game's service info and agreement settings of standin.json. */
    private static String kefuInfo(Request request) {
        if (request.param("game_id").isEmpty()) {
            return status("0", "game_id missing").toJSONString();
        }
        JSONObject answer = status("1", "ok");
        answer.put("data", data.getJSONObject("kefu"));
        return answer.toJSONString();
    }

    /** The VIP service contact, for a signed-in account. */
    private static String vipKefu(Request request) {
        if (request.param("username").isEmpty()) {
            return status("0", "请先登录").toJSONString();
        }
        JSONObject answer = status("1", "ok");
        answer.put("data", data.getJSONObject("vip"));
        return answer.toJSONString();
    }

    /** The gifts of standin.json; claiming one gives this account's code for it. */
    private static String gift(Request request) {
        JSONObject answer = status("1", "ok");
        if ("list".equals(request.param("a"))) {
            answer.put("data", data.getJSONArray("gifts"));
            return answer.toJSONString();
        }
        for (Object o : data.getJSONArray("gifts")) {
            if (((JSONObject) o).getString("id").equals(request.param("gift_id"))) {
                JSONObject code = new JSONObject();
                code.put("gift_number", (request.param("gift_id") + Integer.toHexString(request.param("username").hashCode())).toUpperCase());
                answer.put("data", code);
                return answer.toJSONString();
            }
        }
        return status("0", "没有这个礼包").toJSONString();
    }

    /** The master login: a platform login whose session is current becomes the game's account. */
    private static String masterLogin(Request request) {
        String username = request.param("username");
        if (!request.param("session_id").equals(sessions.get(username))) {
            JSONObject answer = status("0", "用户失效");
            answer.put("code", -1000103);
            return answer.toJSONString();
        }
        JSONObject user = new JSONObject(true);
        user.put("uid", request.param("channel") + "_" + username);
        user.put("userName", request.param("channel") + "_" + username);
        user.put("token", request.param("token"));
        user.put("channel", request.param("channel"));
        user.put("timestamp", request.param("timestamp"));
        JSONObject answer = status("1", "ok");
        answer.put("data", user);
        return answer.toJSONString();
    }

    /** Redeems a gift code once per account. */
    private static String giftCode(Request request) {
        String code = request.param("code");
        if (code.isEmpty()) {
            return status("0", "请输入礼包码").toJSONString();
        }
        boolean first = redeemed.computeIfAbsent(request.param("uid"), k -> Collections.synchronizedSet(new HashSet<>())).add(code);
        return (first ? status("1", "礼包码" + code + "兑换成功") : status("0", "礼包码" + code + "已兑换")).toJSONString();
    }

    /** A new unique id with the asked prefix. */
    private static String uniqueId(Request request) {
        JSONObject answer = status("0", "ok");
        answer.put("unique_id", request.param("prefix") + UUID.randomUUID().toString().replace("-", ""));
        return answer.toJSONString();
    }

    /** Stores a feedback post (kept in received) and acknowledges it; an empty content is refused. */
    private static String feedback(Request request) {
        if (request.param("content").isEmpty()) {
            return status("0", "反馈内容为空").toJSONString();
        }
        return status("1", "已收到" + request.param("username") + "的反馈(类型" + request.param("type") + ", "
                + request.files.size() + "张图片)").toJSONString();
    }

    /** Takes a log file (the multipart uploadFile, kept in received) and acknowledges its name and size. */
    private static String logUpload(Request request) {
        if (request.files.isEmpty()) {
            return status("0", "uploadFile missing").toJSONString();
        }
        Map.Entry<String, byte[]> file = request.files.entrySet().iterator().next();
        return status("1", "received " + file.getKey() + " (" + file.getValue().length + " bytes)").toJSONString();
    }

    static JSONObject status(String status, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, file parts (with a filename) to files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                request.files.put(filename, bytes);
            } else if (name != null) {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** The file served at /download/<name>: 300 KB made from its name, the same on every request. */
    public static byte[] download(String name) {
        byte[] file = new byte[300 * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (name.charAt(i % name.length()) + i / name.length());
        }
        return file;
    }

    /**
     * A download with Range support: HEAD answers its size, "Range: bytes=a-b" answers 206 with that
     * slice, any other GET the whole file.
     */
    private static void sendDownload(HttpExchange exchange, String name) throws IOException {
        byte[] file = download(name);
        String range = exchange.getRequestHeaders().getFirst("Range");
        System.out.println("[standin] " + exchange.getRequestMethod() + " /download/" + name + " " + range);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, "application/octet-stream", file);
            return;
        }
        String[] bounds = range.substring("bytes=".length()).split("-");
        int start = Integer.parseInt(bounds[0]);
        int end = Math.min(Integer.parseInt(bounds[1]), file.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(file, start, end + 1));
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int blue = new Color(64, 128, 200).getRGB();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, blue);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
