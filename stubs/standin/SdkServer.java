// Stand-in for the SDK's servers (sign-in, account, billing, plug-in and room service behind the placeholder
// hosts, the cashier-state service, the QQ and Weibo OAuth endpoints), which can't be had here. A small HTTP
// server on 127.0.0.1 that is also the JVM's proxy: plain http requests arrive in absolute form, https ones
// through CONNECT and TLS on a certificate made at build time (target/standin.p12). SdkService does the work.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class SdkServer {
	private final ServerSocket serverSocket;
	private final SSLContext tls;
	public final SdkService service;

	public SdkServer(int port, String settingsFile, String keystore) throws Exception {
		service = new SdkService(settingsFile);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "standin-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the stand-in on a free port with the default files and points this JVM's proxy at it. */
	public static SdkServer startAsProxy() throws Exception {
		SdkServer server = new SdkServer(0, System.getProperty("standin.settings", "stubs/standin/server.properties"),
				System.getProperty("standin.keystore", "target/standin.p12"));
		server.useAsProxy();
		return server;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public void useAsProxy() {
		String port = String.valueOf(port());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread worker = new Thread(() -> serve(socket), "standin-conn");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			Request request = Request.read(socket.getInputStream(), null);
			if (request == null)
				return;
			if (request.method.equals("CONNECT")) {
				OutputStream out = socket.getOutputStream();
				// Unlike a real proxy, which relays the encrypted bytes to the host, this one ends
				// TLS itself with its own certificate and answers the tunnelled request, so the
				// client must trust that certificate.
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
				String host = request.target.substring(0, request.target.lastIndexOf(':'));
				SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, 443, true);
				tunnel.setUseClientMode(false);
				tunnel.startHandshake();
				request = Request.read(tunnel.getInputStream(), "https://" + host);
				if (request != null)
					respond(tunnel.getOutputStream(), request);
				tunnel.close();
			} else {
				respond(socket.getOutputStream(), request);
			}
		} catch (Exception e) {
			System.out.println("[standin] " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void respond(OutputStream out, Request request) throws Exception {
		SdkService.Reply reply = service.handle(request.method, request.uri, request.headers, request.body);
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ')
				.append(reply.status < 300 ? "OK" : reply.status < 400 ? "Found" : "Error").append("\r\n");
		for (Map.Entry<String, String> h : reply.headers.entrySet())
			head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
		// Every reply closes the connection, so each socket carries one request, or one tunnelled
		// request after CONNECT, unlike an HTTP/1.1 server that keeps connections alive.
		head.append("Content-Length: ").append(reply.body.length).append("\r\nConnection: close\r\n\r\n");
		out.write(head.toString().getBytes("ISO-8859-1"));
		if (!request.method.equals("HEAD"))
			out.write(reply.body);
		out.flush();
	}

	/** One HTTP/1.1 request: request line, headers (lower-case names) and a Content-Length body. */
	static final class Request {
		String method;
		String target;
		URI uri;
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		byte[] body = new byte[0];

		static Request read(InputStream in, String origin) throws Exception {
			String line = readLine(in);
			if (line == null || line.isEmpty())
				return null;
			Request r = new Request();
			String[] parts = line.split(" ");
			r.method = parts[0];
			r.target = parts[1];
			for (String h; (h = readLine(in)) != null && !h.isEmpty();) {
				int colon = h.indexOf(':');
				r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
			}
			if (!r.method.equals("CONNECT"))
				r.uri = new URI(r.target.startsWith("/") ? (origin != null ? origin : "http://" + r.headers.get("host"))
						+ r.target : r.target);
			// Only a Content-Length body is read; a chunked request body, which HTTP/1.1 allows,
			// is left unread and the body stays empty.
			String length = r.headers.get("content-length");
			if (length != null) {
				r.body = new byte[Integer.parseInt(length)];
				for (int n = 0; n < r.body.length;) {
					int k = in.read(r.body, n, r.body.length - n);
					if (k < 0)
						throw new IOException("short body");
					n += k;
				}
			}
			return r;
		}

		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int c; (c = in.read()) != '\n';) {
				if (c < 0)
					return line.size() == 0 ? null : line.toString("ISO-8859-1");
				if (c != '\r')
					line.write(c);
			}
			return line.toString("ISO-8859-1");
		}
	}

	/** Runs the stand-in alone: SdkServer [port]; it prints its port and each verification code it sends. */
	public static void main(String[] args) throws Exception {
		SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8899,
				System.getProperty("standin.settings", "stubs/standin/server.properties"),
				System.getProperty("standin.keystore", "target/standin.p12"));
		System.out.println("[standin] listening on 127.0.0.1:" + server.port()
				+ " (point http.proxyHost/https.proxyHost at it)");
		Thread.currentThread().join();
	}
}
