package com.tordavik.gator.key;

import com.ixdedor.bcgator.security.RSAUtil;
import com.ixdedor.bcgator.security.StringEncrypter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;

/**
 * 사용자 키 파일을 다룬다. 키 파일은 PKCS#8 RSA 개인키의 BASE64 문자열을
 * StringEncrypter의 기본 키(DEFAULT_KEY, DEFAULT_INITIAL_VECTOR)로 암호화한 것이다.
 */
public class ClientKeyUtil {

	public static byte[] decodeBASE64(String text) throws IOException {
		return RSAUtil.decodeBASE64(text);
	}

	/** 줄바꿈 없는 BASE64 */
	public static String encodeBASE64(byte[] bytes) {
		return RSAUtil.encodeBASE64(bytes);
	}

	public static String getKeyFileAsString(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			StringBuffer buf = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				buf.append(line.trim());
			}
			return buf.toString();
		} finally {
			reader.close();
		}
	}

	public static String decrypt(String text) throws Exception {
		return new StringEncrypter(StringEncrypter.DEFAULT_KEY, StringEncrypter.DEFAULT_INITIAL_VECTOR).decrypt(text);
	}

	public static PrivateKey getPrivateKeyFromString(String key) throws GeneralSecurityException, IOException {
		return RSAUtil.getPrivateKeyFromString(key);
	}
}
