/*
 * Removes a directory on the server by sending RMD with the single argument; the reply is not read
 * back or printed.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCommand;
import org.apache.log4j.Logger;

public class ExeCmdRmdir implements ExeCommand
// command: rmdir dir?
{
	private final Logger Log = Logger.getLogger(ExeCmdRmdir.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo)
			throws IOException
	{
		// Any argument count other than one is ignored.
		if (cmds.length != 2) return;
		ftp.sendCommand(FTPCommand.RMD, cmds[1]);
	}

}
