// Stand-in for the Smaato ad network: a received banner, with its error code.
package com.smaato.soma;

public class s {
    private final o errorCode;

    public s(o errorCode) {
        this.errorCode = errorCode;
    }

    public o k() {
        return errorCode;
    }
}
