/*
 * Holds one organ's connection and transfer settings as a serializable bean: master and slave
 * addresses, login name and password, English and Korean codesets, cipher and compression codes,
 * and bookkeeping fields, with defaults filled in when an instance is created. Most setters return
 * the object itself so calls can be chained. toArray and fromArray move the object into and out of
 * a positional ArrayList of nineteen values. The two must keep the same order, because fromArray
 * reads by index alone. toString joins most fields with colons for logging.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganInfo implements Serializable {
	/**
	 * Fixed at zero so that serialized instances stay readable across builds while the field
	 * layout stays compatible; changing it makes previously written objects fail to deserialize.
	 */
	static final long serialVersionUID = 0L;
	/**
	 * Single-letter character set codes; note that the codeset fields below default to "1", not to
	 * one of these letters.
	 */
	public static final String CHARSET_KOR_HALF    = "H";     //한글초성중성종성 
	public static final String CHARSET_KOR_FULL    = "F";		//한글완성
	public static final String CHARSET_KOR_IBM     = "I";		//아이엠
	public static final String CHARSET_ENG_ASCII   = "A";		//아스키코드
	public static final String CHARSET_ENG_EBCDIC  = "B";		//엡스디딕코드	
	
	/**
	 * Cipher type codes held in cipherType, which defaults to CIPHER_SEED for a new instance.
	 */
	public static final String CIPHER_SEED       = "1";
	public static final String CIPHER_TDES      = "3";
	public static final String CIPHER_NONE        = "9";		//사용안함
	
	/**
	 * Compression codes are strings, so the disabled value is the text "-1" and must be compared
	 * with equals, not parsed as a number.
	 */
	public static final String COMPRESS_GZIP       = "1";		//GZIP 압축 방식
	public static final String COMPRESS_BZIP        = "2";		//BZIP2 압축 방식
	public static final String COMPRESS_NOT      = "-1";		//사용안함
	
	/**
	 * Organ type codes held in organType; a new instance defaults to ORGAN_TYPE_GATOR ("2").
	 */
	public static final String ORGAN_TYPE_HEAD  = "1"; 	//메인서버
	public static final String ORGAN_TYPE_GATOR  = "2";
	public static final String ORGAN_TYPE_NOT_USE  = "3"; 	//사용안함
	public static final String ORGAN_TYPE_GATORD  = "4"; 	//전송서버 상태 타입
	
	public static final String TYPE_POST  = "1"; 	
	
	private Integer organSeq;
	/**
	 * Both dates are taken from DateUtil when the object is built, so a fresh instance already
	 * carries a validity window; fromArray or the setters overwrite it.
	 */
	private String startDate= DateUtil.getStartDateString();
	private String finalDate = DateUtil.getFinalDateString();
	private String organType = ORGAN_TYPE_GATOR;
	private String organName;
	private String organDir;
	private String masterAddr;
	private String slaveAddr;
	private Integer connTmout;
	private String userName;
	private String password;
	/**
	 * Both codesets start as "1" until a caller or fromArray replaces them.
	 */
	private String engCodeset = "1";
	private String korCodeset = "1";
	private String cipherType = CIPHER_SEED;
	private String compressType = COMPRESS_GZIP;
	/**
	 * Manager and operator numbers start at 0 rather than null, so toArray on a fresh object emits
	 * 0 in positions 14 and 15.
	 */
	private Integer mgrNo = new Integer(0);
	private Integer oprNo = new Integer(0);
	/**
	 * modifyUser defaults to "master", while modifyDate stays null until it is set.
	 */
	private String modifyUser="master";
	private String modifyDate;
	
	/**
	 * Sets the connection timeout to 30; every other default comes from the field initialisers,
	 * which run before this body.
	 */
	public OrganInfo() { connTmout = new Integer(30); }
	
	public Integer getOrganSeq() { return organSeq; }
	/**
	 * Setters return this so several can be chained, e.g. new
	 * OrganInfo().setOrganName(n).setOrganDir(d).
	 */
	public OrganInfo setOrganSeq(Integer organSeq) { this.organSeq = organSeq; return this; }

	public String getStartDate() { return startDate; }
	public OrganInfo setStartDate(String startDate) {
		this.startDate = startDate; return this;
	}

	public String getFinalDate() { return finalDate; }
	public OrganInfo setFinalDate(String finalDate) { this.finalDate = finalDate; return this; }
	public String getOrganType() { return organType; }
	public OrganInfo setOrganType(String organType) { this.organType = organType; return this; }
	public String getOrganName() { return organName; }
	public OrganInfo setOrganName(String organName) { this.organName = organName; return this; }
	public String getOrganDir() { return organDir; }
	public OrganInfo setOrganDir(String organDir) { this.organDir = organDir; return this;}
	public String getMasterAddr() { return masterAddr; }
	public OrganInfo setMasterAddr(String masterAddr){ this.masterAddr = masterAddr; return this; }
	public String getSlaveAddr() { return slaveAddr; }
	public OrganInfo setSlaveAddr(String slaveAddr) { this.slaveAddr = slaveAddr; return this; }
	public Integer getConnTmout() { return connTmout; }
	public OrganInfo setConnTmout(Integer connTmout) { this.connTmout = connTmout; return this; }
	public String getUserName() { return userName; }
	public OrganInfo setUserName(String userName) { this.userName = userName; return this; }
	public String getPassword() { return password; }
	public OrganInfo setPassword(String password) { this.password = password; return this; }
	public String getEngCodeset() { return engCodeset; }
	public OrganInfo setEngCodeset(String engCodeset) { this.engCodeset = engCodeset; return this; }
	public String getKorCodeset() { return korCodeset; }
	public OrganInfo setKorCodeset(String korCodeset) { this.korCodeset = korCodeset; return this; }
	public String getCipherType() { return cipherType; }
	public OrganInfo setCipherType(String cipherType) { this.cipherType = cipherType; return this; }
	public String getCompressType() { return compressType; }
	/**
	 * Unlike the other setters this returns void, so it cannot sit in the middle of a chain.
	 */
	public void setCompressType(String compressType) { this.compressType = compressType; }
	public Integer getMgrNo() { return mgrNo; }
	public OrganInfo setMgrNo(Integer mgrNo) { this.mgrNo = mgrNo; return this; }
	public Integer getOprNo() { return oprNo; }
	public OrganInfo setOprNo(Integer oprNo) { this.oprNo = oprNo; return this; }
	public String getModifyUser() { return modifyUser; }
	public OrganInfo setModifyUser(String modifyUser) { this.modifyUser = modifyUser; return this; }
	public String getModifyDate() { return modifyDate; }
	public OrganInfo setModifyDate(String modifyDate) { this.modifyDate = modifyDate; return this; }
	
	/**
	 * Builds a 19-element list in the fixed order organSeq, startDate, finalDate, organType,
	 * organName, masterAddr, slaveAddr, connTmout, userName, password, engCodeset, korCodeset,
	 * cipherType, compressType, mgrNo, oprNo, modifyUser, modifyDate, organDir; null fields are
	 * added as null entries.
	 */
	public ArrayList toArray() {
		ArrayList array = new ArrayList();
		array.add(getOrganSeq());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getOrganType());
		array.add(getOrganName());
		array.add(getMasterAddr());
		array.add(getSlaveAddr());
		array.add(getConnTmout());
		array.add(getUserName());
		array.add(getPassword());
		array.add(getEngCodeset());
		array.add(getKorCodeset());
		array.add(getCipherType());
		array.add(getCompressType());
		array.add(getMgrNo());
		array.add(getOprNo());
		array.add(getModifyUser());
		array.add(getModifyDate());
		// organDir goes last (index 18) even though it is declared earlier; fromArray expects it
		// there.
		array.add(getOrganDir());
		return array;
	}

	/**
	 * Reads indexes 0 to 18 into this object and returns it. Any failure (a shorter list, a wrong
	 * element type, a null list) prints the stack trace and returns null. Fields read before the
	 * failure stay changed; e.g. an 18-element list sets everything except organDir, then fails at
	 * index 18.
	 */
	public OrganInfo fromArray(ArrayList array) {
		int index = 0;
		try {
			setOrganSeq((Integer) array.get(index ++));
			setStartDate((String) array.get(index ++));
			setFinalDate((String) array.get(index ++));
			setOrganType((String) array.get(index ++));
			setOrganName((String) array.get(index ++));
			setMasterAddr((String) array.get(index ++));
			setSlaveAddr((String) array.get(index ++));
			setConnTmout((Integer) array.get(index ++));
			setUserName((String) array.get(index ++));
			setPassword((String) array.get(index ++));
			setEngCodeset((String) array.get(index ++));
			setKorCodeset((String) array.get(index ++));
			setCipherType((String) array.get(index ++));
			setCompressType((String) array.get(index ++));
			setMgrNo((Integer) array.get(index ++));
			setOprNo((Integer) array.get(index ++));
			setModifyUser((String) array.get(index ++));
			setModifyDate((String) array.get(index ++));
			setOrganDir((String) array.get(index ++));
			return this;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	/**
	 * The colon-joined order matches the array form except that organDir is not printed; null
	 * fields appear as the text "null".
	 */
	public String toString() {
		return getOrganSeq() + ":" + getStartDate() + ":" + getFinalDate() +
			   ":" + getOrganType() + ":" + getOrganName() + ":" + getMasterAddr()
			   + ":" + getSlaveAddr() + ":" + getConnTmout() + ":" + getUserName() + ":" + getPassword() + ":"
			   + getEngCodeset() + ":" + getKorCodeset() + ":" + getCipherType() + ":" + getCompressType()
			   + ":" + getMgrNo() + ":" + getOprNo() + ":" + getModifyUser() + ":" + getModifyDate();
	}
}
