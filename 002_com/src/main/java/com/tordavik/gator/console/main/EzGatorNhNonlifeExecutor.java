/*
 * Runs one server-to-server file job over an FTP connection: command-line values fill the fields,
 * init checks them and copies the credentials into conInfo, and execute drives the exchange.
 * execute connects, gets a temporary server key to RSA-encrypt the user id and password before
 * login, then trades keys with the server (its public key in, a DES session key and the client
 * public key out) and reads a cipher type. It then has the server copy srcFile into copyDir and
 * sends a SENDFILE or RECVFILE command naming the copied file and the remote target. conInfo is
 * the state each step reads and rewrites, so the steps must run in execute's order.
 */
package com.tordavik.gator.console.main;

import com.ixdedor.bcgator.security.RSAUtil;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorReply;
import com.tordavik.gator.JobType;
import com.tordavik.gator.Utility;
import com.tordavik.gator.common.codec.DESKey;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.EzFTPClient;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EzGatorNhNonlifeExecutor {
	/**
	 * clientName is the argument of the PSPPUBKEY, SYST and PSPUBRQ commands.
	 */
	private final String clientName = "EzGatorClient";
	private EzFTPClient ftp = null;
	/**
	 * Starts empty; init fills the credentials and address, and execute's steps add the keys and
	 * cipher type. setConInfo can replace it before execute, and any session key or key pair it
	 * already holds is then kept.
	 */
	private ConnectionInfo conInfo = new ConnectionInfo();
	private String userId;
	private String password;
	private String copyDir;
	private String ip;
	private int port;
	private String jobType;
	private String remoteServerIp;
	private int remoteServerPort;
	private String srcFile;
	private String srcSuffix;
	private String option;
	private String destFile;
	private String destSuffix;
	/**
	 * Holds the semicolon-separated transfer arguments; execute appends to it and never clears it.
	 */
	private StringBuffer params = new StringBuffer();
	
	private static final Logger Log = Logger.getLogger(EzGatorNhNonlifeExecutor.class);
	
	public static void main(String[] args) {
		// Exactly 13 arguments are required, in the order set below; any other count ends main
		// with no message and the JVM's normal exit status.
		if(args.length != 13) return;
		
		EzGatorNhNonlifeExecutor executor = new EzGatorNhNonlifeExecutor();
		
		try {
			
			executor.setIp(args[0]);						// ftp 서버 아이피
			executor.setPort(Integer.parseInt(args[1]));	// 포트
			executor.setUserId(args[2]);					// 유저아이디
			executor.setPassword(args[3]);					// 패스워드
			executor.setCopyDir(args[4]);					// 복사할 디렉토리
			executor.setJobType(args[5]);					// 잡타입
			executor.setRemoteServerIp(args[6]);			// 원격서버 아이피
			executor.setRemoteServerPort(Integer.parseInt(args[7]));	// 원격 포트
			executor.setSrcFile(args[8]);					// 원본 파일명
			// A suffix given as "null" in any letter case becomes null here, and the setter then
			// stores it as the string "null", so the field holds "null" either way.
			executor.setSrcSuffix(null2str(args[9]));		// 원본접미사
			executor.setOption(args[10]);					// 옵션
			executor.setDestFile(args[11]);					// 원격 파일명
			executor.setDestSuffix(null2str(args[12]));		// 원격접미사
			
			executor.init();
			
			// Exit status 0 means the transfer command was accepted; 1 covers validation errors,
			// failed steps and exceptions.
			if(executor.execute()) {
				System.exit(0);
			} else {
				System.exit(1);
			}
		} catch (Exception e) {
			Log.error("error occurred", e);
			System.exit(1);
		}
	}
	
	/**
	 * Maps the word "null", compared case-insensitively, to a real null so a placeholder argument
	 * can stand for a missing suffix; other text is returned unchanged.
	 */
	private static String null2str(String str)
	{
		if( str.toLowerCase().equals("null") )
			return null;
		else
			return str;
	}
	
	/**
	 * Must run before execute: it throws on any missing value or a port below 1, and copies the
	 * login credentials and FTP address into conInfo, which the later steps read. The suffixes are
	 * not checked because they may be absent.
	 */
	public void init() throws Exception {
		
		if(jobType == null) throw new Exception("jobType is null");
		if(userId == null) throw new Exception("userId is null");
		if(password == null) throw new Exception("password is null");
		if(copyDir == null) throw new Exception("copyDir is null");
		if(ip == null) throw new Exception("ip is null");
		if(port < 1) throw new Exception("port is invalid");
		if(remoteServerIp == null) throw new Exception("remoteServerIp is null");
		if(remoteServerPort < 1) throw new Exception("remoteServerPort is invalid");
		if(srcFile == null) throw new Exception("srcFile is null"); // srcSuffix 가 없을 수도 있다. 
		if(option == null) throw new Exception("transfer option is null");
		if(destFile == null) throw new Exception("destFile is null"); // destSuffix 가 없을 수도 있다.
		
		conInfo.setUserid(userId);
		conInfo.setPassword(password);
		conInfo.setIp(ip);
		conInfo.setPort(port);
	}
	
	public boolean execute() {
		// The BouncyCastle provider is registered before any RSAUtil call; a later execute that
		// adds it again leaves the installed one in place.
		Security.addProvider(new BouncyCastleProvider());
		
		try {
			ftp = new EzFTPClient();
			// Timeouts are in milliseconds: 30 seconds to connect, 10 seconds for opening data
			// connections and for reads on them.
			ftp.setControlEncoding(System.getProperty("file.encoding"));
			ftp.setConnectTimeout(30000);
			ftp.setDataTimeout(10000);
			ftp.setDataConnectTimeout(10000);
			
			// With debug logging on, every command and reply is echoed to standard output.
			if (Log.isDebugEnabled()) {
				ftp.addProtocolCommandListener(new PrintCommandListener(
						new PrintWriter(System.out)));
			}
			
			if(connect() == false) {
				Log.error("It failed to connect.");
				return false;
			}
			
			// Runs before login because login sends the encrypted Base64 forms that this step
			// writes over the plain user id and password in conInfo.
			encryptUseridPassword();
			
			// Short-circuit order: SYST is sent only after a successful login, and the server
			// public key is requested only after that.
			if(!login() || !notifyClientType() || !getServerPublickey()){
				return false;
			}
			
			// Each key is created only if conInfo lacks it; sendSessionKeyPublicKey needs both of
			// them and the server public key.
			makeSessionKey();
			makeAsymmetricKey();
			
			if(!sendSessionKeyPublicKey() || !getEncryptionType())
			{
				return false;
			}
			
			// Binary type and the passive or active data mode taken from conInfo are set before
			// any file command.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			
			if(conInfo.isPassive())
				ftp.enterLocalPassiveMode();
			else
				ftp.enterLocalActiveMode();
			
			// SERVERSENDFILE for get
			// SERVERRECVFILE for put
			
			//srcFile을 에처블 서버로 copy
			//현재는 srcFile이 복사할 디렉토리에 이미 존재한다고 가정 
			if(copyFile(srcFile, copyDir + "/" + Utility.getJustFileName(srcFile)) == false)
			{
				Log.error("failed to copy " + srcFile + " to " + copyDir + "/" + Utility.getJustFileName(srcFile));
				return false;
			}else
			{
				// After a successful COPYFILE the job's source becomes the copied path, copyDir
				// plus "/" plus the result of Utility.getJustFileName on the original; the
				// half-second pause comes before that path is sent.
				Thread.sleep(500);
				//server2server로 전송하기 위한 sourceFile은 ezagent에서는 복사된 경로를 말함
				//server를 복사할 디렉토리로 설정
				setSrcFile(copyDir + "/" + Utility.getJustFileName(srcFile));
				
				// Example: remote host rhost, port 2121, copied file data/a.txt, no suffixes,
				// option opt and target b.txt give "rhost;2121;data/a.txt;null;opt;b.txt;null".
				params.append(remoteServerIp).append(";");
				params.append(remoteServerPort).append(";");
				params.append(srcFile).append(";"); //srcFile
				params.append(srcSuffix == null ? "null" : srcSuffix).append(";"); //srcSuffix
				params.append(option).append(";");
				params.append(destFile).append(";"); //destFile
				params.append(destSuffix == null ? "null" : destSuffix); //destSuffix
				
				// Only JobType.SENDFILE and JobType.RECVFILE are accepted; the job type string is
				// itself the command word, followed by a space and params, and success needs reply
				// 200 (COMMAND_OK).
				if( jobType.equals(JobType.SENDFILE) || jobType.equals(JobType.RECVFILE) )
				{
					ftp.sendCommand(jobType + " " + params.toString());
					
					if( ftp.getReplyCode() != FTPReply.COMMAND_OK )
					{
						Log.error(ftp.getReplyString());
						return false;
					}else
					{
						Log.info("succeed to " + jobType);
					}
				}else
				{
					Log.error("invalid jobType: " + jobType);
					return false;
				}
			}
			
		} catch (Exception e) {
			Log.error("", e);
			return false;
		} finally {
			// Runs on every return path, including the early false returns, so the connection is
			// closed whichever step failed.
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
				if (ftp != null)
					ftp = null;
			} catch (Exception e) {
				Log.error("", e);
			}
		}
		return true;
	}
	
	
	/**
	 * Sends a single "COPYFILE src;dest" command; only reply 250 (FILE_ACTION_OK) counts as
	 * success, and any other reply is logged and gives false.
	 */
	private boolean copyFile(String srcFile, String copyFile) throws IOException
	{
		ftp.sendCommand("COPYFILE " + srcFile + ";" + copyFile);
		
		if( ftp.getReplyCode() == FTPReply.FILE_ACTION_OK )
		{
			Log.info("succeed to copy " + srcFile + " to " + copyFile);
		}else
		{
			Log.error(ftp.getReplyString());
			return false;
		}
		
		
		return true;
	}
	

	/**
	 * Gets a temporary server public key with PSPPUBKEY and replaces the plain user id and
	 * password in conInfo with RSA-encrypted Base64 text. A reply other than 200 throws
	 * IOException, which execute catches and turns into false.
	 */
	private void encryptUseridPassword() throws IOException, NoSuchAlgorithmException, 
			InvalidKeySpecException, NoSuchProviderException, InvalidKeyException,
			NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		PublicKey tempPubKey = null;
		
	    // 1. 서버측의 temp public key 을 얻는다.
		ftp.sendCommand("PSPPUBKEY " + clientName);
		EzGatorReply ezGatorReply = new EzGatorReply();
		ezGatorReply.extract(ftp.getReplyString());
		if(ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK){
			tempPubKey = RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData());
		} else {
			throw new IOException("fail to get server temp public key : " + ftp.getReplyString());
		}
		
		// 2. userid 를 temp Key를 이용해서 암호화하고,  BASE64로 인코딩한다.
		byte[] encryptUseridBytes = RSAUtil.encrypt(
				conInfo.getUserid().getBytes(), tempPubKey);
		conInfo.setUserid(RSAUtil.encodeBASE64(encryptUseridBytes));
		// Line breaks that the Base64 encoding may insert are stripped so the value stays on one
		// command line.
		conInfo.setUserid(conInfo.getUserid().replaceAll("\r", ""));
		conInfo.setUserid(conInfo.getUserid().replaceAll("\n", ""));

		Log.debug("userid : " + conInfo.getUserid());
		
		// 3. password 를 temp Key를 이용해서 암호화하고,  BASE64로 인코딩한다.
		byte[] encryptPasswordBytes = RSAUtil.encrypt(
				conInfo.getPassword().getBytes(), tempPubKey);
		conInfo.setPassword(RSAUtil.encodeBASE64(encryptPasswordBytes));
		conInfo.setPassword(conInfo.getPassword().replaceAll("\r", ""));
		conInfo.setPassword(conInfo.getPassword().replaceAll("\n", ""));
		
		Log.debug("password : " + conInfo.getPassword());
	}
	
	/**
	 * The result depends only on the reply code left after connect: 220 (SERVICE_READY) gives
	 * true. Socket and I/O errors are logged and then fall through to that check.
	 */
	private boolean connect() {
		try {
			ftp.connect(conInfo.getIp(), conInfo.getPort());
			/*
			 * FTPReply stores a set of constants for FTP reply codes. To
			 * interpret the reply codes properly, please refer to the FTP server
			 * documentation and the appropriate RFCs.
			 */
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				
				System.out.println("connection disconnected");
			}
		} catch (SocketException e) {
			Log.error("failed to connect to " + conInfo.getIp(), e);
		} catch (IOException e) {
			Log.error("", e);
		}
		
		if( ftp.getReplyCode() == FTPReply.SERVICE_READY) {
			return true;			
		}else{
			Log.error("fail to connect to " + conInfo.getIp());
			return false;
		}
	}

	/**
	 * Logs in with the encrypted credentials; only reply 230 (USER_LOGGED_IN) counts as success.
	 */
	private boolean login() throws IOException {
		ftp.login(conInfo.getUserid(), conInfo.getPassword());
		
		if (ftp.getReplyCode() == FTPReply.USER_LOGGED_IN) {
			return true;
		} else {
			Log.error("fail to login : " + conInfo.getIp());
			return false;
		}
	}
	
	/**
	 * Success needs reply 215 (NAME_SYSTEM_TYPE) to SYST sent with the client name.
	 */
	private boolean notifyClientType() throws IOException {
		ftp.sendCommand("SYST " + clientName);
		if (ftp.getReplyCode() == FTPReply.NAME_SYSTEM_TYPE) {
			return true;
		} else {
			Log.error("notifyClientType error");
			return false;
		}
	}

	/**
	 * EzGatorReply splits the reply string into code and data; on 200 the data is parsed as the
	 * server's RSA public key and kept in conInfo for encrypting the session key.
	 */
	private boolean getServerPublickey() throws IOException, 
	NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException 
	{
		ftp.sendCommand("PSPUBRQ " + clientName);
		EzGatorReply ezGatorReply = new EzGatorReply();
		ezGatorReply.extract(ftp.getReplyString());
		if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
			conInfo.setServerPublicKey(RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData()));
			return true;
		} else {
			Log.error("getServerPublickey error");
			return false;
		}
	}

	private void makeSessionKey() {
		if(conInfo.getClientSessionKey() == null) {
			DESKey secret = new DESKey();
			conInfo.setClientSessionKey(secret.getKey());
		}
	}

	private void makeAsymmetricKey() throws NoSuchAlgorithmException, NoSuchProviderException {
		if (conInfo.getClientPrivateKey() == null
				|| conInfo.getClientPublicKey() == null) {
			KeyPair keyPair = RSAUtil.generateKey();
			conInfo.setClientPrivateKey(keyPair.getPrivate());
			conInfo.setClientPublicKey(keyPair.getPublic());
		}			
	}

	/**
	 * Encrypts the session key with the server public key and sends it with PSPUBRP, then sends
	 * the client public key's encoded form, as Base64 with no line breaks, with PSPUBCL. A crypto
	 * error returns false before anything is sent; once sending starts, both commands go out and a
	 * non-200 reply to either gives false.
	 */
	private boolean sendSessionKeyPublicKey() {
		boolean result = true;
		byte[] encryptSecretKeyBytes = null;
		
		try {
			encryptSecretKeyBytes = RSAUtil.encrypt(
					conInfo.getClientSessionKey(), conInfo.getServerPublicKey());
		} catch (InvalidKeyException e) {
			Log.error("", e);
			result = false;
		} catch (NoSuchAlgorithmException e) {
			Log.error("", e);
			result = false;
		} catch (NoSuchPaddingException e) {
			Log.error("", e);
			result = false;
		} catch (IllegalBlockSizeException e) {
			Log.error("", e);
			result = false;
		} catch (BadPaddingException e) {
			Log.error("", e);
			result = false;
		} catch (NoSuchProviderException e) {
			Log.error("", e);
			result = false;
		}
		if (!result) {
			return result;
		}
		
		conInfo.setEncryptSecretKeyStr(new String(RSAUtil.encodeBASE64(encryptSecretKeyBytes)));
		conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr()
				.replaceAll("\r", ""));
		conInfo.setEncryptSecretKeyStr(conInfo.getEncryptSecretKeyStr()
				.replaceAll("\n", ""));
			
		byte[] myPublicKeyEncode = conInfo.getClientPublicKey().getEncoded();
		conInfo.setEncryptPublicKeyStr(new String(RSAUtil.encodeBASE64(myPublicKeyEncode)));
		conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\r", ""));
		conInfo.setEncryptPublicKeyStr(conInfo.getEncryptPublicKeyStr().replaceAll("\n", ""));
			
		try {
			ftp.sendCommand("PSPUBRP " + conInfo.getEncryptSecretKeyStr());
			if(ftp.getReplyCode() != FTPReply.COMMAND_OK )
			{
				Log.error("failed to send session key : " + ftp.getReplyString());
				result = false;
			}
			
			ftp.sendCommand("PSPUBCL " + conInfo.getEncryptPublicKeyStr());
			if(ftp.getReplyCode() != FTPReply.COMMAND_OK )
			{
				Log.error("failed to send public key : " + ftp.getReplyString());
				result = false;
			}
				
		} catch (Exception e) {
			Log.error("", e);
			result = false;
		}
		return result;
	}

	public void setFtp(EzFTPClient ftp) {
		this.ftp = ftp;
	}

	public void setConInfo(ConnectionInfo conInfo) {
		this.conInfo = conInfo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCopyDir(String copyDir) {
		this.copyDir = copyDir;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public void setSrcFile(String srcFile) {
		this.srcFile = srcFile;
	}

	public void setSrcSuffix(String srcSuffix) {
		this.srcSuffix = (srcSuffix == null) ? "null" : srcSuffix;
	}
	
	public void setOption(String option) {
		this.option = option;
	}
	
	public void setDestFile(String destFile) {
		this.destFile = destFile;
	}
	
	public void setDestSuffix(String destSuffix) {
		this.destSuffix = (destSuffix == null) ? "null" : destSuffix;
	}

	public void setParams(StringBuffer params) {
		this.params = params;
	}
	
	public void setRemoteServerIp(String remoteServerIp) {
		this.remoteServerIp = remoteServerIp;
	}

	public void setRemoteServerPort(int remoteServerPort) {
		this.remoteServerPort = remoteServerPort;
	}

	/**
	 * Reads the cipher type from the single character at index 4 of the PSSCHIP reply, right after
	 * the three-digit code and its separator: a reply of "200 2 ok" gives 2. A reply of five
	 * characters or fewer gives false; a non-digit there throws NumberFormatException, which
	 * execute catches.
	 */
	private boolean getEncryptionType() throws IOException
	{
		ftp.sendCommand("PSSCHIP ");
		String str = ftp.getReplyString();

		if( str.length() > 5 )
		{
			conInfo.setCipherType(Integer.parseInt(str.substring(4,5))); 
			return true;
		}
		else
		{
			return false;
		}
	}
}
