package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.Utility;
import com.tordavik.gator.console.main.ReadConsole;
import com.tordavik.gator.thread.UploadTransfer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCommand;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class ExeCmdPut implements ExeCommand
/*
 * command flow <p>
 * 1. Check local file existence
 * 2. If destination file exist,<p>
 * 		Ask overwrite to user or overwrite without ask.
 * 3. open the local file read-only and run the upload
 */
{
	private final Logger Log = Logger.getLogger(ExeCmdPut.class);
	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException
	{
		// A missing file name ends the process with status 1 in shell mode. Otherwise the command
		// is ignored.
		if (cmds.length < 2) {
			if (conInfo.isShellMode()) {
				System.exit(1);
			}
			return;
		}
		String fileFullName = cmds[1];
		
		// connect local path + "file" name
		if (cmds[1].indexOf(Utility.FILE_SEPERATOR) == -1)
		{
			// For example, "a.txt" becomes the local path, then the separator, then "a.txt".
			fileFullName = conInfo.getLocalPath() + Utility.FILE_SEPERATOR + cmds[1];
		}
		else
		{
			fileFullName = cmds[1];
		}
		
		RandomAccessFile putRAFile = null;
		// An open failure is only logged here; the existence check below decides whether to go on.
		try
		{
			// open local file read-only
			putRAFile = new RandomAccessFile(fileFullName, "r");
		}// try  first for local file open
		catch (FileNotFoundException e)
		{
			Log.error("there is no " + fileFullName);
		}
		catch (IOException e)
		{
			Log.error("", e);
		}
		
		// if there is no local file, exit in shell mode or report it
		File putFile = new File(fileFullName);
		// In shell mode a missing local file ends the process with status 1 instead of printing a
		// message.
		if (putFile.exists() == false)
		{
			if (conInfo.isShellMode())
			{
				System.exit(1);
			}
			else
			{
				System.out.println(fileFullName + " is not exist!!!");
			}
			return;
		}
		Log.info(putFile.getPath() + " " + putFile.getName() + " exist");
		
		// get server file name
		String serverFileName = (cmds.length == 3) ? cmds[2] : putFile.getName();
		
		// check server file size
		long serverFileSize = chekServerFileSize(ftp, serverFileName);
		
		// The prompt appears only for a non-empty server file. A size of 0 or -1 skips it, and any
		// answer but "y" (any case) keeps the server size.
		if ((serverFileSize > 0) && (conInfo.isShellMode() == false))
		{
			String cmdLine = null;
			ReadConsole console = new ReadConsole();			
			
			System.out.println("There is the same file in the server.");
			cmdLine = console.readLine("Do you want to replace the server file by the local file? < y / n > ");
			if (cmdLine.toLowerCase().equals("y"))
			{
				// delete file
				ftp.sendCommand(FTPCommand.DELE, serverFileName);
				// After the delete, the old server size is no longer passed to the upload.
				serverFileSize = 0; 
			}// if replace
		}// if existance
		// if exist and shell and replace is ok
		else if ((serverFileSize > 0) && (conInfo.isShellMode()) && (conInfo.isReplace()))
		{
			// delete file
			ftp.sendCommand(FTPCommand.DELE, serverFileName);
			// Shell mode needs a reply containing 250 to the delete. Otherwise the process exits
			// with status 1 before any upload.
			if (ftp.getReplyString().indexOf(ExeCommand.FILE_OPERATION_OK) == -1)
			{
				Log.error("failed to remove " + serverFileName);
				System.exit(1);
				return;
			}
			serverFileSize = 0; 
		}
		
		UploadTransfer uploadTransfer = new UploadTransfer();

		uploadTransfer.setFtp(ftp);
		uploadTransfer.setConInfo(conInfo);
		uploadTransfer.setLocalFile(putRAFile);
		uploadTransfer.setLocalFile2(putFile);
		uploadTransfer.setServerFileName(serverFileName);
		uploadTransfer.setServerFileSize(serverFileSize);
		uploadTransfer.setErrorCount(0);
		uploadTransfer.setStatus(0);
		uploadTransfer.setTaskName("uploading " + putFile.getName());

		// run() is called directly, so the upload runs on this thread and execute returns only
		// when it ends.
		uploadTransfer.run();
	}// execute
	
		
	/**
	 * Sends SIZE and returns -1 unless the reply code is 213 (file status).
	 */
	private long chekServerFileSize(FTPClient ftp, String serverFileName) throws IOException
	{
		ftp.sendCommand("SIZE " + serverFileName);
		
		EzGatorReply reply = new EzGatorReply();
		reply.extract(ftp.getReplyString());
		
		if (reply.getReplyCode() == FTPReply.FILE_STATUS)
		{
			// extract file size in reply message
			String patternStr = "\\d";
			// Every digit in the reply data is joined, e.g. "1,024" gives 1024. With no digits,
			// parseLong of the empty string throws NumberFormatException.
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(reply.getReplyData());
			String numeral = "";
			while(matcher.find())
			{
				numeral += matcher.group(0);
			}// while

			return Long.parseLong(numeral);
		}// if
		
		return -1L;		
	}// chekServerFileSize
	
}// class
