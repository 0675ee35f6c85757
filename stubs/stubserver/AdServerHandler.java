// Part of the stand-in for the app makers' web services: the ad server that the home screen, its home screen
// messages and landing pages ask for creatives (a plain stand-in, the ad service is not rebuilt). A creative is
// the file ads/<page>.html of the data folder, <page> being the request's "page" parameter (else the request
// path below the server's prefix, less a trailing hit number, with '/' as '_'); without one the answer is the ad
// server's empty creative, as for a user with no campaign.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class AdServerHandler implements HttpHandler {

    static final String EMPTY_CREATIVE =
            "<html><body><img src=\"http://127.0.0.1/ads/Creatives/default/empty.gif\"/></body></html>";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = StubServer.query(ex);
        String page = params.get("page");
        if (page == null || page.isEmpty()) {
            page = StubServer.subPath(ex).replaceAll("/[0-9]+$", "");
        }
        File root = new File(StubServer.of(ex).dataDir(), "ads").getCanonicalFile();
        File creative = new File(root, page.replaceAll("[^A-Za-z0-9_.-]", "_") + ".html").getCanonicalFile();
        byte[] body = creative.toPath().startsWith(root.toPath()) && creative.isFile()
                ? Files.readAllBytes(creative.toPath())
                : EMPTY_CREATIVE.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        StubServer.send(ex, 200, "text/html; charset=utf-8", body);
    }
}
