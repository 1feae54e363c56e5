package com.tordavik.gator.admin.client.common.message;

import com.tordavik.gator.admin.client.common.IAdminService;

public abstract class AbstractDBRequestMessage extends AbstractRequestMessage
    implements IDBRequestMessage {
    private String sqlId;
    private Object parameterObject;
    private int skip;
    private int max;

    public String getServiceName() {
        return IAdminService.DB_SERVICE;
    }

    public String getSqlId() {
        return sqlId;
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    public Object getParameterObject() {
        return parameterObject;
    }

    public void setParameterObject(Object parameterObject) {
        this.parameterObject = parameterObject;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
