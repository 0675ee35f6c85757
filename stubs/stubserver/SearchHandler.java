// Part of the stand-in for the app makers' web services: the search service. It searches the documents in the
// data folder's search/ files (each a JSON array of {"id", "title", "type", ...}) for the words it is sent; a found
// document is returned with all its fields (e.g. "facet", "drug_type", "show_card") and its summary_index.
//   GET /ccg/cts/search?query=..&core=..&start=..&end=..  -> {"solr":{"response":{"numFound", "summary", "docs"}}}
//   GET /ccg/cts/suggest/3?query=..&types=a,b&num=..      -> {"suggestions":[{"term", "query", "types"}]}
//   GET|POST /ccg/cts/logging, /ccg/cts/feedback           -> appends what it is sent, one JSON line, to search/<name>.log
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SearchHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/logging") || path.endsWith("/feedback")) {
            q.putAll(StubServer.parseForm(StubServer.body(ex)));
            JsonObject line = new JsonObject();
            for (Map.Entry<String, String> e : q.entrySet()) line.addProperty(e.getKey(), e.getValue());
            File log = new File(StubServer.of(ex).dataDir(), "search" + path.substring(path.lastIndexOf('/')) + ".log");
            log.getParentFile().mkdirs();
            synchronized (SearchHandler.class) {
                Files.write(log.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            }
            StubServer.sendJson(ex, 200, "{\"status\":\"ok\",\"received\":" + q.size() + "}");
            return;
        }
        String query = q.getOrDefault("query", "").trim();
        if (query.isEmpty()) {
            StubServer.sendJson(ex, 400, "{\"error\":\"query is required\"}");
            return;
        }
        List<JsonObject> docs = documents(StubServer.of(ex).dataDir());
        if (ex.getRequestURI().getPath().contains("/suggest/")) {
            StubServer.sendJson(ex, 200, suggest(docs, query, q.get("types"), number(q.get("num"), 15)).toString());
        } else {
            StubServer.sendJson(ex, 200, search(docs, query, q.get("core"), number(q.get("start"), 0), number(q.get("end"), 30)).toString());
        }
    }

    /** Matching documents of the core (all, or one type, named as it or in the plural), best first, one summary entry per type; start..end of them are returned. */
    static JsonObject search(List<JsonObject> docs, String query, String core, int start, int end) {
        boolean allTypes = core == null || core.isEmpty() || core.startsWith("all");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : ranked(docs, query)) {
            String type = text(doc, "type");
            if (allTypes || core.equalsIgnoreCase(type) || core.equalsIgnoreCase(type + "s")) found.add(doc); // devices: device
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject doc : found) counts.merge(text(doc, "type"), 1, Integer::sum);
        List<String> types = new ArrayList<>(counts.keySet());
        JsonArray summary = new JsonArray();
        for (String type : types) {
            JsonObject s = new JsonObject();
            s.addProperty("core", type);
            s.addProperty("count", counts.get(type));
            s.addProperty("query", query);
            summary.add(s);
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(found.size(), end); i++) {
            JsonObject doc = found.get(i).deepCopy();
            doc.addProperty("summary_index", types.indexOf(text(doc, "type")));
            page.add(doc);
        }
        JsonObject response = new JsonObject();
        response.addProperty("numFound", found.size());
        response.add("summary", summary);
        response.add("docs", page);
        JsonObject solr = new JsonObject();
        solr.add("response", response);
        JsonObject out = new JsonObject();
        out.add("solr", solr);
        return out;
    }

    /** Titles that a word of starts with the query, of the given types, each title once. */
    static JsonObject suggest(List<JsonObject> docs, String query, String typeList, int num) {
        Set<String> types = typeList == null || typeList.isEmpty() ? null
                : new HashSet<>(Arrays.asList(typeList.toLowerCase(Locale.ROOT).split(",")));
        Set<String> seen = new HashSet<>();
        JsonArray suggestions = new JsonArray();
        for (JsonObject doc : ranked(docs, query)) {
            String type = text(doc, "type");
            String title = text(doc, "title");
            if (suggestions.size() >= num) break;
            if (types != null && !types.contains(type.toLowerCase(Locale.ROOT))) continue;
            if (!seen.add(title.toLowerCase(Locale.ROOT))) continue;
            JsonObject s = new JsonObject();
            s.addProperty("term", title);
            s.addProperty("query", title);
            JsonArray t = new JsonArray();
            t.add(type);
            s.add("types", t);
            suggestions.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("suggestions", suggestions);
        return out;
    }

    /** Documents whose title has, for every query word, a word starting with it: exact title, then title prefix, then the rest. */
    static List<JsonObject> ranked(List<JsonObject> docs, String query) {
        String q = query.toLowerCase(Locale.ROOT).trim();
        List<String> words = words(q);
        List<List<JsonObject>> tiers = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (JsonObject doc : docs) {
            String title = text(doc, "title").toLowerCase(Locale.ROOT);
            List<String> titleWords = words(title);
            boolean all = !words.isEmpty();
            for (String w : words) {
                boolean hit = false;
                for (String tw : titleWords) {
                    if (tw.startsWith(w)) {
                        hit = true;
                        break;
                    }
                }
                all &= hit;
            }
            if (!all) continue;
            tiers.get(title.equals(q) ? 0 : title.startsWith(q) ? 1 : 2).add(doc);
        }
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> tier : tiers) out.addAll(tier);
        return out;
    }

    static List<JsonObject> documents(File dataDir) throws IOException {
        List<JsonObject> docs = new ArrayList<>();
        File[] files = new File(dataDir, "search").listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) return docs;
        Arrays.sort(files);
        for (File f : files) {
            JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (JsonElement e : root.getAsJsonArray()) docs.add(e.getAsJsonObject());
        }
        return docs;
    }

    private static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        for (String w : s.split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    private static String text(JsonObject doc, String key) {
        return doc.has(key) && !doc.get(key).isJsonNull() ? doc.get(key).getAsString() : "";
    }

    private static int number(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
