// Stand-in for the SDK's ad server, which cannot be had: serves on 127.0.0.1 the detail feed
// (/showapp/addb.xml) and the lock feed (/showapp/lob.xml) built from data/apps.txt and
// data/lock.txt, their images under /showapp/imgone/ from data/imgone/, and a download file under
// /download/<filename> for each app. Start: java -cp <classes> adserver.AdServer [port] (8917).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AdServer implements HttpHandler {

	private final HttpServer server;
	private final String base;

	private AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this);
		server.start();
	}

	public static AdServer start(int port) throws IOException {
		return new AdServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AdServer adServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8917);
		System.out.println("ad server stand-in on " + adServer.base);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/octet-stream";
		if (path.equals("/showapp/addb.xml")) {
			StringBuilder xml = new StringBuilder();
			for (String[] f : rows("apps.txt", 12)) {
				xml.append("<app>").append(element("id", f[0])).append(element("name", f[3]))
						.append(element("filename", f[11])).append(element("detail", f[5]))
						.append(element("subdec", f[4])).append(element("packagename", f[10]))
						.append(element("lang", f[6])).append(element("size", f[8]))
						.append(element("version", f[7])).append(element("category", f[9]))
						.append(element("linkurl", base + "/download/" + f[11]))
						.append(element("type", f[1])).append(element("priority", f[2])).append("</app>\n");
			}
			body = feed(xml);
			type = "text/xml; charset=utf-8";
		} else if (path.equals("/showapp/lob.xml")) {
			StringBuilder xml = new StringBuilder();
			for (String[] f : rows("lock.txt", 4)) {
				xml.append("<app>").append(element("id", f[0])).append(element("name", f[1]))
						.append(element("filename", f[3])).append(element("packagename", f[2]))
						.append(element("linkurl", base + "/download/" + f[3])).append("</app>\n");
			}
			body = feed(xml);
			type = "text/xml; charset=utf-8";
		} else if (path.startsWith("/showapp/imgone/") && !path.contains("..")) {
			body = read("data/imgone/" + path.substring("/showapp/imgone/".length()));
			type = path.endsWith(".png") ? "image/png" : "image/jpeg";
		} else if (path.startsWith("/download/")) {
			String file = path.substring("/download/".length());
			List<String[]> all = new ArrayList<String[]>();
			for (String[] f : rows("apps.txt", 12)) {
				all.add(new String[] { f[3], f[10], f[11] });
			}
			for (String[] f : rows("lock.txt", 4)) {
				all.add(new String[] { f[1], f[2], f[3] });
			}
			for (String[] f : all) {
				if (f[2].equals(file)) {
					body = ("stand-in download of " + f[0] + " (" + f[1] + ")\n").getBytes(StandardCharsets.UTF_8);
					type = "application/vnd.android.package-archive";
				}
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static byte[] feed(StringBuilder apps) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<addbinfo>\n" + apps + "</addbinfo>\n")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	/**
	 * The lines of a data file that are not comments, split at "|" into count fields.
	 */
	private static List<String[]> rows(String file, int count) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : new String(read("data/" + file), StandardCharsets.UTF_8).split("\n")) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				rows.add(line.split("\\|", count));
			}
		}
		return rows;
	}

	private static byte[] read(String resource) throws IOException {
		InputStream in = AdServer.class.getResourceAsStream(resource);
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
