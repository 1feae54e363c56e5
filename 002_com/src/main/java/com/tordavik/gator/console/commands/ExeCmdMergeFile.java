/*
 * Sends the server-specific MERGEFILE command for one file name and echoes both the request and
 * the server's raw reply to the console; any other argument count does nothing.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdMergeFile implements ExeCommand
// EzGator Server command. MERGEFILE filename
{
	private final Logger Log = Logger.getLogger(ExeCmdMergeFile.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException {
		if (cmds.length != 2) return;
		
		String cmd = "MERGEFILE " + cmds[1];
		System.out.println("I requested following order : " + cmd);
		
		ftp.sendCommand(cmd);
		
		System.out.println("I received following message : " + ftp.getReplyString());
	}

}
