// Stand-in for the outside hosting SDK's ListenerHost (external.hosting, not served by any registry):
// an activity that the hosting SDK can hand a HostListener to.
package external.hosting.api.host;

import external.hosting.api.listener.HostListener;

public interface ListenerHost {
    void registerListener(HostListener listener);
}
