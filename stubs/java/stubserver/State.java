// Stand-in server (not the exchange's code): the in-memory state shared by its account and trade servers.
package stubserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** State built from the seed: the day, the number counters, the outbox, the login codes, the three servers. */
final class State {
	final Seed seed;
	final LocalDate day;
	final Random random;
	private long nextId;
	private long lastStamp;
	/** Last message "sent" to a phone or user id (activation and validation codes). */
	final Map<String, String> outbox = new HashMap<String, String>();
	/** One-time trade login codes issued by encryptstr, by trader id. */
	final Map<String, String> loginCodes = new HashMap<String, String>();
	/** Trade sessions by id: the trader they belong to. A session of one trade server holds on the other too. */
	final Map<Long, String> tradeSessions = new HashMap<Long, String>();
	final AccountServer account;
	final SaleServer sale;
	final TimeBargainServer tb;

	State(Seed seed) {
		this.seed = seed;
		this.day = seed.tradeDay == null || seed.tradeDay.length() == 0 ? LocalDate.now() : LocalDate.parse(seed.tradeDay);
		this.random = new Random(seed.randomSeed);
		this.nextId = seed.firstId > 0 ? seed.firstId : 1000;
		this.account = new AccountServer(this);
		this.sale = new SaleServer(this, seed.sale);
		this.tb = new TimeBargainServer(this, seed.tb);
	}

	/** A new number for sessions, orders, trades, bills: unique and increasing. */
	long nextId() {
		return nextId++;
	}

	/** An increasing update stamp (milliseconds, never repeated) for the "changed since UT" queries. */
	long stamp() {
		long now = System.currentTimeMillis();
		lastStamp = now > lastStamp ? now : lastStamp + 1;
		return lastStamp;
	}

	String date(int offset) {
		return day.plusDays(offset).toString();
	}

	String today() {
		return day.toString();
	}

	/** yyyy-MM-dd HH:mm:ss on the trade day. */
	String now() {
		return today() + new SimpleDateFormat(" HH:mm:ss").format(new Date());
	}

	String clock() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/** A code of the given number of digits. */
	String code(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** Sets a trader's password on both trade servers. */
	void tradePassword(String traderId, String password) {
		for (Seed.Trader t : new Seed.Trader[] { sale.account(traderId), tb.account(traderId) }) {
			if (t != null) {
				t.password = password;
			}
		}
	}

	/** The trade account with this id on either trade server, or null. */
	Seed.Trader trader(String traderId) {
		Seed.Trader t = sale.account(traderId);
		return t != null ? t : tb.account(traderId);
	}
}
