// Stand-in for the photo preview's results service (com.welronia.app.ph.ResultFetcher), which
// cannot be had. Serves, on 127.0.0.1, pages over the images in stubs/servers/resultserver/images
// (path taken from the working directory, i.e. run it from the project root):
//   GET /results?page=N&key=K  ->  {"status":S,"images":["name",...]}
//     PAGE_SIZE images a page in name order; S is 1 when more pages follow, 2 for the last page
//     (or past it, with no images), 0 when the request carries no key (then no images).
//   GET /images/<name>         ->  that image's bytes
package resultserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ResultServer
{
	static final int PAGE_SIZE = 3;
	/** The port of the ph_server setting in res/values/preview.xml. */
	static final int DEFAULT_PORT = 8918;
	static final File IMAGES = new File("stubs/servers/resultserver/images");

	private final HttpServer server;

	private ResultServer(HttpServer s)
	{
		server = s;
	}

	public static ResultServer start(int port) throws IOException
	{
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/results", ResultServer::results);
		s.createContext("/images/", ResultServer::image);
		s.start();
		return new ResultServer(s);
	}

	public void stop()
	{
		server.stop(0);
	}

	private static void results(HttpExchange ex) throws IOException
	{
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : query == null ? new String[0] : query.split("&"))
		{
			int eq = kv.indexOf('=');
			if (eq > 0)
				q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String key = q.get("key");
		String body;
		if (key == null || key.isEmpty())
			body = "{\"status\":0}";
		else
		{
			String[] names = IMAGES.list();
			Arrays.sort(names);
			int from = Math.max(0, (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * PAGE_SIZE);
			int to = Math.min(names.length, from + PAGE_SIZE);
			StringBuilder sb = new StringBuilder();
			for (int i = from; i < to; i++)
				sb.append(sb.length() == 0 ? "" : ",").append('"').append(names[i]).append('"');
			body = "{\"status\":" + (to < names.length ? 1 : 2) + ",\"images\":[" + sb + "]}";
		}
		send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void image(HttpExchange ex) throws IOException
	{
		String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/images/".length()), StandardCharsets.UTF_8);
		File f = new File(IMAGES, name);
		if (name.contains("/") || !f.isFile())
			send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}

	/** Usage, from the project root: java -cp <classes> resultserver.ResultServer [port] */
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("result server on http://127.0.0.1:" + port + "/ serving " + IMAGES.getAbsolutePath());
	}
}
