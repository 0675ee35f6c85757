// Part of the stand-in for the app makers' web services: the chemotherapy regimen content service. It works on the
// data folder's chemoregimen/ files: categories.json ([{"id", "name", "active"}]), regimens.json ([{"id", "name",
// "active", "subTitle", "lastUpdatedTimestamp", "infoHeaders": [{"header", "body"}], "categories": [{"id"}]}]),
// each regimen's table page tables/<id>.html, and the pages' shared files under dependencies/. Every request needs
// an x-api-key header.
//   GET /rest/v1/oncology/regimens/categories           the categories
//   GET /rest/v1/oncology/regimens                      the active regimens, each with its table page as tableContent
//   GET /rest/v1/oncology/regimens/dependencies/latest  dependencies/ packed as one zip (application/octet-stream)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ChemoRegimenHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String key = ex.getRequestHeaders().getFirst("x-api-key");
        if (key == null || key.trim().isEmpty()) {
            StubServer.sendJson(ex, 403, "{\"message\":\"Forbidden\"}");
            return;
        }
        File dir = new File(StubServer.of(ex).dataDir(), "chemoregimen");
        String path = StubServer.subPath(ex);
        if (path.equals("categories")) {
            StubServer.sendJson(ex, 200, read(new File(dir, "categories.json")).toString());
        } else if (path.isEmpty()) {
            StubServer.sendJson(ex, 200, regimens(dir).toString());
        } else if (path.equals("dependencies/latest")) {
            StubServer.send(ex, 200, "application/octet-stream", zip(new File(dir, "dependencies")));
        } else {
            StubServer.sendJson(ex, 404, "{\"message\":\"Not Found\"}");
        }
    }

    private static JsonArray regimens(File dir) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement element : read(new File(dir, "regimens.json"))) {
            JsonObject regimen = element.getAsJsonObject();
            if (regimen.has("active") && !regimen.get("active").getAsBoolean()) continue;
            File page = new File(dir, "tables/" + regimen.get("id").getAsString() + ".html");
            regimen.addProperty("tableContent", page.isFile() ? new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8) : "");
            out.add(regimen);
        }
        return out;
    }

    private static byte[] zip(File root) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (root.isDirectory()) {
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root.toPath())) {
                    files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                for (Path file : files) {
                    zip.putNextEntry(new ZipEntry(root.toPath().relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, zip);
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static JsonArray read(File file) throws IOException {
        if (!file.isFile()) return new JsonArray();
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }
}
