package com.alderex.newgolf2item;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the game's download server: a small HTTP server on 127.0.0.1 that serves the
 * archives of stubs/server by name. start() points the game at it through the game.url property.
 */
final class GameServerStub {
	static final Path FOLDER = Paths.get("stubs", "server");
	/** Set only by a test: the next archive is sent with one byte changed. */
	static boolean corruptNext;
	private static HttpServer server;

	static synchronized void start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				Path file = FOLDER.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
				if (!file.startsWith(FOLDER) || !Files.isRegularFile(file)) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] bytes = Files.readAllBytes(file);
				if (corruptNext) {
					corruptNext = false;
					bytes[bytes.length - 1] ^= 1;
				}
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			});
			server.start();
		}
		System.setProperty("game.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
