package com.tordavik.gator.console.main;

/**
 * 실행기(EzGatorExecutor, EzGatorExecutorSign)에 설정된 연결 제한 시간을 전송 스레드(SendFile, RecvFile)에 넘긴다.
 */
public class EzGatorExecutorPass {
	/** 초, 0이면 제한 없음 */
	private static int connectTimeout = 60;

	public static int getConnectTimeout() {
		return connectTimeout;
	}

	public static void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}
}
