// Part of the stand-in for the app makers' web services: the subscription products and Play receipt checks of the
// upgrade screens (the app's PurchaseApi).
//   GET  bff/v1/products/platform/{platform}/userId/{userId} -> the data folder's products/{platform}.json (a JSON
//        array of products: platform_sku, iap_sku, short_description, additional_description, display_order,
//        preselection_priority, best_value_priority), or [] when the folder offers none for that platform
//   POST bff/v1/processes/verifyGoogleReceipt  {"packageName","purchaseToken","sku","userId"}
//   POST bff/v1/processes/restoreGoogleReceipt {"packageName","purchaseToken","sku","userId"}
// This machine has no store to check a receipt with, so every receipt is refused (unpaid), with the app's BFF error
// shape, status 457: {"error":{"code","message"}}; a body lacking a field is refused as bad_request.
// The older auth API, which the app calls while its config has no getSkusEnabled switch (answers in a data envelope):
//   GET auth?action=ecomiapproduct&platform&username&token... -> {"errcode":0,"auth_data":[{"productId","duration"}]}:
//       the products of products/{platform}.json (platform_sku and duration), the same for every user
//   GET auth?action=ecomandroidiap&crd&epltoken&purchasetoken&productid&packagename... -> the receipt refused:
//       {"errcode":0,"auth_data":{"purchaseStatus":1,"purchaseStatusMsg"}}; a missing field gives errcode 1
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

public class ProductsHandler implements HttpHandler {

    private static final String[] RECEIPT_FIELDS = {"packageName", "purchaseToken", "sku", "userId"};

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            if (path.startsWith("/bff/v1/products/") && "GET".equals(method)) {
                products(ex, StubServer.subPath(ex).split("/"));
            } else if (path.equals("/auth") && "GET".equals(method)) {
                legacy(ex, StubServer.query(ex));
            } else if ((path.endsWith("/verifyGoogleReceipt") || path.endsWith("/restoreGoogleReceipt"))
                    && "POST".equals(method)) {
                receipt(ex);
            } else {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            StubServer.sendError(ex, "bad_request", String.valueOf(e.getMessage()));
        }
    }

    private void products(HttpExchange ex, String[] parts) throws IOException {
        // platform/{platform}/userId/{userId}
        if (parts.length != 4 || !"platform".equals(parts[0]) || !"userId".equals(parts[2])
                || parts[1].isEmpty() || parts[3].isEmpty() || parts[1].contains("..")) {
            StubServer.sendError(ex, "bad_request", "platform and userId are required");
            return;
        }
        File f = new File(new File(StubServer.of(ex).dataDir(), "products"), parts[1] + ".json");
        if (!f.isFile()) {
            StubServer.sendJson(ex, 200, "[]");
            return;
        }
        JsonElement list = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        if (!list.isJsonArray()) {
            StubServer.sendError(ex, "server_error", "products/" + parts[1] + ".json is not a list");
            return;
        }
        StubServer.sendJson(ex, 200, list.toString());
    }

    private void receipt(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
        for (String field : RECEIPT_FIELDS) {
            if (!body.has(field) || body.get(field).isJsonNull() || body.get(field).getAsString().isEmpty()) {
                StubServer.sendError(ex, "bad_request", field + " is required");
                return;
            }
        }
        StubServer.sendError(ex, "receipt_invalid", "The purchase of " + body.get("sku").getAsString() + " could not be verified.");
    }

    private void legacy(HttpExchange ex, java.util.Map<String, String> q) throws IOException {
        String action = q.getOrDefault("action", "");
        JsonObject data = new JsonObject();
        if (action.equals("ecomiapproduct")) {
            String platform = q.getOrDefault("platform", "");
            if (platform.isEmpty() || platform.contains("/") || platform.contains("..")) {
                data.addProperty("errcode", 1);
            } else {
                File f = new File(new File(StubServer.of(ex).dataDir(), "products"), platform + ".json");
                JsonArray list = new JsonArray();
                if (f.isFile()) {
                    for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                            StandardCharsets.UTF_8)).getAsJsonArray()) {
                        JsonObject product = e.getAsJsonObject();
                        JsonObject sku = new JsonObject();
                        sku.addProperty("productId", product.get("platform_sku").getAsString());
                        sku.addProperty("duration", product.has("duration") ? product.get("duration").getAsString() : "");
                        list.add(sku);
                    }
                }
                data.addProperty("errcode", 0);
                data.add("auth_data", list);
            }
        } else if (action.equals("ecomandroidiap")) {
            boolean complete = true;
            for (String field : new String[] {"crd", "epltoken", "purchasetoken", "productid", "packagename"}) {
                complete &= !q.getOrDefault(field, "").isEmpty();
            }
            JsonObject status = new JsonObject();
            status.addProperty("purchaseStatus", 1);
            status.addProperty("purchaseStatusMsg", complete
                    ? "The purchase of " + q.get("productid") + " could not be verified." : "The receipt is incomplete.");
            data.addProperty("errcode", complete ? 0 : 1);
            data.add("auth_data", status);
        } else {
            data.addProperty("errcode", 1);
        }
        StubServer.sendJson(ex, 200, NewsBlogHandler.enveloped(data));
    }
}
