// Part of the stand-in for the app makers' web services: the guideline pages of the e-commerce (web) host. A guideline
// is a page in the data folder's guidelines/<gid>.html.
//   GET /e/guidelines/list/view?cid=ListGuidelines&eid=..  -> an HTML list of the guidelines by title (each page's
//                                                             <title>), each linked to /e/guidelines/gid/<gid>?cid=<gid>
//   GET /e/guidelines/gid/<gid>                             -> that guideline's page; 404 for an unknown one
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuidelinesHandler implements HttpHandler {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @Override
    public void handle(HttpExchange ex) throws IOException {
        File folder = new File(StubServer.of(ex).dataDir(), "guidelines");
        String path = StubServer.subPath(ex);
        if (path.startsWith("gid/")) {
            File page = new File(folder, path.substring("gid/".length()) + ".html");
            if (path.indexOf('/', "gid/".length()) >= 0 || !page.isFile()) {
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            }
            return;
        }
        if (!path.equals("list/view")) {
            StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> byTitle = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        File[] pages = folder.listFiles((d, name) -> name.endsWith(".html"));
        for (File page : pages == null ? new File[0] : pages) {
            String gid = page.getName().substring(0, page.getName().length() - ".html".length());
            Matcher title = TITLE.matcher(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
            byTitle.put(title.find() ? title.group(1).trim() : gid, gid);
        }
        StringBuilder html = new StringBuilder("<html><head><title>Guidelines</title></head><body><ul>");
        for (Map.Entry<String, String> e : byTitle.entrySet()) {
            html.append("<li><a href=\"/e/guidelines/gid/").append(e.getValue()).append("?cid=").append(e.getValue())
                    .append("\">").append(e.getKey()).append("</a></li>");
        }
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
