/*
 * Uploads one local file over an FTP control connection, optionally resuming at a server-side
 * offset, and compresses and encrypts the data stream according to the server's reply and the
 * connection settings. The caller supplies the FTP client, ConnectionInfo, the local File and its
 * RandomAccessFile, the server name and an optional resume size, then starts the thread. run
 * resolves the server path, announces sizes with custom commands, opens the data stream through
 * EzFTPClient and pumps the file through the wrapped streams. Most failure paths set status -1,
 * stamp waitTime, increment errorCount and, in shell mode, exit the JVM; success sets status 2.
 * Private helpers perform a key exchange and a cipher query over custom commands and store the
 * results in the shared ConnectionInfo.
 */
package com.tordavik.gator.thread;

import com.ixdedor.bcgator.security.RSAUtil;
import com.ixdedor.bcgator.security.SeedData;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.Utility;
import com.tordavik.gator.common.codec.DESEncryptOutputStream;
import com.tordavik.gator.common.codec.SeedDataEncryptOutputStream;
import com.tordavik.gator.task.ITask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.apache.tools.bzip2.CBZip2OutputStream;

/**
 * The same instance can be run again: errorCount and the progress counters are fields, so they
 * carry over between attempts.
 */
public class UploadTransfer extends Thread implements ITask {

	private String taskName;

	/**
	 * 1 while run is working, 2 after the server confirms the upload, -1 after a failed attempt;
	 * setStatus lets the owner overwrite it.
	 */
	private int taskStatus;

	/**
	 * Incremented on each failed attempt; a nonzero value makes run reopen localFile from
	 * localFile2, because the previous attempt's finally block closed the old handle.
	 */
	private int errorCount;

	/**
	 * Last progress text, updated by adjustPrintMode whether or not console printing is on.
	 */
	private String transferRatio = "0%";

     /**
      * Must be an EzFTPClient at run time, because run casts it to call storeFileStream2; run also
      * changes its working directory and passive/active mode.
      */
     private FTPClient ftp;
     
	private ConnectionInfo conInfo;

     /**
      * Read handle for the upload; run seeks it to the resume offset, reads through its
      * descriptor, and always closes it in finally.
      */
     private RandomAccessFile localFile;
     
     /**
      * Gives the size announced to the server and used for progress, and the path for reopening on
      * retries; run calls length() on it without a null check, so it must be set before start.
      */
     private File localFile2;
	
	private String serverFileName;

     /**
      * Bytes already present on the server; only a positive value triggers the seek and the
      * SERVERFILESIZE command.
      */
     private long serverFileSize = 0;

     private String movingLocalFolder;
     
     private String suffix = null;

     private PublicKey serverPublicKey;

     /**
      * Running total fed by showProgress; run does not reset it.
      */
     private long bytesTransferred = 0L;

     private long tenPercentSize = 0L;

     /**
      * Each printedN flag is raised to 1 once its mark has fired, so each percentage appears at
      * most once.
      */
     private long printed10 = 0L;

     private long printed20 = 0L;

     private long printed30 = 0L;

     private long printed40 = 0L;

     private long printed50 = 0L;

     private long printed60 = 0L;

     private long printed70 = 0L;

     private long printed80 = 0L;

     private long printed90 = 0L;

     /**
      * -1 until a failure, then the epoch millisecond time of the latest failure, exposed through
      * getWaitTime.
      */
     private long waitTime = -1;

     private final Logger Log = Logger.getLogger(UploadTransfer.class);


     public void setDataSocket() {
         
     }

     /**
      * Sets three of the inputs; localFile2 and ftp still need their own setters before run.
      */
     public void setDataSocket(ConnectionInfo conInfo, RandomAccessFile localFile, String serverFileName) {
         this.conInfo = conInfo;
         this.localFile = localFile;
         this.serverFileName = serverFileName;
         
     }

     public void setConInfo(ConnectionInfo conInfo) {
         this.conInfo = conInfo;
     }

     public void setLocalFile(RandomAccessFile localFile) {
         this.localFile = localFile;
     }
     
     public void setLocalFile2(File localFile) {
         this.localFile2 = localFile;
     }

     public void setServerFileName(String serverFileName) {
         this.serverFileName = serverFileName;
     }

     /**
      * A positive size makes run resume from that byte offset of the local file.
      */
     public void setServerFileSize(long size) {
         this.serverFileSize = size;
     }

     public void setSuffixForChangingServerFile(String suffix) {
         this.suffix = suffix;
     }
     
     public void setMovingLocalFolder(String movingLocalName) {
         this.movingLocalFolder = movingLocalName;
     }

	/**
	 * Works on a local copy of serverFileName, so path resolution never alters the field that a
	 * retry uses.
	 */
	public void run() {
         // a retry starts again from the name it was given
         String serverFileName = this.serverFileName;
         taskStatus = 1;
         OutputStream socketOutStream = null;
         OutputStream out = null;
         BufferedInputStream bis = null;

         // On a retry the earlier handle is already closed, so a fresh read-only handle is opened;
         // if the file is gone, the attempt fails here.
         if (errorCount > 0) {
             try {
                localFile = new RandomAccessFile(localFile2.getAbsoluteFile(), "r");
             } catch (FileNotFoundException e) {
                 waitTime = new Date().getTime();
                 taskStatus = -1;
                 this.errorCount++;
                 Log.error(e);
                 if (conInfo.isShellMode())
                    System.exit(1);
                 return;
            }
         }
         
         long fileSize = 0;
         // The full local length, even when resuming; with 600 of 1000 bytes already on the
         // server, only 400 bytes are counted, so no mark from 40% upward can print.
         fileSize = localFile2.length();
         try {
            // An absolute name is split into directories to change into and a bare file name to
            // store.
            if (serverFileName.charAt(0) == '/') {
                 // "/" alone or a name ending in "/" has no file part; this return logs only and
                 // leaves taskStatus at 1.
                 if (serverFileName.length() <= 1 ||
                         serverFileName.charAt(serverFileName.length()-1) == '/') {
                     Log.error("invalid server file : "+serverFileName);
                     if (conInfo.isShellMode())
                         System.exit(1);
                     return;
                 }
 
                 String[] temp = serverFileName.split("/");
                 // Index 0 of the split holds what precedes the leading slash, so the walk starts
                 // at 1; "/a/b/f.txt" changes into a, then b, and stores f.txt, while "/f.txt"
                 // skips the loop and keeps the full name.
                 for(int i=1; i< temp.length-1; i++) {
                     ftp.cwd(temp[i]);
                     if (i == (temp.length -2)) {
                         serverFileName = temp[i+1];
                     }
                 }
             } else {
                 // A relative name is joined to the configured server path with exactly one slash
                 // between them, e.g. "data" and "f.txt" give "data/f.txt".
                 if (conInfo.getServerPath().charAt(conInfo.getServerPath().length()-1) == '/')
                     serverFileName = conInfo.getServerPath() + serverFileName;
                 else
                     serverFileName = conInfo.getServerPath()+"/"+ serverFileName;
             }
             // Commands are encoded with the JVM's default file encoding.
             ftp.setControlEncoding(System.getProperty("file.encoding"));
            if (conInfo.isPassive())
                ftp.enterLocalPassiveMode();
            else
                ftp.enterLocalActiveMode();

            // Skips the bytes the server already has; the seek must come before the input stream
            // is built on the same descriptor.
            if (serverFileSize > 0L) {
                localFile.seek(serverFileSize);
                ftp.sendCommand("SERVERFILESIZE "+serverFileSize);
            }
            // Announces the full local size, tagged B for binary or A for ASCII mode.
            if (conInfo.isBinary())
            	ftp.sendCommand("LOCALFILESIZE "+localFile2.length()+"@@"+"B");
            else
            	ftp.sendCommand("LOCALFILESIZE "+localFile2.length()+"@@"+"A");

            // Opens the data connection; the reply code checked next decides whether anything is
            // sent.
            socketOutStream = ((EzFTPClient) ftp).storeFileStream2(serverFileName);

            // 서버가 150 응답 이외의 결과를 보내옴 전송 할 수 없었음.
            if (ftp.getReplyCode() == FTPReply.FILE_STATUS_OK) {
                // Starts as the raw socket stream and is wrapped layer by layer below.
                out = socketOutStream;
                
                // A FileInputStream on the same descriptor shares the file pointer, so reading
                // begins at the seek offset.
                bis = new BufferedInputStream(new FileInputStream(localFile.getFD()));
                
                int zipType = -1;
                String replyString = ftp.getReplyString();
                // The server's 150 reply selects compression; indexOf > 0 ignores a match at
                // position 0, and if both phrases appear, bzip2 wins because it is checked last.
                if (replyString.indexOf("ZipMode is 1") > 0)
                	zipType = ConnectionInfo.ZIP_TYPE_GZIP;
                if (replyString.indexOf("ZipMode is 2") > 0)
                	zipType = ConnectionInfo.ZIP_TYPE_BZIP;

                // The cipher wraps the socket first and compression wraps the cipher, so data is
                // compressed, then encrypted, then sent.
                if (this.conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_SEED) {
                    // SessionKey와 PrivateKey형태로 변경
                    out = new SeedDataEncryptOutputStream(out, new SeedData(this.conInfo.getClientSessionKey()), conInfo.getClientPrivateKey());
                }

                // This is a separate if, but cipherType holds one value, so at most one cipher
                // layer is added.
                if(this.conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_TDES) {
                	out = new DESEncryptOutputStream(out, this.conInfo.getClientSessionKey(), this.conInfo.getClientPrivateKey());
                }
                // The compressor is the outermost layer and receives the plain file bytes.
                if (zipType == ConnectionInfo.ZIP_TYPE_GZIP)
                	out = new GZIPOutputStream(out);
                if (zipType == ConnectionInfo.ZIP_TYPE_BZIP)
                	out = new CBZip2OutputStream(out);
                
                byte[] buf = new  byte[ConnectionInfo.BUF_SIZE];
                int read = -1;

                Calendar startCalendar = null;
                String startTime = null;
                // Start time is captured only when printing is on, which is also the only case in
                // which printTransferSpeed reads it.
                if (conInfo.isTransferPrint()) {
                    startCalendar = Calendar.getInstance(Locale.KOREA);
                    startTime = Utility.getCurrentTime(null);
                    System.out.print("started storing file >>");
                }


                // Reads until end of file; a read or write failure ends the attempt at once
                // without sending the rest.
                do {
                    try {
                        read = bis.read(buf);
                    } catch (IOException e) {
                        
                            waitTime = new Date().getTime();
                            taskStatus = -1;
                            this.errorCount++;
                            Log.error(e);
                            if (conInfo.isShellMode())
                                System.exit(1);
                            return;
                        
                    }

                    if (read != -1) {
                        try {
                            out.write(buf, 0, read);
                            // Progress counts the uncompressed bytes read, not the bytes sent on
                            // the wire.
                            showProgress(read, fileSize);
                        } catch (IOException e) {
                            waitTime = new Date().getTime();
                            taskStatus = -1;
                            this.errorCount++;
                            System.out.print("Connection closed without indication.");
                            Log.error("Connection closed without indication.");
                            if (conInfo.isShellMode())
                                System.exit(1);
                            return;
                        }
                    }
                } while (read != -1);

                // Closing the outermost stream flushes each layer down to the socket; this must
                // finish before completePendingCommand, because the server sends its final reply
                // only after the data connection ends.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        waitTime = new Date().getTime();
                        taskStatus = -1;
                        this.errorCount++;
                        Log.error("", e);
                        if (conInfo.isShellMode())
                            System.exit(1);
                        return;
                    }

                }

                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                    }
                }

                // Reads the server's final reply for the transfer; a negative reply marks the
                // attempt failed even though all bytes were written.
                if (!ftp.completePendingCommand()) {
                    waitTime = new Date().getTime();
                    taskStatus = -1;
                    this.errorCount++;
                    Log.error(serverFileName + " failed.");
                    if (conInfo.isShellMode())
                        System.exit(1);
                } else {
                    if (conInfo.isTransferPrint() == true)
                        printTransferSpeed(startCalendar, startTime);

                    // Status 2 is the only success state.
                    taskStatus = 2;
                    Log.info(serverFileName + " uploaded");

                }

            } else {
                // Any reply other than 150 means the server refused the store, so no data stream
                // is used.
                waitTime = new Date().getTime();
                taskStatus = -1;
                this.errorCount++;
                Log.error(ftp.getReplyString());

                if (conInfo.isTransferPrint() == true)
                    System.out.print(ftp.getReplyString());
                if (conInfo.isShellMode())
                    System.exit(1);
            }

        } catch (FTPConnectionClosedException e) {
        	// Raised when the server drops the control connection at any step in the try block.
        	System.out.println("connection closed!!!!!");
            waitTime = new Date().getTime();
            taskStatus = -1;
            this.errorCount++;
            Log.error("", e);
            if (conInfo.isShellMode())
                System.exit(1);
            return;

        } catch (InvalidKeyException e) {
                // This branch logs and returns without the shell-mode exit used by the others.
                waitTime = new Date().getTime();
                taskStatus = -1;
                errorCount++;
               Log.error("", e);
                 return;
        } catch (NullPointerException e) {
            waitTime = new Date().getTime();
            taskStatus = -1;
             this.errorCount++;
             Log.error("", e);
             if (conInfo.isShellMode())
                System.exit(1);
             return;
        } catch (NoSuchAlgorithmException e) {
            waitTime = new Date().getTime();
           taskStatus = -1;
            this.errorCount++;
            Log.error("", e);
            if (conInfo.isShellMode())
               System.exit(1);
            return;
        } catch (NoSuchProviderException e) {
        	waitTime = new Date().getTime();
            taskStatus = -1;
            this.errorCount++;
            Log.error("", e);
            if (conInfo.isShellMode())
                System.exit(1);
            return;
        } catch (IOException e) {
        	waitTime = new Date().getTime();
            taskStatus = -1;
            this.errorCount++;
            Log.error("", e);
            if (conInfo.isShellMode())
                System.exit(1);
            return;
        } finally {

             // Each close is guarded separately and swallows errors, so a failing close does not
             // prevent the later ones; streams already closed above are closed again here.
             if (socketOutStream != null) {
                 try {
                     socketOutStream.close();
                 } catch (Exception e2) {
                }
             }

             if (out != null) {
                 try {
                     out.close();
                } catch (Exception e) {
                 }
             }

             if (bis != null) {
                 try {
                     bis.close();
                 } catch (Exception e1) {
				}
             }

             if (localFile != null) {
                 try {
                     localFile.close();
                 } catch (Exception e1) {
                 }
             }

             // Ends the progress line and prints the prompt again for interactive use.
             if (conInfo.isTransferPrint() == true) {
                 System.out.println();
                 System.out.print("ftp> ");

             }
        }

     }

     /**
      * Marks each tenth of fileSize crossed; with fileSize 1000, tenPercentSize is 100, and a
      * total of 150 prints 10%. Bounds are strict and the chain is else-if, so a total of exactly
      * 200 prints nothing, and one large chunk that jumps from 50 to 350 prints only 30%.
      */
     private void showProgress(int read, long fileSize) {
        bytesTransferred = bytesTransferred + (long) read;
         // For files under 10 bytes this is 0, every range is empty, and no mark prints.
         tenPercentSize = fileSize / 10L;
         if (bytesTransferred > tenPercentSize && bytesTransferred < 2L * tenPercentSize && printed10 < 1L) {
             adjustPrintMode("10%");
             printed10 = printed10 + 1L;
         } else if (bytesTransferred > 2L * tenPercentSize && bytesTransferred < 3L * tenPercentSize && printed20 < 1L) {
             adjustPrintMode("20%");
             printed20 = printed20 + 1L;
         } else if (bytesTransferred > 3L * tenPercentSize && bytesTransferred < 4L * tenPercentSize && printed30 < 1L) {
             adjustPrintMode("30%");
             printed30 = printed30 + 1L;
         } else if (bytesTransferred > 4L * tenPercentSize && bytesTransferred < 5L * tenPercentSize && printed40 < 1L) {
             adjustPrintMode("40%");
             printed40 = printed40 + 1L;
         } else if (bytesTransferred > 5L * tenPercentSize && bytesTransferred < 6L * tenPercentSize && printed50 < 1L) {
             adjustPrintMode("50%");
             printed50 = printed50 + 1L;
         } else if (bytesTransferred > 6L * tenPercentSize && bytesTransferred < 7L * tenPercentSize && printed60 < 1L) {
             adjustPrintMode("60%");
             printed60 = printed60 + 1L;
         } else if (bytesTransferred > 7L * tenPercentSize && bytesTransferred < 8L * tenPercentSize && printed70 < 1L) {
             adjustPrintMode("70%");
             printed70 = printed70 + 1L;
         } else if (bytesTransferred > 8L * tenPercentSize && bytesTransferred < 9L * tenPercentSize && printed80 < 1L) {
             adjustPrintMode("80%");
             printed80 = printed80 + 1L;
         } else if (bytesTransferred > 9L * tenPercentSize && bytesTransferred < 10L * tenPercentSize && printed90 < 1L) {
             adjustPrintMode("90%");
             printed90 = printed90 + 1L;
         }
     }

     /**
      * transferRatio is updated in both branches; only the console output depends on the print
      * setting.
      */
     private void adjustPrintMode(String ratio) {

         if (conInfo.isTransferPrint() == true) {
             transferRatio = "upload progress ratio : " + ratio;
             System.out.print(ratio + ">>");
         } else {
             transferRatio = "upload progress ratio : " + ratio;
         }
    }

     /**
      * Splits the elapsed milliseconds into hours, minutes and seconds: 3,725,400 ms gives
      * 1H:2M:5S.
      */
     private void printTransferSpeed(Calendar st_calendar, String startTime) {
         Calendar end_calendar = Calendar.getInstance(Locale.KOREA);
         String endTime = Utility.getCurrentTime(end_calendar);

         long intervalLong = end_calendar.getTimeInMillis() - st_calendar.getTimeInMillis();

        StringBuffer buffer = new StringBuffer();
         buffer.append((intervalLong / (60 * 60 * 1000))+"H:");
         buffer.append(((intervalLong % (60 * 60 * 1000)) / (60 * 1000))+"M:");

         long temp = ((intervalLong % (60 * 60 * 1000)) % (60*1000)) / 1000;
         // A seconds field of 0 is shown as 1, so a 500 ms upload reads 0H:0M:1S.
         buffer.append((temp == 0 ? 1 : temp)  +"S");

        String interval = buffer.toString();

         System.out.println();
         System.out.println("********************************************");
         System.out.println("START TIME \t: "+ startTime);
         System.out.println("END TIME \t: "+endTime);
         System.out.println("INTERVAL \t: "+interval);
         System.out.println("********************************************");
    }

	 /**
	  * Same report plus the uploaded size and a compression ratio against the local length: 250
	  * bytes sent for a 1000-byte file gives 100 - 25 = 75%, using integer division.
	  */
	 private void printTransferSpeed(Calendar st_calendar, String startTime, long upSize) {
		 Calendar end_calendar = Calendar.getInstance(Locale.KOREA);
		 String endTime = Utility.getCurrentTime(end_calendar);

		 long intervalLong = end_calendar.getTimeInMillis() - st_calendar.getTimeInMillis();

		StringBuffer buffer = new StringBuffer();
		 buffer.append((intervalLong / (60 * 60 * 1000))+"H:");
		 buffer.append(((intervalLong % (60 * 60 * 1000)) / (60 * 1000))+"M:");

		 long temp = ((intervalLong % (60 * 60 * 1000)) % (60*1000)) / 1000;
		 buffer.append((temp == 0 ? 1 : temp)  +"S");

		String interval = buffer.toString();

		 System.out.println();
		 System.out.println("********************************************");
		 System.out.println("START TIME \t: "+ startTime);
		 System.out.println("END TIME \t: "+endTime);
		 System.out.println("INTERVAL \t: "+interval);
		 System.out.println("upSize \t: "+ upSize);
		 System.out.println("Compression \t: "+ (100 - (upSize * 100 / localFile2.length())) +"%");
		 System.out.println("********************************************");
	}

    /**
     * Sends SYST with the client name; only a 215 reply counts as success, anything else is logged
     * and returns false.
     */
    private boolean notifyClientType(FTPClient ftp) throws IOException {

        ftp.sendCommand("SYST " + ConnectionInfo.CLIENT_NAME);
         if (ftp.getReplyCode() == FTPReply.NAME_SYSTEM_TYPE) {
             return true;
        } else {
            Log.error("failed to notify client type : " + ftp.getReplyString());
        }

        return false;
     }

	/**
	 * Requests the server's public key with PSPUBRQ; on a 200 reply the key is parsed from the
	 * reply data and stored both here and in conInfo, and any exception yields false.
	 */
	private boolean getServerPublickey(FTPClient ftp) {
		boolean result =  true;
         try {
             ftp.sendCommand("PSPUBRQ "+ConnectionInfo.CLIENT_NAME);
            EzGatorReply ezGatorReply = new EzGatorReply();
            ezGatorReply.extract(ftp.getReplyString());

             if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
                 this.serverPublicKey = RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData());
                 this.conInfo.setServerPublicKey(serverPublicKey);
                 result =  true;
            } else {
                 Log.error("failed to get server public key : " + ftp.getReplyString());
                result = false;
			}
		} catch (Exception e) {
             Log.error(e.toString());
            result =  false;
          }
         return result;
	}

	/**
	 * Needs the server public key already stored in conInfo. It encrypts the client session key
	 * with that key, Base64-encodes it together with the client public key, and sends both.
	 */
	private boolean sendSessionKeyPublicKey(FTPClient ftp) {
		boolean result = true;
		// 서버에 SessionKey를 보내서 서버에서 확인할수 있도록 한다.
		byte[] encryptSecretKeyBytes = null;
        try {
            encryptSecretKeyBytes = RSAUtil.encrypt(this.conInfo.getClientSessionKey(), this.conInfo.getServerPublicKey());
         } catch (InvalidKeyException e) {
            Log.error(localFile2.getName(), e);
            result = false;
        } catch (NoSuchAlgorithmException e) {
            Log.error(localFile2.getName(), e);
            result = false;
        } catch (NoSuchPaddingException e) {
            Log.error(localFile2.getName(), e);
            result = false;
        } catch (IllegalBlockSizeException e) {
            Log.error(localFile2.getName(), e);
            result = false;
        } catch (BadPaddingException e) {
            Log.error(localFile2.getName(), e);
            result = false;
        } catch (NoSuchProviderException e) {
        	Log.error(localFile2.getName(), e);
        	result =  false;
		}
        // Stops before touching conInfo if the encryption failed, leaving earlier key strings in
        // place.
        if (!result) {
            return result;
        }

        // CR and LF are stripped because an FTP command ends at the first line break, so a wrapped
        // Base64 text would be cut short.
        this.conInfo.setEncryptSecretKeyStr(new String(RSAUtil.encodeBASE64(encryptSecretKeyBytes)));
        this.conInfo.setEncryptSecretKeyStr(this.conInfo.getEncryptSecretKeyStr().replaceAll("\r", ""));
        this.conInfo.setEncryptSecretKeyStr(this.conInfo.getEncryptSecretKeyStr().replaceAll("\n", ""));

        byte[] myPublicKeyEncode = this.conInfo.getClientPublicKey().getEncoded();

        this.conInfo.setEncryptPublicKeyStr(new String(RSAUtil.encodeBASE64(myPublicKeyEncode)));
        this.conInfo.setEncryptPublicKeyStr(this.conInfo.getEncryptPublicKeyStr().replaceAll("\r", ""));
        this.conInfo.setEncryptPublicKeyStr(this.conInfo.getEncryptPublicKeyStr().replaceAll("\n", ""));

		try {
			// Both commands are sent even if the first is rejected; the result is false if either
			// reply is not 200.
			ftp.sendCommand("PSPUBRP "+this.conInfo.getEncryptSecretKeyStr());

             if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
                Log.error(localFile2.getName() + " -> " + "failed to send session key : " + ftp.getReplyString());
                result = false;
            }

            ftp.sendCommand("PSPPUBCL "+this.conInfo.getEncryptPublicKeyStr());

             if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
                Log.error(localFile2.getName() + " -> " + "failed to send public key : " + ftp.getReplyString());
                result = false;
            }
		} catch (Exception e) {
            Log.error("", e);
			result = false;
		}
		return result;
	}

	/**
	 * Asks the server for its cipher with PSSCHIP and stores the reply's fifth character as the
	 * cipher type in conInfo.
	 */
	private boolean getEncryptionType(FTPClient ftp) {
		boolean result = true;
		try {
			ftp.sendCommand("PSSCHIP ");
			String replyString = ftp.getReplyString();

             if (replyString.length() > 5) {
                 // After the three-digit code and a separator, index 4 holds the type digit: a
                 // reply of "200 1 ok" sets type 1. Replies of five characters or fewer are
                 // treated as failure.
                 this.conInfo.setCipherType(Integer.parseInt(replyString.substring(4, 5)));
             } else {
                Log.error(localFile2.getName() + " -> " + "failed to get the encryption type");
                result = false;
             }
		} catch (IOException e) {
            Log.error("", e);
			result = false;
		}
		return result;
	}


     public int getErrorCount() {
         return errorCount;
     }


     public int getStatus() {
         return taskStatus;
    }


     public String getTransferRatio() {
         return transferRatio;
     }


     /**
      * Returns false in every case; completion is visible through getStatus instead.
      */
     public boolean isFinished() {
        return false;
     }


     public void setErrorCount(int cnt) {
        errorCount = cnt;
    }


     public void setStatus(int status) {
        taskStatus = status;
    }

    @Override
     public String getTaskName() {
        return taskName;
    }

    @Override
     public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
     public long getWaitTime() {
        return waitTime;
    }

    @Override
     public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

	/**
	 * The client must already be connected, and logged in if the server requires it, because run
	 * sends commands on it straight away.
	 */
	public void setFtp(FTPClient ftp) {
		this.ftp = ftp;
	}
}
