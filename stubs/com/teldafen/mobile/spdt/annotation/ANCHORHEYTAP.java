// Stand-in for the host's flavour marker ANCHORHEYTAP: its instances are the flavour objects Spdt.currentFlavor() returns.
package com.teldafen.mobile.spdt.annotation;

public class ANCHORHEYTAP {
}
