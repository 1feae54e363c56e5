/*
 * Control reply that differs from its parent only by reporting the gator control service name, to
 * pair with GatorControlRequestMessage.
 */
package com.tordavik.gator.admin.client.common.message;

import com.tordavik.gator.admin.client.common.IAdminService;

public class GatorControlResponseMessage extends ControlResponseMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;

    public GatorControlResponseMessage() {
    }
    
    @Override
    public String getServiceName() {
        return IAdminService.GATOR_CONTROL_SERVICE;
    }
    
}
