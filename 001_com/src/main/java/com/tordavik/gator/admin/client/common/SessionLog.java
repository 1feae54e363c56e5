package com.tordavik.gator.admin.client.common;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MINA 세션 단위 로그. 세션 속성 GatorLoggingFilter.LOGGER의 slf4j Logger(없으면 세션 핸들러 클래스의 Logger)로,
 * GatorLoggingFilter.PREFIX 속성(없으면 원격 주소)을 앞에 붙여 남긴다.
 */
public class SessionLog {

	private static Logger getLogger(IoSession session) {
		Logger log = (Logger) session.getAttribute(GatorLoggingFilter.LOGGER);
		if (log == null) {
			log = LoggerFactory.getLogger(session.getHandler().getClass());
			session.setAttribute(GatorLoggingFilter.LOGGER, log);
		}
		return log;
	}

	private static String getPrefix(IoSession session) {
		String prefix = (String) session.getAttribute(GatorLoggingFilter.PREFIX);
		if (prefix == null) {
			prefix = "[" + session.getRemoteAddress() + "] ";
			session.setAttribute(GatorLoggingFilter.PREFIX, prefix);
		}
		return prefix;
	}

	public static void debug(IoSession session, String message) {
		Logger log = getLogger(session);
		if (log.isDebugEnabled()) {
			log.debug(getPrefix(session) + message);
		}
	}

	public static boolean isInfoEnabled(IoSession session) {
		return getLogger(session).isInfoEnabled();
	}

	public static void info(IoSession session, String message, Throwable cause) {
		Logger log = getLogger(session);
		if (log.isInfoEnabled()) {
			log.info(getPrefix(session) + message, cause);
		}
	}

	public static boolean isTraceEnabled(IoSession session) {
		return getLogger(session).isTraceEnabled();
	}

	public static void trace(IoSession session, String message) {
		Logger log = getLogger(session);
		if (log.isTraceEnabled()) {
			log.trace(getPrefix(session) + message);
		}
	}
}
