/*
 * Sends the server-specific SETTRANSSTATE command with a file name and a state and prints the
 * result.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdSetTransState implements ExeCommand
// EzGator Server command. "SETTRANSSTATE filename state"
{
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		if (cmds.length != 3) return;
		
		// set transfer state
		String cmd = "SETTRANSSTATE " + cmds[1] + " " + cmds[2];
		ftp.sendCommand(cmd);
		// Success is judged by the 200 code appearing anywhere in the reply text, not only in its
		// code position.
		if (ftp.getReplyString().indexOf(ExeCommand.COMMAND_OK) > -1)
		{
			System.out.println(ftp.getReplyString());
		}
		else
		{
			System.out.println("failed to set transstate.");
		}
		
	}// execute
	
}// class
