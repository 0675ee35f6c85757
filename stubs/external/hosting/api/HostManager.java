// Stand-in for the outside hosting SDK's manager (external.hosting, not served by any registry): it keeps the
// activities that are started (onStart registers, onStop unregisters) and the host of each.
package external.hosting.api;

import android.app.Activity;

import external.hosting.api.host.ListenerHost;

import java.util.Map;
import java.util.WeakHashMap;

public final class HostManager {
    private static final HostManager INSTANCE = new HostManager();
    private final Map<Activity, ListenerHost> hosts = new WeakHashMap<>();

    private HostManager() {
    }

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity, ListenerHost host) {
        hosts.put(activity, host);
    }

    public synchronized void unregister(Activity activity) {
        hosts.remove(activity);
    }
}
