// Stand-in server (not the exchange's code): the fields of one request, as the client sent them.
package stubserver;

import java.util.Map;

/** A parsed request: its protocol name and its fields (absent field = null). */
final class Req {
	final String protocol;
	final Map<String, String> fields;
	/** Scheme, host and port the client used, e.g. http://127.0.0.1:18080 */
	final String base;

	Req(String protocol, Map<String, String> fields, String base) {
		this.protocol = protocol;
		this.fields = fields;
		this.base = base;
	}

	/** The field text, trimmed; null when absent or the text "null" (boxed setters given null). */
	String get(String name) {
		String v = fields.get(name);
		if (v == null) {
			return null;
		}
		v = v.trim();
		return "null".equals(v) ? null : v;
	}

	/** True when the field is absent or empty. */
	boolean blank(String name) {
		String v = get(name);
		return v == null || v.length() == 0;
	}

	/** The field as a number (Double.toString forms such as 1.0E7 included); NaN when not a number. */
	double dbl(String name) {
		String v = get(name);
		if (v == null || v.length() == 0) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The field as a whole number; def when absent or not a number. */
	long lng(String name, long def) {
		double d = dbl(name);
		return Double.isNaN(d) ? def : (long) d;
	}
}
