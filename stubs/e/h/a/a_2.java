// Stand-in for an outside network-monitor SDK that the app calls only by its minified names
// (e.h.a.a_2.d().f().a() for the connection type, .g().a() for the signal level; see
// com.melsanex.util.SyncAnalytics). No registry serves it. Only the called members: this stand-in
// measures nothing, so both readings are -1 (unknown), which the caller reports as UNDEFINED.
package e.h.a;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Reading type = new Reading();
    private final Reading level = new Reading();

    private a_2() {
    }

    public static a_2 d() {
        return INSTANCE;
    }

    /** Connection type reading. */
    public Reading f() {
        return type;
    }

    /** Signal level reading. */
    public Reading g() {
        return level;
    }

    public static final class Reading {
        private final int value = -1;

        public int a() {
            return value;
        }
    }
}
