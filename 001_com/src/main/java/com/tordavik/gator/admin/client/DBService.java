/*
 * Sends database operations to the integration server as request messages and unwraps the results.
 * Each public method fills a DBRequestMessage with an operation code and a SQL id, plus a
 * parameter object and skip/max paging values when its overload takes them, and hands it to
 * callRemote. callRemote sends every request, from all DBService instances, through one fair
 * semaphore with a single permit. The shared IntegrationServerClient therefore handles at most one
 * DBService call at a time, in the order callers arrived.
 */
package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.common.IDBService;
import com.tordavik.gator.admin.client.common.message.DBRequestMessage;
import com.tordavik.gator.admin.client.common.message.IDBMessage;
import com.tordavik.gator.admin.client.common.message.IRequestMessage;
import com.tordavik.gator.admin.client.common.message.IResponseMessage;
import com.tordavik.gator.admin.client.util.GatorAdminException;

import java.util.List;
import java.util.concurrent.Semaphore;

public class DBService implements IDBService {

	/**
	 * Static and fair with one permit, so callers across all instances queue first come, first
	 * served.
	 */
	private static final Semaphore semaphore = new Semaphore(1, true);
	
	private IResponseMessage callRemote(IRequestMessage request) throws GatorAdminException {
		try {
			semaphore.acquire();
		}
		catch(InterruptedException e) {
			// An interrupt while waiting means no permit was taken, so the method fails here
			// without reaching the release below.
			throw new GatorAdminException("Semaphore InterruptedException");
		}
		// This try starts only after acquire succeeded, so the finally block releases exactly the
		// permit taken and the count returns to one even when callService throws.
		try {
			return IntegrationServerClient.getClient().callService(request);
		}
		finally {
			semaphore.release();
		}
	}
	
	/**
	 * @see com.tordavik.gator.admin.client.common.IDBService#queryForTransInfo(java.lang.String, java.lang.Object)
	 */
	public Object queryForTransInfo(String id, Object taskId) throws GatorAdminException {
		// Has the same shape as queryForObject with a parameter, but is tagged QUERY_FOR_TASKID,
		// and taskId travels in the parameter-object slot.
		DBRequestMessage request = new DBRequestMessage(IDBMessage.QUERY_FOR_TASKID);
    	request.setSqlId(id);
    	request.setParameterObject(taskId);
		IResponseMessage response = callRemote(request);
		return response.getResponse();
	}

    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#queryForObject(java.lang.String)
     */
    public Object queryForObject(String id) throws GatorAdminException {
    	// No parameter object is set, so the request carries only the operation code and the SQL
    	// id.
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.QUERY_FOR_OBJECT1);
    	request.setSqlId(id);
		IResponseMessage response = callRemote(request);
		return response.getResponse();
    }
    
    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#queryForObject(java.lang.String, java.lang.Object)
     */
    public Object queryForObject(String id, Object parameterObject) throws GatorAdminException {
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.QUERY_FOR_OBJECT2);
    	request.setSqlId(id);
    	request.setParameterObject(parameterObject);
		IResponseMessage response = callRemote(request);
		return response.getResponse();
    }

    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#queryForList(java.lang.String)
     */
    public List queryForList(String id) throws GatorAdminException {
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.QUERY_FOR_LIST1);
    	request.setSqlId(id);
		IResponseMessage response = callRemote(request);
		// The cast expects a List payload. A payload of any other type throws ClassCastException
		// here, and a null payload is returned as null.
		return (List)response.getResponse();
    }
    
    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#queryForList(java.lang.String, java.lang.Object)
     */
    public List queryForList(String id, Object parameterObject) throws GatorAdminException {
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.QUERY_FOR_LIST2);
    	request.setSqlId(id);
    	request.setParameterObject(parameterObject);
    	IResponseMessage response = callRemote(request);
    	return (List)response.getResponse();
    }

    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#queryForList(java.lang.String, int, int)
     */
    public List queryForList(String id, int skip, int max) throws GatorAdminException {
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.QUERY_FOR_LIST3);
    	request.setSqlId(id);
    	// skip and max are passed on unchecked, so zero or negative values reach the server as
    	// given.
    	request.setSkip(skip);
    	request.setMax(max);
    	IResponseMessage response = callRemote(request);
    	return (List)response.getResponse();
    }
    
    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#queryForList(java.lang.String, java.lang.Object, int, int)
     */
    public List queryForList(String id, Object parameterObject, int skip, int max) throws GatorAdminException {
    	// Combines both earlier variants: paging values and a parameter object travel in the same
    	// request under QUERY_FOR_LIST4.
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.QUERY_FOR_LIST4);
    	request.setSqlId(id);
    	request.setSkip(skip);
    	request.setMax(max);
    	request.setParameterObject(parameterObject);
    	IResponseMessage response = callRemote(request);
    	return (List)response.getResponse();
    }

    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#insert(java.lang.String, java.lang.Object)
     */
    public Object insert(String id, Object parameterObject) throws GatorAdminException {
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.INSERT1);
    	request.setSqlId(id);
    	request.setParameterObject(parameterObject);
    	IResponseMessage response = callRemote(request);
    	// Returns the payload untyped, so the caller must know what the server sends back for this
    	// SQL id.
    	return response.getResponse();
    }

    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#update(java.lang.String, java.lang.Object)
     */
    public int update(String id, Object parameterObject) throws GatorAdminException {
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.UPDATE1);
    	request.setSqlId(id);
    	request.setParameterObject(parameterObject);
    	IResponseMessage response = callRemote(request);
    	// Expects an Integer payload. A null payload throws NullPointerException at intValue, and
    	// any other type throws ClassCastException.
    	return ((Integer)response.getResponse()).intValue();
    }
    
    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#delete(java.lang.String)
     */
    public int delete(String id) throws GatorAdminException {
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.DELETE1);
    	request.setSqlId(id);
    	IResponseMessage response = callRemote(request);
    	// Unboxes the result the same way as update, with the same failure on a null or
    	// non-Integer payload.
    	return ((Integer)response.getResponse()).intValue();
    }
    
    /**
     * @see com.tordavik.gator.admin.client.common.IDBService#delete(java.lang.String, java.lang.Object)
     */
    public int delete(String id, Object parameterObject) throws GatorAdminException {
    	// Like the one-argument delete, but also sends parameterObject under its own code,
    	// DELETE2.
    	DBRequestMessage request = new DBRequestMessage(IDBMessage.DELETE2);
    	request.setSqlId(id);
    	request.setParameterObject(parameterObject);
    	IResponseMessage response = callRemote(request);
    	return ((Integer)response.getResponse()).intValue();
    }    
}
