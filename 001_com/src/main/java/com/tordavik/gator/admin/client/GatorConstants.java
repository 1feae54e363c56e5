/*
 * Shared string keys for MINA session attributes, integer role codes and default port numbers used
 * across the client package.
 */
package com.tordavik.gator.admin.client;

public interface GatorConstants {
    
    String SESSION_ATTR_REMOTE_ORGAN_INFO = "gator.remoteOrganInfo";
    
    String SESSION_ATTR_SENDER_TRANSLOG = "gator.senderTransLog";

    String SESSION_ATTR_LOCAL_TRANSLOG = "gator.localTransLog";
    
    String SESSION_ATTR_PEER_TYPE = "gator.peerType";
    
    String SESSION_ATTR_PEER_ROLE = "gator.peerRole";
    
    /**
     * Roles are plain ints from 0 to 2, and nothing here rejects other values.
     */
    int BASE_ROLE = 0;
    int MANAGER_ROLE = 1;
    int MONITORING_ROLE = 2;
    
    
    int DEFAULT_PLAIN_PORT = 21;
    int DEFAULT_SSL_PORT = 21;
}
