// Stand-in for the outside hosting SDK's HostListener (external.hosting, not served by any registry).
package external.hosting.api.listener;

public interface HostListener {
}
