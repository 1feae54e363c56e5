package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.util.DaemonClientProperties;
import com.tordavik.gator.admin.client.util.GatorAdminException;

/**
 * Gator 데몬 클라이언트: 데몬에 연결하지 못하면 백업 호스트로 연결한다.
 */
public abstract class AbstractDaemonClient extends AbstractGatorClient {

	protected abstract String getHostName();

	protected abstract int getPort();

	protected abstract String getBackupHostName();

	protected abstract int getBackupPort();

	public void login() throws GatorAdminException {
		if (isConnectedInternal()) {
			return;
		}
		try {
			login(getHostName(), getPort(), DaemonClientProperties.getUsername(), DaemonClientProperties.getPassword());
		} catch (GatorAdminException e) {
			if (getBackupHostName() == null || getBackupPort() < 1) {
				throw e;
			}
			LOG.warn(e.getMessage() + ", trying the backup " + getBackupHostName() + ":" + getBackupPort());
			login(getBackupHostName(), getBackupPort(), DaemonClientProperties.getUsername(), DaemonClientProperties.getPassword());
		}
	}
}
