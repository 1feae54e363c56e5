/*
 * Sends GETVALIDFILELIST with the first argument and prints the data part of the parsed reply.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdGetValidFileList implements ExeCommand {

	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo)
			throws IOException {
			// Without an argument nothing is sent; arguments after the first are dropped.
			if (cmds.length < 2) return;
			ftp.sendCommand("GETVALIDFILELIST " + cmds[1]);	
			EzGatorReply reply = new EzGatorReply();
			reply.extract(ftp.getReplyString());
			System.out.println(reply.getReplyData());
	}

}
