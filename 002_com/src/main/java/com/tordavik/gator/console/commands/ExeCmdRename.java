/*
 * Renames a file on the server from the first argument to the second.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdRename implements ExeCommand
// command: rename existfile?  newfile?
{
	private final Logger Log = Logger.getLogger(ExeCmdRename.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo)
			throws IOException
	{
		// Runs only with exactly two arguments after the command name; the boolean result of
		// rename is discarded.
		if (cmds.length == 3)
		{
			ftp.rename(cmds[1], cmds[2]);
		}
	}

}
