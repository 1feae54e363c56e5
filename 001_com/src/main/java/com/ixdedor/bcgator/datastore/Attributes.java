/*
 * Holds one attribute record as a mutable bean: a named, typed value tied to an organisation
 * sequence, with a validity period and audit fields. A new record defaults to type "01", the
 * DateUtil period and the user "master". toString joins all nine fields with colons.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;

public class Attributes implements Serializable 
{
	static final long serialVersionUID = 0L;

	private Integer attrSeq;
	private Integer organSeq;
	private String attrName;
	private String attrType;
	private String startDate;
	private String finalDate;
	private String attrValue;

	private String modifyUser;
	private String modifyDate;

	public Attributes() 
	{
		// "01" is the type every new attribute gets unless setAttrType changes it.
		attrType = "01";
		startDate = DateUtil.getStartDateString();
		finalDate = DateUtil.getFinalDateString();

		modifyUser = "master";
	}

	public Integer getAttrSeq() { return attrSeq; }
	/**
	 * These setters return this for chaining, except setAttrName further down.
	 */
	public Attributes setAttrSeq(Integer keySeq) {this.attrSeq = keySeq;return this; }

	public Integer getOrganSeq() {return organSeq;	}
	public Attributes setOrganSeq(Integer organ) {this.organSeq = organ;return this;}

	public String getAttrType() { return attrType; }
	public Attributes setAttrType(String keyType) {
		this.attrType = keyType;
		return this;
	}

	public String getStartDate() { return startDate; }
	public Attributes setStartDate(String startDate) {
		this.startDate = startDate;
		return this; 
	}

	public String getFinalDate() { 
		return finalDate; 
	}
	
	public Attributes setFinalDate(String finalDate) { this.finalDate = finalDate; return this; }

	public String getAttrValue() { return attrValue; }
	public Attributes setAttrValue(String keyValue) {this.attrValue = keyValue;return this;}

	public String getModifyUser() { return modifyUser; }
	public Attributes setModifyUser(String modifyUser) {this.modifyUser = modifyUser;return this;}

	public String getModifyDate() {	return modifyDate; }
	public Attributes setModifyDate(String modifyDate) {	
		this.modifyDate = modifyDate;
		return this;
	}

	//
	//	Override

	public String toString() 
	{
		// Fields print in declaration order, including attrName. Null fields appear as the text
		// null, and colons inside values are not escaped.
		return new StringBuffer()
		.append(getAttrSeq()).append(":")
		.append(getOrganSeq()).append(":")
		.append(getAttrName()).append(":")
		.append(getAttrType()).append(":")
		.append(getStartDate()).append(":")
		.append(getFinalDate()).append(":")
		.append(getAttrValue()).append(":")
		.append(getModifyUser()).append(":")
		.append(getModifyDate())
		.toString();
	}

	public String getAttrName() {
		return attrName;
	}
	/**
	 * Because this setter returns void, it cannot sit inside a setter chain and must be called as
	 * a separate statement.
	 */
	public void setAttrName(String keyName) {
		this.attrName = keyName;
	}
}
