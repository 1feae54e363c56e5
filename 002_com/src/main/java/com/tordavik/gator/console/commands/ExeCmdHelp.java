/*
 * Prints usage text for the console commands: either a general list or the entry for one named
 * command. Each builder appends its text plus Utility.NEW_LINE to the buffer it is given and
 * returns that same buffer. The two printing methods therefore chain builders by reassigning sb,
 * then print once at the end. Output appears only when the result-print flag in ConnectionInfo is
 * set.
 */
package com.tordavik.gator.console.commands;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.Utility;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

/**
 * FTP help command
 */
public class ExeCmdHelp implements ExeCommand {
	private final Logger Log = Logger.getLogger(ExeCmdHelp.class);

	@Override
	public void execute(FTPClient ftp, String[] cmds, ConnectionInfo conInfo) throws IOException {
		// With printing turned off, nothing is built or shown.
		if (!conInfo.isResultPrint()) {
			return;
		}
		
		// Exactly one argument selects a single entry. No argument, or more than one, falls back
		// to the full list, so help get put shows everything.
		if (cmds.length == 1) {
			cmdHelp();
		}
		else if (cmds.length == 2) {
			cmdHelpEachothter(cmds[1]);
		}
		else {
			cmdHelp();
		}
	}
	
	
	/**
	 * The full list runs from bye to status in name order, reusing bye's text for close,
	 * disconnect and quit. ascii, binary, type and the booking commands are shown only through
	 * help followed by their name.
	 */
	private void cmdHelp() {
		StringBuffer sb = new StringBuffer();
		
		sb = bye(sb, "bye");
		sb = cd(sb);
		sb = cdup(sb);
		sb = bye(sb, "close");
		sb = delete(sb);
		sb = dir(sb);
		sb = bye(sb, "disconnect");
		sb = get(sb);
		sb = help(sb);
		sb = lcd(sb);
		sb = ls(sb);
		sb = put(sb);
		sb = pwd(sb);
		sb = bye(sb, "quit");
		sb = rename(sb);
		sb = rmdir(sb);
		sb = size(sb);
		sb = status(sb);
		System.out.println(sb.toString());
	}
	
	/**
	 * Names are matched exactly, case included, so help CD or an unknown name leaves the buffer
	 * empty and prints a blank line.
	 */
	private void cmdHelpEachothter(String cmd) {
		StringBuffer sb = new StringBuffer();
		
		if (cmd.equals("ascii")) {
			sb = ascii(sb);
		}
		else if (cmd.equals("binary")) {
			sb = binary(sb);
		}
		else if (cmd.equals("bye")) {
			sb = bye(sb, "bye");
		}
		else if (cmd.equals("cd")) {
			sb = cd(sb);
		}
		else if (cmd.equals("cdup")) {
			sb = cdup(sb);
		}
		else if (cmd.equals("close")) {
			sb = bye(sb, "close");
		}
		else if (cmd.equals("delete")) {
			sb = delete(sb);
		}
		else if (cmd.equals("dir")) {
			sb = dir(sb);
		}
		else if (cmd.equals("disconnect")) {
			sb = bye(sb, "disconnect");
		}
		else if (cmd.equals("get")) {
			sb = get(sb);
		}
		else if (cmd.equals("help")) {
			sb = help(sb);
		}
		else if (cmd.equals("lcd")) {
			sb = lcd(sb);
		}
		else if (cmd.equals("ls")) {
			sb = ls(sb);
		}
		else if (cmd.equals("put")) {
			sb = put(sb);
		}
		else if (cmd.equals("pwd")) {
			sb = pwd(sb);
		}
		else if (cmd.equals("quit")) {
			sb = bye(sb, "quit");
		}
		else if (cmd.equals("rename")) {
			sb = rename(sb);
		}
		else if (cmd.equals("rmdir")) {
			sb = rmdir(sb);
		}
		else if (cmd.equals("size")) {
			sb = size(sb);
		}
		else if (cmd.equals("status")) {
			sb = status(sb);
		}
		else if (cmd.equals("type")) {
			sb = type(sb);
		}
		else if (cmd.equals("showbooking")) {
			sb = showbooking(sb);
		}		
		else if (cmd.equals("addbooking")) {
			sb = addbooking(sb);
		}		
		else if (cmd.equals("removebooking")) {
			sb = removebooking(sb);
		}		
		else if (cmd.equals("modifybooking")) {
			sb = modifybooking(sb);
		}		
		System.out.println(sb.toString());
	}	

	/**
	 * Like binary and type, this entry appears only for help ascii and never in the full list.
	 */
	private StringBuffer ascii(StringBuffer sb) {
		sb.append("ascii : Switch to ASCII transfer mode (ex: ascii)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer binary(StringBuffer sb) {
		sb.append("binary : Switches to binary transfer mode (ex: binary)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	/**
	 * Shared by bye, close, disconnect and quit. The name passed in appears twice, so close gives
	 * close : Exits from FTP (ex: close).
	 */
	private StringBuffer bye(StringBuffer sb, String cmd) {
		
		sb.append(cmd);
		sb.append(" : Exits from FTP (ex: ");
		sb.append(cmd);
		sb.append(")");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	private StringBuffer cd(StringBuffer sb) {
		sb.append("cd : Changes directory on remote system (ex: cd directory_name)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	private StringBuffer cdup(StringBuffer sb) {
		sb.append("cdup : Change to parent directory on remote system (ex: cdup)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	private StringBuffer delete(StringBuffer sb) {
		sb.append("delete : Delete file on remote system (ex: delete file_name)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer dir(StringBuffer sb) {
		sb.append("dir : Lists files if connected (ex: dir)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	/**
	 * Three lines: the description, then sample calls with the optional local name, given either
	 * as a bare name or as a full path.
	 */
	private StringBuffer get(StringBuffer sb) {
		sb.append("get : Get file from the computer connected to ");
		sb.append(Utility.NEW_LINE);
		sb.append("ex1: get remote_file_name or get remote_file_name local_new_name");
		sb.append(Utility.NEW_LINE);
		sb.append("ex2: get log20080901.txt or get log20080901.txt log.txt");
		sb.append(Utility.NEW_LINE);
		sb.append("ex3: get log20080901.txt or get log20080901.txt c:\\temp\\log.txt");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	/**
	 * Two lines, split mid-sentence, describing help with and without a command name.
	 */
	private StringBuffer help(StringBuffer sb) {
		sb.append("help : Access the Help screen and displays information about command ");
		sb.append(Utility.NEW_LINE);
		sb.append("if command typed after help (ex: help or help command)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	/**
	 * The text covers lcd both without and with a path, followed by Windows-style and Unix-style
	 * path samples.
	 */
	private StringBuffer lcd(StringBuffer sb) {
		sb.append("lcd : Displays local directory or if path typed ");
		sb.append(Utility.NEW_LINE);
		sb.append("after lcd will change local directory (ex: lcd local_directory_name)");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex: lcd c:\\data\\log or lcd /home/user/data/log)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer ls(StringBuffer sb) {
		sb.append("ls : Lists files if connected (ex: ls or ls directory_name)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	/**
	 * The description and the first example share one line, since no newline is appended between
	 * them; two more sample lines follow.
	 */
	private StringBuffer put(StringBuffer sb) {
		sb.append("put : Send one file ");
		sb.append("(ex1: put local_file_name or put local_file_name remote_new_name)");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex2: put data1.txt or put data1.txt data20080901.txt)");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex3: put c:\\test\\data1.txt or put c:\\test\\data1.txt /local/data20080901.txt)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer pwd(StringBuffer sb) {
		sb.append("pwd : Print working directory (ex: pwd)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	private StringBuffer rename(StringBuffer sb) {
		sb.append("rename : Renames a file (ex: rename current_name new_name)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer rmdir(StringBuffer sb) {
		sb.append("rmdir : Removes a directory (ex: rmdir directory_name)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer size(StringBuffer sb) {
		sb.append("size : Get file byte size (ex: size file_name)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer status(StringBuffer sb) {
		sb.append("status : Shows status of currently enabled / disabled options (ex: status)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	private StringBuffer type(StringBuffer sb) {
		sb.append("type : Set file transfer type (ex: type or type ascii or type binary)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	/**
	 * Public, unlike the general builders, as are the other booking entries; the second example
	 * shows a -detail option.
	 */
	public StringBuffer showbooking(StringBuffer sb) {
		sb.append("showbooking : Lists bookings");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex1: showbooking)");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex2: showbooking -detail)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}

	public StringBuffer addbooking(StringBuffer sb) {
		sb.append("addbooking : add booking ");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex: addbooking)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	/**
	 * The example shows removebooking taking one booking_seq argument.
	 */
	public StringBuffer removebooking(StringBuffer sb) {
		sb.append("removebooking : remove bookings");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex: removebooking booking_seq)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
	
	public StringBuffer modifybooking(StringBuffer sb) {
		sb.append("modifybooking : change booking info");
		sb.append(Utility.NEW_LINE);
		sb.append("(ex: removebooking booking_seq)");
		sb.append(Utility.NEW_LINE);
		return sb;
	}
}
