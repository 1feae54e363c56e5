/*
 * Records a file to send together with who last changed the record and when, and converts to and
 * from a three-value positional ArrayList.
 */
package com.ixdedor.bcgator.datastore;

import java.io.Serializable;
import java.util.ArrayList;

public class TransFile implements Serializable {
	static final long serialVersionUID = 0L;
	
	/**
	 * Defaults to "master"; modifyDate and sendFile stay null until set.
	 */
	private String modifyUser = new String("master");
	private String modifyDate;
	private String sendFile;
	
	public String getSendFile() { return sendFile; }
	public void setSendFile(String sendFile) { this.sendFile = sendFile; }
	public String getModifyUser() { return modifyUser; }
	public void setModifyUser(String modifyUser) { this.modifyUser = modifyUser; }
	public String getModifyDate() { return modifyDate; }
	public void setModifyDate(String modifyDate) { this.modifyDate = modifyDate; }
	
	/**
	 * Order is sendFile, modifyUser, modifyDate; fromArray reads the same indexes.
	 */
	public ArrayList toArray() {
		ArrayList array = new ArrayList();
		array.add(getSendFile());
		array.add(getModifyUser());
		array.add(getModifyDate());
		return array;
	}

	/**
	 * Fills the three fields in order and returns this; a short list or a non-String element
	 * prints the trace and returns null.
	 */
	public TransFile fromArray(ArrayList array) {
		int index = 0;
		try {
			setSendFile((String)array.get(index ++));
			setModifyUser((String)array.get(index ++));
			setModifyDate((String)array.get(index ++));
			return this;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	public String toString() {
		return "[sendFile=" + getSendFile() +
			   ",modUser="  + getModifyUser() +
			   ",modDate="  + getModifyDate() + "]";
	}
}
