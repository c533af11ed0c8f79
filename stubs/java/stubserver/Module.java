// Stand-in server (not the exchange's code): what its account and trade servers share.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToLongFunction;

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

	/** Checks a trade login (password, then encryptstr's one-time code or the seeded one) and opens a session. */
	long openSession(Seed.Trader t, Req r) {
		check(eq(r.get("PASSWORD"), t.password), "交易密码错误");
		String ic = r.get("IC");
		String issuedCode = st.loginCodes.get(t.traderId);
		check(ic != null && (ic.equals(issuedCode) || ic.equals(t.ic)), "登录验证码无效");
		if (ic.equals(issuedCode)) {
			st.loginCodes.remove(t.traderId);
		}
		long sid = st.nextId();
		st.tradeSessions.put(sid, t.traderId);
		return sid;
	}

	/** The session protocols both trade servers answer alike, for the session's trader; null for others. */
	Node sessionProtocol(Req r, Seed.Trader t) {
		switch (r.protocol) {
		case "user_logoff":
			st.tradeSessions.remove(r.lng("S_I", 0));
			return done("退出成功");
		case "check_user":
			return done("用户在线");
		case "change_password":
			check(eq(r.get("OLD_PASSWORD"), t.password), "原交易密码错误");
			check(!r.blank("NEW_PASSWORD"), "新交易密码不能为空");
			st.tradePassword(t.traderId, r.get("NEW_PASSWORD"));
			return done("交易密码修改成功");
		default:
			return null;
		}
	}

	/**
	 * A page of a trader's trades (oldest first), as both trade pages ask: no LAST_TRADE_ID, or "0" when the client
	 * holds none, gives the newest; RECCNT > 0 the ones after LAST_TRADE_ID, RECCNT < 0 the ones before it.
	 */
	static <T> List<T> tradePage(List<T> mine, Req r, ToLongFunction<T> no) {
		long count = r.lng("RECCNT", 20);
		String lastId = r.get("LAST_TRADE_ID");
		List<T> rows = new ArrayList<T>();
		if (lastId == null || !lastId.matches("[1-9]\\d*")) {
			rows.addAll(mine.subList(Math.max(0, mine.size() - (int) Math.abs(count)), mine.size()));
		} else if (count > 0) {
			for (T t : mine) {
				if (no.applyAsLong(t) > Long.parseLong(lastId) && rows.size() < count) {
					rows.add(t);
				}
			}
		} else {
			for (int i = mine.size() - 1; i >= 0 && rows.size() < -count; i--) {
				if (no.applyAsLong(mine.get(i)) < Long.parseLong(lastId)) {
					rows.add(0, mine.get(i));
				}
			}
		}
		return rows;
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
