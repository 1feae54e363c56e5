package com.ixdedor.bcgator.security;

import java.security.SecureRandom;

/**
 * 서명 생성에 사용하는 난수 생성기를 만든다.
 */
public class FixedRand {

	public static SecureRandom createFixedRandom() {
		return new SecureRandom();
	}
}
