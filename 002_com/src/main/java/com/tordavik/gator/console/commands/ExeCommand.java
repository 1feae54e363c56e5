/*
 * Contract for each console command class: it receives the connected FTP client, the tokenised
 * command line with the command word at index 0, and the mutable connection info, and may throw
 * IOException.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public interface ExeCommand
{
	// before anything
	static final String cmdClientChk = "SYST ";
	
	// for ez-gator public key command
	static final String cmdPubkey = "PSPPUBKEY ";
	/**
	 * These command prefixes end with a space so an argument can be appended directly.
	 */
	static final String cmdSignData = "SIGNDATA ";
	static final String cmdRecvPubkey = "PSPUBRQ ";
	static final String cmdSendSesskey = "PSPUBRP ";
	static final String cmdSendPubkey = "PSPPUBCL ";
	static final String cmdGetCipherType = "PSSCHIP ";
	static final String cmdGetZipType = "PSSZIP ";
	static final String cmdSendDataPort = "PORT ";
	static final String cmdGetDataPort = "PASV ";
	static final String cmdSetREST = "REST ";		// for resume put
	static final String cmdDataToBeSigned = "DATATOBESIGNED ";
	
	// generic operation value
	static final String STATUS_OK = "150";
	/**
	 * Reply-code strings are matched by substring search in reply text, as with 200 and 250 in the
	 * set-state and put commands.
	 */
	static final String TRANSFER_OK = "125";
	static final String LOGIN_OK = "220";
	static final String COMMAND_OK = "200";
	static final String FILE_OPERATION_OK = "250";
	static final String NEED_MORE_INFORMATION = "350";
	static final String COLSE_DATA_CONNECT = "226";
	
	// zip mode reply
	static final String ZIPMODE_REPLY_GZIP = "ZipMode is 1";
	static final String ZIPMODE_REPLY_BZIP = "ZipMode is 2";
	static final String ZIPMODE_REPLY_NO = "ZipMode is 3";
	
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException;
}
