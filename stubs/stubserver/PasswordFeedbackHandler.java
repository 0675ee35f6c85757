// Part of the stand-in for the app makers' web services: the account screens' BFF calls, on the accounts of the
// server's AccountStore.
//   POST bff/v1/password/{userId}       {"currentPassword","newPassword"} -> {"refreshToken","accessToken"}
//   POST bff/v1/password/reset/email    {"email"} -> {"response"}; the mail the user would get, with the app's reset
//                                       link (email and resetCode), is written to the data folder's
//                                       resetpassword/outbox/<email>.txt
//   POST bff/v1/password/reset/validate {"resetCode"} -> {}
//   POST bff/v1/password/reset          {"email","resetCode","newPassword"} -> {"response"}
//   POST userprofile?action=useraccount&subaction=changeEmail (form field data = {"email","newEmail","token"}; routed
//        here by AccountCreationHandler) -> {"errcode":0,"changeEmail":{"token"}}, the account moved to the new email
//   POST bff/v1/feedback                the feedback request -> {"response": ticket id}; kept, one JSON line each,
//                                       in the data folder's feedback/feedback.jsonl
// Refused requests get the app's BFF error shape, status 457: {"error":{"code","message"}}.
package stubserver;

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
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordFeedbackHandler implements HttpHandler {

    /** One reset code sent by mail: the account it resets and whether it was used. */
    private static final class ResetCode {
        final String email;
        boolean used;

        ResetCode(String email) {
            this.email = email;
        }
    }

    /** The app's link that the reset mail carries (the create-password screen's link in the app's manifest). */
    static final String RESET_LINK = "https://online.melsanex.com/resetpassword";

    private final Map<StubServer, Map<String, ResetCode>> resetCodes = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer stub = StubServer.of(ex);
        String path = ex.getRequestURI().getPath();
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
            if (path.endsWith("/feedback")) {
                feedback(ex, stub, body);
            } else if (path.endsWith("/password/reset/email")) {
                sendResetEmail(ex, stub, body);
            } else if (path.endsWith("/password/reset/validate")) {
                validate(ex, stub, body);
            } else if (path.endsWith("/password/reset")) {
                reset(ex, stub, body);
            } else {
                changePassword(ex, stub, path.substring(path.lastIndexOf('/') + 1), body);
            }
        } catch (RuntimeException e) {
            StubServer.sendError(ex, "bad_request", String.valueOf(e.getMessage()));
        }
    }

    private void changePassword(HttpExchange ex, StubServer stub, String userId, JsonObject body) throws IOException {
        AccountStore store = AccountStore.of(stub);
        AccountStore.Account account = store.findById(userId);
        if (account == null) {
            StubServer.sendError(ex, "userNotFound", "This account was not found.");
            return;
        }
        if (!account.password.equals(text(body, "currentPassword"))) {
            StubServer.sendError(ex, "invalidPassword", "Your current password was entered incorrectly.");
            return;
        }
        String refused = refusal(account, text(body, "newPassword"));
        if (refused != null) {
            StubServer.sendError(ex, refused.startsWith("same") ? "samePassword" : "badPassword", refused);
            return;
        }
        store.setPassword(account, text(body, "newPassword"));
        JsonObject out = new JsonObject();
        out.addProperty("refreshToken", UUID.randomUUID().toString());
        out.addProperty("accessToken", UUID.randomUUID().toString());
        StubServer.sendJson(ex, 200, out.toString());
    }

    private void sendResetEmail(HttpExchange ex, StubServer stub, JsonObject body) throws IOException {
        String email = text(body, "email");
        AccountStore.Account account = AccountStore.of(stub).find(email);
        if (account == null) {
            StubServer.sendError(ex, "invalidEmail", "No account uses this email address.");
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        resetCodes.computeIfAbsent(stub, s -> new ConcurrentHashMap<>()).put(code, new ResetCode(account.email));
        File outbox = new File(stub.dataDir(), "resetpassword/outbox");
        outbox.mkdirs();
        Files.write(new File(outbox, account.email + ".txt").toPath(),
                ("To: " + account.email + "\n" + RESET_LINK + "?email="
                        + URLEncoder.encode(account.email, StandardCharsets.UTF_8) + "&resetCode=" + code + "\n")
                        .getBytes(StandardCharsets.UTF_8));
        respond(ex, "A reset link was sent to " + account.email + ".");
    }

    private void validate(HttpExchange ex, StubServer stub, JsonObject body) throws IOException {
        ResetCode code = resetCodes.getOrDefault(stub, Map.of()).get(text(body, "resetCode"));
        if (code == null) {
            StubServer.sendError(ex, "resetCodeNotFound", "This reset link is not valid.");
        } else if (code.used) {
            StubServer.sendError(ex, "resetCodeUsed", "This reset link was already used.");
        } else {
            StubServer.sendJson(ex, 200, "{}");
        }
    }

    private void reset(HttpExchange ex, StubServer stub, JsonObject body) throws IOException {
        ResetCode code = resetCodes.getOrDefault(stub, Map.of()).get(text(body, "resetCode"));
        if (code == null || !code.email.equalsIgnoreCase(text(body, "email").trim())) {
            StubServer.sendError(ex, "resetCodeNotFound", "This reset link is not valid.");
            return;
        }
        if (code.used) {
            StubServer.sendError(ex, "resetCodeUsed", "This reset link was already used.");
            return;
        }
        AccountStore store = AccountStore.of(stub);
        AccountStore.Account account = store.find(code.email);
        String refused = refusal(account, text(body, "newPassword"));
        if (refused != null) {
            StubServer.sendError(ex, refused.startsWith("same") ? "samePassword" : "badPassword", refused);
            return;
        }
        store.setPassword(account, text(body, "newPassword"));
        code.used = true;
        respond(ex, "Your password was reset.");
    }

    private static void feedback(HttpExchange ex, StubServer stub, JsonObject body) throws IOException {
        if (text(body, "description").trim().isEmpty()) {
            StubServer.sendError(ex, "missingDescription", "Please enter your feedback.");
            return;
        }
        String ticket = UUID.randomUUID().toString();
        body.addProperty("ticket", ticket);
        File dir = new File(stub.dataDir(), "feedback");
        dir.mkdirs();
        synchronized (PasswordFeedbackHandler.class) {
            Files.write(new File(dir, "feedback.jsonl").toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        respond(ex, ticket);
    }

    /** The change-email reply; a refusal carries errmsg and errors, as the app's UserAccountService replies do. */
    static JsonObject changeEmail(HttpExchange ex) throws IOException {
        String data = StubServer.parseForm(StubServer.body(ex)).get("data");
        JsonObject body = data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        String newEmail = text(body, "newEmail").trim();
        AccountStore store = AccountStore.of(StubServer.of(ex));
        String refused = null;
        if (store.find(text(body, "email")) == null || text(body, "token").isEmpty()) {
            refused = "This account was not found.";
        } else if (!newEmail.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
            refused = "Please enter a valid email address.";
        }
        AccountStore.Account moved = refused == null ? store.changeEmail(text(body, "email"), newEmail) : null;
        if (refused == null && moved == null) {
            refused = "An account already exists for this email address.";
        }
        JsonObject out = new JsonObject();
        if (refused != null) {
            JsonObject error = new JsonObject();
            error.addProperty("errcode", "change_email_refused");
            error.addProperty("errmsg", refused);
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(error);
            out.addProperty("errcode", 1);
            out.addProperty("errmsg", refused);
            out.add("errors", errors);
            return out;
        }
        JsonObject changed = new JsonObject();
        changed.addProperty("token", moved.token);
        out.addProperty("errcode", 0);
        out.add("changeEmail", changed);
        out.add("errors", new com.google.gson.JsonArray());
        return out;
    }

    /** Why a new password is refused (the rules the app's screens show), or null when it is accepted. */
    private static String refusal(AccountStore.Account account, String password) {
        if (password.equals(account.password)) {
            return "same: The new password must differ from the current one.";
        }
        String local = account.email.contains("@") ? account.email.substring(0, account.email.indexOf('@')) : account.email;
        if (password.length() < 8 || !password.matches(".*\\d.*") || password.equals(password.toLowerCase())
                || password.equals(password.toUpperCase()) || password.toLowerCase().contains(local.toLowerCase())) {
            return "Use at least 8 characters, upper and lower case letters and a number, and not your email name.";
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        JsonElement v = body.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static void respond(HttpExchange ex, String response) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("response", response);
        StubServer.sendJson(ex, 200, out.toString());
    }

}
