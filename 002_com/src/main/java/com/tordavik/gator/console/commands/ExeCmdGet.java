/*
 * Downloads one remote file, with an optional local name or path as the second argument. It asks
 * the server for the size with SIZE, works out the local target, may remove an existing local
 * copy, and compares the local and server sizes before handing the transfer to DownloadTransfer.
 * In shell mode each early stop exits the process with status 1. A zero-length server file exits
 * with 0 or 1, depending on whether the empty local file was made.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.Utility;
import com.tordavik.gator.console.main.ReadConsole;
import com.tordavik.gator.thread.DownloadTransfer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class ExeCmdGet implements ExeCommand {
	private final Logger Log = Logger.getLogger(ExeCmdGet.class);
	
	@Override
	public void execute(FTPClient ftp, String[] cmds,  ConnectionInfo conInfo) throws IOException 
	{	
		if (cmds.length < 2) {
			if (conInfo.isShellMode()) {
				System.exit(1);
			}
			return;
		}
		
		boolean isZeroFile = false;
		// A result of -1 means the SIZE reply was not a file-status reply, and it is treated as
		// the file not existing.
		long serverFileSize = chekServerFileSize(ftp,cmds[1]);
		
		if (serverFileSize == -1) {
			if (conInfo.isShellMode()) 
			{
				Log.error("There is no " + cmds[1] + ".");
				System.exit(1);
			}
			else {
				System.out.println("There is no " + cmds[1] + ".");	
			}

			return;
		}
		else if(serverFileSize == 0) {
			isZeroFile = true;
		}

		String fileFullName = null;
		// fileFullName is used only for the overwrite check below. localFileName, built from the
		// same arguments, is the file that gets sized and downloaded to.
		if (cmds.length == 3)
		{
			if (cmds[2].indexOf(Utility.FILE_SEPERATOR) == -1)
			{
				fileFullName = conInfo.getLocalPath() + Utility.FILE_SEPERATOR + cmds[2];
			}
			else {
				fileFullName = cmds[2];
			}
		}
		else 
		{
			if (cmds[1].indexOf(Utility.FILE_SEPERATOR) == -1)
			{
				fileFullName = conInfo.getLocalPath() + Utility.FILE_SEPERATOR + cmds[1];
			} 
			else 
			{
				fileFullName = conInfo.getLocalPath() + Utility.FILE_SEPERATOR +
					Utility.getJustFileName(Utility.getJustFileNameInServer(cmds[1]));
			}
		}

		String cmdLine = null;
		ReadConsole console = null;
		File localFile = new File(fileFullName);
		// In interactive mode the user is asked first, and any answer other than y (in either
		// case) keeps the file for the size comparison. In shell mode the file is deleted only
		// when the replace option is set.
		if (localFile.exists() && !conInfo.isShellMode()) 
		{
			console = new ReadConsole();
			System.out.println("There is the same file in the local machine.");
			cmdLine = console.readLine("Do you want to replace the local file by new server file? < y / n > ");
			
			if (cmdLine.toLowerCase().equals("y")) 
			{
				localFile.delete();
			}
		}
		else if (localFile.exists() && conInfo.isShellMode() && conInfo.isReplace())
		{
			localFile.delete();
			Log.info("for download, remove same name file:"+ localFile.getAbsolutePath());	
		}

		String localFileName = null;
		
		if (cmds.length != 3) {
			localFileName = conInfo.getLocalPath() + Utility.FILE_SEPERATOR +
				Utility.getJustFileName(Utility.getJustFileNameInServer(cmds[1]));		
		}
		else if (cmds.length == 3) 
		{
			if (cmds[2].indexOf(Utility.FILE_SEPERATOR) == -1) {
				localFileName = conInfo.getLocalPath() + Utility.FILE_SEPERATOR + cmds[2];
			}
			else {
				localFileName = cmds[2];
			}
		}
		
		// A missing local file gives -1, so any server file is larger. Example: with a server size
		// of 1000, a local file of 1000 stops as already present, 1200 stops as larger, and 400
		// goes on to the transfer.
		long localFileSize = checkLocalFileSize(localFileName);		
		if (serverFileSize == localFileSize) 
		{
			Log.error("already client has same size file.");
			if (conInfo.isShellMode()) 
			{
				System.exit(1);
			}
			return;
		}
		else if (serverFileSize < localFileSize) 
		{
			Log.error("the local files is larger than the server file.");
			if (conInfo.isShellMode()) 
			{
				System.exit(1);
			}
			return;
		}
		else if (isZeroFile) {
			boolean made = makeZeroFile(localFileName);
			
			if (conInfo.isShellMode()) {
				System.exit(made ? 0 : 1);
			}						
			return;
		}

		File getFile = new File(localFileName);
		DownloadTransfer download = new DownloadTransfer();
		download.setFtp(ftp);
		download.setConInfo(conInfo);
		download.setLocalFile(getFile);
		download.setServerFileName(cmds[1]);
		download.setServerFileSize(serverFileSize);
		download.setErrorCount(0);
		download.setStatus(0);
		
		download.setTaskName("downloading " + cmds[1]);

		// run() is called directly, so the download runs on this thread and execute returns only
		// when it ends.
		download.run();
	}
	
	/**
	 * On a 213 file-status reply, joins every digit in the reply data into one number, so data
	 * 1024 gives 1024; any other reply code gives -1.
	 */
	private long chekServerFileSize(FTPClient ftp, String serverFileName) throws IOException {
		ftp.sendCommand("SIZE " + serverFileName);
		EzGatorReply reply = new EzGatorReply();
		reply.extract(ftp.getReplyString());
		
		if (reply.getReplyCode() == FTPReply.FILE_STATUS) 
		{
			String patternStr = "\\d"; 
			Pattern pattern = Pattern.compile(patternStr); 
			Matcher matcher = pattern.matcher(reply.getReplyData()); 
			String numeral = "";

			while (matcher.find())
			{
				numeral = numeral + matcher.group(0);
			}

			return Long.parseLong(numeral);
		}
		else {
			return -1;
		}		
	}

	private long checkLocalFileSize(String localFileName) throws IOException {
		File file = new File (localFileName); 

		if (file.exists()) {
		    return file.length();
		}
		else {
			return -1;
		}		
	}
	
	/**
	 * Opening a FileWriter creates or truncates the file, and closing it at once leaves zero
	 * bytes. An IOException is printed to standard error and reported as false.
	 */
	private boolean makeZeroFile(String filename) {
		try
		{
		        BufferedWriter out =
		          new BufferedWriter(new FileWriter(filename));
		        out.close();
		        return true;
		} catch (IOException e) {
		        System.err.println(e);
		        return false;
		}		
	}		
}
