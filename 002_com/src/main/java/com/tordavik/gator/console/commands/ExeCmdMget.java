package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzFilenameFilter;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class ExeCmdMget implements ExeCommand
// command: mget prefix* or mget *suffix, over the server's current directory
{
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		if (cmds.length != 2) return;

		EzFilenameFilter filter = makeFilter(cmds[1]);
		FTPFile[] ftpFiles = ftp.listFiles();

		for (int i = 0; i < ftpFiles.length; i++)
		{
			if (ftpFiles[i].isFile() && filter.accept(null, ftpFiles[i].getName()))
			{
				new ExeCmdGet().execute(ftp, new String[] { "get", ftpFiles[i].getName() }, conInfo);
			}
		}
	}

	/** "*suffix" matches the end of a name, "prefix*" (or a name without '*') its beginning */
	static EzFilenameFilter makeFilter(String pattern)
	{
		if (pattern.startsWith("*"))
		{
			return new EzFilenameFilter(false, pattern.substring(1));
		}
		return new EzFilenameFilter(true, pattern.indexOf('*') == -1 ? pattern : pattern.substring(0, pattern.indexOf('*')));
	}

}
