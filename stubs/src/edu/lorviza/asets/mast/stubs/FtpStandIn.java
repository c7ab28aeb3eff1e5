/*
 * Sets up Apache FtpServer with a clear-text user manager holding one user, whose home is the
 * copied root. Once a server runs in this JVM, a later start returns the same directory and
 * ignores the port it is given.
 */
package edu.lorviza.asets.mast.stubs;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Stand-in for the app's FTP server (ftp.files-host.example, port 21), on Apache FtpServer.
 * It serves a writable copy of stubs/ftp-root (made in a temp directory at start, so uploads to
 * /upload/photos/mast/ never touch the repository) to the app's user ftp_user.
 * The app reaches it by name through the JVM's hosts file: -Djdk.net.hosts.file=stubs/hosts.
 */
public final class FtpStandIn {
	public static final String USER = "ftp_user";
	// the password the app gives (GWDPmast_android, gsFTPPass)
	public static final String PASSWORD = "<FTP_PASSWORD>";

	private static FtpServer server;
	private static Path root;

	/** Starts the server once on the port (21 for the app); returns the served directory. */
	public static synchronized Path start(int port) throws IOException, FtpException {
		if (server == null) {
			// started already by another Robolectric sandbox (class loader) of this JVM: same server
			if (System.getProperty("ftpStandIn.root") != null) {
				return Paths.get(System.getProperty("ftpStandIn.root"));
			}
			root = Files.createTempDirectory("ftp-root");
			copy(new File("stubs/ftp-root").toPath(), root);
			Runtime.getRuntime().addShutdownHook(new Thread(FtpStandIn::deleteCopy));
			PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
			users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
			UserManager userManager = users.createUserManager();
			BaseUser user = new BaseUser();
			user.setName(USER);
			user.setPassword(PASSWORD);
			user.setHomeDirectory(root.toString());
			user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			userManager.save(user);
			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setPort(port);
			factory.addListener("default", listener.createListener());
			factory.setUserManager(userManager);
			server = factory.createServer();
			server.start();
			System.setProperty("ftpStandIn.root", root.toString());
		}
		return root;
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void deleteCopy() {
		try (Stream<Path> paths = Files.walk(root)) {
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		} catch (IOException e) {
			// left in the temp directory
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println("FTP stand-in serving " + start(args.length > 0 ? Integer.parseInt(args[0]) : 21));
	}
}
