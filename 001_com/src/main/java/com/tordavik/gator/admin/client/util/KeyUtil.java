package com.tordavik.gator.admin.client.util;

import com.ixdedor.bcgator.security.StringEncrypter;

import java.io.BufferedReader;
import java.io.FileReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 사용자 ID/비밀번호를 AES 키 파일의 키로 암호화, 복호화한다.
 * 키 파일은 첫 줄에 key, 둘째 줄에 initial vector를 가진다.
 */
public class KeyUtil {
	private static final Logger LOG = LoggerFactory.getLogger(KeyUtil.class);

	public static final String DEFAULT_KEY_FILE = "./config/gator.aes";

	private static StringEncrypter enc = null;

	public static StringEncrypter getStringEncrypter() {
		return enc;
	}

	public static boolean makeStringEncrypter() {
		return makeStringEncrypter(DEFAULT_KEY_FILE);
	}

	public static boolean makeStringEncrypter(String keyFile) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(keyFile));
			String key = reader.readLine();
			String initialVector = reader.readLine();
			enc = new StringEncrypter(key.trim(), initialVector.trim());
			return true;
		} catch (Exception e) {
			LOG.error("failed to make the string encrypter from " + keyFile + " : " + e);
			return false;
		} finally {
			if (reader != null) {
				try { reader.close(); } catch (Exception e) {}
			}
		}
	}

	public static String encryptUseridPassword(String str, int dummy) {
		if (enc == null) {
			makeStringEncrypter();
		}
		try {
			str = enc.encrypt(str + ClientUtility.makeDummy(dummy));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return str;
	}

	public static String decryptUseridPassword(String str, int dummy) {
		if (enc == null) {
			makeStringEncrypter();
		}
		try {
			str = enc.decrypt(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return str.substring(0, str.length() - dummy);
	}
}
