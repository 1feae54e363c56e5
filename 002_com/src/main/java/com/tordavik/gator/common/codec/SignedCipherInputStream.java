package com.tordavik.gator.common.codec;

import com.ixdedor.bcgator.security.IntegrityException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SignedCipherOutputStream 프레임을 복호화하여 읽는다. 끝의 128바이트 서명을 보낸 쪽의 공개키로 확인하고,
 * 서명이 맞지 않거나 프레임이 깨졌으면 마지막 read에서 IntegrityException을 던진다.
 */
public abstract class SignedCipherInputStream extends FilterInputStream {
	private static final int SIGNATURE_SIZE = 128;

	private final BlockCipher engine;
	private final byte[] key;
	private final Signature signature;
	private BufferedBlockCipher cipher;

	private byte[] tail = new byte[0];
	private byte[] plain = new byte[0];
	private int plainPos = 0;
	private boolean finished = false;

	protected SignedCipherInputStream(InputStream in, BlockCipher engine, byte[] key, PublicKey publicKey)
			throws GeneralSecurityException {
		super(in);
		this.engine = engine;
		this.key = key;
		signature = Signature.getInstance("SHA1withRSA", "BC");
		signature.initVerify(publicKey);
	}

	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		while (plainPos == plain.length) {
			if (finished) {
				return -1;
			}
			fill();
		}
		int n = Math.min(len, plain.length - plainPos);
		System.arraycopy(plain, plainPos, b, off, n);
		plainPos += n;
		return n;
	}

	public int available() {
		return plain.length - plainPos;
	}

	public long skip(long n) throws IOException {
		return Math.max(0, read(new byte[(int) Math.min(n, 8192)]));
	}

	private void fill() throws IOException {
		if (cipher == null) {
			byte[] iv = new byte[engine.getBlockSize()];
			for (int read = 0; read < iv.length;) {
				int n = in.read(iv, read, iv.length - read);
				if (n < 0) {
					throw new IntegrityException("encrypted data has no initial vector");
				}
				read += n;
			}
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(engine));
			cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));
		}

		byte[] chunk = new byte[8192];
		int n = in.read(chunk);
		try {
			if (n < 0) {
				if (tail.length < SIGNATURE_SIZE) {
					throw new IntegrityException("encrypted data has no signature");
				}
				byte[] last = new byte[cipher.getOutputSize(0)];
				plain = Arrays.copyOf(last, cipher.doFinal(last, 0));
				plainPos = 0;
				signature.update(plain);
				if (!signature.verify(tail)) {
					throw new IntegrityException("signature of the received data does not match");
				}
				finished = true;
				return;
			}
			byte[] data = new byte[tail.length + n];
			System.arraycopy(tail, 0, data, 0, tail.length);
			System.arraycopy(chunk, 0, data, tail.length, n);
			int cipherLen = Math.max(0, data.length - SIGNATURE_SIZE);
			byte[] decrypted = new byte[cipher.getUpdateOutputSize(cipherLen)];
			plain = Arrays.copyOf(decrypted, cipher.processBytes(data, 0, cipherLen, decrypted, 0));
			plainPos = 0;
			signature.update(plain);
			tail = Arrays.copyOfRange(data, cipherLen, data.length);
		} catch (InvalidCipherTextException e) {
			throw new IntegrityException("encrypted data is broken", e);
		} catch (GeneralSecurityException e) {
			throw new IntegrityException("signature check failed", e);
		}
	}
}
