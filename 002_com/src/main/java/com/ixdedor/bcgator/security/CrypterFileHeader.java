package com.ixdedor.bcgator.security;

import com.tordavik.gator.common.codec.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 파일 Header 값을 파싱 및 생성한다
 */
public class CrypterFileHeader {
	
	/*-------------------------------------------
	 * static value
	 *------------------------------------------*/
	public static final int DEFAULT_SIZE = 512;

	private static final int FILEMSG_START = 0;
	private static final int FILEMSG_SIZE = 15;

	private static final int KEYSVER_START = FILEMSG_START + FILEMSG_SIZE;
	private static final int KEYSVER_SIZE = 5;
	private static final int GENDATE_START = KEYSVER_START + KEYSVER_SIZE;
	private static final int DATE_SIZE = 14;

	// offsets are fixed by the header layout; gaps between fields stay unused
	private static final int LOCALORGAN_START = GENDATE_START + DATE_SIZE;
	private static final int REMOTEORGAN_START = 40;
	private static final int ORGAN_SIZE = 5;
	private static final int HEADERVER_START = REMOTEORGAN_START + ORGAN_SIZE;
	private static final int HEADERVER_SIZE = 4;
	private static final int COMPTYPE_START = HEADERVER_START + HEADERVER_SIZE;
	private static final int COMPTYPE_SIZE = 1;
	
	private static final int SESSIONKEY_START = COMPTYPE_START + COMPTYPE_SIZE;
	private static final int SESSIONKEY_SIZE = 128;
	private static final int IVBYTE_START = SESSIONKEY_START + SESSIONKEY_SIZE;
	private static final int IVBYTE_SIZE = 16;
	private static final int SIGPARAM_START = 308;
	private static final int SIGPARAM_SIZE = 2;
	private static final int SIGBYTE_START = SIGPARAM_START + SIGPARAM_SIZE;
	private static final int SIGBYTE_SIZE = 128;
	
	private static final int KEYDATE_START = SIGBYTE_START + SIGBYTE_SIZE;
	private static final int SIGDATE_START = KEYDATE_START + DATE_SIZE;
	
	private static final int FILESIZE_START = 490;
	private static final int FILESIZE_SIZE = 20;

	/*-------------------------------------------
	 * Instance variables
	 *------------------------------------------*/
	private byte[] headBuf; 
	
	private byte[] fileMsg;
	private byte[] keysVer;
	private byte[] genDate;
	private byte[] localOrgan;
	private byte[] remoteOrgan;
	private byte[] headerVer;
	private byte[] compType;
	private byte[] sessionKey;
	private byte[] ivByte;
	private byte[] sigParam;
	private byte[] sigByte;
	private byte[] keyDate;
	private byte[] sigDate;
	private byte[] fileSize;
	
	private DateFormat formatter;
	
	private boolean debugMode = false;
	
	public String getFileMsg() {
		if (debugMode)
			LOG.info("file message : {}", new String(fileMsg));
		return new String(this.fileMsg);
	}
	public CrypterFileHeader setFileMsg(String fileMsg) {
		if (debugMode)
			LOG.info("file message : {}", fileMsg);
		System.arraycopy(fileMsg.getBytes(), 0, this.fileMsg, 0, fileMsg.getBytes().length);
		return this;
	}
	public long getFileSize() {
		if (debugMode)
			LOG.info("file size : {}", new String(fileSize));
		return Long.parseLong(new String(fileSize).trim());
	}
	public CrypterFileHeader setFileSize(long fileSize) {
		if (debugMode)
			LOG.info("file size : {}", fileSize);
		System.arraycopy(String.valueOf(fileSize).getBytes(), 0, this.fileSize, 0, String.valueOf(fileSize).getBytes().length);
		return this;
	}
	public Date getGenDate() {
		if (debugMode)
			LOG.info("gen date :{}:", new String(genDate));

		try {
			return formatter.parse(new String(genDate));
		} catch (ParseException pe) {
			LOG.error(pe.getMessage());
			pe.printStackTrace();
		}
		return new Date();
	}
	public CrypterFileHeader setGenDate(Date genDate) {
		if (debugMode)
			LOG.info("gen date :{}:", formatter.format(genDate));
		System.arraycopy(formatter.format(genDate).getBytes(), 0, this.genDate, 0, DATE_SIZE);
		return this;
	}
	public Date getKeyDate() {
		if (debugMode)
			LOG.info("key date : {}", new String(keyDate));
		try {
			return formatter.parse(new String(keyDate));
		} catch (ParseException pe) {
			LOG.error(pe.getMessage());
			pe.printStackTrace();
		}
		return new Date();
	}
	public CrypterFileHeader setKeyDate(Date keyDate) {
		if (debugMode)
			LOG.info("key date : {}", formatter.format(keyDate));
		System.arraycopy(formatter.format(keyDate).getBytes(), 0, this.keyDate, 0, DATE_SIZE);
		return this;
	}
	public Date getSigDate() {
		if (debugMode)
			LOG.info("sig date : {}", new String(sigDate));
		try {
			return formatter.parse(new String(sigDate));
		} catch (ParseException pe) {
			LOG.error(pe.getMessage());
			pe.printStackTrace();
		}
		return new Date();
	}
	public CrypterFileHeader setSigDate(Date sigDate) {
		if (debugMode)
			LOG.info("sig date : {}", formatter.format(sigDate));
		System.arraycopy(formatter.format(sigDate).getBytes(), 0, this.sigDate, 0, DATE_SIZE);
		return this;
	}
	public byte[] getIvByte() {
		if (debugMode)
			LOG.info("iv data  : {}", RSAUtil.toHex(this.ivByte));
		return this.ivByte;
	}
	public CrypterFileHeader setIvByte(byte[] ivByte) {
		if (debugMode)
			LOG.info("iv data  : {}", RSAUtil.toHex(ivByte));
		this.ivByte = ivByte;
		return this;
	}
	public String getLocalOrgan() {
		if (debugMode)
			LOG.info("local organ : {}", new String(this.localOrgan));
		return new String(this.localOrgan);
	}
	public CrypterFileHeader setLocalOrgan(String localOrgan) {
		if (debugMode)
			LOG.info("local organ : {}", localOrgan);
		System.arraycopy(localOrgan.getBytes(), 0, this.localOrgan, 0, ORGAN_SIZE);
		return this;
	}
	public String getRemoteOrgan() {
		if (debugMode)
			LOG.info("get remote organ : {}", new String(this.remoteOrgan));
		return new String(this.remoteOrgan);
	}
	public CrypterFileHeader setRemoteOrgan(String remoteOrgan) {
		if (debugMode)
			LOG.info("set remote organ : {}", remoteOrgan);
		System.arraycopy(remoteOrgan.getBytes(), 0, this.remoteOrgan, 0, ORGAN_SIZE);
		return this;
	}
	public byte[] getHeaderVer() {
		if (debugMode)
			LOG.info("get header version : {}", new String(headerVer));
		return headerVer;
	}
	public CrypterFileHeader setHeaderVer(byte[] headerVer) {
		if (debugMode)
			LOG.info("set header version : {}", new String(headerVer));
		this.headerVer = headerVer;
		return this;
	}  
	public String getCompType() {
		if (debugMode)
			LOG.info("get compress type : {}", new String(compType));
		return new String(this.compType).trim();
	}
	public CrypterFileHeader setCompType(String compType) {
		if (debugMode)
			LOG.info("set compress type : {}", compType);
		System.arraycopy(compType.getBytes(), 0, this.compType, 0, COMPTYPE_SIZE);
		return this;
	}
	public byte[] getSessionKey() {
		if (debugMode)
			LOG.info("get session key : {}", RSAUtil.toHex(sessionKey));
		return sessionKey;
	}
	public CrypterFileHeader setSessionKey(byte[] sessionKey) {
		if (debugMode)
			LOG.info("set session key : {}", RSAUtil.toHex(sessionKey));
		System.arraycopy(sessionKey, 0, this.sessionKey, 0, SESSIONKEY_SIZE);
		return this;
	}
	public String getSigParam() {
		String sigParam = new String(this.sigParam); 
		if (debugMode)
			LOG.info("get signiture param : {}", RSAUtil.toHex(this.sigParam));
		if (sigParam.equals("11"))
			return "SHA1withRSA";
		else if (sigParam.equals("12"))
			return "SHA256withRSA";
		else
			return "SHA1withRSA";
	}
	public CrypterFileHeader setSigParam(String sigParam) {
		if (debugMode)
			LOG.info("set signiture param : {}", RSAUtil.toHex(sigParam.getBytes()));
		if (sigParam.equals("SHA1withRSA"))
			System.arraycopy("11".getBytes(), 0, this.sigParam, 0, SIGPARAM_SIZE);
		else if (sigParam.equals("SHA256withRSA"))
			System.arraycopy("12".getBytes(), 0, this.sigParam, 0, SIGPARAM_SIZE);
		else
			System.arraycopy("11".getBytes(), 0, this.sigParam, 0, SIGPARAM_SIZE);
		
		return this;
	}
	public byte[] getSigByte() {
		if (debugMode)
			LOG.info("get signiture : {}", RSAUtil.toHex(this.sigByte));
		return sigByte;
	}
	public CrypterFileHeader setSigByte(byte[] sigByte) {
		if (debugMode)
			LOG.info("set signiture : {}", RSAUtil.toHex(sigByte));
		System.arraycopy(sigByte, 0, this.sigByte, 0, SIGBYTE_SIZE);
		
		return this;
	}
	public String getKeysVer() {
		if (debugMode)
			LOG.info("get keys ver : {}", new String(this.keysVer));
		return new String(this.keysVer);
	}
	public CrypterFileHeader setKeysVer(String version) {
		if (debugMode)
			LOG.info("set keys ver : {}", version);
		System.arraycopy(version.getBytes(), 0, this.keysVer, 0, KEYSVER_SIZE);
		return this;
	}
	
	public CrypterFileHeader() {
		fileMsg 	= new byte[FILEMSG_SIZE];
		keysVer 	= new byte[KEYSVER_SIZE];
		genDate 	= new byte[DATE_SIZE];
		compType 	= new byte[4];
		compType	= new byte[COMPTYPE_SIZE];
		localOrgan  = new byte[ORGAN_SIZE];
		remoteOrgan = new byte[ORGAN_SIZE];
		headerVer 	= new byte[HEADERVER_SIZE];
		sessionKey 	= new byte[SESSIONKEY_SIZE];
		ivByte 		= new byte[IVBYTE_SIZE];
		sigByte 	= new byte[SIGBYTE_SIZE];
		sigParam    = new byte[SIGPARAM_SIZE];
		keyDate     = new byte[DATE_SIZE];
		sigDate     = new byte[DATE_SIZE];
		fileSize 	= new byte[FILESIZE_SIZE];
		
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		
		if (LOG.isDebugEnabled())
			this.debugMode = true;
	}
	
	/**
	 * 파일 헤더 데이터를 512바이트 길이로 생성한다
	 * @return
	 */
	public byte[] generateHeader() {
		headBuf = new byte[CrypterFileHeader.DEFAULT_SIZE];
		System.arraycopy(fileMsg,		0, headBuf, FILEMSG_START,		FILEMSG_SIZE);
		System.arraycopy(keysVer,		0, headBuf, KEYSVER_START, 		KEYSVER_SIZE);
		System.arraycopy(genDate,		0, headBuf, GENDATE_START,		DATE_SIZE);
		System.arraycopy(localOrgan,	0, headBuf, LOCALORGAN_START, 	ORGAN_SIZE);
		System.arraycopy(remoteOrgan,	0, headBuf, REMOTEORGAN_START,  ORGAN_SIZE);
		System.arraycopy(headerVer, 	0, headBuf, HEADERVER_START, 	HEADERVER_SIZE);
		System.arraycopy(compType,		0, headBuf, COMPTYPE_START, 	COMPTYPE_SIZE);
		System.arraycopy(sessionKey, 	0, headBuf, SESSIONKEY_START, 	SESSIONKEY_SIZE);
		System.arraycopy(ivByte ,		0, headBuf, IVBYTE_START, 		IVBYTE_SIZE);
		System.arraycopy(sigParam ,		0, headBuf, SIGPARAM_START, 	SIGPARAM_SIZE);
		System.arraycopy(sigByte, 		0, headBuf, SIGBYTE_START, 		SIGBYTE_SIZE);
		System.arraycopy(keyDate,		0, headBuf, KEYDATE_START, 		DATE_SIZE);
		System.arraycopy(sigDate,		0, headBuf, SIGDATE_START, 		DATE_SIZE);
		System.arraycopy(fileSize, 		0, headBuf, FILESIZE_START, 	FILESIZE_SIZE);
		
		if (debugMode)
			LOG.info("gen head = :{}:", RSAUtil.toHex(this.headBuf));
		return this.headBuf;
	}
	public CrypterFileHeader parseHeader(InputStream is) throws IOException {
		byte[] header = new byte[CrypterFileHeader.DEFAULT_SIZE];
		if (is.read(header) != CrypterFileHeader.DEFAULT_SIZE)
			throw new IOException("Input Stream is not encrypted data:" + new String(header));
		
		return parseHeader(header);
	}
	public CrypterFileHeader parseHeader(byte[] headBuf) {
		this.headBuf = headBuf;
		
		if (this.debugMode)
			LOG.info("parse head = :{}:", RSAUtil.toHex(headBuf));
		System.arraycopy(this.headBuf, FILEMSG_START,		this.fileMsg, 		0, FILEMSG_SIZE);
		System.arraycopy(this.headBuf, KEYSVER_START, 		this.keysVer, 		0, KEYSVER_SIZE);
		System.arraycopy(this.headBuf, GENDATE_START,		this.genDate, 		0, DATE_SIZE);
		System.arraycopy(this.headBuf, HEADERVER_START,		this.headerVer,		0, HEADERVER_SIZE);
		System.arraycopy(this.headBuf, COMPTYPE_START,		this.compType, 		0, COMPTYPE_SIZE);
		System.arraycopy(this.headBuf, LOCALORGAN_START,	this.remoteOrgan, 	0, ORGAN_SIZE);
		System.arraycopy(this.headBuf, REMOTEORGAN_START,	this.localOrgan,	0, ORGAN_SIZE);
		System.arraycopy(this.headBuf, SESSIONKEY_START, 	this.sessionKey, 	0, SESSIONKEY_SIZE);
		System.arraycopy(this.headBuf, IVBYTE_START, 		this.ivByte, 		0, IVBYTE_SIZE);
		System.arraycopy(this.headBuf, SIGPARAM_START, 		this.sigParam, 		0, SIGPARAM_SIZE);
		System.arraycopy(this.headBuf, SIGBYTE_START, 		this.sigByte, 		0, SIGBYTE_SIZE);
		System.arraycopy(this.headBuf, KEYDATE_START,		this.keyDate, 		0, DATE_SIZE);
		System.arraycopy(this.headBuf, SIGDATE_START, 		this.sigDate, 		0, DATE_SIZE);
		System.arraycopy(this.headBuf, FILESIZE_START, 		this.fileSize, 		0, FILESIZE_SIZE);
		
		return this;
	}
	
}// end of class CrypterFileHeader
