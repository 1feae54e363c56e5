package com.ixdedor.bcgator.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 데이터 객체의 기본 유효기간("yyyyMMddHHmmss")을 만든다.
 */
public class DateUtil {
	/** 종료일자의 기본값 */
	public static final String FINAL_DATE = "99991231235959";

	/**
	 *  시작일자의 기본값: 현재 시각
	 *  @return String. "yyyyMMddHHmmss"
	 */
	public static String getStartDateString() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 *  종료일자의 기본값
	 *  @return String. "99991231235959"
	 */
	public static String getFinalDateString() {
		return FINAL_DATE;
	}
}
