// Stand-in for the Smaato ad network: its debug settings (log level and debug mode).
package com.smaato.soma.b;

public final class b_2 {
    private static int logLevel;
    private static boolean debug;

    private b_2() {
    }

    public static void a(int level) {
        logLevel = level;
    }

    public static void a(boolean enabled) {
        debug = enabled;
    }
}
