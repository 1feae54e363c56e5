package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.common.message.IRequestMessage;
import com.tordavik.gator.admin.client.common.message.IResponseMessage;
import com.tordavik.gator.admin.client.util.GatorAdminException;

import java.io.IOException;

import org.apache.mina.common.IoSession;

public class MessageHandle {
    private IRequestMessage txMessage;
    private IResponseMessage rxMessage;
    private int timeout;
    private Object lock = new Object();
    private boolean msgReceived;
    
    public static final String CONNECTION_BROKEN="connection broken!";
    
    public MessageHandle(IRequestMessage txMessage, int timeout) {
    	this.txMessage = txMessage;
    	rxMessage = null;
    	this.timeout = timeout;
    }
    
    public void setTxMessage(IRequestMessage buf) {
    	txMessage = buf;    	
    }
    
    public IRequestMessage getTxMessage() {
    	return txMessage;
    }
    
    public void messageReceived(IResponseMessage rx){
    	synchronized (lock) {
    		msgReceived = true ;
    		this.rxMessage = rx;
    		lock.notify();
		}
    }
    
    public IResponseMessage getRxMessage() throws GatorAdminException {
        synchronized (lock) {
        	while(!msgReceived) {
        		try {
	        		if (timeout > 0)
	        		   lock.wait(timeout*1000);
	        		else
	        			lock.wait();
	        		if (!msgReceived)
	        		   throw new IOException("reception timeout : "+timeout);
        		}
        		catch(Exception e) {
        			throw new GatorAdminException("execption caught while waiting message",e);
        		}
        	}
        	return this.rxMessage;
        }
    }
    
    public IResponseMessage getRxMessage(IoSession session) throws GatorAdminException {
        // wait in slices of at most 10 seconds so a broken session is noticed before the timeout
    	long lifeTime = System.currentTimeMillis() +  timeout*1000;
    	long temp = 0;
    	
    	synchronized (lock) {
        	while(!msgReceived) {
        		try {
	        		if (timeout > 0) {
                       temp = lifeTime - System.currentTimeMillis();
                       if (temp > 10000)
	        		      lock.wait(10000);
                       else
                    	  lock.wait(temp);
	        		}
	        		else
	        			lock.wait();

	        		if (lifeTime <= System.currentTimeMillis()) {
	        			if (!msgReceived)
	        			   throw new IOException("reception timeout : "+timeout);
	        			continue;
	        		}
	        		
	        		if (!msgReceived) {
	        			if (session != null && session.isConnected())
	        			   continue;
	        			throw new GatorAdminException(CONNECTION_BROKEN);
	        		}
        		}
        		catch(Exception e) {
        			throw new GatorAdminException(e.getMessage(), e);
        		}
        	}
        	return this.rxMessage;
        }
    }
}
