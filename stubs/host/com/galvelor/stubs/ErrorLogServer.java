package com.galvelor.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the error-log server that crash reports are posted to. It listens on loopback,
 * takes each POST, answers "200" and keeps the bodies it got. Start it by hand with
 * {@code java -cp target/test-classes com.galvelor.stubs.ErrorLogServer [port]}.
 */
public class ErrorLogServer {
	private final HttpServer server;
	/** The bodies received, in order. */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public ErrorLogServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				received.add(body);
				System.out.println("error log: " + body);
			}
			byte[] answer = "200".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	/** Where reports go: the URL to put in the report setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/interface/market_errlog/get_errlog.php";
	}

	public void stop() {
		server.stop(1);
	}

	public static void main(String[] args) throws IOException {
		ErrorLogServer s = new ErrorLogServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("error-log stand-in at " + s.url());
	}
}
