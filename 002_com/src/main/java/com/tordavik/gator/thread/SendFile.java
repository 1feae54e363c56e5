/*
 * Uploads one local file through a data connection that ASyncClient opens on an existing FTP
 * control connection, and records the outcome in fields that callers read back. The setters must
 * be called before execute. execute builds a request string with fields joined by "@@NR@@". When
 * resuming, it first asks the server for the file's size with SIZE and skips that many local
 * bytes. It then layers encryption and compression over the socket stream and copies the file,
 * converting line endings in ASCII mode. taskStatus is 1 while running, 2 on success and -1 on
 * failure, with errorMsg holding the reason.
 */
package com.tordavik.gator.thread;

import com.ixdedor.bcgator.security.SeedData;
import com.tordavik.gator.ASyncClient;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.common.codec.DESEncryptOutputStream;
import com.tordavik.gator.common.codec.SeedDataEncryptOutputStream;
import com.tordavik.gator.console.main.EzGatorExecutorPass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.tools.bzip2.CBZip2OutputStream;

public class SendFile
{
  private int taskStatus;
  private int errorCount;
  private String errorMsg;
  private EzFTPClient ftp;
  private ConnectionInfo conInfo;
  private File localFile;
  private String serverFileName;


  private String osUser;
  private String osGroup;
  private String osPermission;

  private String ezrcpOptionP;

  public void setDataSocket()
  {
  }


  /**
   * A latch that records whether any file data has started to flow.
   */
  private boolean isFlagTransed =false;

  /**
   * Once the flag is true, later calls, including setFlagTransed(false), leave it true.
   */
  public void setFlagTransed(boolean b)
  {
      if(isFlagTransed==true)
          return;

      isFlagTransed = b;
  }


  public void setEzrcpOptionP(String ezrcpOption)
  {
      this.ezrcpOptionP = ezrcpOption;
  }


  public boolean isFlagTransed()
  {
      return isFlagTransed;
  }




	public void setConInfo(ConnectionInfo conInfo)
	{
		this.conInfo = conInfo;
	}
	public void setLocalFile(File localFile)
	{
		this.localFile = localFile;
	}
	public void setServerFileName(String serverFileName)
	{
		this.serverFileName = serverFileName;
	}


  public void setOsUser(String user)
  {
    osUser = user;
  }

  public void setOsGroup(String osgroup)
  {
    osGroup = osgroup;
  }

  public void setOsPermission(String permission)
  {
    osPermission = permission;
  }

	public void execute()
	{
		taskStatus = 1;

		OutputStream socketOutStream  = null;
		OutputStream out = null;
		BufferedInputStream bis = null;
		RandomAccessFile raFile = null;


		try{
			try
			{
				raFile = new RandomAccessFile(localFile.getAbsoluteFile(),"r");
			}
			catch (Exception e)
			{
				taskStatus = -1;
				errorMsg = "local file - "+e.getMessage();
				throw new Exception(errorMsg);
			}

			// A relative name is joined to the server path, adding a slash only when needed: path
			// "/data" and name "a.txt" give "/data/a.txt". An absolute name is rejected if it is
			// just "/" or ends with "/".
			if (serverFileName.charAt(0) != '/')
			{
				if (conInfo.getServerPath().charAt(conInfo.getServerPath().length() - 1) == '/')
					serverFileName = conInfo.getServerPath() + serverFileName;
				else
					serverFileName = conInfo.getServerPath() + "/" + serverFileName;
			}
			else
			{
				if (serverFileName.length() <= 1 || serverFileName.charAt(serverFileName.length() - 1) == '/') {
					errorMsg = "invalid server file : " + serverFileName;
					taskStatus = -1;
					// The finally block still closes raFile on this early return.
					return;
				}
			}

			ftp.setControlEncoding(System.getProperty("file.encoding"));

			if (conInfo.isPassive())
				ftp.enterLocalPassiveMode();
			else
				ftp.enterLocalActiveMode();
			long serverFileSize = 0;
			// Resume applies on a retry after a counted I/O error or when replacing is off. Only a
			// positive size moves the local read position. The -1 or -2 codes are not seeked, but
			// they are still sent as the offset in the request.
			if (errorCount>0 || !conInfo.isReplace()){
				serverFileSize = checkServerFileSize(ftp, serverFileName);
				if (serverFileSize > 0) {
					raFile.seek(serverFileSize);
				}
			}

			StringBuffer request = new StringBuffer();
      request.append(localFile.getAbsoluteFile()).append("@@NR@@");
      request.append(serverFileName).append("@@NR@@");
      request.append(this.osUser).append("@@NR@@");
      request.append(this.osGroup).append("@@NR@@");
      request.append(this.osPermission).append("@@NR@@");

			// The last fixed field is the transfer mode letter followed by the offset the server
			// should resume from.
			if(conInfo.isBinary())
			    request.append("B@@NR@@").append(serverFileSize);
			else
			    request.append("A@@NR@@").append(serverFileSize);



      // With "-p", the local modification time is appended to minute precision, for example
      // "202401311530".
      if(ezrcpOptionP!=null && ezrcpOptionP.equals("-p"))
      {
         java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMddHHmm");
         String dateStr = sdf.format( new java.util.Date(localFile.lastModified()));
         request.append("@@NR@@").append(dateStr);
      }


      String[] errorMsgArray = new String[1];
      ASyncClient asyncClient = new ASyncClient();

      socketOutStream = asyncClient.getDataOutputStream(ftp, EzGatorExecutorPass.getConnectTimeout()*1000, request.toString(), errorMsgArray);


			if (socketOutStream == null)
			{
				taskStatus = -1;
				// A reply code below 425 means the server never refused a data connection, so a
				// generic message is used instead of the server's reply text.
				if (ftp.getReplyCode() < FTPReply.CANNOT_OPEN_DATA_CONNECTION)
					errorMsg = "failed to get Data connection";
				else
					errorMsg = ftp.getReplyString();
				return;
			}

			out = socketOutStream;

			// The stream reads through raFile's descriptor, so it starts at the offset set by the
			// earlier seek.
			bis = new BufferedInputStream(new FileInputStream(raFile.getFD()));
			int zipType = -1;
			String replyString = ftp.getReplyString();

			// The tests use > 0, so the marker text must appear after the first character of the
			// reply. If both markers are present, bzip2 wins because its test runs second.
			if (replyString.indexOf("ZipMode is 1") > 0)
				zipType = ConnectionInfo.ZIP_TYPE_GZIP;
			if (replyString.indexOf("ZipMode is 2") > 0)
				zipType = ConnectionInfo.ZIP_TYPE_BZIP;
			if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_SEED)
				out = new SeedDataEncryptOutputStream(out, new SeedData(conInfo.getClientSessionKey()), conInfo.getClientPrivateKey());
			if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_TDES)
                out = new DESEncryptOutputStream(out,conInfo.getClientSessionKey(),conInfo.getClientPrivateKey());

			// Compression wraps the cipher stream, so bytes are compressed first and then
			// encrypted before reaching the socket.
			if (zipType == ConnectionInfo.ZIP_TYPE_GZIP)
				out = new GZIPOutputStream(out);
			if (zipType == ConnectionInfo.ZIP_TYPE_BZIP)
				out = new CBZip2OutputStream(out);

			byte[] buf = new byte[ConnectionInfo.BUF_SIZE];
			int read = -1;
			byte lastByte;

			// Set before the first byte is read, so a failure later in the loop still reports that
			// a transfer had begun.
			this.setFlagTransed(true);

			if (!conInfo.isBinary())
			{
				// ASCII mode: every CR, LF or CRLF is sent as ConnectionInfo.EOL
				lastByte = 0;
				do
				{
					try{
						read = bis.read(buf);
					}catch (IOException e1) {
						taskStatus = -1;
						// errorCount is raised only for I/O failures during the copy. A non-zero
						// count makes the next execute resume from the server's size.
						errorCount++;
						errorMsg = e1.getMessage();
						return;
					}
					if (read != -1) {
						try{
							for (int i = 0; i < read; i++)
							{
								byte b = buf[i];
								if (b == '\n')
								{
									if (lastByte != '\r')
										out.write(ConnectionInfo.EOL);
								}
								else
								if (b == '\r')
									out.write(ConnectionInfo.EOL);
								else
									out.write(b);
								// lastByte carries over between buffer reads, so a CR LF pair
								// split across two reads still yields one EOL.
								lastByte = b;
							}
						}catch (IOException e2) {
							taskStatus = -1;
							errorCount++;
							errorMsg = e2.getMessage();
							return;
						}



					}
				} while (read != -1);
			} else
			{
				do
				{
					try{
						read = bis.read(buf);
					}catch (IOException e1) {
						taskStatus = -1;
						errorCount++;
						errorMsg = e1.getMessage();
						return;
					}
					if (read != -1) {
						try{
							out.write(buf, 0, read);
						}catch (IOException e2) {
							taskStatus = -1;
							errorCount++;
							errorMsg = e2.getMessage();
							return;
						}


					}
				} while (read != -1);
			}

			// Closing the outermost stream writes the compression trailer and closes the layers
			// beneath it. This must finish before completePendingCommand so the server sees the
			// end of data.
			if (out != null){
				try{
					out.flush();
					out.close();
				}catch(Exception e){
					taskStatus = -1;
					errorCount++;
					errorMsg = e.getMessage();
					return;
				}
			}
			if (bis != null)
				try{
					bis.close();
				}catch(Exception e){}

			// Waits for the server's final reply after the data connection closes. Only a
			// successful completion sets status 2.
			if (!ftp.completePendingCommand())
			{
				errorMsg = ftp.getReplyString();
				taskStatus = -1;
			} else
			{
				taskStatus = 2;
			}
		}catch(Exception e){
			taskStatus = -1;
			errorMsg = e.getMessage();
		}finally{
		        // Streams may already be closed here, and any close error is ignored.
		        if (socketOutStream != null){
				try{
					socketOutStream.close();
				}catch(Exception e){}
			}
			if (out != null){
				try{
					out.close();
				}catch(Exception e){}
			}
			if (bis != null){
				try{
					bis.close();
				}catch(Exception e){}
			}
			if (raFile != null){
				try{
					raFile.close();
				}catch(Exception e){}
			}
		}
	}

	/**
	 * Returns the size the server reports for the file: -2 when storage is exceeded, -1 for any
	 * other reply code.
	 */
	private long checkServerFileSize(EzFTPClient ftpClient,String serverFileName)
		throws IOException
	{
		long result = -1;
		try
		{
			ftpClient.sendCommand("SIZE " + serverFileName);
			EzGatorReply reply = new EzGatorReply();

			reply.extract( ftpClient.getReplyString());

			if (reply.getReplyCode() == FTPReply.FILE_STATUS){
				String patternStr = "\\d";
				Pattern pattern = Pattern.compile(patternStr);
				Matcher matcher = pattern.matcher(reply.getReplyData());
				String numeral = "";
				// Every digit in the reply data is concatenated, so "1 024" becomes 1024. Reply
				// data with no digits makes Long.parseLong throw a NumberFormatException, which
				// this method's IOException catch does not handle.
				while(matcher.find())
				{
					numeral += matcher.group(0);
				}
				return Long.parseLong(numeral);
			}
			else if(reply.getReplyCode()==FTPReply.STORAGE_ALLOCATION_EXCEEDED)
			{
				return -2; //size 초과 오류
			}
			else{
				return -1;
			}
		}catch(IOException e){
			// Rethrows with the file name and port added to the message.
			throw new IOException("failed to checkServerFileSize for "+serverFileName+" : "+e.getMessage()+ " - "+ conInfo.getPort());
		}
	}




	public int getErrorCount()
	{
		return errorCount;
	}
	public int getStatus()
	{
		return taskStatus;
	}
	public boolean isFinished()
	{
		// Always returns false, whatever the task state.
		return false;
	}
	public void setErrorCount(int cnt)
	{
		this.errorCount = cnt;
	}
	/**
	 * Lets a caller reset status and the error count between attempts.
	 */
	public void setStatus(int status)
	{
		this.taskStatus = status;
	}
	public void setFtp(EzFTPClient ftp)
	{
		this.ftp = ftp;
	}
	public String getErrorMsg()
	{
		return errorMsg;
	}
	public void setErrorMsg(String msg)
	{
		this.errorMsg = msg;
	}
}
