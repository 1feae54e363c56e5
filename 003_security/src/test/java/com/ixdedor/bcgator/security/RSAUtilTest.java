package com.ixdedor.bcgator.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.junit.Test;

public class RSAUtilTest {

	@Test
	public void keysTravelAsTextAndEncryptAndSign() throws Exception {
		KeyPair pair = RSAUtil.generateKey();
		PublicKey pub = RSAUtil.getPublicKeyFromString(RSAUtil.getKeyAsString(pair.getPublic()));
		PrivateKey priv = RSAUtil.getPrivateKeyFromString(RSAUtil.getKeyAsString(pair.getPrivate()));

		byte[] text = "session-key-0123".getBytes();
		assertArrayEquals(text, RSAUtil.decrypt(RSAUtil.encrypt(text, pub), priv));

		RSAUtil util = new RSAUtil();
		byte[] sig = util.generateSignature(text, priv);
		assertTrue(util.verifySignature(sig, text, pub));
		assertFalse(util.verifySignature(sig, "session-key-0124".getBytes(), pub));
	}

	@Test
	public void base64HasNoLineBreaksAndAcceptsThem() throws Exception {
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		String text = RSAUtil.encodeBASE64(data);
		assertFalse(text.contains("\n") || text.contains("\r"));
		assertArrayEquals(data, RSAUtil.decodeBASE64(text.substring(0, 76) + "\r\n" + text.substring(76)));
	}
}
