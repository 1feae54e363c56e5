/*
 * Sets the local directory used by other commands to the given path when File.exists() reports it
 * present. The path is stored exactly as typed, relative or absolute.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdLcd implements ExeCommand {
	private final Logger Log = Logger.getLogger(ExeCmdLcd.class);
	
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException  {			
		// Any argument count other than one is ignored without a message.
		if (cmds.length != 2) {
			return;
		}
		File file = new File(cmds[1]);
		if (file.exists()) {
			conInfo.setLocalPath(cmds[1]);
			if (conInfo.isResultPrint()) {
				System.out.println("current local directory is " + cmds[1]);
			}
		}
		else {
			if (conInfo.isResultPrint())  {
				System.out.println(cmds[1] + " is not exist!");
			}
		}
	}

}
