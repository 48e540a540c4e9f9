// Stands in for the 233 real-name API server (com.meta.android.sdk.realname.game.mix.api.ApiUrls, setting meta.realname.api).
package standin;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start: {@code RealNameServer s = RealNameServer.start();} starts it once per JVM on 127.0.0.1 (a free port), sets
 * System property meta.realname.api to {@code s.baseUrl} (must happen before ApiUrls is first used), and later calls
 * return the same server. The SDK sends sessionId, uuid, appKey... as request headers; users are kept by uuid.
 * A request without appKey, or without uuid (but the control match, sent before the host login), gets HTTP 401.
 * A user is a visitor until it has a host session or a bound phone.
 * realname/auth accepts a non-empty name and an 18-character ID number with a valid GB 11643 check digit and birth date;
 * sms/phone/send makes a 6-digit code for the phone (kept in {@code smsOutbox}, the player's phone); phone/bind checks it,
 * and a phone binds to one account only (code 1010). control/v2/common/match hits biz_game_sm_sdk_lock while the user is
 * not real-named, forcing it when {@code forceRealName}; game/switch/query answers {@code rewardSwitches} (default on).
 */
public class RealNameServer {

    public static RealNameServer running;

    public final String baseUrl;
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    public final Map<String, String> boundPhones = new ConcurrentHashMap<>();
    public final Map<String, Boolean> rewardSwitches = new ConcurrentHashMap<>();
    public volatile boolean forceRealName;
    private final SecureRandom random = new SecureRandom();

    public static synchronized RealNameServer start() throws IOException {
        if (running == null) {
            running = new RealNameServer();
            System.setProperty("meta.realname.api", running.baseUrl);
        }
        return running;
    }

    private RealNameServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String appKey = exchange.getRequestHeaders().getFirst("appKey");
        String uuid = exchange.getRequestHeaders().getFirst("uuid");
        boolean control = exchange.getRequestURI().getPath().endsWith("/control/v2/common/match");
        if (appKey == null || appKey.isEmpty() || !control && (uuid == null || uuid.isEmpty())) {
            send(exchange, 401, result(401, "appKey或用户无效", Json.NULL));
            return;
        }
        JsonObject user = users.computeIfAbsent(String.valueOf(uuid), k -> new JsonObject().add("uuid", k).add("realname", false)
                .add("visitor", true).add("age", 0).add("nickname", "").add("avatar", "").add("metaNumber", ""));
        String session = exchange.getRequestHeaders().getFirst("sessionId");
        if (session != null && !session.isEmpty()) {
            user.set("visitor", false);
        }
        try {
            send(exchange, 200, answer(exchange, user, body.isEmpty() ? new JsonObject() : Json.parse(body).asObject()));
        } catch (RuntimeException e) {
            send(exchange, 400, result(400, "bad request: " + e, Json.NULL));
        }
    }

    private String answer(HttpExchange exchange, JsonObject user, JsonObject request) {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/user/myinfo/query")) {
            return result(200, "", user);
        }
        if (path.endsWith("/game/switch/query")) {
            String query = exchange.getRequestURI().getQuery();
            String gameId = query == null ? "" : query.replaceFirst("^.*gameId=([^&]*).*$", "$1");
            return result(200, "", Json.value(rewardSwitches.getOrDefault(gameId, true)));
        }
        if (path.endsWith("/realname/auth")) {
            return auth(user, request.getString("realName", ""), request.getString("cardNo", ""));
        }
        if (path.endsWith("/sms/phone/send")) {
            return sendSms(request.getString("phoneNumber", ""));
        }
        if (path.endsWith("/phone/bind")) {
            return bind(user, request.getString("phoneNumber", ""), request.getString("phoneCode", ""));
        }
        if (path.endsWith("/control/v2/common/match")) {
            JsonArray results = new JsonArray();
            for (JsonValue key : request.get("keys").asArray()) {
                boolean hit = "biz_game_sm_sdk_lock".equals(key.asString()) && !user.getBoolean("realname", false);
                results.add(new JsonObject().add("key", key).add("isHit", hit ? 1 : 0)
                        .add("params", new JsonObject().add("is_force_realname", hit && forceRealName)));
            }
            return result(200, "", new JsonObject().add("results", results));
        }
        throw new IllegalArgumentException(path);
    }

    private String auth(JsonObject user, String name, String cardNo) {
        LocalDate birth = birthDate(cardNo);
        if (name.trim().isEmpty() || birth == null) {
            return result(1001, "姓名或身份证号码不正确", Json.value(false));
        }
        user.set("realname", true).set("age", Period.between(birth, LocalDate.now()).getYears());
        return result(200, "", Json.value(true));
    }

    /** The birth date of an 18-character ID number whose GB 11643 check digit is right, else null. */
    static LocalDate birthDate(String cardNo) {
        return IdCheckStandin.idNumberValid(cardNo.toUpperCase()) ? LocalDate.parse(cardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) : null;
    }

    private String sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return result(1003, "手机号错误", Json.value(false));
        }
        if (boundPhones.containsKey(phone)) {
            return result(1010, "该手机号已绑定", Json.value(false));
        }
        smsOutbox.put(phone, String.format("%06d", random.nextInt(1000000)));
        return result(200, "", Json.value(true));
    }

    private String bind(JsonObject user, String phone, String code) {
        if (boundPhones.containsKey(phone)) {
            return result(1010, "该手机号已绑定", Json.value(false));
        }
        if (code.isEmpty() || !code.equals(smsOutbox.get(phone))) {
            return result(1002, "验证码错误", Json.value(false));
        }
        smsOutbox.remove(phone);
        boundPhones.put(phone, user.getString("uuid", ""));
        user.set("visitor", false);
        return result(200, "", Json.value(true));
    }

    private static String result(int code, String message, JsonValue data) {
        return new JsonObject().add("code", code).add("message", message).add("data", data).toString();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
