/*
 * Common contract for every admin message: a peer type, a service name and a sequence number. It
 * also keeps a table that maps peer type codes to their names.
 */
package com.tordavik.gator.admin.client.common.message;

import java.io.Serializable;

public interface IMessage extends Serializable {
    public static final int ADMIN_LOCAL_PEER = 1;
    public static final int ADMIN_EVENT_PEER = 2;
    public static final int ADMIN_IS_PEER = 3;
    int getPeerType();
    void setPeerType(int peerType);
    String getServiceName();
    void setSequenceNumber(int sequenceNumber);
    int getSequenceNumber();
    
    public static final String[] PEER_TYPES = createPeerTypes();
    
    static String[] createPeerTypes() {
        // Sized ADMIN_IS_PEER+1 so that codes 1 to 3 index it directly. Slot 0 stays null, so a
        // caller must check the range before a lookup.
        String[] ss = new String[IMessage.ADMIN_IS_PEER+1];
        ss[IMessage.ADMIN_LOCAL_PEER] = "ADMIN_LOCAL_PEER";
        ss[IMessage.ADMIN_EVENT_PEER] = "ADMIN_EVENT_PEER";
        ss[IMessage.ADMIN_IS_PEER] = "ADMIN_IS_PEER";
        
        return ss;
    }
}
