/*
 * Describes one permission entry that ties a group and an organ to a path and a permission level,
 * with dates and modifier details inherited from BasicData. The path is split on "/" when first
 * asked for, and the parts are cached until the path changes. toArray and fromArray use a 12-value
 * positional list in one shared order. compareTo orders entries by permSeq.
 */
package com.ixdedor.bcgator.datastore;

import java.io.Serializable;
import java.util.ArrayList;

public class PermInfo extends BasicData implements Comparable, Serializable 
{
	static final long serialVersionUID = 0L;
	
	/**
	 * Permission level codes stored in permission.
	 */
	public static final String PERM_NO_RD_WR     = "1";
	public static final String PERM_RD_ONLY      = "2";
	public static final String PERM_RD_WR        = "3";
	public static final int ALL_ORGAN           = -100;
	public static final String ALL_PATH        = "/";
	private Integer permSeq;
	private Integer groupSeq;
	private String permPath;
	/**
	 * pathCount starts at -1 rather than null until it is set or read from an array.
	 */
	private Integer pathCount = new Integer(-1);
	private Integer organSeq;
	private String permission;
	private Integer mgrNo;
	private Integer oprNo;
	/**
	 * Cache of permPath split on "/"; setPermPath clears it so the next getPermPathArray call
	 * rebuilds it.
	 */
	private String[] permPathArr;
	
	public Integer getPermSeq() { return permSeq; }
	public void setPermSeq(Integer permSeq) { this.permSeq = permSeq; }
	public Integer getGroupSeq() { return groupSeq; }
    public void setGroupSeq(Integer groupSeq) { this.groupSeq = groupSeq; }
	public Integer getOrganSeq() { return organSeq; }
	public void setOrganSeq(Integer organSeq) { this.organSeq = organSeq; }
	public String getPermPath() { return permPath; }
	public void setPermPath(String permPath) { this.permPath = permPath; permPathArr = null; }
	public Integer getPathCount() { return pathCount; }
	public void setPathCount(Integer pathCount) { this.pathCount = pathCount; }
	public String getPermission() { return permission; }
	public void setPermission(String permission) { this.permission = permission; }
	public Integer getMgrNo() { return mgrNo; }
	public PermInfo setMgrNo(Integer mgrNo) { this.mgrNo = mgrNo; return this; }
	public Integer getOprNo() { return oprNo; }
	public PermInfo setOprNo(Integer oprNo) { this.oprNo = oprNo; return this; }
	
	/**
	 * Splits lazily and returns the same array object on later calls, so changes to it persist.
	 * For example "/a/b" gives ["", "a", "b"], with an empty first part from the leading slash,
	 * and "/" alone gives an empty array because String.split drops trailing empty strings. A null
	 * permPath throws NullPointerException.
	 */
	public String[] getPermPathArray() {
		if(permPathArr == null)
			permPathArr = getPermPath().split("/");
		return permPathArr;
	}
	
	/**
	 * Order is permSeq, groupSeq, permPath, pathCount, organSeq, permission, then the inherited
	 * startDate, finalDate, modifyUser, modifyDate at indexes 6 to 9, then mgrNo and oprNo.
	 */
	public ArrayList toArray() {
		ArrayList array = new ArrayList();
		array.add(getPermSeq());
		array.add(getGroupSeq());
		array.add(getPermPath());
		array.add(getPathCount());
		array.add(getOrganSeq());
		array.add(getPermission());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getModifyUser());
		array.add(getModifyDate());
		array.add(getMgrNo());
		array.add(getOprNo());
		return array;
	}

	/**
	 * Reads the same 12 positions back. Going through setPermPath also clears the cached path
	 * array. On any exception it prints the trace and returns null, leaving the fields set so far
	 * changed.
	 */
	public PermInfo fromArray(ArrayList array) {
		int index = 0;
		try {
			setPermSeq((Integer)array.get(index ++));
			setGroupSeq((Integer)array.get(index ++));
			setPermPath((String)array.get(index ++));
			setPathCount((Integer)array.get(index ++));
			setOrganSeq((Integer)array.get(index ++));
			setPermission((String)array.get(index ++));
			setStartDate((String)array.get(index ++));
			setFinalDate((String)array.get(index ++));
			setModifyUser((String)array.get(index ++));
			setModifyDate((String)array.get(index ++));
			setMgrNo((Integer)array.get(index ++));
			setOprNo((Integer)array.get(index ++));
			return this;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

    /**
     * mgrNo and oprNo are not printed.
     */
    public String toString() {
        return getPermSeq() + ":" + getGroupSeq() + ":" + getPermPath() + ":" + getPathCount() + ":" + getOrganSeq() +
               ":" + getPermission() + ":" + getStartDate() + ":" + getFinalDate() + ":" +
               getModifyUser() + ":" + getModifyDate();
    }

	/**
	 * Orders entries by ascending permSeq through unboxed subtraction, e.g. 5 against 9 gives -4.
	 * It throws NullPointerException if either permSeq is null and ClassCastException if o is not
	 * a PermInfo.
	 */
	public int compareTo(Object o) { return permSeq - ((PermInfo)o).permSeq; }
}
