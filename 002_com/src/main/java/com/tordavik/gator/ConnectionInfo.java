/*
 * Holds the settings and state of one session: server and second addresses, login, transfer mode
 * flags, cipher and compression choice with their keys, and the last error code and message,
 * mostly through plain getters and setters. Shared constants give the type codes, option letters,
 * buffer size, charset and line separator.
 */
package com.tordavik.gator;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * <h3>ConnectionInfo</h3>
 * <p>Connection settings and state of a session.</p>
 */

public class ConnectionInfo {
	
  /**
   * Codes for servertype and clienttype; clienttype starts as UNIX while servertype starts at 0,
   * which matches neither until set.
   */
  public static final int		UNIX				= 1;
  public static final int		WINDOWS			= 2;
  
  public static final String	CLIENT_NAME		= "EzGatorClient";
  
  /**
   * Codes for cipherType; the value for no cipher is 9, not the next number after 3.
   */
  public static final int		CIPHER_TYPE_SEED   = 1;
  public static final int		CIPHER_TYPE_DES   = 2;
  public static final int		CIPHER_TYPE_TDES   = 3;
  public static final int		CIPHER_TYPE_NOT   = 9;
  
  /**
   * Codes for compressType, which starts as ZIP_TYPE_NOT.
   */
  public static final int		ZIP_TYPE_GZIP  = 1;
  public static final int		ZIP_TYPE_BZIP = 2;
  public static final int		ZIP_TYPE_NOT = 3;
  
  /**
   * Buffer size in bytes: 8192, that is 8 KiB.
   */
  public static final int		BUF_SIZE			= 8192;
  
  /**
   * Held as a charset name string rather than a Charset object.
   */
  public static final String	CHARSET		= "UTF-8";
  
  /**
   * Read from the line.separator system property once, when the class loads, so a later change to
   * the property is not seen.
   */
  public static final String	LINE_SEPARATOR		= System.getProperty("line.separator");
  
  /**
   * The separator's bytes in the platform default charset, not CHARSET, since getBytes() is called
   * with no argument: a newline gives one byte, carriage return plus newline gives two.
   */
  public static final byte[]	EOL		= System.getProperty("line.separator").getBytes();

  /**
   * Dash-prefixed flags; the OPTION_ constants below are single letters without the dash.
   */
  public static final String	FILE_REPLACE		= "-r";

  public static final String	FILE_CONTINUOUS		= "-c";

  public static final String	OPTION_REPLACE	= "r";

  public static final String	OPTION_CONTINUE	= "c";

  public static final String	OPTION_BINARY	= "i";

  public static final String	OPTION_ASCII	= "a";

  
  /**
   * Left null until set; getLocalPath maps null to the empty string.
   */
  private String localPath = null;
  
  private PublicKey serverPublicKey = null;
  
  /**
   * The setter stores and the getter returns this same array, with no copy, so a caller's later
   * edits to it show through here.
   */
  private byte[] clientSessionKey = null;
  
  private PublicKey clientPublicKey = null;
  private PrivateKey clientPrivateKey = null;
  
  /**
   * -1 until set, so a session with no cipher chosen matches none of the CIPHER_TYPE_ codes.
   */
  private int cipherType = -1;
  
  private int compressType = ZIP_TYPE_NOT;
  
  private String encryptSecretKeyStr = null;
  private String encryptPublicKeyStr = null;
  
  private boolean isResultPrint = true;
  private boolean isTransferPrint = true;
  private boolean isShellMode = false;
  
  /**
   * Starts at the root, "/".
   */
  private String serverPath = "/";
  
  /**
   * Passive mode, binary type and replace all default to true.
   */
  private boolean isPassive = true;
  
  private boolean isBinary = true;
  
  private boolean isReplace = true;
  
  private String ip;
  private int port;
  /**
   * A second address and port, separate from ip and port; until set they are null and 0.
   */
  private String ip2;
  private int port2;
  private String ftpMode;
  private String transferType;
  private int servertype;     // x'01:UNIX x'02:WINDOWS
  private int clienttype = ConnectionInfo.UNIX;
  private String userid;    // login user id
  private String password;    // login password
  
  /**
   * errorCode defaults to 0 and errorMsg to null until set.
   */
  private int errorCode;
  private String errorMsg;
  
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	/**
	 * Never returns null: an unset path reads as "", so callers can append to it without a null
	 * check.
	 */
	public String getLocalPath() {
		if( localPath == null )
			return "";
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public PublicKey getServerPublicKey() {
		return serverPublicKey;
	}
	public void setServerPublicKey(PublicKey serverPublicKey) {
		this.serverPublicKey = serverPublicKey;
	}
	public byte[] getClientSessionKey() {
		return clientSessionKey;
	}
	public void setClientSessionKey(byte[] clientSessionKey) {
		this.clientSessionKey = clientSessionKey;
	}
	public PublicKey getClientPublicKey() {
		return clientPublicKey;
	}
	public void setClientPublicKey(PublicKey clientPublicKey) {
		this.clientPublicKey = clientPublicKey;
	}
	public PrivateKey getClientPrivateKey() {
		return clientPrivateKey;
	}
	public void setClientPrivateKey(PrivateKey clientPrivateKey) {
		this.clientPrivateKey = clientPrivateKey;
	}
	public int getCipherType() {
		return cipherType;
	}
	public void setCipherType(int cipherType) {
		this.cipherType = cipherType;
	}
	public String getEncryptSecretKeyStr() {
		return encryptSecretKeyStr;
	}
	public void setEncryptSecretKeyStr(String encryptSecretKeyStr) {
		this.encryptSecretKeyStr = encryptSecretKeyStr;
	}
	public String getEncryptPublicKeyStr() {
		return encryptPublicKeyStr;
	}
	public void setEncryptPublicKeyStr(String encryptPublicKeyStr) {
		this.encryptPublicKeyStr = encryptPublicKeyStr;
	}
	public boolean isResultPrint() {
		return isResultPrint;
	}
	public void setResultPrint(boolean isResultPrint) {
		this.isResultPrint = isResultPrint;
	}
	public boolean isTransferPrint() {
		return isTransferPrint;
	}
	public void setTransferPrint(boolean isTransferPrint) {
		this.isTransferPrint = isTransferPrint;
	}
	public boolean isShellMode() {
		return isShellMode;
	}
	public void setShellMode(boolean isShellMode) {
		this.isShellMode = isShellMode;
	}
	public String getServerPath() {
		return serverPath;
	}
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
	public boolean isPassive() {
		return isPassive;
	}
	public void setPassive(boolean isPassive) {
		this.isPassive = isPassive;
	}
	public boolean isBinary() {
		return isBinary;
	}
	public void setBinary(boolean isBinary) {
		this.isBinary = isBinary;
	}
	public boolean isReplace() {
		return isReplace;
	}
	public void setReplace(boolean isReplace) {
		this.isReplace = isReplace;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getIp2() {
		return ip2;
	}
	public void setIp2(String ip2) {
		this.ip2 = ip2;
	}
	public int getPort2() {
		return port2;
	}
	public void setPort2(int port2) {
		this.port2 = port2;
	}
	public String getFtpMode() {
		return ftpMode;
	}
	public void setFtpMode(String ftpMode) {
		this.ftpMode = ftpMode;
	}
	public String getTransferType() {
		return transferType;
	}
	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}
	public int getServertype() {
		return servertype;
	}
	public void setServertype(int servertype) {
		this.servertype = servertype;
	}
	public int getClienttype() {
		return clienttype;
	}
	public void setClienttype(int clienttype) {
		this.clienttype = clienttype;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getCompressType() {
		return compressType;
	}
	public void setCompressType(int compressType) {
		this.compressType = compressType;
	}
}
