/*
 * Holds one address-book contact as a chainable mutable bean: organisation, department, name,
 * rank, phones and email, with a validity period and audit fields. A new entry starts with the
 * period from DateUtil and the user "master". toArray and fromArray exchange all twelve fields
 * with a positional ArrayList in the same order, and toString joins them with colons.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AddrBook implements Serializable 
{
	static final long serialVersionUID = 0L;

	private Integer addrSeq;
	private String organName;
	private String deptName;
	private String name;
	private String rank;
	private String startDate;
	private String finalDate;
	private String officePhone;
	private String cellPhone;
	private String email;

	private String modifyUser;
	private String modifyDate;
	
	public AddrBook() 
	{
		// These defaults come from DateUtil at construction time, so a caller that needs another
		// period must set it afterwards.
		startDate = DateUtil.getStartDateString();
		finalDate = DateUtil.getFinalDateString();

		modifyUser = "master";
	}

	//
	//	Property

	public Integer getAddrSeq() { return addrSeq; }
	/**
	 * Every setter returns this, so an entry can be built in one chained expression.
	 */
	public AddrBook setAddrSeq(Integer addrSeq) {this.addrSeq = addrSeq;return this; }

	public String getOrganName() {return organName;	}
	public AddrBook setOrganName(String organ) {this.organName = organ;return this;}
	
	public String getDeptName() { return deptName; }
	public AddrBook setDeptName(String dept) {this.deptName = dept;return this;}

	public String getName() {return name;}
	public AddrBook setName(String name) {this.name = name;return this;}

	public String getRank() {return rank;}
	public AddrBook setRank(String rank) {this.rank = rank;return this;}

	public String getStartDate() { return startDate; }
	public AddrBook setStartDate(String startDate) {this.startDate = startDate;return this; }

	public String getFinalDate() { return finalDate; }
	public AddrBook setFinalDate(String finalDate) { this.finalDate = finalDate; return this; }

	public String getOfficePhone() { return officePhone; }
	public AddrBook setOfficePhone(String ophone) {this.officePhone = ophone;return this;}

	public String getCellPhone() { return cellPhone; }
	public AddrBook setCellPhone(String cphone) {this.cellPhone = cphone;return this;}

	public String getEmail() { return email; }
	public AddrBook setEmail(String email) {this.email = email;return this;}

	public String getModifyUser() { return modifyUser; }
	public AddrBook setModifyUser(String modifyUser) {this.modifyUser = modifyUser;return this;}

	public String getModifyDate() {	return modifyDate; }
	public AddrBook setModifyDate(String modifyDate) {	
		this.modifyDate = modifyDate;
		return this;
	}

	//
	//	Convert
	public ArrayList toArray() 
	{
		// The positions are seq, organ, dept, name, rank, start, final, office, cell, email, user,
		// date. fromArray reads the same indexes, so adding a field means changing both methods.
		ArrayList array = new ArrayList();

		array.add(getAddrSeq());
		array.add(getOrganName());
		array.add(getDeptName());
		array.add(getName());
		array.add(getRank());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getOfficePhone());
		array.add(getCellPhone());
		array.add(getEmail());
		array.add(getModifyUser());
		array.add(getModifyDate());

		return array;
	}


	/**
	 * Replaces every field from a list in toArray order. Element 0 must be an Integer and the rest
	 * Strings or null. It returns this, or null if a cast fails or fewer than twelve elements
	 * exist, and in that case the fields already set stay changed.
	 */
	public AddrBook fromArray(ArrayList array) 
	{
		int index = 0;

		try {
			setAddrSeq((Integer)array.get(index++));
			setOrganName((String)array.get(index++));
			setDeptName((String)array.get(index++));
			setName((String)array.get(index++));
			setRank((String)array.get(index++));
			setStartDate((String)array.get(index++));
			setFinalDate((String)array.get(index++));
			setOfficePhone((String)array.get(index++));
			setCellPhone((String)array.get(index++));
			setEmail((String)array.get(index++));
			setModifyUser((String)array.get(index++));
			setModifyDate((String)array.get(index++));

		}
		catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

		return this;
	}

	//
	//	Override

	public String toString() 
	{
		// Null fields appear as the text null, and values are not escaped, so a colon inside a
		// value adds an extra separator.
		return new StringBuffer()
		.append(getAddrSeq()).append(":")
		.append(getOrganName()).append(":")
		.append(getDeptName()).append(":")
		.append(getName()).append(":")
		.append(getRank()).append(":")
		.append(getStartDate()).append(":")
		.append(getFinalDate()).append(":")
		.append(getOfficePhone()).append(":")
		.append(getCellPhone()).append(":")
		.append(getEmail()).append(":")
		.append(getModifyUser()).append(":")
		.append(getModifyDate())
		.toString();
	}
}
