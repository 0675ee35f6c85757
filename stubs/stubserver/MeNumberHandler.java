// Part of the stand-in for the app makers' web services: the student offer's ME number check
// (POST bff/v1/user/{userId}/me {"meNumber"}, reached through SignInHandler, which owns bff/v1/user/). An ME number
// is 11 letters or digits (school 5, graduation year 2, unique id 4); this machine has no register of schools and
// students to grant the offer from, so a well-formed number is refused as ineligible and any other as invalid, in the
// app's BFF error shape (status 457).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class MeNumberHandler {

    static void check(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        String number = body.has("meNumber") && !body.get("meNumber").isJsonNull() ? body.get("meNumber").getAsString() : "";
        if (!number.matches("[A-Za-z0-9]{11}")) {
            StubServer.sendError(ex, "invalid", "The ME number " + number + " is not valid.");
        } else {
            StubServer.sendError(ex, "ineligible", "The ME number " + number + " is not eligible for the student offer.");
        }
    }

    private MeNumberHandler() {
    }
}
