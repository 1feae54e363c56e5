package com.tordavik.gator.console.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

/** Runs StringCrypto as its README command does, from the project folder that holds config/gator.aes. */
public class StringCryptoTest {

	private String run(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", System.getProperty("java.class.path"),
				StringCrypto.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(new File("..")).redirectErrorStream(true).start();
		Scanner scanner = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A");
		String out = scanner.hasNext() ? scanner.next() : "";
		process.waitFor();
		return out.trim();
	}

	@Test
	public void encryptsAndDecryptsWithTheDefaultAndAGivenKeyFile() throws Exception {
		String encrypted = run("-e", "-id", "sampleid");
		assertEquals("sampleid", run("-d", "-id", encrypted));

		File keyFile = new File(Files.createTempDirectory("aes").toFile(), "other.aes");
		FileWriter writer = new FileWriter(keyFile);
		writer.write("0123456789abcdef\nfedcba9876543210\n");
		writer.close();
		String withOther = run("-e", "-pass", "secret", keyFile.getPath());
		assertEquals("secret", run("-d", "-pass", withOther, keyFile.getPath()));
		assertNotEquals("secret", run("-d", "-pass", withOther));
	}

	@Test
	public void reportsAMissingKeyFileAndWrongArguments() throws Exception {
		assertTrue(run("-e", "-id", "x", "no/such.aes").contains("Key file has some troubles"));
		assertTrue(run("-e").startsWith("<Usage1: 3 parameters>"));
		assertTrue(run("-x", "-id", "x").contains("first parameter should be '-e' or '-d'"));
	}
}
