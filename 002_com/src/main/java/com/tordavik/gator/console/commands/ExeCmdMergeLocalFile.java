/*
 * Accepts any arguments and returns at once without touching the client or the connection info.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class ExeCmdMergeLocalFile implements ExeCommand
{
	private final Logger Log = Logger.getLogger(ExeCmdMergeLocalFile.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException {
	}

}
