// Part of the stand-in for the app makers' web services: the specialty articles of the DocAlert screens
// (bff/api/SpecialtyApi). Each specialty's articles are the data folder's specialty/<name>.json, a JSON array of
// {"id", "type", "title", "description", "thumbnail_url", "image_url", "date_modified", "date_created"}.
//   GET /bff/v1/specialty?specialties=a,b&userId=..  -> {"specialties":[{"specialty":"a","articles":[...]}, ...]}
package stubserver;

import com.google.gson.JsonArray;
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

public class SpecialtyHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        if (q.getOrDefault("userId", "").isEmpty()) {
            StubServer.sendJson(ex, 401, "{\"code\":\"401\",\"message\":\"userId is required\"}");
            return;
        }
        File dir = new File(StubServer.of(ex).dataDir(), "specialty");
        JsonArray specialties = new JsonArray();
        for (String name : q.getOrDefault("specialties", "").split(",")) {
            String key = name.trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) continue;
            File f = new File(dir, key.replaceAll("[^a-z0-9 _-]", "_") + ".json");
            JsonObject specialty = new JsonObject();
            specialty.addProperty("specialty", key);
            specialty.add("articles", f.isFile()
                    ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()
                    : new JsonArray());
            specialties.add(specialty);
        }
        JsonObject out = new JsonObject();
        out.add("specialties", specialties);
        StubServer.sendJson(ex, 200, out.toString());
    }
}
