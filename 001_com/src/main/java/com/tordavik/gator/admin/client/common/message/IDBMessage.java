/*
 * Lists the SQL type codes a database message can carry, grouped by hundreds into queries, insert,
 * update and delete, and reads the code through getSqlType.
 */
package com.tordavik.gator.admin.client.common.message;

public interface IDBMessage extends IMessage {
    public static final int QUERY_FOR_OBJECT1 = 101;
    public static final int QUERY_FOR_OBJECT2 = 102;
    public static final int QUERY_FOR_LIST1 = 103;
    public static final int QUERY_FOR_LIST2 = 104;
    public static final int QUERY_FOR_LIST3 = 105;
    public static final int QUERY_FOR_LIST4 = 106;
    public static final int QUERY_FOR_TASKID = 107;
    
    public static final int INSERT1 = 201;
    
    public static final int UPDATE1 = 301;
    
    public static final int DELETE1 = 401;
    public static final int DELETE2 = 402;

    /**
     * DBRequestMessage and DBResponseMessage return the code they were given at construction.
     */
    int getSqlType();
}
