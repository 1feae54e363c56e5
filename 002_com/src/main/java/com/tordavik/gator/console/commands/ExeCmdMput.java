package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.Utility;

import java.io.File;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class ExeCmdMput implements ExeCommand
// command: mput prefix* or mput *suffix (local directory may be given: mput dir/prefix*)
{
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		if (cmds.length != 2) return;

		String pattern = Utility.getJustFileName(cmds[1]);
		String dirName = (cmds[1].indexOf(Utility.FILE_SEPERATOR) == -1) ? conInfo.getLocalPath() : Utility.getJustDirName(cmds[1]);

		File[] files = new File(dirName).listFiles(ExeCmdMget.makeFilter(pattern));
		if (files == null) return;

		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile())
			{
				new ExeCmdPut().execute(ftp, new String[] { "put", files[i].getPath() }, conInfo);
			}
		}
	}

}
