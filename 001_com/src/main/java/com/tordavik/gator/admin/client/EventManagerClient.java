/*
 * Configures a connection to an event manager and sends it control events. Constructors and
 * setters fill in host, port, client type, timeouts and, in the credential forms, a username and
 * password passed through KeyUtil.encryptUseridPassword. The protected getters hand these values
 * to AbstractEventManagerClient. Each callEvent variant first checks isConnectedInternal and, when
 * not connected, logs and returns false or null without trying to connect. Otherwise it sends a
 * GatorControlRequestMessage and reads the GatorString in the reply.
 */
package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.common.GatorString;
import com.tordavik.gator.admin.client.common.message.GatorControlRequestMessage;
import com.tordavik.gator.admin.client.common.message.IMessage;
import com.tordavik.gator.admin.client.common.message.IResponseMessage;
import com.tordavik.gator.admin.client.util.GatorAdminException;
import com.tordavik.gator.admin.client.util.KeyUtil;

import org.apache.mina.common.IoHandlerAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventManagerClient extends AbstractEventManagerClient {
	private final Logger LOG = LoggerFactory.getLogger(EventManagerClient.class);

	/**
	 * Holds the four-letter text "null", not a null reference. Constructors without credentials
	 * keep it, while credential constructors given a null store a real null.
	 */
	private String username = "null";
	private String password = "null";
	private String hostAddr;
	private int hostPort;
	/**
	 * Defaults are one retry, a connection timeout of 30 and a read timeout of 60, in whatever
	 * unit the base class uses.
	 */
	private int retryCount = 1;
	private int connectionTimeout = 30;
	private int readTimeout = 60;
	private int clientType = IMessage.ADMIN_LOCAL_PEER;
	
	/**
	 * Leaves hostAddr null and hostPort 0, and nothing in this class sets them afterwards.
	 */
	public EventManagerClient()
	{
		
	}

    /**
     * Takes the client type from the caller and keeps the default credentials and timeouts.
     */
    public EventManagerClient(String addr, int port, int clientType)
    {
    	hostAddr = addr;
        hostPort = port;
        this.clientType = clientType;
    }

    public EventManagerClient(String addr, int port, int clientType, int connectTimeout, int readTimeout)
    {
    	hostAddr = addr;
        hostPort = port;
        this.clientType = clientType;
        this.connectionTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

	/**
	 * clientType stays ADMIN_LOCAL_PEER here. Each credential is encrypted only when non-null, and
	 * username and password pass different second arguments to KeyUtil.
	 */
	public EventManagerClient(String username, String password, String addr, int port) 
	{
		if (username == null)
		{
			this.username = null;
		}
		else
		{
			this.username = KeyUtil.encryptUseridPassword(username, 8);
		}
		
		if (password == null)
		{
			this.password = null;
		}
		else
		{
			this.password = KeyUtil.encryptUseridPassword(password, 10);
		}
		hostAddr = addr;
		hostPort = port;
	}
	
	/**
	 * Matches the four-argument credential constructor and also replaces both default timeouts.
	 */
	public EventManagerClient(String username, String password, String addr, int port, int connectTimeout, int readTimeout) 
	{
		if (username == null)
		{
			this.username = null;
		}
		else
		{
			this.username = KeyUtil.encryptUseridPassword(username, 8);
		}
		
		if (password == null)
		{
			this.password = null;
		}
		else
		{
			this.password = KeyUtil.encryptUseridPassword(password, 10);
		}
		hostAddr = addr;
		hostPort = port;
		
		this.connectionTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}
		
    protected int getClientType() {
        return clientType;
    }

    protected int getConnectionRetryCount() {
        return retryCount;
    }

    protected int getConnectionTimeout() {
        return connectionTimeout;
    }

	protected IoHandlerAdapter getIoHandler() {
        return new BasicClientHandler("GatorClient");
    }

    protected String getPassword() {
		return password;
	}

	protected int getReadTimeout() {
        return readTimeout;
    }

	protected String getUsername() {
		return username;
	}
	
	/**
	 * Unlike the constructors, the setters have no null check, so the value always goes to
	 * KeyUtil.
	 */
	public void setUsername(String username)
	{
		this.username = KeyUtil.encryptUseridPassword(username, 8);
	}
	
	public void setPassword(String password)
	{
		this.password = KeyUtil.encryptUseridPassword(password, 10);
	}
	
	protected String getHostAddr()
	{
		return hostAddr;
	}
	
	protected int getHostPort()
	{
		return hostPort;
	}

    public boolean callEvent(int eventType, String hostServerName) throws GatorAdminException
    {
    	if(!isConnectedInternal())
    	{
    		LOG.error("EventManagerClient is not connected to monitor");
    		return false;
    	}
    	
    	GatorControlRequestMessage request = new GatorControlRequestMessage();
        request.setMessageType(eventType);
        request.setParameter(hostServerName);
        IResponseMessage response = callService(request);
        // A null payload throws NullPointerException at isStatus, and a payload of another class
        // throws ClassCastException.
        GatorString gatorString = (GatorString)response.getResponse();
        return gatorString.isStatus();
    }
    
    public boolean callEvent(int eventType, Integer targetHostSeq) throws GatorAdminException
    {
    	if(!isConnectedInternal())
    	{
    		LOG.error("EventManagerClient is not connected to monitor");
    		return false;
    	}
    	
    	GatorControlRequestMessage request = new GatorControlRequestMessage();
        request.setMessageType(eventType);
        // Sends the Integer target host sequence as the parameter instead of a host name;
        // everything else matches the String variant.
        request.setParameter(targetHostSeq);
        IResponseMessage response = callService(request);
        GatorString gatorString = (GatorString)response.getResponse();
        return gatorString.isStatus();
    }

    public GatorString callEventResult(int eventType, Object obj) throws GatorAdminException
    {
    	if(!isConnectedInternal())
    	{
    		LOG.error("EventManagerClient is not connected to monitor");
    		// Returns null when not connected, so callers must tell that apart from a GatorString
    		// whose status is false.
    		return null;
    	}
    	
    	GatorControlRequestMessage request = new GatorControlRequestMessage();
        request.setMessageType(eventType);
        request.setParameter(obj);
        IResponseMessage response = callService(request);
        return (GatorString)response.getResponse();
    }
    
    public boolean callEvent(int msgType) throws GatorAdminException
    {
    	if(!isConnectedInternal())
    	{
    		LOG.error("EventManagerClient is not connected to monitor");
    		return false;
    	}
    	
    	GatorControlRequestMessage request = new GatorControlRequestMessage();
        // No parameter is set, so only the message type is sent.
        request.setMessageType(msgType);
        IResponseMessage response = callService(request);
        GatorString gatorString = (GatorString)response.getResponse();
        return gatorString.isStatus();
    }
}
