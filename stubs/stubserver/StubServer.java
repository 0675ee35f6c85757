// Stands in for the app makers' web services (sign-in, account, content sync, news, directory, samples):
// one small HTTP server on this machine. Each part adds a handler for the endpoints its code calls, with one
// line in Handlers.registerAll(). Handlers work on what they are sent and on the files of the data folder.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final Map<String, HttpHandler> HANDLERS = new LinkedHashMap<>();

    /** Adds the handler for every path that starts with pathPrefix (e.g. "/api/auth/"). */
    public static synchronized void register(String pathPrefix, HttpHandler handler) {
        HANDLERS.put(pathPrefix, handler);
    }

    private final HttpServer server;
    private final File dataDir;

    private StubServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts a server on 127.0.0.1 and a free port, serving the given data folder. */
    public static synchronized StubServer start(File dataDir) throws IOException {
        Handlers.registerAll();
        dataDir.mkdirs();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StubServer stub = new StubServer(http, dataDir);
        for (Map.Entry<String, HttpHandler> e : HANDLERS.entrySet()) {
            http.createContext(e.getKey(), e.getValue()).getAttributes().put("stub", stub);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:40123/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public File dataDir() {
        return dataDir;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- helpers for handlers ----

    /** The server a request came to (for its data folder). */
    public static StubServer of(HttpExchange ex) {
        return (StubServer) ex.getHttpContext().getAttributes().get("stub");
    }

    /** The request path below the handler's prefix, without a leading '/'. */
    public static String subPath(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String rest = path.substring(Math.min(path.length(), ex.getHttpContext().getPath().length()));
        return rest.startsWith("/") ? rest.substring(1) : rest;
    }

    public static Map<String, String> query(HttpExchange ex) {
        return parseForm(ex.getRequestURI().getRawQuery());
    }

    /** Parses "a=1&b=2" (URL-encoded) into a map. */
    public static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(java.net.URLDecoder.decode(k, StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    public static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The app's error shape for a refused call: status 457, {"error":{"code","message"}}. */
    public static void sendError(HttpExchange ex, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        sendJson(ex, 457, out.toString());
    }

    /** Starts the server from the command line: java stubserver.StubServer [dataDir]; prints its base URL. */
    public static void main(String[] args) throws Exception {
        StubServer stub = start(new File(args.length > 0 ? args[0] : "stub-data"));
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }
}
