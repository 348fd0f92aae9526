/*
 * Stand-in for the app's backend, a small HTTP server for this machine (JDK only). It answers the
 * native-player check, topic info and log upload from the request and a topics data file, and
 * serves a page that links to each topic.
 * Run: java stubs/backend/BackendServer.java [port] [topics file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    static final List<String> CHECK_PARAMS =
            List.of("userId", "vzId", "topicId", "nVersion", "playerVersion", "brand", "model", "android");

    public final List<String> uploads = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> topics = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port, Path topicsFile) throws IOException {
        for (String line : Files.readAllLines(topicsFile)) {
            String[] fields = line.split("\t");
            if (!line.startsWith("#") && fields.length == 4) topics.put(fields[0], fields);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String[] topic = topics.get(query.getOrDefault("topicId", ""));
        String body;
        String type = "application/json";
        if (path.equals("/api/player/checkNativePlayer")) {
            String missing = CHECK_PARAMS.stream().filter(p -> !query.containsKey(p)).findFirst().orElse(null);
            if (missing != null) body = failure("missing " + missing);
            else if (topic == null) body = failure("unknown topic");
            else body = "{\"isSuccess\":true,\"dataObj\":" + topic[1].equals("native") + "}";
        } else if (path.equals("/api/topic/info")) {
            body = topic == null ? failure("unknown topic") : "{\"isSuccess\":true,\"dataObj\":{\"topicId\":"
                    + quote(topic[0]) + ",\"title\":" + quote(topic[2]) + ",\"playUrl\":" + quote(topic[3]) + "}}";
        } else if (path.equals("/api/log/upload")) {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = "{\"isSuccess\":true}";
        } else if (path.startsWith("/topic/") || path.equals("/")) {
            type = "text/html; charset=utf-8";
            StringBuilder page = new StringBuilder("<html><body>");
            topics.values().forEach(t -> page.append("<p><a href=\"/topic/" + t[0] + "\">" + t[2] + "</a></p>"));
            body = page.append("</body></html>").toString();
        } else {
            body = failure("not found");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String failure(String msg) {
        return "{\"isSuccess\":false,\"dataObj\":null,\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/backend/topics.tsv");
        System.out.println("backend stand-in on http://127.0.0.1:" + new BackendServer(port, file).port() + "/");
    }
}
