// Stand-in for the Smaato ad network: the interstitial's listener. c() ready to show, g() failed to load.
package com.smaato.soma.interstitial;

public interface c {
    void c();

    void d();

    void e();

    void f();

    void g();
}
