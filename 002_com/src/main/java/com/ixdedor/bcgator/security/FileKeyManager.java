package com.ixdedor.bcgator.security;

import com.tordavik.gator.common.codec.LOG;

import java.io.BufferedReader;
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

/**
 * key의 상태를 관리한다(version, 생성일자, 값 구분, 저장 및 로드)
 */
public class FileKeyManager {
	/*------------------------------------
	 * Static variable
	 *----------------------------------*/
	public static final String PUB_KEY_FILE_NAME 	= "res/conf/gator.pub";
	public static final String PRIV_KEY_FILE_NAME 	= "res/conf/gator.priv";
	public static final String PRIVATE_KEY 			= "1";
	public static final String PUBLIC_KEY 			= "2"; 
	
	/*------------------------------------
	 * Instance variable
	 *----------------------------------*/
	private PublicKey publicKey = null;
	private PrivateKey privateKey = null;
	
	private Date keyDate;
	private String keyVersion = "00001";
	
	private File pubKeyFile;
	private File privKeyFile;
	
	/*------------------------------------
	 * Methods
	 *----------------------------------*/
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
	
	public FileKeyManager(String gatorHome) {
		File home = new File(gatorHome);
		pubKeyFile = new File(home, PUB_KEY_FILE_NAME);
		privKeyFile = new File(home, PRIV_KEY_FILE_NAME);
		
		Security.addProvider(new BouncyCastleProvider());
		loadKeys();
	}
	
	/**
	 * 키 정보를 로딩한다
	 * @return
	 */
	public FileKeyManager loadKeys() {
		boolean rslt = false;
		
		KeyStore[] keys = loadKeyData();
		if (keys != null) {
			try {
				setPrivateKey(RSAUtil.getPrivateKeyFromString(keys[1].getKeyValue()));
				if (LOG.isInfoEnabled())
					LOG.info("PRIVATE KEY loaded :{}:", getPrivateKey().getAlgorithm());
			} catch (NoSuchAlgorithmException nsae) {
				LOG.error(nsae.getMessage());
				rslt = true;
			} catch (InvalidKeySpecException ikse) {
				LOG.error(ikse.getMessage());
				rslt = true;
			} catch (NoSuchProviderException nspe) { 
				LOG.error(nspe.getMessage());
				rslt = true;
			} catch (IOException ioe) {
				LOG.error(ioe.getMessage());
				rslt = true;
			}
			if (rslt) return null;
			try {
				setPublicKey(RSAUtil.getPublicKeyFromString(keys[0].getKeyValue()));
				if (LOG.isInfoEnabled())
					LOG.info("PUBLIC KEY :{}:", RSAUtil.encodeBASE64(getPublicKey().getEncoded()));
			} catch (NoSuchAlgorithmException nsae) {
				LOG.error(nsae.getMessage());
				rslt = true;
			} catch (InvalidKeySpecException ikse) {
				LOG.error(ikse.getMessage());
				rslt = true;
			} catch (NoSuchProviderException nspe) {
				LOG.error(nspe.getMessage());
				rslt = true;
			} catch (IOException ioe) {
				LOG.error(ioe.getMessage());
				rslt = true;
			}
		}
		
		if (rslt) return null;
		
		return this;
	}
	
	/**
	 * load key data from file
	 * @return
	 */
	private KeyStore[] loadKeyData() {
		String pubKey = null;
		String privKey = null;

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(pubKeyFile)));
			StringBuffer buf = new StringBuffer();
			String line = null;

			while( (line = br.readLine()) != null ) {
				buf.append(line);
			}
			br.close();

			pubKey = buf.toString();
		} catch (FileNotFoundException fnfe) {
			LOG.error("load pubkey error. file=" + pubKeyFile, fnfe);
			return null;
		} catch (IOException ioe) {
			LOG.error("load pubkey error. file=" + pubKeyFile, ioe);
			return null;
		}

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(privKeyFile)));
			StringBuffer buf = new StringBuffer();
			String line = null;

			while( (line = br.readLine()) != null ) {
				buf.append(line);
			}
			br.close();

			privKey = buf.toString();
		} catch (FileNotFoundException fnfe) {
			LOG.error("load privkey error. file=" + privKeyFile, fnfe);
			return null;
		} catch (IOException ioe) {
			LOG.error("load privkey error. file=" + privKeyFile, ioe);
			return null;
		}

	 	KeyStore pubKeyStore = new KeyStore();
		KeyStore privKeyStore = new KeyStore();

		pubKeyStore.setKeyType(PUBLIC_KEY);
		pubKeyStore.setKeyValue(pubKey);

		privKeyStore.setKeyType(PRIVATE_KEY);
		privKeyStore.setKeyValue(privKey);
		
		return new KeyStore[]{pubKeyStore, privKeyStore};	
	}
	
	/**
	 * 현재 가지고 있는 키 정보를 파일로 저장한다
	 * @return
	 */
	public FileKeyManager saveKeys() {
		if (getPrivateKey() == null || getPublicKey() == null) {
			
		} else {
			try {
				FileOutputStream foso = new FileOutputStream(pubKeyFile);
				
				String pubKey = RSAUtil.getKeyAsString(getPublicKey());
				foso.write(pubKey.getBytes());
				foso.close();
			} catch (FileNotFoundException fnfe) {
				LOG.error("file not found : " + pubKeyFile, fnfe);
				return null;
			} catch (IOException ioe) {
				LOG.error("key write error : " + pubKeyFile, ioe);
				return null;
			}
			try {
				FileOutputStream foso = new FileOutputStream(privKeyFile);
				
				String privKey = RSAUtil.getKeyAsString(getPrivateKey());
				foso.write(privKey.getBytes());
				foso.close();
			} catch (FileNotFoundException fnfe) {
				LOG.error("file not found : " + privKeyFile, fnfe);
				return null;
			} catch (IOException ioe) {
				LOG.error("key write error : " + privKeyFile, ioe);
				return null;
			}
		}
		
		return this;
	}
	
	
	/**
	 * 세션 키를 공개키로 RSA 암호화한다
	 * @param decryptedText
	 * @return byte[]  
	 */
	public byte[] encryptSessionKey(byte[] decryptedText) {
		byte[] encryptedText = (byte[])null;
		try {
			if (LOG.isInfoEnabled())
				LOG.info("Decrypted length :{}:", decryptedText == null ? 0 : decryptedText.length);
			encryptedText = RSAUtil.encrypt(decryptedText, this.publicKey);
			if (LOG.isInfoEnabled())
				LOG.info("Encrypted :{}:", RSAUtil.toHex(encryptedText));
		} catch (NoSuchAlgorithmException nsae) {
			LOG.error(nsae.getMessage());
			nsae.printStackTrace();
		} catch (InvalidKeyException ike) {
			LOG.error(ike.getMessage());
			ike.printStackTrace();
		} catch (NoSuchPaddingException nspe) {
			LOG.error(nspe.getMessage());
			nspe.printStackTrace();
		} catch (IllegalBlockSizeException ibse) {
			LOG.error(ibse.getMessage());
			ibse.printStackTrace();
		} catch (BadPaddingException bpe) {
			LOG.error(bpe.getMessage());
			bpe.printStackTrace();
		} catch (NoSuchProviderException nspe) {
			LOG.error(nspe.getMessage());
			nspe.printStackTrace();
		}
		
		return encryptedText;
	}
	
	/**
	 * 세션 키를 개인키로 RSA 복호화한다
	 * @param encryptedText
	 * @return byte[]
	 */
	public byte[] decryptSessionKey(byte[] encryptedText) {
		byte[] decryptedText = (byte[])null;
		try {
			if (LOG.isInfoEnabled())
				LOG.info("Encrypted :{}:", RSAUtil.toHex(encryptedText));
			decryptedText = RSAUtil.decrypt(encryptedText, this.privateKey);
			if (LOG.isInfoEnabled())
				LOG.info("Decrypted length :{}:", decryptedText == null ? 0 : decryptedText.length);
		} catch (NoSuchAlgorithmException nsae) {
			LOG.error(nsae.getMessage());
			nsae.printStackTrace();
		} catch (InvalidKeyException ike) {
			LOG.error(ike.getMessage());
			ike.printStackTrace();
		} catch (NoSuchPaddingException nspe) {
			LOG.error(nspe.getMessage());
			nspe.printStackTrace();
		} catch (IllegalBlockSizeException ibse) {
			LOG.error(ibse.getMessage());
			ibse.printStackTrace();
		} catch (BadPaddingException bpe) {
			LOG.error(bpe.getMessage());
			bpe.printStackTrace();
		} catch (NoSuchProviderException nspe) {
			LOG.error(nspe.getMessage());
			nspe.printStackTrace();
		}
		
		return decryptedText;
	}
	
	private FileKeyManager setKeyDate(Date keyDate) {
		this.keyDate = keyDate;
		return this;
	}
	public Date getKeyDate() {
		return keyDate;
	}
}
