/*
 * Uploads every file in one local directory whose name matches a single-wildcard pattern to a
 * server directory, one file at a time, over the FTP client given by setFtp. execute expands the
 * pattern and calls transfer for each file. transfer builds a custom store command, wraps the
 * returned data stream in optional encryption and compression, and copies the bytes, converting
 * line endings in ASCII mode. The outcome goes into the shared taskStatus, errorMsg and
 * errorCount. The ftp client, conInfo, pattern and server directory must be set before execute.
 */
package com.tordavik.gator.thread;

import com.ixdedor.bcgator.security.SeedData;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzFilenameFilter;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.Utility;
import com.tordavik.gator.common.codec.DESEncryptOutputStream;
import com.tordavik.gator.common.codec.SeedDataEncryptOutputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.tools.bzip2.CBZip2OutputStream;

public class SendMultiFile {
	
	/**
	 * Set to 1 at the start of each transfer, 2 only after the server confirms completion, and -1
	 * on failure.
	 */
	private int taskStatus;
	/**
	 * Counts stream read, write and close failures; while above zero, the next transfer resumes
	 * from the server file size even when replace is on.
	 */
	private int errorCount;
	private String errorMsg;
	private EzFTPClient ftp;
	
	private ConnectionInfo conInfo;
	
	/**
	 * A directory plus a file name with a '*': a leading '*' means suffix match, otherwise the
	 * text before the first '*' is the prefix.
	 */
	private String localFileNamePattern;
	
	private String serverDir;
	
	private String osUser;
	private String osGroup;
	private String osPermission;

	public SendMultiFile() {
	}

	public void setDataSocket() {
	}

	public void setConInfo(ConnectionInfo coninfo) {
		this.conInfo = coninfo;
	}

	public void setLocalFileNamePattern(String fs) {
		this.localFileNamePattern = fs;
	}
	
	public void setServerDir (String dir) {
		this.serverDir = dir;
	}
	
	public void setOsUser (String user) {
		this.osUser = user;
	}
	public void setOsGroup (String osgroup) {
		this.osGroup= osgroup;
	}
	public void setOsPermission (String permission) {
		this.osPermission= permission;
	}

	/**
	 * Sends every local file matching the pattern (prefix* or *suffix) to the server directory.
	 */
	public void execute() {
		boolean prefix = true;
		// Example: "/data/out/log*" gives dn "/data/out", fn "log*", prefix true and tmpfn "log";
		// "*.txt" gives prefix false and tmpfn ".txt".
		String fn = Utility.getJustFileName (this.localFileNamePattern);
		String dn = Utility.getJustDirName (this.localFileNamePattern);
		String tmpfn = null;
		if(fn.startsWith("*")) {
			prefix = false;
			tmpfn = fn.substring(fn.indexOf('*')+1);
		} else {
			prefix =true;
			tmpfn = fn.substring(0, fn.indexOf('*'));
		}
		
		// The server directory gets a trailing separator so each local file name can be appended
		// directly.
		String serverFn = Utility.addFileSeperatorLast(this.serverDir);
		
		File sf = new File(dn);
		// listFiles returns null when dn is not a readable directory, and that case is reported
		// the same way as no matches.
		File [] files = sf.listFiles(new EzFilenameFilter (prefix, tmpfn) );
		if(files == null || files.length==0 ) {
			this.errorMsg = "there is no source file for "+fn+", "+dn;
			this.taskStatus= -1;
			return; 
		}
		for(int i=0; i <  files.length; i++) {
			// Directories that pass the name filter are skipped.
			if(files[i].isFile()) {
				// Any outcome other than 2 stops the loop, including an early return that leaves
				// the status at 1.
				transfer (files[i], serverFn+files[i].getName());
				//NOTICE!!! one error happen, stop all
				if(this.taskStatus != 2) {
					break;
				}
			}
		}
		return ;
	}

	/**
	 * internal transfer method
	 */
	private void transfer(File f, String serverFn) {
		this.taskStatus= 1;

		BufferedInputStream bis = null;
		OutputStream os = null;
		OutputStream sos= null;
		RandomAccessFile rf= null;

		try {
			// Opened read-only so a resume can seek; the buffered stream later reads through the
			// same file descriptor, so the seek position carries over.
			rf = new RandomAccessFile (f.getAbsoluteFile(), "r");
			//서버측 파일명에 대한 정합성 확인
			if (serverFn.charAt(0) != '/') { //상대 경로이면..
				if (conInfo.getServerPath().charAt(conInfo.getServerPath().length()-1) == '/') {
					serverFn = conInfo.getServerPath() + serverFn;
				} else {
					serverFn = conInfo.getServerPath() + "/" + serverFn;
				}
			} else {
				if (serverFn.length() <= 1 || serverFn.charAt(serverFn.length()-1) == '/') {
					this.errorMsg = "invalid server file : "+serverFn;
					return;
				}
			}

			// Uses the JVM default encoding for the control connection, so file names are sent in
			// it.
			this.ftp.setControlEncoding (System.getProperty("file.encoding"));
			// protocol uses passive or active mode 
			if (conInfo.isPassive()) { 
				this.ftp.enterLocalPassiveMode(); 
			} else {
				this.ftp.enterLocalActiveMode(); 
			}
			//파일의 사이즈 체크후 시작위치 정하기..
			long startPos = 0;
			// When resuming, the server size becomes the start offset; a -1 result skips the seek
			// but is still sent as the offset field.
			if (this.errorCount > 0 || !conInfo.isReplace()) {
				//1. server file size check
				startPos = this.checkServerFileSize (this.ftp, serverFn);
				//seek
				if (startPos > 0) rf.seek(startPos);
			}

			// Seven fields joined by "@@NR@@": local path, server path, user, group, permission, B
			// or A mode, and start offset, for example
			// "/d/a@@NR@@/s/a@@NR@@u@@NR@@g@@NR@@644@@NR@@B@@NR@@0".
			StringBuffer cmd = new StringBuffer ();
			cmd.append (f.getAbsoluteFile()).append ("@@NR@@");
			cmd.append (serverFn).append ("@@NR@@");
			cmd.append (this.osUser).append ("@@NR@@");
			cmd.append (this.osGroup).append ("@@NR@@");
			cmd.append (this.osPermission).append ("@@NR@@");
			if (conInfo.isBinary()) {
				cmd.append ("B@@NR@@").append (startPos);
			} else {
				cmd.append ("A@@NR@@").append (startPos);
			}
			
			sos = this.ftp.storeFileStream2 (cmd.toString());
			// Only reply 150 lets the data transfer go ahead.
			if (this.ftp.getReplyCode () != FTPReply.FILE_STATUS_OK) {							
				this.taskStatus= -1;
				this.errorMsg = this.ftp.getReplyString ();
			} else {
				os = sos;

				bis = new BufferedInputStream (new FileInputStream (rf.getFD()));

				int compress = -1;
				String tmpreply = this.ftp.getReplyString ();
				// The server's reply text picks the compression; indexOf > 0 means the marker must
				// not sit at position 0.
				if (tmpreply.indexOf ("ZipMode is 1") > 0) {
					compress = ConnectionInfo.ZIP_TYPE_GZIP;
				}
				if (tmpreply.indexOf ("ZipMode is 2") > 0) {
					compress = ConnectionInfo.ZIP_TYPE_BZIP;
				}
				//encryption and compress logic
				if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_SEED) {
					os = new SeedDataEncryptOutputStream (os, new SeedData (conInfo.getClientSessionKey()), conInfo.getClientPrivateKey());
				}     
				if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_TDES) {
					os = new DESEncryptOutputStream (os, conInfo.getClientSessionKey(), conInfo.getClientPrivateKey());
				}
				if (compress == ConnectionInfo.ZIP_TYPE_GZIP) {
					os = new GZIPOutputStream (os);
				}
				if (compress == ConnectionInfo.ZIP_TYPE_BZIP) {
					os = new CBZip2OutputStream (os);
				}
				byte buffer[] = new byte [ConnectionInfo.BUF_SIZE];
				int read = -1;
				if (!conInfo.isBinary()) { //ascii
					// CR, LF and CRLF each become one EOL, and prev carries across buffer reads so
					// a split CRLF still gives one EOL: "a\r\nb\nc\r" becomes a EOL b EOL c EOL.
					byte prev = 0x00;
					do {
						try {
							read = bis.read (buffer);	
						} catch (IOException e) {
							this.taskStatus = -1;
							this.errorCount++;
							this.errorMsg = e.getMessage ();
							return;
						}
						
						if (read != -1) {
							try {
								for (int i=0; i<read; i++) {
									byte b = buffer[i];
									if (b == '\n') {
										// single LF - write CR & LF
										if (prev != '\r') {
											os.write (ConnectionInfo.EOL);
										}
									} else if (b == '\r') {
										// single CR - write CR & LF
										os.write (ConnectionInfo.EOL);
									} else {
										// normal char
										os.write (b);
									}
									prev= b;
								}
							} catch (IOException e) {
								this.taskStatus = -1;
								this.errorCount++;
								this.errorMsg = e.getMessage ();
								return;
							}
						}
					} while (read != -1);
				} else { //binary
					do {
						try {
							read = bis.read (buffer);
						} catch (IOException e) {
							this.taskStatus = -1;
							this.errorCount++;
							this.errorMsg = e.getMessage ();
							return;
						}
						
						if (read != -1) {
							try {
								os.write (buffer, 0, read);
							} catch (IOException e) {
								this.taskStatus = -1;
								this.errorCount++;
								this.errorMsg = e.getMessage ();
								return;
							}
						}
					} while (read != -1);
				}

				// Closing the outermost stream writes the compression trailer and finishes
				// encryption, and this must happen before completePendingCommand reads the final
				// reply.
				if(os != null) {
					try {
						os.flush ();
						os.close ();
					} catch (Exception e) {
						this.taskStatus = -1;
						this.errorCount++;
						this.errorMsg = e.getMessage ();
						return;
					}
				}
				if(bis != null) {
					try {
						bis.close ();
					} catch (Exception e) {
					}
				}

				// Reads the final server reply; this is the only place the status becomes 2.
				if (!this.ftp.completePendingCommand ()) {
					this.errorMsg = this.ftp.getReplyString ();
					this.taskStatus= -1;
	            } else {
	            	this.taskStatus = 2;
	            }

			}
			
		} catch (Exception e) {
			// Other exceptions, including a failed SIZE parse, set -1 without raising errorCount,
			// so they do not turn on resume.
			this.taskStatus= -1;
			this.errorMsg = e.getMessage ();
		} finally {
			// Streams may already be closed here; every close error is ignored.
			if(sos != null) {
				try {
					sos.close ();
				} catch (Exception e) {
				}
			}
			if(os != null) {
				try {
					os.close ();
				} catch (Exception e) {
				}
			}
			if(bis != null) {
				try {
					bis.close ();
				} catch (Exception e) {
				}
			}
			if(rf != null) {
				try {
					rf.close ();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Sends SIZE and, on reply 213, joins every digit in the reply data, so "1 024" gives 1024;
	 * reply data with no digits makes parseLong throw. Any other reply code gives -1, and an
	 * IOException is rethrown with the file name added.
	 */
	private long checkServerFileSize (EzFTPClient ftpClient, String serverFileName) throws IOException {
		long result = -1L;
		try {
			//server file에 대해서 SIZE 명령어를 통해 사이즈를 얻어옴
			ftpClient.sendCommand ("SIZE "+serverFileName);
			EzGatorReply reply = new EzGatorReply ();
			reply.extract (ftpClient.getReplyString ());
			if (reply.getReplyCode() == FTPReply.FILE_STATUS) {
				String pattern = "\\d";
				Pattern p = Pattern.compile (pattern);
				Matcher m = p.matcher (reply.getReplyData ());
				String filesize = "";
				while (m.find()) {
					filesize += m.group (0);
				}
				result = Long.parseLong (filesize);
			} else {
				result = -1L;
			}	
		} catch (IOException e) {
			throw new IOException ("failed to checkServerFileSize for "+serverFileName+" : "+e.getMessage ());
		}
		return result;
	}

	public int getErrorCount() {
		return this.errorCount;
	}

	public int getStatus() {
		return this.taskStatus;
	}

	/**
	 * Always returns false.
	 */
	public boolean isFinished() {
		return false;
	}

	public void setErrorCount(int cnt) {
		this.errorCount = cnt;
	}

	public void setStatus(int i) {
		this.taskStatus = i;
	}

	public void setFtp(EzFTPClient ftp) {
		this.ftp = ftp;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}


}
