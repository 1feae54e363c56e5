package com.tordavik.gator.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdedor.bcgator.security.RSAUtil;
import com.ixdedor.bcgator.security.StringEncrypter;
import com.tordavik.gator.ConnectionInfo;
import com.tordavik.gator.EzGatorFTPClient;
import com.tordavik.gator.EzGatorFile;
import com.tordavik.gator.console.main.EzGatorApiExecutor;
import com.tordavik.gator.console.main.EzGatorClientExecutor2;
import com.tordavik.gator.console.main.EzGatorExecutor;
import com.tordavik.gator.console.main.EzGatorExecutorSign;
import com.tordavik.gator.console.main.EzGatorNhNonlifeExecutor;
import com.tordavik.gator.console.main.SigarTest;
import com.tordavik.gator.thread.RecvFile;
import com.tordavik.gator.thread.SendFile;
import com.tordavik.gator.thread.SendMultiFile;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Properties;
import java.util.Random;

import org.apache.commons.net.ftp.EzFTPClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The executors and transfer threads against the Gator FTP server stand-in, started in this JVM. */
public class ExecutorsTest {
	private static Properties settings = new Properties();
	private static FtpServerStub server;
	private static int port;
	private static Path home;
	private static File work;
	private static File keys;
	private static byte[] binary = new byte[90000];

	@BeforeClass
	public static void startServer() throws Exception {
		work = Files.createTempDirectory("executors").toFile();
		keys = new File(work, "keys");
		settings.setProperty("port", "0");
		settings.setProperty("home", new File(work, "home").getPath());
		settings.setProperty("users", "gator:gator");
		settings.setProperty("signusers", "signer");
		settings.setProperty("keydir", keys.getPath());
		settings.setProperty("cipher", "1");
		settings.setProperty("zipmode", "1");
		server = new FtpServerStub(settings);
		port = server.start();
		home = server.getHome();
		new Random(11).nextBytes(binary);
		Files.write(new File(work, "local.dat").toPath(), binary);
		writeFailOver(work, port);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static void writeFailOver(File dir, int first) throws Exception {
		Files.write(new File(dir, "failover.addr").toPath(),
				("gator=localhost=" + first + "=localhost=" + port + "\n").getBytes("UTF-8"));
	}

	/** runs a setter or job method of either executor, as their callers do */
	private static Object call(Object executor, String method, Object... args) throws Exception {
		for (Method m : executor.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				try {
					return m.invoke(executor, args);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** logged in for a job type built at run time, as the callers build it */
	private static Object login(Class<?> type, String jobType, String keyPath) throws Exception {
		Object executor = type.newInstance();
		call(executor, "setUserId", "signer");
		call(executor, "setPassword", "-");
		call(executor, "setIp", "localhost");
		call(executor, "setPort", port);
		call(executor, "setJobType", new StringBuilder(jobType).toString());
		call(executor, "setPrivateKeyPath", keyPath);
		call(executor, "setOption", "ir");
		call(executor, "setSrcFile", home.toString());
		if (jobType.startsWith("SERVER")) {
			call(executor, "setRemoteServerIp", "localhost");
			call(executor, "setRemoteServerPort", port);
		}
		if (executor instanceof EzGatorExecutor) {
			((EzGatorExecutor) executor).setFailOverFilePath(work.getPath());
		}
		call(executor, "init");
		call(executor, "connect");
		call(executor, "login");
		return executor;
	}

	private static void runJobs(Class<?> type, String keyPath) throws Exception {
		String tag = type.getSimpleName();
		Object info = login(type, "SERVERINFO", keyPath);
		assertEquals(true, call(info, "getServerInfo"));
		assertTrue(((String) call(info, "getRecvMsg")).startsWith("gator-stub " + port + " " + home));
		if (info instanceof EzGatorExecutor) {
			assertEquals(true, call(info, "executeCommand", "ls -l /tmp"));
			assertTrue(((String) call(info, "getRecvMsg")).startsWith("SITE ls -l /tmp"));
		}
		call(info, "disconnect");

		for (String cipher : new String[] { "1", "3", "9" }) {
			settings.setProperty("cipher", cipher);
			Object send = login(type, "SENDFILE", keyPath);
			call(send, "setSrcFile", new File(work, "local.dat").getPath());
			call(send, "setDestFile", "/" + tag + cipher + ".dat");
			assertEquals(true, call(send, "sendFile"));
			call(send, "disconnect");
			Object recv = login(type, "RECVFILE", keyPath);
			call(recv, "setSrcFile", "/" + tag + cipher + ".dat");
			call(recv, "setDestFile", new File(work, tag + cipher + ".back").getPath());
			assertEquals(true, call(recv, "recvFile"));
			call(recv, "disconnect");
			assertArrayEquals(binary, Files.readAllBytes(home.resolve(tag + cipher + ".dat")));
			assertArrayEquals(binary, Files.readAllBytes(new File(work, tag + cipher + ".back").toPath()));
		}
		settings.setProperty("cipher", "1");

		Files.createDirectories(home.resolve(tag + "/multi"));
		Files.write(home.resolve(tag + "/multi/pre1.txt"), "1".getBytes("UTF-8"));
		Files.write(home.resolve(tag + "/multi/pre2.txt"), "2".getBytes("UTF-8"));
		Files.write(home.resolve(tag + "/multi/other.txt"), "3".getBytes("UTF-8"));
		Object jobs = login(type, "SERVERSENDFILE", keyPath);
		String dir = home + "/" + tag;
		call(jobs, "setSrcFile", dir + "/made");
		assertEquals(true, call(jobs, "makeServerDir"));
		call(jobs, "setSrcFile", dir + "/made2");
		assertEquals(true, call(jobs, "makeDir"));
		assertTrue(Files.isDirectory(home.resolve(tag + "/made")) && Files.isDirectory(home.resolve(tag + "/made2")));

		call(jobs, "setSrcFile", dir + "/multi/pre*");
		call(jobs, "setDestFile", dir + "/made");
		assertEquals(true, call(jobs, "sendServerMultiFile"));
		assertEquals(2, home.resolve(tag + "/made").toFile().list().length);

		// names shorter than the pattern are passed over
		Files.createDirectories(home.resolve(tag + "/short"));
		for (String name : new String[] { "a", "pre3.txt", "x2.txt" }) {
			Files.write(home.resolve(tag + "/short/" + name), name.getBytes("UTF-8"));
		}
		call(jobs, "setDestFile", dir + "/made2");
		call(jobs, "setSrcFile", dir + "/short/pre*");
		assertEquals(true, call(jobs, "sendServerMultiFile"));
		call(jobs, "setSrcFile", dir + "/short/*2.txt");
		assertEquals(true, call(jobs, "sendServerMultiFile"));
		assertEquals(2, home.resolve(tag + "/made2").toFile().list().length);

		call(jobs, "setSrcFile", dir + "/multi/other.txt");
		call(jobs, "setDestFile", dir + "/made/sent.txt");
		assertEquals(true, call(jobs, "sendServerFile"));
		call(jobs, "setDestFile", dir + "/made/received.txt");
		assertEquals(true, call(jobs, "recvServerFile"));
		assertEquals("3", new String(Files.readAllBytes(home.resolve(tag + "/made/received.txt")), "UTF-8"));

		call(jobs, "setSrcFile", dir + "/made/sent.txt");
		call(jobs, "setDestFile", dir + "/made/renamed.txt");
		assertEquals(true, call(jobs, "renameServerFile"));
		call(jobs, "setSrcFile", dir + "/made/renamed.txt");
		call(jobs, "setDestFile", dir + "/made/renamed2.txt");
		assertEquals(true, call(jobs, "renameFile"));
		call(jobs, "setSrcFile", dir + "/made/renamed2.txt");
		assertEquals(true, call(jobs, "deleteServerFile"));
		call(jobs, "setSrcFile", dir + "/made/received.txt");
		assertEquals(true, call(jobs, "deleteFile"));

		assertEquals(2, ((EzGatorFile[]) call(jobs, "listServerFiles", "/" + tag + "/made")).length);
		assertEquals(3, ((EzGatorFile[]) call(jobs, "listFiles", "/" + tag + "/multi")).length);
		call(jobs, "setOption", "1h");
		home.resolve(tag + "/multi/other.txt").toFile().setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000);
		assertEquals(2, ((EzGatorFile[]) call(jobs, "listFiles", "/" + tag + "/multi")).length);
		call(jobs, "disconnect");
	}

	@Test
	public void executorRunsEachJobWithSignedLogin() throws Exception {
		runJobs(EzGatorExecutor.class, keys.getPath());
	}

	@Test
	public void signExecutorRunsTheSameJobs() throws Exception {
		runJobs(EzGatorExecutorSign.class, new File(keys, "signer.key").getPath());
	}

	@Test
	public void failsOverAndRefusesAWrongKey() throws Exception {
		File down = new File(work, "down");
		down.mkdirs();
		int downPort = AdminClientTest.freePort();
		writeFailOver(down, downPort);
		EzGatorExecutor executor = new EzGatorExecutor();
		executor.setUserId("signer");
		executor.setPassword("-");
		executor.setIp("localhost");
		executor.setPort(downPort);
		executor.setJobType("SERVERINFO");
		executor.setPrivateKeyPath(keys.getPath());
		executor.setFailOverFilePath(down.getPath());
		executor.init();
		executor.connect();
		executor.login();
		assertTrue(executor.getServerInfo());
		executor.disconnect();

		File wrong = new File(work, "wrong");
		wrong.mkdirs();
		String otherKey = RSAUtil.getKeyAsString(RSAUtil.generateKey().getPrivate());
		Files.write(new File(wrong, "signer.key").toPath(), new StringEncrypter(StringEncrypter.DEFAULT_KEY,
				StringEncrypter.DEFAULT_INITIAL_VECTOR).encrypt(otherKey).getBytes("UTF-8"));
		try {
			login(EzGatorExecutor.class, "SERVERINFO", wrong.getPath());
			fail("a key that is not the user's is refused");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("fail to login"));
		}
	}

	@Test
	public void transferThreadsResumeThroughTheirRequestForms() throws Exception {
		settings.setProperty("cipher", "3");
		Files.write(home.resolve("resumed.dat"), java.util.Arrays.copyOf(binary, 30000));
		Files.write(new File(work, "resumed.back").toPath(), java.util.Arrays.copyOf(binary, 50000));
		for (String job : new String[] { "SENDFILE", "RECVFILE" }) {
			EzGatorExecutor executor = new EzGatorExecutor();
			ConnectionInfo info = new ConnectionInfo();
			info.setReplace(false);
			executor.setConInfo(info);
			executor.setUserId("signer");
			executor.setPassword("-");
			executor.setIp("localhost");
			executor.setPort(port);
			executor.setJobType(job);
			executor.setPrivateKeyPath(keys.getPath());
			executor.setFailOverFilePath(work.getPath());
			executor.setSrcFile(job.equals("SENDFILE") ? new File(work, "local.dat").getPath() : "/local-copy.dat");
			executor.setDestFile(job.equals("SENDFILE") ? "/resumed.dat" : new File(work, "resumed.back").getPath());
			Files.write(home.resolve("local-copy.dat"), binary);
			executor.init();
			executor.connect();
			executor.login();
			assertTrue(job.equals("SENDFILE") ? executor.sendFile() : executor.recvFile());
			executor.disconnect();
		}
		settings.setProperty("cipher", "1");
		assertArrayEquals(binary, Files.readAllBytes(home.resolve("resumed.dat")));
		assertArrayEquals(binary, Files.readAllBytes(new File(work, "resumed.back").toPath()));

		// a server name that is only the root fails the task
		SendFile send = new SendFile();
		send.setLocalFile(new File(work, "local.dat"));
		send.setServerFileName("/");
		send.execute();
		assertEquals(-1, send.getStatus());
		RecvFile recv = new RecvFile();
		recv.setLocalFile(new File(work, "root.back"));
		recv.setServerFileName("/");
		recv.execute();
		assertEquals(-1, recv.getStatus());
	}

	@Test
	public void clientExecutor2RunsItsCommandsAndExitsWithTheResult() throws Exception {
		Files.write(new File(work, "batch.txt").toPath(), "batch\n".getBytes("UTF-8"));
		ProgramRun ok = ProgramRun.run(work, "", EzGatorClientExecutor2.class, "localhost", String.valueOf(AdminClientTest.freePort()),
				"localhost", String.valueOf(port), "1", "1", "gator", "gator", "-r", "mkdir", "batch", "cd", "batch",
				"mkdir", "sub", "cd", "sub", "cdup", "put", "local.dat", "put", "batch.txt", "get", "local.dat", "batch-back.dat", "ls", "rename", "local.dat", "moved.dat",
				"delete", "batch.txt");
		assertEquals(ok.output, 0, ok.exitCode);
		assertArrayEquals(binary, Files.readAllBytes(new File(work, "batch-back.dat").toPath()));
		assertTrue(Files.exists(home.resolve("batch/moved.dat")));
		assertFalse(Files.exists(home.resolve("batch/batch.txt")));

		ProgramRun failed = ProgramRun.run(work, "", EzGatorClientExecutor2.class, "localhost", String.valueOf(port),
				"localhost", String.valueOf(port), "1", "1", "gator", "gator", "-r", "get", "no-such.dat");
		assertEquals(1, failed.exitCode);

		ProgramRun refused = ProgramRun.run(work, "", EzGatorClientExecutor2.class, "localhost", String.valueOf(port),
				"localhost", String.valueOf(port), "1", "1", "gator", "gator", "-r", "put", "local.dat", "no-such-dir/local.dat");
		assertEquals(refused.output, 1, refused.exitCode);
	}

	@Test
	public void apiAndNhExecutorsCopyThenSendOrReceive() throws Exception {
		Files.createDirectories(home.resolve("copies"));
		Files.createDirectories(home.resolve("sent"));
		Files.write(home.resolve("source.dat"), binary);
		Class<?>[] mains = { EzGatorApiExecutor.class, EzGatorNhNonlifeExecutor.class };
		for (int i = 0; i < mains.length; i++) {
			String job = i == 0 ? "SERVERSENDFILE" : "SERVERRECVFILE";
			ProgramRun run = ProgramRun.run(work, "", mains[i], "localhost", String.valueOf(port), "gator", "gator",
					home + "/copies", job, "localhost", String.valueOf(port), home + "/source.dat", "null", "ir",
					home + "/sent/" + i + ".dat", "null");
			assertEquals(run.output, 0, run.exitCode);
			assertArrayEquals(binary, Files.readAllBytes(home.resolve("sent/" + i + ".dat")));

			ProgramRun failed = ProgramRun.run(work, "", mains[i], "localhost", String.valueOf(port), "gator", "gator",
					home + "/copies", job, "localhost", String.valueOf(port), home + "/missing.dat", "null", "ir",
					home + "/sent/x.dat", "null");
			assertEquals(1, failed.exitCode);
			assertTrue(failed.output, failed.output.contains("[" + mains[i].getSimpleName() + "] failed to copy"));
		}
		assertTrue(Files.exists(home.resolve("copies/source.dat")));

		Files.write(home.resolve("원본.dat"), binary);
		for (int i = 0; i < mains.length; i++) {
			String job = i == 0 ? "SERVERSENDFILE" : "SERVERRECVFILE";
			ProgramRun run = ProgramRun.run(work, "", mains[i], "localhost", String.valueOf(port), "gator", "gator",
					home + "/copies", job, "localhost", String.valueOf(port), home + "/원본.dat", "null", "ir",
					home + "/sent/사본" + i + ".dat", "null");
			assertEquals(run.output, 0, run.exitCode);
			assertArrayEquals(binary, Files.readAllBytes(home.resolve("sent/사본" + i + ".dat")));
		}
		// without a copy folder the source file itself is sent
		ProgramRun direct = ProgramRun.run(work, "", EzGatorApiExecutor.class, "localhost", String.valueOf(port), "gator", "gator",
				"", "SERVERSENDFILE", "localhost", String.valueOf(port), home + "/source.dat", "null", "ir",
				home + "/sent/direct.dat", "null");
		assertEquals(direct.output, 0, direct.exitCode);
		assertArrayEquals(binary, Files.readAllBytes(home.resolve("sent/direct.dat")));
	}

	@Test
	public void sendMultiFileSendsTheMatchingLocalFilesWholeOrResumed() throws Exception {
		File dir = new File(work, "outbox");
		dir.mkdirs();
		for (String name : new String[] { "day1.csv", "day2.csv", "day3.log" }) {
			Files.write(new File(dir, name).toPath(), name.getBytes("UTF-8"));
		}
		Files.createDirectories(home.resolve("inbox"));
		Files.write(home.resolve("inbox/day1.csv"), "day".getBytes("UTF-8"));
		ConnectionInfo info = new ConnectionInfo();
		info.setIp("localhost");
		info.setPort(port);
		info.setUserid("gator");
		info.setPassword("gator");
		EzGatorFTPClient client = new EzGatorFTPClient(info);

		SendMultiFile multi = new SendMultiFile();
		multi.setFtp((EzFTPClient) client.getFTPClient());
		multi.setConInfo(info);
		multi.setServerDir("/inbox");
		multi.setLocalFileNamePattern(dir.getPath() + "/*.csv");
		info.setReplace(false);
		multi.execute();
		assertEquals(multi.getErrorMsg(), 2, multi.getStatus());
		assertEquals("day1.csv", new String(Files.readAllBytes(home.resolve("inbox/day1.csv")), "UTF-8"));
		info.setReplace(true);
		multi.setLocalFileNamePattern(dir.getPath() + "/day3*");
		multi.execute();
		client.disconnect();
		assertEquals("day2.csv", new String(Files.readAllBytes(home.resolve("inbox/day2.csv")), "UTF-8"));
		assertEquals(3, home.resolve("inbox").toFile().list().length);
	}

	@Test
	public void sigarTestPrintsThePermissionsOfTheParentFolder() throws Exception {
		File run = new File(work, "sigar");
		new File(run, "D:/sys_test/EzGator_v3.1").mkdirs();
		Files.setPosixFilePermissions(new File(run, "D:/sys_test").toPath(), PosixFilePermissions.fromString("rwxr-x--x"));
		assertEquals("rwxr-x--x", ProgramRun.run(run, "", SigarTest.class).output.trim());
	}
}
