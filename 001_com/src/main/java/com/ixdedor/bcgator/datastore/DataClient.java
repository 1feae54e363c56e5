/*
 * Links a client to a data entry and an organization, with validity dates and audit fields, and
 * converts that link to and from a seven-slot positional ArrayList and a colon-joined string.
 * toArray and fromArray share field declaration order. Setters return this for chaining, and the
 * dates and modifying user get defaults when the object is built.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DataClient implements Serializable
{
	static final long serialVersionUID = 0L;
	
	private Integer	clientSeq;
	private Integer	dataSeq;
	private Integer	organSeq;
	/**
	 * Dates are filled from DateUtil at construction, and fromArray replaces them.
	 */
	private String	startDate    = DateUtil.getStartDateString();
	private String	finalDate    = DateUtil.getFinalDateString();
	private String	modifyUser   = "master";
	private String	modifyDate;
	
	public Integer getClientSeq()                     { return clientSeq;                         }
	public DataClient setClientSeq(Integer clientSeq) { this.clientSeq = clientSeq; return this;  }
	public Integer getDataSeq()                       { return dataSeq;                           }
	public DataClient setDataSeq(Integer dataSeq)     { this.dataSeq = dataSeq; return this;      }
	public Integer getOrganSeq()                      { return organSeq;                          }
	public DataClient setOrganSeq(Integer organSeq)   { this.organSeq = organSeq; return this;    }
    public String getStartDate()                      { return startDate;                         }
    public DataClient setStartDate(String startDate)  { this.startDate = startDate; return this;  }
    public String getFinalDate()                      { return finalDate;                         }
    public DataClient setFinalDate(String finalDate)  { this.finalDate = finalDate; return this;  }
    public String getModifyUser()                     { return modifyUser;                        }
    public DataClient setModifyUser(String modifyUser){ this.modifyUser = modifyUser; return this;}
    public String getModifyDate()                     { return modifyDate;                        }
    public DataClient setModifyDate(String modifyDate){ this.modifyDate = modifyDate; return this;}
    
	/**
	 * Slot order: client, data and organ sequence (Integers), then start date, final date,
	 * modifying user and modify date (Strings).
	 */
	public ArrayList toArray()
	{
		ArrayList array = new ArrayList();
		array.add(getClientSeq());
		array.add(getDataSeq());
		array.add(getOrganSeq());
		array.add(getStartDate());
	    array.add(getFinalDate());
	    array.add(getModifyUser());
	    array.add(getModifyDate());
		return array;
	}
	
	/**
	 * Reads the seven slots with fixed casts. A short list or a wrong type prints the error and
	 * returns null, and fields set before the failure keep their new values.
	 */
	public DataClient fromArray(ArrayList array)
	{
		try
		{
			int n = 0;
			setClientSeq((Integer) array.get(n++));
			setDataSeq((Integer) array.get(n++));
			setOrganSeq((Integer) array.get(n++));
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
	 * Joins all seven fields with ":" in toArray order; a null field prints as "null".
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getClientSeq());      sb.append(":");
		sb.append(getDataSeq());        sb.append(":");
		sb.append(getOrganSeq());       sb.append(":");
		sb.append(getStartDate());      sb.append(":");
	    sb.append(getFinalDate());      sb.append(":");
	    sb.append(getModifyUser());     sb.append(":");
	    sb.append(getModifyDate());
		return sb.toString();
	}
}
