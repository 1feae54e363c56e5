package com.tordavik.gator.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorFTPClient;
import com.tordavik.gator.console.main.EzGatorConsoleClient;
import com.tordavik.gator.console.main.StringCrypto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** EzGatorConsoleClient, started as its README command starts it, against the Gator FTP server stand-in. */
public class ConsoleClientTest {
	private static Properties settings = new Properties();
	private static FtpServerStub server;
	private static Path home;
	private static File work;
	private static byte[] binary = new byte[150000];

	@BeforeClass
	public static void startServer() throws Exception {
		work = Files.createTempDirectory("console").toFile();
		settings.setProperty("port", "0");
		settings.setProperty("home", new File(work, "home").getPath());
		settings.setProperty("users", "gator:gator");
		settings.setProperty("cipher", "1");
		settings.setProperty("zipmode", "1");
		settings.setProperty("bookings", "1:daily:/out/daily.txt:0930");
		server = new FtpServerStub(settings);
		int port = server.start();
		home = server.getHome();

		new File(work, "config").mkdirs();
		writeConfig("gator", "gator");
		Files.copy(new File("../config/gator.aes").toPath(), new File(work, "config/gator.aes").toPath());
		new Random(7).nextBytes(binary);
		Files.write(new File(work, "bin.dat").toPath(), binary);
		Files.write(new File(work, "text.txt").toPath(), "first line\nsecond line\r\nthird\n".getBytes("UTF-8"));
		settings.setProperty("configPort", String.valueOf(port));
		writeConfig("gator", "gator");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static void writeConfig(String userid, String password) throws Exception {
		String xml = "<config><localpath>" + work.getPath() + "</localpath><ip>localhost</ip><port>"
				+ settings.getProperty("configPort", "0") + "</port><mode>1</mode><servertype>1</servertype>"
				+ "<transfertype>1</transfertype><userid>" + userid + "</userid><password>" + password + "</password></config>";
		Files.write(new File(work, "config/config.xml").toPath(), xml.getBytes("UTF-8"));
	}

	private static String console(String commands, String... args) throws Exception {
		return ProgramRun.run(work, commands, EzGatorConsoleClient.class, args).output;
	}

	@Test
	public void startsPlainAndWithEncryptedConfig() throws Exception {
		String configured = console("pwd\nbye\n");
		assertTrue(configured.contains("257 \"/\"") && !configured.contains("Enter the"));
		File bare = new File(work, "bare");
		bare.mkdirs();
		String asked = ProgramRun.run(bare, "localhost\n127.0.0.1\n" + settings.getProperty("configPort") + "\n1\n1\ngator\ngator\npwd\nbye\n",
				EzGatorConsoleClient.class).output;
		assertTrue(asked, asked.contains("incorrect ip address") && asked.contains("Server 127.0.0.1 is available.") && asked.contains("257 \"/\""));

		String user = ProgramRun.run(work, "", StringCrypto.class, "-e", "-id", "gator").output.trim();
		String password = ProgramRun.run(work, "", StringCrypto.class, "-e", "-pass", "gator").output.trim();
		writeConfig(user, password);
		try {
			assertTrue(console("pwd\nbye\n", "-dbconfig_encrypt").contains("257 \"/\""));
			assertTrue(console("pwd\nbye\n", "-dbconfig_encrypt", "config/gator.aes").contains("257 \"/\""));
			assertTrue(console("", "-dbconfig_encrypt", "config/none.aes").contains("Key file has some troubles"));
		} finally {
			writeConfig("gator", "wrong");
		}
		try {
			assertTrue(console("pwd\n").contains("Your ID or Password is incorrect."));
		} finally {
			writeConfig("gator", "gator");
		}
	}

	@Test
	public void browsesAndChangesTheServerFolders() throws Exception {
		Files.createDirectories(home.resolve("browse"));
		Files.write(home.resolve("browse/one.txt"), "12345".getBytes("UTF-8"));
		String out = console("help\nhelp rmdir\nstatus\ntransferprint off\ntype ascii\nstatus\nbinary\nlcd /no/such/dir\n"
				+ "cd browse\npwd\nls\ndir\nlist one.txt\nsize one.txt\nmkdir made\nmkdir gone\nrmdir gone\n"
				+ "rename one.txt two.txt\nchmod 600 two.txt\ncdup\ncwd browse\ndelete made2\ndel two.txt\n");
		assertTrue(out.contains("rmdir : Removes a directory (ex: rmdir directory_name)"));
		assertTrue(out.contains("Cipher Type : SEED"));
		assertTrue(out.contains("Transfer Mode : Ascii"));
		assertTrue(out.contains("TransferPrint is off"));
		assertTrue(out.contains("/no/such/dir is not exist!"));
		assertTrue(out.contains("257 \"/browse\""));
		assertTrue(out.contains("one.txt's size is 5 bytes."));
		assertTrue(out.contains("200 CHMOD 600 two.txt done"));
		assertTrue(Files.isDirectory(home.resolve("browse/made")));
		assertFalse(Files.exists(home.resolve("browse/gone")));
		assertFalse(Files.exists(home.resolve("browse/one.txt")));
		assertFalse(Files.exists(home.resolve("browse/two.txt")));
		// the session ends at the end of its input
		assertTrue(out.endsWith("The connection was disconnected!\n"));
	}

	@Test
	public void transfersKeepTheBytesWithEveryCipherAndZipMode() throws Exception {
		String[] zipModes = { "1", "2", "3" };
		String[] ciphers = { "SEED", "TDES", "NONE" };
		for (int z = 0; z < zipModes.length; z++) {
			settings.setProperty("zipmode", zipModes[z]);
			StringBuilder commands = new StringBuilder();
			for (int c = 0; c < ciphers.length; c++) {
				String tag = z + "" + c;
				commands.append("setchiper ").append(ciphers[c]).append('\n')
						.append("put bin.dat b").append(tag).append(".dat\n").append("get b").append(tag).append(".dat back-b").append(tag).append(".dat\n")
						.append("put text.txt t").append(tag).append(".txt\n").append("get t").append(tag).append(".txt back-t").append(tag).append(".txt\n");
			}
			console(commands + "bye\n");
			for (int c = 0; c < ciphers.length; c++) {
				String tag = z + "" + c;
				assertArrayEquals("zip " + zipModes[z] + " " + ciphers[c], binary, Files.readAllBytes(home.resolve("b" + tag + ".dat")));
				assertArrayEquals(binary, Files.readAllBytes(new File(work, "back-b" + tag + ".dat").toPath()));
				assertArrayEquals(Files.readAllBytes(new File(work, "text.txt").toPath()), Files.readAllBytes(new File(work, "back-t" + tag + ".txt").toPath()));
			}
		}
		settings.setProperty("zipmode", "1");
	}

	@Test
	public void resumesAndMovesManyFiles() throws Exception {
		Files.write(home.resolve("resume.dat"), java.util.Arrays.copyOf(binary, 60000));
		Files.write(new File(work, "partial.dat").toPath(), java.util.Arrays.copyOf(binary, 40000));
		Files.write(home.resolve("full.dat"), binary);
		File many = new File(work, "many");
		many.mkdirs();
		Files.write(new File(many, "m1.log").toPath(), "one".getBytes("UTF-8"));
		Files.write(new File(many, "m2.log").toPath(), "two".getBytes("UTF-8"));
		Files.write(new File(many, "x.txt").toPath(), "x".getBytes("UTF-8"));
		Files.write(home.resolve("local.txt"), "stays".getBytes("UTF-8"));
		Files.write(home.resolve("remote.txt"), "replaced".getBytes("UTF-8"));
		Files.write(new File(work, "local.txt").toPath(), "new text".getBytes("UTF-8"));

		console("put bin.dat resume.dat\nn\nget full.dat partial.dat\nn\nput local.txt remote.txt\ny\n"
				+ "mkdir many\ncd many\nmput " + many.getPath() + "/m*\nbye\n");
		assertArrayEquals(binary, Files.readAllBytes(home.resolve("resume.dat")));
		assertArrayEquals(binary, Files.readAllBytes(new File(work, "partial.dat").toPath()));
		assertEquals("one", new String(Files.readAllBytes(home.resolve("many/m1.log")), StandardCharsets.UTF_8));
		assertTrue(Files.exists(home.resolve("many/m2.log")));
		assertFalse(Files.exists(home.resolve("many/x.txt")));
		assertEquals("new text", new String(Files.readAllBytes(home.resolve("remote.txt")), StandardCharsets.UTF_8));
		assertEquals("stays", new String(Files.readAllBytes(home.resolve("local.txt")), StandardCharsets.UTF_8));

		File fetched = new File(work, "fetched");
		fetched.mkdirs();
		Files.copy(home.resolve("many/m1.log"), home.resolve("many/other.txt"), StandardCopyOption.REPLACE_EXISTING);
		console("cd many\nlcd " + fetched.getPath() + "\nmget *.log\nbye\n");
		assertEquals("two", new String(Files.readAllBytes(new File(fetched, "m2.log").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(fetched, "m1.log").exists());
		assertFalse(new File(fetched, "other.txt").exists());
	}

	@Test
	public void gatorServerCommands() throws Exception {
		Files.write(home.resolve("smallfile.txt"), "small".getBytes("UTF-8"));
		String out = console("put text.txt logged.txt\ntesttype\ntranslog logged.txt\nsettransstate logged.txt checked\ntranslog logged.txt\n"
				+ "letsendfile\ngethomepath\ngetvalidfilelist /\ngetbooking\nshowbooking\nencoding UTF-8\npwd\nbye\n");
		assertTrue(out.contains("200 LOCALFILESIZE 123456"));
		long size = new File(work, "text.txt").length();
		assertTrue(out.contains("logged.txt' translog -> 200 /logged.txt STOR " + size + " bytes done;"));
		assertTrue(out.contains("200 transfer state of logged.txt is checked"));
		assertTrue(out.contains("STOR " + size + " bytes checked;"));
		assertTrue(out.contains("IP -> 200 127.0.0.1 lets daemon1 send smallfile.txt"));
		assertTrue(out.contains(home.toString()));
		assertTrue(out.contains("smallfile.txt"));
		assertTrue(out.contains("GETBOOKINGINFO : 200 1:daily:/out/daily.txt:0930"));
		assertTrue(out.contains("257 \"/\""));
	}

	@Test
	public void commandsWithoutAHandlerOrAnArgumentKeepTheSession() throws Exception {
		String out = console("getvalidfilelist\nspecialget x\neget\naddbooking\ntransferstatus\npwd\nbye\n");
		assertTrue(out.contains("specialget is not supported."));
		assertTrue(out.contains("transferstatus is not supported."));
		assertTrue(out.contains("257 \"/\""));
	}

	@Test
	public void getWritesIntoTheLocalFolderWhateverTheServerPath() throws Exception {
		Files.createDirectories(home.resolve("dl"));
		Files.write(home.resolve("dl/f.txt"), "server".getBytes("UTF-8"));
		Files.write(home.resolve("dl/g.txt"), "gee".getBytes("UTF-8"));
		new File(work, "dl").mkdirs();
		Files.write(new File(work, "dl/f.txt").toPath(), "unrelated".getBytes("UTF-8"));
		Files.write(new File(work, "f.txt").toPath(), "an older local text".getBytes("UTF-8"));
		String out = console("get dl/f.txt\ny\nget dl/g.txt g.txt more\npwd\nbye\n");
		assertEquals("unrelated", new String(Files.readAllBytes(new File(work, "dl/f.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("server", new String(Files.readAllBytes(new File(work, "f.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("gee", new String(Files.readAllBytes(new File(work, "g.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(out.contains("257 \"/\""));
	}

	@Test
	public void everyExitWordEndsTheSession() throws Exception {
		for (String word : new String[] { "exit", "quit", "close", "bye", "disconnect", "logout" }) {
			String out = console(word + "\npwd\n");
			assertTrue(word, out.contains("The connection was disconnected!"));
			assertFalse(word, out.contains("257"));
		}
	}

	@Test
	public void ftpClientLibraryConnectsLogsInAndExchangesKeys() throws Exception {
		ConnectionInfo info = new ConnectionInfo();
		info.setIp("localhost");
		info.setPort(Integer.parseInt(settings.getProperty("configPort")));
		info.setUserid("gator");
		info.setPassword("gator");
		EzGatorFTPClient client = new EzGatorFTPClient(info);
		assertTrue(client.getStatus());
		assertTrue(info.getServerPublicKey() != null && info.getClientSessionKey().length == 16);
		assertEquals(257, client.getFTPClient().pwd());
		assertEquals(-1L, client.chekServerFileSize("no-such-file"));
		Files.write(home.resolve("이름.txt"), "abc".getBytes("UTF-8"));
		assertEquals(3L, client.chekServerFileSize("이름.txt"));
		client.disconnect();
		// the same ConnectionInfo connects and logs in again
		EzGatorFTPClient again = new EzGatorFTPClient(info);
		assertTrue(again.getStatus());
		again.disconnect();

		info.setUserid("gator");
		info.setPassword("wrong");
		assertFalse(new EzGatorFTPClient(info).getStatus());
	}
}
