// Part of the stand-in for the app makers' web services: sign-in (the app's BFF login, app info and token refresh).
// Accounts are those of the server's AccountStore (made by account creation) and those listed in the data folder's
// signin/accounts.json (a JSON array of objects with email, password and optional firstName, lastName, occupation,
// specialty, serviceTier, features: the entitled features, adPackages: the ad packages shown to the user, both
// comma-separated; featureToggles: the account's beta features, the app's permission names, comma-separated), read on
// the first request.
//   POST bff/v1/login                 {"email","password"} -> {"userId","email","tokens":{"refreshToken","accessToken"}}
//   GET  bff/v1/user/{userId}/appinfo (Authorization: Bearer accessToken) -> profile, urls, entitlements
//   POST bff/v1/user/{userId}/token   {"refreshToken"} (a refresh or access token it gave) -> {"accessToken"}
// Refused requests get the app's BFF error shape, status 457: {"error":{"code","message"}}.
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class SignInHandler implements HttpHandler {

    /** Refresh token -> email, and access token -> email, per running server. */
    private final Map<StubServer, Map<String, String>> refreshTokens = new ConcurrentHashMap<>();
    private static final Map<StubServer, Map<String, String>> accessTokens = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<StubServer, Boolean> loaded = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer stub = StubServer.of(ex);
        loadAccountFile(stub);
        String path = StubServer.subPath(ex);
        String method = ex.getRequestMethod();
        try {
            if ("login".equals(path) && "POST".equals(method)) {
                login(ex, stub);
            } else if (path.startsWith("user/") && path.endsWith("/appinfo") && "GET".equals(method)) {
                appInfo(ex, stub, path.substring(5, path.length() - "/appinfo".length()));
            } else if (path.startsWith("user/") && path.endsWith("/token") && "POST".equals(method)) {
                refresh(ex, stub);
            } else if (path.startsWith("user/") && path.endsWith("/me") && "POST".equals(method)) {
                MeNumberHandler.check(ex);   // the student offer's ME number
            } else {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            StubServer.sendError(ex, "bad_request", String.valueOf(e.getMessage()));
        }
    }

    /** The email of the account an access token was given to at sign-in, or null (other services check the token). */
    static String emailOfAccessToken(StubServer stub, String token) {
        return token == null ? null : accessTokens.getOrDefault(stub, Map.of()).get(token);
    }

    /** Whether the token is the account's own or the access token its sign-in gave (the services that take either). */
    static boolean takesToken(StubServer stub, AccountStore.Account account, String token) {
        return account.token.equals(token) || account.email.equals(emailOfAccessToken(stub, token));
    }

    /**
     * The account the request's username (its e-mail or id) names, where the request's token is one the account
     * takes (takesToken); else null.
     */
    static AccountStore.Account userOf(HttpExchange ex, Map<String, String> q) {
        AccountStore store = AccountStore.of(StubServer.of(ex));
        String user = q.getOrDefault("username", "");
        AccountStore.Account account = store.find(user);
        if (account == null) account = store.findById(user);
        return account != null && takesToken(StubServer.of(ex), account, q.get("token")) ? account : null;
    }

    /** userOf; where it gives none, the request is answered 401 {"code":"401","message":"unknown user or token"}. */
    static AccountStore.Account requireUser(HttpExchange ex, Map<String, String> q) throws IOException {
        AccountStore.Account account = userOf(ex, q);
        if (account == null) {
            StubServer.sendJson(ex, 401, "{\"code\":\"401\",\"message\":\"unknown user or token\"}");
        }
        return account;
    }

    private void loadAccountFile(StubServer stub) throws IOException {
        if (loaded.putIfAbsent(stub, Boolean.TRUE) != null) return;
        File f = new File(new File(stub.dataDir(), "signin"), "accounts.json");
        if (!f.isFile()) return;
        JsonArray accounts = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            Map<String, String> fields = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : a.entrySet()) {
                if (!field.getKey().equals("password") && !field.getValue().isJsonNull()) {
                    fields.put(field.getKey(), field.getValue().getAsString());
                }
            }
            AccountStore.of(stub).create(a.get("email").getAsString(), a.get("password").getAsString(), fields);
        }
    }

    private void login(HttpExchange ex, StubServer stub) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        String email = body.has("email") && !body.get("email").isJsonNull() ? body.get("email").getAsString() : "";
        String password = body.has("password") && !body.get("password").isJsonNull() ? body.get("password").getAsString() : "";
        if (email.trim().isEmpty() || password.isEmpty()) {
            StubServer.sendError(ex, "MISSING_CREDENTIALS", "Email address and password are required.");
            return;
        }
        AccountStore.Account account = AccountStore.of(stub).signIn(email, password);
        if (account == null) {
            StubServer.sendError(ex, "INVALID_CREDENTIALS", "Your email address or password was entered incorrectly.");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.computeIfAbsent(stub, s -> new ConcurrentHashMap<>()).put(access, account.email);
        refreshTokens.computeIfAbsent(stub, s -> new ConcurrentHashMap<>()).put(refresh, account.email);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("refreshToken", refresh);
        tokens.addProperty("accessToken", access);
        JsonObject out = new JsonObject();
        out.addProperty("userId", Integer.parseInt(account.userId));
        out.addProperty("email", account.email);
        out.add("tokens", tokens);
        StubServer.sendJson(ex, 200, out.toString());
    }

    private void appInfo(HttpExchange ex, StubServer stub, String userId) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        String email = emailOfAccessToken(stub, token);
        AccountStore.Account account = email == null ? null : AccountStore.of(stub).find(email);
        if (account == null || !account.userId.equals(userId)) {
            StubServer.sendJson(ex, 401, "{}");
            return;
        }
        Map<String, String> f = account.fields;
        JsonObject occupation = new JsonObject();
        occupation.addProperty("id", Integer.parseInt(f.getOrDefault("occupationId", "0")));
        occupation.addProperty("text", f.getOrDefault("occupation", ""));
        JsonObject work = new JsonObject();
        work.addProperty("zipcode", f.get("zip"));
        work.addProperty("country", f.get("countryId"));
        JsonObject addresses = new JsonObject();
        addresses.add("work", work);
        JsonObject profile = new JsonObject();
        profile.addProperty("firstName", f.getOrDefault("firstName", ""));
        profile.addProperty("lastName", f.getOrDefault("lastName", ""));
        profile.addProperty("internalUser", account.userId);
        profile.add("occupation", occupation);
        if (f.containsKey("specialty")) {
            JsonObject specialty = new JsonObject();
            specialty.addProperty("text", f.get("specialty"));
            profile.add("specialty", specialty);
        }
        profile.add("addresses", addresses);
        profile.addProperty("email", account.email);
        String base = "http://" + ex.getLocalAddress().getHostString() + ":" + stub.port() + "/";
        JsonObject urls = new JsonObject();
        urls.addProperty("adServerUrl", base + "RealMedia/ads"); // the ad stand-in (AdServerHandler); the app appends its paths
        urls.addProperty("dxBaseImageUrl", base + "files/dx/");
        JsonObject entitlements = new JsonObject();
        entitlements.add("adPackages", list(f.getOrDefault("adPackages", "")));
        entitlements.add("features", list(f.getOrDefault("features", "")));
        entitlements.addProperty("serviceTier", f.getOrDefault("serviceTier", "FREE"));
        JsonObject out = new JsonObject();
        out.add("profile", profile);
        out.add("urls", urls);
        out.add("entitlements", entitlements);
        out.add("userFeatureToggles", list(f.getOrDefault("featureToggles", "")));
        StubServer.sendJson(ex, 200, out.toString());
    }

    /** A comma-separated account field as a JSON array of its non-empty items. */
    private static JsonArray list(String items) {
        JsonArray out = new JsonArray();
        for (String item : items.split(",")) {
            if (!item.trim().isEmpty()) {
                out.add(item.trim());
            }
        }
        return out;
    }

    private void refresh(HttpExchange ex, StubServer stub) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        String refresh = body.has("refreshToken") ? body.get("refreshToken").getAsString() : "";
        String email = refreshTokens.getOrDefault(stub, Map.of()).get(refresh);
        if (email == null) {
            // the upgrade screens send the token the app keeps from its sign-in, the access token
            email = emailOfAccessToken(stub, refresh);
        }
        if (email == null) {
            StubServer.sendError(ex, "INVALID_TOKEN", "The session has expired. Please sign in again.");
            return;
        }
        String access = UUID.randomUUID().toString();
        accessTokens.computeIfAbsent(stub, s -> new ConcurrentHashMap<>()).put(access, email);
        JsonObject out = new JsonObject();
        out.addProperty("accessToken", access);
        StubServer.sendJson(ex, 200, out.toString());
    }

}
