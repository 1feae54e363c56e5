/*
 * Loads an RSA public and private key pair from two text files under a home directory, writes them
 * back, and uses them to encrypt and decrypt session keys. The constructor registers the
 * BouncyCastle provider and calls loadKeys, which reads both files through loadKeyData and decodes
 * each text with RSAUtil into the key fields. saveKeys encodes the current keys back into the same
 * files. encryptSessionKey uses the public key and decryptSessionKey the private key. The checked
 * failures caught here are logged and turned into a null return, so callers must test results for
 * null.
 */
package com.ixdedor.bcgator.security;

import com.ixdedor.bcgator.datastore.KeyStore;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 파일에 저장된 RSA 공개키/개인키를 로딩, 저장하고 세션키를 암/복호화한다.
 */
public class FileKeyManager {
	/**
	 * Relative paths resolved against the home directory given to the constructor.
	 */
	public final static String PUB_KEY_FILE_NAME = "res/conf/gator.pub";
	public final static String PRIV_KEY_FILE_NAME = "res/conf/gator.priv";

	/**
	 * Type codes stored on the KeyStore entries built by loadKeyData.
	 */
	public final static String PRIVATE_KEY = "1";
	public final static String PUBLIC_KEY  = "2";

	private final Logger logger = LoggerFactory.getLogger(FileKeyManager.class);

	private PublicKey  publicKey = null;
	private PrivateKey privateKey = null;
	private Date       keyDate;
	/**
	 * Five characters, the width CrypterFileHeader.setKeysVer copies into a header.
	 */
	private String     keyVersion = "00001";
	private File       pubKeyFile;
	private File       privKeyFile;

	public String getKeyVersion() {
		return keyVersion;
	}

	public void setKeyVersion(String keyVersion) {
		this.keyVersion = keyVersion;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(PublicKey publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * The result of loadKeys is not checked, so the object is built even when loading fails and
	 * the key getters may then return null.
	 */
	public FileKeyManager(String gatorHome) {
		File home = new File(gatorHome);

		this.pubKeyFile  = new File(home, PUB_KEY_FILE_NAME);
		this.privKeyFile = new File(home, PRIV_KEY_FILE_NAME);

		// Security.addProvider returns -1 without adding anything when the provider is already
		// installed, so building several managers registers it only once.
		Security.addProvider(new BouncyCastleProvider());
		loadKeys();
	}

	/**
	 * Returns this on success and null on failure; the private key is loaded first, so a failure
	 * on the public key leaves the new private key set.
	 */
	public FileKeyManager loadKeys() {
		boolean isError = false;
		KeyStore[] keys = loadKeyData();

		if(keys != null){
			//-- RSA개인키 획득
			try {
				// Index 1 holds the private key text and index 0 the public one, matching the
				// order loadKeyData returns.
				setPrivateKey(RSAUtil.getPrivateKeyFromString(keys[1].getKeyValue()));
				if(logger.isInfoEnabled()){ logger.info("PRIVATE KEY loaded :{}:", getPrivateKey().getAlgorithm()); }

			} catch (NoSuchAlgorithmException e) {
				logger.error(e.getMessage());
				isError = true;

			} catch (InvalidKeySpecException e) {
				logger.error(e.getMessage());
				isError = true;

			} catch (NoSuchProviderException e) {
				logger.error(e.getMessage());
				isError = true;

			} catch (IOException e) {
				logger.error(e.getMessage());
				isError = true;
			}
			// Returning here skips the public key, which keeps whatever value it had before.
			if(isError){ return null; }


			//-- RSA공개키 획득
			try {
				setPublicKey(RSAUtil.getPublicKeyFromString(keys[0].getKeyValue()));
				if(logger.isInfoEnabled()){ logger.info("PUBLIC KEY :{}:", RSAUtil.encodeBASE64(getPublicKey().getEncoded())); }

			} catch (NoSuchAlgorithmException e) {
				logger.error(e.getMessage());
				isError  =true;

			} catch (InvalidKeySpecException e) {
				logger.error(e.getMessage());
				isError  =true;

			} catch (NoSuchProviderException e) {
				logger.error(e.getMessage());
				isError  =true;

			} catch (IOException e) {
				logger.error(e.getMessage());
				isError  =true;
			}
		} else {
			isError = true;
		}
		if(isError){ return null; }

		return this;
	}

	/**
	 * Reads the public then the private key file and wraps each text in a KeyStore entry; returns
	 * null if either file is missing or unreadable.
	 */
	private KeyStore[] loadKeyData(){
		String pubKey = null;
		String privKey = null;

		//-- 파일 로딩
		BufferedReader reader = null;
		try{
			reader = new BufferedReader( new InputStreamReader( new FileInputStream(pubKeyFile)));

			StringBuffer buf = new StringBuffer();
			String line = null;

			// readLine strips line endings, so the lines are joined with no separator, e.g. "AB"
			// and "CD" become "ABCD".
			while ((line=reader.readLine())!=null) {
				buf.append(line);
			}
			reader.close();
			pubKey = buf.toString();

		} catch (FileNotFoundException e) {
			logger.error("load pubkey error. file="+pubKeyFile, e);
			return null;

		} catch(IOException e) {
			logger.error("load pubkey error. file="+pubKeyFile, e);
			return null;
		} finally {
			// Runs after the explicit close as well; closing a Closeable twice has no effect.
			close(reader);
		}

		try{
			reader = new BufferedReader( new InputStreamReader( new FileInputStream(privKeyFile)));

			StringBuffer buf = new StringBuffer();
			String line = null;

			while ((line=reader.readLine())!=null) {
				buf.append(line);
			}
			reader.close();
			privKey = buf.toString();

		} catch (FileNotFoundException e) {
			logger.error("load privkey error. file="+privKeyFile, e);
			return null;

		} catch (IOException e) {
			logger.error("load privkey error. file="+privKeyFile, e);
			return null;

		} finally {
			close(reader);
		}

		KeyStore pubKeyStore = new KeyStore();
		KeyStore privKeyStore = new KeyStore();

		pubKeyStore.setKeyType(PUBLIC_KEY);
		pubKeyStore.setKeyValue(pubKey);

		privKeyStore.setKeyType(PRIVATE_KEY);
		privKeyStore.setKeyValue(privKey);

		// Order matters: loadKeys reads index 0 as public and index 1 as private.
		return new KeyStore[]{pubKeyStore, privKeyStore};
	}

	/**
	 * Writes nothing and still returns this unless both keys are set; the public file is rewritten
	 * first, so a failure on the private file leaves a new public key next to the old private one.
	 */
	public FileKeyManager saveKeys(){
		if(getPrivateKey() != null && getPublicKey()!= null){
			//-- 공개, 개인키 저장
			FileOutputStream out1 = null;
			try {
				out1 = new FileOutputStream(pubKeyFile);
				String pubKey = RSAUtil.getKeyAsString(getPublicKey());
				// Encoded with the platform default charset.
				out1.write(pubKey.getBytes());
				out1.close();

			} catch (FileNotFoundException e) {
				logger.error("file not found : "+pubKeyFile, e);
				return null;

			} catch (IOException e) {
				logger.error("key write error : "+pubKeyFile, e);
				return null;

			} finally {
				close(out1);
			}

			FileOutputStream out2 = null;
			try {
				out2 = new FileOutputStream(privKeyFile);
				String privKey = RSAUtil.getKeyAsString(getPrivateKey());

				out2.write(privKey.getBytes());
				out2.close();

			} catch (FileNotFoundException e) {
				logger.error("file not found : "+privKeyFile, e);
				return null;

			} catch (IOException e) {
				logger.error("key write error : "+privKeyFile, e);
				return null;

			} finally {
				close(out2);
			}
		}

		return this;
	}


	/**
	 * Encrypts with the public key field; only the length of the plain session key is logged, and
	 * null is returned if any caught exception occurs.
	 */
	public byte[] encryptSessionKey(byte[] decryptedText) {
		byte[] encryptedText = null;

		try {
			if(logger.isInfoEnabled()){ logger.info("Decrypted :{} bytes:", decryptedText != null ? decryptedText.length : 0);	}
			encryptedText = RSAUtil.encrypt(decryptedText, this.publicKey);
			if(logger.isInfoEnabled()){ logger.info("Encrypted :{}:", RSAUtil.toHex(encryptedText));	}

		} catch (NoSuchAlgorithmException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		
		} catch (InvalidKeyException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		
		} catch (NoSuchPaddingException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		
		} catch (IllegalBlockSizeException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		
		} catch (BadPaddingException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		
		} catch (NoSuchProviderException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		
		}
		
		return encryptedText;
	}
	
	/**
	 * Decrypts with the private key field and returns null if any caught exception occurs; only
	 * the length of the result is logged.
	 */
	public byte[] decryptSessionKey(byte[] encryptedText) {
		byte[] decryptedText = null;

		try {
			if(logger.isInfoEnabled()){ logger.info("Encrypted :{}:", RSAUtil.toHex(encryptedText)); }

			decryptedText = RSAUtil.decrypt(encryptedText, this.privateKey);

			if(logger.isInfoEnabled()){ logger.info("Decrypted :{} bytes:", decryptedText != null ? decryptedText.length : 0); }

		} catch (NoSuchAlgorithmException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			
		} catch (InvalidKeyException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			
		} catch (NoSuchPaddingException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			
		} catch (IllegalBlockSizeException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			
		} catch (BadPaddingException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			
		} catch (NoSuchProviderException e) {
			logger.error(e.getMessage());
			e.printStackTrace();
			
		}
		
		return decryptedText;
	}	
	
	
	private FileKeyManager setKeyDate(Date keyDate){
		this.keyDate = keyDate;		
		return this;
	}
	
	public Date getKeyDate(){ return this.keyDate; }

	/**
	 * Ignores null and swallows close errors, so cleanup in finally blocks never masks the outcome
	 * of the main work.
	 */
	private static void close(Closeable stream){
		if(stream != null){
			try { stream.close(); } catch (IOException e) {}
		}
	}
}
