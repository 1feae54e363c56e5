/*
 * Holds only a static SLF4J logger for this class and defines no methods.
 */
package com.tordavik.gator.admin.client.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryUtil {
	private static final Logger Log = LoggerFactory.getLogger(MemoryUtil.class);
}
