/*
 * Sends GETHOMEPATH and prints the data part of the parsed reply, not its message; the typed
 * arguments are ignored.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdGetHomeDir implements ExeCommand{

	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException  {			

		ftp.sendCommand("GETHOMEPATH");
		EzGatorReply ezGatorReply = 
			new EzGatorReply(ftp.getReplyString());
		System.out.println(ezGatorReply.getReplyData());			
	}

}
