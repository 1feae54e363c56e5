/*
 * Reports the byte size of a local file named by the single argument, resolving bare names against
 * the connection's local path.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdLocalSize implements ExeCommand
// command: FileLen filename
{
	private final Logger Log = Logger.getLogger(ExeCmdLocalSize.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		if (cmds.length != 2) return;
		
		long size = -1;
		
		File file = new File(cmds[1]);
		// A name with no slash or backslash is taken as relative to the local path; e.g. "a.txt"
		// becomes localPath/a.txt, while "dir/a.txt" is used as given.
		if (cmds[1].indexOf("/") == -1 && cmds[1].indexOf("\\") == -1)
		{
			file = new File(conInfo.getLocalPath(), cmds[1]);
		}
		if (file.isFile())
		{
			size = file.length();
		}
		
		if (size >= 0)
		{
			System.out.println("The size of " + cmds[1] +  " is " + size + " bytes.");
		}
		else
		{
			System.out.println(cmds[1] + " does not exist.");
		}
	}

}
