package com.tordavik.gator.admin.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ClientUtilityTest {

	@Test
	public void encodedNamesDecodeToTheSameName() {
		assertEquals("/dir/보고서.txt", ClientUtility.decodeName(ClientUtility.encodeName("/dir/보고서.txt")));
		assertEquals("résumé.txt", ClientUtility.decodeName(ClientUtility.encodeName("résumé.txt")));
	}

	@Test
	public void credentialsAreEncryptedWithTheKeyFileOrNotAtAll() {
		// no encrypter made yet
		assertNull(ClientUtility.encryptUseridPassword("admin", 8));
		KeyUtil.makeStringEncrypter("../config/gator.aes");
		ClientUtility.makeStringEncrypter();
		assertEquals("admin", KeyUtil.decryptUseridPassword(ClientUtility.encryptUseridPassword("admin", 8), 8));
	}
}
