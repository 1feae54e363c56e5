/*
 * Serializable value object carrying one database request and its outcome. sqlId chooses the query
 * or log update from the constants below, and the other fields hold the task id, host information,
 * credentials, file paths, error details, the related TransLog and timeout limits. Setters store
 * what they are given, except the two timeout setters, which only raise the value. Serializing the
 * bean also writes the host map contents and the TransLog, so those must be serializable or null.
 */
package com.tordavik.gator.dbservice;

import com.ixdedor.bcgator.datastore.TransLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Value object for db service
 */
public class DBServiceBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps streams readable after class changes that leave the fields
	 * compatible.
	 */
	static final long serialVersionUID = 0L;

	/** 모든 요청에 해당하는 정보들을 검색 */
	public static final int selectTaskInfoTask2HostSystemInfoHostInfo = 0;

	/** TASK_ID로 태스크 정보를 검색 */
	public static final int selectTaskInfoByTaskId = 1;

	/** HOST_NAME으로 호스트 정보를 검색 */
	public static final int selectHostInfoByHostName = 2;

	/** TASK_ID로 태스크별 호스트 목록을 검색 */
	public static final int selectTask2HostListByTaskId = 3;

	/** SYSTEM_ID로 시스템 정보를 검색 */
	public static final int selectSystemInfoBySystemId = 4;

	/** SEND_METHOD_SEQ로 전송방식을 검색 */
	public static final int selectSendMethodBySendMethodSeq = 5;

	/** HOST_SEQ로 호스트 정보를 검색 */
	public static final int selectHostInfoByHostSeq = 6;

	/** 유효한 릴레이 호스트 정보를 검색 */
	public static final int selectValidRelayHostInfo = 7;

	/** 이력 관리를 위한 insert */
	public static final int insertTransLog = 8;

	/** 이력 관리를 위한 update */
	public static final int updateTransLog = 9;

	/** 이력 관리를 위한 update (타임아웃시) */
	public static final int updateTransLogTimeout = 10;

	/** 호환성 정보 검색 */
	public static final int selectCompatibilityInfo = 11;

	private String taskId;
	private boolean isOwner;
	/**
	 * Holds one of the query constants above; nothing checks the range, and an unset value is 0,
	 * which is selectTaskInfoTask2HostSystemInfoHostInfo.
	 */
	private int sqlId;

	/**
	 * Raw map that starts empty; the getter returns the live map and the setter keeps the caller's
	 * map, so changes on either side are shared.
	 */
	private Map hostInfoMap = new HashMap();
	private String localHostServerName;
	private String localHostDaemonName;

	private String userid;
	/**
	 * Kept as a plain String and written with the bean when it is serialized; toString leaves it
	 * out.
	 */
	private String password;

	private String srcFile;
	private String destFile;

	private String errorCode;
	private String errorMsg;

	/** 요청에 해당하는 TRANS_LOG */
	private TransLog transLog;
	/**
	 * Both limits start at 10 and, through their setters, never drop below the largest value given
	 * so far.
	 */
	private int maxTransTimeout = 10;
	private int maxConnectTimeout = 10;

	public boolean isOwner() {
		return isOwner;
	}

	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	public int getSqlId() {
		return sqlId;
	}

	public void setSqlId(int sqlId) {
		this.sqlId = sqlId;
	}

	public Map getHostInfoMap() {
		return hostInfoMap;
	}

	public void setHostInfoMap(Map hostInfoMap) {
		this.hostInfoMap = hostInfoMap;
	}

	public int getMaxTransTimeout() {
		return maxTransTimeout;
	}

	/**
	 * Keeps the larger value: from 10, set(5) leaves 10, set(30) gives 30, and a later set(20)
	 * still leaves 30.
	 */
	public void setMaxTransTimeout(int maxTransTimeout) {
		if (this.maxTransTimeout < maxTransTimeout) {
			this.maxTransTimeout = maxTransTimeout;
		}
	}

	public int getMaxConnectTimeout() {
		return maxConnectTimeout;
	}

	/**
	 * Follows the same raise-only rule as setMaxTransTimeout.
	 */
	public void setMaxConnectTimeout(int maxConnectTimeout) {
		if (this.maxConnectTimeout < maxConnectTimeout) {
			this.maxConnectTimeout = maxConnectTimeout;
		}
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

	public TransLog getTransLog() {
		return transLog;
	}

	public void setTransLog(TransLog transLog) {
		this.transLog = transLog;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getDestFile() {
		return destFile;
	}

	public void setDestFile(String destFile) {
		this.destFile = destFile;
	}

	public String getSrcFile() {
		return srcFile;
	}

	public void setSrcFile(String srcFile) {
		this.srcFile = srcFile;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getLocalHostServerName() {
		return localHostServerName;
	}

	public void setLocalHostServerName(String localHostServerName) {
		this.localHostServerName = localHostServerName;
	}

	public String getLocalHostDaemonName() {
		return localHostDaemonName;
	}

	public void setLocalHostDaemonName(String localHostDaemonName) {
		this.localHostDaemonName = localHostDaemonName;
	}

	/**
	 * Lists only the task id, local host names, file paths and error fields, with null fields
	 * printed as 'null'; credentials, sqlId, host map, TransLog and timeouts are omitted.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[taskid=");
		sb.append(this.taskId);
		sb.append(", localHostServerName=");
		sb.append(this.localHostServerName);
		sb.append(", localHostDaemonName=");
		sb.append(this.localHostDaemonName);
		sb.append(", srcFile=");
		sb.append(this.srcFile);
		sb.append(", destFile=");
		sb.append(this.destFile);
		sb.append(", errorCode=");
		sb.append(this.errorCode);
		sb.append(", errorMsg=");
		sb.append(this.errorMsg);
		return sb.toString();

	}

}
