/*
 * Holds one transfer booking as a mutable bean: source and destination, booking time and validity
 * period, direction, rate, client user, backup folders, transfer option, file mode and a script,
 * plus audit fields. The string constants are the codes used for bookingType, transOption and
 * fileMode. toArray and fromArray exchange all nineteen fields with a positional ArrayList, and
 * toString joins them with colons.
 */
package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Booking implements Serializable 
{
	static final long serialVersionUID = 0L;

	/**
	 * These are the codes stored in bookingType, held as Strings rather than ints. The constructor
	 * picks the download code.
	 */
	public static final String BOOKING_TYPE_UPLOAD = "1";
	public static final String BOOKING_TYPE_DOWNLOAD = "2";
	public static final String BOOKING_TYPE_CANCEL = "0";
	public static final String BOOKING_TYPE_CANCEL_UPLOAD = "3";
	public static final String BOOKING_TYPE_CANCEL_DOWNLOAD = "4";

	/**
	 * Codes for transOption. Nothing here sets a default, so transOption stays null until it is
	 * set.
	 */
	public static final String TRANS_OPTION_REPLACE = "1";
	public static final String TRANS_OPTION_CONTINOUS = "2";

	/**
	 * Codes for fileMode, which likewise starts as null.
	 */
	public static final String FILE_MODE_BINARY = "1";
	public static final String FILE_MODE_ASCII = "2";

	private Integer bookSeq;
	private Integer organSeq;
	private String bookName;
	private String bookDesc;
	private String bookSrc;
	private String bookDest;
	private String bookingTime;
	private String startDate;
	private String finalDate;
	private String bookingType;
	private Integer transRate;
	private String clientUsername;
	private String sourceBackupFolder;
	private String targetBackupFolder;
	private String transOption;
	private String fileMode;
	private String exeScript;
	
	private String modifyUser;
	private String modifyDate;

	public Booking() 
	{
		// startDate must be assigned before modifyDate copies it, so a new booking's modification
		// date equals the DateUtil start date.
		startDate = DateUtil.getStartDateString();
		finalDate = DateUtil.getFinalDateString();
		modifyDate = startDate;
		
		bookingType = BOOKING_TYPE_DOWNLOAD;
		// transRate starts at -1 instead of null, so it appears as -1 in toArray and toString
		// until set.
		transRate = new Integer(-1);
		modifyUser = "master";
	}

	//
	//	Property

	public Integer getBookSeq() { return bookSeq; }
	public Booking setBookSeq(Integer bookSeq) {this.bookSeq = bookSeq; return this; }

	public Integer getOrganSeq() {return organSeq;	}
	/**
	 * Only setBookSeq and the period, type, rate and audit setters return this. This one and the
	 * other plain setters return void, so they cannot be chained.
	 */
	public void setOrganSeq(Integer organ) {this.organSeq = organ;}

	public String getBookName() { return bookName; }
	public void setBookName(String bookName) {
		this.bookName = bookName; 
	}

	public String getBookDesc() { return bookDesc;}
	public void setBookDesc(String bookName) {this.bookDesc = bookName; }

	public String getBookSrc() { return bookSrc; }
	public void setBookSrc(String source) {this.bookSrc = source;	}

	public String getBookDest() { return bookDest; }
	public void setBookDest(String destination) {this.bookDest = destination; }

	public String getStartDate() { return startDate; }

	public Booking setStartDate(String startDate) {this.startDate = startDate;return this; }

	public String getFinalDate() { return finalDate; }

	public Booking setFinalDate(String finalDate) {this.finalDate = finalDate;return this; }

	public String getBookingType() {return bookingType;}
	public Booking setBookingType(String bookingType) {this.bookingType = bookingType;return this;}

	public Integer getTransRate() {	return transRate; }
	public Booking setTransRate(Integer transRate) {	this.transRate = transRate;	return this; }

	public String getModifyUser() { return modifyUser; }
	public Booking setModifyUser(String modifyUser) {this.modifyUser = modifyUser;	return this;}

	public String getModifyDate() {	return modifyDate; }

	public Booking setModifyDate(String modifyDate) {	
		this.modifyDate = modifyDate;
		return this;
	}

	public String getClientUsername() {
		return clientUsername;
	}

	public void setClientUsername(String clientUsername) {
		this.clientUsername = clientUsername;
	}

	public String getSourceBackupFolder() {
		return sourceBackupFolder;
	}

	public void setSourceBackupFolder(String sourceBackupFolder) {
		this.sourceBackupFolder = sourceBackupFolder;
	}

	public String getTargetBackupFolder() {
		return targetBackupFolder;
	}

	public void setTargetBackupFolder(String targetBackupFolder) {
		this.targetBackupFolder = targetBackupFolder;
	}

	public String getTransOption() {
		return transOption;
	}

	public void setTransOption(String transOption) {
		this.transOption = transOption;
	}

	public String getFileMode() {
		return fileMode;
	}

	public void setFileMode(String fileMode) {
		this.fileMode = fileMode;
	}

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getExeScript() {
		return exeScript;
	}

	public void setExeScript(String exeScript) {
		this.exeScript = exeScript;
	}

	//
	//	Convert
	public ArrayList toArray() 
	{
		// The order is seq, organ, name, desc, src, dest, start, final, type, rate, client user,
		// source backup, target backup, option, mode, booking time, script, user, date. fromArray
		// reads the same positions, so the two methods must change together.
		ArrayList array = new ArrayList();

		array.add(getBookSeq());
		array.add(getOrganSeq());
		array.add(getBookName());
		array.add(getBookDesc());
		array.add(getBookSrc());
		array.add(getBookDest());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getBookingType());
		array.add(getTransRate());
		array.add(getClientUsername());
		array.add(getSourceBackupFolder());
		array.add(getTargetBackupFolder());
		array.add(getTransOption());
		array.add(getFileMode());
		array.add(getBookingTime());
		array.add(getExeScript());
		array.add(getModifyUser());
		array.add(getModifyDate());

		return array;
	}


	/**
	 * Positions 0, 1 and 9 must be Integers and the other sixteen Strings or null. A wrong type or
	 * a list shorter than nineteen prints the trace and returns null, with the fields before the
	 * failure already overwritten. For example, a String at position 9 stops after bookingType has
	 * been set.
	 */
	public Booking fromArray(ArrayList array) 
	{
		int index = 0;

		try {
			setBookSeq((Integer)array.get(index++));
			setOrganSeq((Integer)array.get(index++));
			setBookName((String)array.get(index++));
			setBookDesc((String)array.get(index++));
			setBookSrc((String)array.get(index++));
			setBookDest((String)array.get(index++));
			setStartDate((String)array.get(index++));
			setFinalDate((String)array.get(index++));
			setBookingType((String)array.get(index++));
			setTransRate((Integer)array.get(index++));
			setClientUsername((String)array.get(index++));
			setSourceBackupFolder((String)array.get(index++));
			setTargetBackupFolder((String)array.get(index++));
			setTransOption((String)array.get(index++));
			setFileMode((String)array.get(index++));
			setBookingTime((String)array.get(index++));
			setExeScript((String)array.get(index++));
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
		// Values are joined with colons in toArray order without escaping, so a value containing a
		// colon adds extra separators, and null fields print as the text null.
		return new StringBuffer()
		.append(getBookSeq()).append(":")
		.append(getOrganSeq()).append(":")
		.append(getBookName()).append(":")
		.append(getBookDesc()).append(":")
		.append(getBookSrc()).append(":")
		.append(getBookDest()).append(":")
		.append(getStartDate()).append(":")
		.append(getFinalDate()).append(":")
		.append(getBookingType()).append(":")
		.append(getTransRate()).append(":")
		.append(getClientUsername()).append(":")
		.append(getSourceBackupFolder()).append(":")
		.append(getTargetBackupFolder()).append(":")
		.append(getTransOption()).append(":")
		.append(getFileMode()).append(":")
		.append(getBookingTime()).append(":")
		.append(getExeScript()).append(":")
		.append(getModifyUser()).append(":")
		.append(getModifyDate()).toString();
	}
}
