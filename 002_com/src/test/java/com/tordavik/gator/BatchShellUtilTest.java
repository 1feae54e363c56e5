package com.tordavik.gator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

public class BatchShellUtilTest {

	private static String script(String text) throws IOException {
		File script = File.createTempFile("batch", ".sh");
		FileWriter writer = new FileWriter(script);
		writer.write(text + "\n");
		writer.close();
		return script.getPath();
	}

	@Test(timeout = 60000)
	public void aScriptSucceedsByItsExitValueWhateverItPrints() throws Exception {
		assertFalse(BatchShellUtil.executeScript(script("echo failing; exit 3")));
		assertTrue(BatchShellUtil.executeScript(script("head -c 300000 /dev/zero | tr '\\0' x; head -c 300000 /dev/zero >&2")));
	}
}
