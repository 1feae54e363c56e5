/*
 * Database request whose SQL type code is fixed when it is built. createResponse passes that code
 * and the sequence number on to a new DBResponseMessage.
 */
package com.tordavik.gator.admin.client.common.message;

public class DBRequestMessage extends AbstractDBRequestMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;
    private final int type;
    
    /**
     * Any int is accepted, and it is not checked against the IDBMessage constants.
     */
    public DBRequestMessage(int type) {
        this.type = type;
    }
    
    @Override
    public int getSqlType() {
        return this.type;
    }
   
    @Override
    public IResponseMessage createResponse() {
        DBResponseMessage msg= new DBResponseMessage(getSqlType());
        msg.setSequenceNumber(getSequenceNumber());
        return msg;
    }
}
