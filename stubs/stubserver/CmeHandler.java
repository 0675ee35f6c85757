// Part of the stand-in for the app makers' web services: the CME catalog and activity launch (bff/api/CmeApi).
// The catalog is the data folder's cme/appInbox.json: {"userId","occupation","specialty","sections":[{"type","title",
// "activities":[{"accessCode","creditText","durationInMinutes","id","shareableUrl","thumbnailUrl","expirationDate"
// (yyyy-MM-dd),"title"}]}]}.
//   GET  cme-api/v1/catalog/appInbox?maxResults=N      -> the catalog, expired activities left out, at most N in all
//   POST cme-api/v1/cmelaunch/redirect/app {"destination","accessCode","refreshToken"}
//        -> {"userId","destination","accessCode","redirectUrl"}; 401 without a token, 400 for another destination,
//           404 for an access code the catalog does not hold
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

public class CmeHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/catalog/appInbox") && "GET".equals(ex.getRequestMethod())) {
            catalog(ex);
        } else if (path.endsWith("/cmelaunch/redirect/app") && "POST".equals(ex.getRequestMethod())) {
            redirect(ex);
        } else {
            error(ex, 404, "Not found");
        }
    }

    private JsonObject readCatalog(HttpExchange ex) throws IOException {
        File f = new File(StubServer.of(ex).dataDir(), "cme/appInbox.json");
        if (!f.isFile()) {
            JsonObject empty = new JsonObject();
            empty.add("sections", new JsonArray());
            return empty;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void catalog(HttpExchange ex) throws IOException {
        String max = StubServer.query(ex).getOrDefault("maxResults", "");
        int left;
        try {
            left = (int) Double.parseDouble(max);
        } catch (NumberFormatException e) {
            error(ex, 400, "Bad Request");
            return;
        }
        JsonObject catalog = readCatalog(ex);
        JsonArray sections = new JsonArray();
        LocalDate today = LocalDate.now();
        for (JsonElement s : catalog.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject().deepCopy();
            JsonArray kept = new JsonArray();
            JsonArray activities = section.has("activities") ? section.getAsJsonArray("activities") : new JsonArray();
            for (JsonElement a : activities) {
                JsonElement exp = a.getAsJsonObject().get("expirationDate");
                if (exp != null && !exp.isJsonNull() && LocalDate.parse(exp.getAsString()).isBefore(today)) continue;
                if (left <= 0) break;
                kept.add(a);
                left--;
            }
            section.add("activities", kept);
            sections.add(section);
        }
        catalog.add("sections", sections);
        StubServer.sendJson(ex, 200, catalog.toString());
    }

    private void redirect(HttpExchange ex) throws IOException {
        JsonObject req = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        String token = req.has("refreshToken") ? req.get("refreshToken").getAsString() : "";
        String destination = req.has("destination") ? req.get("destination").getAsString() : "";
        String accessCode = req.has("accessCode") ? req.get("accessCode").getAsString() : "";
        if (token.isEmpty()) {
            error(ex, 401, "Unauthorized");
            return;
        }
        if (!destination.equals("catalog") && !destination.equals("activity")) {
            error(ex, 400, "Bad Request");
            return;
        }
        JsonObject catalog = readCatalog(ex);
        if (destination.equals("activity") && !holds(catalog, accessCode)) {
            error(ex, 404, "Not found");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("userId", catalog.has("userId") ? catalog.get("userId").getAsDouble() : 0);
        out.addProperty("destination", destination);
        out.addProperty("accessCode", accessCode);
        out.addProperty("redirectUrl", StubServer.of(ex).baseUrl() + "files/cme/" + destination + ".html?accessCode="
                + URLEncoder.encode(accessCode, "UTF-8"));
        StubServer.sendJson(ex, 200, out.toString());
    }

    private static boolean holds(JsonObject catalog, String accessCode) {
        for (JsonElement s : catalog.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            if (!section.has("activities")) continue;
            for (JsonElement a : section.getAsJsonArray("activities")) {
                JsonElement code = a.getAsJsonObject().get("accessCode");
                if (code != null && !code.isJsonNull() && code.getAsString().equals(accessCode)) return true;
            }
        }
        return false;
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("code", String.valueOf(status));
        err.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", err);
        StubServer.sendJson(ex, status, out.toString());
    }
}
