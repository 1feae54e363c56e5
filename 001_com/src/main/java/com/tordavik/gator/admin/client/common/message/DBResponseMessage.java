/*
 * Database reply that holds the SQL type code copied from its request; the code cannot change
 * after construction.
 */
package com.tordavik.gator.admin.client.common.message;

public class DBResponseMessage extends AbstractDBResponseMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;
    private final int type;
    
    public DBResponseMessage(int type) {
        this.type = type;
    }
    
    @Override
    public int getSqlType() {
        return this.type;
    }

}
