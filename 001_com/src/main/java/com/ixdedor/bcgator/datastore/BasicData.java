package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;

/**
 *  유효기간과 최종수정 정보를 가지는 데이터 객체의 상위 클래스.
 */
public class BasicData implements Serializable {

	static final long serialVersionUID = 0L;

	private String startDate = DateUtil.getStartDateString();
	private String finalDate = DateUtil.getFinalDateString();
	private String modifyUser = "master";
	private String modifyDate;

	public String getStartDate() { return startDate; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	public String getFinalDate() { return finalDate; }
	public void setFinalDate(String finalDate) { this.finalDate = finalDate; }
	public String getModifyUser() { return modifyUser; }
	public void setModifyUser(String modifyUser) { this.modifyUser = modifyUser; }
	public String getModifyDate() { return modifyDate; }
	public void setModifyDate(String modifyDate) { this.modifyDate = modifyDate; }
}
