// Stand-in for the online SIM information lookup page, which can't be had here: a small HTTP server
// on localhost. For the asked CNIC it counts each network's SIMs in a data file of registered SIMs
// (one "cnic,network" a line) and answers a page whose td[bgcolor=EAF1DD] cells give each network's
// name, then its count. Run from the project root: java stubs/lookup/SimInfoServer.java [port] [file]
package lookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SimInfoServer {

	static final String[] NETWORKS = {"Mobilink", "Telenor", "Ufone", "Zong", "Warid"};

	public static HttpServer start(int port, Path registeredSims) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/siminfo", exchange -> {
			String cnic = "";
			String query = exchange.getRequestURI().getQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				if (pair.startsWith("cnic=")) {
					cnic = pair.substring(5);
				}
			}
			Map<String, Integer> counts = new HashMap<String, Integer>();
			for (String line : Files.readAllLines(registeredSims)) {
				String[] fields = line.split(",");
				if (fields.length == 2 && fields[0].trim().equals(cnic)) {
					counts.merge(fields[1].trim(), 1, Integer::sum);
				}
			}
			StringBuilder page = new StringBuilder("<html><body><table>");
			for (String network : NETWORKS) {
				page.append("<tr><td bgcolor=\"EAF1DD\">").append(network)
					.append("</td><td bgcolor=\"EAF1DD\">").append(counts.getOrDefault(network, 0))
					.append("</td></tr>");
			}
			byte[] body = page.append("</table></body></html>").toString()
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/registered_sims.txt"));
		System.out.println("SIM information lookup on http://localhost:" + port + "/siminfo?cnic=");
	}
}
