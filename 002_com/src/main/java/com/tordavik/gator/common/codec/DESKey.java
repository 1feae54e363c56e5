package com.tordavik.gator.common.codec;

import java.security.SecureRandom;

/**
 * 전송 데이터 암호화에 쓰는 세션키: 16바이트 난수.
 * SEED에는 그대로, DESede(TDES)에는 2-key 키로 쓰인다.
 */
public class DESKey {
	private byte[] key = new byte[16];

	public DESKey() {
		new SecureRandom().nextBytes(key);
	}

	public byte[] getKey() {
		return key;
	}
}
