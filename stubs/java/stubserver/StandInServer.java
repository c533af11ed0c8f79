/*
 * STAND-IN, not the exchange's software. The app talks to the exchange's account ("pins code") server, its
 * Sale and TimeBargain trade servers and its report servlet, none of which can be had. This small HTTP server
 * answers the protocols the app sends, in the wire format of gnnt.MEBS.HttpTrade.HTTPCommunicate, from in-memory
 * state seeded by stubs/seed.json (another file: -Dstubserver.seed=path). Start: java stubserver.StandInServer PORT
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The stand-in server: routes by path, then by protocol name, to the account, Sale, TimeBargain and report servers. */
public final class StandInServer {
	static final String ACCOUNT_PATH = "/nuclear/communicateServlet";
	static final String ACCOUNT2_PATH = "/megatron/communicateServlet";
	static final String SALE_PATH = "/Issue4ariesMobileServer/communicateServlet";
	static final String TB_PATH = "/Timebargain4ariesMobileServer/communicateServlet";
	static final String REPORT_PATH = "/report-frontend/mobileHttpServlet";
	static final String OUTBOX_PATH = "/stub/outbox";
	/** GET ?order=N: the exchange matched this pending TimeBargain order (the stand-in has no matching engine). */
	static final String FILL_PATH = "/stub/fill";

	private final HttpServer http;
	private final ExecutorService pool;
	private State state;

	private StandInServer(HttpServer http, ExecutorService pool) throws IOException {
		this.http = http;
		this.pool = pool;
		this.state = new State(readSeed());
	}

	/** Starts the server on the port (0 = a free one) and returns it running. */
	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		final StandInServer server = new StandInServer(http, pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.handle(exchange);
			}
		});
		http.setExecutor(pool);
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Puts the state back to the seed. */
	public synchronized void reset() throws IOException {
		state = new State(readSeed());
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Runs the server on the port given as the first argument until the process is stopped. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start(Integer.parseInt(args[0]));
		System.out.println("stand-in server on http://127.0.0.1:" + server.port() + " (seed " + seedPath() + ")");
		synchronized (server) {
			while (true) {
				server.wait();
			}
		}
	}

	static String seedPath() {
		return System.getProperty("stubserver.seed", "stubs/seed.json");
	}

	private static Seed readSeed() throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(seedPath()), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Seed.class);
		}
	}

	/** The path of the trade server of a module ("sale" or "tb"). */
	static String pathOf(String module) {
		return "tb".equals(module) ? TB_PATH : SALE_PATH;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (OUTBOX_PATH.equals(path)) {
				outbox(ex);
				return;
			}
			if (FILL_PATH.equals(path)) {
				fill(ex);
				return;
			}
			if (path.startsWith("/stub/") && path.endsWith(".html")) {
				// the store and delivery pages that pending_style_query names
				send(ex, 200, "text/html; charset=UTF-8", "<html><body><h1>" + path.substring(6, path.length() - 5)
						+ "</h1><p>stand-in page</p></body></html>");
				return;
			}
			if (path.endsWith(".apk") && "GET".equals(ex.getRequestMethod())) {
				// the update package that versioninfo names (GXLJ)
				Seed.Version v;
				synchronized (this) {
					v = state.seed.version;
				}
				send(ex, 200, "application/vnd.android.package-archive", "stand-in update package " + v.name + " (" + v.no + ")");
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "POST only");
				return;
			}
			Req r = parse(ex);
			if (r == null) {
				send(ex, 400, "text/plain", "not a <REQ name=...> request");
				return;
			}
			Node rep;
			synchronized (this) {
				rep = route(path, r);
			}
			if (rep == null) {
				send(ex, 404, "text/plain", "no such path: " + path);
				return;
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><REP name=\"");
			Node.escape(sb, r.protocol);
			sb.append("\">");
			for (Node k : rep.kids) {
				k.write(sb);
			}
			sb.append("</REP>");
			send(ex, 200, "text/xml; charset=UTF-8", sb.toString());
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** The answer of the server at the path; null for an unknown path. */
	private Node route(String path, Req r) {
		Module m;
		if (ACCOUNT_PATH.equals(path) || ACCOUNT2_PATH.equals(path)) {
			m = state.account;
		} else if (SALE_PATH.equals(path)) {
			m = state.sale;
		} else if (TB_PATH.equals(path)) {
			m = state.tb;
		} else if (REPORT_PATH.equals(path)) {
			m = null;
		} else {
			return null;
		}
		Node rep;
		try {
			rep = m == null ? report(r) : m.answer(r);
			if (rep == null) {
				throw Module.refuse("不支持的协议：" + r.protocol);
			}
		} catch (Module.Refused e) {
			rep = Module.rep();
			Module.result(rep, e.code, e.getMessage());
		}
		return rep;
	}

	/** The report servlet: the session check and equity, profit/loss and loan of a trade session of either trade server. */
	private Node report(Req r) {
		long session = r.lng("S_I", 0);
		if ("check_user".equals(r.protocol)) {
			if (r.get("U") == null || !r.get("U").equals(state.tradeSessions.get(session))) {
				throw Module.sessionLost();
			}
			return Module.done("用户在线");
		}
		if (!"asset_data_query".equals(r.protocol)) {
			return null;
		}
		double[] asset = state.sale.asset(r.get("U"), session);
		if (asset == null) {
			asset = state.tb.asset(r.get("U"), session);
		}
		if (asset == null) {
			throw Module.sessionLost();
		}
		Node rep = Module.rep();
		Module.ok(rep).put("EQT", asset[0]).put("PL", asset[1]).put("LOAN", asset[2]);
		return rep;
	}

	private void outbox(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String to = null;
		if (query != null) {
			for (String part : query.split("&")) {
				if (part.startsWith("to=")) {
					to = URLDecoder.decode(part.substring(3), "UTF-8");
				}
			}
		}
		String text;
		synchronized (this) {
			text = to == null ? null : state.outbox.get(to);
		}
		if (text == null) {
			send(ex, 404, "text/plain", "no message");
		} else {
			send(ex, 200, "text/plain; charset=UTF-8", text);
		}
	}

	private void fill(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		long no = -1;
		if (query != null) {
			for (String part : query.split("&")) {
				if (part.matches("order=\\d+")) {
					no = Long.parseLong(part.substring(6));
				}
			}
		}
		boolean filled;
		synchronized (this) {
			filled = state.tb.fill(no);
		}
		if (filled) {
			send(ex, 200, "text/plain; charset=UTF-8", "filled");
		} else {
			send(ex, 404, "text/plain", "no such pending order");
		}
	}

	private static Req parse(HttpExchange ex) throws IOException {
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			DocumentBuilder b = f.newDocumentBuilder();
			root = b.parse(new ByteArrayInputStream(body)).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
		if (!"REQ".equals(root.getTagName()) || root.getAttribute("name").length() == 0) {
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();
		NodeList kids = root.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++) {
			org.w3c.dom.Node k = kids.item(i);
			if (k.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
				fields.put(k.getNodeName(), k.getTextContent());
			}
		}
		fields.put("#ip", ex.getRemoteAddress().getAddress().getHostAddress());
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
		return new Req(root.getAttribute("name"), fields, base);
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
