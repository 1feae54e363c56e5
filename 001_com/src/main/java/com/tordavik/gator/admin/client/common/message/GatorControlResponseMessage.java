package com.tordavik.gator.admin.client.common.message;

public class GatorControlResponseMessage extends ControlResponseMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;

    public GatorControlResponseMessage() {
    }
    
    @Override
    public String getServiceName() {
        return "gatorControlService";
    }
    
}
