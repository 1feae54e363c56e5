package com.tordavik.gator.common.codec;

import com.ixdedor.bcgator.security.SeedData;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;

import org.bouncycastle.crypto.engines.SEEDEngine;

/**
 * SEED로 암호화하고 보내는 쪽의 개인키로 서명하여 쓴다(SignedCipherOutputStream 프레임).
 */
public class SeedDataEncryptOutputStream extends SignedCipherOutputStream {

	public SeedDataEncryptOutputStream(OutputStream out, SeedData seedData, PrivateKey privateKey)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		super(out, new SEEDEngine(), seedData.getKey(), privateKey);
	}
}
