/*
 * Reads an encrypted user ID and password from a configuration file, keeps the decrypted values in
 * instance fields, and offers matching encrypt and decrypt calls for single values. All
 * cryptography goes through KeyUtil's shared encrypter, which initAESKey builds from a key file
 * when none exists yet, so it should run before the other methods. User IDs use a dummy count of 2
 * and passwords 4, so text encrypted here must be decrypted with the same pairing.
 */
package com.tordavik.gator.admin.client.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * <b>DbconfigDecryptor</b> class is to decript database infomation
 */
public class DbconfigDecryptor {
	/**
	 * Padding counts passed to KeyUtil for user IDs and passwords respectively.
	 */
	public static final int USERID_DUMMY = 2;
	public static final int PASSWORD_DUMMY = 4;
	
	private String user;
	private String password;
	
	public boolean initAESKey( String filePath ) {
		// When an encrypter already exists, filePath is ignored and true is returned at once.
		if( KeyUtil.getStringEncrypter() == null ) {
			return KeyUtil.makeStringEncrypter( filePath );
		}
		return true;
	}
	
	public void decryptUserPassword( String fileName ) throws IOException {
		String line = null;
		BufferedReader reader = null;
		try {
		    reader = new BufferedReader( new FileReader( fileName ) );
		    StringBuffer buffer = new StringBuffer();
			String encryptedUser = null;
			String encryptedPassword = null;
			
		    while( ( line = reader.readLine() ) != null ) {
		        // Any line containing "user" is taken as the user entry and, through continue,
		        // never checked for "password", so a line like "userpassword=x" counts as the
		        // user. The value is the text after the first '='; a line with no '=' gives
		        // indexOf -1, plus 1, so the whole line is used. Later matching lines overwrite
		        // earlier ones, and fields with no matching line keep their previous values.
		        if( line.indexOf( "user" ) > -1 ) {
					encryptedUser = line.substring( line.indexOf( "=" ) + 1 );
			    	
			    	user = KeyUtil.decryptUseridPassword( encryptedUser, DbconfigDecryptor.USERID_DUMMY );
			    	continue;
				}
				if( line.indexOf( "password" ) > -1 ) {
					encryptedPassword = line.substring( line.indexOf( "=" ) + 1 );
					password = KeyUtil.decryptUseridPassword( encryptedPassword, DbconfigDecryptor.PASSWORD_DUMMY );
				}
		    }
		} finally {
		    // Runs even when a decryption throws, so the file is always closed.
		    if( reader != null) {
		    	reader.close();
		    }
		}
	}
	
	public String getUser() {
		return this.user;
	}
	
	public String getPassword() {
		return this.password;
	}
	
	public String encryptUserid( String text ) {
		return KeyUtil.encryptUseridPassword( text, DbconfigDecryptor.USERID_DUMMY );
	}
	
	public String encryptPassword( String text ) {
		return KeyUtil.encryptUseridPassword( text, DbconfigDecryptor.PASSWORD_DUMMY );
	}
	
	public String decryptUserid( String text ) {
		return KeyUtil.decryptUseridPassword( text, DbconfigDecryptor.USERID_DUMMY );
	}
	
	public String decryptPassword( String text ) {
		return KeyUtil.decryptUseridPassword( text, DbconfigDecryptor.PASSWORD_DUMMY );
	}
	
}
