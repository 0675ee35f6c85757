// Part of the stand-in for the app makers' web services: the formulary service. It works on the data folder's
// formulary/ files: plans.json (array of {"planId", "name", "contact", "info", "formularyId", "state",
// "planType", "timestamp", "checksum"}), states.json ([{"stateName", "stateCode"}]), codes.json ([{"code",
// "description", "rank"}]), ignore_fsc.json ([drug ids]), meta.json ({"userPlanMaxCount"}); each plan's
// formulations are the file formulary/plans/<formularyId>.json, served by FilesHandler. A user's plans are
// kept in formulary/users/<userId>.json ({"plans": [planIds], "primary": planId}).
//   GET    /ccg/formularyservice/plan/page/<userId>?searchStr&state&planType&page&limit -> {"metadata", "records"}
//   POST   /ccg/formularyservice/userplan/v2/<userId>?planIds=a,b             adds plans to the user's list
//   POST   /ccg/formularyservice/userplan/v2/<userId>/primary?selectedPlanId  makes one of them primary -> that plan
//   DELETE /ccg/formularyservice/userplan/<userId>?planIds=a,b                removes plans
//   GET    /ccg/formularyservice/plantypes                                    states with their plan types
//   GET    /ccg/formularyservice/plans/sync?userId                            codes, ignored drugs, the user's plans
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
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FormularyHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String path = StubServer.subPath(ex);
        File dir = new File(StubServer.of(ex).dataDir(), "formulary");
        String method = ex.getRequestMethod();
        synchronized (FormularyHandler.class) {
            if (path.startsWith("plan/page/")) {
                StubServer.sendJson(ex, 200, search(read(dir, "plans.json"), q).toString());
            } else if (path.equals("plantypes")) {
                StubServer.sendJson(ex, 200, planTypes(read(dir, "states.json"), read(dir, "plans.json")).toString());
            } else if (path.equals("plans/sync")) {
                StubServer.sendJson(ex, 200, sync(dir, q.getOrDefault("userId", ""), StubServer.of(ex).baseUrl()).toString());
            } else if (path.startsWith("userplan/")) {
                String[] parts = path.split("/");
                boolean primary = path.endsWith("/primary");
                String userId = parts[parts.length - (primary ? 2 : 1)];
                JsonObject user = user(dir, userId);
                Set<String> plans = ids(user.getAsJsonArray("plans"));
                int status = 200;
                if (primary) {
                    String selected = q.getOrDefault("selectedPlanId", "");
                    if (plans.contains(selected)) user.addProperty("primary", selected);
                    else status = 404;
                } else if ("DELETE".equals(method)) {
                    for (String id : q.getOrDefault("planIds", "").split(",")) plans.remove(id.trim());
                } else if ("POST".equals(method)) {
                    Set<String> known = ids(read(dir, "plans.json"), "planId");
                    for (String id : q.getOrDefault("planIds", "").split(",")) {
                        if (id.trim().isEmpty()) continue;
                        if (!known.contains(id.trim())) status = 400;
                        else plans.add(id.trim());
                    }
                }
                if (status == 200) {
                    JsonArray list = new JsonArray();
                    for (String id : plans) list.add(id);
                    user.add("plans", list);
                    File f = new File(dir, "users/" + userId + ".json");
                    f.getParentFile().mkdirs();
                    Files.write(f.toPath(), user.toString().getBytes(StandardCharsets.UTF_8));
                }
                String answer = primary ? record(dir, user, q.get("selectedPlanId"), StubServer.of(ex).baseUrl()).toString() : user.toString();
                StubServer.sendJson(ex, status, status == 200 ? answer : "{\"error\":\"unknown plan\"}");
            } else {
                StubServer.sendJson(ex, 404, "{\"error\":\"not found\"}");
            }
        }
    }

    /** Plans whose name holds searchStr, of the state (none or "ALL" for all) and plan type, one page of them. */
    static JsonObject search(JsonArray plans, Map<String, String> q) {
        String text = q.getOrDefault("searchStr", "").toLowerCase(Locale.ROOT);
        String state = q.get("state");
        String planType = q.get("planType");
        int limit = Math.max(1, number(q.get("limit"), 20));
        int page = Math.max(1, number(q.get("page"), 1));
        JsonArray found = new JsonArray();
        for (JsonElement e : plans) {
            JsonObject p = e.getAsJsonObject();
            if (!text(p, "name").toLowerCase(Locale.ROOT).contains(text)) continue;
            if (state != null && !state.isEmpty() && !"ALL".equals(state) && !state.equals(text(p, "state"))) continue;
            if (planType != null && !planType.isEmpty() && !planType.equals(text(p, "planType"))) continue;
            found.add(p);
        }
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            JsonObject r = new JsonObject();
            r.addProperty("planId", text(found.get(i).getAsJsonObject(), "planId"));
            r.addProperty("name", text(found.get(i).getAsJsonObject(), "name"));
            records.add(r);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("pageCount", String.valueOf(Math.max(1, (found.size() + limit - 1) / limit)));
        JsonObject out = new JsonObject();
        out.add("metadata", metadata);
        out.add("records", records);
        return out;
    }

    /** Each state with the plan types of its plans, each type once. */
    static JsonArray planTypes(JsonArray states, JsonArray plans) {
        JsonArray out = new JsonArray();
        for (JsonElement s : states) {
            JsonObject state = s.getAsJsonObject().deepCopy();
            Set<String> types = new LinkedHashSet<>();
            for (JsonElement p : plans) {
                if (text(p.getAsJsonObject(), "state").equals(text(state, "stateCode"))) types.add(text(p.getAsJsonObject(), "planType"));
            }
            JsonArray list = new JsonArray();
            for (String type : types) {
                JsonObject t = new JsonObject();
                t.addProperty("id", type);
                t.addProperty("type", type);
                list.add(t);
            }
            state.add("plantypes", list);
            out.add(state);
        }
        return out;
    }

    /** The codes, ignored drugs and the user's plans, each with the URL of its formulation file. */
    static JsonObject sync(File dir, String userId, String baseUrl) throws IOException {
        JsonObject user = user(dir, userId);
        Set<String> mine = ids(user.getAsJsonArray("plans"));
        JsonArray plans = new JsonArray();
        long latest = 0;
        for (JsonElement e : read(dir, "plans.json")) {
            JsonObject p = e.getAsJsonObject();
            if (!mine.contains(text(p, "planId"))) continue;
            if (p.has("timestamp")) latest = Math.max(latest, p.get("timestamp").getAsLong());
            plans.add(record(p, user, baseUrl));
        }
        File metaFile = new File(dir, "meta.json");
        JsonObject meta = metaFile.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(metaFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        JsonObject lastUpdated = new JsonObject();
        lastUpdated.addProperty("userPlanMaxCount", meta.has("userPlanMaxCount") ? meta.get("userPlanMaxCount").getAsInt() : 30);
        lastUpdated.addProperty("formularySyncTimestamp", String.valueOf(latest));
        JsonObject out = new JsonObject();
        out.add("codes", read(dir, "codes.json"));
        out.add("ignoreFSCDrugsIds", read(dir, "ignore_fsc.json"));
        out.add("plans", plans);
        out.add("lastUpdated", lastUpdated);
        return out;
    }

    /** A plan as the user's list gives it: with the URL of its formulation file and whether it is the primary one. */
    private static JsonObject record(JsonObject plan, JsonObject user, String baseUrl) {
        JsonObject r = plan.deepCopy();
        r.remove("state");
        r.remove("planType");
        r.addProperty("planUrl", baseUrl + "files/formulary/plans/" + text(plan, "formularyId") + ".json");
        r.addProperty("primary", String.valueOf(text(plan, "planId").equals(text(user, "primary"))));
        return r;
    }

    private static JsonObject record(File dir, JsonObject user, String planId, String baseUrl) throws IOException {
        for (JsonElement e : read(dir, "plans.json")) {
            if (text(e.getAsJsonObject(), "planId").equals(planId)) return record(e.getAsJsonObject(), user, baseUrl);
        }
        return new JsonObject();
    }

    private static JsonObject user(File dir, String userId) throws IOException {
        File f = new File(dir, "users/" + userId + ".json");
        JsonObject user = f.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        if (!user.has("plans")) user.add("plans", new JsonArray());
        return user;
    }

    private static JsonArray read(File dir, String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) return new JsonArray();
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static Set<String> ids(JsonArray list) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : list) out.add(e.getAsString());
        return out;
    }

    private static Set<String> ids(JsonArray list, String key) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : list) out.add(text(e.getAsJsonObject(), key));
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
