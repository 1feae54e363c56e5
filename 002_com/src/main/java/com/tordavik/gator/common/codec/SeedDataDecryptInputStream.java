package com.tordavik.gator.common.codec;

import com.ixdedor.bcgator.security.SeedData;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import org.bouncycastle.crypto.engines.SEEDEngine;

/**
 * SEED 프레임을 복호화하여 읽고, 보낸 쪽의 공개키로 서명을 확인한다.
 */
public class SeedDataDecryptInputStream extends SignedCipherInputStream {

	public SeedDataDecryptInputStream(InputStream in, SeedData seedData, PublicKey publicKey) throws GeneralSecurityException {
		super(in, new SEEDEngine(), seedData.getKey(), publicKey);
	}
}
