// Stands in for the app's server (college.example) for local runs and tests: the HTTP and HTTPS
// listeners, form and multipart parsing, and serving stored pictures. The calls themselves are in
// CollegeData.
//
// Usage: java -cp <classes>:<gson.jar> CollegeServer <bindHost> <httpPort> <httpsPort>
//        <keystore.p12> <storepass> <seedFile>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CollegeServer {

	public static void main(String[] args) throws Exception {
		if (args.length != 6) {
			System.err.println("usage: CollegeServer <bindHost> <httpPort> <httpsPort> <keystore.p12> <storepass> <seedFile>");
			System.exit(2);
		}
		System.setProperty("java.awt.headless", "true");
		CollegeData data = new CollegeData(Files.readString(Path.of(args[5]), StandardCharsets.UTF_8));
		HttpHandler handler = exchange -> handle(data, exchange);

		HttpServer http = HttpServer.create(new InetSocketAddress(args[0], Integer.parseInt(args[1])), 0);
		http.createContext("/", handler);

		char[] pass = args[4].toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[3])) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(args[0], Integer.parseInt(args[2])), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);

		http.start();
		https.start();
		System.out.println("ready");
		System.out.flush();
	}

	/** One exchange: GET serves a stored picture, POST is a call answered with JSON. */
	static void handle(CollegeData data, HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if ("GET".equals(method)) {
				byte[] image = data.image(path);
				if (image == null) {
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, imageType(image), image);
				}
			} else if ("POST".equals(method)) {
				Map<String, String> fields = new LinkedHashMap<>();
				Map<String, byte[]> files = new LinkedHashMap<>();
				parseForm(ex.getRequestURI().getRawQuery(), fields);
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
					parseMultipart(body, boundary(type), fields, files);
				} else {
					parseForm(new String(body, StandardCharsets.UTF_8), fields);
				}
				CollegeData.Reply reply = data.call(path, fields, files);
				send(ex, reply.status, "application/json; charset=utf-8", reply.json.getBytes(StandardCharsets.UTF_8));
			} else {
				ex.getResponseHeaders().set("Allow", "GET, POST");
				send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8",
					"{\"Ack\":1001,\"Error_msg\":\"服务器内部错误\"}".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The picture's type from its first bytes; JPEG when it is none of the others. */
	static String imageType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
		if (b.length > 1 && b[0] == 'B' && b[1] == 'M') return "image/bmp";
		if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
		return "image/jpeg";
	}

	/** a=1&b=2 (UTF-8, url-encoded) into fields; a later name replaces an earlier one. */
	static void parseForm(String s, Map<String, String> fields) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static String boundary(String contentType) {
		Matcher m = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)").matcher(contentType);
		if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
		return m.group(2) != null ? m.group(2) : m.group(1);
	}

	static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	/**
	 * Parts with a filename go to files (empty ones are dropped), the others to fields as UTF-8
	 * text.
	 */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			pos += delim.length;
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
			pos += 2; // CRLF after the delimiter
			int headEnd = indexOf(body, crlf2, pos);
			if (headEnd < 0) break;
			String headers = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
			int start = headEnd + 4;
			int end = indexOf(body, next, start);
			if (end < 0) break;
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				byte[] content = Arrays.copyOfRange(body, start, end);
				if (FILENAME.matcher(headers).find()) {
					if (content.length > 0) files.put(name.group(1), content);
				} else {
					fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = end + 2; // at the next "--boundary"
		}
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
