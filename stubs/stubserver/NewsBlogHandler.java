// Part of the stand-in for the app makers' web services: the news blog (news/NewsFacade through news/api/NewsApi).
// Posts are the data folder's news/posts.json (a JSON array of posts: {"id", "title", "excerpt", "date", ...});
// favourites are kept per username in news/favourites-<username>.json.
//   GET  /ccg/blog/index.php/api/get_recent_post_by_user?page=..&username=..  -> {"status","pages","count","count_total","posts"}
//   GET  /ccg/blog/index.php/api/get_favourites?page=..&username=..           -> the same, over the user's favourites
//   POST /ccg/blog/index.php/api/posts/favourites_post?username=..  {"post_id","user_id","is_favourited"}
//                                                                               -> {"success","response","flag","status"}
// Answers come in the envelope {"data": answer}, as the app's API client reads them.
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
import java.util.Map;

public class NewsBlogHandler implements HttpHandler {

    static final int PAGE_SIZE = 10;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String path = ex.getRequestURI().getPath();
        String user = q.getOrDefault("username", "");
        File dir = new File(StubServer.of(ex).dataDir(), "news");
        if (user.isEmpty()) {
            StubServer.sendJson(ex, 401, "{\"status\":\"error\",\"error\":\"username is required\"}");
            return;
        }
        File favFile = new File(dir, "favourites-" + user.replaceAll("[^A-Za-z0-9@._-]", "_") + ".json");
        synchronized (NewsBlogHandler.class) {
            JsonArray favourites = read(favFile);
            if (path.endsWith("/posts/favourites_post")) {
                JsonObject body = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
                int postId = body.get("post_id").getAsInt();
                int flag = body.has("is_favourited") ? body.get("is_favourited").getAsInt() : 1;
                JsonArray kept = new JsonArray();
                for (JsonElement id : favourites) if (id.getAsInt() != postId) kept.add(id);
                if (flag == 1) kept.add(postId);
                dir.mkdirs();
                Files.write(favFile.toPath(), kept.toString().getBytes(StandardCharsets.UTF_8));
                JsonObject status = new JsonObject();
                status.addProperty("success", true);
                status.addProperty("response", flag == 1 ? "Post added to favourites" : "Post removed from favourites");
                status.addProperty("flag", flag);
                status.addProperty("status", "ok");
                StubServer.sendJson(ex, 200, enveloped(status));
                return;
            }
            boolean onlyFavourites = path.endsWith("/get_favourites");
            JsonArray posts = new JsonArray();
            for (JsonElement e : read(new File(dir, "posts.json"))) {
                JsonObject post = e.getAsJsonObject().deepCopy();
                boolean fav = favourites.contains(post.get("id"));
                post.addProperty("is_favourited", fav ? 1 : 0);
                if (!onlyFavourites || fav) posts.add(post);
            }
            StubServer.sendJson(ex, 200, enveloped(page(posts, number(q.get("page"), 1))));
        }
    }

    /** The answer in the envelope the app's API client (the enveloped services Retrofit of NewsApiFactory) reads. */
    static String enveloped(JsonObject answer) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", answer);
        return envelope.toString();
    }

    /** Page n (from 1) of the posts, PAGE_SIZE a page, with the blog's paging fields. */
    static JsonObject page(JsonArray posts, int page) {
        JsonArray slice = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(posts.size(), from + PAGE_SIZE); i++) slice.add(posts.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        out.addProperty("pages", (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.addProperty("count", slice.size());
        out.addProperty("count_total", posts.size());
        out.add("posts", slice);
        return out;
    }

    private static JsonArray read(File f) throws IOException {
        if (!f.isFile()) return new JsonArray();
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static int number(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
