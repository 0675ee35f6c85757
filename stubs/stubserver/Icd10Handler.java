// Part of the stand-in for the app makers' web services: the ICD-10 code browser (icd10/net/ICD10RestService and
// the older ICDActivity's IcdRequest). The codes are the data folder's icd10/codes.tsv, one code a line:
//   code <TAB> parent code (empty at the top) <TAB> title <TAB> billable (1/0) [<TAB> noteType=text ...]
// where noteType is one of the app's note kinds (includesNote, excludes1Note, codeFirstNote, note, ...).
//   GET /ccg/term/codesystem/ICD10/entity/{code}/broaderproperties_children_properties?username=..&token=..
//     -> {"broaderproperties":[notes of the code's ancestors], "children":[{"label","uri"}], "properties":[...]}
// The user must be a known account (by e-mail or id) with its token or the access token it signed in with (the app's
// token); an unknown code gives 404.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Icd10Handler implements HttpHandler {

    private static final String NS = "http://id.example/icd10/schema#";
    private static final String SUFFIX = "/broaderproperties_children_properties";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        if (SignInHandler.requireUser(ex, q) == null) return;
        String sub = StubServer.subPath(ex);
        if (!sub.endsWith(SUFFIX)) {
            StubServer.sendJson(ex, 404, "{\"code\":\"404\",\"message\":\"not found\"}");
            return;
        }
        Map<String, String[]> codes = load(new File(StubServer.of(ex).dataDir(), "icd10/codes.tsv"));
        String code = sub.substring(0, sub.length() - SUFFIX.length());
        String[] entry = codes.get(code);
        if (entry == null) {
            StubServer.sendJson(ex, 404, "{\"code\":\"404\",\"message\":\"no such code\"}");
            return;
        }
        JsonArray properties = new JsonArray();
        add(properties, "prefLabel", "\"" + entry[2] + "\"");
        add(properties, "notation", code);
        if (entry.length > 3 && "1".equals(entry[3])) add(properties, "billable", "true");
        addNotes(properties, entry);

        JsonArray children = new JsonArray();
        for (Map.Entry<String, String[]> e : codes.entrySet()) {
            if (code.equals(e.getValue()[1])) {
                JsonObject child = new JsonObject();
                child.addProperty("label", "\"" + e.getValue()[2] + " (" + e.getKey() + ")\"");
                child.addProperty("uri", NS.replace("schema", "code") + e.getKey());
                children.add(child);
            }
        }

        JsonArray broader = new JsonArray();
        for (String parent = entry[1]; parent != null && !parent.isEmpty() && codes.containsKey(parent); parent = codes.get(parent)[1]) {
            addNotes(broader, codes.get(parent));
        }

        JsonObject out = new JsonObject();
        out.add("broaderproperties", broader);
        out.add("children", children);
        out.add("properties", properties);
        StubServer.sendJson(ex, 200, out.toString());
    }

    private static Map<String, String[]> load(File file) throws IOException {
        Map<String, String[]> codes = new LinkedHashMap<>();
        if (!file.isFile()) return codes;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cols = line.split("\t", -1);
            if (cols.length >= 3) codes.put(cols[0].trim(), cols);
        }
        return codes;
    }

    private static void addNotes(JsonArray into, String[] entry) {
        for (int i = 4; i < entry.length; i++) {
            int eq = entry[i].indexOf('=');
            if (eq > 0) add(into, entry[i].substring(0, eq).trim(), "\"" + entry[i].substring(eq + 1).trim() + "\"");
        }
    }

    private static void add(JsonArray into, String name, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("property", NS + name);
        p.addProperty("value", value);
        into.add(p);
    }
}
