/*
 * Changes the remote working directory and keeps the server path in ConnectionInfo in step with
 * it.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.Utility;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCommand;
import org.apache.log4j.Logger;

/**
 * FTP cd command
 */
public class ExeCmdCd implements ExeCommand {
	private final Logger Log = Logger.getLogger(ExeCmdCd.class);

	@Override
	public void execute(FTPClient ftp, String[] cmds , ConnectionInfo conInfo) throws IOException {
		String pwdReply;
		int first;
		int last;

		// With no argument the path is set to "/" at once, without reading the reply. With one
		// argument the path comes from the server's PWD answer. Any other argument count does
		// nothing.
		if (cmds.length == 1) {
			// no argument: change to the root directory
			ftp.sendCommand(FTPCommand.CWD, Utility.FILE_SEPERATOR);
			conInfo.setServerPath("/");
		} else if (cmds.length == 2) {
			ftp.cwd(cmds[1]);
			if (conInfo.isResultPrint()) {
				System.out.println(ftp.getReplyString());
			}
			ftp.pwd();
			pwdReply = ftp.getReplyString();
			// The path is the text between the first and last double quote, so a reply like 257
			// "/home/data" gives /home/data.
			first = pwdReply.indexOf("\"");
			last = pwdReply.lastIndexOf("\"");
			conInfo.setServerPath(pwdReply.substring(first + 1, last));
		}
	}
}
