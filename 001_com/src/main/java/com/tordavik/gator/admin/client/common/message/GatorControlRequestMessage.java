package com.tordavik.gator.admin.client.common.message;

public class GatorControlRequestMessage extends ControlRequestMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;

    public GatorControlRequestMessage() {
    }
    
    @Override
    public String getServiceName() {
        return "gatorControlService";
    }
    
    @Override
    public IResponseMessage createResponse() {
        ControlResponseMessage msg = new GatorControlResponseMessage();
        msg.setSequenceNumber(getSequenceNumber());
        msg.setMessageType(getMessageType());
        return msg;
    }

}
