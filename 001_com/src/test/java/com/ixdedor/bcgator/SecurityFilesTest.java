package com.ixdedor.bcgator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixdedor.bcgator.security.CrypterFileHeader;
import com.ixdedor.bcgator.security.FileKeyManager;
import com.ixdedor.bcgator.security.RSAUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class SecurityFilesTest {

	@Test
	public void fileKeyManagerSavesLoadsAndWrapsSessionKey() throws Exception {
		File home = Files.createTempDirectory("gatorhome").toFile();
		new File(home, "res/conf").mkdirs();
		KeyPair pair = RSAUtil.generateKey();

		FileKeyManager saver = new FileKeyManager(home.getPath());
		saver.setPublicKey(pair.getPublic());
		saver.setPrivateKey(pair.getPrivate());
		assertNotNull(saver.saveKeys());

		FileKeyManager loader = new FileKeyManager(home.getPath());
		assertArrayEquals(pair.getPrivate().getEncoded(), loader.getPrivateKey().getEncoded());
		byte[] sessionKey = "0123456789abcdef".getBytes();
		assertArrayEquals(sessionKey, loader.decryptSessionKey(saver.encryptSessionKey(sessionKey)));
	}

	@Test
	public void headerOf512BytesParsesBackFromTheReceiverSide() throws Exception {
		Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse("20261210120000");
		byte[] iv = "0123456789ABCDEF".getBytes();
		CrypterFileHeader header = new CrypterFileHeader()
			.setFileMsg(RSAUtil.FILEMSG2).setKeysVer("00001").setGenDate(date)
			.setLocalOrgan("AAAAA").setRemoteOrgan("BBBBB").setCompType("1")
			.setSessionKey(new byte[128]).setIvByte(iv).setSigParam("SHA256withRSA")
			.setSigByte(new byte[128]).setKeyDate(date).setSigDate(date)
			.setFileSize(12345).setFileSize(99);
		byte[] bytes = header.generateHeader();
		assertEquals(CrypterFileHeader.DEFAULT_SIZE, bytes.length);

		CrypterFileHeader parsed = new CrypterFileHeader().parseHeader(new ByteArrayInputStream(bytes));
		assertEquals(RSAUtil.FILEMSG2, parsed.getFileMsg().trim());
		assertEquals(date, parsed.getGenDate());
		assertEquals("BBBBB", parsed.getLocalOrgan());
		assertEquals("AAAAA", parsed.getRemoteOrgan());
		assertEquals("1", parsed.getCompType());
		assertArrayEquals(iv, parsed.getIvByte());
		assertEquals("SHA256withRSA", parsed.getSigParam());
		assertEquals(99, parsed.getFileSize());

		// a stream that hands the header over in two reads, as a network stream may
		InputStream pieces = new SequenceInputStream(new ByteArrayInputStream(bytes, 0, 100),
				new ByteArrayInputStream(bytes, 100, bytes.length - 100));
		assertEquals(99, new CrypterFileHeader().parseHeader(pieces).getFileSize());
	}
}
