/*
 * A BleManager that also keeps, as channel, the BleScanner it was built with.
 */
package com.fennetix;

public class LinkContext extends BleManager {

    public final BleScanner channel;
    
    public LinkContext(BleScanner scanner) {
        super();
        channel = scanner;
    }

}
