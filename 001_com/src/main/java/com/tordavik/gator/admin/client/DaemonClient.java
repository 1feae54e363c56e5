/*
 * Keeps one lazily built, process-wide DaemonClient whose connection settings come from
 * DaemonClientProperties. getClient builds the instance under a class lock, then locks the
 * instance itself and runs login before handing it out, once doLgin has raised the doLogin flag.
 * doLgin closes any live connection and drops the singleton, so the next getClient builds a fresh
 * client and logs it in.
 */
package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.util.DaemonClientProperties;
import com.tordavik.gator.admin.client.util.GatorAdminException;

import org.apache.mina.common.IoHandlerAdapter;

public class DaemonClient extends AbstractDaemonClient {
	private static DaemonClient client;
	/**
	 * Only ever set to true in this class, so after the first doLgin every later getClient call
	 * runs login.
	 */
	private static boolean doLogin = false;
	private int clientType;
	
	/**
	 * Static, yet each constructor call reloads it from properties. A value given to
	 * setConnectionTimeout therefore lasts only until the next DaemonClient is built, for example
	 * after destroyClient.
	 */
	private static int connectTimeout = 0;
	
	public DaemonClient() 
	{
		connectTimeout = DaemonClientProperties.getConnectTimeout();
	}
	
	public static DaemonClient getClient() throws GatorAdminException 
	{
		DaemonClient client = checkClient();
		synchronized(client) 
		{
			if (doLogin) 
			{
				client.login();
			}
			return client;
		}
	}

	public static boolean isDoLogin() 
	{
		return doLogin;
	}

	public static void doLgin() {
		doLogin = true;
		resetConnection();
		destroyClient();
	}

	public static void destroyClient()
	{
		// Only forgets the reference and does not close anything; doLgin calls resetConnection
		// first for that.
		client = null;
	}
	
	public static boolean isConnected()
	{
		if (client != null && client.isConnectedInternal())
		{
			return true;
		} 
		else 
		{
			return false;
		}
	}
	
	public static void resetConnection()
	{
		if (isConnected() && client != null)
		{
			client.close();
		}
	}

	/**
	 * Class-level synchronization stops two threads from each building a client. clientType is
	 * read once here and kept for the life of the instance.
	 */
	private static synchronized DaemonClient checkClient() throws GatorAdminException 
	{
		if (client == null) 
		{
			client = new DaemonClient();
			client.clientType = DaemonClientProperties.getClientType();
		}
		return client;
	}
	
	/**
	 * @return IntegrationServerClient
	 * @throws GatorAdminException
	 */
	public static IntegrationServerClient newClient() throws GatorAdminException 
	{
		// Creates and logs in a separate IntegrationServerClient on every call; the DaemonClient
		// singleton is not touched.
		IntegrationServerClient client = new IntegrationServerClient();
		client.login();
		return client;
	}

	@Override
	protected int getClientType() 
	{
		return clientType;
	}

	@Override
	protected int getConnectionRetryCount() 
	{
		return DaemonClientProperties.getConnectionRetryCount();
	}

	@Override
	protected int getConnectionTimeout() 
	{
		return connectTimeout;
	}
	
	public static void setConnectionTimeout(int timeout)
	{
		DaemonClient.connectTimeout = timeout;
	}

	@Override
	protected String getHostName()
	{
		return DaemonClientProperties.getHostname();
	}

	@Override
	protected int getPort() 
	{
		return DaemonClientProperties.getPort();
	}
	
	@Override
	protected String getBackupHostName() 
	{
		return DaemonClientProperties.getBackupHostname();
	}
	
	@Override
	protected int getBackupPort()
	{
		return DaemonClientProperties.getBackupPort();
	}

	@Override
	protected IoHandlerAdapter getIoHandler() 
	{
		// Returns a new handler on each call, so each handler has its own sequence counter and
		// pending-reply table.
		return new BasicClientHandler("GatorClient");
	}

	@Override
	protected int getReadTimeout() 
	{
		return DaemonClientProperties.getReadTimeout();
	}
}
