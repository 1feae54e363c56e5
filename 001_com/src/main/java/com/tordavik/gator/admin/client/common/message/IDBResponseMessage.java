/*
 * Joins the SQL type code with the reply contract and adds no members of its own.
 */
package com.tordavik.gator.admin.client.common.message;

public interface IDBResponseMessage extends IDBMessage, IResponseMessage {
}
