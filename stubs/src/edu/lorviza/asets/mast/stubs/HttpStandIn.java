/*
 * Once a server runs in this JVM, later calls to start ignore their port. Every file found is sent
 * as image/jpeg, whatever its extension, and a path that normalizes outside stubs/http-root gets
 * 404.
 */
package edu.lorviza.asets.mast.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's image server (www.fieldsurvey.example, port 80), on the JDK's HTTP server.
 * It serves the files of stubs/http-root under /0/webservice/android/images/ (404 when missing).
 * The app reaches it by name through the JVM's hosts file: -Djdk.net.hosts.file=stubs/hosts.
 */
public final class HttpStandIn {
	public static final String IMAGES = "/0/webservice/android/images/";

	private static HttpServer server;

	/** Starts the server once on the port (80 for the app). */
	public static synchronized void start(int port) throws IOException {
		// (once per JVM: another Robolectric sandbox, another class loader, may have started it already)
		if (server == null && System.getProperty("httpStandIn.port") == null) {
			final Path root = Paths.get("stubs/http-root").toAbsolutePath().normalize();
			server = HttpServer.create(new InetSocketAddress(port), 0);
			server.createContext(IMAGES, (HttpExchange exchange) -> {
				Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
				if (file.startsWith(root) && Files.isRegularFile(file)) {
					byte[] body = Files.readAllBytes(file);
					exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
					exchange.sendResponseHeaders(200, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
				}
			});
			server.start();
			System.setProperty("httpStandIn.port", String.valueOf(port));
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("HTTP stand-in serving stubs/http-root");
	}
}
