package com.tordavik.gator.thread;

import com.ixdedor.bcgator.security.SeedData;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.Utility;
import com.tordavik.gator.common.codec.DESDecryptInputStream;
import com.tordavik.gator.common.codec.SeedDataDecryptInputStream;
import com.tordavik.gator.task.ITask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.apache.tools.bzip2.CBZip2InputStream;

/**
 * 서버의 파일을 받는다(UploadTransfer의 반대 방향).
 * RETR 데이터를 복호화(서버 공개키로 서명 확인)한 뒤 압축을 풀어 로컬 파일에 쓴다.
 * 로컬 파일이 이미 있으면 그 크기부터 이어 받는다(REST).
 */
public class DownloadTransfer extends Thread implements ITask {

	private String taskName;

	private int taskStatus;

	private int errorCount;

	private String transferRatio = "0%";

	private FTPClient ftp;

	private ConnectionInfo conInfo;

	private File localFile;

	private String serverFileName;

	private long serverFileSize = 0;

	private long bytesTransferred = 0L;

	private int printedTenths = 0;

	private long waitTime = -1;

	private final Logger Log = Logger.getLogger(DownloadTransfer.class);

	public void run() {
		taskStatus = 1;
		InputStream socketInStream = null;
		InputStream in = null;
		OutputStream out = null;
		boolean replied = true;

		try {
			if (serverFileName.charAt(0) != '/') {
				if (conInfo.getServerPath().charAt(conInfo.getServerPath().length() - 1) == '/')
					serverFileName = conInfo.getServerPath() + serverFileName;
				else
					serverFileName = conInfo.getServerPath() + "/" + serverFileName;
			}
			ftp.setControlEncoding(System.getProperty("file.encoding"));
			if (conInfo.isPassive())
				ftp.enterLocalPassiveMode();
			else
				ftp.enterLocalActiveMode();

			long offset = localFile.exists() ? localFile.length() : 0L;
			if (offset > 0L)
				ftp.setRestartOffset(offset);

			socketInStream = ((EzFTPClient) ftp).retrieveFileStream2(serverFileName);

			if (ftp.getReplyCode() != FTPReply.FILE_STATUS_OK) {
				fail(ftp.getReplyString());
				return;
			}
			replied = false;

			InputStream decrypted = decrypt(socketInStream, conInfo);
			in = unzip(decrypted, ftp.getReplyString());

			out = new BufferedOutputStream(new FileOutputStream(localFile, offset > 0L));
			bytesTransferred = offset;

			Calendar startCalendar = Calendar.getInstance(Locale.KOREA);
			String startTime = Utility.getCurrentTime(startCalendar);
			if (conInfo.isTransferPrint())
				System.out.print("started retrieving file >>");

			byte[] buf = new byte[ConnectionInfo.BUF_SIZE];
			int read;
			while ((read = in.read(buf)) != -1) {
				out.write(buf, 0, read);
				bytesTransferred += read;
				showProgress();
			}
			out.close();
			out = null;
			// the signature after the encrypted data is checked when the data ends
			while (decrypted.read(buf) != -1) {
			}
			socketInStream.close();

			replied = true;
			if (!ftp.completePendingCommand()) {
				fail(serverFileName + " failed : " + ftp.getReplyString());
				return;
			}
			if (conInfo.isTransferPrint())
				printTransferSpeed(startCalendar, startTime);
			taskStatus = 2;
			Log.info(serverFileName + " downloaded");

		} catch (IOException e) {
			fail(e.toString());
		} catch (GeneralSecurityException e) {
			fail(e.toString());
		} finally {
			try {
				if (out != null)
					out.close();
				if (socketInStream != null)
					socketInStream.close();
				if (!replied)
					ftp.completePendingCommand();
			} catch (IOException e) {
				Log.error("", e);
			}

			if (conInfo.isTransferPrint()) {
				System.out.println();
				System.out.print("ftp> ");
			}
			if (taskStatus == -1 && conInfo.isShellMode())
				System.exit(1);
		}
	}

	/** the stream that decrypts received data with the session key and checks the server's signature, as the cipher type says */
	static InputStream decrypt(InputStream in, ConnectionInfo conInfo) throws GeneralSecurityException {
		if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_SEED)
			return new SeedDataDecryptInputStream(in, new SeedData(conInfo.getClientSessionKey()), conInfo.getServerPublicKey());
		if (conInfo.getCipherType() == ConnectionInfo.CIPHER_TYPE_TDES)
			return new DESDecryptInputStream(in, conInfo.getClientSessionKey(), conInfo.getServerPublicKey());
		return in;
	}

	/** the stream that decompresses received data, as the ZipMode of the 150 reply says */
	static InputStream unzip(InputStream in, String replyString) throws IOException {
		if (replyString.indexOf("ZipMode is 1") > 0)
			return new GZIPInputStream(in);
		if (replyString.indexOf("ZipMode is 2") > 0) {
			// CBZip2InputStream refuses a stream that has nothing available yet
			PushbackInputStream first = new PushbackInputStream(in);
			first.unread(first.read());
			return new CBZip2InputStream(first);
		}
		return in;
	}

	private void fail(String reason) {
		waitTime = new Date().getTime();
		taskStatus = -1;
		errorCount++;
		Log.error(reason);
		if (conInfo.isTransferPrint())
			System.out.print(reason);
	}

	private void showProgress() {
		if (serverFileSize <= 0L)
			return;
		while (printedTenths < 9 && bytesTransferred * 10L / serverFileSize > printedTenths) {
			printedTenths++;
			transferRatio = "download progress ratio : " + (printedTenths * 10) + "%";
			if (conInfo.isTransferPrint())
				System.out.print((printedTenths * 10) + "%>>");
		}
	}

	private void printTransferSpeed(Calendar startCalendar, String startTime) {
		Calendar endCalendar = Calendar.getInstance(Locale.KOREA);
		long interval = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
		long seconds = (interval % (60 * 1000)) / 1000;

		System.out.println();
		System.out.println("********************************************");
		System.out.println("START TIME \t: " + startTime);
		System.out.println("END TIME \t: " + Utility.getCurrentTime(endCalendar));
		System.out.println("INTERVAL \t: " + (interval / (60 * 60 * 1000)) + "H:" + ((interval % (60 * 60 * 1000)) / (60 * 1000))
				+ "M:" + (seconds == 0 ? 1 : seconds) + "S");
		System.out.println("********************************************");
	}

	public void setFtp(FTPClient ftp) {
		this.ftp = ftp;
	}

	public void setConInfo(ConnectionInfo conInfo) {
		this.conInfo = conInfo;
	}

	public void setLocalFile(File localFile) {
		this.localFile = localFile;
	}

	public void setServerFileName(String serverFileName) {
		this.serverFileName = serverFileName;
	}

	public void setServerFileSize(long size) {
		this.serverFileSize = size;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int cnt) {
		errorCount = cnt;
	}

	public int getStatus() {
		return taskStatus;
	}

	public void setStatus(int status) {
		taskStatus = status;
	}

	public String getTransferRatio() {
		return transferRatio;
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
}
