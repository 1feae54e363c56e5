/*
 * Sends a fixed LOCALFILESIZE request with a constant argument and prints the raw reply, ignoring
 * the command's own arguments.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdTestType implements ExeCommand
{
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		ftp.sendCommand("LOCALFILESIZE 123456");		
		System.out.println(ftp.getReplyString());
	}

}
