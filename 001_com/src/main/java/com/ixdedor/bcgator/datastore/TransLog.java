/*
 * Records one file transfer: which organs and files are involved, its mode and state codes,
 * compression, sizes, start, end and expected dates, booking and error codes, and the last
 * modifier. State codes are four-digit strings whose first digit names the path (1 client to local
 * server, 2 local to remote server, 3 remote to local server) and whose later digits separate
 * upload from download and in-progress from finished. toArray and fromArray carry 23 values in a
 * fixed order. Some fields, including the attached DataInfo, live only on the object and are not
 * carried by the array form.
 */
package com.ixdedor.bcgator.datastore;

import java.io.Serializable;
import java.util.ArrayList;

public class TransLog implements Serializable 
{
	static final long serialVersionUID = 0L;
	
	/**
	 * Within each path group, a 0 in the third digit marks in progress and a 1 marks finished,
	 * e.g. 1000 uploading versus 1010 uploaded. In the 1xxx group, 10 and 11 are local-client
	 * upload and download, and 12 and 13 are the external-client ones.
	 */
	public static final String STATE_START                   = "0000";
	public static final String STATE_LOCAL_CLIENT_LOCAL_SERVER_UPLOADING  = "1000";
	public static final String STATE_LOCAL_CLIENT_LOCAL_SERVER_UPLOADED   = "1010";
	public static final String STATE_LOCAL_CLIENT_LOCAL_SERVER_DOWNLOADING = "1100";
	public static final String STATE_LOCAL_CLIENT_LOCAL_SERVER_DOWNLOADED = "1110";
	
	public static final String STATE_EXTERN_CLIENT_LOCAL_SERVER_UPLOADING = "1200";
	public static final String STATE_EXTERN_CLIENT_LOCAL_SERVER_UPLOADED  = "1210";
	public static final String STATE_EXTERN_CLIENT_LOCAL_SERVER_DOWNLOADING = "1300";
	public static final String STATE_EXTERN_CLIENT_LOCAL_SERVER_DOWNLOADED = "1310";
	
	/**
	 * In the 2xxx group the last digit adds a sub-state: 1 suspended, 2 canceled, 3 again.
	 */
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_UPLOADING   = "2000";
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_UPLOADING_AGAIN   = "2003";
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_UPLOADING_SUSPENDED = "2001";
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_UPLOADING_CANCELED  = "2002";
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_UPLOADED            = "2010";
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_DOWNLOADING         = "2100";
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_DOWNLOADING_AGAIN         = "2103";
	public static final String STATE_LOCAL_SERVER_REMOTE_SERVER_DOWNLOADED          = "2110";
	
	public static final String STATE_REMOTE_SERVER_LOCAL_SERVER_UPLOADING   = "3000";
	public static final String STATE_REMOTE_SERVER_LOCAL_SERVER_UPLOADED    = "3010";
	public static final String STATE_REMOTE_SERVER_LOCAL_SERVER_DOWNLOADING = "3100";
	public static final String STATE_REMOTE_SERVER_LOCAL_SERVER_DOWNLOADED  = "3110";
	
	public static final String STATE_KEEP_DAYS_EXPIRED = "4000";
	
	public static final String STATE_CANCELED_UPLOAD   = "5001";
	public static final String STATE_CANCELED_DOWNLOAD = "5002";
	
	public static final int GROUP_LOCAL        = 1;

	public static final int GROUP_EXTERN       = 2;
	
	/**
	 * MODE_RX has the same value as MODE_SEND ("S"), and MODE_TX the same as MODE_RECV ("R"), so
	 * either pair matches the same stored mode.
	 */
	public static final String MODE_RX             = "S";	
	public static final String MODE_TX             = "R";
	
	public static final String MODE_SEND             = "S";	
	public static final String MODE_RECV             = "R";
	
	public static final String RESEND_TRUE         = "1";
	public static final String RESEND_FALSE        = "2";
	
	/**
	 * Five-digit error codes; the constructor sets errorCode to NO_ERROR.
	 */
	public static final String NO_ERROR                    = "00000";
	public static final String ERROR_TX_CANCELED           = "00002";
	public static final String ERROR_TX_SUSPENDED          = "00001";
	
	/**
	 * These compression codes overlap OrganInfo's compression codes with different meanings ("1"
	 * is none here but GZIP there), so values from the two sets must not be mixed.
	 */
	public static final String NO_COMPRESSION              = "1";
	public static final String GZIP_COMPRESSION            = "2";
	public static final String DOUBLE_GZIP_COMPRESSION     = "3";
	
	public static final String SECURITY_OUT              = "1";
	public static final String SECURITY_ON             = "2";
	
	public static final String HASHING_ON             = "3";
	
	
	private Long transSeq;
	private Integer dataSeq;
	private Integer clientSeq;
	private Integer srcOrgan;
	private Integer dstOrgan;
	/**
	 * Defaults are built with new String, so they are distinct objects from the constants; compare
	 * them with equals, as isSendMode does, never with ==.
	 */
	private String transMode=new String(MODE_TX);
	private String transState=STATE_START;
	private String compType = new String(NO_COMPRESSION);
	private String sourceServer;
	private String targetServer;
	private String dataName;
	private String fromFile;
	private String toFile;
	private String resend=new String(RESEND_FALSE);
	/**
	 * transRate starts at 100 and resend at RESEND_FALSE until a caller or fromArray sets them.
	 */
	private Integer transRate = new Integer(100);
	private Long dataSize;
	private Long compSize;
	private Long cypherSize;
	private Long transSize;
	private String expectDate;
	private String tstartDate;
	private String tendDate;
	private Integer bookSeq;
	private String errorCode;
	private Long resolveSeq;
	private String modifyUser=new String("master");
	private String modifyDate;
	
	/**
	 * Attached data description held only on the object; toArray, fromArray and toString all leave
	 * it out, as they do clientSeq, sourceServer, targetServer and dataName.
	 */
	private DataInfo dataInfo;
	
	/**
	 * Starts every new log with NO_ERROR, so errorCode is never null unless a caller sets it so.
	 */
	public TransLog() { errorCode = new String(NO_ERROR); }
	
	public Long getTransSeq() { return transSeq; }
	public TransLog setTransSeq(Long transSeq) { this.transSeq = transSeq; return this; }
	public Integer getDataSeq() { return dataSeq; }
	public TransLog setDataSeq(Integer dataSeq) { this.dataSeq = dataSeq; return this; }
	public Integer getClientSeq() { return clientSeq; }
	public TransLog setClientSeq(Integer clientSeq) { this.clientSeq = clientSeq; return this; }
	public Integer getSrcOrgan() { return srcOrgan; }
	public TransLog setSrcOrgan(Integer srcOrgan) { this.srcOrgan = srcOrgan; return this; }
	public Integer getDstOrgan() { return dstOrgan; }
	public TransLog setDstOrgan(Integer dstOrgan) { this.dstOrgan = dstOrgan; return this; }
	public String getTransMode() { return transMode; }
	public TransLog setTransMode(String transMode) { this.transMode = transMode; return this; }
	public String getTransState() { return transState; }
	public TransLog setTransState(String transState) { this.transState = transState; return this; }
	public String getCompType() { return compType; }
	public TransLog setCompType(String compType) { this.compType = compType; return this; }
	public String getSourceServer() { return sourceServer; }
	public TransLog setSourceServer(String sourceServer) { this.sourceServer = sourceServer; return this; }
	public String getTargetServer() { return targetServer; }
	public TransLog setTargetServer(String targetServer) { this.targetServer = targetServer; return this; }
	public String getDataName() { return dataName; }
	public TransLog setDataName(String dataName) { this.dataName = dataName; return this; }
	public String getFromFile() { return fromFile; }
	public TransLog setFromFile(String fileName) { this.fromFile = fileName; return this; }
	public String getToFile() { return toFile; }
	public TransLog setToFile(String fileName) { this.toFile = fileName; return this; }
	public String getResend() { return resend; }
	public TransLog setResend(String resend) { this.resend = resend; return this; }
	public Integer getTransRate() { return transRate; }
	public TransLog setTransRate(Integer transRate) { this.transRate = transRate; return this; }
	public Long getDataSize() { return dataSize; }
	public TransLog setDataSize(Long dataSize) { this.dataSize = dataSize; return this; }
	public Long getCompSize() { return compSize; }
	public TransLog setCompSize(Long compSize) { this.compSize = compSize; return this; }
	public Long getCypherSize() { return cypherSize; }
	public TransLog setCypherSize(Long cypherSize) { this.cypherSize = cypherSize; return this; }
	public Long getTransSize() { return transSize; }
	public TransLog setTransSize(Long transSize) { this.transSize = transSize; return this; }
	public String getExpectDate() { return expectDate; }
	public TransLog setExpectDate(String expectDate) { this.expectDate = expectDate; return this; }
	public String getTstartDate() { return tstartDate; }
	public TransLog setTstartDate(String tstartDate) { this.tstartDate = tstartDate; return this; }
	public String getTendDate() { return tendDate; }
	public TransLog setTendDate(String tendDate) { this.tendDate = tendDate; return this; }
	public Integer getBookSeq() { return bookSeq; }
	public TransLog setBookSeq(Integer bookSeq) { this.bookSeq = bookSeq; return this; }
	public String getModifyUser() { return modifyUser; }
	public TransLog setModifyUser(String modifyUser) { this.modifyUser = modifyUser; return this; }
	public String getModifyDate() { return modifyDate; }
	public TransLog setModifyDate(String modifyDate) { this.modifyDate = modifyDate; return this; }
	public String getErrorCode() { return errorCode; }
	public TransLog setErrorCode(String errorCode) { this.errorCode = errorCode; return this; }
	public Long getResolveSeq() { return resolveSeq; }
	/**
	 * Returns void, unlike the other setters, so it cannot be chained.
	 */
	public void setResolveSeq(Long resolveSeq) { this.resolveSeq = resolveSeq; }
	
	
	/**
	 * True only when the mode is non-null and equals "S". A new instance defaults to MODE_TX
	 * ("R"), so it reports false until the mode is changed.
	 */
	public boolean isSendMode()
	{
		String mode = getTransMode();
		return mode != null && mode.equals(MODE_SEND) ? true : false;
	}

	public DataInfo getDataInfo() { return dataInfo; }
	public void setDataInfo(DataInfo dataInfo) { this.dataInfo = dataInfo; }
	
	/**
	 * Order is transSeq, dataSeq, srcOrgan, dstOrgan, transMode, transState, compType, fromFile,
	 * toFile, resend, transRate, dataSize, compSize, cypherSize, transSize, expectDate,
	 * tstartDate, tendDate, bookSeq, errorCode, resolveSeq, modifyUser, modifyDate. Longs sit at
	 * indexes 0, 11 to 14 and 20.
	 */
	public ArrayList toArray() {
		ArrayList array = new ArrayList();
		array.add(getTransSeq());
		array.add(getDataSeq());
		array.add(getSrcOrgan());
		array.add(getDstOrgan());
		array.add(getTransMode());
		array.add(getTransState());
		array.add(getCompType());
		array.add(getFromFile());
		array.add(getToFile());
		array.add(getResend());
		array.add(getTransRate());
		array.add(getDataSize());
		array.add(getCompSize());
		array.add(getCypherSize());
		array.add(getTransSize());
		array.add(getExpectDate());
		array.add(getTstartDate());
		array.add(getTendDate());
		array.add(getBookSeq());
		array.add(getErrorCode());
		array.add(getResolveSeq());
		array.add(getModifyUser());
		array.add(getModifyDate());
		return array;
	}

	/**
	 * Reads the 23 positions back into this object with exact casts. For example, an Integer at
	 * index 0 instead of a Long throws ClassCastException, which prints the trace and returns
	 * null. Fields read before a failure stay changed.
	 */
	public TransLog fromArray(ArrayList array) {
		int index = 0;
		try {
			setTransSeq((Long) array.get(index ++));
			setDataSeq((Integer) array.get(index ++));
			setSrcOrgan((Integer) array.get(index ++));
			setDstOrgan((Integer) array.get(index ++));
			setTransMode((String) array.get(index ++));
			setTransState((String) array.get(index ++));
			setCompType((String) array.get(index ++));
			setFromFile((String) array.get(index ++));
			setToFile((String) array.get(index ++));
			setResend((String) array.get(index ++));
			setTransRate((Integer) array.get(index ++));
			setDataSize((Long) array.get(index ++));
			setCompSize((Long) array.get(index ++));
			setCypherSize((Long) array.get(index ++));
			setTransSize((Long) array.get(index ++));
			setExpectDate((String) array.get(index ++));
			setTstartDate((String) array.get(index ++));
			setTendDate((String) array.get(index ++));
			setBookSeq((Integer) array.get(index ++));
			setErrorCode((String) array.get(index ++));
			setResolveSeq((Long)array.get(index ++));
			setModifyUser((String) array.get(index ++));
			setModifyDate((String) array.get(index ++));
			return this;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
		
	/**
	 * Prints resolveSeq under the label remoteSeq; the fields absent from the array form are not
	 * printed either.
	 */
	public String toString() {
		return "[seq=" + getTransSeq() +
			   ", data_seq=" + getDataSeq() +
			   ", srcOrgan=" + getSrcOrgan() +
			   ",dstOrgan=" + getDstOrgan() +
			   ",transMode=" + getTransMode() +
			   ",transState=" + getTransState() +
			   ",compType=" + getCompType() +
			   ",fromFile="  + getFromFile() +
			   ",toFile="  + getToFile() +
			   ",resend=" + getResend() +
			   ",transRate=" + getTransRate() +
			   ",dataSize=" + getDataSize() +
			   ",compSize=" + getCompSize() +
			   ",cypherSz=" + getCypherSize() +
			   ",transSize=" + getTransSize() + 
			   ",expDate=" + getExpectDate() +
			   ",tstart=" + getTstartDate() +
			   ",tend=" + getTendDate() +  
			   ",bookSeq=" + getBookSeq() +
			   ",errCode=" + getErrorCode() +
			   ",remoteSeq="+ getResolveSeq() +
			   ",modUser=" + getModifyUser() +
			   ",modDate=" + getModifyDate() + "]";
	}
}
