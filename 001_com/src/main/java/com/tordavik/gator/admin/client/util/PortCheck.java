/*
 * Probes whether a TCP port is free by binding a ServerSocket to it and closing it at once; any
 * failure to bind, whatever the cause, is reported as the port being in use.
 */
package com.tordavik.gator.admin.client.util;

import java.io.IOException;
import java.net.ServerSocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 포트 열려있는지 미리 체크
 */
public class PortCheck {
	private static final Logger Log = LoggerFactory.getLogger(PortCheck.class);
	private ServerSocket ss = null;
	private int port;

	public PortCheck(int port) {
		this.port = port;
	}

	/**
	 * Returns true, after printing and logging the failure, when the bind throws for any reason;
	 * false means the bind succeeded.
	 */
	public boolean checkAlreadyUsingPort() {
		try {
			ss = new ServerSocket(port);

		} catch (Exception e) {
			System.out.println("Listen port " + port + " is already open");
			Log.error("Listen port " + port + " is already open", e);
			return true;
		} finally {
			// The probe socket is closed here so that a successful check does not keep the port
			// bound.
			if (ss != null) {
				try {
					ss.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return false;
	}

	/**
	 * Same probe for the given port; title is joined directly to the port number in the message,
	 * so it needs its own trailing space.
	 */
	public boolean checkAlreadyUsingPort(int checkPort, String title) {
		try {
			ss = new ServerSocket(checkPort);

		} catch (Exception e) {
			System.out.println(title + checkPort + " is already open");
			Log.error(title + checkPort + " is already open", e);
			return true;
		} finally {
			if (ss != null) {
				try {
					ss.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return false;
	}

}
