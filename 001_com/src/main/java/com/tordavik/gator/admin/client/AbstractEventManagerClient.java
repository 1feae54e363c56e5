package com.tordavik.gator.admin.client;

import com.tordavik.gator.admin.client.util.GatorAdminException;

/**
 * 이벤트 매니저 클라이언트: 하위 클래스가 가진 주소와 사용자 정보로 연결한다.
 */
public abstract class AbstractEventManagerClient extends AbstractGatorClient {

	protected abstract String getHostAddr();

	protected abstract int getHostPort();

	protected abstract String getUsername();

	protected abstract String getPassword();

	public void login() throws GatorAdminException {
		if (isConnectedInternal()) {
			return;
		}
		login(getHostAddr(), getHostPort(), getUsername(), getPassword());
	}
}
