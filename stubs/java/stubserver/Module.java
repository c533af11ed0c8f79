// Stand-in server (not the exchange's code): what its account and trade servers share.
package stubserver;

/** Base of the servers: reply building and the refusal of a request. */
abstract class Module {
	final State st;

	Module(State st) {
		this.st = st;
	}

	/** Answers one request; a null answer means the protocol is not served here. */
	abstract Node answer(Req r);

	/** A request the rules refuse: RETCODE code, MESSAGE message. */
	static final class Refused extends RuntimeException {
		final long code;

		Refused(long code, String message) {
			super(message);
			this.code = code;
		}
	}

	static Refused refuse(String message) {
		return new Refused(-1, message);
	}

	static Refused sessionLost() {
		return new Refused(-101, "会话已失效，请重新登录");
	}

	static Node rep() {
		return new Node("REP");
	}

	/** The RESULT element with RETCODE and MESSAGE. */
	static Node result(Node rep, long code, String message) {
		return rep.add("RESULT").put("RETCODE", code).put("MESSAGE", message);
	}

	static Node ok(Node rep) {
		return result(rep, 0, "操作成功");
	}

	/** A reply holding only RESULT{RETCODE 0, MESSAGE}. */
	static Node done(String message) {
		Node rep = rep();
		result(rep, 0, message);
		return rep;
	}

	/** Throws a refusal when the condition fails. */
	static void check(boolean condition, String message) {
		if (!condition) {
			throw refuse(message);
		}
	}

	/** A whole number field that must be present. */
	static long whole(Req r, String field, String what) {
		double d = r.dbl(field);
		check(!Double.isNaN(d) && d == Math.floor(d), what + "无效");
		return (long) d;
	}

	/** A number field that must be present. */
	static double number(Req r, String field, String what) {
		double d = r.dbl(field);
		check(!Double.isNaN(d), what + "无效");
		return d;
	}

	/** True when price is a whole multiple of step (within rounding). */
	static boolean onStep(double price, double step) {
		if (step <= 0) {
			return true;
		}
		double k = price / step;
		return Math.abs(k - Math.rint(k)) < 1e-6;
	}

	static boolean eq(String a, String b) {
		return a != null && a.equals(b);
	}
}
