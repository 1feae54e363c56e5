/*
 * Holds the peer type and sequence number that request messages share. Subclasses must supply
 * getServiceName and createResponse, and the shown ones copy the sequence number into the reply.
 */
package com.tordavik.gator.admin.client.common.message;

public abstract class AbstractRequestMessage implements IRequestMessage {
    /**
     * Both fields stay 0 until set, and neither setter checks its value.
     */
    private int peerType;
    private int sequenceNumber;
    
    public AbstractRequestMessage() {
    }

    public void setPeerType(int type) {
        this.peerType = type;
    }
    
    @Override
    public int getPeerType() {
        return peerType;
    }
    
    @Override
    public int getSequenceNumber() {
        return sequenceNumber;
    }
    
    @Override
    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
