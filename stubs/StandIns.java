/*
 * Stand-ins, on loopback, for what the app talks to and can't be had here: the command server
 * (setting "http_addr"), the mail server (setting "mail_ip") and cameras (the search probe of
 * setting "search_addr", and each camera's Wi-Fi CGIs). They keep their state in memory and print
 * the SMS, mails and settings they would send or apply. Start them all with
 *     java stubs/StandIns.java
 * The tests start them in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.StandardProtocolFamily;
import java.net.StandardSocketOptions;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandIns {

	static final SecureRandom RANDOM = new SecureRandom();
	static final Charset GB2312 = Charset.forName("GB2312");

	public static void main(String[] args) throws Exception {
		Map<String, String> devices = new HashMap<String, String>();
		devices.put("CAM0001", ",1");
		devices.put("CAM0002", ",0");
		devices.put("CAM0003", "13800138000,1");
		System.out.println("command server: " + new CommandServer(9023, devices).url());
		System.out.println("mail server: " + new MailServer(8089).url());
		Map<String, String> accessPoints = new LinkedHashMap<String, String>();
		accessPoints.put("HomeNet", "2");
		accessPoints.put("Office", "0");
		System.out.println("camera CAM0001: " + new Camera("CAM0001", 8629, 8081, accessPoints).host());
		System.out.println("camera CAM0002: " + new Camera("CAM0002", 8629, 8082, accessPoints).host());
		System.out.println("search probe: 127.255.255.255:8629");
	}

	static HttpServer serve(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.start();
		return server;
	}

	static String read(HttpExchange exchange, Charset charset) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), charset);
	}

	static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Splits "k=v<sep>k=v", URL-decoding the values when asked. */
	static Map<String, String> pairs(String text, String separator, boolean decode) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
			}
		}
		return map;
	}

	/**
	 * The command server: takes "?key=value@key=value" in GB2312 and answers key=value pairs
	 * joined by '@'. It keeps the registered numbers with their encoded passwords, the SMS codes
	 * it sent, and a table of devices (id -> "owner,online").
	 */
	public static class CommandServer {
		public final Map<String, String> accounts = new HashMap<String, String>();
		public final Map<String, String> codes = new HashMap<String, String>();
		public final Map<String, String> devices;
		final HttpServer server;

		public CommandServer(int port, Map<String, String> devices) throws IOException {
			this.devices = devices;
			server = serve(port);
			server.createContext("/goform/RecvCommand", exchange -> {
				String body = read(exchange, GB2312);
				answer(exchange, "text/plain;charset=GB2312", handle(pairs(body.replaceFirst("^\\?", ""), "@", false))
						.getBytes(GB2312));
			});
		}

		public String url() {
			return "http://127.0.0.1:" + server.getAddress().getPort() + "/goform/RecvCommand";
		}

		public void stop() {
			server.stop(0);
		}

		synchronized String handle(Map<String, String> request) {
			String command = request.get("commandname");
			String user = request.get("username");
			String reply = "commandname=" + command + "@result=";
			boolean codeRight = request.containsKey("verifycode") && request.get("verifycode").equals(codes.get(user));
			switch (command) {
			case "1076":
				return reply + (accounts.containsKey(user) ? "10702" : "10701");
			case "1077":
				String code = String.format("%06d", RANDOM.nextInt(1000000));
				codes.put(user, code);
				System.out.println("SMS to " + user + ": your verification code is " + code);
				return reply + "10000";
			case "1086":
				return codeRight ? reply + "10000" : reply + "10801@errornodescribe=The verification code is wrong";
			case "1078":
				if (!codeRight) {
					return reply + "10801@errornodescribe=The verification code is wrong";
				}
				if (accounts.containsKey(user)) {
					return reply + "10702@errornodescribe=This number is already registered";
				}
				accounts.put(user, request.get("pwd"));
				System.out.println("registered " + user);
				return reply + "10000";
			case "1083":
				if (!accounts.containsKey(user)) {
					return reply + "10701@errornodescribe=This number is not registered";
				}
				accounts.put(user, request.get("newpwd"));
				System.out.println("new password for " + user);
				return reply + "10000";
			case "1084":
				StringBuilder list = new StringBuilder(reply + "10000");
				for (String id : request.get("devidlist").split("&")) {
					if (devices.containsKey(id)) {
						String[] state = devices.get(id).split(",", -1);
						list.append('@').append(id).append('=')
								.append(URLEncoder.encode(state[0], StandardCharsets.UTF_8)).append(',').append(state[1]);
					}
				}
				return list.toString();
			default:
				return reply + "10002@errornodescribe=Unknown command";
			}
		}
	}

	/**
	 * The mail server, under the base URL /IPC: form-encoded commands with JSON answers, and a
	 * captcha JPEG per devkey. It keeps the registered addresses with their encoded passwords.
	 */
	public static class MailServer {
		public final Map<String, String> accounts = new HashMap<String, String>();
		public final Map<String, String> captchas = new HashMap<String, String>();
		final HttpServer server;

		public MailServer(int port) throws IOException {
			server = serve(port);
			server.createContext("/IPC/email/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				if (path.endsWith("/JpegCode.do")) {
					String devkey = pairs(String.valueOf(exchange.getRequestURI().getQuery()), "&", true).get("devkey");
					answer(exchange, "image/jpeg", captcha(devkey));
				} else {
					String json = handle(path.substring(path.lastIndexOf('/') + 1),
							pairs(read(exchange, StandardCharsets.UTF_8), "&", true));
					answer(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
				}
			});
		}

		public String url() {
			return "http://127.0.0.1:" + server.getAddress().getPort() + "/IPC";
		}

		public void stop() {
			server.stop(0);
		}

		static String json(String result, String description) {
			return "{\"result\": \"" + result + "\", \"errornodescribe\": \"" + description + "\"}";
		}

		/** A captcha is right when it matches one drawn and not yet used; a use spends it. */
		synchronized boolean spendCaptcha(String code) {
			return code != null && captchas.values().remove(code);
		}

		synchronized String handle(String command, Map<String, String> form) {
			String email = form.get("email");
			switch (command) {
			case "isExistEmailAdress.do":
				return accounts.containsKey(email) ? json("20000071", "This address is already registered") : json("10000", "");
			case "sendRegisterEmail.do":
				if (!spendCaptcha(form.get("verifycode"))) {
					return json("20000072", "The verification code is wrong");
				}
				if (accounts.containsKey(email)) {
					return json("20000071", "This address is already registered");
				}
				accounts.put(email, form.get("pwd"));
				System.out.println("mail to " + email + ": your account is registered");
				return json("10000", "");
			case "sendEmailResetPwd.do":
				if (!spendCaptcha(form.get("verifycode"))) {
					return json("20000072", "The verification code is wrong");
				}
				if (!accounts.containsKey(email)) {
					return json("20000073", "This address is not registered");
				}
				System.out.println("mail to " + email + ": follow this mail to set a new password");
				return json("10000", "");
			default:
				return json("20000001", "Unknown command");
			}
		}

		/** Draws a new random 4-digit code for the devkey in seven-segment digits. */
		synchronized byte[] captcha(String devkey) throws IOException {
			String code = String.format("%04d", RANDOM.nextInt(10000));
			captchas.put(devkey, code);
			System.out.println("captcha for " + devkey + ": " + code);
			int[] digits = { 63, 6, 91, 79, 102, 109, 125, 7, 127, 111 };
			int[][] segments = { { 2, 0, 16, 4 }, { 16, 2, 4, 18 }, { 16, 20, 4, 18 }, { 2, 36, 16, 4 },
					{ 0, 20, 4, 18 }, { 0, 2, 4, 18 }, { 2, 18, 16, 4 } };
			BufferedImage image = new BufferedImage(120, 56, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 120, 56);
			g.setColor(Color.DARK_GRAY);
			for (int i = 0; i < 4; i++) {
				for (int s = 0; s < 7; s++) {
					if ((digits[code.charAt(i) - '0'] & (1 << s)) != 0) {
						int[] r = segments[s];
						g.fillRect(8 + i * 28 + r[0], 8 + r[1], r[2], r[3]);
					}
				}
			}
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "jpg", out);
			return out.toByteArray();
		}
	}

	/**
	 * A camera: answers the search probe (a UDP broadcast on loopback) with its id, lists the
	 * access points it was started with (ssid -> key type) and keeps the Wi-Fi that
	 * setwifiattr.cgi sets.
	 */
	public static class Camera {
		public volatile String ssid, keyType, key;
		final DatagramChannel probeSocket;
		final HttpServer server;

		public Camera(final String id, int probePort, int httpPort, final Map<String, String> accessPoints)
				throws IOException {
			// An IPv4 socket on the wildcard address, since Java's default dual-stack socket gets no
			// IPv4 broadcast and Java binds no broadcast address; it answers loopback senders only.
			probeSocket = DatagramChannel.open(StandardProtocolFamily.INET);
			probeSocket.setOption(StandardSocketOptions.SO_REUSEADDR, true);
			probeSocket.bind(new InetSocketAddress(probePort));
			Thread answering = new Thread(() -> {
				ByteBuffer buffer = ByteBuffer.allocate(256);
				while (probeSocket.isOpen()) {
					try {
						buffer.clear();
						SocketAddress sender = probeSocket.receive(buffer);
						buffer.flip();
						if (((InetSocketAddress) sender).getAddress().isLoopbackAddress()
								&& StandardCharsets.UTF_8.decode(buffer).toString().equals("SEARCH_CAMERA")) {
							probeSocket.send(ByteBuffer.wrap(id.getBytes(StandardCharsets.UTF_8)), sender);
						}
					} catch (IOException closed) {
						// stopped
					}
				}
			});
			answering.setDaemon(true);
			answering.start();
			server = serve(httpPort);
			server.createContext("/cgi-bin/listwifiap.cgi", exchange -> {
				StringBuilder list = new StringBuilder();
				for (Map.Entry<String, String> ap : accessPoints.entrySet()) {
					list.append("-ssid=").append(ap.getKey()).append("&-wktype=").append(ap.getValue()).append('\n');
				}
				answer(exchange, "text/plain", list.toString().getBytes(StandardCharsets.UTF_8));
			});
			server.createContext("/cgi-bin/setwifiattr.cgi", exchange -> {
				Map<String, String> form = pairs(read(exchange, GB2312).replaceFirst("^\\?", ""), "&", true);
				ssid = form.get("-ssid");
				keyType = form.get("-wktype");
				key = form.get("-key");
				System.out.println("camera " + id + " joins Wi-Fi " + ssid + " (key type " + keyType + ")");
				answer(exchange, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			});
		}

		public String host() {
			return "127.0.0.1:" + server.getAddress().getPort();
		}

		public void stop() {
			try {
				probeSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			server.stop(0);
		}
	}
}
