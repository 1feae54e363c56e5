/*
 * Control request that reports the gator control service instead of the plain control service. Its
 * createResponse works like the parent's but builds a GatorControlResponseMessage, so the reply
 * reports the matching service.
 */
package com.tordavik.gator.admin.client.common.message;

import com.tordavik.gator.admin.client.common.IAdminService;

public class GatorControlRequestMessage extends ControlRequestMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;

    public GatorControlRequestMessage() {
    }
    
    @Override
    public String getServiceName() {
        return IAdminService.GATOR_CONTROL_SERVICE;
    }
    
    @Override
    public IResponseMessage createResponse() {
        ControlResponseMessage msg = new GatorControlResponseMessage();
        msg.setSequenceNumber(getSequenceNumber());
        msg.setMessageType(getMessageType());
        return msg;
    }

}
