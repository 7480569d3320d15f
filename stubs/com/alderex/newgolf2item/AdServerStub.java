package com.alderex.newgolf2item;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the ad server: a small HTTP server on 127.0.0.1 that answers every request with
 * the ad XML in body. start() points the ad library at it through the adnet.url property.
 */
final class AdServerStub {
	static String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><mode>html</mode>"
			+ "<browser>1</browser><refreshTime>60</refreshTime>"
			+ "<adHtml>&lt;b&gt;Golf shop sale&lt;/b&gt; - balls half price</adHtml>"
			+ "<convUrls><browserOpenUrl>http://127.0.0.1/shop</browserOpenUrl></convUrls></response>";
	private static HttpServer server;

	static synchronized void start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "text/xml");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			});
			server.start();
		}
		System.setProperty("adnet.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sp/xml/");
	}
}
