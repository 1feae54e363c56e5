/*
 * Switches the session cipher type: the argument is matched case-insensitively to SEED or TDES,
 * anything else selects no cipher, and the choice is sent as SETCHIPER.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdChiper implements ExeCommand {

	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException  {
		if (cmds.length != 2) {
			return;
		}
		
		int prevChiper = conInfo.getCipherType();
		if (cmds[1].toUpperCase().equals("SEED")) 	{
			conInfo.setCipherType(ConnectionInfo.CIPHER_TYPE_SEED);
		}
		else if (cmds[1].toUpperCase().equals("TDES")) {
			conInfo.setCipherType(ConnectionInfo.CIPHER_TYPE_TDES);
		}
		else {
			conInfo.setCipherType(ConnectionInfo.CIPHER_TYPE_NOT);
		}
		
		ftp.sendCommand("SETCHIPER "+ conInfo.getCipherType());
		System.out.println("result of SETCHIPER = " + ftp.getReplyString());
	
		// The new type is kept only if the reply contains COMMAND_OK; otherwise the value saved
		// before the change is restored.
		if (ftp.getReplyString().indexOf(ExeCommand.COMMAND_OK)>-1) {
			System.out.println("conInfo.cipherType = " + cmds[1].toUpperCase());	
		}
		else {
			conInfo.setCipherType(prevChiper);
		}
	}

}
