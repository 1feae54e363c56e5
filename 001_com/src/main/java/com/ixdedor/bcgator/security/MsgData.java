/*
 * Declares one shared constant, a version string that implementing classes inherit.
 */
package com.ixdedor.bcgator.security;

public interface MsgData {
	static final String VERSION = "IXDEDOR FILEGATOR v0.1";
}
