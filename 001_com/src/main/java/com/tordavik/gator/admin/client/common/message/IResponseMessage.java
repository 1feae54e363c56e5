/*
 * Reply contract with an ok flag, error text, an optional throwable and an untyped response
 * payload.
 */
package com.tordavik.gator.admin.client.common.message;

public interface IResponseMessage extends IMessage {
    Throwable getThrowable();
    Object getResponse();
    void setResponse(Object response);
    void setOk(boolean ok);
    boolean isOk();
    void setErrorMessage(String errorMessage);
    String getErrorMessage();
}
