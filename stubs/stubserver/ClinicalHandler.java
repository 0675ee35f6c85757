// Part of the stand-in for the app makers' web services: the medical devices catalog (webservice/medicaldevices). The
// catalog is the data folder's clinical/productclasses.json (a JSON array of product classes: "name", "uri", "parents"
// [{"uri"}], "publishStatus") and clinical/products.json (a JSON array of products: "name", "uri" (epoc://clinical/rx/
// Product/<id>), "productClasses" [{"name","uri"}], "active", "displaying", "manufacturer", "genericProduct",
// "sections", ...). The user must be a known account (by e-mail or id) with its token or the access token its sign-in
// was given.
//   GET /ccg/clinical/epoc/clinical/rx/ProductClass?username=..&token=..&query=..  -> the published classes whose name
//       holds the query's words
//   GET /ccg/clinical/epoc/clinical/rx/Product?username=..&token=..&query=..       -> the products whose name holds them
//   GET /ccg/clinical/epoc/clinical/rx/Product/<id>?username=..&token=..            -> [the product of that uri]; 404
//       when the catalog holds none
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
import java.util.Locale;
import java.util.Map;

public class ClinicalHandler implements HttpHandler {

    private static final String CLASSES = "/epoc/clinical/rx/ProductClass";
    private static final String PRODUCTS = "/epoc/clinical/rx/Product";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        if (SignInHandler.requireUser(ex, q) == null) return;
        String path = ex.getRequestURI().getPath();
        String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (path.endsWith(CLASSES)) {
            for (JsonElement c : load(ex, "clinical/productclasses.json")) {
                if ("prd".equalsIgnoreCase(text(c, "publishStatus")) && matches(c, query)) out.add(c);
            }
        } else if (path.endsWith(PRODUCTS)) {
            for (JsonElement p : load(ex, "clinical/products.json")) {
                if (matches(p, query)) out.add(p);
            }
        } else if (path.contains(PRODUCTS + "/")) {
            String uri = "epoc://clinical/rx/Product/" + path.substring(path.lastIndexOf('/') + 1);
            for (JsonElement p : load(ex, "clinical/products.json")) {
                if (uri.equalsIgnoreCase(text(p, "uri"))) out.add(p);
            }
            if (out.size() == 0) {
                StubServer.sendJson(ex, 404, "{\"code\":\"404\",\"message\":\"no such product\"}");
                return;
            }
        } else {
            StubServer.sendJson(ex, 404, "{\"code\":\"404\",\"message\":\"not found\"}");
            return;
        }
        StubServer.sendJson(ex, 200, out.toString());
    }

    private static JsonArray load(HttpExchange ex, String name) throws IOException {
        File file = new File(StubServer.of(ex).dataDir(), name);
        if (!file.isFile()) return new JsonArray();
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Whether the record's name holds each word of the query (an empty query matches all). */
    private static boolean matches(JsonElement record, String query) {
        String name = text(record, "name").toLowerCase(Locale.ROOT);
        for (String word : query.split("\\s+")) {
            if (!word.isEmpty() && !name.contains(word)) return false;
        }
        return true;
    }

    private static String text(JsonElement record, String key) {
        JsonObject o = record.getAsJsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
