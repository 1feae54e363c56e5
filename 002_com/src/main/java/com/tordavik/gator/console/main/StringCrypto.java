/*
 * Command-line tool that encrypts or decrypts a user id or password with DbconfigDecryptor and
 * prints the result.
 */
package com.tordavik.gator.console.main;

import com.ixdedor.bcgator.security.DbconfigDecryptor;

/**
 * 문자열을 암호화, 복호화 하기 위해 사용하는 클래스다.
 */
public class StringCrypto {
	public static void main(String[] args) {

		// Three arguments use the default AES key from initAESKey(); a fourth names the key file
		// instead. Any other count prints the usage text and returns.
		if( args.length != 4 && args.length != 3 )
		{
			System.out.println("<Usage1: 3 parameters> -e|-d (encrypt|decrypt) -id|-pass text");
			System.out.println("<Usage2: 4 parameters> -e|-d (encrypt|decrypt) -id|-pass text key_file_path");
			System.out.println("<Example1> -e -id sampleid");
			System.out.println("<Example2> -e -id sampleid ./config/gator.aes");
			return;
		}
		
		DbconfigDecryptor dbconfigDecryptor = new DbconfigDecryptor();
		
		// The key is loaded before the flags are checked, so a key failure is reported even when
		// the flags are invalid.
		if( args.length == 4 )
		{
			//key 파일경로를 지정해주는 경우
			if( !dbconfigDecryptor.initAESKey(args[3]) )
			{
				System.out.println("failed to create Key. Key file has some troubles!");
				return;
			}
		}else
		{
			if( !dbconfigDecryptor.initAESKey() )
			{
				System.out.println("failed to create Key. Key file has some troubles!");
				return;
			}
		}

		
		// The first two arguments pick one of four operations; for example, -d -pass text decrypts
		// a password. Any other pair prints the parameter help.
		if( args[0].equals("-e") &&
				args[1].equals("-id") )
		{
			System.out.println(dbconfigDecryptor.encryptUserid(args[2]));
		}else if( args[0].equals("-e") &&
				args[1].equals("-pass") )
		{
			System.out.println(dbconfigDecryptor.encryptPassword(args[2]));
		}else if( args[0].equals("-d") &&
				args[1].equals("-id") )
		{
			System.out.println(dbconfigDecryptor.decryptUserid(args[2]));
		}else if( args[0].equals("-d") &&
				args[1].equals("-pass"))
		{
			System.out.println(dbconfigDecryptor.decryptPassword(args[2]));
		}else
		{
			System.out.println("-- first parameter should be '-e' or '-d'.");
			System.out.println("-- second parameter should be '-id' or '-pass'.");
			System.out.println("-- third parameter should be text for encrypting or decrypting.");
			System.out.println("-- first parameter should be a key file path.");
			return;
		}
	}
}
