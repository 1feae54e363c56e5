package com.tordavik.gator.thread;

import com.tordavik.gator.ASyncClient;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.console.main.EzGatorExecutorPass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 서버의 파일을 받는다(SendFile의 반대 방향).
 * 요청은 SendFile의 형식을 뒤집은 server@@NR@@local@@NR@@osUser@@NR@@osGroup@@NR@@osPerm@@NR@@B|A@@NR@@offset 이고,
 * 받은 데이터를 복호화(서버 공개키로 서명 확인)한 뒤 압축을 풀어 쓴다. ASCII 모드에서는 줄 끝을 ConnectionInfo.EOL로 바꾼다.
 */
public class RecvFile
{
	private int taskStatus;
	private int errorCount;
	private String errorMsg;
	private EzFTPClient ftp;
	private ConnectionInfo conInfo;
	private File localFile;
	private String serverFileName;

	public void execute()
	{
		taskStatus = 1;
		InputStream socketInStream = null;
		OutputStream out = null;
		boolean replied = true;

		try {
			if (serverFileName.charAt(0) != '/')
			{
				if (conInfo.getServerPath().charAt(conInfo.getServerPath().length() - 1) == '/')
					serverFileName = conInfo.getServerPath() + serverFileName;
				else
					serverFileName = conInfo.getServerPath() + "/" + serverFileName;
			}
			else if (serverFileName.length() <= 1 || serverFileName.charAt(serverFileName.length() - 1) == '/')
			{
				errorMsg = "invalid server file : " + serverFileName;
				taskStatus = -1;
				return;
			}

			ftp.setControlEncoding(System.getProperty("file.encoding"));
			if (conInfo.isPassive())
				ftp.enterLocalPassiveMode();
			else
				ftp.enterLocalActiveMode();

			long offset = 0;
			if ((errorCount > 0 || !conInfo.isReplace()) && localFile.exists())
				offset = localFile.length();

			StringBuffer request = new StringBuffer();
			request.append(serverFileName).append("@@NR@@");
			request.append(localFile.getAbsoluteFile()).append("@@NR@@");
			request.append("null@@NR@@null@@NR@@null@@NR@@"); // osUser, osGroup, osPermission
			request.append(conInfo.isBinary() ? "B@@NR@@" : "A@@NR@@").append(offset);

			String[] errorMsgArray = new String[1];
			socketInStream = new ASyncClient().getDataInputStream(ftp, EzGatorExecutorPass.getConnectTimeout() * 1000, request.toString(), errorMsgArray);
			if (socketInStream == null)
			{
				taskStatus = -1;
				errorMsg = ftp.getReplyCode() < FTPReply.CANNOT_OPEN_DATA_CONNECTION ? "failed to get Data connection" : ftp.getReplyString();
				return;
			}
			replied = false;

			InputStream decrypted = DownloadTransfer.decrypt(socketInStream, conInfo);
			InputStream in = DownloadTransfer.unzip(decrypted, ftp.getReplyString());

			out = new BufferedOutputStream(new FileOutputStream(localFile, offset > 0));
			byte[] buf = new byte[ConnectionInfo.BUF_SIZE];
			int read;
			byte lastByte = 0;
			while ((read = in.read(buf)) != -1)
			{
				if (conInfo.isBinary())
				{
					out.write(buf, 0, read);
					continue;
				}
				// ASCII mode: every CR, LF or CRLF is written as ConnectionInfo.EOL
				for (int i = 0; i < read; i++)
				{
					byte b = buf[i];
					if (b == '\n')
					{
						if (lastByte != '\r')
							out.write(ConnectionInfo.EOL);
					}
					else if (b == '\r')
						out.write(ConnectionInfo.EOL);
					else
						out.write(b);
					lastByte = b;
				}
			}
			out.close();
			out = null;
			// the signature after the encrypted data is checked when the data ends
			while (decrypted.read(buf) != -1)
			{
			}
			socketInStream.close();

			replied = true;
			if (!ftp.completePendingCommand())
			{
				errorMsg = ftp.getReplyString();
				taskStatus = -1;
			}
			else
			{
				taskStatus = 2;
			}
		} catch (Exception e) {
			taskStatus = -1;
			errorCount++;
			errorMsg = e.getMessage();
		} finally {
			try {
				if (out != null)
					out.close();
				if (socketInStream != null)
					socketInStream.close();
				if (!replied)
					ftp.completePendingCommand();
			} catch (Exception e) {
			}
		}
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
	public int getErrorCount()
	{
		return errorCount;
	}
	public void setErrorCount(int cnt)
	{
		this.errorCount = cnt;
	}
	public int getStatus()
	{
		return taskStatus;
	}
	public void setFtp(EzFTPClient ftp)
	{
		this.ftp = ftp;
	}
	public String getErrorMsg()
	{
		return errorMsg;
	}
}
