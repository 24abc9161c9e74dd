/*
 * An event holding one boolean, fixed at construction and read back through isNetworkOK.
 */
package com.aj.module.sample.eventbus;

public class NetworkEvent {
    private boolean isNetworkOK;

    public NetworkEvent(boolean isNetworkOK) { this.isNetworkOK = isNetworkOK; }

    public boolean isNetworkOK() { return isNetworkOK; }
}
