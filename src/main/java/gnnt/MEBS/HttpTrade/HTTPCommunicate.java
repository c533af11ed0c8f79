/*
 * Posts a ReqVO as XML over HTTP, then fills the RepVO that the request supplies by matching reply
 * element names to field names. getResponseVO resolves the address with resolveUrl, builds the
 * body with buildRequest, sends it through post and parses the reply with XmlParser into a Node
 * tree. fill then walks that tree and calls newBean and newInstance for nested objects and list
 * items. The outers list carries the chain of objects being filled, so that non-static inner
 * classes get their enclosing instance. Every failure ends in failRepVO, which runs the same fill
 * over a built REP/RESULT tree.
 */
package gnnt.MEBS.HttpTrade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯类：把请求包以 XML 报文 POST 到服务器，再把返回的报文按字段名反射填入请求包对应的返回包。
 * <p>
 * 请求：&lt;REQ name="协议名"&gt;&lt;字段名&gt;值&lt;/字段名&gt;...&lt;/REQ&gt;（见 ReqVO.toXmlString）。<br>
 * 返回：&lt;REP name="协议名"&gt;...&lt;/REP&gt;，String 字段取元素文本，类类型字段（可为非静态内部类）由子元素
 * 逐层填充，ArrayList&lt;T&gt; 字段为每个同名子元素生成一个 T；未知元素忽略，没有出现的元素保持原值。
 * <p>
 * getResponseVO 不返回 null、不抛异常：连接、HTTP 或解析失败时返回的返回包 RESULT 中 RETCODE 为 -1，
 * MESSAGE 为失败原因。设置了系统属性 gnnt.server（如 http://127.0.0.1:18080）时，用它替换地址中的
 * 协议、主机和端口，保留路径。一个实例可被多个线程同时使用。
 */
public class HTTPCommunicate {
	/** 指定服务器的系统属性名 */
	private static final String SERVER_PROPERTY = "gnnt.server";
	/** 通讯失败时的返回码 */
	private static final String FAIL_RETCODE = "-1";
	/** 连接超时（毫秒） */
	private static final int CONNECT_TIMEOUT = 15000;
	/** 读取超时（毫秒） */
	private static final int READ_TIMEOUT = 30000;

	/** 通讯地址 */
	private final String mUrl;
	/** 是否发送值为 null 的字段（以空元素发送） */
	private volatile boolean mIncludeNullTag = true;

	/**
	 * @param url 通讯地址，如 http://host:port/Issue4ariesMobileServer/communicateServlet，可以为 null
	 */
	public HTTPCommunicate(String url) {
		// A null address is accepted here. getResponseVO answers it with a failure response unless
		// gnnt.server is set, in which case resolveUrl returns the server value alone.
		mUrl = url;
	}

	/**
	 * 设置是否发送值为 null 的字段；true（默认）时以空元素发送，false 时不发送
	 */
	public void setIncludeNullTag(boolean includeNullTag) {
		// Volatile so that a change made on one thread is seen by requests on others. buildRequest
		// reads it once per request.
		mIncludeNullTag = includeNullTag;
	}

	/**
	 * 发送请求并得到返回包
	 *
	 * @param reqVO 请求包
	 * @return reqVO.getRepVO() 生成的返回包，已按返回报文填充；失败时 RESULT 的 RETCODE 为 -1，MESSAGE 为原因
	 */
	public RepVO getResponseVO(ReqVO reqVO) {
		try {
			String url = resolveUrl(mUrl);
			if (url == null) {
				return failRepVO(reqVO, "通讯地址为空");
			}
			// The body is encoded as UTF-8 to match the Content-Type set in post. The reply below
			// is decoded as UTF-8 whatever charset the server declares.
			byte[] reply = post(url, buildRequest(reqVO).getBytes(StandardCharsets.UTF_8));
			Node root = new XmlParser(new String(reply, StandardCharsets.UTF_8)).parse();
			if (!"REP".equals(root.name)) {
				return failRepVO(reqVO, "返回数据格式错误：根元素为 " + root.name);
			}
			// A fresh response object seeds the outers chain, so a non-static inner RESULT class
			// can be created with it as the outer instance.
			RepVO repVO = reqVO.getRepVO();
			List<Object> outers = new ArrayList<Object>();
			outers.add(repVO);
			fill(repVO, root, outers);
			return repVO;
		} catch (Throwable e) {
			// For example, the IllegalStateException("HTTP 500") thrown by post becomes the
			// MESSAGE 通讯失败（IllegalStateException：HTTP 500）.
			String reason = e.getMessage() == null ? "" : "：" + e.getMessage();
			return failRepVO(reqVO, "通讯失败（" + e.getClass().getSimpleName() + reason + "）");
		}
	}

	/**
	 * 按 gnnt.server 替换地址的协议、主机和端口
	 */
	public static String resolveUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0) {
			return url;
		}
		server = server.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		String path = "";
		if (url != null) {
			int start = url.indexOf("://");
			start = start < 0 ? 0 : start + 3;
			int slash = url.indexOf('/', start);
			if (slash >= 0) {
				path = url.substring(slash);
			}
		}
		return server + path;
	}

	/**
	 * 生成请求报文；mIncludeNullTag 时在 REQ 元素开头加上值为 null 的字段的空元素
	 */
	private String buildRequest(ReqVO reqVO) throws IllegalAccessException {
		String xml = reqVO.toXmlString();
		if (!mIncludeNullTag) {
			return xml;
		}
		StringBuilder nullTags = new StringBuilder();
		// Uses the same field filter as toXmlString: non-static, non-synthetic String fields
		// declared on the concrete class itself.
		for (Field field : reqVO.getClass().getDeclaredFields()) {
			if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())
					|| field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			if (field.get(reqVO) == null) {
				nullTags.append('<').append(field.getName()).append("></")
						.append(field.getName()).append('>');
			}
		}
		// The first '>' after "<REQ" closes the start tag, because escapeXml has turned any '>' in
		// the protocol name into &gt;. Example: with A="1" and B null, the result is <REQ
		// name="x"><B></B><A>1</A></REQ>, and null fields come first.
		int pos = xml.indexOf('>', xml.indexOf("<REQ")) + 1;
		return xml.substring(0, pos) + nullTags + xml.substring(pos);
	}

	/**
	 * POST 请求报文，返回应答内容
	 */
	private static byte[] post(String url, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// Fixed-length mode sends a Content-Length header and streams the body without
			// chunking. The length must equal the bytes written below.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// Any status other than 200 fails before the body is read, and the status number goes
			// into MESSAGE.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buffer.write(b, 0, n);
				}
				return buffer.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 失败时的返回包：新的 reqVO.getRepVO()，RESULT 中 RETCODE 为 -1，MESSAGE 为原因
	 */
	private static RepVO failRepVO(ReqVO reqVO, String message) {
		// getRepVO may throw or return null. In either case a bare RepVO with no RESULT is
		// returned.
		RepVO repVO = null;
		try {
			repVO = reqVO.getRepVO();
		} catch (Throwable e) {
			// 下面用基类对象代替
		}
		if (repVO == null) {
			return new RepVO();
		}
		// Builds <REP><RESULT><RETCODE>-1</RETCODE><MESSAGE>reason</MESSAGE></RESULT></REP> and
		// feeds it through fill. Failures therefore reach RESULT by the same reflection path as a
		// real reply, for any response class of that shape.
		Node rep = new Node("REP");
		Node result = new Node("RESULT");
		rep.children.add(result);
		Node retcode = new Node("RETCODE");
		retcode.text.append(FAIL_RETCODE);
		result.children.add(retcode);
		Node msg = new Node("MESSAGE");
		msg.text.append(message);
		result.children.add(msg);
		try {
			List<Object> outers = new ArrayList<Object>();
			outers.add(repVO);
			fill(repVO, rep, outers);
		} catch (Throwable e) {
			// 没有 RESULT 的返回包原样返回
		}
		return repVO;
	}

	/**
	 * 用元素的子元素填充对象的同名字段
	 *
	 * @param target 被填充的对象
	 * @param element 对应的元素
	 * @param outers 从返回包开始的各层对象，用于创建非静态内部类
	 */
	private static void fill(Object target, Node element, List<Object> outers) throws Exception {
		// Walks from the concrete class up to, but not including, RepVO and Object. Subclasses are
		// visited first, so a subclass field hides a superclass field of the same name.
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Class<?> c = target.getClass(); c != null && c != Object.class && c != RepVO.class;
				c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Synthetic fields include the hidden outer-instance reference of inner classes,
				// which must never be overwritten.
				if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
						&& !field.isSynthetic() && !fields.containsKey(field.getName())) {
					fields.put(field.getName(), field);
				}
			}
		}
		// 本次填充中已新建的列表，同名元素依次加入
		Map<String, List<Object>> lists = new HashMap<String, List<Object>>();
		// Children are taken in document order. A repeated element overwrites a String or object
		// field, so the last one wins, while list fields get one item per occurrence. Unmatched
		// elements are skipped, and fields without an element keep their value.
		for (Node child : element.children) {
			Field field = fields.get(child.name);
			if (field == null) {
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (type == String.class) {
				// Text is stored as received, whitespace included. An empty element such as <A/>
				// sets "".
				field.set(target, child.text.toString());
			} else if (List.class.isAssignableFrom(type) && type.isAssignableFrom(ArrayList.class)) {
				List<Object> list = lists.get(child.name);
				// The first matching child in this fill call installs a new list, replacing the
				// field's old value. Items therefore never pile up across responses.
				if (list == null) {
					list = new ArrayList<Object>();
					lists.put(child.name, list);
					field.set(target, list);
				}
				// Items that are neither String nor a bean, such as Integer, are dropped without
				// error.
				Class<?> itemType = itemType(field);
				if (itemType == String.class) {
					list.add(child.text.toString());
				} else if (isBean(itemType)) {
					list.add(newBean(itemType, child, outers));
				}
			} else if (isBean(type)) {
				field.set(target, newBean(type, child, outers));
			}
		}
	}

	/**
	 * 新建对象并用元素填充
	 */
	private static Object newBean(Class<?> type, Node element, List<Object> outers) throws Exception {
		// The bean is pushed onto outers so that its own inner-class fields can find it. It is
		// popped in finally, so siblings see the right chain even when filling throws.
		Object bean = newInstance(type, outers);
		outers.add(bean);
		try {
			fill(bean, element, outers);
		} finally {
			outers.remove(outers.size() - 1);
		}
		return bean;
	}

	/**
	 * 通过构造函数新建对象（字段初始值生效）；非静态内部类用最近一层的外部类对象创建
	 */
	private static Object newInstance(Class<?> type, List<Object> outers) throws Exception {
		// An inner class constructor takes the enclosing instance, so one is searched for in
		// outers from the innermost object outward.
		if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
			Class<?> enclosing = type.getEnclosingClass();
			Object outer = null;
			for (int i = outers.size() - 1; i >= 0 && outer == null; i--) {
				if (enclosing.isInstance(outers.get(i))) {
					outer = outers.get(i);
				}
			}
			if (outer == null) {
				// 其它返回包的内部类：先建一个外部类对象
				outer = newInstance(enclosing, outers);
			}
			// Requires a constructor taking only the outer instance. Otherwise
			// NoSuchMethodException reaches getResponseVO and becomes a failure response.
			Constructor<?> constructor = type.getDeclaredConstructor(enclosing);
			constructor.setAccessible(true);
			return constructor.newInstance(outer);
		}
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/**
	 * 列表字段的元素类型
	 */
	private static Class<?> itemType(Field field) {
		// Example: ArrayList<Item> gives Item. A raw List, or a wildcard or type-variable
		// argument, falls back to String, so such a list collects element text.
		Type generic = field.getGenericType();
		if (generic instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<?>) arg;
			}
		}
		return String.class;
	}

	/**
	 * 是否为可由子元素填充的类（项目自己的类）
	 */
	private static boolean isBean(Class<?> type) {
		// Rejecting every java.* and android.* class keeps fill from constructing library types
		// such as Integer or Date.
		return !type.isPrimitive() && !type.isArray() && !type.isInterface() && !type.isEnum()
				&& !Modifier.isAbstract(type.getModifiers()) && !type.getName().startsWith("java.")
				&& !type.getName().startsWith("android.");
	}

	/** XML 元素 */
	private static class Node {
		final String name;
		final StringBuilder text = new StringBuilder();
		final List<Node> children = new ArrayList<Node>();

		Node(String name) {
			this.name = name;
		}
	}

	/**
	 * 简单的 XML 解析：元素、属性（忽略）、文本、实体、CDATA、注释和声明
	 */
	private static class XmlParser {
		private final String xml;
		private int pos;

		XmlParser(String xml) {
			this.xml = xml;
		}

		Node parse() {
			skipMisc();
			Node root = parseElement();
			skipMisc();
			if (pos < xml.length()) {
				throw error("根元素之后还有内容");
			}
			return root;
		}

		/** 跳过空白、声明和注释 */
		private void skipMisc() {
			while (true) {
				while (pos < xml.length() && Character.isWhitespace(xml.charAt(pos))) {
					pos++;
				}
				if (xml.startsWith("\uFEFF", pos)) {
					pos++;
				} else if (xml.startsWith("<?", pos)) {
					pos = indexOf("?>", pos) + 2;
				} else if (xml.startsWith("<!--", pos)) {
					pos = indexOf("-->", pos) + 3;
				} else if (xml.startsWith("<!DOCTYPE", pos)) {
					pos = indexOf(">", pos) + 1;
				} else {
					return;
				}
			}
		}

		private Node parseElement() {
			if (!xml.startsWith("<", pos)) {
				throw error("缺少元素");
			}
			pos++;
			// readName stops at whitespace, '>' or '/', so <A/> and <A x="1"> both yield the name
			// A.
			Node node = new Node(readName());
			// 跳过属性
			boolean empty = false;
			while (true) {
				if (pos >= xml.length()) {
					throw error("元素未结束");
				}
				char c = xml.charAt(pos);
				if (c == '>') {
					pos++;
					break;
				} else if (c == '/' && xml.startsWith("/>", pos)) {
					pos += 2;
					empty = true;
					break;
				} else if (c == '"' || c == '\'') {
					pos = indexOf(String.valueOf(c), pos + 1) + 1;
				} else {
					pos++;
				}
			}
			if (empty) {
				return node;
			}
			while (true) {
				if (pos >= xml.length()) {
					throw error("元素 " + node.name + " 未结束");
				}
				// The end tag must name the same element. Whitespace before its '>' is tolerated
				// because the search looks only for '>'.
				if (xml.startsWith("</", pos)) {
					pos += 2;
					String name = readName();
					if (!name.equals(node.name)) {
						throw error("结束标签 " + name + " 与 " + node.name + " 不符");
					}
					pos = indexOf(">", pos) + 1;
					return node;
				} else if (xml.startsWith("<![CDATA[", pos)) {
					// CDATA content is appended as is, with no entity decoding. 9 is the length of
					// "<![CDATA[".
					int end = indexOf("]]>", pos);
					node.text.append(xml, pos + 9, end);
					pos = end + 3;
				} else if (xml.startsWith("<!--", pos)) {
					pos = indexOf("-->", pos) + 3;
				} else if (xml.startsWith("<?", pos)) {
					pos = indexOf("?>", pos) + 2;
				} else if (xml.charAt(pos) == '<') {
					node.children.add(parseElement());
				} else if (xml.charAt(pos) == '&') {
					int end = indexOf(";", pos);
					node.text.append(entity(xml.substring(pos + 1, end)));
					pos = end + 1;
				} else {
					node.text.append(xml.charAt(pos));
					pos++;
				}
			}
		}

		private String readName() {
			int start = pos;
			while (pos < xml.length()) {
				char c = xml.charAt(pos);
				if (Character.isWhitespace(c) || c == '>' || c == '/') {
					break;
				}
				pos++;
			}
			if (pos == start) {
				throw error("缺少元素名");
			}
			return xml.substring(start, pos);
		}

		private String entity(String name) {
			if ("lt".equals(name)) {
				return "<";
			} else if ("gt".equals(name)) {
				return ">";
			} else if ("amp".equals(name)) {
				return "&";
			} else if ("quot".equals(name)) {
				return "\"";
			} else if ("apos".equals(name)) {
				return "'";
			} else if (name.startsWith("#x") || name.startsWith("#X")) {
				// Character.toChars turns code points above U+FFFF into a surrogate pair. A bad
				// number throws, and the request ends as a failure response.
				return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			} else if (name.startsWith("#")) {
				return new String(Character.toChars(Integer.parseInt(name.substring(1))));
			}
			throw error("未知实体 &" + name + ";");
		}

		private int indexOf(String s, int from) {
			int i = xml.indexOf(s, from);
			if (i < 0) {
				throw error("缺少 " + s);
			}
			return i;
		}

		private IllegalArgumentException error(String message) {
			return new IllegalArgumentException("XML 错误（位置 " + pos + "）：" + message);
		}
	}
}
