/*
 * Moves to the parent remote directory, then reads the path back from the PWD reply (the text
 * between its first and last double quote), so ConnectionInfo holds the server's resolved path.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdCdup implements ExeCommand {
	private final Logger Log = Logger.getLogger(ExeCmdCdup.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException  {			

		ftp.cdup();
		ftp.pwd();
		String pwdReply = ftp.getReplyString();
		int first = pwdReply.indexOf("\"");
		int last = pwdReply.lastIndexOf("\"");
		conInfo.setServerPath(pwdReply.substring(first + 1, last));
		
	}

}
