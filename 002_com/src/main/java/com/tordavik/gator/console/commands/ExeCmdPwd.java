/*
 * Asks the server for its working directory, optionally prints the reply, and stores the path in
 * the connection info.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdPwd implements ExeCommand
// command: pwd
{
	private final Logger Log = Logger.getLogger(ExeCmdPwd.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		ftp.pwd();
		if (conInfo.isResultPrint())
		{
			System.out.println(ftp.getReplyString());
		}
		
		String str = ftp.getReplyString();
		// The path is the text between the first and last double quote, e.g. a reply of 257
		// "/home/x" is current yields /home/x.
		int first = str.indexOf("\"");
		int last = str.lastIndexOf("\"");
		conInfo.setServerPath(str.substring(first + 1, last));
	}

}
