package com.tordavik.gator.admin.client.util;

/**
 * 관리 클라이언트의 연결, 요청 처리 중 발생한 오류.
 */
public class GatorAdminException extends Exception {
	static final long serialVersionUID = 0L;

	public GatorAdminException(String message) {
		super(message);
	}

	public GatorAdminException(String message, Throwable cause) {
		super(message, cause);
	}
}
