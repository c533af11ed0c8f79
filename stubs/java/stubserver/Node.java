// Stand-in server (not the exchange's code): one element of a reply tree, written as XML.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** One XML element of a reply: a name, a text or child elements. */
final class Node {
	final String name;
	String text;
	final List<Node> kids = new ArrayList<Node>();

	Node(String name) {
		this.name = name;
	}

	/** Adds and returns an empty child element. */
	Node add(String childName) {
		Node n = new Node(childName);
		kids.add(n);
		return n;
	}

	/** Adds a child element with a text; a null value adds nothing. Returns this element. */
	Node put(String childName, Object value) {
		if (value != null) {
			add(childName).text = value instanceof Double ? num((Double) value) : String.valueOf(value);
		}
		return this;
	}

	/** A number as plain text: at most six decimals, no exponent, no trailing zeros. */
	static String num(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return "0";
		}
		BigDecimal b = BigDecimal.valueOf(d).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros();
		return b.signum() == 0 ? "0" : b.toPlainString();
	}

	/** Money rounded to two decimals. */
	static double money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	void write(StringBuilder sb) {
		sb.append('<').append(name).append('>');
		if (text != null) {
			escape(sb, text);
		}
		for (Node k : kids) {
			k.write(sb);
		}
		sb.append("</").append(name).append('>');
	}

	static void escape(StringBuilder sb, String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
	}
}
