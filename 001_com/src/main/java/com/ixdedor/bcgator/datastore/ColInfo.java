/*
 * Describes one column of a data layout: its position (start and length), name, type, row type and
 * fixed or filter data. Instances sort by start through compareTo, so a list of columns can be put
 * in left-to-right order with Collections.sort. toArray and fromArray move the twelve fields
 * through a positional ArrayList, and toString joins them with colons in the same order.
 */
package com.ixdedor.bcgator.datastore;

import java.io.Serializable;
import java.util.ArrayList;

public class ColInfo implements Comparable, Serializable
{
	static final long serialVersionUID = 0L;
	
	/**
	 * colType codes; a new ColInfo starts as COLTYPE_ENG.
	 */
	public static final String COLTYPE_ENG = "1";
	public static final String COLTYPE_KOR = "2";
	
	private Integer	colSeq;
	private Integer	dataSeq;
	private String  fltrData;
	private Integer	colNo;
	private String	colName;
	private String	colType      = COLTYPE_ENG;
	/**
	 * rowType starts as "D" and length as 1, but start has no default and stays null until a
	 * setter or fromArray sets it.
	 */
	private String	rowType      = "D";
	private String	fixData;
	private Integer start;
	private Integer	length       = new Integer(1);
	private String	modifyUser   = "master";
	private String	modifyDate;
	
	public Integer getColSeq()                                 { return colSeq;                            }
	public ColInfo setColSeq(Integer colSeq)                   { this.colSeq = colSeq; return this;        }
	public Integer getDataSeq()                                { return dataSeq;                           }
	public ColInfo setDataSeq(Integer dataSeq)                 { this.dataSeq = dataSeq; return this;      }
	public String getFltrData()                                { return fltrData;                          }
	public ColInfo setFltrData(String fltrData)                { this.fltrData = fltrData; return this;    }
	public Integer getColNo()                                  { return colNo;                             }
	public ColInfo setColNo(Integer colNo)                     { this.colNo = colNo; return this;          }
	public String getColName()                                 { return colName;                           }
	public ColInfo setColName(String colName)                  { this.colName = colName; return this;      }
	public String getColType()                                 { return colType;                           }
	public ColInfo setColType(String colType)                  { this.colType = colType; return this;      }
	public String getRowType()                                 { return rowType;                           }
	public ColInfo setRowType(String rowType)                  { this.rowType = rowType; return this;      }
	public String getFixData()                                 { return fixData;                           }
	public ColInfo setFixData(String fixData)                  { this.fixData = fixData; return this;      }
	public Integer getStart()                                  { return start;                             }
	public ColInfo setStart(Integer start)                     { this.start = start; return this;          }
	public Integer getLength()                                 { return length;                            }
	public ColInfo setLength(Integer length)                   { this.length = length; return this;        }
	public String getModifyUser()                              { return modifyUser;                        }
	public ColInfo setModifyUser(String modifyUser)            { this.modifyUser = modifyUser; return this;}
	public String getModifyDate()                              { return modifyDate;                        }
	public ColInfo setModifyDate(String modifyDate)            { this.modifyDate = modifyDate; return this;}

	public ColInfo() {}
	
	/**
	 * Orders by start ascending. Both objects need a non-null start, because the subtraction
	 * unboxes them and a null throws NullPointerException. The argument must be a ColInfo, or the
	 * cast throws ClassCastException.
	 */
	public int compareTo(Object obj)
	{
		ColInfo info = (ColInfo) obj;
		// For example, start 10 against start 4 gives 6, a positive result, so the first column
		// sorts after the second. Equal starts give 0, and two such columns keep their relative
		// order under a stable sort.
		return (this.start - info.start);
	}
	
	/**
	 * Twelve slots in field declaration order; fromArray reads the same layout, so change both
	 * together.
	 */
	public ArrayList toArray()
	{
		ArrayList array = new ArrayList();
		array.add(getColSeq());
		array.add(getDataSeq());
		array.add(getFltrData());
		array.add(getColNo());
		array.add(getColName());
		array.add(getColType());
		array.add(getRowType());
		array.add(getFixData());
		array.add(getStart());
		array.add(getLength());
		array.add(getModifyUser());
		array.add(getModifyDate());
		return array;
	}
	
	/**
	 * Slots 0, 1, 3, 8 and 9 must be Integers and the rest Strings. A type mismatch or a list
	 * shorter than twelve prints the error and returns null after the earlier setters have already
	 * changed this object.
	 */
	public ColInfo fromArray(ArrayList array)
	{
		try
		{
			int n = 0;
			setColSeq((Integer) array.get(n++));
			setDataSeq((Integer) array.get(n++));
			setFltrData((String) array.get(n++));
			setColNo((Integer) array.get(n++));
			setColName((String) array.get(n++));
			setColType((String) array.get(n++));
			setRowType((String) array.get(n++));
			setFixData((String) array.get(n++));
			setStart((Integer) array.get(n++));
			setLength((Integer) array.get(n++));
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
	 * Colon-joined in toArray order, with null fields printed as "null".
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getColSeq());       sb.append(":");
		sb.append(getDataSeq());      sb.append(":");
	    sb.append(getFltrData());     sb.append(":");
		sb.append(getColNo());        sb.append(":");
		sb.append(getColName());      sb.append(":");
		sb.append(getColType());      sb.append(":");
		sb.append(getRowType());      sb.append(":");
		sb.append(getFixData());      sb.append(":");
		sb.append(getStart());        sb.append(":");
		sb.append(getLength());       sb.append(":");
		sb.append(getModifyUser());   sb.append(":");
		sb.append(getModifyDate());
		return sb.toString();
	}
}
