/*
 * Switches the transfer-print flag in the connection info on or off and then reports its current
 * value.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdPrint implements ExeCommand
// command: print on
{
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		if (cmds.length != 2) return;

		// Matching is case-sensitive; any other word leaves the flag unchanged but still prints
		// its state.
		if (cmds[1].equals("on"))
		{
			conInfo.setTransferPrint(true);
		}
		else if (cmds[1].equals("off"))
		{
			conInfo.setTransferPrint(false);
		}
		
		if (conInfo.isTransferPrint())
		{
			System.out.println("TransferPrint is on");
		}
		else
		{
			System.out.println("TransferPrint is off");
		}
	}

}
