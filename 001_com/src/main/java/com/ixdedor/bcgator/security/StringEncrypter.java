package com.ixdedor.bcgator.security;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 문자열을 AES(CBC)로 암호화하여 BASE64 문자열로 만들고, 그 역으로 복호화한다.
 * key는 16/24/32 바이트, initial vector는 16 바이트 문자열이다.
 */
public class StringEncrypter {
	public static final String DEFAULT_KEY = "Ez-GatorDefKey01";
	public static final String DEFAULT_INITIAL_VECTOR = "Ez-GatorDefIv001";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final SecretKeySpec keySpec;
	private final IvParameterSpec ivSpec;

	public StringEncrypter(String key, String initialVector) throws Exception {
		keySpec = new SecretKeySpec(key.getBytes(UTF8), "AES");
		ivSpec = new IvParameterSpec(initialVector.getBytes(UTF8));
		// key와 vector가 맞지 않으면 여기서 예외가 발생한다
		Cipher.getInstance(TRANSFORMATION).init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		return Base64Encoder.encode(cipher.doFinal(text.getBytes(UTF8)));
	}

	public String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		return new String(cipher.doFinal(Base64Encoder.decode(text)), UTF8);
	}
}
