package com.tordavik.gator.common.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;

import org.bouncycastle.crypto.engines.DESedeEngine;

/**
 * DESede(TDES)로 암호화하고 보내는 쪽의 개인키로 서명하여 쓴다(SignedCipherOutputStream 프레임).
 */
public class DESEncryptOutputStream extends SignedCipherOutputStream {

	public DESEncryptOutputStream(OutputStream out, byte[] key, PrivateKey privateKey)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		super(out, new DESedeEngine(), key, privateKey);
	}
}
