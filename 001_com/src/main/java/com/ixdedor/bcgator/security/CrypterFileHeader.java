/*
 * Builds and reads a fixed 512-byte header for encrypted files, in which each field sits at a
 * fixed offset with a fixed width. Each field is kept in its own byte array sized in the
 * constructor. Setters copy values into those arrays, and getters decode them back into strings,
 * numbers, dates or signature algorithm names. generateHeader lays every array into a fresh
 * 512-byte buffer at its offset, and parseHeader does the reverse from a buffer or from the first
 * 512 bytes of a stream. Bytes that no field covers (39, 194 to 307, 466 to 489 and 510 to 511)
 * are zero when generated and ignored when parsed.
 */
package com.ixdedor.bcgator.security;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 암호화 파일의 고정 길이(512바이트) 헤더를 생성하고 파싱한다.
 */
public class CrypterFileHeader{
	private static Logger logger = LoggerFactory.getLogger(CrypterFileHeader.class);

	/**
	 * 파일 헤더의 기본 크기: 512
	 */
	public final static int DEFAULT_SIZE = 512;

	/** 파일 메시지 바이트 컬럼 구간의 시작 위치: 0 */
	private final static int FILEMSG_START = 0;
	/** 파일 메시지 바이트 컬럼 구간의 길이: 15 */
	private final static int FILEMSG_SIZE = 15;
	
	/** 키 버전 바이트 컬럼 구간의 시작 위치: 15 */
	private final static int KEYSVER_START = 15;
	/** 키 버전 바이트 컬럼 구간의 길이: 5 */
	private final static int KEYSVER_SIZE = 5;
	
	/** 파일생성일시 바이트 컬럼 구간의 시작 위치: 20 */
	private final static int GENDATE_START = 20;
	/** 일자 바이트 컬럼의 길이: 14 */
	private final static int DATE_SIZE = 14;
	
	/** 보내는조직 바이트 컬럼 구간의 시작 위치: 34 */
	private final static int LOCALORGAN_START = 34;
	/** 받는조직 바이트 컬럼 구간의 시작 위치: 40 */
	private final static int REMOTEORGAN_START = 40;
	/** 조직정보 바이트 컬럼의 길이: 5 */
	private final static int ORGAN_SIZE = 5;
	
	/** 헤더 구조버전 바이트 컬럼 구간의 시작 위치: 45 */
	private final static int HEADERVER_START = 45;
	/** 헤더 구조버전 바이트 컬럼의 길이: 4 */
	private final static int HEADERVER_SIZE = 4;
	
	/** 파일압축방식 바이트 컬럼 구간의 시작 위치: 49 */
	private final static int COMPTYPE_START = 49;
	/** 파일압축방식 바이트 컬럼의 길이: 1 */
	private final static int COMPTYPE_SIZE = 1;	

	/** 세션키 구간의 시작 위치: 50 */
	private final static int SESSIONKEY_START = 50;
	/** 세션키 바이트 컬럼 길이: 128 */
	private final static int SESSIONKEY_SIZE = 128;
	

	/** 초기화 벡터(IV) 바이트 컬럼 구간의 시작 위치: 178 */
	private final static int IVBYTE_START = 178;
	/** 초기화 벡터(IV) 바이트 컬럼 길이: 16 */
	private final static int IVBYTE_SIZE = 16;
	

	/** 전자서명알고리즘 바이트 컬럼 구간의 시작 위치: 308 */
	private final static int SIGPARAM_START = 308;
	/** 전자서명알고리즘 바이트 컬럼 길이: 2 */
	private final static int SIGPARAM_SIZE = 2;	
		
	/** 전자서명 바이트 컬럼 구간의 시작 위치: 310 */
	private final static int SIGBYTE_START = 310;
	/** 전자서명 바이트 컬럼 길이: 128 */
	private final static int SIGBYTE_SIZE = 128;		
	
	/** 키생성일시 바이트 컬럼 구간의 시작 위치: 438 */
	private final static int KEYDATE_START = 438;
	
	/** 서명생성일시 바이트 컬럼 구간의 시작 위치: 452 */
	private final static int SIGDATE_START = 452;
	
	/** 신고파일크기 바이트 컬럼 구간의 시작 위치: 490 */
	private final static int FILESIZE_START = 490;
	/** 신고파일크기 바이트 컬럼 길이: 20 */
	private final static int FILESIZE_SIZE = 20;		

	/** 헤더를 파싱하거나 생성하는데 사용되는 바이트 버퍼 */
	private byte[] headBuf;

	//-- file header data
	private byte[] fileMsg;
	/**
	 * Each field is a raw byte array of its column width; generateHeader copies whole widths out
	 * of them, so any array swapped in by a setter must be at least that long.
	 */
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
	
    /**
     * Shared by every date getter and setter; SimpleDateFormat is not thread-safe, so one header
     * instance should not be used from several threads at once.
     */
    private DateFormat formatter;
    /**
     * Set once in the constructor from the logger's debug level, but the field traces it enables
     * are written at info level.
     */
    private boolean debugMode = false;
    
    
    /**
     * Decodes all 15 bytes with the platform charset and does no trimming, so unused trailing zero
     * bytes stay in the returned string.
     */
    public String getFileMsg(){
		if(debugMode) { logger.info("file message : {}", new String(fileMsg)); }
		return new String(fileMsg);   
    }
    
    /**
     * The message must encode to at most 15 bytes or arraycopy throws; bytes past it keep their
     * earlier content, zero on a fresh header.
     */
    public CrypterFileHeader setFileMsg(String msg){
		if(debugMode) { logger.info("file message : {}", msg); }
		System.arraycopy(msg.getBytes(), 0, fileMsg, 0, msg.getBytes().length);
		return this;
    }    
    
    /**
     * String.trim drops the trailing zero bytes because they are below space, e.g. "1234" followed
     * by 16 zeros parses to 1234; non-numeric content throws NumberFormatException.
     */
    public long getFileSize(){
		if(debugMode) { logger.info("file size : {}", new String(fileSize) ); }
		return Long.parseLong( new String(fileSize).trim() );
    }
    
    public CrypterFileHeader setFileSize(long size){
		if(debugMode) { logger.info("file size : {}", new Long(size)); }
		// A new zeroed array is made on every call so a shorter number never keeps digits of a
		// longer one; any long fits, since its widest form, with the minus sign, is 20 characters.
		fileSize = new byte[FILESIZE_SIZE];
		System.arraycopy(String.valueOf(size).getBytes(), 0, fileSize, 0, String.valueOf(size).getBytes().length);
		return this;

    }   
    
    /**
     * Expects 14 digits in yyyyMMddHHmmss; if they don't parse, the error is logged and the
     * current time is returned instead of failing.
     */
    public Date getGenDate(){
		if(debugMode) { logger.info("gen date :{}:", new String(genDate)); }
		
		try {
	    	return formatter.parse(new String(genDate));
	    	
	    } catch (ParseException e) {
	    	logger.error(e.getMessage());
			e.printStackTrace();
			return new Date();
			
	    }
    }
    
	public CrypterFileHeader setGenDate(Date now){
		if(debugMode) { logger.info("gen date :{}:", formatter.format(now)); }
		// The formatter yields exactly 14 characters for four-digit years, which is the width
		// copied here.
		System.arraycopy(formatter.format(now).getBytes(), 0, genDate, 0, DATE_SIZE);
		return this;
    } 
    
    /**
     * Same parsing and current-time fallback as getGenDate, applied to the key date column.
     */
    public Date getKeyDate(){
		if(debugMode) { logger.info("key date : {}", new String(keyDate)); }
		
		try {
	    	return formatter.parse(new String(keyDate));
	    	
	    } catch (ParseException e) {
	    	logger.error(e.getMessage());
			e.printStackTrace();
			return new Date();
			
	    }
	}
	
	public CrypterFileHeader setKeyDate(Date now){
		if(debugMode) { logger.info("key date : {}", formatter.format(now)); }
		System.arraycopy(formatter.format(now).getBytes(), 0, keyDate, 0, DATE_SIZE);
		return this;
    }   
    
    /**
     * Same parsing and current-time fallback as getGenDate, applied to the signature date column.
     */
    public Date getSigDate(){
		if(debugMode) { logger.info("sig date : {}", new String(sigDate)); }
    	try {
	    	return formatter.parse(new String(sigDate));
	    	
	    } catch (ParseException e) {
	    	logger.error(e.getMessage());
			e.printStackTrace();
			return new Date();
			
	    }
    }
    
    public CrypterFileHeader setSigDate(Date now){
		if(debugMode) { logger.info("sig date : {}", formatter.format(now)); }
		System.arraycopy(formatter.format(now).getBytes(), 0, sigDate, 0, DATE_SIZE);    	
		
		return this;
    }   
        
	
    /**
     * Returns the internal array itself, so changes the caller makes show up in the next
     * generateHeader; getHeaderVer, getSessionKey and getSigByte behave the same way.
     */
    public byte[] getIvByte(){
		if(debugMode) { logger.info("iv data  : {}", RSAUtil.toHex(ivByte)); }
		return ivByte;
    }
    
	public CrypterFileHeader setIvByte(byte[] iv){
		if(debugMode) { logger.info("iv data  : {}", RSAUtil.toHex(iv)); }
		// The reference is stored without a length check; generateHeader later copies 16 bytes
		// from it, so a shorter IV makes that call throw and extra bytes are left out.
		ivByte = iv;
		
		return this;
    } 
	

    public String getLocalOrgan(){
		if(debugMode) { logger.info("local organ : {}", new String(localOrgan) ); }
		return new String(localOrgan);
    }
	
    public CrypterFileHeader setLocalOrgan(String organ){
		if(debugMode) { logger.info("local organ : {}", organ); } 
		// Exactly 5 bytes are copied, so the code must encode to at least 5 bytes; anything beyond
		// is dropped.
		System.arraycopy(organ.getBytes(), 0, localOrgan, 0, ORGAN_SIZE);
		return this;
    } 
	
    public String getRemoteOrgan(){
		if(debugMode) { logger.info("get remote organ : {}", new String(remoteOrgan)); }
		return new String(remoteOrgan);
    } 
    
	public CrypterFileHeader setRemoteOrgan(String organ){
		if(debugMode) { logger.info("set remote organ : {}", organ); }
		System.arraycopy(organ.getBytes(), 0, remoteOrgan, 0, ORGAN_SIZE);

		return this;
    }    

    public byte[] getHeaderVer(){
		if(debugMode) { logger.info("get header version : {}", new String(headerVer)); }
		return headerVer;
    } 
    
	public CrypterFileHeader setHeaderVer(byte[] versionByte){
		if(debugMode) { logger.info("set header version : {}", new String(versionByte)); }
		// Stores the caller's array; it needs at least 4 bytes for generateHeader to succeed.
		headerVer = versionByte;

		return this;
    }     
    
    
    public String getCompType(){
		if(debugMode) { logger.info("get compress type : {}", new String(compType)); }
		// Trimmed so an unset column reads back as an empty string instead of a zero character.
		return new String(compType).trim();
    } 
    
	public CrypterFileHeader setCompType(String compTypeStr){
		if(debugMode) { logger.info("set compress type : {}", compTypeStr); }
		System.arraycopy(compTypeStr.getBytes(), 0, compType, 0, COMPTYPE_SIZE);

		return this;
    }  
	    
    public byte[] getSessionKey(){
		if(debugMode) { logger.info("get session key : {}", RSAUtil.toHex(sessionKey)); }
		return sessionKey;
    } 
    
	public CrypterFileHeader setSessionKey(byte[] key){
		if(debugMode) { logger.info("set session key : {}", RSAUtil.toHex(key)); }
		// The key must be at least 128 bytes long; only the first 128 are kept.
		System.arraycopy(key, 0, sessionKey, 0, SESSIONKEY_SIZE);

		return this;
    } 
    
    /**
     * Column "11" maps to SHA1withRSA and "12" to SHA256withRSA; any other content, including an
     * unset column, also falls back to SHA1withRSA.
     */
    public String getSigParam(){
    	String algo = new String(sigParam);
		if(debugMode) { logger.info("get signiture param : {}", RSAUtil.toHex(sigParam)); }
		if(algo.equals("11")){ 
			return "SHA1withRSA";
			
		} else if(algo.equals("12")){
			return "SHA256withRSA";
			
		} else { 
			return "SHA1withRSA";
			
		}
    }
    
	public CrypterFileHeader setSigParam(String param){
		if(debugMode) { logger.info("set signiture param : {}", RSAUtil.toHex(param.getBytes())); }

		// Inverse of getSigParam: unknown names are written as "11", so they read back as
		// SHA1withRSA.
		if(param.equals("SHA1withRSA")){ 
			System.arraycopy("11".getBytes(), 0, sigParam, 0, SIGPARAM_SIZE);
			
		} else if(param.equals("SHA256withRSA")){ 
			System.arraycopy("12".getBytes(), 0, sigParam, 0, SIGPARAM_SIZE);
			
		} else { 
			System.arraycopy("11".getBytes(), 0, sigParam, 0, SIGPARAM_SIZE);
			
		}
		
		return this;
    }
     
	    
    /* signiture */
    public byte[] getSigByte(){
		if(debugMode) { logger.info("get signiture : {}", RSAUtil.toHex(sigByte)); }
		return sigByte;
    } 
    
	public CrypterFileHeader setSigByte(byte[] signature){
		if(debugMode) { logger.info("set signiture : {}", RSAUtil.toHex(signature)); }
		// The signature must be at least 128 bytes; only the first 128 are kept.
		System.arraycopy(signature, 0, sigByte, 0, SIGBYTE_SIZE);
		
		return this;
    }    
    
    
    public String getKeysVer(){
		if(debugMode) { logger.info("get keys ver : {}", new String(keysVer)); }
		return new String(keysVer);
    }
	
    public CrypterFileHeader setKeysVer(String version){
		if(debugMode) { logger.info("set keys ver : {}", version); } 
		// Exactly 5 bytes are copied, so the version must encode to at least 5 bytes.
		System.arraycopy(version.getBytes(), 0, keysVer, 0, KEYSVER_SIZE);
		return this;
    } 	
    
	public CrypterFileHeader(){
		fileMsg = new byte[FILEMSG_SIZE];
		keysVer = new byte[KEYSVER_SIZE];
		genDate = new byte[DATE_SIZE];
		compType = new byte[COMPTYPE_SIZE];
		
		localOrgan = new byte[ORGAN_SIZE];
		remoteOrgan = new byte[ORGAN_SIZE];
		headerVer = new byte[HEADERVER_SIZE];
		sessionKey = new byte[SESSIONKEY_SIZE];
		ivByte = new byte[IVBYTE_SIZE];
		sigByte = new byte[SIGBYTE_SIZE];
		sigParam = new byte[SIGPARAM_SIZE];
		keyDate = new byte[DATE_SIZE];
		sigDate = new byte[DATE_SIZE];
		fileSize = new byte[FILESIZE_SIZE];
		
    	// Fourteen characters with no separators, matching DATE_SIZE for the three date columns.
    	formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		
		if(logger.isDebugEnabled()){ debugMode = true; }
	}
	
	public byte[] generateHeader() {
		// A fresh buffer on every call keeps unused gaps zero; the returned array is also kept in
		// headBuf.
		headBuf = new byte[DEFAULT_SIZE];
		
		System.arraycopy(fileMsg, 	0, headBuf, FILEMSG_START, 	FILEMSG_SIZE);
		System.arraycopy(keysVer, 	0, headBuf, KEYSVER_START, 	KEYSVER_SIZE);
		System.arraycopy(genDate, 	0, headBuf, GENDATE_START, 	DATE_SIZE);
		
		System.arraycopy(localOrgan, 	0, headBuf, LOCALORGAN_START, 	ORGAN_SIZE);
		System.arraycopy(remoteOrgan, 	0, headBuf, REMOTEORGAN_START, 	ORGAN_SIZE);
		System.arraycopy(headerVer, 	0, headBuf, HEADERVER_START, 	HEADERVER_SIZE);
		System.arraycopy(compType, 		0, headBuf, COMPTYPE_START, 	COMPTYPE_SIZE);
		
		System.arraycopy(sessionKey, 	0, headBuf, SESSIONKEY_START, SESSIONKEY_SIZE);
		System.arraycopy(ivByte, 		0, headBuf, IVBYTE_START, 		IVBYTE_SIZE);
		
		System.arraycopy(sigParam, 		0, headBuf, SIGPARAM_START, 	SIGPARAM_SIZE);
		System.arraycopy(sigByte, 		0, headBuf, SIGBYTE_START, 		SIGBYTE_SIZE);
		
		System.arraycopy(keyDate, 		0, headBuf, KEYDATE_START, 		DATE_SIZE);
		System.arraycopy(sigDate, 		0, headBuf, SIGDATE_START, 		DATE_SIZE);
		
		System.arraycopy(fileSize, 		0, headBuf, FILESIZE_START, 	FILESIZE_SIZE);
		
		
		if(debugMode) { logger.info("gen head = :{}:", RSAUtil.toHex(headBuf)); }

		return headBuf;
	}
	
	public CrypterFileHeader parseHeader(InputStream is) throws IOException {
		byte[] header = new byte[DEFAULT_SIZE];
		// Bytes gathered so far; the loop stops at end of stream or a zero-length read and never
		// asks for more than what remains, so the stream is left right after the header.
		int read = 0;
		int n;
		//-- 스트림은 헤더를 여러 번에 나누어 줄 수 있다
		while(read < DEFAULT_SIZE && (n = is.read(header, read, DEFAULT_SIZE - read)) > 0) {
			read += n;
		}

		// E.g. a 300-byte stream ends with read at 300, and the partial bytes are put into the
		// exception message.
		if(read != DEFAULT_SIZE) {
			throw new IOException("Input Stream is not encrypted data:"+new String(header));
		}
		return parseHeader(header);
	}
	
	public CrypterFileHeader parseHeader(byte[] buffer) {
		// Keeps the caller's array rather than a copy; it must hold at least 510 bytes, the end of
		// the file size column.
		headBuf = buffer;
		
		if(debugMode) { logger.info("parse head = :{}:", RSAUtil.toHex(headBuf)); }
		
		System.arraycopy(headBuf, FILEMSG_START, 	fileMsg, 0, FILEMSG_SIZE);
		System.arraycopy(headBuf, KEYSVER_START, 	keysVer, 0, KEYSVER_SIZE);
		System.arraycopy(headBuf, GENDATE_START, 	genDate, 0, DATE_SIZE); 
		
		System.arraycopy(headBuf, HEADERVER_START, 	headerVer, 0, HEADERVER_SIZE);
		System.arraycopy(headBuf, COMPTYPE_START, 	compType, 0, COMPTYPE_SIZE);
		
		//-- 수신측 기준이므로 보내는조직/받는조직을 바꾸어 읽는다.
		System.arraycopy(headBuf, LOCALORGAN_START, 	remoteOrgan, 0, ORGAN_SIZE);
		// Example: a header written with local "AAAAA" and remote "BBBBB" reads back with local
		// "BBBBB" and remote "AAAAA", even when the same instance generated it.
		System.arraycopy(headBuf, REMOTEORGAN_START, 	localOrgan, 0, ORGAN_SIZE);
		System.arraycopy(headBuf, SESSIONKEY_START, 	sessionKey, 0, SESSIONKEY_SIZE);
		System.arraycopy(headBuf, IVBYTE_START, 		ivByte, 0, 	IVBYTE_SIZE);
		
		System.arraycopy(headBuf, SIGPARAM_START, 		sigParam, 0, 	SIGPARAM_SIZE);
		System.arraycopy(headBuf, SIGBYTE_START, 		sigByte, 0, 	SIGBYTE_SIZE);
		
		System.arraycopy(headBuf, KEYDATE_START, 		keyDate, 0, 	DATE_SIZE);
		System.arraycopy(headBuf, SIGDATE_START, 		sigDate, 0, 	DATE_SIZE);
		
		System.arraycopy(headBuf, FILESIZE_START, 		fileSize, 0, 	FILESIZE_SIZE);		
		
		
		return this;
	}
}
