package com.tordavik.gator.admin.client.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 프로세스의 출력 스트림을 끝까지 읽어 이름을 붙여 로그로 남긴다.
 */
public class StreamGobbler extends Thread {
	private static final Logger LOG = LoggerFactory.getLogger(StreamGobbler.class);

	private InputStream is;
	private String type;

	public StreamGobbler(InputStream is, String type) {
		this.is = is;
		this.type = type;
	}

	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				LOG.info(type + ">" + line);
			}
		} catch (IOException e) {
			LOG.error(type + ">" + e.toString());
		}
	}
}
