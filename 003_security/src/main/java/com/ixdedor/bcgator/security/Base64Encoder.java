package com.ixdedor.bcgator.security;

import java.util.Base64;

/**
 * BASE64 인코딩/디코딩. 인코딩 결과에는 줄바꿈이 없고, 디코딩은 줄바꿈이 섞인 문자열도 받는다.
 */
public class Base64Encoder {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
