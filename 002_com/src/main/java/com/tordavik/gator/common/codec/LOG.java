package com.tordavik.gator.common.codec;

import org.apache.log4j.Logger;

/**
 * 실행기(executor)의 디버그 로그.
 */
public class LOG {
	private static final Logger Log = Logger.getLogger(LOG.class);

	public static void debug(String message) {
		Log.debug(message);
	}
}
