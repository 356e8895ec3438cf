/*
 * Holds a network type code; the constructor marks the connection lost only when the code is -1.
 */
package com.velnorio.rzlife.entity.event;

public class NetworkEvent {
    public boolean isConnected = true;
    public int networkType = 0;

    public NetworkEvent(int networkType) {
        this.networkType = networkType;
        if (networkType == -1){
            isConnected = false;
        }
    }
}
