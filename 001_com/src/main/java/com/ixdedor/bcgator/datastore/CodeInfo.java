/*
 * Holds one code-table entry (kinds, value, name, description and audit fields) and converts it to
 * and from a positional ArrayList of ten values and a colon-joined string. toArray and fromArray
 * share one slot order that matches field declaration order, and each setter returns this for
 * chaining. The start date, final date and modifying user get defaults at construction, and a
 * later setter or fromArray replaces them.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CodeInfo implements Serializable
{
	static final long	serialVersionUID = 0L;
	
	private Integer	codeSeq;
	private String	mainKind;
	private String	subKind;
	private String	codeValue;
	private String	codeName;
	private String	codeDesc;
	/**
	 * Defaults come from DateUtil when the object is created; modifyDate has none and stays null
	 * until set.
	 */
	private String	startDate    = DateUtil.getStartDateString();
	private String	finalDate    = DateUtil.getFinalDateString();
	private String	modifyUser   = "master";
	private String	modifyDate;
	
	public Integer getCodeSeq()                      { return codeSeq;              }
	public CodeInfo setCodeSeq(Integer codeSeq)      { this.codeSeq = codeSeq; return this;    }
	public String getMainKind()                      { return mainKind;             }
	public CodeInfo setMainKind(String mainKind)     { this.mainKind = mainKind; return this;  }
	public String getSubKind()                       { return subKind;              }
	public CodeInfo setSubKind(String subKind)       { this.subKind = subKind; return this;    }
	public String getCodeValue()                     { return codeValue;            }
	public CodeInfo setCodeValue(String codeValue)   { this.codeValue = codeValue; return this; }
	public String getCodeName()                      { return codeName;             }
	public CodeInfo setCodeName(String codeName)     { this.codeName = codeName; return this;  }
	public String getCodeDesc()                      { return codeDesc;             }
	public CodeInfo setCodeDesc(String codeDesc)     { this.codeDesc = codeDesc; return this;  }
    public String getStartDate()                     { return startDate;            }
    public CodeInfo setStartDate(String startDate)   { this.startDate = startDate; return this;  }
    public String getFinalDate()                     { return finalDate;            }
    public CodeInfo setFinalDate(String finalDate)   { this.finalDate = finalDate; return this;  }
    public String getModifyUser()                    { return modifyUser;           }
    public CodeInfo setModifyUser(String modifyUser) { this.modifyUser = modifyUser; return this; }
    public String getModifyDate()                    { return modifyDate;           }
    public CodeInfo setModifyDate(String modifyDate) { this.modifyDate = modifyDate; return this; }
	
    /**
     * Ten slots in field order, from codeSeq at index 0 to modifyDate at index 9; fromArray
     * expects exactly this layout.
     */
    public ArrayList toArray()
	{
		ArrayList array = new ArrayList();
		array.add(getCodeSeq());
		array.add(getMainKind());
		array.add(getSubKind());
		array.add(getCodeValue());
		array.add(getCodeName());
		array.add(getCodeDesc());
		array.add(getStartDate());
	    array.add(getFinalDate());
	    array.add(getModifyUser());
	    array.add(getModifyDate());
		return array;
	}
	
	/**
	 * Slot 0 must be an Integer and slots 1 to 9 must be Strings, or the cast fails. Any failure,
	 * including a list under ten entries, prints the error and returns null, leaving this object
	 * partly updated.
	 */
	public CodeInfo fromArray(ArrayList array)
	{
		try
		{
			int n = 0;
			setCodeSeq((Integer) array.get(n++));
			setMainKind((String) array.get(n++));
			setSubKind((String) array.get(n++));
			setCodeValue((String) array.get(n++));
			setCodeName((String) array.get(n++));
			setCodeDesc((String) array.get(n++));
			setStartDate((String) array.get(n++));
		    setFinalDate((String) array.get(n++));
		    setModifyUser((String) array.get(n++));
		    setModifyDate((String) array.get(n++));
			return this;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * All ten fields, colon-separated in toArray order; null fields print as "null", so a colon
	 * inside a description makes the output hard to split back.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getCodeSeq());     sb.append(":");
		sb.append(getMainKind());    sb.append(":");
		sb.append(getSubKind());     sb.append(":");
		sb.append(getCodeValue());   sb.append(":");
		sb.append(getCodeName());    sb.append(":");
		sb.append(getCodeDesc());    sb.append(":");
		sb.append(getStartDate());   sb.append(":");
	    sb.append(getFinalDate());   sb.append(":");
	    sb.append(getModifyUser());  sb.append(":");
	    sb.append(getModifyDate());
		return sb.toString();
	}
}
