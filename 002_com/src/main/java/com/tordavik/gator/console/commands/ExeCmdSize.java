/*
 * Prints the size of a server file by listing the given path and reading the first entry returned.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Logger;

public class ExeCmdSize implements ExeCommand
// command: size filename
{
	private final Logger Log = Logger.getLogger(ExeCmdSize.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo)
			throws IOException
	{
		FTPFile[] ftpFiles = null;
		
		// Without exactly one argument the array stays null and nothing is printed; an empty
		// listing also prints nothing.
		if (cmds.length == 2)
		{
			ftpFiles = ftp.listFiles(cmds[1]);
		}
		
		if (ftpFiles != null && ftpFiles.length > 0)
		{
			if (conInfo.isResultPrint())
			{
				System.out.println(ftpFiles[0].getName() + "'s size is " + ftpFiles[0].getSize() + " bytes.");
			}
		}
	}

}
