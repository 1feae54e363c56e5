/*
 * Asks the server for booking information in client-pull mode by sending GETBOOKINGINFO 0, then
 * prints the message part of the parsed reply; the typed arguments and the connection info are not
 * used.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdBooking implements ExeCommand {
	public static final String cmdGetBookingInfo = "GETBOOKINGINFO ";
	public static final String BOOKINGINFO_CLIENT_PULL = "0";
	public static final String BOOKINGINFO_SERVER_PUSH = "1";
	
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo ) throws IOException {
		ftp.sendCommand(cmdGetBookingInfo + BOOKINGINFO_CLIENT_PULL);

		EzGatorReply reply = new EzGatorReply(ftp.getReplyString());
		System.out.println("GETBOOKINGINFO : " + reply.getReplyMsg());	
	}
}
