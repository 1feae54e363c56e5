/*
 * Holds one access record as a mutable bean: the FTP command, its argument, the response and the
 * messages, plus timing and audit fields. toArray and fromArray move eight of these fields to and
 * from a positional ArrayList in one fixed order. toString renders those eight plus the start and
 * end times.
 */
package com.ixdedor.bcgator.datastore;

import java.io.Serializable;
import java.util.ArrayList;

public class AccessLog implements Serializable
{
	static final long serialVersionUID = 0L;

	private Long accessSeq;
	private String accessTime;
	private Integer clientSeq;
	private String ftpCmd;
	private String ftpArg;
	private String ftpResponse;
	private String ftpMessage;
	private String resMessage;

	/**
	 * Every new record is attributed to "master" until setModifyUser overrides it.
	 */
	private String modifyUser = new String("master");
	private String modifyDate;
	private String accessSTime;
	private String accessETime;

	public String getResMessage() {
		return resMessage;
	}


	public void setResMessage(String resMessage) {
		this.resMessage = resMessage;
	}


	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


	public String getAccessSTime() {
		return accessSTime;
	}


	public void setAccessSTime(String accessSTime) {
		this.accessSTime = accessSTime;
	}


	public String getAccessETime() {
		return accessETime;
	}


	public void setAccessETime(String accessETime) {
		this.accessETime = accessETime;
	}


	public String getFtpArg() {
		return ftpArg;
	}


	public void setFtpArg(String ftpArg) {
		this.ftpArg = ftpArg;
	}


	public AccessLog() {
	}

	//
	// Properties

	public Long getAccessSeq() {
		return accessSeq;
	}

	public void setAccessSeq(Long accessSeq) {
		this.accessSeq = accessSeq;
	}

	public String getAccessTime() {
		return accessTime;
	}


	public void setAccessTime(String accessTime) {
		this.accessTime = accessTime;
	}


	public Integer getClientSeq() {
		return clientSeq;
	}

	public void setClientSeq(Integer clientSeq) {
		this.clientSeq = clientSeq;
	}

	public String getFtpCmd() {
		return ftpCmd;
	}

	public void setFtpCmd(String ftpCmd) {
		this.ftpCmd = ftpCmd;
	}

	public String getFtpResponse() {
		return ftpResponse;
	}

	public void setFtpResponse(String ftpResponse) {
		this.ftpResponse = ftpResponse;
	}

	public String getFtpMessage() {
		return ftpMessage;
	}

	public void setFtpMessage(String ftpMessage) {
		this.ftpMessage = ftpMessage;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	/**
	 * Returns this so the two audit setters can be chained, unlike the other setters in this
	 * class.
	 */
	public AccessLog setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
		return this;
	}

	public String getModifyDate() {
		return modifyDate;
	}


	public AccessLog setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
		return this;
	}


	//
	//	Convert
	public ArrayList toArray() {
		// The order is seq, time, client, command, response, message, user, date. fromArray reads
		// the same positions, so the two methods must change together. ftpArg, resMessage and the
		// start and end times are not included.
		ArrayList array = new ArrayList();

		array.add(getAccessSeq());
		array.add(getAccessTime());
		array.add(getClientSeq());
		array.add(getFtpCmd());
		array.add(getFtpResponse());
		array.add(getFtpMessage());
		array.add(getModifyUser());
		array.add(getModifyDate());

		return array;
	}


	/**
	 * Overwrites this record from a list laid out as toArray produces it: a Long, a String, an
	 * Integer, then five Strings. It returns this, or null when an element has the wrong type or
	 * the list has fewer than eight entries. Fields set before the failure keep their new values.
	 */
	public AccessLog fromArray(ArrayList array) {
		int index = 0;

		try {
			setAccessSeq((Long)array.get(index++));
			setAccessTime((String)array.get(index++));
			setClientSeq((Integer)array.get(index++));
			setFtpCmd((String)array.get(index++));
			setFtpResponse((String)array.get(index++));
			setFtpMessage((String)array.get(index++));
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

	public String toString() {
		return new StringBuffer()
		.append("[")
		.append("seq=").append(getAccessSeq())
		.append(", access_time=").append(getAccessTime())
		.append(", client_seq=").append(getClientSeq())
		.append(",ftp_cmd=").append(getFtpCmd())
		.append(",ftp_response=").append(getFtpResponse())
		.append(",ftp_message=").append(getFtpMessage()) 
		.append(", modify_user=").append(getModifyUser())
		.append(",modify_date=").append(getModifyDate())
		.append(",accessSTime=").append(getAccessSTime())
		.append(",accessETime=").append(getAccessETime())
		.append("]").toString();
	}
}
