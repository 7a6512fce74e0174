// Stand-in for the host's flavour framework factory: creates the flavour's implementation (or null).
package com.teldafen.mobile.spdt;

public interface SpdtExpectToActualFactory<T> {
    T create();
}
