/*
 * Builds a multi-line summary of the connection settings held in the connection info and prints it
 * in one call; nothing is built while result printing is off.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.Utility;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdStatus implements ExeCommand
//status
{
	private final Logger Log = Logger.getLogger(ExeCmdStatus.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		if (conInfo.isResultPrint() == false) return;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("Ez-GATOR server IP : " + conInfo.getIp());
		sb.append(Utility.NEW_LINE);
		sb.append("Server port : " + conInfo.getPort());
		sb.append(Utility.NEW_LINE);
		// Cipher type is compared against the SEED and TDES constants; any other value is reported
		// as Nothing.
		if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_SEED)
		{
			sb.append("Cipher Type : " + "SEED");
		}
		else if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_TDES)
		{
			sb.append("Cipher Type : " + "TDES");
		}
		else
		{
			sb.append("Cipher Type : " + "Nothing");
		}
		sb.append(Utility.NEW_LINE);
		if (conInfo.isPassive())
		{
			sb.append("Connection Mode : " + "Passive");
		}
		else
		{
			sb.append("Connection Mode : " + "Active");
		}		
		sb.append(Utility.NEW_LINE);
		if (conInfo.isBinary())
		{			
			sb.append("Transfer Mode : " + "Binary");
		}
		else
		{
			sb.append("Transfer Mode : " + "Ascii");
		}
		sb.append(Utility.NEW_LINE);
		
		// Only the WINDOWS constant is told apart; every other server type value is printed as
		// Unix or Linux.
		if (conInfo.getServertype() == ConnectionInfo.WINDOWS)
		{// Windows
			sb.append("Server Type : " + "Windows");
		}
		else
		{// assume unix or linux
			sb.append("Server Type : " + "Unix or Linux");			
		}
		
		// No newline is appended after the server type line; println supplies the final line end.
		System.out.println(sb.toString());
	}

}
