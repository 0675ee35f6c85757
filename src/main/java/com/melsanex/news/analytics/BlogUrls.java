/*
 * Builds the blog API request URLs for a user's favourites, for their recent posts and for the
 * favourite-post endpoint. Each public method fills named placeholders such as :page and :token in
 * a query template, then passes the path to blogApiUrl. blogApiUrl adds the content host and API
 * base, and lets the host interceptor helper point the result where requests go.
 */
package com.melsanex.news.analytics;

import com.melsanex.Epoc;
import com.melsanex.di.HostSelectionInterceptorKt;
import com.melsanex.util.NetworkTypeHelper;

import okhttp3.HttpUrl;

public class BlogUrls {

    /**
     * The blog API's URL of the path on the content host, over https; over http where the host setting is a server on
     * this machine (host:port), as the host interceptor points requests.
     */
    private static String blogApiUrl(String path) {
        String host = NetworkTypeHelper.getContentUrl();
        return HostSelectionInterceptorKt.pointedAt(HttpUrl.get("https://" + host + "/ccg/blog/index.php/api" + path), host)
                .toString();
    }

    public static String favouritesUrl(int page, String userId, String email, String token) {
        String path = "/get_favourites?user_id=:id&page=:page&group_id=:group&username=:username&token=:token";
        path = path.replace(":page", String.valueOf(page)).replace(":id", userId).replace(":username", email).replace(":token", token);
        String url = blogApiUrl(path);
        // The :group placeholder is filled on the finished URL string, not on the path, with the
        // user's group ids from app preferences.
        url = url.replace(":group", Epoc.getInstance().getAppPreferences().getComlUserGroupIds());
        return url;
    }


    public static String recentPostsUrl(int page, String userId, String email, String token) {
        String path = "/get_recent_post_by_user?page=:page&user_id=:id&group_id=:group&username=:username&token=:token";
        path = path.replace(":page", String.valueOf(page))
                .replace(":id", userId).replace(":username", email).replace(":token", token);
        String url = blogApiUrl(path);
        url = url.replace(":group", Epoc.getInstance().getAppPreferences().getComlUserGroupIds());
        return url;
    }

    /**
     * Unlike the two list URLs, this one carries only the user name and token: no page, user id or
     * group.
     */
    public static String favouritePostUrl(String email, String token) {
        String path = "/posts/favourites_post?username=:username&token=:token";
        path = path.replace(":username", email).replace(":token", token);
        return blogApiUrl(path);
    }

}
