// Part of the stand-in for the app makers' web services: the antibiograms of the bugs and drugs screens
// (bugsanddrugs/net/BugsAndDrugsApi). Each zip code with data is a file of the data folder, bugsanddrugs/<zip>.json:
//   {"location": "Town, ST", "radius": 25,
//    "isolates": [{"specimen": "Blood", "organism": "E. coli", "count": 120, "susceptible": {"Ampicillin": 54, ...}}, ...]}
//   GET /bff/v1/bugsanddrugs/zipcodes                              -> {"zipcodes":[{"zip","location"}, ...]}
//   GET /bff/v1/bugsanddrugs/organism?zipcode=&specimen=           -> the location (zip), specimen totals and organisms
//                                                                     ("All": every specimen)
//   GET /bff/v1/bugsanddrugs/drugs?zipcode=&radius=&specimen=&organism= -> the location, the organism and the per-drug
//                                                                     susceptibility of that organism
// A missing parameter answers 457 with {"error":{"code","message"}}; a zip code without a file answers 404.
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
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class BugsAndDrugsHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        File dir = new File(StubServer.of(ex).dataDir(), "bugsanddrugs");
        Map<String, String> q = StubServer.query(ex);
        String path = StubServer.subPath(ex);
        if (path.equals("zipcodes")) {
            JsonArray zips = new JsonArray();
            File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    JsonObject zip = new JsonObject();
                    zip.addProperty("zip", f.getName().substring(0, f.getName().length() - 5));
                    zip.add("location", read(f).get("location"));
                    zips.add(zip);
                }
            }
            JsonObject out = new JsonObject();
            out.add("zipcodes", zips);
            StubServer.sendJson(ex, 200, out.toString());
            return;
        }
        boolean drugs = path.equals("drugs");
        if (!drugs && !path.equals("organism")) {
            StubServer.sendJson(ex, 404, "{\"code\":\"404\",\"message\":\"unknown path\"}");
            return;
        }
        for (String name : drugs ? new String[]{"zipcode", "specimen", "organism"} : new String[]{"zipcode", "specimen"}) {
            if (q.getOrDefault(name, "").isEmpty()) {
                StubServer.sendError(ex, "457", name + " is required");
                return;
            }
        }
        File f = new File(dir, q.get("zipcode").replaceAll("[^0-9A-Za-z-]", "_") + ".json");
        if (!f.isFile()) {
            StubServer.sendJson(ex, 404, "{\"code\":\"404\",\"message\":\"no antibiogram for this zip code\"}");
            return;
        }
        JsonObject data = read(f);
        String specimen = q.get("specimen");
        boolean all = specimen.equalsIgnoreCase("All");
        JsonObject out = new JsonObject();
        out.addProperty("specimen", specimen);
        out.addProperty("radius", data.has("radius") ? data.get("radius").getAsInt() : 0);
        JsonObject location = new JsonObject();
        location.addProperty("zip", q.get("zipcode"));
        out.add("location", location);
        Map<String, Integer> specimens = new LinkedHashMap<>();
        Map<String, Integer> organisms = new LinkedHashMap<>();
        Map<String, int[]> susceptibility = new LinkedHashMap<>();
        int total = 0;
        for (JsonElement e : data.getAsJsonArray("isolates")) {
            JsonObject isolate = e.getAsJsonObject();
            String s = isolate.get("specimen").getAsString();
            String organism = isolate.get("organism").getAsString();
            int count = isolate.get("count").getAsInt();
            specimens.merge(s, count, Integer::sum);
            if (!all && !s.equalsIgnoreCase(specimen)) continue;
            organisms.merge(organism, count, Integer::sum);
            if (drugs && organism.equalsIgnoreCase(q.get("organism"))) {
                total += count;
                for (Map.Entry<String, JsonElement> d : isolate.getAsJsonObject("susceptible").entrySet()) {
                    int[] tested = susceptibility.computeIfAbsent(d.getKey(), k -> new int[2]);
                    tested[0] += d.getValue().getAsInt();
                    tested[1] += count;
                }
            }
        }
        JsonArray sections = new JsonArray();
        JsonObject section = new JsonObject();
        if (drugs) {
            out.addProperty("totalIsolateCount", total);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, int[]> d : susceptibility.entrySet()) {
                JsonObject drug = new JsonObject();
                drug.addProperty("title", d.getKey());
                JsonObject percent = new JsonObject();
                percent.addProperty("percent", Math.round(100.0 * d.getValue()[0] / d.getValue()[1]));
                drug.add("susceptibility", percent);
                list.add(drug);
            }
            section.addProperty("title", q.get("organism"));
            section.add("drugs", list);
            JsonObject organism = new JsonObject();
            organism.addProperty("title", q.get("organism"));
            organism.addProperty("displayName", q.get("organism"));
            out.add("organism", organism);
        } else {
            JsonArray isolates = new JsonArray();
            for (Map.Entry<String, Integer> s : specimens.entrySet()) {
                JsonObject isolate = new JsonObject();
                isolate.addProperty("specimenName", s.getKey());
                isolate.addProperty("totalIsolateCount", s.getValue());
                isolates.add(isolate);
            }
            out.add("isolates", isolates);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> o : organisms.entrySet()) {
                JsonObject organism = new JsonObject();
                organism.addProperty("title", o.getKey());
                organism.addProperty("displayName", o.getKey());
                organism.addProperty("isolateCount", o.getValue());
                list.add(organism);
            }
            section.addProperty("title", specimen);
            section.add("organisms", list);
        }
        sections.add(section);
        out.add("sections", sections);
        StubServer.sendJson(ex, 200, out.toString());
    }

    private static JsonObject read(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
