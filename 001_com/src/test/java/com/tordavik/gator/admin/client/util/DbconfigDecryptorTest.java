package com.tordavik.gator.admin.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;

public class DbconfigDecryptorTest {

	@Test
	public void decryptsADbConfigWrittenWithItsOwnEncryption() throws Exception {
		File dir = Files.createTempDirectory("dbconfig").toFile();
		File keyFile = new File(dir, "gator.aes");
		FileWriter keyWriter = new FileWriter(keyFile);
		keyWriter.write("0123456789abcdef\nfedcba9876543210\n");
		keyWriter.close();
		assertFalse(KeyUtil.makeStringEncrypter(new File(dir, "missing.aes").getPath()));

		DbconfigDecryptor decryptor = new DbconfigDecryptor();
		assertTrue(decryptor.initAESKey(keyFile.getPath()));
		String user = decryptor.encryptUserid("gatoruser");
		// the random dummy characters make each encryption differ
		assertNotEquals(user, decryptor.encryptUserid("gatoruser"));

		File config = new File(dir, "db.properties");
		FileWriter writer = new FileWriter(config);
		writer.write("url=jdbc:test\nuser=" + user + "\npassword=" + decryptor.encryptPassword("p@ss") + "\n");
		writer.close();

		DbconfigDecryptor reader = new DbconfigDecryptor();
		reader.decryptUserPassword(config.getPath());
		assertEquals("gatoruser", reader.getUser());
		assertEquals("p@ss", reader.getPassword());
		assertEquals("p@ss", KeyUtil.decryptUseridPassword(KeyUtil.encryptUseridPassword("p@ss", 10), 10));
	}

	@Test
	public void withoutAKeyFileNoCredentialIsGivenOutAsEncrypted() throws Exception {
		Field enc = KeyUtil.class.getDeclaredField("enc");
		enc.setAccessible(true);
		Object made = enc.get(null);
		enc.set(null, null);
		try {
			// this module's folder has no ./config/gator.aes
			assertNull(KeyUtil.encryptUseridPassword("admin", 8));
		} finally {
			enc.set(null, made);
		}
	}
}
