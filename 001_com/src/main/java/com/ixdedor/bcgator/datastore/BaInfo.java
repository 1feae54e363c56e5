/*
 * Holds one BA record as a chainable mutable bean: code, symbol, name, parent, directory, validity
 * period, description and the mgrNo and oprNo integers. The directory string is split on slashes
 * into a cached array, which setBaDir invalidates. toArray and fromArray exchange eleven fields
 * with a positional ArrayList, and toString joins the same eleven with colons.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BaInfo implements Serializable 
{
	static final long serialVersionUID = 0L;

	private Integer baSeq;
	private String baCode;
	private String baSymbol;
	private String baName;
	private Integer parentBa;
	private String baDir;
	private String startDate;
	private String finalDate;
	private String baDesc;
	private Integer mgrNo;
	private Integer oprNo;

	private String modifyUser;
	private String modifyDate;

	/**
	 * Cache of baDir split on slashes. Null means it has not been computed yet, and setBaDir
	 * resets it so the array never reflects an older directory.
	 */
	private String[] baDirArr;
	
	public BaInfo() 
	{
		startDate = DateUtil.getStartDateString();
		finalDate = DateUtil.getFinalDateString();
		// mgrNo and oprNo start at zero rather than null, so they show as 0 in toArray and
		// toString until set.
		mgrNo = new Integer(0);
		oprNo = new Integer(0);
		modifyUser = "master";
	}

	//
	//	Property

	public Integer getBaSeq() { return baSeq; }
	public BaInfo setBaSeq(Integer baSeq) {this.baSeq = baSeq;return this; }

	public String getBaCode() { return baCode; }
	public BaInfo setBaCode(String baName) {
		this.baCode = baName; 
		return this; 
	}

	public String getBaSymbol() { return baSymbol; }
	public BaInfo setBaSymbol(String baName) {this.baSymbol = baName; return this; }

	public String getBaName() { return baName; }
	public BaInfo setBaName(String baName) {this.baName = baName;	return this;}

	public Integer getParentBa() { return parentBa; }
	public BaInfo setParentBa(Integer parentBa) {this.parentBa = parentBa; return this;}

	public String getBaDir() { return baDir; }
	public BaInfo setBaDir(String baDir) {this.baDir = baDir; baDirArr = null; return this;}

	public String getStartDate() { return startDate; }
	public BaInfo setStartDate(String startDate) {this.startDate = startDate;return this; }

	public String getFinalDate() { return finalDate; }
	public BaInfo setFinalDate(String finalDate) {this.finalDate = finalDate;return this; }

	public String getBaDesc() {return baDesc;}
	public BaInfo setBaDesc(String baDesc) {this.baDesc = baDesc;	return this;}

	public Integer getMgrNo() {	return mgrNo; }
	public BaInfo setMgrNo(Integer mgrNo) {	this.mgrNo = mgrNo;	return this; }

	public Integer getOprNo() {	return oprNo; }
	public BaInfo setOprNo(Integer oprNo) {	this.oprNo = oprNo;	return this; }

	public String getModifyUser() { return modifyUser; }
	public BaInfo setModifyUser(String modifyUser) {this.modifyUser = modifyUser;	return this;}

	public String getModifyDate() {	return modifyDate; }
	public BaInfo setModifyDate(String modifyDate) {	
		this.modifyDate = modifyDate;
		return this;
	}

	/**
	 * Splits on first use and returns the same array afterwards, so a caller that modifies it
	 * changes what later calls see. For example, "/a/b/" gives ["", "a", "b"], because
	 * String.split keeps the leading empty part and drops trailing ones. baDir must be non-null
	 * here.
	 */
	public String[] getBaDirArray() {
		if (baDirArr == null)
			baDirArr = getBaDir().split("/");
		return baDirArr;
	}

	//
	//	Convert
	public ArrayList toArray() 
	{
		// The order is seq, code, symbol, name, start, final, desc, mgrNo, oprNo, user, date.
		// parentBa and baDir are not included, and fromArray relies on the same positions.
		ArrayList array = new ArrayList();

		array.add(getBaSeq());
		array.add(getBaCode());
		array.add(getBaSymbol());
		array.add(getBaName());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getBaDesc());
		array.add(getMgrNo());
		array.add(getOprNo());
		array.add(getModifyUser());
		array.add(getModifyDate());

		return array;
	}


	/**
	 * Expects Integers at positions 0, 7 and 8 and Strings elsewhere. On a bad cast or a short
	 * list it prints the trace and returns null, with earlier fields already overwritten. parentBa
	 * and baDir keep their current values either way.
	 */
	public BaInfo fromArray(ArrayList array) 
	{
		int index = 0;

		try {
			setBaSeq((Integer)array.get(index++));
			setBaCode((String)array.get(index++));
			setBaSymbol((String)array.get(index++));
			setBaName((String)array.get(index++));
			setStartDate((String)array.get(index++));
			setFinalDate((String)array.get(index++));
			setBaDesc((String)array.get(index++));
			setMgrNo((Integer)array.get(index++));
			setOprNo((Integer)array.get(index++));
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
		return new StringBuffer()
		.append(getBaSeq()).append(":")
		.append(getBaCode()).append(":")
		.append(getBaSymbol()).append(":")
		.append(getBaName()).append(":")
		.append(getStartDate()).append(":")
		.append(getFinalDate()).append(":")
		.append(getBaDesc()).append(":")
		.append(getMgrNo()).append(":")
		.append(getOprNo()).append(":")
		.append(getModifyUser()).append(":")
		.append(getModifyDate())
		.toString();
	}
}
