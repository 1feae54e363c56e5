package com.ixdedor.bcgator.security;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RSAUtil {
	
	public static final String PROVIDER = "BC";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	private static final String CYPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
	private static final String KEYGEN_ALGORITHM = "RSA";
	private static final int RSAKEY_SIZE = 1024;
	private static final String digits = "0123456789ABCDEF";
	public static final String FILEMSG = "BCGATOR v1.0.";
	public static final String FILEMSG2 = "BCGATOR v2.0.";

	static {
		 // Every lookup in this class names the "BC" provider, so it is registered once at class
		 // load. If that fails, the class still loads but later calls throw
		 // NoSuchProviderException.
		 try {
			Security.addProvider(new BouncyCastleProvider());
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}

	public RSAUtil() {

	}

	/*
	* CONVERTING HEX FORMAT
	*/
	public static String toHex(byte[] data, int length) {
		StringBuffer buf = new StringBuffer();

	    // Length must lie between 0 and data.length. A larger or negative value runs past the
	    // array and throws ArrayIndexOutOfBoundsException.
	    for (int i = 0; i != length; i++) {
	        // Masking with 0xff turns the signed byte into 0..255, so -1 gives 0xFF, "FF", rather
	        // than a negative index into digits.
	        int v = data[i] & 0xff;
	        // High nibble first, two uppercase characters per byte: 0x3C gives "3C".
	        buf.append(digits.charAt(v >> 4));
	        buf.append(digits.charAt(v & 0xf));
	    }
	    return buf.toString();
	}

	public static String toHex(byte[] data) {
		return toHex(data, data.length);
	}

	/**
	 * Generate an RSA key pair
	 *
	 * @return KeyPair
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchProviderException
	 */
	public static KeyPair generateKey() throws NoSuchAlgorithmException,
			NoSuchProviderException {
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance(
				KEYGEN_ALGORITHM, PROVIDER);
		keyGen.initialize(RSAKEY_SIZE, new SecureRandom());

		return keyGen.generateKeyPair();
	}

	/**
	 * Encrypt a text using public key.
	 *
	 * @param text
	 *            The original unencrypted text
	 * @param key
	 *            The public key
	 * @return The encrypted text
	 */
	public static byte[] encrypt(byte[] text, PublicKey key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchProviderException {
		// With a 1024-bit key and PKCS#1 padding, one call accepts at most 117 bytes (128-byte
		// modulus minus 11 padding bytes). Longer input fails in doFinal.
		Cipher cipher = Cipher.getInstance(CYPHER_ALGORITHM, PROVIDER);

		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(text);
	}

	/**
	 * Decrypt text using private key
	 *
	 * @param text
	 *            The encrypted text
	 * @param key
	 *            The private key
	 * @return The unencrypted text
	 */
	public static byte[] decrypt(byte[] text, PrivateKey key)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, NoSuchProviderException {
		Cipher cipher = Cipher.getInstance(CYPHER_ALGORITHM, PROVIDER);

		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(text);
	}
	
	/**
	 * generating signature
	 *
	 * @param text
	 * @param key
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws SignatureException
	 * @throws InvalidKeyException
	 */
	public byte[] generateSignature(byte[] text, PrivateKey key) 
										throws NoSuchAlgorithmException, NoSuchProviderException,
												InvalidKeyException, SignatureException {
		 // Algorithm and provider must match verifySignature, or valid signatures will not verify.
		 Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM, PROVIDER);
		 signature.initSign(key, FixedRand.createFixedRandom());
		 signature.update(text);
		 return signature.sign();
	}
	
	public boolean verifySignature(byte[] sigBytes, byte[] text, PublicKey key) 
										throws NoSuchAlgorithmException, NoSuchProviderException,
												InvalidKeyException, SignatureException	{
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM, PROVIDER);
		signature.initVerify(key);
		signature.update(text);
		// A mismatch returns false; a malformed signature can throw SignatureException instead.
		return signature.verify(sigBytes);
	}

	/**
	 * Get Key from keypair as string
	 *
	 * @param key
	 *            RSA Key
	 * @return String
	 */
	
	public static String getKeyAsString(Key key)  {
		if (key == null) {
			return null;
		}

		// A public key encodes as X.509 and a private key as PKCS#8. These are the formats the two
		// string-to-key methods parse, so the output round-trips.
		byte[] keyBytes = key.getEncoded();

		return encodeBASE64(keyBytes);
	}	

	/**
	 * Get Private Key from string
	 *
	 * @param key
	 *            Key as a string
	 * @return PrivateKey
	 */
	
	public static PrivateKey getPrivateKeyFromString(String key) throws NoSuchAlgorithmException, IOException, 
																		InvalidKeySpecException, NoSuchProviderException {
		if (key == null) {
			return null;
		}

		KeyFactory keyFactory = KeyFactory.getInstance(KEYGEN_ALGORITHM, PROVIDER);
		// Expects a Base64 PKCS#8 private key, as getKeyAsString produces.
		EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(decodeBASE64(key));

		return keyFactory.generatePrivate(privateKeySpec);
	}

	/**
	 * Get Public Key from string
	 *
	 * @param key
	 *            Key as a string
	 * @return PublicKey
	 */
	public static PublicKey getPublicKeyFromString(String key) throws NoSuchAlgorithmException, IOException, 
																	InvalidKeySpecException, NoSuchProviderException {
		if (key == null) {
			return null;
		}

		KeyFactory keyFactory = KeyFactory.getInstance(KEYGEN_ALGORITHM, PROVIDER);
		// Expects a Base64 X.509 public key, as getKeyAsString produces.
		EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(decodeBASE64(key));

		return keyFactory.generatePublic(publicKeySpec);
	}

	/**
	 * Encode bytes array to Base64 string
	 *
	 * @param bytes
	 * @return String
	 */
	public static String encodeBASE64(byte[] bytes) {
		return Base64Encoder.encode(bytes);
	}

	/**
	 * Decode Base64 string to bytes
	 *
	 * @param text
	 *            String
	 * @return byte []
	 */
	public static byte[] decodeBASE64(String text) throws IOException {
		return Base64Encoder.decode(text);
	}
}
