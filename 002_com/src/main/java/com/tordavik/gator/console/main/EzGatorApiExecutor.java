/*
 * Runs a single file-transfer job against a server that speaks FTP with extra custom commands,
 * driven entirely by thirteen command-line arguments. main fills the fields through the setters,
 * init checks them and copies the connection settings into conInfo, and execute then does a fixed
 * handshake on one FTP session. The handshake connects, RSA-encrypts the credentials, logs in,
 * announces the client, exchanges keys and reads the cipher type. It can then copy the source file
 * on the server and finally sends the job command. conInfo is the state shared across every step,
 * and each step reads what the earlier one stored there.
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

/**
 * EzGatorFile Server를 대신해 파일 복사 및 전송 API를 실행하는 클래스
 */
public class EzGatorApiExecutor 
{
	/** EzGatorApiExecutor의 FTPClient */
	private EzFTPClient ftp = null;
	/**
	 * Holds the credentials, the key material built during the handshake and the cipher type; init
	 * must run before execute because connect and login read their values from here.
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
	 * Collects the semicolon-joined job arguments; execute appends to it, so it holds only one
	 * job's arguments on a fresh instance or after setParams.
	 */
	private StringBuffer params = new StringBuffer();
	
	/** Logger */
	private static final Logger Log = Logger.getLogger(EzGatorApiExecutor.class);
	
	/**
	 * EzGatorApiExecutor 메인
	 * @param args ip, port, userId, password, copyDir, jobType, remoteServerIp, remoteServerPort,
	 *             srcFile, srcSuffix, option, destFile, destSuffix
	 */
	public static void main (String[] args) 
	{
		
		// Any other argument count returns without calling System.exit, so the process ends
		// normally with status 0 instead of 1.
		if (args.length != 13) {
			return;
		}
		
		EzGatorApiExecutor ftp = new EzGatorApiExecutor();
		
		try {
			ftp.setIp(args[0]);
			// A non-numeric port throws NumberFormatException, which the catch below turns into
			// exit status 1.
			ftp.setPort(Integer.parseInt(args[1]));
			ftp.setUserId(args[2]);
			ftp.setPassword(args[3]);
			ftp.setCopyDir(args[4]);

			ftp.setJobType(args[5]);
			ftp.setRemoteServerIp(args[6]);
			ftp.setRemoteServerPort(Integer.parseInt(args[7]));
			ftp.setSrcFile(args[8]);
			// null2str maps the text "null" in any case to null, and the setter maps null back to
			// "null", so "NULL" ends up stored as "null".
			ftp.setSrcSuffix(null2str(args[9]));
			ftp.setOption(args[10]);
			ftp.setDestFile(args[11]);
			ftp.setDestSuffix(null2str(args[12]));

			
			ftp.init();
			// Exit status 0 means the server accepted the job command, and 1 covers any
			// validation, connection, handshake or transfer failure.
			if (ftp.execute()) {
				System.exit(0);
			} else {
				System.exit(1);
			}
			
		} catch (Exception e) {
			Log.error ("error occurred", e);
			System.exit(1);
		}
		
	}
	
	private static String null2str (String str) 
	{
		if (str.toLowerCase().equals("null")) return null;
		
		return str;
	}
	
	/**
	 * initialization of EzGatorApiExecutor
	 * @throws Exception 
	 */
	public void init () throws Exception
	{
		
		// copyDir, srcSuffix and destSuffix are optional and are not checked; every other job
		// field must be present.
		if (jobType == null) {
			throw new Exception ("jobType is null");
		}

		if (userId == null) {
			throw new Exception ("userId is null");
		}
		
		if (password == null) {
			throw new Exception ("password is null");
		}
		
		if (ip == null) {
			throw new Exception ("ip is null");
		}
		
		// The port defaults to 0 when never set, so this also rejects a missing port.
		if (port < 1) {
			throw new Exception ("port is invalid");
		}
		
		if (remoteServerIp == null) {
			throw new Exception ("remoteServerIp is null");
		}

		if (remoteServerPort < 1) {
			throw new Exception ("remoteServerPort is invalid");
		}

		if (srcFile == null) {
			throw new Exception ("srcFile is null");
		}

		if (option == null) {
			throw new Exception ("transfer option is null");
		}

		if (destFile == null) {
			throw new Exception ("destFile is null");
		}

		conInfo.setUserid(userId);
		conInfo.setPassword(password);
		conInfo.setIp(ip);
		conInfo.setPort(port);
		
	}
	
	/** 클라이언트 이름 */
	private final String clientName = "EzGatorClient";
	
	/**
	 * EzGatorApiExecutor 실행
	 * @return 성공 여부
	 */
	public boolean execute () 
	{
		/* Provider를 추가한다. */
		Security.addProvider(new BouncyCastleProvider());

		try {
			
			// A new client is created on every call, so any client passed to setFtp is replaced
			// here.
			ftp = new EzFTPClient();
			ftp.setControlEncoding(System.getProperty("file.encoding"));
			ftp.setConnectTimeout(30000);
			ftp.setDataTimeout(10000);
			ftp.setDataConnectTimeout(10000);
			
			if (Log.isDebugEnabled()) {
				ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));
			}
			
			// ftp Connection
			if (!connect()) {
				Log.error("It failed to connect.");
				return false;
			}
			
			// 사용자 ID, password 암호화
			encryptUseridPassword();
			
			// 로그인
			if (!login()) return false;
			
			// 클라이언트 타입 전송
			if (!notifyClientType()) return false;
			
			// 서버의 공개 키 요청
			if (!getServerPublickey()) {
				// 서버의 공개 키 요청 실패 
				return false;
			}
			
			// 세션키 생성
			makeSessionKey();
			
			// 비대칭 키 생성(ClientPublicKey, ClientPrivateKey 얻음)
			makeAsymmetricKey();
			
			// 세션키 암호화 후 공개키와 함께 전송
			if (!sendSessionKeyPublicKey()) {
				return false;
			}
			
			if (!getEncryptionType()) {
				return false;
			}
			
			// Binary type and the passive or active mode are set only after the handshake, ahead
			// of any command that may move file data.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			
			// active/passive 설정
			if (conInfo.isPassive()) {
				ftp.enterLocalPassiveMode();
			} else {
				ftp.enterLocalActiveMode();
			}
			
			// copyDir 지정되면, srcFile을 copyDir에 복사 
			if (copyDir != null && copyDir.length() > 0) {
				if (!copyFile (srcFile, copyDir + "/" + Utility.getJustFileName(srcFile))) {
					Log.error(new StringBuilder("failed to copy ").append(srcFile).append(" to ").append(copyDir).append("/").append(Utility.getJustFileName(srcFile)).toString());
					return false;
				}
			}
			
			// Pauses half a second between the server-side copy and the job command.
			Thread.sleep(500);
			
			// From here on the job names the copy, for example srcFile /a/b.txt with copyDir /tmp
			// becomes /tmp/b.txt.
			if (copyDir != null && copyDir.length() > 0) setSrcFile (copyDir + "/" + Utility.getJustFileName(srcFile));
			
			// 파라미터 설정
			params.append(remoteServerIp).append(";");
			// The finished line has seven fields, for example
			// host;21;/tmp/b.txt;null;opt;/in/b.txt;null, and the server splits it on semicolons.
			params.append(remoteServerPort).append(";");
			params.append(srcFile).append(";");
			params.append((srcSuffix == null) ? "null" : srcSuffix).append(";");
			params.append(option).append(";");
			params.append(destFile).append(";");
			params.append((destSuffix == null) ? "null" : destSuffix);
			
			// 파일 전송
			if (jobType.equals(JobType.SENDFILE) ||
					jobType.equals(JobType.RECVFILE)) {
				// Only the two transfer job types are sent; the command is jobType, one space,
				// then the joined parameters.
				ftp.sendCommand(jobType + " " + params.toString());
			} else {
				Log.error(new StringBuilder("invalid jobType: ").append(jobType).toString());
				return false;
			}
			
			// Only reply code 200 counts as success.
			if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
				Log.error(ftp.getReplyString());
				return false;
			} else {
				Log.info(new StringBuilder("succeed to ").append(jobType).toString());
			}
			
		} catch (Exception e) {
			Log.error("", e);
			return false;
			
		} finally {
			
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
				
				if (ftp != null) {
					ftp = null;
				}
			} catch (Exception e) {
				Log.error("", e);
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * COPYFILE 명령어를 수행하는 함수
	 * @param srcFile 소스파일명
	 * @param copyFile 복사될 파일명
	 * @return 복사 성공 여부
	 * @throws IOException 에러 발생시 
	 */
	private boolean copyFile (String srcFile, String copyFile) throws IOException 
	{
		
		// Asks the server to copy the file on its own side with the command "COPYFILE src;copy";
		// success is reply code 250.
		ftp.sendCommand("COPYFILE " + srcFile + ";" + copyFile);
		if (ftp.getReplyCode() == FTPReply.FILE_ACTION_OK) {
			Log.info(new StringBuilder("succeed to copy ").append(srcFile).append(" to ").append(copyFile).toString());
			return true;
		} else {
			Log.error(ftp.getReplyString());
			return false;
		}
		
	}
	
	/**
	 * 사용자 ID, Password를 암호화
	 * @exception 에러 발생시 
	 */
	private void encryptUseridPassword () throws IOException, NoSuchAlgorithmException, InvalidKeySpecException,
												 NoSuchProviderException, InvalidKeyException, NoSuchPaddingException, 
												 IllegalBlockSizeException, BadPaddingException
	{
		
		// 서버의 Temp Key 얻음
		PublicKey tempPubKey = null;
		// Fetches a temporary server public key, used only to encrypt the user ID and password
		// before login.
		ftp.sendCommand("PSPPUBKEY " + clientName);
		EzGatorReply ezGatorReply = new EzGatorReply();
		ezGatorReply.extract(ftp.getReplyString());
		if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
			tempPubKey = RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData());
		} else {
			throw new IOException(new StringBuilder("fail to get server temp public key : ").append(ftp.getReplyString()).toString());
		}

		// 사용자 ID 암호화
		byte[] encryptUseridBytes = RSAUtil.encrypt(conInfo.getUserid().getBytes(), tempPubKey);
		// The ciphertext is Base64-encoded and carriage returns and line feeds are removed, so it
		// fits on one FTP command line; the plain user ID in conInfo is overwritten.
		conInfo.setUserid(RSAUtil.encodeBASE64(encryptUseridBytes));
		conInfo.setUserid(conInfo.getUserid().replaceAll("\r", ""));
		conInfo.setUserid(conInfo.getUserid().replaceAll("\n", ""));
		Log.debug(new StringBuilder("userid : ").append(conInfo.getUserid()).toString());
		
		// 비밀번호 암호화
		byte[] encryptPasswordBytes = RSAUtil.encrypt(conInfo.getPassword().getBytes(), tempPubKey);
		conInfo.setPassword(RSAUtil.encodeBASE64(encryptPasswordBytes));
		conInfo.setPassword(conInfo.getPassword().replaceAll("\r", ""));
		conInfo.setPassword(conInfo.getPassword().replaceAll("\n", ""));
		Log.debug(new StringBuilder("password : ").append(conInfo.getPassword()).toString());
		
	}
	

	/**
	 * ftp client의 커넥션 맺기
	 * @return 연결 성공 여부
	 */
	private boolean connect () 
	{
		
		try {
			
			// Connection errors are only logged; the reply-code check below then decides the
			// result.
			ftp.connect(conInfo.getIp(), conInfo.getPort());
			
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				System.out.println("connection disconnected");
				
			} 
			
		} catch (SocketException e) {
			Log.error(new StringBuilder("failed to connect to ").append(conInfo.getIp()).toString(),e);
			
		} catch (IOException e) {
			Log.error("",e);
			
		}
		
		// Only reply code 220 counts as connected.
		if (ftp.getReplyCode() == FTPReply.SERVICE_READY) {
			return true;
		
		} else {
			Log.error(new StringBuilder("fail to connect to ").append(conInfo.getIp()).toString());
			return false;

		}
		
	}
	
	/**
	 * ID, PASSWORD로 EzGator 서버에 로그인
	 * @throws IOException 발생 시
	 * @return 로그인 성공 여부
	 */
	private boolean login () throws IOException
	{

		// Sends the RSA-encrypted, Base64 user ID and password produced by encryptUseridPassword,
		// not the plain ones.
		ftp.login(conInfo.getUserid(), conInfo.getPassword());
		
		// Only reply code 230 counts as logged in.
		if (ftp.getReplyCode() == FTPReply.USER_LOGGED_IN) {
			return true;
		} else {
			Log.error(new StringBuilder("fail to login : ").append(conInfo.getIp()).toString());
			return false;
		}
		
	}
	
	/**
	 * 클라이어트 타입을 보내는 메소드
	 * @throws IOException 발생 시
	 * @return 전송 성공 여부
	 */
	private boolean notifyClientType () throws IOException 
	{
		
		// Sends SYST with the client name as its argument and expects reply code 215.
		ftp.sendCommand("SYST " + clientName);
		
		if (ftp.getReplyCode() == FTPReply.NAME_SYSTEM_TYPE) {
			return true;
		} else {
			Log.error("notifyClientType error");
			return false;
		}
		
	}
	
	/**
	 * 서버의 공개 키를 조회해 오는 메소드
	 * @exception Exception 발생 시
	 */
	private boolean getServerPublickey () throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException 
	{
		
		ftp.sendCommand("PSPUBRQ " + clientName);
			
		EzGatorReply ezGatorReply = new EzGatorReply();
		ezGatorReply.extract(ftp.getReplyString());
		
		if (ezGatorReply.getReplyCode() == FTPReply.COMMAND_OK) {
			// The key in the reply data is stored in conInfo; sendSessionKeyPublicKey later uses
			// it to encrypt the session key.
			conInfo.setServerPublicKey(RSAUtil.getPublicKeyFromString(ezGatorReply.getReplyData()));
			return true;
		} else {
			Log.error("getServerPublickey error");
			return false;
		}
		
	}
	
	/**
	 * 세션 키를 생성하는 메소드
	 */
	private void makeSessionKey () 
	{	
		// A key already in conInfo, for example one supplied through setConInfo, is kept rather
		// than replaced.
		if (conInfo.getClientSessionKey() == null) {
			DESKey secret = new DESKey();
			conInfo.setClientSessionKey(secret.getKey());
		}
	}

	/**
	 * Asymmetric Key Pair 생성  
	 * @exception Exception 발생 시
	 */
	private void makeAsymmetricKey () throws NoSuchAlgorithmException, NoSuchProviderException 
	{
		// If either half of the pair is missing, both halves are regenerated together so they
		// always match.
		if (conInfo.getClientPrivateKey() == null || conInfo.getClientPublicKey() == null) {
			KeyPair keyPair = RSAUtil.generateKey();
			conInfo.setClientPrivateKey(keyPair.getPrivate());
			conInfo.setClientPublicKey(keyPair.getPublic());
		}
	}
	
	/**
	 * 세션키를 서버의 공개키로 암호화하여 자신의 공개키와 함께 서버로 전송
	 * @return 전송 성공 여부
	 */
	private boolean sendSessionKeyPublicKey () 
	{
		
		boolean result = true;
		
		// 멤버 세션키를 서버의 공개키로 암호화함
		byte[] encryptSecretKeyBytes = null;
		try {
			// Any encryption failure sets result to false, and the method returns before sending
			// anything to the server.
			encryptSecretKeyBytes = RSAUtil.encrypt(conInfo.getClientSessionKey(), conInfo.getServerPublicKey());
		} catch (InvalidKeyException e) {
			Log.error("",e);
			result = false;

		} catch (NoSuchAlgorithmException e) {
			Log.error("",e);
			result = false;

		} catch (NoSuchPaddingException e) {
			Log.error("",e);
			result = false;

		} catch (IllegalBlockSizeException e) {
			Log.error("",e);
			result = false;

		} catch (BadPaddingException e) {
			Log.error("",e);
			result = false;

		} catch (NoSuchProviderException e) {
			Log.error("",e);
			result = false;

		}
		if (!result) {
			return result;
		}

		(conInfo).setEncryptSecretKeyStr(new String(RSAUtil.encodeBASE64(encryptSecretKeyBytes)));
		(conInfo).setEncryptSecretKeyStr((conInfo).getEncryptSecretKeyStr().replaceAll("\r", ""));
		(conInfo).setEncryptSecretKeyStr((conInfo).getEncryptSecretKeyStr().replaceAll("\n", ""));

		// 자신의 공개키 BASE64 인코딩
		byte[] myPublicKeyEncode = conInfo.getClientPublicKey().getEncoded();
		(conInfo).setEncryptPublicKeyStr(new String(RSAUtil.encodeBASE64(myPublicKeyEncode)));
		(conInfo).setEncryptPublicKeyStr((conInfo).getEncryptPublicKeyStr().replaceAll("\r", ""));
		(conInfo).setEncryptPublicKeyStr((conInfo).getEncryptPublicKeyStr().replaceAll("\n", ""));
		
		try {
			// 서버로 암호화된 세션키, 공개키를 전송
			ftp.sendCommand("PSPUBRP " + conInfo.getEncryptSecretKeyStr());
			if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
				Log.error(new StringBuilder("failed to send session key : ").append(ftp.getReplyString()).toString());
				result = false;
			}

			// The client public key is sent in X.509-encoded form, Base64 with line breaks
			// removed.
			ftp.sendCommand("PSPPUBCL " + conInfo.getEncryptPublicKeyStr());
			if (ftp.getReplyCode() != FTPReply.COMMAND_OK) {
				Log.error(new StringBuilder("failed to send public key : ").append(ftp.getReplyString()).toString());
				result = false;
			}

		} catch (Exception e) {
			Log.error("",e);
			result = false;
		}

		return result;
		
	}
	
	////////////////////////// Setter Methods Start //////////////////////////
	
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
		// Stores the text "null" for a missing suffix, so the job line always has a value in this
		// field.
		this.srcSuffix = (srcSuffix == null) ? "null" : srcSuffix;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setDestFile(String destFile) {
		this.destFile = destFile;
	}

	public void setDestSuffix(String destSuffix) {
		// Same rule as setSrcSuffix: a null suffix is stored as the text "null".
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
	
	////////////////////////// Setter Methods End //////////////////////////
	
	/**
	 * 서버에 암호화 타입을 요청하여 응답의 다섯 번째 문자를 cipher type으로 설정하는 메소드
	 * @throws IOException 발생 시
	 * @return 설정 성공 여부
	 */
	private boolean getEncryptionType () throws IOException
	{
		
		ftp.sendCommand("PSSCHIP ");
		String str = ftp.getReplyString();

		// Needs more than five characters so that index 4, the first character after the
		// three-digit code and its space, exists.
		if (str.length() > 5)
		{

			// For example, the reply "200 2 ..." gives cipher type 2; a non-digit there throws
			// NumberFormatException, which makes execute return false.
			conInfo.setCipherType(Integer.parseInt(str.substring(4, 5)));

			return true;
		}
		else
			return false;
		
	}
	
}
