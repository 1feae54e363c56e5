package com.ixdedor.bcgator.security;

import com.tordavik.gator.admin.client.util.KeyUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Decrypts the encrypted user and password entries of a DB config file.
 */
public class DbconfigDecryptor {
	/**
	 * A value encrypted with one of these constants must be decrypted with the same one.
	 */
	public static final int USERID_DUMMY = 2;
	public static final int PASSWORD_DUMMY = 4;	
	private String user;
	private String password;
	
	/**
	 * Creates the AES string encrypter if it does not exist yet
	 */
	public boolean initAESKey() {
		if( KeyUtil.getStringEncrypter() == null) {
			return KeyUtil.makeStringEncrypter();
		}
		
		return true;
	}

	/**
	 * Creates the AES string encrypter from the given key file if it does not exist yet
	 */
	public boolean initAESKey(String keyPath) {
		// If an encrypter already exists, keyPath is ignored and true is returned.
		if( KeyUtil.getStringEncrypter() == null ) {
			return KeyUtil.makeStringEncrypter(keyPath);
		}

		return true;
	}

	/**
	 * Reads the file and decrypts the values of lines containing "user" or "password".
	 * @param fileName
	 * @throws IOException
	 */
	public void decryptUserPassword(String fileName) throws IOException {
		
		BufferedReader br = null;
		String tmp = null;
		try {
			br = new BufferedReader(new FileReader(fileName));
			StringBuffer buff = new StringBuffer();

			while( (tmp = br.readLine()) != null ) {
				// Matching is by substring anywhere in the line, and "user" is tested first, so a
				// line containing both words counts as user. Later matches overwrite earlier ones.
				if( tmp.indexOf("user") > -1 ) {
					// Without "=", indexOf gives -1, so the whole line is decrypted.
					String userTmp = tmp.substring(tmp.indexOf("=")+1);
					this.user = KeyUtil.decryptUseridPassword(userTmp,USERID_DUMMY);
				} else if( tmp.indexOf("password") > -1 ) {
					String passwordTmp = tmp.substring(tmp.indexOf("=")+1);
					// An empty password value yields "" without decrypting; an empty user value
					// gets no such check.
					if( passwordTmp != null && passwordTmp.length() != 0 ) {
						this.password = KeyUtil.decryptUseridPassword(passwordTmp,PASSWORD_DUMMY);
					} else {
						this.password = "";
					}
				} 
			}

		} finally {
			if(br != null ) {
				br.close();
			}
		}
		
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
	
	public String encryptUserid(String target) {
		return KeyUtil.encryptUseridPassword(target,USERID_DUMMY);
		
	}

	public String encryptPassword(String target) {
		return KeyUtil.encryptUseridPassword(target,PASSWORD_DUMMY);
	}
	
	public String decryptUserid(String target) {
		return KeyUtil.decryptUseridPassword(target,USERID_DUMMY);
	}

	public String decryptPassword(String target) {
		return KeyUtil.decryptUseridPassword(target,PASSWORD_DUMMY);

	}

}// end of class DbconfigDecryptor
