// Stand-in for the Smaato ad network: the video's listener. c() ready to show, g() failed to load.
package com.smaato.soma.video;

public interface b_2 {
    void c();

    void d();

    void e();

    void f();

    void g();

    void h();

    void i();

    void j();

    void k();

    void l();
}
