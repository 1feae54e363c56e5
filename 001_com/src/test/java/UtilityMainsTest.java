import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordavik.gator.admin.client.util.BatchShellUtil;
import com.tordavik.gator.admin.client.util.ClientUtility;
import com.tordavik.gator.admin.client.util.ResultFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** The utility mains of 001_com, run as their README commands run them. */
public class UtilityMainsTest {

	@Test
	public void utilityMainsRun() throws Exception {
		File dir = Files.createTempDirectory("mains").toFile();
		File script = new File(dir, "touch.sh");
		FileWriter writer = new FileWriter(script);
		writer.write("echo done > " + new File(dir, "done.txt").getPath() + "\n");
		writer.close();

		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ClientUtility.main(new String[0]);
			ResultFileUtil.main(new String[0]);
			BatchShellUtil.main(new String[0]);
			EncodingTest.main(new String[0]);
			ExecShell.main(new String[] { script.getPath() });
		} finally {
			System.setOut(stdout);
		}
		String[] lines = out.toString("UTF-8").split("\r?\n");
		assertEquals("0byte", lines[0]);
		assertEquals("result : -1", lines[1]);
		assertEquals("가나다", lines[3]);
		assertTrue(lines[lines.length - 1].startsWith("succeeded to execute"));
		assertTrue(new File(dir, "done.txt").exists());
	}

	@Test(timeout = 60000)
	public void execShellRunsAScriptThatPrintsMoreThanAPipeHolds() throws Exception {
		File script = File.createTempFile("big", ".sh");
		FileWriter writer = new FileWriter(script);
		writer.write("head -c 300000 /dev/zero | tr '\\0' x\n");
		writer.close();

		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			ExecShell.main(new String[] { script.getPath() });
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString("UTF-8").startsWith("succeeded to execute"));
	}
}
