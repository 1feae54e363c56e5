package com.tordavik.gator.admin.client.common.message;

public abstract class AbstractResponseMessage implements IResponseMessage {
    private int peerType;
    private int sequenceNumber;
    private boolean ok = true;
    private String errorMessage;
    private Throwable throwable;
    private Object response;

    public AbstractResponseMessage() {
    }

    @Override
    public int getPeerType() {
        return peerType;
    }

    @Override
    public void setPeerType(int type) {
        this.peerType = type;
    }

    @Override
    public int getSequenceNumber() {
        return sequenceNumber;
    }

    @Override
    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public boolean isOk() {
        return ok;
    }

    @Override
    public void setOk(boolean ok) {
        this.ok = ok;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    public void setResponse(Object response) {
        this.response = response;
    }
}
