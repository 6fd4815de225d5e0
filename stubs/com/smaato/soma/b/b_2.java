// Stand-in for the Smaato ad network: its debug settings (log level and debug mode), which change
// nothing here.
package com.smaato.soma.b;

public final class b_2 {
    private b_2() {
    }

    public static void a(int level) {
    }

    public static void a(boolean enabled) {
    }
}
