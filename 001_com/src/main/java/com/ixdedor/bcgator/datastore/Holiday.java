/*
 * Holds one holiday record: a sequence key, year, month and day strings, a validity period, a
 * fixed flag and audit fields. Each setter returns the same object, so the fields can be set in
 * one chained expression. toArray and fromArray convert the record to and from a nine-element
 * ArrayList in a fixed order that both methods share.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  휴일정보를 저장하는 객체
 */
public class Holiday implements Serializable {

	static final long serialVersionUID = 0L;

   /**
	*  휴일순번 : primary key
	*/
    private Integer holidaySeq;
   /**
	*  년도 : 2000 ~ 9999
	*/
    private String yyyy;
   /**
	*  월 : 01 ~ 12
	*/
    private String mm;
   /**
	*  일 : 01 ~ 31
	*/
    private String dd;
   /**
	*  시작일자 : YYYYMMDD000000
	*/
    private String startDate = DateUtil.getStartDateString();
   /**
	*  종료일자 : YYYYMMDD235959
	*/
    private String finalDate = DateUtil.getFinalDateString();
   /**
	*  고정여부 : "1" - 매년, "2" - 지정해
	*/
    private String fixed = "2";
   /**
	*  최종수정자ID
	*/
    private String modifyUser = "master";
   /**
	*  최종수정일자
	*/
    private String modifyDate;
    
	public Integer getHolidaySeq() {
    	return holidaySeq;
	}

	/**
	 * Returns this for chaining, as in new Holiday().setYyyy(y).setMm(m).setDd(d).
	 */
	public Holiday setHolidaySeq(Integer holidaySeq) {
    	this.holidaySeq = holidaySeq;
    	return this;
	}
    
	public String getYyyy() {
    	return yyyy;
	}

	public Holiday setYyyy(String yyyy) {
    	this.yyyy = yyyy;
    	return this;
	}
    
	public String getMm() {
    	return mm;
	}

	public Holiday setMm(String mm) {
    	this.mm = mm;
    	return this;
	}
    
	public String getDd() {
    	return dd;
	}

	public Holiday setDd(String dd) {
    	this.dd = dd;
    	return this;
	}
    
	public String getStartDate() {
    	return startDate;
	}

	public Holiday setStartDate(String startDate) {
    	this.startDate = startDate;
    	return this;
	}
    
	public String getFinalDate() {
    	return finalDate;
	}

	public Holiday setFinalDate(String finalDate) {
    	this.finalDate = finalDate;
    	return this;
	}
    
	public String getFixed() {
    	return fixed;
	}

	/**
	 * The default is "2"; the field comment names "1" for every year and "2" for a designated
	 * year, and this setter accepts any string without checking it.
	 */
	public Holiday setFixed(String fixed) {
    	this.fixed = fixed;
    	return this;
	}
    
	public String getModifyUser() {
    	return modifyUser;
	}

	public Holiday setModifyUser(String modifyUser) {
    	this.modifyUser = modifyUser;
    	return this;
	}
    
	public String getModifyDate() {
    	return modifyDate;
	}

	public Holiday setModifyDate(String modifyDate) {
    	this.modifyDate = modifyDate;
    	return this;
	}

	/**
	 *  ArrayList배열로 반환한다.
	 *  @return ArrayList
	 */
    public ArrayList toArray() {

    	// Order is index 0 holidaySeq, 1 to 3 yyyy, mm and dd, 4 and 5 the start and final dates,
    	// 6 fixed, 7 and 8 the audit fields; fromArray depends on exactly this order.
    	ArrayList array = new ArrayList();

		array.add(getHolidaySeq());
    	array.add(getYyyy());
    	array.add(getMm());
    	array.add(getDd());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getFixed());
		array.add(getModifyUser());
		array.add(getModifyDate());

		return array;
    }

    /**
    *  ArrayList배열을 맵핑한 후 자기자신을 반환한다.
    *  @param array ArrayList
    *  @return Holiday. 현재 객체 자신
    */
    public Holiday fromArray(ArrayList array) {
    	int index = 0;
    	// Casts each slot in toArray's order; a missing slot or a wrong type is caught, printed
    	// and reported as null, and the fields assigned before it stay replaced.
    	try {
	    	setHolidaySeq((Integer)array.get(index++));
	    	setYyyy((String)array.get(index++));
	    	setMm((String)array.get(index++));
	    	setDd((String)array.get(index++));
	    	setStartDate((String)array.get(index++));
	    	setFinalDate((String)array.get(index++));
	    	setFixed((String)array.get(index++));
	    	setModifyUser((String)array.get(index++));
	    	setModifyDate((String)array.get(index++));
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

    	return this;
    }
    
    public String toString() {
    	// Same field order as toArray, joined with colons.
    	return
    		getHolidaySeq() + ":" + 
    		getYyyy() + ":" +
    		getMm() + ":" +
    		getDd() + ":" +
    		getStartDate() + ":" +
    		getFinalDate() + ":" +
    		getFixed() + ":" +
    		getModifyUser() + ":" +
    		getModifyDate();
    }
}
