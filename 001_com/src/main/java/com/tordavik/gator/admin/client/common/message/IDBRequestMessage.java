/*
 * Database request contract that adds a SQL identifier and a parameter object to the SQL type
 * code.
 */
package com.tordavik.gator.admin.client.common.message;

public interface IDBRequestMessage extends IDBMessage, IRequestMessage {
    String getSqlId();
    Object getParameterObject();
}
