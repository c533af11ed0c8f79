/*
 * Sends requests through HTTPCommunicate to a local HttpServer that is started before each test.
 * The server records the path and body it receives and answers with whatever status and reply the
 * test has set. Setting gnnt.server points the client at this server. TestReqVO shows how request
 * fields become XML, and TestRepVO shows how reply XML fills nested inner classes and lists by tag
 * name. The failure test shows that every error comes back as the request's own reply type, not as
 * an exception.
 */
package gnnt.MEBS.HttpTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HTTPCommunicateTest {
	/** A fixed host that the gnnt.server setting must replace. */
	private static final String FIXED_URL = "http://203.0.113.175:18080/Timebargain4ariesMobileServer/communicateServlet";

	private HttpServer server;
	/**
	 * These are written on the server's handler thread and read by the test thread, hence
	 * volatile.
	 */
	private volatile String requestPath;
	private volatile String requestBody;
	private volatile int status;
	private volatile String reply;

	/**
	 * U needs escaping, C_I stays null and LOGONWAY has a value, so there is one field for each
	 * way a field can be written.
	 */
	public static class TestReqVO extends ReqVO {
		private String U = "a<b&\"c\"";
		private String C_I;
		private String LOGONWAY = "2";

		@Override
		protected void setProtocolName() {
			protocolName = "holding_query";
		}

		@Override
		public RepVO getRepVO() {
			return new TestRepVO();
		}
	}

	/**
	 * The nested classes are inner, not static, so reflection must create them with an enclosing
	 * instance. ISSHOW keeps its initial value when the reply lacks the tag.
	 */
	public static class TestRepVO extends RepVO {
		private Result RESULT;
		private ResultList RESULTLIST;

		public class Result {
			private String RETCODE;
			private String MESSAGE;
			private String TTLREC;
			private String ISSHOW = "Y";
			private BSList BSL;
		}

		public class ResultList {
			private ArrayList<Row> REC;
		}

		public class Row {
			private String CO_I;
			private String QTY;
		}

		public class BSList {
			private ArrayList<BS> BS;
		}

		public class BS {
			private String BP;
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the system choose a free port, which is read back below to build
		// gnnt.server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					requestPath = exchange.getRequestURI().getPath();
					InputStream in = exchange.getRequestBody();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					for (int n; (n = in.read(b)) != -1;) {
						body.write(b, 0, n);
					}
					requestBody = body.toString("UTF-8");
					byte[] out = reply.getBytes(StandardCharsets.UTF_8);
					exchange.sendResponseHeaders(status, out.length);
					OutputStream os = exchange.getResponseBody();
					os.write(out);
					os.close();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		server.start();
		// Status starts at 200 in every test, but reply has no default, so each test must set it
		// before sending a request.
		status = 200;
		// Only the scheme, host and port come from this property; FIXED_URL's path is still the
		// one requested.
		System.setProperty("gnnt.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Cleared so the property does not reach other tests running in the same JVM.
		System.clearProperty("gnnt.server");
	}

	/** The base sets the protocol name; declared String fields go out by name, escaped, nulls per setIncludeNullTag. */
	@Test
	public void requestXml() {
		TestReqVO req = new TestReqVO();
		// C_I is absent because it is null and toXmlString writes no null tags.
		String body = "<REQ name=\"holding_query\"><U>a&lt;b&amp;&quot;c&quot;</U><LOGONWAY>2</LOGONWAY></REQ>";
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body, req.toXmlString());

		reply = "<REP name=\"holding_query\"><RESULT><RETCODE>0</RETCODE></RESULT></REP>";
		HTTPCommunicate communicate = new HTTPCommunicate(FIXED_URL);
		communicate.setIncludeNullTag(false);
		communicate.getResponseVO(req);
		assertEquals(req.toXmlString(), requestBody);
		communicate.setIncludeNullTag(true);
		communicate.getResponseVO(req);
		// With null tags on, the null C_I goes out as an empty element.
		assertTrue(requestBody, requestBody.contains("<REQ name=\"holding_query\"><C_I></C_I><U>"));
	}

	/** gnnt.server replaces scheme/host/port; the reply fills inner classes, lists and nested lists by name. */
	@Test
	public void replyMapping() {
		// Besides plain values, the reply has an entity to unescape, an unknown element to skip
		// along with its child, a list nested under BSL and an empty QTY element.
		reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<REP name=\"holding_query\">"
				+ "<RESULT><RETCODE>0</RETCODE><MESSAGE>成功 &amp; ok</MESSAGE><UNKNOWN><X>1</X></UNKNOWN>"
				+ "<BSL><BS><BP>1.5</BP></BS><BS><BP>2.5</BP></BS></BSL></RESULT>"
				+ "<RESULTLIST><REC><CO_I>1001</CO_I><QTY>3</QTY></REC><REC><CO_I>1002</CO_I><QTY/></REC></RESULTLIST></REP>";
		TestRepVO rep = (TestRepVO) new HTTPCommunicate(FIXED_URL).getResponseVO(new TestReqVO());

		assertEquals("/Timebargain4ariesMobileServer/communicateServlet", requestPath);
		assertEquals("0", rep.RESULT.RETCODE);
		assertEquals("成功 & ok", rep.RESULT.MESSAGE);
		assertNull(rep.RESULT.TTLREC);
		assertEquals("Y", rep.RESULT.ISSHOW);
		assertEquals(2, rep.RESULT.BSL.BS.size());
		assertEquals("2.5", rep.RESULT.BSL.BS.get(1).BP);
		assertEquals(2, rep.RESULTLIST.REC.size());
		assertEquals("1001", rep.RESULTLIST.REC.get(0).CO_I);
		// An empty element gives an empty string, while a missing tag such as TTLREC leaves the
		// field null.
		assertEquals("", rep.RESULTLIST.REC.get(1).QTY);
		assertTrue(rep.toString(), rep.toString().contains("CO_I=1002"));
	}

	/** HTTP error, unreadable reply and no server: the request's own reply with RETCODE -1 and a message. */
	@Test
	public void failureGivesNegativeRetcode() {
		HTTPCommunicate communicate = new HTTPCommunicate(FIXED_URL);
		// Each failure is checked on its own: HTTP 500, a body that is not XML, an unclosed REP, a
		// stopped server, and finally no gnnt.server with a null URL.
		status = 500;
		reply = "<REP/>";
		assertFailure(communicate.getResponseVO(new TestReqVO()));
		status = 200;
		reply = "not xml";
		assertFailure(communicate.getResponseVO(new TestReqVO()));
		reply = "<REP><RESULT><RETCODE>0</RETCODE></RESULT>";
		assertFailure(communicate.getResponseVO(new TestReqVO()));
		server.stop(0);
		assertFailure(communicate.getResponseVO(new TestReqVO()));
		System.clearProperty("gnnt.server");
		assertFailure(new HTTPCommunicate(null).getResponseVO(new TestReqVO()));
	}

	/**
	 * RESULTLIST stays null, so the failure reply is a fresh getRepVO with only RESULT filled in.
	 */
	private static void assertFailure(RepVO repVO) {
		TestRepVO rep = (TestRepVO) repVO;
		assertEquals("-1", rep.RESULT.RETCODE);
		assertNotNull(rep.RESULT.MESSAGE);
		assertNull(rep.RESULTLIST);
	}
}
