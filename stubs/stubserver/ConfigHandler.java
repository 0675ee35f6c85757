// Part of the stand-in for the app makers' web services: the app config service, the config environment the sync asks
// (GET or POST config?datatype=json&action=getConfig&data={"config_keys":["AppConfig",...]}), answered in the
// discovery shape: {"service":"config","action":"getConfig","data":{"errcode":"0","configurations":{key: ...}}}, each
// requested key that the data folder holds as config/<key>.json (a JSON object of switches); none held: errcode 0 only.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class ConfigHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(StubServer.parseForm(StubServer.body(ex)));
        }
        JsonObject data = new JsonObject();
        if (!"getConfig".equals(q.get("action")) || q.get("data") == null) {
            data.addProperty("errcode", "1");
            data.addProperty("errmsg", "action getConfig with data {\"config_keys\":[...]} expected");
        } else {
            data.addProperty("errcode", "0");
            JsonObject configurations = new JsonObject();
            File folder = new File(StubServer.of(ex).dataDir(), "config");
            for (JsonElement key : JsonParser.parseString(q.get("data")).getAsJsonObject().getAsJsonArray("config_keys")) {
                File f = new File(folder, key.getAsString() + ".json");
                if (!key.getAsString().contains("/") && f.isFile()) {
                    configurations.add(key.getAsString(), JsonParser.parseString(
                            new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
                }
            }
            if (configurations.size() > 0) {
                data.add("configurations", configurations);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("service", "config");
        out.addProperty("action", "getConfig");
        out.add("data", data);
        StubServer.sendJson(ex, 200, out.toString());
    }
}
