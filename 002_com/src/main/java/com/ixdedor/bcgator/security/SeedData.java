package com.ixdedor.bcgator.security;

/**
 * SEED 암호화에 쓰는 세션키(128비트).
 */
public class SeedData {
	private byte[] key;

	public SeedData(byte[] key) {
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
}
