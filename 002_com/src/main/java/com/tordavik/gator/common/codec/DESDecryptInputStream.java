package com.tordavik.gator.common.codec;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import org.bouncycastle.crypto.engines.DESedeEngine;

/**
 * DESede(TDES) 프레임을 복호화하여 읽고, 보낸 쪽의 공개키로 서명을 확인한다.
 */
public class DESDecryptInputStream extends SignedCipherInputStream {

	public DESDecryptInputStream(InputStream in, byte[] key, PublicKey publicKey) throws GeneralSecurityException {
		super(in, new DESedeEngine(), key, publicKey);
	}
}
