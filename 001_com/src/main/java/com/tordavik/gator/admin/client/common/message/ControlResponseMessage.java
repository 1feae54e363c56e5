/*
 * Reply from the control service that echoes the request's message type and carries its own
 * parameter. It relies on the IResponseMessage contract for status, error text and payload.
 */
package com.tordavik.gator.admin.client.common.message;

import com.tordavik.gator.admin.client.common.IAdminService;

public class ControlResponseMessage extends AbstractResponseMessage
        implements IResponseMessage, IControlMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;
    /**
     * ControlRequestMessage.createResponse fills this from the request, so a reply reports the
     * same type code.
     */
    private int msgType;
    private Object parameter;
    
    public ControlResponseMessage() {
    }
    @Override
    public String getServiceName() {
        return IAdminService.CONTROL_SERVICE;
    }
    
    public int getMessageType() {
        return msgType;
    }
    
    public void setMessageType(int type) {
        this.msgType = type;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }
    
    /**
     * Uses the same format as the request's toString, so a request and its reply share seq and
     * msgtype values in logs.
     */
    @Override
    public String toString() {
        return new StringBuilder(getClass().getName())
                .append("[seq=").append(getSequenceNumber())
                .append(",msgtype=").append(IControlMessage.getMsgTypeName(msgType))
                .append("]").toString();
    }
}
