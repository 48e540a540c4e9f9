// Stands in for the 233 real-name SDK's analytics collector (TrackerImpl's POST .../in_purchase/intermodal,
// setting meta.realname.track).
package standin;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Start: {@code AnalyticsCollector c = AnalyticsCollector.start();} starts it once per JVM
 * on 127.0.0.1 (a free port) and sets System property meta.realname.track to {@code c.url}; later calls return the same
 * collector. It keeps each posted {"log":{"kind":...}} in {@code events} and answers 400 to a post without a log kind.
 */
public class AnalyticsCollector {

    public static AnalyticsCollector running;

    public final String url;
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();

    public static synchronized AnalyticsCollector start() throws IOException {
        if (running == null) {
            running = new AnalyticsCollector();
            System.setProperty("meta.realname.track", running.url);
        }
        return running;
    }

    private AnalyticsCollector() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/in_purchase/intermodal", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/in_purchase/intermodal";
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject log;
        try {
            log = Json.parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).asObject().get("log").asObject();
        } catch (RuntimeException e) {
            log = null;
        }
        boolean ok = log != null && log.get("kind") != null;
        if (ok) {
            events.add(log);
        }
        byte[] bytes = (ok ? "{\"code\":200}" : "{\"code\":400,\"message\":\"no log kind\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(ok ? 200 : 400, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The kinds received so far, in order. */
    public List<String> kinds() {
        List<String> kinds = new ArrayList<>();
        for (JsonObject log : events) {
            kinds.add(log.getString("kind", ""));
        }
        return kinds;
    }
}
