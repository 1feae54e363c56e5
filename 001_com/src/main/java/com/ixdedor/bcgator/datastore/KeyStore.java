/*
 * Holds one key record for a service: its sequence, the owning service sequence, key type and
 * version codes, a validity period, the key value string and audit fields. Chained setters build
 * it. toArray and fromArray carry all nine fields through an ArrayList in one fixed order that
 * both methods share.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  KeyStore를 저장하는 객체.
 */
public class KeyStore implements Serializable {

	static final long serialVersionUID = 0L;

   /**
	*  KeyStore순번
	*/
    private Integer keySeq;
   /**
	*  기관순번
	*/
    private Integer organSeq;
   /**
	*  Key종류
	*/
    private String keyType = "2";
   /**
	*  Key버전
	*/
    private String keyVersion = "00001";
   /**
	*  시작일자
	*/
    private String startDate = DateUtil.getStartDateString();
   /**
	*  종료일자
	*/
    private String finalDate = DateUtil.getFinalDateString();
   /**
	*  Key값
	*/
    private String keyValue;
   /**
	*  최종수정자ID
	*/
    private String modifyUser = "master";
   /**
	*  최종수정일자
	*/
    private String modifyDate;

	public Integer getKeySeq() {
    	return keySeq;
	}

	public KeyStore setKeySeq(Integer keySeq) {
    	this.keySeq = keySeq;
    	return this;
	}
    
	public Integer getOrganSeq() {
    	return organSeq;
	}

	public KeyStore setOrganSeq(Integer organSeq) {
    	this.organSeq = organSeq;
    	return this;
	}
    
	public String getKeyType() {
    	return keyType;
	}

	/**
	 * The default type is "2"; it is kept as a string and not checked here.
	 */
	public KeyStore setKeyType(String keyType) {
    	this.keyType = keyType;
    	return this;
	}
    
	public String getKeyVersion() {
    	return keyVersion;
	}

	/**
	 * The version is a string, so the leading zeros of the default "00001" are kept; string
	 * comparison matches numeric order only for versions of equal width.
	 */
	public KeyStore setKeyVersion(String keyVersion) {
    	this.keyVersion = keyVersion;
    	return this;
	}
    
	public String getStartDate() {
    	return startDate;
	}

	public KeyStore setStartDate(String startDate) {
    	this.startDate = startDate;
    	return this;
	}
    
	public String getFinalDate() {
    	return finalDate;
	}

	public KeyStore setFinalDate(String finalDate) {
    	this.finalDate = finalDate;
    	return this;
	}
    
	public String getKeyValue() {
    	return keyValue;
	}

	/**
	 * No format check is made; any string, including null, is stored as is.
	 */
	public KeyStore setKeyValue(String keyValue) {
    	this.keyValue = keyValue;
    	return this;
	}
    
	public String getModifyUser() {
    	return modifyUser;
	}

	public KeyStore setModifyUser(String modifyUser) {
    	this.modifyUser = modifyUser;
    	return this;
	}
    
	public String getModifyDate() {
    	return modifyDate;
	}

	public KeyStore setModifyDate(String modifyDate) {
    	this.modifyDate = modifyDate;
    	return this;
	}

	/**
	 *  ArrayList배열로 반환한다.
	 *  @return ArrayList
	 */
    public ArrayList toArray() {

    	// Index 0 keySeq, 1 organSeq, 2 keyType, 3 keyVersion, 4 and 5 the dates, 6 keyValue, 7
    	// and 8 the audit fields; fromArray reads back exactly this layout.
    	ArrayList array = new ArrayList();

		array.add(getKeySeq());
    	array.add(getOrganSeq());
    	array.add(getKeyType());
    	array.add(getKeyVersion());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getKeyValue());
		array.add(getModifyUser());
		array.add(getModifyDate());

		return array;
    }

    /**
    *  ArrayList배열을 맵핑한 후 자기자신을 반환한다.
    *  @param array ArrayList
    *  @return KeyStore. 현재 객체 자신
    */
    public KeyStore fromArray(ArrayList array) {
    	int index = 0;
    	// A short list or a mistyped slot is caught, printed and answered with null; fields
    	// already assigned before the failure are not restored.
    	try {
	    	setKeySeq((Integer)array.get(index++));
	    	setOrganSeq((Integer)array.get(index++));
	    	setKeyType((String)array.get(index++));
	    	setKeyVersion((String) array.get(index++));
	    	setStartDate((String)array.get(index++));
	    	setFinalDate((String)array.get(index++));
	    	setKeyValue((String)array.get(index++));
	    	setModifyUser((String)array.get(index++));
	    	setModifyDate((String)array.get(index++));
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

    	return this;
    }

    public String toString() {
    	// Joins every field with colons, keyValue included, so the key value appears wherever this
    	// string is logged or shown.
    	return
    		getKeySeq() + ":" + 
    		getOrganSeq() + ":" +
    		getKeyType() + ":" +
    		getKeyVersion() + ":" +
    		getStartDate() + ":" +
    		getFinalDate() + ":" +
    		getKeyValue() + ":" +
    		getModifyUser() + ":" +
    		getModifyDate();
    }
}
