// Part of the stand-in for the app makers' web services: the content sync service. Answers the app's
// discovery requests (GET /<env>?action=discovery&version=V...) from the content folder of its data folder,
// opens and closes the sync sessions the app starts each update with (/ess?action=sessionstart|sessionfinish),
// and serves the listed resources one by one (GET /content/<env>/<path>/<name>) or all of an environment in
// one zip (GET /content/<env>.zip, entries named <env>/<path>/<name>).
// An environment with no folder has nothing to update (the answer holds only errcode 0); one with a file
// content/<env>.errcode answers the error code that file holds.
// Data folder layout: content/<env>/version holds the environment's content version (one line); every other
// file under content/<env>/ is a resource, listed by the folder it lies in.
// Two environments list deliverables instead: contactmfr, one per drug of each bundle file (a JSON resource
// holding bundle-id, version, optional schedule-id and its drugs' drug-id); ep, one per folder content/ep/<id>/
// (the item's files, served as /content/ep/<id>.zip with entries named /<path>) described by content/ep/<id>.json
// (cid, rid, sid, info, major, minor, expiration, publishdt), to which the answer adds id, delete, size and uri.
// The DocAlerts environments (da, and dav2 for the users of the second version) answer the app's DocAlert feed
// instead: batch_size 2 and max_headlines_on_device 75 (the app's own defaults) and messages, one per file
// content/<env>/<id>.json (the alert's feed fields: headline, schedule_id, message_channel, message_type, state,
// expiration, publish_dt ...), to which the answer adds id_from_da and body_url, the one file of content/<env>/<id>/.
// The dictionary environment lists its files (content/dictionary/MedDict.sqlite) as one deliverable of its version.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ContentSyncHandler implements HttpHandler {

    /** The environments whose discovery the app asks for. */
    static final String[] ENVIRONMENTS = {"rx", "dx", "id", "lab", "tables", "ess", "sc", "dav2", "da", "bb",
            "formulary", "profilelookup", "dictionary", "coder", "contactmfr", "ep"};

    /** Registers the discovery path of each environment and the resource path. */
    static void register() {
        ContentSyncHandler handler = new ContentSyncHandler();
        for (String env : ENVIRONMENTS) {
            StubServer.register("/" + env, handler);
        }
        StubServer.register("/content/", handler);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File root = new File(StubServer.of(ex).dataDir(), "content").getCanonicalFile();
        if (path.startsWith("/content/") && path.endsWith(".zip")) {
            serveZip(ex, root, path.substring("/content/".length(), path.length() - ".zip".length()));
        } else if (path.startsWith("/content/")) {
            serveResource(ex, root, path.substring("/content/".length()));
        } else {
            discovery(ex, root, path.substring(1));
        }
    }

    private void serveResource(HttpExchange ex, File root, String rel) throws IOException {
        File file = new File(root, rel).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile() || file.getName().equals("version")) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
        }
    }

    private void serveZip(HttpExchange ex, File root, String env) throws IOException {
        File envDir = new File(root, env).getCanonicalFile();
        if (env.startsWith("ep/") && envDir.isDirectory() && envDir.toPath().startsWith(root.toPath())) {
            zipFolder(ex, envDir, "");
            return;
        }
        if (env.contains("/") || !new File(envDir, "version").isFile()) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        zipFolder(ex, envDir, env);
    }

    /** Open sync sessions: the track period id handed out at session start. */
    private final java.util.Set<String> sessions = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.concurrent.atomic.AtomicInteger nextSession = new java.util.concurrent.atomic.AtomicInteger(1);

    private void discovery(HttpExchange ex, File root, String env) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String action = q.getOrDefault("action", "discovery");
        if (action.equals("sessionstart")) {
            String user = q.getOrDefault("user", "");
            if (user.isEmpty()) {
                StubServer.sendJson(ex, 200, envelope(env, action, "\"errcode\":\"1\",\"errmsg\":\"no user\""));
            } else {
                String id = String.valueOf(nextSession.getAndIncrement());
                sessions.add(id);
                StubServer.sendJson(ex, 200, envelope(env, action, "\"errcode\":\"0\",\"trackperiodid\":" + quote(id)));
            }
            return;
        }
        if (action.equals("sessionfinish")) {
            boolean known = sessions.remove(q.getOrDefault("transdata", ""));
            StubServer.sendJson(ex, 200, envelope(env, action, known ? "\"errcode\":\"0\""
                    : "\"errcode\":\"1\",\"errmsg\":\"unknown session\""));
            return;
        }
        File envDir = new File(root, env);
        File versionFile = new File(envDir, "version");
        if (env.isEmpty() || env.contains("/")) {
            StubServer.sendJson(ex, 200, envelope(env, action,
                    "\"errcode\":\"1\",\"errmsg\":" + quote("no content for environment " + env)));
            return;
        }
        File errFile = new File(root, env + ".errcode");
        if (errFile.isFile()) {
            // the data folder makes this environment's discovery fail with the code the file holds
            String code = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8).trim();
            StubServer.sendJson(ex, 200, envelope(env, action, "\"errcode\":" + quote(code)
                    + ",\"errmsg\":" + quote("discovery failed for environment " + env)));
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + StubServer.of(ex).port();
        if (env.equals("da") || env.equals("dav2")) {
            StubServer.sendJson(ex, 200, envelope(env, action, "\"errcode\":\"0\",\"batch_size\":\"2\","
                    + "\"max_headlines_on_device\":75,\"messages\":" + messages(envDir, host + "/content/" + env)));
            return;
        }
        if (!versionFile.isFile()) {
            // no content for this environment: nothing to update, as for an app that is up to date
            StubServer.sendJson(ex, 200, envelope(env, action, "\"errcode\":\"0\""));
            return;
        }
        String version = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
        String clientVersion = q.getOrDefault("version", "0");
        if (version.equals(clientVersion)) {
            // the app is up to date: nothing but the error code
            StubServer.sendJson(ex, 200, envelope(env, action, "\"errcode\":\"0\""));
            return;
        }
        if (env.equals("contactmfr") || env.equals("ep")) {
            StubServer.sendJson(ex, 200, envelope(env, action, "\"errcode\":\"0\",\"version\":" + quote(version)
                    + ",\"deliverables\":" + deliverables(envDir, env, host + "/content/" + env)));
            return;
        }
        // resource name lists per folder, relative to the content folder
        Map<String, List<String>> byFolder = new TreeMap<>();
        long size = collect(envDir, "", byFolder);
        StringBuilder groups = new StringBuilder();
        for (Map.Entry<String, List<String>> e : byFolder.entrySet()) {
            if (groups.length() > 0) groups.append(',');
            groups.append("{\"baseuri\":").append(quote(e.getKey())).append(",\"resources\":[");
            for (int i = 0; i < e.getValue().size(); i++) {
                if (i > 0) groups.append(',');
                groups.append(quote(e.getValue().get(i)));
            }
            groups.append("]}");
        }
        String resources = "[{\"baseuri\":" + quote(host + "/content/" + env) + ",\"resources\":[" + groups + "]}]";
        String data = "\"errcode\":\"0\",\"version\":" + quote(version) + ",\"delta\":false,\"size\":" + size
                + ",\"resources\":" + resources;
        if (env.equals("dictionary")) {
            // the dictionary's files (its database, MedDict.sqlite) as the one deliverable of its version
            data = "\"errcode\":\"0\",\"deliverables\":[{\"version\":" + quote(version) + ",\"size\":" + size
                    + ",\"resources\":" + resources + "}]";
        }
        StubServer.sendJson(ex, 200, envelope(env, action, data));
    }

    /** The DocAlert feed's messages: one per alert file of the folder, its body the one file of its own folder. */
    private static com.google.gson.JsonArray messages(File envDir, String baseUri) throws IOException {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        File[] files = envDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) return out;
        java.util.Arrays.sort(files);
        for (File f : files) {
            String id = f.getName().substring(0, f.getName().length() - ".json".length());
            com.google.gson.JsonObject alert = com.google.gson.JsonParser.parseString(
                    new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            alert.addProperty("id_from_da", id);
            String[] body = new File(envDir, id).list();
            if (body != null && body.length == 1) alert.addProperty("body_url", baseUri + "/" + id + "/" + body[0]);
            out.add(alert);
        }
        return out;
    }

    /** The deliverables of contactmfr (one per drug of each bundle file) or ep (one per item folder). */
    private static com.google.gson.JsonArray deliverables(File envDir, String env, String baseUri) throws IOException {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        File[] files = envDir.listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (env.equals("ep") && f.isDirectory()) {
                File about = new File(envDir, f.getName() + ".json");
                com.google.gson.JsonObject item = com.google.gson.JsonParser.parseString(
                        new String(Files.readAllBytes(about.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                item.addProperty("id", f.getName());
                item.addProperty("delete", "false");
                item.addProperty("size", String.valueOf(collect(f, "", new TreeMap<>())));
                com.google.gson.JsonObject zip = new com.google.gson.JsonObject();
                zip.addProperty("baseuri", baseUri + "/" + f.getName());
                item.add("resources", new com.google.gson.JsonArray());
                item.getAsJsonArray("resources").add(zip);
                out.add(item);
            } else if (env.equals("contactmfr") && f.isFile() && !f.getName().equals("version")) {
                com.google.gson.JsonObject bundle = com.google.gson.JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                com.google.gson.JsonElement resources = com.google.gson.JsonParser.parseString("[{\"baseuri\":"
                        + quote(baseUri) + ",\"resources\":[{\"baseuri\":\"\",\"resources\":[" + quote(f.getName()) + "]}]}]");
                for (com.google.gson.JsonElement drug : bundle.getAsJsonArray("drugs")) {
                    com.google.gson.JsonObject item = new com.google.gson.JsonObject();
                    item.add("id", drug.getAsJsonObject().get("drug-id"));
                    item.addProperty("delete", false);
                    item.add("bundleid", bundle.get("bundle-id"));
                    item.add("version", bundle.get("version"));
                    item.add("scheduleid", bundle.has("schedule-id") ? bundle.get("schedule-id")
                            : new com.google.gson.JsonPrimitive(0));
                    item.add("resources", resources.deepCopy());
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** A folder as a zip, its entries named prefix/<path>. */
    private static void zipFolder(HttpExchange ex, File dir, String prefix) throws IOException {
        Map<String, List<String>> byFolder = new TreeMap<>();
        collect(dir, "", byFolder);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, List<String>> e : byFolder.entrySet()) {
                for (String name : e.getValue()) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(prefix + e.getKey() + "/" + name));
                    zip.write(Files.readAllBytes(new File(dir, e.getKey() + "/" + name).toPath()));
                    zip.closeEntry();
                }
            }
        }
        StubServer.send(ex, 200, "application/zip", bytes.toByteArray());
    }

    /** Lists the resources under dir by folder ("" for dir itself, "/a/b" below it); returns their size. */
    private static long collect(File dir, String rel, Map<String, List<String>> byFolder) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                size += collect(f, rel + "/" + f.getName(), byFolder);
            } else if (!(f.getName().equals("version") && rel.isEmpty())) {
                byFolder.computeIfAbsent(rel, k -> new ArrayList<>()).add(f.getName());
                size += f.length();
            }
        }
        return size;
    }

    private static String envelope(String env, String action, String data) {
        return "{\"service\":" + quote(env) + ",\"action\":" + quote(action) + ",\"data\":{" + data + "}}";
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
