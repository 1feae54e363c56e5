package com.tordavik.gator.stubs;

import com.ixdedor.bcgator.security.RSAUtil;
import com.ixdedor.bcgator.security.SeedData;
import com.ixdedor.bcgator.security.StringEncrypter;
import com.tordavik.gator.common.codec.DESDecryptInputStream;
import com.tordavik.gator.common.codec.DESEncryptOutputStream;
import com.tordavik.gator.common.codec.SeedDataDecryptInputStream;
import com.tordavik.gator.common.codec.SeedDataEncryptOutputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.bzip2.CBZip2InputStream;
import org.apache.tools.bzip2.CBZip2OutputStream;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * STAND-IN for the Gator FTP server, which is not part of this repository. It speaks the protocol of
 * ../shared/protocol.md on java.net sockets and does the real work on this machine: RSA key exchange
 * (a fresh temporary pair per session for PSPPUBKEY, its own pair for PSPUBRQ), logins checked against its users,
 * PASV/EPSV and PORT/EPRT data connections, real files under its home folder, STOR/RETR with ZipMode and the
 * agreed encrypted and signed frame, and a log of its own transfers.
 * <p>
 * Settings (a properties file, or the Properties a test hands in and may change): port, home, users (user:password,...), cipher (1 SEED, 3 TDES, 9 none),
 * zipmode (1 gzip, 2 bzip2, 3 none), bookings (the GETBOOKINGINFO answer), name, signusers and keydir: for each
 * user set up for signed login it makes an RSA pair at start, writes keydir/user.key (the PKCS#8 private key in
 * Base64, encrypted by StringEncrypter's default key, as ClientKeyUtil reads it) and checks the MD5withRSA signature
 * of its DATATOBESIGNED challenge with the public half.
 * <p>
 * The executors' commands: SERVERINFO, SITE (runs nothing, answers what it got), SETSESSIONVALUE, COPYFILE and the
 * SERVER* jobs on real paths (home + relative path), carried out here when rIp:rPort is this server, else refused
 * with 550. SERVERSENDFILE and SERVERRECVFILE copy src to dest (replacing it only with the option 'r').
 * Paths: "/" is the home folder; a LIST filtered by SETSESSIONVALUE VALID_TIME shows the files modified within
 * that many milliseconds. Data is encrypted only in sessions that exchanged keys (PSPUBRP, PSPPUBCL) and were
 * told the cipher (PSSCHIP or SETCHIPER).
 * <p>
 * Start: {@code FtpServerStub [settings file]} (default stubs/ftp-server.properties).
 */
public class FtpServerStub {
	private final Properties settings;
	private final KeyPair serverKeys;
	private final Path home;
	private final List<String[]> transferLog = Collections.synchronizedList(new ArrayList<String[]>());
	private final Map<String, PublicKey> signers = new HashMap<String, PublicKey>();
	private ServerSocket listener;

	public FtpServerStub(Properties settings) throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		this.settings = settings;
		this.serverKeys = RSAUtil.generateKey();
		this.home = Paths.get(settings.getProperty("home", "ftp-home")).toAbsolutePath().normalize();
		Files.createDirectories(home);

		String signUsers = settings.getProperty("signusers", "").trim();
		for (String signer : signUsers.length() == 0 ? new String[0] : signUsers.split(",")) {
			KeyPair pair = RSAUtil.generateKey();
			signers.put(signer.trim(), pair.getPublic());
			Path keyDir = Paths.get(settings.getProperty("keydir", "keys"));
			Files.createDirectories(keyDir);
			String encrypted = new StringEncrypter(StringEncrypter.DEFAULT_KEY, StringEncrypter.DEFAULT_INITIAL_VECTOR)
					.encrypt(RSAUtil.getKeyAsString(pair.getPrivate()));
			Files.write(keyDir.resolve(signer.trim() + ".key"), encrypted.getBytes("UTF-8"));
		}
	}

	public int start() throws IOException {
		listener = new ServerSocket(Integer.parseInt(settings.getProperty("port", "2121")));
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (!listener.isClosed()) {
					try {
						Socket control = listener.accept();
						Thread session = new Thread(new Session(control), "ftp-session-" + control.getPort());
						session.setDaemon(true);
						session.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "ftp-acceptor");
		acceptor.setDaemon(true);
		acceptor.start();
		return listener.getLocalPort();
	}

	public void stop() throws IOException {
		listener.close();
	}

	public Path getHome() {
		return home;
	}

	private int setting(String key, int defaultValue) {
		return Integer.parseInt(settings.getProperty(key, String.valueOf(defaultValue)).trim());
	}

	/** One control connection. */
	class Session implements Runnable {
		private final Socket control;
		private Writer writer;
		private KeyPair tempKeys;
		private String user;
		private boolean loggedIn = false;
		private String cwd = "/";
		private byte[] sessionKey;
		private PublicKey clientPublicKey;
		private int cipher = setting("cipher", 9);
		private boolean cipherTold = false;
		private long restOffset = 0;
		private long storeOffset = 0;
		private long validTime = 0;
		private ServerSocket passive;
		private InetSocketAddress active;
		private Path renameFrom;
		private byte[] challenge;

		Session(Socket control) {
			this.control = control;
		}

		public void run() {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(control.getInputStream(), "UTF-8"));
				writer = new OutputStreamWriter(control.getOutputStream(), "UTF-8");
				reply(220, "Ez-Gator stand-in " + settings.getProperty("name", "gator-stub") + " ready");
				String line;
				while ((line = reader.readLine()) != null) {
					int space = line.indexOf(' ');
					String command = (space < 0 ? line : line.substring(0, space)).toUpperCase();
					String arg = space < 0 ? "" : line.substring(space + 1).trim();
					try {
						if (!handle(command, arg)) {
							break;
						}
					} catch (Exception e) {
						reply(550, command + " failed: " + e.getMessage());
					}
				}
			} catch (IOException e) {
				// connection lost
			} finally {
				close(passive);
				close(control);
			}
		}

		private void reply(int code, String text) throws IOException {
			writer.write(code + " " + text + "\r\n");
			writer.flush();
		}

		private boolean handle(String command, String arg) throws Exception {
			if (command.equals("QUIT")) {
				reply(221, "Goodbye");
				return false;
			}
			if (command.equals("PSPPUBKEY")) {
				tempKeys = RSAUtil.generateKey();
				reply(200, RSAUtil.getKeyAsString(tempKeys.getPublic()));
			} else if (command.equals("USER")) {
				user = decryptWith(tempKeys, arg);
				reply(331, "Password required for " + user);
			} else if (command.equals("DATATOBESIGNED")) {
				challenge = new byte[32];
				new SecureRandom().nextBytes(challenge);
				reply(200, RSAUtil.encodeBASE64(challenge));
			} else if (command.equals("PASS")) {
				login(arg);
			} else if (!loggedIn) {
				reply(530, "Please login with USER and PASS");
			} else if (!handleLoggedIn(command, arg)) {
				reply(500, command + " not understood");
			}
			return true;
		}

		private void login(String arg) throws Exception {
			if (challenge != null && signers.containsKey(user)) {
				Signature signature = Signature.getInstance("MD5WithRSA");
				signature.initVerify(signers.get(user));
				signature.update(challenge);
				challenge = null;
				loggedIn = signature.verify(RSAUtil.decodeBASE64(arg));
				if (loggedIn) {
					reply(230, "User " + user + " logged in with a signature");
				} else {
					reply(530, "Signature of " + user + " refused");
				}
				return;
			}
			String password = decryptWith(tempKeys, arg);
			for (String entry : settings.getProperty("users", "").split(",")) {
				if (entry.trim().equals(user + ":" + password)) {
					loggedIn = true;
					reply(230, "User " + user + " logged in");
					return;
				}
			}
			reply(530, "Login incorrect");
		}

		private String decryptWith(KeyPair keys, String base64) throws Exception {
			if (keys == null) {
				throw new Exception("no key exchanged");
			}
			return new String(RSAUtil.decrypt(RSAUtil.decodeBASE64(base64), keys.getPrivate()), "UTF-8");
		}

		private boolean handleLoggedIn(String command, String arg) throws Exception {
			if (command.equals("SYST")) {
				reply(215, "UNIX Type: L8");
			} else if (command.equals("PSPUBRQ")) {
				reply(200, RSAUtil.getKeyAsString(serverKeys.getPublic()));
			} else if (command.equals("PSPUBRP")) {
				sessionKey = RSAUtil.decrypt(RSAUtil.decodeBASE64(arg), serverKeys.getPrivate());
				reply(200, "session key accepted");
			} else if (command.equals("PSPPUBCL") || command.equals("PSPUBCL")) {
				// EzGatorExecutorSign and EzGatorNhNonlifeExecutor send the client key as PSPUBCL
				clientPublicKey = RSAUtil.getPublicKeyFromString(arg);
				reply(200, "client public key accepted");
			} else if (command.equals("PSSCHIP")) {
				cipherTold = true;
				reply(200, cipher + " cipher type");
			} else if (command.equals("SETCHIPER")) {
				cipher = Integer.parseInt(arg);
				cipherTold = true;
				reply(200, "cipher type is " + cipher);
			} else if (command.equals("TYPE") || command.equals("MODE") || command.equals("STRU") || command.equals("NOOP")) {
				reply(200, command + " " + arg + " ok");
			} else if (command.equals("PWD")) {
				reply(257, "\"" + cwd + "\" is the current directory");
			} else if (command.equals("CWD") || command.equals("CDUP")) {
				Path dir = resolve(command.equals("CDUP") ? ".." : arg);
				if (!Files.isDirectory(dir)) {
					reply(550, arg + ": no such directory");
				} else {
					cwd = virtual(dir);
					reply(250, "directory changed to " + cwd);
				}
			} else if (command.equals("PASV") || command.equals("EPSV")) {
				close(passive);
				passive = new ServerSocket(0, 1, control.getLocalAddress());
				passive.setSoTimeout(30000);
				int port = passive.getLocalPort();
				if (command.equals("EPSV")) {
					reply(229, "Entering Extended Passive Mode (|||" + port + "|)");
				} else {
					InetAddress address = control.getLocalAddress() instanceof Inet4Address ? control.getLocalAddress()
							: InetAddress.getByName("127.0.0.1");
					reply(227, "Entering Passive Mode (" + address.getHostAddress().replace('.', ',') + ","
							+ (port >> 8) + "," + (port & 0xff) + ")");
				}
			} else if (command.equals("PORT") || command.equals("EPRT")) {
				close(passive);
				passive = null;
				if (command.equals("PORT")) {
					String[] f = arg.split(",");
					active = new InetSocketAddress(f[0] + "." + f[1] + "." + f[2] + "." + f[3],
							Integer.parseInt(f[4]) * 256 + Integer.parseInt(f[5]));
				} else {
					String[] f = arg.split(arg.substring(0, 1), -1);
					active = new InetSocketAddress(f[2], Integer.parseInt(f[3]));
				}
				reply(200, command + " command successful");
			} else if (command.equals("REST")) {
				restOffset = Long.parseLong(arg);
				reply(350, "Restarting at " + restOffset);
			} else if (command.equals("SERVERFILESIZE")) {
				storeOffset = Long.parseLong(arg);
				reply(200, "next STOR starts at " + storeOffset);
			} else if (command.equals("LOCALFILESIZE")) {
				reply(200, "LOCALFILESIZE " + arg.replace("@@", " "));
			} else if (command.equals("LIST") || command.equals("NLST")) {
				list(command, arg);
			} else if (command.equals("SIZE")) {
				Path file = resolve(arg);
				if (Files.isRegularFile(file)) {
					reply(213, String.valueOf(Files.size(file)));
				} else {
					reply(550, arg + ": no such file");
				}
			} else if (command.equals("DELE")) {
				Path file = resolve(arg);
				if (Files.isRegularFile(file) && file.toFile().delete()) {
					reply(250, "DELE " + arg + " done");
				} else {
					reply(550, arg + ": cannot delete");
				}
			} else if (command.equals("MKD")) {
				Path dir = resolve(arg);
				if (dir.toFile().mkdirs()) {
					reply(257, "\"" + virtual(dir) + "\" created");
				} else {
					reply(550, arg + ": cannot create");
				}
			} else if (command.equals("RMD")) {
				Path dir = resolve(arg);
				if (Files.isDirectory(dir) && !dir.equals(home) && dir.toFile().delete()) {
					reply(250, "RMD " + arg + " done");
				} else {
					reply(550, arg + ": cannot remove");
				}
			} else if (command.equals("RNFR")) {
				renameFrom = resolve(arg);
				if (Files.exists(renameFrom)) {
					reply(350, "ready for RNTO");
				} else {
					reply(550, arg + ": no such file");
				}
			} else if (command.equals("RNTO")) {
				if (renameFrom != null && renameFrom.toFile().renameTo(resolve(arg).toFile())) {
					reply(250, "renamed to " + arg);
				} else {
					reply(550, "cannot rename to " + arg);
				}
				renameFrom = null;
			} else if (command.equals("STOR")) {
				store(arg);
			} else if (command.equals("RETR")) {
				retrieve(arg);
			} else if (command.equals("CHMOD")) {
				String[] f = arg.split(" ", 2);
				Path file = resolve(f[1]);
				StringBuilder perms = new StringBuilder();
				for (int i = 0; i < 3; i++) {
					int digit = f[0].charAt(f[0].length() - 3 + i) - '0';
					perms.append((digit & 4) != 0 ? 'r' : '-').append((digit & 2) != 0 ? 'w' : '-').append((digit & 1) != 0 ? 'x' : '-');
				}
				Files.setPosixFilePermissions(file, PosixFilePermissions.fromString(perms.toString()));
				reply(200, "CHMOD " + arg + " done");
			} else if (command.equals("TRANSLOG")) {
				StringBuilder found = new StringBuilder();
				synchronized (transferLog) {
					for (String[] entry : transferLog) {
						if (entry[0].endsWith("/" + arg) || entry[0].equals(arg)) {
							found.append(entry[0]).append(' ').append(entry[1]).append(' ').append(entry[2]).append(" bytes ").append(entry[3]).append("; ");
						}
					}
				}
				if (found.length() == 0) {
					reply(550, "no transfer of " + arg);
				} else {
					reply(200, found.toString());
				}
			} else if (command.equals("SETTRANSSTATE")) {
				String[] f = arg.split(" ", 2);
				boolean set = false;
				synchronized (transferLog) {
					for (String[] entry : transferLog) {
						if (entry[0].endsWith("/" + f[0]) || entry[0].equals(f[0])) {
							entry[3] = f[1];
							set = true;
						}
					}
				}
				if (set) {
					reply(200, "transfer state of " + f[0] + " is " + f[1]);
				} else {
					reply(550, "no transfer of " + f[0]);
				}
			} else if (command.equals("LETSENDFILE")) {
				String[] f = arg.split(" ");
				if (Files.isRegularFile(resolve(f[0]))) {
					reply(200, control.getLocalAddress().getHostAddress() + " lets " + (f.length > 1 ? f[1] : "") + " send " + f[0]);
				} else {
					reply(550, f[0] + ": no such file");
				}
			} else if (command.equals("GETHOMEPATH")) {
				reply(200, home.toString());
			} else if (command.equals("GETVALIDFILELIST")) {
				File[] files = resolve(arg).toFile().listFiles();
				if (files == null) {
					reply(550, arg + ": no such directory");
				} else {
					StringBuilder names = new StringBuilder();
					for (File file : files) {
						if (file.isFile()) {
							names.append(names.length() == 0 ? "" : ",").append(file.getName());
						}
					}
					reply(200, names.toString());
				}
			} else if (command.equals("GETBOOKINGINFO")) {
				reply(200, settings.getProperty("bookings", ""));
			} else if (command.equals("SERVERINFO")) {
				reply(200, settings.getProperty("name", "gator-stub") + " " + listener.getLocalPort() + " " + home);
			} else if (command.equals("SITE")) {
				reply(200, "SITE " + arg.replace(';', ' ') + " (the stand-in runs nothing)");
			} else if (command.equals("SETSESSIONVALUE")) {
				String[] f = arg.split(" ", 2);
				if (f[0].equals("VALID_TIME")) {
					validTime = Long.parseLong(f[1]);
				}
				reply(200, f[0] + " = " + f[1]);
			} else if (command.equals("COPYFILE")) {
				String[] f = arg.split(";");
				Files.copy(real(f[0]), real(f[1]), StandardCopyOption.REPLACE_EXISTING);
				reply(250, "copied " + f[0] + " to " + f[1]);
			} else if (command.startsWith("SERVER")) {
				return serverJob(command, arg.split(";"));
			} else {
				return false;
			}
			return true;
		}

		/** rIp;rPort;src;srcSuffix;option;dest;destSuffix[;...] on real paths, done here when rIp:rPort is this server */
		private boolean serverJob(String command, String[] f) throws Exception {
			if (!command.matches("SERVER(SENDFILE|RECVFILE|CREATEDIR|DELETEFILE|RENAMEFILE|GETDIRINFO)")) {
				return false;
			}
			if (Integer.parseInt(f[1]) != listener.getLocalPort() || !(InetAddress.getByName(f[0]).isLoopbackAddress()
					|| InetAddress.getByName(f[0]).equals(control.getLocalAddress()))) {
				reply(550, "cannot reach " + f[0] + ":" + f[1] + ", the stand-in serves only itself");
				return true;
			}
			if (command.equals("SERVERSENDFILE") || command.equals("SERVERRECVFILE")) {
				Path dest = real(f[5]);
				if (Files.exists(dest) && f[4].indexOf('r') < 0) {
					reply(550, f[5] + " exists and the option " + f[4] + " does not replace it");
					return true;
				}
				Files.copy(real(f[2]), dest, StandardCopyOption.REPLACE_EXISTING);
				transferLog.add(new String[] { virtual(dest), command, String.valueOf(Files.size(dest)), "done" });
			} else if (command.equals("SERVERCREATEDIR")) {
				Files.createDirectories(real(f[2]));
			} else if (command.equals("SERVERDELETEFILE")) {
				Files.delete(real(f[2]));
			} else if (command.equals("SERVERRENAMEFILE")) {
				Files.move(real(f[2]), real(f[5]), f[4].indexOf('r') < 0 ? new java.nio.file.CopyOption[0]
						: new java.nio.file.CopyOption[] { StandardCopyOption.REPLACE_EXISTING });
			}
			reply(200, command + " done");
			return true;
		}

		/** a real path (home + relative path); it must lie under the home folder */
		Path real(String path) throws IOException {
			Path resolved = home.resolve(path).normalize();
			if (!resolved.startsWith(home)) {
				throw new IOException(path + " is outside " + home);
			}
			return resolved;
		}

		/** "/" of a path is the home folder; a path never leaves it */
		Path resolve(String path) {
			Path base = path.startsWith("/") ? home : home.resolve(cwd.substring(1));
			Path resolved = base.resolve(path.startsWith("/") ? path.substring(1) : path).normalize();
			return resolved.startsWith(home) ? resolved : home;
		}

		String virtual(Path path) {
			return "/" + home.relativize(path).toString().replace(File.separatorChar, '/');
		}

		private Socket openData() throws IOException {
			if (passive != null) {
				try {
					return passive.accept();
				} finally {
					close(passive);
					passive = null;
				}
			}
			if (active == null) {
				throw new IOException("no PORT or PASV");
			}
			Socket socket = new Socket();
			socket.connect(active, 30000);
			return socket;
		}

		private void list(String command, String arg) throws IOException {
			String path = arg.startsWith("-") ? "" : arg;
			Path target = resolve(path);
			if (!Files.exists(target)) {
				close(passive);
				passive = null;
				reply(450, path + ": no such file or directory");
				return;
			}
			File[] files = Files.isDirectory(target) ? target.toFile().listFiles() : new File[] { target.toFile() };
			long since = validTime > 0 ? System.currentTimeMillis() - validTime : 0;
			validTime = 0;
			reply(150, "Opening data connection for file list");
			Socket data = openData();
			Writer out = new OutputStreamWriter(data.getOutputStream(), "UTF-8");
			for (File file : files) {
				if (file.lastModified() >= since) {
					out.write(command.equals("NLST") ? file.getName() + "\r\n" : listLine(file) + "\r\n");
				}
			}
			out.close();
			data.close();
			reply(226, "Transfer complete");
		}

		private String listLine(File file) throws IOException {
			String perms;
			try {
				perms = PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
			} catch (UnsupportedOperationException e) {
				perms = "rw-r--r--";
			}
			Date modified = new Date(file.lastModified());
			boolean recent = System.currentTimeMillis() - file.lastModified() < 180L * 24 * 3600 * 1000;
			String date = new SimpleDateFormat(recent ? "MMM dd HH:mm" : "MMM dd  yyyy", Locale.US).format(modified);
			return (file.isDirectory() ? "d" : "-") + perms + " 1 gator gator " + file.length() + " " + date + " " + file.getName();
		}

		private void store(String request) throws Exception {
			Path target;
			long offset = storeOffset;
			storeOffset = 0;
			String[] form = request.split("@@NR@@");
			if (form.length >= 7) {
				target = resolve(form[1]);
				offset = Math.max(0, Long.parseLong(form[6])); // -1: the client found no file to resume
			} else {
				target = resolve(request);
			}
			if (Files.isDirectory(target) || !Files.isDirectory(target.getParent())) {
				close(passive);
				passive = null;
				reply(553, request + ": cannot store here");
				return;
			}
			int zipMode = setting("zipmode", 3);
			reply(150, "Opening BINARY mode data connection for " + virtual(target) + ". ZipMode is " + zipMode);
			Socket data = openData();
			long received = 0;
			RandomAccessFile file = new RandomAccessFile(target.toFile(), "rw");
			try {
				file.setLength(offset);
				file.seek(offset);
				InputStream decrypted = data.getInputStream();
				if (keysExchanged() && cipher == 1) {
					decrypted = new SeedDataDecryptInputStream(decrypted, new SeedData(sessionKey), clientPublicKey);
				} else if (keysExchanged() && cipher == 3) {
					decrypted = new DESDecryptInputStream(decrypted, sessionKey, clientPublicKey);
				}
				InputStream in = decrypted;
				if (zipMode == 1) {
					in = new GZIPInputStream(decrypted);
				} else if (zipMode == 2) {
					PushbackInputStream first = new PushbackInputStream(decrypted);
					first.unread(first.read());
					in = new CBZip2InputStream(first);
				}
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					file.write(buf, 0, n);
					received += n;
				}
				while (decrypted.read(buf) != -1) {
					// the signature is checked at the end of the frame
				}
			} catch (IOException e) {
				transferLog.add(new String[] { virtual(target), "STOR", String.valueOf(received), "failed" });
				reply(451, "transfer of " + virtual(target) + " failed: " + e.getMessage());
				return;
			} finally {
				file.close();
				data.close();
			}
			if (form.length >= 8) {
				target.toFile().setLastModified(new SimpleDateFormat("yyyyMMddHHmm").parse(form[7]).getTime());
			}
			transferLog.add(new String[] { virtual(target), "STOR", String.valueOf(received), "done" });
			reply(226, "Transfer complete");
		}

		private void retrieve(String request) throws Exception {
			String[] form = request.split("@@NR@@");
			Path source = resolve(form.length >= 7 ? form[0] : request);
			long offset = form.length >= 7 ? Long.parseLong(form[6]) : restOffset;
			restOffset = 0;
			if (!Files.isRegularFile(source)) {
				close(passive);
				passive = null;
				reply(550, request + ": no such file");
				return;
			}
			int zipMode = setting("zipmode", 3);
			reply(150, "Opening BINARY mode data connection for " + virtual(source) + ". ZipMode is " + zipMode);
			Socket data = openData();
			long sent = 0;
			InputStream file = new FileInputStream(source.toFile());
			try {
				file.skip(offset);
				OutputStream out = data.getOutputStream();
				if (keysExchanged() && cipher == 1) {
					out = new SeedDataEncryptOutputStream(out, new SeedData(sessionKey), serverKeys.getPrivate());
				} else if (keysExchanged() && cipher == 3) {
					out = new DESEncryptOutputStream(out, sessionKey, serverKeys.getPrivate());
				}
				out = zipMode == 1 ? new GZIPOutputStream(out) : zipMode == 2 ? new CBZip2OutputStream(out) : out;
				byte[] buf = new byte[8192];
				int n;
				while ((n = file.read(buf)) != -1) {
					out.write(buf, 0, n);
					sent += n;
				}
				out.close();
			} catch (IOException e) {
				transferLog.add(new String[] { virtual(source), "RETR", String.valueOf(sent), "failed" });
				reply(426, "transfer of " + virtual(source) + " aborted: " + e.getMessage());
				return;
			} finally {
				file.close();
				data.close();
			}
			transferLog.add(new String[] { virtual(source), "RETR", String.valueOf(sent), "done" });
			reply(226, "Transfer complete");
		}

		private boolean keysExchanged() {
			return sessionKey != null && clientPublicKey != null && cipherTold;
		}
	}

	private static void close(java.io.Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// ignore
		}
	}

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/ftp-server.properties");
		settings.load(in);
		in.close();
		FtpServerStub server = new FtpServerStub(settings);
		int port = server.start();
		System.out.println("Gator FTP server stand-in on port " + port + ", home " + server.getHome());
		Thread.currentThread().join();
	}
}
