// Stand-in for the shopping malls, which can't be reached here: it answers the program's three mall
// calls for every shop. Start: java stubs/MallStub.java PORT [FILE]; FILE holds the products on the
// malls, one "SHOPCD SHOPPRODNO" a line.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MallStub {
	static final Set<String> products = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException {
		if (args.length > 1) {
			for (String line : Files.readAllLines(Path.of(args[1]))) {
				if (!line.isBlank()) {
					products.add(String.join(" ", line.trim().split("\\s+")));
				}
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", MallStub::handle);
		server.start();
	}

	static void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String[] path = ex.getRequestURI().getPath().split("/");
		System.out.println(method + " " + ex.getRequestURI().getPath() + (ex.getRequestHeaders().containsKey("Cookie") ? " cookie" : " no cookie"));
		int status = 404;
		String body = "";
		if (path.length == 3 && path[2].equals("login") && method.equals("POST")) {
			ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + UUID.randomUUID() + "; Path=/");
			status = 200;
		} else if (path.length == 4 && path[2].equals("products")) {
			String key = path[1] + " " + path[3];
			if (method.equals("GET") && products.contains(key)) {
				status = 200;
				body = path[3];
			} else if (method.equals("DELETE") && products.remove(key)) {
				status = 200;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
