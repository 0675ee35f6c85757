// Part of the stand-in for the app makers' web services: serves the files of the data folder it is given
// (GET /files/<path>), 404 for a missing one; refuses paths that leave the folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FilesHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        File root = StubServer.of(ex).dataDir().getCanonicalFile();
        File file = new File(root, StubServer.subPath(ex)).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath())) {
            StubServer.send(ex, 403, "text/plain", "forbidden".getBytes());
        } else if (!file.isFile()) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes());
        } else {
            String type = Files.probeContentType(file.toPath());
            StubServer.send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        }
    }
}
