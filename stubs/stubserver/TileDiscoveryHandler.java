// Part of the stand-in for the app makers' web services: the discovery of the home's web apps (the tileapp
// environment, GET /tileapp?action=tilediscovery&user=U&data={"deliverables":[{"tileName","version"}]}).
// Each folder tileapp/<name>/ of the data folder is a web app: tile.properties (title, page, version, enabled,
// position, alertMsg, type) and its icons tileicon.png and titleicon.png, which the app then downloads, like the
// page, through /files/tileapp/<name>/. The answer lists the apps whose version differs from the one the app
// sent, for the account that signed in (its user id); an unknown user gets an error code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TileDiscoveryHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        JsonObject data = new JsonObject();
        String user = q.getOrDefault("user", "");
        AccountStore.Account account = AccountStore.of(StubServer.of(ex)).find(user);
        if (account == null) account = AccountStore.of(StubServer.of(ex)).findById(user);
        if (account == null) {
            data.addProperty("errcode", "1");
            data.addProperty("errmsg", "unknown user " + user);
        } else {
            data.addProperty("errcode", "0");
            JsonObject discovery = new JsonObject();
            discovery.addProperty("userid", Integer.parseInt(account.userId));
            discovery.add("deliverables", deliverables(ex, heldVersions(q.get("data"))));
            data.add("tileDiscovery", discovery);
        }
        JsonObject out = new JsonObject();
        out.addProperty("service", "tileapp");
        out.addProperty("action", q.getOrDefault("action", "tilediscovery"));
        out.add("data", data);
        StubServer.sendJson(ex, 200, out.toString());
    }

    /** The version of each web app the app holds, from the deliverables it sent. */
    private static Map<String, String> heldVersions(String sent) {
        Map<String, String> held = new HashMap<>();
        if (sent == null || sent.isEmpty()) return held;
        for (JsonElement e : JsonParser.parseString(sent).getAsJsonObject().getAsJsonArray("deliverables")) {
            JsonObject t = e.getAsJsonObject();
            held.put(t.get("tileName").getAsString(), t.has("version") ? t.get("version").getAsString() : "");
        }
        return held;
    }

    private static JsonArray deliverables(HttpExchange ex, Map<String, String> held) throws IOException {
        JsonArray list = new JsonArray();
        File[] apps = new File(StubServer.of(ex).dataDir(), "tileapp").listFiles(File::isDirectory);
        if (apps == null) return list;
        Arrays.sort(apps);
        String host = ex.getRequestHeaders().getFirst("Host");
        for (File app : apps) {
            Properties p = new Properties();
            File props = new File(app, "tile.properties");
            if (!props.isFile()) continue;
            try (InputStream in = new FileInputStream(props)) {
                p.load(in);
            }
            String version = p.getProperty("version", "1");
            if (version.equals(held.get(app.getName()))) continue; // the app has this one
            String folder = "http://" + host + "/files/tileapp/" + app.getName() + "/";
            JsonObject t = new JsonObject();
            t.addProperty("tileName", app.getName());
            t.addProperty("enabled", p.getProperty("enabled", "true"));
            t.addProperty("version", version);
            t.addProperty("tileType", p.getProperty("type", "web"));
            t.addProperty("tileTitle", p.getProperty("title", app.getName()));
            t.addProperty("tilePosition", p.getProperty("position", ""));
            t.addProperty("alertMsg", p.getProperty("alertMsg", ""));
            JsonObject link = new JsonObject();
            link.addProperty("baseUrl", folder);
            link.addProperty("appendUrl", p.getProperty("page", "index.html"));
            t.add("linkUrl", link);
            JsonArray images = new JsonArray();
            for (String type : new String[]{"high", "medium"}) {
                images.add(image(type + "TileImage", folder + "tileicon.png"));
                images.add(image(type + "TitleImage", folder + "titleicon.png"));
            }
            t.add("tileImages", images);
            list.add(t);
        }
        return list;
    }

    private static JsonObject image(String type, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("imageType", type);
        o.addProperty("imageUrl", url);
        return o;
    }
}
