/*
 * Holds one job-history entry: the request result, an error message, the client address and
 * sequence, the table and procedure touched, and the registration date with start and end times,
 * all as plain fields behind void getters and setters. Unlike the other records in this package it
 * has no list conversion and no toString.
 */
package com.ixdedor.bcgator.datastore;

import java.io.Serializable;

/**
 *  작업이력을 저장하는 객체
 */
public class ManageLog implements Serializable {

	static final long serialVersionUID = 0L;

   /**
	*  등록결과
	*/
    private String reqResult;
   /**
	*  오류내용
	*/
    private String errMsg;
   /**
	*  Client IP
	*/
    private String clientAddr;
   /**
	*  관리번호 : primary key("1-99999")
	*/
    private Integer mngSeq;
   /**
	*  Client 순번
	*/
    private Integer clientSeq;
   /**
	*  Table명
	*/
    private String tableName;
   /**
	*  STOREDPROC명('insertDepart'...)
	*/
    private String jobKind;
   /**
	*  처리년월일(YYYYMMDD)
	*/
    private String regDate;
   /**
	*  시작일시(YYYYMMDD24:mi:SS)
	*/
    private String regSTime;
   /**
	*  종료일시(YYYYMMDD24:mi:SS)
	*/
    private String regETime;

	public String getReqResult() {
    	return reqResult;
    }

	public void setReqResult(String reqResult) {
    	this.reqResult = reqResult;
	}
    
	public String getErrMsg() {
    	return errMsg;
	}

	public void setErrMsg(String errMsg) {
    	this.errMsg = errMsg;
	}
    
	public String getClientAddr() {
    	return clientAddr;
	}

	public void setClientAddr(String clientAddr) {
    	this.clientAddr = clientAddr;
	}
    
	public String getRegSTime() {
    	return regSTime;
	}

	/**
	 * Stored exactly as passed; the format in the field comment is not checked, and the start and
	 * end times are set separately, so nothing ensures the end follows the start.
	 */
	public void setRegSTime(String regSTime) {
    	this.regSTime = regSTime;
	}
    
	public String getRegETime() {
    	return regETime;
	}

	public void setRegETime(String regETime) {
    	this.regETime = regETime;
	}
    
	public Integer getMngSeq() {
    	return mngSeq;
    }

	/**
	 * A boxed Integer, so it stays null until set; unboxing a null result of getMngSeq throws
	 * NullPointerException.
	 */
	public void setMngSeq(Integer mngSeq) {
    	this.mngSeq = mngSeq;
	}

	public Integer getClientSeq() {
    	return clientSeq;
    }

	public void setClientSeq(Integer clientSeq) {
    	this.clientSeq = clientSeq;
	}
    
	public String getTableName() {
    	return tableName;
    }

	public void setTableName(String tableName) {
    	this.tableName = tableName;
	}
    
	public String getJobKind() {
    	return jobKind;
    }

	public void setJobKind(String jobKind) {
    	this.jobKind = jobKind;
	}
    
	public String getRegDate() {
    	return regDate;
	}

	/**
	 * Holds only the date part; the times are kept in regSTime and regETime.
	 */
	public void setRegDate(String regDate) {
    	this.regDate = regDate;
	}
}
