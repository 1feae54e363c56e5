/*
 * Prints the server's directory listing, one entry per line, and does nothing at all while result
 * printing is off.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Logger;

public class ExeCmdList implements ExeCommand
// lists files on the server
{
	private final Logger Log = Logger.getLogger(ExeCmdList.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		if (conInfo.isResultPrint() == false) return;
		
		FTPFile[] ftpFiles = null;
		
		// Only a two-token command lists the given path; any other count lists the current
		// directory.
		if (cmds.length == 2)
		{
			ftpFiles = ftp.listFiles(cmds[1]);
		}
		else
		{
			ftpFiles = ftp.listFiles();
		}
		
		if (ftpFiles != null)
		{
			for (int i=0; i<ftpFiles.length; i++)
			{
				FTPFile file = ftpFiles[i];
				System.out.println(file.toString());					
			}
		}
	}// execute

}// class
