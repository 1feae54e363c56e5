package com.ixdedor.bcgator.datastore;

import com.ixdedor.bcgator.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 *  전송자료 정보를 저장한다.
 */
public class DataInfo implements Serializable {

	/**
	 * The explicit value keeps the stream class version stable across recompiles. Adding or
	 * removing a field is then tolerated when old data is read, but a changed field type makes the
	 * read fail.
	 */
	static final long serialVersionUID = 0L;

	/**
	 *  예약전송 구분값
	 */
    public static final String BOOK_MODE_IMMEDIATE = "1";
    /**
     * Mode codes are strings, so compare them with equals. The bookMode field defaults to "1", the
     * immediate mode.
     */
    public static final String BOOK_MODE_RESERVE = "2";

	/**
	 *  파일 압축방법
	 */
    public static final String GZIP_COMPRESSION = "1";
    /**
     * These codes are the values of the compType field, which defaults to "1" (GZIP).
     */
    public static final String BZIP2_COMPRESSION = "2";
    public static final String NO_COMPRESSION = "3";

	/**
	 *  New Line : line feed(10) character
	 */
	public static final byte NL = (byte)10;
	/**
	 *  Carriage Return : carriage return(13) character
	 */
	public static final byte CR = (byte)13;
	/**
	 *  Record Delimiter
	 */
	public static final byte[][] RECORD_DELIM = new byte[][]
	{
		{},								// 0 : No Delimiter
		{NL},  							// 1 : [NL]
		{CR},  							// 2 : [CR]
		{CR, NL},						// 3 : [CR][NL]
		{NL, CR},						// 4 : [NL][CR]
		{},								// 5 : [[L[L]]L[L]] - [1][2][3]
		{},								// 6 : [XXXXXXXX] - [1][2]
		{},								// 7 : [YYYYYYYY] - [3][0]
		{},								// 8 : [NnZZZZZZ] - [8][7]
		{}								// 9 : [MMMMnn]   - [8][8] - [9][9]
	};
	/**
	 * Each entry must equal the length of the array at the same index in RECORD_DELIM. Types 5 to
	 * 9 carry no delimiter bytes, so their size is 0. getRecordDelimitterSize reads the array
	 * length, not this table, so the two can drift apart unnoticed.
	 */
	public static final int[] RECORD_DELIM_SIZE = new int[] {0, 1, 1, 2, 2, 0, 0, 0, 0, 0};
	/**
	 * 보관일자 기본값
	 */
	public static final int DEFAULT_KEEP_DAYS = 30;

	/**
	 *  정보서비스 순번 : primary key("1-99999")
	 */
    private Integer organSeq;
	/**
	 *  자료순번 : primary key("1-99999")
	 */
    private Integer dataSeq;
	/**
	 *  자료구분 : unique key.("00000")
	 */
    private String dataCode;
	/**
	 *  시작일자 : "19700101000000" ~ "99991231235959"
	 */
    private String startDate = DateUtil.getStartDateString();
	/**
	 *  끝일자 : "19700101000000" ~ "99991231235959"
	 */
    private String finalDate = DateUtil.getFinalDateString();
	/**
	 *  자료명
	 */
    private String dataName;
	/**
	 *  자료설명
	 */
    private String dataDesc;
	/**
	 *  레코드크기
	 */
    private Integer recordSize = new Integer(1);
	/**
	 *  레코드구분
	 *  <br>0 : No Delimiter
	 *  <br>1 : [NL]
	 *  <br>2 : [CR]
	 *  <br>3 : [CR][NL]
	 *  <br>4 : [NL][CR]
	 *  <br>5 : [[L[L]]L[L]] - [1][2][3]
	 *  <br>6 : [XXXXXXXX] - [1][2]
	 *  <br>7 : [YYYYYYYY] - [3][0]
	 *  <br>8 : [NnZZZZZZ] - [8][7]
	 *  <br>9 : [MMMMnn]   - [8][8] - [9][9]
	 */
    private String recordType = "1";
	/**
	 *  필터방법
	 */
    private String fltrPos;
	/**
	 *  은행코드
	 */
    private String baCode;
	/**
	 *  이름패턴
	 */
	private String namePattern;
	/**
	 *  재전송여부
	 *  <br>1 : 재전송 대상
	 *  <br>2 : 재전송 비대상
	 */
    private String resend = "2";
	/**
	 *  예약전송여부
	 *  <br>1 : 즉시전송
	 *  <br>2 : 예약전송
	 */
    private String bookMode = "1";
	/**
	 *  전송구분
	 *  <br>R : 링크전송
	 *  <br>T : TCPIP전송
	 */
    private String transMode = "R";
	/**
	 *  TCPIP 전송율(bps)
	 */
    private Integer transRate = new Integer(100);
    /**
	 *  압축구분
	 *  <br>1 : GZIP
	 *  <br>2 : BZIP2
	 *  <br>3 : 압축없음
	 */
    private String compType = "1";
	/**
	 *  파일보관일수
	 */
    private Integer keepDays = new Integer(DEFAULT_KEEP_DAYS);
	/**
	 *  Script파일 패스
	 */
    private String scriptPath;
	/**
	 *  담당자No
	 */
    private Integer mgrNo = new Integer(0);
	/**
	 *  업무담당자No
	 */
    private Integer oprNo = new Integer(0);
	/**
	 *  최종수정자ID
	 */
    private String modifyUser = "master";
	/**
	 *  최종수정일자
	 */
    private String modifyDate;
    
	/**
	 *  정보서비스 순번을 반환한다.
	 *  @return Integer. 정보서비스 순번
	 */
    public Integer getOrganSeq() {
    	return organSeq;
    }
    
	/**
	 *  정보서비스 순번을 지정한다.
	 *  @param organSeq Integer. 정보서비스 순번
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setOrganSeq(Integer organSeq) {
    	this.organSeq = organSeq;
    	// Returning this lets setters chain, as in new
    	// DataInfo().setDataSeq(seq).setDataCode(code).
    	return this;
    }

    /**
	 *  현재 자료순번을 반환한다.
	 *  @return Integer. 자료순번
	 */
    public Integer getDataSeq() {
    	return dataSeq;
    }
    
	/**
	 *  자료순번을 지정한다.
	 *  @param dataSeq Integer. 자료순번
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setDataSeq(Integer dataSeq) {
    	this.dataSeq = dataSeq;
    	return this;
    }
    
	/**
	 *  자료구분을 반환한다.
	 *  @return String. 자료구분
	 */
    public String getDataCode() {
    	return dataCode;
    }
    
	/**
	 *  자료구분을 지정한다.
	 *  @param dataCode String. 자료구분
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setDataCode(String dataCode) {
    	this.dataCode = dataCode;
    	return this;
    }
    
	/**
	 *  시작일자를 반환한다.
	 *  @return String. 시작일자
	 */
    public String getStartDate() {
    	return startDate;
    }
    
	/**
	 *  시작일자를 지정한다.
	 *  @param startDate String. 시작일자
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setStartDate(String startDate) {
    	this.startDate = startDate;
    	return this;
    }
    
	/**
	 *  종료일자를 반환한다.
	 *  @return String. 종료일자
	 */
    public String getFinalDate() {
    	return finalDate;
    }
    
	/**
	 *  종료일자를 지정한다.
	 *  @param finalDate String. 종료일자
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setFinalDate(String finalDate) {
    	this.finalDate = finalDate;
    	return this;
    }
    
	/**
	 *  자료명을 반환한다.
	 *  @return String. 자료명
	 */
    public String getDataName() {
    	return dataName;
    }
    
	/**
	 *  자료명을 지정한다.
	 *  @param dataName String. 자료명
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setDataName(String dataName) {
    	this.dataName = dataName;
    	return this;
    }
    
	/**
	 *  자료설명을 반환한다.
	 *  @return String. 자료설명
	 */
    public String getDataDesc() {
    	return dataDesc;
    }
    
	/**
	 *  자료설명을 지정한다.
	 *  @param dataDesc String. 자료설명
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setDataDesc(String dataDesc) {
    	this.dataDesc = dataDesc;
    	return this;
    }
    
	/**
	 *  레코드 크기를 반환한다.
	 *  @return Integer. 레코드 크기
	 */
    public Integer getRecordSize() {
    	return recordSize;
    }
    
	/**
	 *  레코드 크기를 지정한다.
	 *  @param recordSize Integer. 레코드 크기
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setRecordSize(Integer recordSize) {
    	this.recordSize = recordSize;
    	return this;
    }
    
	/**
	 *  레코드구분을 반환한다.
	 *  <br>0 : No Delimiter
	 *  <br>1 : [NL]
	 *  <br>2 : [CR]
	 *  <br>3 : [CR][NL]
	 *  <br>4 : [NL][CR]
	 *  <br>5 : [[L[L]]L[L]] - [1][2][3]
	 *  <br>6 : [XXXXXXXX] - [1][2]
	 *  <br>7 : [YYYYYYYY] - [3][0]
	 *  <br>8 : [NnZZZZZZ] - [8][7]
	 *  <br>9 : [MMMMnn]   - [8][8] - [9][9]
	 *  @return String. 레코드구분
	 */
    public String getRecordType() {
    	return recordType;
    }
    
	/**
	 *  레코드구분을 지정한다.
	 *  <br>0 : No Delimiter(8자이하의 SEND_DATE로 버전 구분, LL, XX, YY 이외에 모두 0으로 간주)
	 *  <br>1 : [NL]
	 *  <br>2 : [CR]
	 *  <br>3 : [CR][NL]
	 *  <br>4 : [NL][CR]
	 *  <br>5 : [NL][NL] - [HDR MSG NL][DATA(LL[DATA])NL]..[EOD NL][ZCCCCCCC-FILE(LL[DATA])NL][TRL MSG NL]
	 *  <br>6 : [XXXXXXXX] - [RECORD][RECORD]..
	 *  <br>7 : [YYYYYYYY] - [RECORD][RECORD][TRAILER]
	 *  <br>8 : [NnZZZZZZ] - [N1][cpTYPE][Dnnnn][Z0000000]..
					(SEND_DATE로 버전 구분 #DM_SEND.SERVICE_NAME의 data종류 구분용 KEY)
	 *  <br>9 : [MMMMnn] - 구분자가 NL로 끝나지 않음(nn-MM)
	 *  @param recordType String. 레코드구분
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setRecordType(String recordType) {
    	this.recordType = recordType;
    	return this;
    }
    
	/**
	 *  필터방법을 반환한다.
	 *  @return String. 필터방법
	 */
    public String getFltrPos() {
    	return fltrPos;
    }
    
    /**
	 *  필터방법을 반환한다.
     *  @return Map. Map(key=시작위치, value=길이)
	 */
	public Map getFltrPosForMap() {
		// A TreeMap keeps the entries ordered by start position whatever their order in fltrPos.
		// Example: "10,3:0,5" gives {0=5, 10=3}.
		Map fltrMap = new TreeMap();
		// A null or empty fltrPos yields an empty map, never null.
		if (fltrPos == null || fltrPos.length() == 0) return fltrMap;
		// Each ':'-separated entry must be "start,length" in decimal. An entry without a comma, or
		// with a non-numeric part, throws out of this method uncaught. A repeated start keeps the
		// last length given. split drops trailing empty entries, but an empty entry in the middle
		// throws.
		String[] pos = fltrPos.split(":");
		String each = null;
		int size = 0;
		String[] values;
		// split never returns null; size is assigned inside this test.
		if (pos != null && (size = pos.length) > 0) {
			for (int i = 0 ; i < size ; i++) {
				each = pos[i];
				values = each.split(",");
				fltrMap.put(new Integer(Integer.parseInt(values[0])), new Integer(Integer.parseInt(values[1])));
			}
		}
		return fltrMap;
	}
    
	/**
	 *  필터방법을 지정한다.
	 *  @param fltrPos String. 필터방법
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setFltrPos(String fltrPos) {
    	this.fltrPos = fltrPos;
    	return this;
    }
    
	/**
	 *  은행코드를 반환한다.
	 *  @return String. 은행코드
	 */
    public String getBaCode() {
    	return baCode;
    }
    
	/**
	 *  은행코드를 지정한다.
	 *  @param baCode String. 은행코드
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setBaCode(String baCode) {
    	this.baCode = baCode;
    	return this;
    }
    
	/**
	 *  이름패턴을 반환한다.
	 *  @return String. 이름패턴
	 */
    public String getNamePattern() {
    	return namePattern;
    }
    
	/**
	 *  이름패턴을 지정한다.
	 *  @param namePattern String. 이름패턴
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setNamePattern(String namePattern) {
    	this.namePattern = namePattern;
    	return this;
    }
    
	/**
	 *  재전송여부를 반환한다.
	 *  @return String. 재전송여부(1:재전송 대상, 2:재전송 비대상)
	 */
    public String getResend() {
    	return resend;
    }
    
	/**
	 *  재전송여부를 지정한다.
	 *  @param resend String. 재전송여부(1:재전송 대상, 2:재전송 비대상)
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setResend(String resend) {
    	this.resend = resend;
    	return this;
    }
    
	/**
	 *  예약전송여부를 반환한다.
	 *  @return String. 예약전송여부(1:즉시전송, 2:예약전송)
	 */
    public String getBookMode() {
    	return bookMode;
    }
    
	/**
	 *  예약전송여부를 지정한다.
	 *  @param bookMode String. 예약전송여부(1:즉시전송, 2:예약전송)
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setBookMode(String bookMode) {
    	this.bookMode = bookMode;
    	return this;
    }
    
	/**
	 *  전송구분을 반환한다.
	 *  @return String. 전송구분(R:링크전송, T:TCPIP전송)
	 */
    public String getTransMode() {
    	return transMode;
    }
    
	/**
	 *  전송구분을 지정한다.
	 *  @param transMode String. 전송구분(R:링크전송, T:TCPIP전송)
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setTransMode(String transMode) {
    	this.transMode = transMode;
    	return this;
    }
    
	/**
	 *  전송률을 반환한다.
	 *  @return Integer. 전송률(bps)
	 */
    public Integer getTransRate() {
    	return transRate;
    }
    
	/**
	 *  전송률을 지정한다.
	 *  @param transRate Integer. 전송률(bps)
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setTransRate(Integer transRate) {
    	this.transRate = transRate;
    	return this;
    }
    
	/**
	 *  전송파일 압축구분을 반환한다.
	 *  @return String. 압축구분
	 */
    public String getCompType() {
    	return compType;
    }
    
	/**
	 *  전송파일 압축구분을 지정한다.
	 *  @param compType String. 압축구분
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setCompType(String compType) {
    	this.compType = compType;
    	return this;
    }
    
	/**
	 *  현재 담당자No 번호를 반환한다.
	 *  @return Integer. 담당자No 번호
	 */
    public Integer getMgrNo() {
    	return mgrNo;
    }
    
	/**
	 *  담당자No 번호를 지정한다.
	 *  @param mgrNo Integer. 담당자No 번호
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setMgrNo(Integer mgrNo) {
    	this.mgrNo = mgrNo;
    	return this;
    }

	/**
	 *  현재 업무담당자 번호를 반환한다.
	 *  @return Integer. 업무담당자 번호
	 */
    public Integer getOprNo() {
    	return oprNo;
    }
    
	/**
	 *  업무담당자 번호를 지정한다.
	 *  @param oprNo Integer. 업무담당자 번호
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setOprNo(Integer oprNo) {
    	this.oprNo = oprNo;
    	return this;
    }

	/**
	 *  최종수정자ID를 반환한다.
	 *  @return String. 최종수정자ID
	 */
    public String getModifyUser() {
    	return modifyUser;
    }
    
	/**
	 *  최종수정자ID를 지정한다.
	 *  @param modifyUser String. 최종수정자ID
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setModifyUser(String modifyUser) {
    	this.modifyUser = modifyUser;
    	return this;
    }
    
	/**
	 *  최종수정일자를 반환한다.
	 *  @return String. 최종수정일자
	 */
    public String getModifyDate() {
    	return modifyDate;
    }
    
	/**
	 *  최종수정일자를 지정한다.
	 *  @param modifyDate String. 최종수정일자
	 *  @return DataInfo. 현재 객체 자신
	 */
    public DataInfo setModifyDate(String modifyDate) {
    	this.modifyDate = modifyDate;
    	return this;
    }
    
    /**
	 *  현재 Record Deliminter를 반환한다.
	 *  @return byte[]. Record Deliminter
	 */
	public byte[] getRecordDelimitter () {

		// Starting at -1 makes a null or non-numeric recordType fall through to the empty
		// delimiter, because the parseInt exception is swallowed.
		int n = -1;
		try {
			n = Integer.parseInt(getRecordType());
		} catch (Exception e) {}

		// Only types 0 to 9 index the table; anything else, such as "12" or "-1", gets a new empty
		// array. A table entry is returned as the shared static array itself, so callers must not
		// write into it.
		if (n >= 0 && n < RECORD_DELIM.length)
			return RECORD_DELIM[n];
		else
			return new byte[0];
	}

    /**
	 *  현재 Record Deliminter 길이를 반환한다.
	 *  @return int. Record Deliminter 길이
	 */
	public int getRecordDelimitterSize() {
		// Example: type "3" gives 2, type "1" gives 1, and types 0 and 5 to 9 give 0.
		return getRecordDelimitter().length;
	}
    
	/**
	 *  보관일수를 반환한다.
	 *  @return Integer. 보관일수
	 */
    public Integer getKeepDays() {
    	return keepDays;
    }
    
	/**
	 *  보관일수를 지정한다.
	 *  <br> 예) 1주일 보관인 경우, 7이다.
	 *  <br> 예) 2개월 보관인 경우, 60이다.
	 *  @param keepDays Integer. 보관일수
	 */
    public void setKeepDays(Integer keepDays) {
    	this.keepDays = keepDays;
    }
    
	/**
	 *  Script파일 패스를 지정한다
	 *  @param scriptPath String. Script파일 패스
	 */
    public void setScriptPath(String scriptPath) {
    	this.scriptPath = scriptPath;
    }
	/**
	 *  Script파일 패스를 반환한다
	 *  @return scriptPath String. Script파일 패스
	 */
    public String getScriptPath() {
    	return scriptPath;
    }
    
	/**
	 *  ArrayList배열로 반환한다.
	 *  @return ArrayList
	 */
    public ArrayList toArray() {

    	// The element order here is the contract with fromArray, which reads by position, so both
    	// must change together. There are 22 elements. organSeq is not included, so a round trip
    	// leaves the target's organSeq untouched.
    	ArrayList array = new ArrayList();

		array.add(getDataSeq());
		array.add(getDataCode());
		array.add(getStartDate());
		array.add(getFinalDate());
		array.add(getDataName());
		array.add(getDataDesc());
		array.add(getRecordSize());
		array.add(getRecordType());
		array.add(getFltrPos());
		array.add(getBaCode());
		array.add(getNamePattern());
		array.add(getResend());
		array.add(getBookMode());
		array.add(getTransMode());
		array.add(getTransRate());
		array.add(getCompType());
		array.add(getKeepDays());
		array.add(getScriptPath());
		array.add(getMgrNo());
		array.add(getOprNo());
		array.add(getModifyUser());
		array.add(getModifyDate());

		return array;
    }

    /**
    *  ArrayList배열을 맵핑한 후 자기자신을 반환한다.
    *  @param array ArrayList
    *  @return DataInfo. 현재 객체 자신
    */
    public DataInfo fromArray(ArrayList array) {
    	// Reads 22 positions. A shorter list or an element of the wrong type throws; the stack
    	// trace is printed and null is returned. Setters applied before the failure stay applied,
    	// so the object can be left partly overwritten.
    	int index = 0;
    	try {
	    	setDataSeq((Integer)array.get(index++));
	    	setDataCode((String)array.get(index++));
	    	setStartDate((String)array.get(index++));
	    	setFinalDate((String)array.get(index++));
	    	setDataName((String)array.get(index++));
	    	setDataDesc((String)array.get(index++));
	    	setRecordSize((Integer)array.get(index++));
	    	setRecordType((String)array.get(index++));
	    	setFltrPos((String)array.get(index++));
	    	setBaCode((String)array.get(index++));
	    	setNamePattern((String)array.get(index++));
	    	setResend((String)array.get(index++));
	    	setBookMode((String)array.get(index++));
	    	setTransMode((String)array.get(index++));
	    	setTransRate((Integer)array.get(index++));
	    	setCompType((String)array.get(index++));
	    	setKeepDays((Integer)array.get(index++));
	    	setScriptPath((String)array.get(index++));
	    	setMgrNo((Integer)array.get(index++));
	    	setOprNo((Integer)array.get(index++));
	    	setModifyUser((String)array.get(index++));
	    	setModifyDate((String)array.get(index++));
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
    	return this;
    }
    
    /**
	 *  문자열 형태로 반환한다.
	 *  @return String
	 */
    public String toString() {
		// Fields are joined by ':' and null fields print as "null". fltrPos itself uses ':'
		// between entries, so this string cannot be split back into fields. organSeq is omitted.
		return
			getDataSeq() + ":" +
			getDataCode() + ":" +
			getStartDate() + ":" +
			getFinalDate() + ":" +
			getDataName() + ":" +
			getDataDesc() + ":" +
			getRecordSize() + ":" +
			getRecordType() + ":" +
			getFltrPos() + ":" +
			getBaCode() + ":" +
			getNamePattern() + ":" +
			getResend() + ":" +
			getBookMode() + ":" +
			getTransMode() + ":" +
			getTransRate() + ":" +
			getCompType() + ":" +
			getKeepDays() + ":" +
			getScriptPath() + ":" +
			getMgrNo() + ":" +
			getOprNo() + ":" +
			getModifyUser() + ":" +
			getModifyDate();
	}
}
