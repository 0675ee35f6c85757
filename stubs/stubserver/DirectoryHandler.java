// Part of the stand-in for the app makers' web services: the physician directory (directory/net/
// DirectoryWebServiceManager). Every answer is {"data":{"errcode":"0", ...}}; a user/token pair that is not a signed-up
// account and its token answers {"data":{"errcode":"3",...}} (authentication failed). Profiles and favourites are
// kept per account while the server runs (a profile the account already had is the data folder's
// directory/profiles.json, {"email": profile, ...}); the directory's physicians are the data folder's directory/physicians.json
// (JSON array of {"keyIdentifier","dataSourceId","firstName","lastName","gender","primarySpecialtyId",
// "primarySpecialty","practiceCity","practiceState","practiceZip",...}), medical schools directory/medschools.json
// (JSON array of {"medschoolId","medschool","countryId","stateId"}).
//   userprofile?action=getlightweightprofile|getprofile|saveprofile|getpublicprofile|getfavoritecontacts
//       |addfavoritecontact|removefavoritecontacts   (form or query field data = the request JSON; a physician's
//       public profile is his entry of physicians.json, by keyIdentifier). The token is the account's or the access
//       token sign-in gave it; the lightweight profile of one with no directory profile is the account's own fields.
//   userprofile?action=useraccount&subaction=medschoolsbycountry|medschoolsbystate|createphysician (verification of
//       the signed-in physician, by email, against physicians.json: lastName = medschoolLastName and, where given,
//       medschoolId, gradYear, dob; a match marks the account verified); other useraccount calls go to the
//       account-creation handler
//   broker (data = {"requests":[{"service","action":"getconfigrule","data":{"ruleName",...}}, ...]}) -> the
//       rules' values from directory/rules.json ({"RULE_NAME":["Yes"], ...})
//   csutility?action=sendemail (data = {"email": {"toEmailIds","subject","textBody",...}}) -> the mail, with its
//       sender, written to the data folder's directory/outbox/N.json
//   directory?action=getSpecialtiesInUse -> the physicians' specialty names
//   directory?action=searchCNDirectory (data = {"firstNamePrefix","lastNamePrefix","specialtyId","specialty","gender",
//       "cityState":{"city","state"},"nearZip":{"zip"}}) -> the matching physicians and their totalRecords
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class DirectoryHandler implements HttpHandler {

    private final HttpHandler accountCreation = new AccountCreationHandler();
    /** Per server: account user id -> saved profile, and -> favourite contacts. */
    private final Map<StubServer, Map<String, JsonObject>> profiles = new WeakHashMap<>();
    private final Map<StubServer, Map<String, JsonArray>> favorites = new WeakHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>(StubServer.query(ex));
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String raw = StubServer.body(ex);
            q.putAll(StubServer.parseForm(raw));
            // read again by the account-creation handler where the call is one of its own
            ex.setStreams(new ByteArrayInputStream(raw.getBytes(StandardCharsets.UTF_8)), null);
        }
        String action = q.getOrDefault("action", "");
        if ("useraccount".equals(action)) {
            String sub = q.getOrDefault("subaction", "");
            if (!sub.equals("medschoolsbycountry") && !sub.equals("medschoolsbystate") && !sub.equals("createphysician")) {
                accountCreation.handle(ex);
                return;
            }
        }
        StubServer server = StubServer.of(ex);
        if (ex.getRequestURI().getPath().startsWith("/broker")) {
            broker(ex, server, q);
            return;
        }
        JsonObject data = q.containsKey("data") ? JsonParser.parseString(q.get("data")).getAsJsonObject() : new JsonObject();
        String user = q.containsKey("user") ? q.get("user") : !str(data, "user").isEmpty() ? str(data, "user") : str(data, "email");
        String token = q.containsKey("token") ? q.get("token") : str(data, "token");
        AccountStore.Account account = user.isEmpty() ? null : AccountStore.of(server).find(user);
        if (account == null || !SignInHandler.takesToken(server, account, token)) {
            send(ex, error("3", "authentication failed"));
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("errcode", "0");
        synchronized (this) {
            JsonObject profile = profiles.computeIfAbsent(server, s -> new HashMap<>()).get(account.userId);
            if (profile == null) {
                // a profile the account already had: the data folder's directory/profiles.json, by email
                File f = new File(new File(server.dataDir(), "directory"), "profiles.json");
                JsonObject given = f.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
                if (given.has(account.email)) {
                    profile = given.getAsJsonObject(account.email).deepCopy();
                    profiles.get(server).put(account.userId, profile);
                }
            }
            JsonArray favs = favorites.computeIfAbsent(server, s -> new HashMap<>())
                    .computeIfAbsent(account.userId, id -> new JsonArray());
            switch (action) {
                case "getlightweightprofile": {
                    JsonObject light = new JsonObject();
                    light.addProperty("userId", account.userId);
                    light.addProperty("userName", account.email);
                    light.addProperty("hasProfile", profile != null);
                    light.addProperty("optedInDirectory", profile != null && profile.has("optedInDirectory")
                            && profile.get("optedInDirectory").getAsBoolean());
                    for (String k : new String[] {"firstName", "lastName", "occupationId", "occupation", "verified",
                            "primarySpecialtyId", "primarySpecialty", "secondarySpecialtyId", "secondarySpecialty"}) {
                        if (profile != null && profile.has(k)) light.add(k, profile.get(k));
                        else if (account.fields.containsKey(k)) light.addProperty(k, account.fields.get(k)); // the account's own
                    }
                    out.add("lightWeightUserProfile", light);
                    break;
                }
                case "getprofile": {
                    JsonObject p = profile != null ? profile.deepCopy() : new JsonObject();
                    for (String k : new String[] {"firstName", "lastName", "occupationId", "occupation"}) {
                        if (!p.has(k) && account.fields.containsKey(k)) p.addProperty(k, account.fields.get(k)); // the account's own
                    }
                    p.addProperty("userId", account.userId);
                    p.addProperty("hasProfile", profile != null);
                    out.add("userProfile", p);
                    break;
                }
                case "saveprofile": {
                    JsonElement sent = data.get("userProfile");
                    if (sent == null || !sent.isJsonObject()) {
                        send(ex, error("1", "userProfile is required"));
                        return;
                    }
                    JsonObject merged = profile != null ? profile : new JsonObject();
                    for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
                        merged.add(e.getKey(), e.getValue());
                    }
                    profiles.get(server).put(account.userId, merged);
                    JsonObject p = merged.deepCopy();
                    p.addProperty("userId", account.userId);
                    p.addProperty("hasProfile", true);
                    out.add("userProfile", p);
                    break;
                }
                case "getpublicprofile": {
                    JsonObject physician = findPhysician(server, str(data, "keyIdentifier"));
                    if (physician == null) {
                        send(ex, error("2", "no physician " + str(data, "keyIdentifier")));
                        return;
                    }
                    out.add("userPublicProfile", physician.deepCopy());
                    break;
                }
                case "getfavoritecontacts":
                    out.add("favoriteContacts", favs.deepCopy());
                    break;
                case "addfavoritecontact": {
                    String key = str(data, "keyIdentifier");
                    JsonObject physician = findPhysician(server, key);
                    if (physician == null) {
                        send(ex, error("2", "no physician " + key));
                        return;
                    }
                    if (indexOf(favs, key) < 0) favs.add(physician);
                    out.add("favoriteContacts", favs.deepCopy());
                    break;
                }
                case "removefavoritecontacts": {
                    JsonArray gone = data.has("favoriteContacts") ? data.getAsJsonArray("favoriteContacts") : new JsonArray();
                    for (JsonElement g : gone) {
                        int i = indexOf(favs, str(g.getAsJsonObject(), "keyIdentifier"));
                        if (i >= 0) favs.remove(i);
                    }
                    out.add("favoriteContacts", favs.deepCopy());
                    break;
                }
                case "useraccount": {
                    if ("createphysician".equals(q.get("subaction"))) {
                        // verified when a physician of the list has the name at school and, where the list gives
                        // them, the school, graduation year and date of birth sent
                        boolean found = false;
                        for (JsonElement e : readArray(server, "physicians.json")) {
                            JsonObject p = e.getAsJsonObject();
                            found |= str(p, "lastName").equalsIgnoreCase(str(data, "medschoolLastName"))
                                    && (!p.has("medschoolId") || str(p, "medschoolId").equals(str(data, "medschoolId")))
                                    && (!p.has("gradYear") || str(p, "gradYear").equals(str(data, "gradYear")))
                                    && (!p.has("dob") || str(p, "dob").equals(str(data, "dob")));
                        }
                        if (found) account.fields.put("verified", "true");
                        JsonObject physician = new JsonObject();
                        physician.addProperty("verify", found ? "Y" : "N");
                        out.add("physician", physician);
                        break;
                    }
                    boolean byCountry = "medschoolsbycountry".equals(q.get("subaction"));
                    String want = str(data, byCountry ? "countryId" : "stateId");
                    JsonArray schools = new JsonArray();
                    for (JsonElement s : readArray(server, "medschools.json")) {
                        if (want.equals(str(s.getAsJsonObject(), byCountry ? "countryId" : "stateId"))) schools.add(s);
                    }
                    out.add("medschools", schools);
                    break;
                }
                case "getSpecialtiesInUse": {
                    // the specialties the directory's physicians practise
                    JsonArray names = new JsonArray();
                    for (JsonElement e : readArray(server, "physicians.json")) {
                        for (String k : new String[] {"primarySpecialty", "secondarySpecialty"}) {
                            String name = str(e.getAsJsonObject(), k);
                            if (!name.isEmpty() && !names.contains(new com.google.gson.JsonPrimitive(name))) names.add(name);
                        }
                    }
                    out.add("specialtiesInUse", names);
                    break;
                }
                case "sendemail": {
                    // delivered: kept in the data folder's directory/outbox/, one file per mail
                    JsonObject mail = data.has("email") && data.get("email").isJsonObject() ? data.getAsJsonObject("email")
                            : JsonParser.parseString(str(data, "email")).getAsJsonObject();
                    mail.addProperty("sender", account.email);
                    File outbox = new File(new File(server.dataDir(), "directory"), "outbox");
                    outbox.mkdirs();
                    String[] sent = outbox.list();
                    Files.write(new File(outbox, (sent == null ? 0 : sent.length) + ".json").toPath(),
                            mail.toString().getBytes(StandardCharsets.UTF_8));
                    break;
                }
                case "searchCNDirectory":
                    out.add("searchResults", search(server, data));
                    out.addProperty("totalRecords", out.getAsJsonArray("searchResults").size());
                    break;
                default:
                    send(ex, error("1", "unknown action " + action));
                    return;
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", out);
        send(ex, body);
    }

    /** Batched getconfigrule calls: each rule's values come from the data folder's directory/rules.json. */
    private void broker(HttpExchange ex, StubServer server, Map<String, String> q) throws IOException {
        if (AccountStore.of(server).find(q.getOrDefault("user", "")) == null) {
            send(ex, error("3", "authentication failed"));
            return;
        }
        File f = new File(new File(server.dataDir(), "directory"), "rules.json");
        JsonObject rules = f.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        JsonObject data = q.containsKey("data") ? JsonParser.parseString(q.get("data")).getAsJsonObject() : new JsonObject();
        JsonArray responses = new JsonArray();
        for (JsonElement r : data.has("requests") ? data.getAsJsonArray("requests") : new JsonArray()) {
            JsonObject req = r.getAsJsonObject();
            JsonObject params = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
            String name = str(params, "ruleName");
            if (!"getconfigrule".equals(str(req, "action")) || !rules.has(name)) {
                responses.add(error("1", "no rule " + name));
                continue;
            }
            JsonObject rule = new JsonObject();
            rule.addProperty("name", name);
            rule.add("values", rules.get(name).deepCopy());
            JsonObject d = new JsonObject();
            d.addProperty("errcode", "0");
            d.add("rule", rule);
            JsonObject one = new JsonObject();
            one.add("data", d);
            responses.add(one);
        }
        JsonObject out = new JsonObject();
        out.addProperty("errcode", "0");
        out.add("responses", responses);
        JsonObject body = new JsonObject();
        body.add("data", out);
        send(ex, body);
    }

    private JsonArray search(StubServer server, JsonObject query) {
        JsonArray results = new JsonArray();
        for (JsonElement e : readArray(server, "physicians.json")) {
            JsonObject p = e.getAsJsonObject();
            if (!startsWith(p, "firstName", str(query, "firstNamePrefix"))) continue;
            if (!startsWith(p, "lastName", str(query, "lastNamePrefix"))) continue;
            if (query.has("specialtyId") && !str(query, "specialtyId").equals(str(p, "primarySpecialtyId"))
                    && !str(query, "specialtyId").equals(str(p, "secondarySpecialtyId"))) continue;
            if (query.has("specialty") && !str(query, "specialty").equalsIgnoreCase(str(p, "primarySpecialty"))
                    && !str(query, "specialty").equalsIgnoreCase(str(p, "secondarySpecialty"))) continue;
            if (query.has("gender") && !str(query, "gender").equals(str(p, "gender"))) continue;
            if (query.has("cityState")) {
                JsonObject cs = query.getAsJsonObject("cityState");
                if (!str(cs, "city").equalsIgnoreCase(str(p, "practiceCity"))
                        || !str(cs, "state").equalsIgnoreCase(str(p, "practiceState"))) continue;
            }
            if (query.has("nearZip") && !str(query.getAsJsonObject("nearZip"), "zip").equals(str(p, "practiceZip"))) continue;
            results.add(p);
        }
        return results;
    }

    private static boolean startsWith(JsonObject p, String field, String prefix) {
        return prefix.isEmpty() || str(p, field).toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT));
    }

    private JsonObject findPhysician(StubServer server, String key) {
        for (JsonElement e : readArray(server, "physicians.json")) {
            if (key.equals(str(e.getAsJsonObject(), "keyIdentifier"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static int indexOf(JsonArray favs, String key) {
        for (int i = 0; i < favs.size(); i++) {
            if (key.equals(str(favs.get(i).getAsJsonObject(), "keyIdentifier"))) return i;
        }
        return -1;
    }

    private static JsonArray readArray(StubServer server, String name) {
        File f = new File(new File(server.dataDir(), "directory"), name);
        if (!f.isFile()) return new JsonArray();
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            return new JsonArray();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject error(String code, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("errcode", code);
        d.addProperty("errmsg", msg);
        JsonObject body = new JsonObject();
        body.add("data", d);
        return body;
    }

    private static void send(HttpExchange ex, JsonObject body) throws IOException {
        StubServer.sendJson(ex, 200, body.toString());
    }
}
