/*
 * Holds one lazily created, process-wide IntegrationServerClient whose servers, timeouts and
 * client type are read from ISClientProperties on every getter call. getClient builds the instance
 * under a class lock, then locks the instance and runs login while the doLogin flag is set. doLgin
 * raises that flag, closes any live connection and drops the instance, so the next getClient
 * starts fresh. DBService reaches the server through this singleton.
 */
package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.util.GatorAdminException;
import com.tordavik.gator.admin.client.util.ISClientProperties;

import org.apache.mina.common.IoHandlerAdapter;

public class IntegrationServerClient extends AbstractIntegrationServerClient {
	private static IntegrationServerClient client;
	/**
	 * Only ever set to true in this class, so after the first doLgin every getClient call logs in.
	 */
	private static boolean doLogin = false;
	
	public static IntegrationServerClient getClient() throws GatorAdminException 
	{
		IntegrationServerClient client = checkClient();
		synchronized(client) 
		{
			// to make sure login() is invoked after reconnection.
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
		disconnect();
		destroyClient();
	}

	public static void destroyClient()
	{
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
	
	public static void disconnect()
	{
		if (isConnected() && client != null)
		{
			client.close();
		}
	}

	private static synchronized IntegrationServerClient checkClient() throws GatorAdminException 
	{
		if (client == null) 
		{
			// Unlike DaemonClient, this caches nothing from properties at creation; every setting
			// is read when its getter is called.
			client = new IntegrationServerClient();
		}
		return client;
	}
	
	/**
	 * @return IntegrationServerClient
	 * @throws GatorAdminException
	 */
	public static IntegrationServerClient newClient() throws GatorAdminException 
	{
		// Creates and logs in a separate instance on every call without storing it, so the
		// singleton is not affected.
		IntegrationServerClient client = new IntegrationServerClient();
		client.login();
		return client;
	}

	@Override
	protected int getClientType() 
	{
		return ISClientProperties.getClientType();
	}

	@Override
	protected int getConnectionRetryCount() 
	{
		return ISClientProperties.getConnectionRetryCount();
	}

	@Override
	protected int getConnectionTimeout() 
	{
		return ISClientProperties.getConnectTimeout();
	}

	@Override
	protected String getHostName(int index)
	{
		// Host and port are looked up by position, one position per configured server;
		// getServerCount gives how many there are.
		return ISClientProperties.getHostname(index);
	}

	@Override
	protected int getPort(int index) 
	{
		return ISClientProperties.getPort(index);
	}
	
	@Override
	protected int getServerCount() 
	{
		return ISClientProperties.getServerCount();
	}

	@Override
	protected IoHandlerAdapter getIoHandler() 
	{
		return new BasicClientHandler("GatorClient");
	}

	@Override
	protected int getReadTimeout() 
	{
		return ISClientProperties.getReadTimeout();
	}
}
