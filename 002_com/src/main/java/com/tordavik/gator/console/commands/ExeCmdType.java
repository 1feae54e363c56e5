/*
 * Sets ASCII or binary transfer mode in the connection info.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdType implements ExeCommand
// command: type ascii
{
	private final Logger Log = Logger.getLogger(ExeCmdType.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		// One token matches the command word itself ("ascii"); two tokens match the argument
		// ("type ascii"); unknown words change nothing.
		if (cmds.length == 1)
		{
			if (cmds[0].equals("ascii")) 
			{
				conInfo.setBinary(false);
			}
			else if (cmds[0].equals("binary")) 
			{
				conInfo.setBinary(true);
			}
		}
		else if (cmds.length == 2)
		{
			if (cmds[1].equals("ascii")) 
			{
				conInfo.setBinary(false);
			}
			else if (cmds[1].equals("binary")) 
			{
				conInfo.setBinary(true);
			}
		}
		
		// No TYPE command is sent, so the printed reply belongs to the previous server command.
		if (conInfo.isResultPrint())
		{
			System.out.println(ftp.getReplyString());
		}
	}

}
