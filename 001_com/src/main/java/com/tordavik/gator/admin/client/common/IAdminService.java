package com.tordavik.gator.admin.client.common;

public interface IAdminService {
    public static final String CONTROL_SERVICE = "controlService";
    public static final String GATOR_CONTROL_SERVICE = "gatorControlService";
    public static final String DB_SERVICE = "dbService";
    
    public String getServiceName();
}
