// Stand-in for TakePhoto (com.jph.takephoto), written from the app's callers.
package com.jph.takephoto.compress;

// Accepted and not used: no compression is done.
public class CompressConfig {

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public CompressConfig enableReserveRaw(boolean reserveRaw) {
        return this;
    }
}
