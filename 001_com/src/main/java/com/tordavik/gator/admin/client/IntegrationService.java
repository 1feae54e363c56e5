package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.common.GatorString;
import com.tordavik.gator.admin.client.common.message.GatorControlRequestMessage;
import com.tordavik.gator.admin.client.common.message.GatorControlResponseMessage;
import com.tordavik.gator.admin.client.common.message.GatorStopRequestMessage;
import com.tordavik.gator.admin.client.common.message.IControlMessage;
import com.tordavik.gator.admin.client.common.message.IRequestMessage;
import com.tordavik.gator.admin.client.common.message.IResponseMessage;
import com.tordavik.gator.admin.client.util.GatorAdminException;
import com.tordavik.gator.dbservice.DBServiceBean;
import com.tordavik.gator.requestob.RequestKey;
import com.tordavik.gator.requestob.RequestTransaction;
import com.tordavik.gator.requestob.ResponseTransaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegrationService {
	private final Logger LOG = LoggerFactory.getLogger(IntegrationService.class);
	
	private final static int TRY_COUNT = 2;

	private IResponseMessage callRemote(IRequestMessage request) throws GatorAdminException {
		return IntegrationServerClient.getClient().callService(request);
	}
	
	private IResponseMessage callRemote(IRequestMessage request, int timeout) throws GatorAdminException {
		return IntegrationServerClient.getClient().callService(request, timeout);
	}
	
	public GatorString runEzGatorServer() {
		GatorControlRequestMessage request = new GatorControlRequestMessage();
		request.setMessageType(IControlMessage.MSG_GATOR_START);
		request.setParameter(new Integer(-1));
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("GATOR start failed", e);
			return new GatorString(false, e.getMessage());
		}
	
	}
	
	public GatorString stopEzGatorServer() {
		GatorStopRequestMessage request = new GatorStopRequestMessage();
		request.setMessageType(IControlMessage.MSG_GATOR_STOP);
		request.setParameter(new Integer(-1));
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("GATOR stop failed", e);
			return new GatorString(false, e.getMessage());
		}
	}
	
	public GatorString checkOut(String serverName) {
		GatorStopRequestMessage request = new GatorStopRequestMessage();
		request.setMessageType(IControlMessage.MSG_CHECKOUT_TRANSACTION);
		request.setParameter(serverName);
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("failed to release from IS", e);
			return new GatorString(false, e.getMessage());
		}
	}
	
	public GatorString requestEtsPort() {
		GatorStopRequestMessage request = new GatorStopRequestMessage();
		request.setMessageType(IControlMessage.MSG_REQUEST_ETS_PORT);
		try {
		     GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
		     
		     return (GatorString) response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("failed to get ETS port info", e);
			return new GatorString(false, e.getMessage());
		}
	}
	
	public GatorString dbService(DBServiceBean dbServiceBean) {
        GatorControlRequestMessage request = new GatorControlRequestMessage();
		request.setMessageType(IControlMessage.MSG_DB_SERVICE);
		request.setParameter(dbServiceBean);
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("failed to DB search", e);
			return new GatorString(false, e.getMessage());
		}
	}
	
	public GatorString createTransaction(RequestTransaction requestTransaction) {
        GatorControlRequestMessage request = new GatorControlRequestMessage();
		request.setMessageType(IControlMessage.MSG_CREATE_SESSION);
		request.setParameter(requestTransaction);
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("failed to create a transaction", e);
			return new GatorString(false, e.getMessage());
		}
	}
	
	public GatorString terminateTransaction(ResponseTransaction responseTransaction) {
        GatorControlRequestMessage request = new GatorControlRequestMessage();
		request.setMessageType(IControlMessage.MSG_FINISH_SESSION);
		request.setParameter(responseTransaction);
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("failed to terminate the transaction", e);
			return new GatorString(false, e.getMessage());
		}
	}
	
	public GatorString catchTransactionResult(ResponseTransaction responseTransaction) {
        GatorControlRequestMessage request = new GatorControlRequestMessage();
		request.setMessageType(IControlMessage.MSG_CATCH_TRANSACTION_RESULT);
		request.setParameter(responseTransaction);
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("failed to catch the transaction result", e);
			return new GatorString(false, e.getMessage());
		}
	}
	
	public GatorString getSecretKey(RequestKey requestKey) {
        GatorControlRequestMessage request = new GatorControlRequestMessage();
		request.setMessageType(IControlMessage.MSG_REQUEST_SECRET_KEY);
		request.setParameter(requestKey);
		try {
			GatorControlResponseMessage response = (GatorControlResponseMessage)callRemote(request);
			
			return (GatorString)response.getResponse();
		} catch (GatorAdminException e) {
			LOG.error("failed to get the secret key", e);
			return new GatorString(false, e.getMessage());
		}
	}
}
