/*
 * Holds one client's connection and permission settings and converts them to and from a positional
 * ArrayList of 21 values and a colon-joined string. toArray and fromArray must use the same slot
 * order, since fromArray reads by position and casts each slot to the type its setter expects.
 * Most setters return this, so a caller can build an instance in one chained expression. Defaults
 * set at construction (type, secure mode, dates, modifying user, permSize) remain unless a setter
 * or fromArray replaces them.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientInfo implements Serializable
{
	/**
	 * A declared UID stops Java serialization from deriving one from the class shape, so a field
	 * change does not by itself reject objects serialized before it.
	 */
	static final long	serialVersionUID = 0L;
	
	/**
	 * Client type codes are kept as strings; clientType starts as TYPE_ACTIVE.
	 */
	public static final String TYPE_MANAGER         = "1";
	public static final String TYPE_MONITORING      = "2";
	public static final String TYPE_ACTIVE          = "3";
	public static final String TYPE_PASSIVE         = "4";
	
	/**
	 * Secure-mode codes are not consecutive ("1", "2", "9"), so compare them with equals against
	 * these constants, not as a numeric range.
	 */
	public static final String EZGATOR              = "1";
	public static final String SFTP                 = "2";
	public static final String PLAIN_FTP            = "9";
	
	/**
	 * The field socketMode has no default and stays null until a setter or fromArray fills it.
	 */
	public static final String SOCKET_MODE_ACTIVE   = "1";
	public static final String SOCKET_MODE_PASSIVE  = "2";

	public static final String CMD_ALL_PERM         = "ALL";
	
	private Integer clientSeq;
	private Integer	organSeq;
	private Integer	groupSeq;
	private String	clientAddr;
	private String	clientPort;
	private String	macAddr;
	private String	clientType   = TYPE_ACTIVE;
	private String	secureMode   = EZGATOR;
	private String	userName;
	private String	password;
	private String	socketMode;
	private String	downPath;
	private Long	permSize;
	private String  permStart;
	private String  permEnd;
	private String  permCmd;
	/**
	 * Both dates come from DateUtil each time an instance is built, and fromArray overwrites them
	 * with whatever slots 12 and 13 of its list hold.
	 */
	private String	startDate    = DateUtil.getStartDateString();
	private String	finalDate    = DateUtil.getFinalDateString();
	private String	modifyUser   = "master";
	private String	modifyDate;
	private String	currentIp;
	
	/**
	 * permSize starts at -1 rather than null, so toArray yields -1 in its last-but-three slot
	 * unless setPermSize was called.
	 */
	public ClientInfo() { permSize = new Long(-1); }

	public Integer getClientSeq()                     { return clientSeq;                      }
	public ClientInfo setClientSeq(Integer seq)       { clientSeq = seq; return this;          }
	public Integer getOrganSeq()                      { return organSeq;                       }
	public ClientInfo setOrganSeq(Integer seq)        { organSeq = seq; return this;           }
	public Integer getGroupSeq()                      { return groupSeq;                       }
	/**
	 * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
	 */
	public void setGroupSeq(Integer groupSeq)         { this.groupSeq = groupSeq;              }
	public String getClientAddr()                     { return clientAddr;                     }
	public ClientInfo setClientAddr(String addr)      { clientAddr = addr; return this;        }
	public String getClientPort()                     { return clientPort;                     }
	public ClientInfo setClientPort(String port)      { clientPort = port; return this;        }
	public String getMacAddr()                        { return macAddr;                        }
	public ClientInfo setMacAddr(String macAddr)      { this.macAddr = macAddr; return this;   }
	public String getClientType()                     { return clientType;                     }
	public ClientInfo setClientType(String type)      { clientType = type; return this;        }
	public String getSecureMode()                     { return secureMode;                     }
	public ClientInfo setSecureMode(String secure)    { secureMode = secure; return this;      }
	public String getUserName()                       { return userName;                       }
	public ClientInfo setUserName(String name)        { userName = name; return this;          }
	public String getPassword()                       { return password;                       }
	public ClientInfo setPassword(String pwd)         { password = pwd; return this;           }
	public String getSocketMode()                     { return socketMode;                     }
	public ClientInfo setSocketMode(String socketMode)
	                                                  { this.socketMode = socketMode; return this; }
	public String getDownPath()                       { return downPath;                       }
	public ClientInfo setDownPath(String downPath)    { this.downPath = downPath; return this; }
	public Long getPermSize()                         { return permSize;                       }
	public ClientInfo setPermSize(Long permSize)      { this.permSize = permSize; return this; }
	public String getPermStart()                      { return permStart;                      }
	public ClientInfo setPermStart(String permStart)  { this.permStart = permStart; return this; }
	public String getPermEnd()                        { return permEnd;                        }
	public ClientInfo setPermEnd(String permEnd)      { this.permEnd = permEnd; return this;   }
	public String getPermCmd()                        { return permCmd;                        }
	public ClientInfo setPermCmd(String permCmd)      { this.permCmd = permCmd; return this;   }
    public String getStartDate()                      { return startDate;                      }
    public ClientInfo setStartDate(String startDate)  { this.startDate = startDate; return this; }
    public String getFinalDate()                      { return finalDate;                      }
    public ClientInfo setFinalDate(String finalDate)  { this.finalDate = finalDate; return this; }
    public String getModifyUser()                     { return modifyUser;                     }
    public ClientInfo setModifyUser(String modUser)   { modifyUser = modUser; return this;     }
    public String getModifyDate()                     { return modifyDate;                     }
    public ClientInfo setModifyDate(String modDate)   { this.modifyDate = modDate; return this;}
	public String getCurrentIp()					  { return currentIp;						              }
	public ClientInfo setCurrentIp(String currentIp)  { this.currentIp = currentIp; return this; }
	
	
	/**
	 * Slot order does not follow field order: the four perm fields come last, after currentIp, at
	 * indexes 17 to 20. Any change here needs the same change in fromArray, or values land in the
	 * wrong fields or fail their casts.
	 */
	public ArrayList toArray()
	{
		ArrayList array = new ArrayList();
		array.add(getClientSeq());
		array.add(getOrganSeq());
		array.add(getGroupSeq());
		array.add(getClientAddr());
		array.add(getClientPort());
		array.add(getMacAddr());
		array.add(getClientType());
		array.add(getSecureMode());
		array.add(getUserName());
		array.add(getPassword());
		array.add(getSocketMode());
		array.add(getDownPath());
		array.add(getStartDate());
	    array.add(getFinalDate());
	    array.add(getModifyUser());
	    array.add(getModifyDate());
		array.add(getCurrentIp());
		array.add(getPermSize());
		array.add(getPermStart());
		array.add(getPermEnd());
		array.add(getPermCmd());
		return array;
	}
	
	/**
	 * Reads the 21 slots in toArray's order and returns this, or null if any slot is missing or
	 * has the wrong type. Setters already run before the failure stay applied, so on a null result
	 * this object may hold a mix of old and new values.
	 */
	public ClientInfo fromArray(ArrayList array)
	{
		try
		{
			int n = 0;
			// n++ hands each call the next index, so inserting a line shifts every later slot by
			// one.
			setClientSeq((Integer) array.get(n++));
			setOrganSeq((Integer) array.get(n++));
			setGroupSeq((Integer) array.get(n++));
			setClientAddr((String) array.get(n++));
			setClientPort((String) array.get(n++));
			setMacAddr((String) array.get(n++));
			setClientType((String) array.get(n++));
			setSecureMode((String) array.get(n++));
			setUserName((String) array.get(n++));
			setPassword((String) array.get(n++));
			setSocketMode((String) array.get(n++));
			setDownPath((String) array.get(n++));
			setStartDate((String) array.get(n++));
		    setFinalDate((String) array.get(n++));
		    setModifyUser((String) array.get(n++));
		    setModifyDate((String) array.get(n++));
			setCurrentIp((String) array.get(n++));
			// The slot must hold a Long; an Integer there raises ClassCastException and makes the
			// method return null.
			setPermSize((Long) array.get(n++));
			setPermStart((String) array.get(n++));
			setPermEnd((String) array.get(n++));
			setPermCmd((String) array.get(n++));
			return this;
		}
		catch(Throwable t)
		{
			// Every Throwable, including IndexOutOfBoundsException for a short list, is printed
			// and turned into a null result instead of being thrown.
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Joins 17 fields with ":" in toArray's order but leaves out the four perm fields; a null
	 * field appears as the text "null".
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getClientSeq());     sb.append(":");
		sb.append(getOrganSeq());      sb.append(":");
		sb.append(getGroupSeq());      sb.append(":");
		sb.append(getClientAddr());    sb.append(":");
		sb.append(getClientPort());    sb.append(":");
		sb.append(getMacAddr());       sb.append(":");
		sb.append(getClientType());    sb.append(":");
		sb.append(getSecureMode());    sb.append(":");
		sb.append(getUserName());      sb.append(":");
		sb.append(getPassword());      sb.append(":");
		sb.append(getSocketMode());    sb.append(":");
		sb.append(getDownPath());      sb.append(":");
		sb.append(getStartDate());     sb.append(":");
	    sb.append(getFinalDate());     sb.append(":");
	    sb.append(getModifyUser());    sb.append(":");
	    sb.append(getModifyDate());
	    sb.append(":");
	    sb.append(getCurrentIp());
		return sb.toString();
	}
}
