package com.tordavik.gator.common.codec;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * 데이터 연결로 보내는 암호화 프레임(protocol.md에서 합의한 형식):
 * [임의의 IV 한 블록][쓴 데이터 전체의 CBC 암호문, PKCS7 패딩][평문에 대한 SHA1withRSA 서명 128바이트].
 * 서명은 보내는 쪽의 개인키로 만들고, close()에서 암호문의 끝과 함께 쓴다.
 */
public abstract class SignedCipherOutputStream extends FilterOutputStream {
	private final BufferedBlockCipher cipher;
	private final Signature signature;
	private boolean closed = false;

	protected SignedCipherOutputStream(OutputStream out, BlockCipher engine, byte[] key, PrivateKey privateKey)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, IOException {
		super(out);
		signature = Signature.getInstance("SHA1withRSA", "BC");
		signature.initSign(privateKey);

		byte[] iv = new byte[engine.getBlockSize()];
		new SecureRandom().nextBytes(iv);
		cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(engine));
		cipher.init(true, new ParametersWithIV(new KeyParameter(key), iv));
		out.write(iv);
	}

	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		try {
			signature.update(b, off, len);
		} catch (SignatureException e) {
			throw new IOException(e.toString());
		}
		byte[] encrypted = new byte[cipher.getUpdateOutputSize(len)];
		out.write(encrypted, 0, cipher.processBytes(b, off, len, encrypted, 0));
	}

	public void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		try {
			byte[] encrypted = new byte[cipher.getOutputSize(0)];
			out.write(encrypted, 0, cipher.doFinal(encrypted, 0));
			out.write(signature.sign());
			out.flush();
		} catch (InvalidCipherTextException e) {
			throw new IOException(e.toString());
		} catch (SignatureException e) {
			throw new IOException(e.toString());
		} finally {
			out.close();
		}
	}
}
