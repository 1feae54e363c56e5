/*
 * Sets the FTP client's control-channel encoding to the one given name; nothing is sent to the
 * server.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdCharset implements ExeCommand {

	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException  {
		if (cmds.length != 2) {
			return;
		}
		
		ftp.setControlEncoding(cmds[1]);

	}

}
