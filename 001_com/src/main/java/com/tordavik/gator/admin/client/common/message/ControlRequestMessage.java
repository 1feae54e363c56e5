/*
 * Request sent to the control service, carrying a type code from IControlMessage and an untyped
 * parameter. createResponse builds a ControlResponseMessage with the same sequence number and
 * message type. The parameter is not copied, so the responder fills in any reply data itself.
 */
package com.tordavik.gator.admin.client.common.message;

import com.tordavik.gator.admin.client.common.IAdminService;

public class ControlRequestMessage extends AbstractRequestMessage implements
        IRequestMessage, IControlMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;
    private int msgType;
    /**
     * Any value stored here must itself be serializable, or Java serialization of the message
     * fails with NotSerializableException.
     */
    private Object parameter;
    
    public ControlRequestMessage() {
    }
    
    @Override
    public String getServiceName() {
        return IAdminService.CONTROL_SERVICE;
    }
    
    @Override
    public IResponseMessage createResponse() {
        ControlResponseMessage msg = new ControlResponseMessage();
        msg.setSequenceNumber(getSequenceNumber());
        msg.setMessageType(msgType);
        return msg;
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
     * Shows only the sequence number and the readable type name. Unknown codes print as UNKNOWN,
     * and the parameter is left out.
     */
    @Override
    public String toString() {
        return new StringBuilder(getClass().getName())
                .append("[seq=").append(getSequenceNumber())
                .append(",msgtype=").append(IControlMessage.getMsgTypeName(msgType))
                .append("]").toString();
    }
}
