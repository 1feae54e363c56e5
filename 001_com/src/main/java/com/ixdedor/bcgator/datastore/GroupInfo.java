/*
 * Holds one group's settings as a serializable value: its identity, the service sequence it
 * belongs to, size and time-window permits, a permitted-command code, a validity period and audit
 * fields. Plain setters fill it one field at a time. toArray and fromArray move the fields to and
 * from an ArrayList in one fixed positional order, so a group can be passed or stored as a list.
 * toString joins most of the fields with colons for logging.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  그룹정보를 저장하는 객체
 */
public class GroupInfo implements Serializable {

	/**
	 * Declared explicitly so Java serialization does not derive the ID from the class shape;
	 * changing this value makes previously serialized GroupInfo objects unreadable.
	 */
	static final long serialVersionUID = 0L;

    /**
     * Permission codes are kept as strings; nothing in this class checks permCmd against them, so
     * any string can be stored there.
     */
    public static final String PERM_NO_RD_WR = "1";
    public static final String PERM_RD_ONLY = "2";
    public static final String PERM_RD_WR = "3";

   /**
	*  그룹순번
	*/
    private Integer groupSeq;
   /**
	*  그룹명
	*/
    private String groupName;
   /**
	*  그룹설명
	*/
    private String groupDesc;
   /**
	*  정보서비스 순번
	*/
    private Integer organSeq;
   /**
	*  파일최대용량(MB)
	*/
    private Long permSize;
   /**
	*  허용시작시간
	*/
    private String permStart;
   /**
	*  허용종료시간
	*/
    private String permEnd;
   /**
	*  허용명령(READ_ONLY or READ_WRITE)
	*/
    private String permCmd;
   /**
	*  시작일자
	*/
    private String startDate = DateUtil.getStartDateString();
   /**
	*  종료일자
	*/
    private String finalDate = DateUtil.getFinalDateString();
   /**
	*  담당자No
	*/
    private Integer mgrNo;
   /**
	*  업무담당자No
	*/
    private Integer oprNo;
   /**
	*  최종수정자ID
	*/
    private String modifyUser = "master";
   /**
	*  최종수정일자
	*/
    private String modifyDate;

	public Integer getGroupSeq() {
    	return groupSeq;
    }

	/**
	 * The setters in this class return void, unlike those in Holiday and KeyStore, so calls on a
	 * GroupInfo cannot be chained.
	 */
	public void setGroupSeq(Integer groupSeq) {
    	this.groupSeq = groupSeq;
	}
    
	public String getGroupName() {
    	return groupName;
    }

	public void setGroupName(String groupName) {
    	this.groupName = groupName;
	}
    
	public String getGroupDesc() {
    	return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
    	this.groupDesc = groupDesc;
	}
    
	public Integer getOrganSeq() {
    	return organSeq;
    }

	public void setOrganSeq(Integer organSeq) {
    	this.organSeq = organSeq;
	}

	public Long getPermSize() {
    	return permSize;
	}

	/**
	 * Stored as a Long; fromArray casts its slot to Long, so an Integer placed at that position
	 * makes the whole mapping fail.
	 */
	public void setPermSize(Long permSize) {
    	this.permSize = permSize;
	}
    
	public String getPermStart() {
    	return permStart;
	}

	public void setPermStart(String permStart) {
    	this.permStart = permStart;
	}
    
	public String getPermEnd() {
    	return permEnd;
	}

	public void setPermEnd(String permEnd) {
    	this.permEnd = permEnd;
	}
    
	public String getPermCmd() {
    	return permCmd;
	}

	public void setPermCmd(String permCmd) {
    	this.permCmd = permCmd;
	}
    
	public String getStartDate() {
    	return startDate;
	}

	public void setStartDate(String startDate) {
    	this.startDate = startDate;
	}
    
	public String getFinalDate() {
    	return finalDate;
	}

	public void setFinalDate(String finalDate) {
    	this.finalDate = finalDate;
	}
    
	public Integer getMgrNo() {
    	return mgrNo;
	}

	public void setMgrNo(Integer mgrNo) {
    	this.mgrNo = mgrNo;
	}
    
	public Integer getOprNo() {
    	return oprNo;
	}

	public void setOprNo(Integer oprNo) {
    	this.oprNo = oprNo;
	}
    
	public String getModifyUser() {
    	return modifyUser;
	}

	public void setModifyUser(String modifyUser) {
    	this.modifyUser = modifyUser;
	}
    
	public String getModifyDate() {
    	return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
    	this.modifyDate = modifyDate;
	}
    
	/**
	 *  ArrayList배열로 반환한다.
	 *  @return ArrayList
	 */
    public ArrayList toArray() {

    	// The list order is the contract that fromArray reads back: 0 groupSeq, 3 organSeq, 4
    	// permSize, 10 modifyUser, 11 modifyDate, 12 mgrNo, 13 oprNo, fourteen entries in all, so
    	// the audit fields come before the two staff numbers, unlike the field declarations.
    	ArrayList array = new ArrayList();

		array.add(getGroupSeq());
    	array.add(getGroupName());
    	array.add(getGroupDesc());
    	array.add(getOrganSeq());
		array.add(getPermSize());
		array.add(getPermStart());
		array.add(getPermEnd());
		array.add(getPermCmd());
    	array.add(getStartDate());
    	array.add(getFinalDate());
		array.add(getModifyUser());
		array.add(getModifyDate());
		array.add(getMgrNo());
		array.add(getOprNo());

		return array;
    }

    /**
    *  ArrayList배열을 맵핑한 후 자기자신을 반환한다.
    *  @param array ArrayList
    *  @return GroupInfo. 현재 객체 자신
    */
    public GroupInfo fromArray(ArrayList array) {
    	int index = 0;
    	// Reads the slots in the same order toArray wrote them; a short list or a wrong element
    	// type throws, and any Throwable is caught, printed and turned into a null return. Fields
    	// set before the failing slot keep their new values, so the object can be left partly
    	// overwritten.
    	try {
	    	setGroupSeq((Integer)array.get(index++));
	    	setGroupName((String)array.get(index++));
	    	setGroupDesc((String)array.get(index++));
	    	setOrganSeq((Integer)array.get(index++));
	    	setPermSize((Long)array.get(index++));
	    	setPermStart((String)array.get(index++));
	    	setPermEnd((String)array.get(index++));
	    	setPermCmd((String)array.get(index++));
	    	setStartDate((String)array.get(index++));
	    	setFinalDate((String)array.get(index++));
	    	setModifyUser((String)array.get(index++));
	    	setModifyDate((String)array.get(index++));
	    	setMgrNo((Integer)array.get(index++));
	    	setOprNo((Integer)array.get(index++));
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

    	return this;
    }
    
    public String toString() {
    	// Colon-separated and ending at modifyDate, so mgrNo and oprNo appear only in toArray; a
    	// null field prints as "null".
    	return
    		getGroupSeq() + ":" + 
    		getGroupName() + ":" +
    		getGroupDesc() + ":" +
    		getOrganSeq() + ":" +
    		getPermSize() + ":" +
    		getPermStart() + ":" +
    		getPermEnd() + ":" +
    		getPermCmd() + ":" +
    		getStartDate() + ":" +
    		getFinalDate() + ":" +
    		getModifyUser() + ":" +
    		getModifyDate();
    }
}
