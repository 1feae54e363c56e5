/*
 * Records a job result in a file that is left empty on success and holds error text on failure,
 * then reads it back either as a status code or as the error text. It also has helpers that add a
 * leading or trailing '/' to a path.
 */
package com.tordavik.gator.admin.client.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultFileUtil {
	private static final Logger LOG = LoggerFactory
			.getLogger(ResultFileUtil.class);

	public final static int RESULT_NOT_EXISTENCE = -1;
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_FAILURE = 1;
	public static final String FILE_SEPERATOR = "/";

	/**
	 * The FileWriter creates or truncates the file even when result is empty, so an empty result
	 * leaves a zero-length file that readResultFile reports as RESULT_SUCCESS; a null result
	 * throws inside the try and is only logged, after the file is already truncated.
	 */
	public static void writeResultFile(String filename, String result) {
		FileWriter writer = null;
		BufferedWriter bufferWriter = null;

		try {
			writer = new FileWriter(filename);
			bufferWriter = new BufferedWriter(writer);

			if (result.length() > 0) {
				LOG.info("event resutl error : " + result);
				bufferWriter.write(result);
				bufferWriter.flush();
			}
		} catch (Exception e) {
			LOG.error(e.getMessage());
		} finally {
			if (bufferWriter != null) {
				try {
					bufferWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				};
			}
		}
	}

	/**
	 * 
	 * 
	 * @param filename
	 * @return -1 : 파일이 없음
	 * @return 0 : 성공
	 * @return 1 : 에러
	 */
	public static int readResultFile(String filename) {
		File file = new File(filename);
		LOG.info("file.length() = " + file.length());

		// File.length() also gives 0 for a missing file, so existence is checked first: missing
		// gives -1, zero bytes gives 0, any content gives 1.
		if (!file.exists()) {
			return RESULT_NOT_EXISTENCE;
		} else if (file.length() > 0) {
			return RESULT_FAILURE;
		}
		return RESULT_SUCCESS;
	}

	/**
	 * Lines are joined with their line breaks dropped; if the file cannot be opened, the error is
	 * logged and an empty string is returned.
	 */
	public static String readErrorResult(String filename) {
		StringBuffer sb = new StringBuffer();
		try {
			FileReader reader = new FileReader(filename);
			BufferedReader bufferReader = new BufferedReader(reader);
			String data = "";
			while ((data = bufferReader.readLine()) != null) {
				sb.append(data);
			}
		} catch (Exception e) {
			LOG.error(e.getMessage());
		}
		return sb.toString();
	}

	/**
	 * For example 'a/b' becomes 'a/b/', while 'a/b/' is returned unchanged.
	 */
	public static String addFileSeperatorLast(String source) {
		if (source.endsWith(FILE_SEPERATOR)) {
			return source;
		}
		return source + FILE_SEPERATOR;
	}

	public static String addFileSeperatorFirst(String source) {
		if (source.startsWith(FILE_SEPERATOR)) {
			return source;
		}
		return FILE_SEPERATOR + source;
	}

	public static void main(String[] args) {
		String filename = "d:/temp/ID1111_1234";
		String result = "20001 java.io.Exception : there is no target server!";

		// When this write succeeds, the file holds the sample error line, so the read below prints
		// result : 1.
		writeResultFile(filename, result);

		int i = readResultFile(filename);
		System.out.println("result : " + i);
	}
}
