package com.tordavik.gator.admin.client.util;

import com.tordavik.gator.admin.client.common.message.IResponseMessage;

/**
 * 서버가 요청을 처리하지 못했다고 응답한 경우의 오류. 메시지는 응답의 오류 메시지, 없으면 응답에 담긴 예외의 메시지.
 */
public class GatorAdminRemoteException extends GatorAdminException {
	static final long serialVersionUID = 0L;

	public GatorAdminRemoteException(IResponseMessage response) {
		super(response.getErrorMessage() != null ? response.getErrorMessage()
				: response.getThrowable() != null ? response.getThrowable().getMessage() : null, response.getThrowable());
	}
}
