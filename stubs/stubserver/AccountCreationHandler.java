// Part of the stand-in for the app makers' web services: account creation (the app's UserAccountService and
// NPIService). Lists come from the data folder's accountcreation/ files (countries.json, occupations.json,
// specialties.json, subspecialties.json, npi.json: JSON arrays); new accounts go to the server's AccountStore,
// where sign-in finds them. The userprofile answers are {"data": answer}, the services proxy's envelope.
//   GET  userprofile?action=useraccount&subaction=countries|occupations|specialties|subspecialties
//        |validateemail|validatezipcountry
//   POST userprofile?action=useraccount&subaction=createuser (form field data = the account as JSON)
//        |verifyPhysicianNpi
//        |profile|updateProfile (form field data = {"email","token", and to set: phone, extension, resPhone,
//        resExtension, secondaryEmail}) -> those five of the account, kept in its fields
//   POST /v1/npi-lookup (JSON body: first_name, last_name, postal_code, number, limit)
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
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountCreationHandler implements HttpHandler {

    private static final String EMAIL = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().endsWith("npi-lookup")) {
                StubServer.sendJson(ex, 200, npiLookup(ex).toString());
                return;
            }
            Map<String, String> q = StubServer.query(ex);
            if (!"useraccount".equals(q.get("action"))) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out;
            switch (q.getOrDefault("subaction", "")) {
                case "countries":
                    out = ok("countries", list(ex, "countries.json", null, null));
                    break;
                case "occupations":
                    out = ok("occupations", list(ex, "occupations.json", "countryIds", q.get("countryId")));
                    break;
                case "specialties":
                    out = ok("specialties", list(ex, "specialties.json", "occupationIds", q.get("occupationId")));
                    break;
                case "subspecialties":
                    out = ok("subspecialties", list(ex, "subspecialties.json", "parentSpecialtyId", q.get("specialtyId")));
                    break;
                case "validateemail":
                    out = validateEmail(ex, q.get("email"));
                    break;
                case "validatezipcountry":
                    out = validateZip(q.get("countryId"), q.get("zip"));
                    break;
                case "createuser":
                    out = createUser(ex);
                    break;
                case "changeEmail":
                    out = PasswordFeedbackHandler.changeEmail(ex);
                    break;
                case "profile":
                case "updateProfile":
                    out = profile(ex);
                    break;
                case "verifyPhysicianNpi":
                    out = verifyNpi(ex, q);
                    break;
                default:
                    StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            // the app reads these through its enveloped services Retrofit: the answer is the envelope's data
            JsonObject envelope = new JsonObject();
            envelope.add("data", out);
            StubServer.sendJson(ex, 200, envelope.toString());
        } catch (RuntimeException e) {
            StubServer.sendJson(ex, 400, fail("bad_request", String.valueOf(e.getMessage())).toString());
        }
    }

    /** The items of a data file; with a filter key, only items whose key (a value or an array) holds the value. */
    private static JsonArray list(HttpExchange ex, String file, String key, String value) throws IOException {
        File f = new File(new File(StubServer.of(ex).dataDir(), "accountcreation"), file);
        JsonArray all = f.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()
                : new JsonArray();
        if (key == null || value == null || value.isEmpty()) {
            return all;
        }
        JsonArray kept = new JsonArray();
        for (JsonElement item : all) {
            JsonElement v = item.getAsJsonObject().get(key);
            if (v == null || holds(v, value)) {
                kept.add(item);
            }
        }
        return kept;
    }

    private static boolean holds(JsonElement v, String value) {
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                if (e.getAsString().equals(value)) return true;
            }
            return false;
        }
        return v.getAsString().equals(value);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(key);
            if (v != null && value != null && v.getAsString().equals(value)) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject validateEmail(HttpExchange ex, String email) {
        if (email == null || !email.trim().matches(EMAIL)) {
            return fail("invalid_email", "Please enter a valid email address.");
        }
        if (AccountStore.of(StubServer.of(ex)).find(email) != null) {
            return fail("email_exists", "An account already exists for this email address.");
        }
        JsonObject out = ok(null, null);
        out.addProperty("valid", true);
        return out;
    }

    private static JsonObject validateZip(String countryId, String zip) {
        String code = zip == null ? "" : zip.replaceAll("\\s+", "").toUpperCase();
        boolean valid;
        if ("10".equals(countryId)) {
            valid = code.matches("\\d{5}");
        } else if ("1042".equals(countryId)) {
            valid = code.matches("[A-Z]\\d[A-Z]\\d[A-Z]\\d");
        } else {
            valid = true;
        }
        JsonObject out = valid ? ok(null, null) : fail("invalid_zip", "This postal code does not match the country.");
        out.addProperty("valid", valid);
        return out;
    }

    private static JsonObject createUser(HttpExchange ex) throws IOException {
        String data = StubServer.parseForm(StubServer.body(ex)).get("data");
        if (data == null) {
            return fail("missing_data", "No account data was sent.");
        }
        JsonObject body = JsonParser.parseString(data).getAsJsonObject();
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull()) fields.put(e.getKey(), e.getValue().getAsString());
        }
        for (String required : new String[] {"firstName", "lastName", "email", "password", "countryId", "occupationId"}) {
            if (fields.getOrDefault(required, "").trim().isEmpty()) {
                return fail("missing_" + required, "Please provide " + required + ".");
            }
        }
        String email = fields.get("email");
        if (!email.trim().matches(EMAIL)) {
            return fail("invalid_email", "Please enter a valid email address.");
        }
        if (!fields.get("password").equals(fields.get("confirmPassword"))) {
            return fail("password_mismatch", "The passwords do not match.");
        }
        if (find(list(ex, "countries.json", null, null), "countryId", fields.get("countryId")) == null) {
            return fail("unknown_country", "Unknown country.");
        }
        if (find(list(ex, "occupations.json", null, null), "occupationId", fields.get("occupationId")) == null) {
            return fail("unknown_occupation", "Unknown occupation.");
        }
        fields.remove("password");
        fields.remove("confirmPassword");
        fields.remove("token");
        AccountStore.Account account = AccountStore.of(StubServer.of(ex)).create(email, body.get("password").getAsString(), fields);
        if (account == null) {
            return fail("email_exists", "An account already exists for this email address.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", account.email);
        user.addProperty("username", account.email);
        user.addProperty("token", account.token);
        user.addProperty("fname", fields.get("firstName"));
        user.addProperty("lname", fields.get("lastName"));
        user.addProperty("occId", fields.get("occupationId"));
        user.addProperty("extUserId", account.userId);
        return ok("userInfo", user);
    }

    private static JsonObject verifyNpi(HttpExchange ex, Map<String, String> q) throws IOException {
        AccountStore.Account account = AccountStore.of(StubServer.of(ex)).find(q.get("email"));
        if (account == null || !account.token.equals(q.get("token"))) {
            return fail("not_authorized", "Unknown account.");
        }
        JsonObject npi = find(list(ex, "npi.json", null, null), "number", q.get("npi"));
        JsonObject out = npi == null ? fail("unknown_npi", "This NPI was not found.") : ok(null, null);
        if (npi != null) {
            account.fields.put("npi", q.get("npi"));
        }
        out.addProperty("verifyPhysicianNPI", npi != null);
        return out;
    }

    /** The npi.json entries that match every criterion given (names without case); at most limit of them. */
    private static JsonObject npiLookup(HttpExchange ex) throws IOException {
        JsonObject in = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        int limit = in.has("limit") ? in.get("limit").getAsInt() : Integer.MAX_VALUE;
        JsonArray results = new JsonArray();
        for (JsonElement item : list(ex, "npi.json", null, null)) {
            JsonObject o = item.getAsJsonObject();
            if (results.size() < limit && same(in, o, "first_name") && same(in, o, "last_name")
                    && same(in, o, "postal_code") && same(in, o, "number")) {
                results.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    private static boolean same(JsonObject criteria, JsonObject item, String key) {
        if (!criteria.has(key) || criteria.get(key).isJsonNull()) return true;
        return item.has(key) && item.get(key).getAsString().equalsIgnoreCase(criteria.get(key).getAsString().trim());
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", 0);
        if (key != null) out.add(key, value);
        out.addProperty("errmsg", "");
        out.add("errors", new JsonArray());
        return out;
    }

    /** The contact details of the account that data names by email and token, after setting those data holds. */
    private static JsonObject profile(HttpExchange ex) throws IOException {
        String data = StubServer.parseForm(StubServer.body(ex)).get("data");
        JsonObject body = data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        AccountStore.Account account = body.has("email") ? AccountStore.of(StubServer.of(ex)).find(body.get("email").getAsString()) : null;
        if (account == null || !body.has("token") || !account.token.equals(body.get("token").getAsString())) {
            return fail("profile_refused", "This account was not found.");
        }
        JsonObject out = new JsonObject();
        for (String key : new String[] {"phone", "extension", "resPhone", "resExtension", "secondaryEmail"}) {
            if (body.has(key)) {
                account.fields.put(key, body.get(key).getAsString());
            }
            out.addProperty(key, account.fields.getOrDefault(key, ""));
        }
        out.addProperty("errcode", 0);
        return out;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject out = new JsonObject();
        out.addProperty("errcode", 1);
        out.addProperty("errmsg", message);
        out.add("errors", errors);
        return out;
    }
}
