/*
 * Forwards a CHMOD command built from all the arguments, and prints both the request and the
 * server's reply.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdChmod implements ExeCommand {
	private final Logger Log = Logger.getLogger(ExeCmdChmod.class);

	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException {

		StringBuffer sb = new StringBuffer("CHMOD");
		
		// Each argument after the command name is appended after one space, so chmod 755 a.txt
		// becomes CHMOD 755 a.txt; the argument count is not checked, so a bare chmod sends CHMOD
		// alone.
		for (int i=1;i<cmds.length;i++)	{
			sb.append(" ").append(cmds[i]);
		}
		
		System.out.println("I requested following order : "+ sb.toString());
		
		ftp.sendCommand(sb.toString());
		System.out.println("I received following message : "+ ftp.getReplyString());

	}
}
