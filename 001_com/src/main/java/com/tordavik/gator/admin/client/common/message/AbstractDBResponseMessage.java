/*
 * Base for database reply messages that makes them report the DB service name unless a subclass
 * overrides it.
 */
package com.tordavik.gator.admin.client.common.message;

import com.tordavik.gator.admin.client.common.IAdminService;

public abstract class AbstractDBResponseMessage extends AbstractResponseMessage
    implements IDBResponseMessage {
  
    public String getServiceName() {
        return IAdminService.DB_SERVICE;
    }
}
