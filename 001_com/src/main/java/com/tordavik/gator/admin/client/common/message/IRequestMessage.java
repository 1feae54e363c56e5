/*
 * Each request builds its own reply object, and the shown implementations copy the request's
 * sequence number into it.
 */
package com.tordavik.gator.admin.client.common.message;

public interface IRequestMessage extends IMessage {
    IResponseMessage createResponse();
}
