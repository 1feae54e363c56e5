package com.tordavik.gator.admin.client.common.message;

public abstract class AbstractDBResponseMessage extends AbstractResponseMessage
    implements IDBResponseMessage {
  
    public String getServiceName() {
        return "dbService";
    }
}
