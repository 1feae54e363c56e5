/*
 * Sends LETSENDFILE with a fixed argument string, whatever the user typed, and prints the message
 * part of the parsed reply after an IP -> label.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdLetSendFile implements ExeCommand {

	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException {
		String cmd = "LETSENDFILE" + " " + "smallfile.txt daemon1 br";
		ftp.sendCommand(cmd);
		
		EzGatorReply reply = new EzGatorReply();
		reply.extract(ftp.getReplyString());
		
		System.out.println("IP -> " + reply.getReplyMsg());
	}
}
