package com.ixdedor.bcgator.datastore;

import java.io.Serializable;

/**
 * 날짜구간을 저장하기 위한 객체.
 */
public class DateInterval implements Serializable {

	static final long serialVersionUID = 0L;

    /**
     * Both dates are null until set, so an object from the no-argument constructor reports
     * isNull() as true.
     */
    private String startDate = null;
    private String finalDate = null;

	/**
	 * Default constructor : 초기화 안함.
	 */
    public DateInterval() {
    }
    
	/**
	 *  시작 날짜와 종료날짜를 저장한다.
	 *  @param startDate String. 시작 날짜
	 *  @param finalDate String. 종료 날짜
	 */
    public DateInterval(String startDate, String finalDate) {
		this.startDate = startDate;
		this.finalDate = finalDate;
	}
    
    /**
	 *  시작날짜를 저장한다.
     *  @param date String. "yyyyMMddHHmmss"
	 */
	public void setStartDate(String date) {
		startDate = date;
	}
	
	/**
	 *  시작날짜를 반환한다.
     *  @return String. "yyyyMMddHHmmss"
	 */
	public String getStartDate() {
		return startDate;
	}
	
	/**
	 *  종료날짜를 저장한다.
     *  @param date String. "yyyyMMddHHmmss"
	 */
	public void setFinalDate(String date) {
		finalDate = date;
	}
	
	/**
	 *  종료날짜를 반환한다.
     *  @return String. "yyyyMMddHHmmss"
	 */
	public String getFinalDate() {
    	return finalDate;
	}
	
	/**
	 * 시작 날짜와 종료날짜를 저장한다.
	 */
	public void setInterval(String startDate, String finalDate) {
		this.startDate = startDate;
		this.finalDate = finalDate;
	}

	/**
	 * 종료날짜가 없으면 true를 반환한다.
	 */
	public boolean isNull() {
		// Only finalDate is checked. A null startDate with a set finalDate still returns false.
		if (finalDate == null) return true; else return false;
	}

    /**
	 * 시작 날짜와 종료날짜를 문자열로 반환한다.
     *  @return String. "FROM : yyyyMMddHHmmss, TO : yyyyMMddHHmmss"
	 */
    public String toString() {
    	return "FROM : " + getStartDate() + ", TO : " + getFinalDate();
    }
}
