package com.tordavik.gator.common.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdedor.bcgator.security.IntegrityException;
import com.ixdedor.bcgator.security.RSAUtil;
import com.ixdedor.bcgator.security.SeedData;
import com.tordavik.gator.EzGatorReply;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.Random;

import org.junit.Test;

public class SignedCipherStreamTest {
	private static final KeyPair sender = keys();
	private static final byte[] key = new DESKey().getKey();

	private static KeyPair keys() {
		try {
			return RSAUtil.generateKey();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[777];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private byte[] frame(boolean seed, byte[] data) throws Exception {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		OutputStream out = seed ? new SeedDataEncryptOutputStream(wire, new SeedData(key), sender.getPrivate())
				: new DESEncryptOutputStream(wire, key, sender.getPrivate());
		out.write(data[0]);
		out.write(data, 1, data.length - 1);
		out.close();
		return wire.toByteArray();
	}

	private InputStream open(boolean seed, byte[] wire, PublicKey publicKey) throws Exception {
		return seed ? new SeedDataDecryptInputStream(new ByteArrayInputStream(wire), new SeedData(key), publicKey)
				: new DESDecryptInputStream(new ByteArrayInputStream(wire), key, publicKey);
	}

	@Test
	public void framesCarryIvCipherTextAndSignature() throws Exception {
		byte[] data = new byte[20000];
		new Random(3).nextBytes(data);
		for (boolean seed : new boolean[] { true, false }) {
			byte[] wire = frame(seed, data);
			int block = seed ? 16 : 8;
			assertEquals(block + (data.length / block + 1) * block + 128, wire.length);
			assertArrayEquals(data, readAll(open(seed, wire, sender.getPublic())));
		}
	}

	@Test
	public void aBadSignatureOrBrokenDataIsRefused() throws Exception {
		byte[] data = "payload that must arrive unchanged".getBytes("UTF-8");
		byte[] wire = frame(true, data);
		try {
			readAll(open(true, wire, keys().getPublic()));
			fail("another sender's key does not verify");
		} catch (IntegrityException e) {
			assertEquals("signature of the received data does not match", e.getMessage());
		}
		wire[20] ^= 1;
		try {
			readAll(open(true, wire, sender.getPublic()));
			fail("changed cipher text does not verify");
		} catch (IntegrityException e) {
			// refused
		}
		try {
			readAll(open(false, java.util.Arrays.copyOf(frame(false, data), 40), sender.getPublic()));
			fail("a frame cut short has no signature");
		} catch (IntegrityException e) {
			assertEquals("encrypted data has no signature", e.getMessage());
		}
	}

	@Test
	public void repliesGiveCodeAndData() {
		EzGatorReply reply = new EzGatorReply("200 MIIBIjAN\r\n");
		assertEquals(200, reply.getReplyCode());
		assertEquals("MIIBIjAN", reply.getReplyData());
		assertEquals(0, new EzGatorReply("abc def").getReplyCode());
		assertEquals(null, new EzGatorReply("230").getReplyData());
	}
}
