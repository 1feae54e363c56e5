package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.util.GatorAdminException;
import com.tordavik.gator.admin.client.util.ISClientProperties;

/**
 * Integration Server 클라이언트: 서버 목록의 순서대로 연결을 시도한다(fail-over).
 */
public abstract class AbstractIntegrationServerClient extends AbstractGatorClient {

	protected abstract String getHostName(int index);

	protected abstract int getPort(int index);

	protected abstract int getServerCount();

	public void login() throws GatorAdminException {
		if (isConnectedInternal()) {
			return;
		}
		GatorAdminException failure = new GatorAdminException("no Integration Server is set");
		for (int i = 0; i < getServerCount(); i++) {
			try {
				login(getHostName(i), getPort(i), ISClientProperties.getUsername(), ISClientProperties.getPassword());
				return;
			} catch (GatorAdminException e) {
				failure = e;
				LOG.warn(e.getMessage());
			}
		}
		throw failure;
	}
}
