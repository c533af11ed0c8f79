// Stand-in server (not the exchange's code): the TimeBargain (order / forward contract) trade server.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts with positions per price, orders (they stay pending: no matching engine, until a test fills one through
 * fill), the seeded trades, condition orders, delay (deferred delivery) quotes and delay orders.
 */
final class TimeBargainServer extends Module {
	private static final class Position {
		Seed.TbCommodity c;
		int bs;
		double price;
		long qty;
		String date;
	}

	private static final class Account {
		final Seed.TbTrader t;
		double balance, fee, pl;
		final List<Position> positions = new ArrayList<Position>();
		String lastTime = "", lastIp = "";

		Account(Seed.TbTrader t) {
			this.t = t;
			this.balance = t.funds;
		}
	}

	private static final class Order {
		long no, ut;
		Account owner;
		Seed.TbCommodity c;
		int bs, oc, closeMode, state = 1;
		double price, closePrice, frozen;
		long qty, left;
		String time, wdTime;
	}

	private static final class Trade {
		long no;
		Order order;
		double price, comm, liqpl;
		long qty;
		String time;
	}

	private static final class Condition {
		long no, ut;
		Account owner;
		Seed.TbCommodity c, on;
		int bs, oc, type, operator, state = 1;
		double price, qty, conPrice;
		String time, expire;
	}

	private static final class DelayOrder {
		long no, ut;
		Account owner;
		Seed.TbCommodity c;
		int bs, type, state = 1;
		long qty, left;
		String time;
	}

	private final Seed.TbSeed seed;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Seed.TbCommodity> commodities = new LinkedHashMap<String, Seed.TbCommodity>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Trade> trades = new ArrayList<Trade>();
	private final List<Condition> conditions = new ArrayList<Condition>();
	private final List<DelayOrder> delayOrders = new ArrayList<DelayOrder>();
	private final Map<String, Long> delayUt = new HashMap<String, Long>();

	TimeBargainServer(State st, Seed.TbSeed seed) {
		super(st);
		this.seed = seed;
		for (Seed.TbCommodity c : seed.commodities) {
			commodities.put(c.id, c);
		}
		for (Seed.Delay d : seed.delays) {
			delayUt.put(d.commodity, st.stamp());
		}
		for (Seed.TbTrader t : seed.traders) {
			Account a = new Account(t);
			accounts.put(t.traderId, a);
			for (Seed.Position p : t.positions) {
				Position pos = new Position();
				pos.c = commodities.get(p.commodity);
				pos.bs = p.bs;
				pos.price = p.price;
				pos.qty = p.qty;
				pos.date = st.date(p.day);
				a.positions.add(pos);
			}
			for (Seed.TbOrder s : t.trades) {
				Order o = order(a, commodities.get(s.commodity), s.bs, s.oc, s.price, s.qty);
				o.left = 0;
				o.state = 3;
				Trade tr = new Trade();
				tr.no = st.nextId();
				tr.order = o;
				tr.price = s.price;
				tr.qty = s.qty;
				tr.comm = Node.money(fee(o.c, s.bs, s.price) * s.qty);
				tr.time = o.time;
				trades.add(tr);
			}
			for (Seed.TbOrder s : t.orders) {
				Order o = order(a, commodities.get(s.commodity), s.bs, s.oc, s.price, s.qty);
				if (s.oc == 1) {
					o.frozen = Node.money((margin(o.c, s.bs, s.price) + fee(o.c, s.bs, s.price)) * s.qty);
				}
			}
		}
	}

	Seed.Trader account(String traderId) {
		Account a = accounts.get(traderId);
		return a == null ? null : a.t;
	}

	@Override
	Node answer(Req r) {
		if ("user_login".equals(r.protocol)) {
			return login(r);
		}
		Account a = who(r);
		Node session = sessionProtocol(r, a.t);
		if (session != null) {
			return session;
		}
		switch (r.protocol) {
		case "sys_time_query":
			return sysTime(r, a);
		case "query_commodity":
			return commodityQuery(r);
		case "directfirmbreed_query":
			return breeds(a);
		case "commodity_data_query":
			return commodityData(r);
		case "firm_info":
			return firmInfo(a);
		case "holding_query":
			return holdings(r, a);
		case "holdpositionbyprice":
			return positions(r, a);
		case "order_submit":
			return submit(r, a);
		case "query_buy_or_sell_quantity":
			return ableQuantity(r, a);
		case "my_order_query":
			return myOrders(r, a);
		case "order_cancel":
			return cancel(r, a);
		case "query_trade":
			return tradeQuery(r, a);
		case "conditionorder":
			return condition(r, a);
		case "conditionorder_query":
			return conditions(r, a);
		case "conditionorder_cancle":
			return conditionCancel(r, a);
		case "delay_hq":
			return delayQuotes(r);
		case "delay_tradestatus_query":
			return delayStatus(r);
		case "delayorder":
			return delayOrder(r, a);
		case "delayorder_query":
			return delayOrders(r, a);
		case "delayorder_wd":
			return delayCancel(r, a);
		default:
			return null;
		}
	}

	private Account who(Req r) {
		String trader = r.get("U");
		if (trader == null || !trader.equals(st.tradeSessions.get(r.lng("S_I", 0)))) {
			throw sessionLost();
		}
		Account a = accounts.get(trader);
		if (a == null) {
			throw "check_user".equals(r.protocol) ? new Refused(-201, "无该交易模式权限") : sessionLost();
		}
		return a;
	}

	private Seed.TbCommodity commodity(String id) {
		Seed.TbCommodity c = commodities.get(id);
		check(c != null, "商品不存在");
		return c;
	}

	private static double up(Seed.TbCommodity c) {
		return Math.round(c.prevClear * (1 + c.limitRate) / c.spread) * c.spread;
	}

	private static double down(Seed.TbCommodity c) {
		return Math.round(c.prevClear * (1 - c.limitRate) / c.spread) * c.spread;
	}

	/** Margin of one unit: mode 1 = percent of the value, mode 2 = amount per unit. */
	private static double margin(Seed.TbCommodity c, int bs, double price) {
		double rate = bs == 1 ? c.buyMargin : c.sellMargin;
		return c.marginMode == 1 ? price * c.ctrtSize * rate / 100 : rate;
	}

	private static double fee(Seed.TbCommodity c, int bs, double price) {
		double rate = bs == 1 ? c.buyFee : c.sellFee;
		return c.feeMode == 1 ? price * c.ctrtSize * rate / 100 : rate;
	}

	private Order order(Account a, Seed.TbCommodity c, int bs, int oc, double price, long qty) {
		Order o = new Order();
		o.no = st.nextId();
		o.owner = a;
		o.c = c;
		o.bs = bs;
		o.oc = oc;
		o.price = price;
		o.qty = qty;
		o.left = qty;
		o.time = st.now();
		o.ut = st.stamp();
		orders.add(o);
		return o;
	}

	private static boolean pending(Order o) {
		return (o.state == 1 || o.state == 2) && o.left > 0;
	}

	private double frozen(Account a) {
		double f = 0;
		for (Order o : orders) {
			if (o.owner == a && pending(o)) {
				f += o.frozen;
			}
		}
		return f;
	}

	private double marginUsed(Account a) {
		double m = 0;
		for (Position p : a.positions) {
			m += margin(p.c, p.bs, p.price) * p.qty;
		}
		return Node.money(m);
	}

	private double floating(Account a) {
		double f = 0;
		for (Position p : a.positions) {
			f += (p.bs == 1 ? p.c.last - p.price : p.price - p.c.last) * p.qty * p.c.ctrtSize;
		}
		return Node.money(f);
	}

	private double usable(Account a) {
		return Node.money(a.balance + Math.min(0, floating(a)) - marginUsed(a) - frozen(a));
	}

	/** Positions of side bs (at price, when given) not yet under a pending close order. */
	private long closable(Account a, Seed.TbCommodity c, int bs, double price) {
		long q = 0;
		for (Position p : a.positions) {
			if (p.c == c && p.bs == bs && (Double.isNaN(price) || Math.abs(p.price - price) < 1e-9)) {
				q += p.qty;
			}
		}
		for (Order o : orders) {
			if (o.owner == a && o.c == c && o.oc == 2 && o.bs != bs && pending(o)
					&& (Double.isNaN(price) || o.closeMode != 3 || Math.abs(o.closePrice - price) < 1e-9)) {
				q -= o.left;
			}
		}
		return Math.max(q, 0);
	}

	// ---- login, time, commodities, funds

	private Node login(Req r) {
		Account a = accounts.get(r.get("U"));
		check(a != null, "交易账号不存在");
		long sid = openSession(a.t, r);
		Node rep = rep();
		result(rep, sid, "登录成功").put("MODULE_ID", "4").put("TYPE", "4").put("LAST_TIME", a.lastTime).put("LAST_IP", a.lastIp)
				.put("CHG_PWD", "0").put("NAME", a.t.name);
		a.lastTime = st.now();
		a.lastIp = r.fields.get("#ip");
		return rep;
	}

	private List<Trade> tradesOf(Account a) {
		List<Trade> list = new ArrayList<Trade>();
		for (Trade t : trades) {
			if (t.order.owner == a) {
				list.add(t);
			}
		}
		return list;
	}

	private Node sysTime(Req r, Account a) {
		Node rep = rep();
		Node res = ok(rep).put("CU_T", st.clock()).put("CU_D", st.today()).put("DAY", st.today())
				.put("TV_U", System.currentTimeMillis() % 1000 * 1000);
		long lastId = r.lng("LAST_ID", 0);
		if (lastId < seed.broadcasts.size()) {
			Node bcrs = res.add("BCRS");
			for (int i = (int) Math.max(lastId, 0); i < seed.broadcasts.size(); i++) {
				bcrs.add("BCS").put("BC", seed.broadcasts.get(i));
			}
			res.put("L_ID", seed.broadcasts.size());
		} else {
			res.put("L_ID", -1000);
		}
		List<Trade> mine = tradesOf(a);
		long known = r.lng("TD_CNT", 0);
		boolean fresh = r.lng("CU_LG", 0) != 1 && mine.size() > known;
		res.put("NEW_T", fresh ? 1 : 0).put("TD_TTL", mine.size());
		if (fresh) {
			Node tdrp = res.add("TDRP");
			for (int i = (int) Math.max(known, 0); i < mine.size(); i++) {
				Trade t = mine.get(i);
				tdrp.add("TDS").put("OR_N", t.order.no).put("CO_I", t.order.c.id).put("TDQTY", t.qty);
			}
		}
		return rep;
	}

	private Node commodityQuery(Req r) {
		String only = r.get("C_I");
		Node rep = rep();
		ok(rep);
		Node list = null;
		for (Seed.TbCommodity c : commodities.values()) {
			if (only != null && only.length() > 0 && !only.equals(c.id)) {
				continue;
			}
			// no RESULTLIST when no contract matches: the callers read the rows of a present list
			list = list == null ? rep.add("RESULTLIST") : list;
			list.add("REC").put("B_I", c.breed).put("MA_I", c.market).put("CO_I", c.id).put("CO_N", c.name)
					.put("L_SET", st.date(c.deliveryDay)).put("CT_S", c.ctrtSize).put("FE_A", c.feeMode).put("SPREAD", c.spread)
					.put("MQ", c.minQty).put("SP_U", up(c)).put("SP_D", down(c)).put("MA_A", c.marginMode)
					.put("BMA", c.buyMargin).put("SMA", c.sellMargin).put("BAS", c.buyMargin).put("SAS", c.sellMargin)
					.put("PR_C", c.prevClear).put("TE_T", c.buyFee).put("STE_T", c.sellFee).put("BCHFE", c.buyFee)
					.put("SCHFE", c.sellFee).put("BCTFE", c.closeTodayFee).put("SCTFE", c.closeTodayFee)
					.put("BCFFE", c.buyFee).put("SCFFE", c.sellFee).put("SFE_A", c.deliveryFeeMode)
					.put("TM_SET", c.deliveryFee).put("STM_SET", c.deliveryFee).put("B_T_M", c.tradeMode)
					.put("STA", c.status).put("INW", c.neutral);
		}
		return rep;
	}

	private Node breeds(Account a) {
		Node rep = rep();
		ok(rep);
		// no RESULTLIST at all when there are none: MemoryData.initData reads the list's size
		if (!a.t.breeds.isEmpty()) {
			Node list = rep.add("RESULTLIST");
			for (String b : a.t.breeds) {
				list.add("REC").put("BRDID", b);
			}
		}
		return rep;
	}

	/** Depth of the pending orders: per side the price levels, best first. */
	private List<double[]> levels(Seed.TbCommodity c, int bs) {
		Map<Double, Double> book = new HashMap<Double, Double>();
		for (Order o : orders) {
			if (o.c == c && o.bs == bs && pending(o)) {
				Double q = book.get(o.price);
				book.put(o.price, (q == null ? 0 : q) + o.left);
			}
		}
		List<double[]> list = new ArrayList<double[]>();
		List<Double> prices = new ArrayList<Double>(book.keySet());
		Collections.sort(prices);
		if (bs == 1) {
			Collections.reverse(prices);
		}
		for (Double p : prices) {
			list.add(new double[] { p, book.get(p) });
		}
		return list;
	}

	private Node commodityData(Req r) {
		String only = r.get("C_I");
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Seed.TbCommodity c : commodities.values()) {
			if (only != null && only.length() > 0 && !only.equals(c.id)) {
				continue;
			}
			Node rec = list.add("REC").put("CO_I", c.id).put("CO_N", c.name).put("HIGH", c.high).put("LOW", c.low)
					.put("LAST", c.last).put("CHA", c.last - c.prevClear);
			Node bsl = rec.add("BSL");
			List<double[]> buys = levels(c, 1);
			List<double[]> sells = levels(c, 2);
			for (int i = 0; i < 5; i++) {
				Node row = bsl.add("BS");
				if (i < buys.size()) {
					row.put("BP", buys.get(i)[0]).put("BQ", (long) buys.get(i)[1]);
				}
				if (i < sells.size()) {
					row.put("SP", sells.get(i)[0]).put("SQ", (long) sells.get(i)[1]);
				}
			}
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node firmInfo(Account a) {
		double m = marginUsed(a);
		double f = floating(a);
		Node rep = rep();
		ok(rep).put("FI", a.t.traderId).put("FN", a.t.name).put("IF", a.t.funds).put("CM", m).put("CF", 0).put("RM", m)
				.put("RF", f).put("OR_F", Node.money(frozen(a))).put("OT_F", 0).put("UF", usable(a))
				.put("FEE", Node.money(a.fee)).put("PL", Node.money(a.pl)).put("EQT", Node.money(a.balance + f))
				.put("IOF", 0).put("HPF", f).put("OC", 0).put("PGF", 0);
		return rep;
	}

	private Node holdings(Req r, Account a) {
		String only = r.get("C_I");
		Map<Seed.TbCommodity, double[]> sum = new LinkedHashMap<Seed.TbCommodity, double[]>();
		for (Position p : a.positions) {
			if (only != null && only.length() > 0 && !only.equals(p.c.id)) {
				continue;
			}
			double[] s = sum.get(p.c);
			if (s == null) {
				s = new double[5]; // buy qty, buy value, sell qty, sell value, margin
				sum.put(p.c, s);
			}
			s[p.bs == 1 ? 0 : 2] += p.qty;
			s[p.bs == 1 ? 1 : 3] += p.qty * p.price;
			s[4] += margin(p.c, p.bs, p.price) * p.qty;
		}
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Map.Entry<Seed.TbCommodity, double[]> e : sum.entrySet()) {
			Seed.TbCommodity c = e.getKey();
			double[] s = e.getValue();
			double buyAvg = s[0] > 0 ? s[1] / s[0] : 0;
			double sellAvg = s[2] > 0 ? s[3] / s[2] : 0;
			double pl = Node.money(((c.last - buyAvg) * s[0] + (sellAvg - c.last) * s[2]) * c.ctrtSize);
			list.add("REC").put("CO_I", c.id).put("CU_I", a.t.traderId + "00").put("BU_H", (long) s[0])
					.put("SE_H", (long) s[2]).put("B_V_H", closable(a, c, 1, Double.NaN))
					.put("S_V_H", closable(a, c, 2, Double.NaN)).put("BU_A", Node.money(buyAvg))
					.put("SE_A", Node.money(sellAvg)).put("GO_Q", 0).put("FL_P", pl).put("MAR", Node.money(s[4]))
					.put("NP_PF", pl);
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node positions(Req r, Account a) {
		String only = r.get("C_I");
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Position p : a.positions) {
			if (only != null && only.length() > 0 && !only.equals(p.c.id)) {
				continue;
			}
			String deadline = st.date(p.c.deliveryDay);
			list.add("REC").put("CO_I", p.c.id).put("CU_I", a.t.traderId + "00").put("BS", p.bs).put("PRC", p.price)
					.put("QTY", p.qty).put("GO_Q", 0).put("MAR", Node.money(margin(p.c, p.bs, p.price) * p.qty))
					.put("DEADLINE", deadline).put("REMAINDAY", Math.max(0, p.c.deliveryDay)).put("HOLDDATE", p.date);
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	// ---- orders and trades

	private Node submit(Req r, Account a) {
		Seed.TbCommodity c = commodity(r.get("C_I"));
		check(c.status == 0, "该商品当前不可交易");
		int bs = (int) r.lng("B_S", 0);
		int oc = (int) r.lng("S_B", 0);
		check(bs == 1 || bs == 2, "买卖方向无效");
		check(oc == 1 || oc == 2, "开平仓标志无效");
		double price = number(r, "P", "价格");
		long qty = whole(r, "Q", "数量");
		check(qty > 0, "数量必须大于0");
		check(c.minQty <= 1 || qty % c.minQty == 0, "数量必须是" + c.minQty + "的整数倍");
		check(price >= down(c) - 1e-9 && price <= up(c) + 1e-9, "价格超出涨跌停范围");
		check(onStep(price, c.spread), "价格必须是最小变动价位的整数倍");
		int mode = (int) r.lng("C_M", 1);
		double closePrice = mode == 3 ? number(r, "L_P", "平仓价格") : Double.NaN;
		double frozen = 0;
		if (oc == 1) {
			frozen = Node.money((margin(c, bs, price) + fee(c, bs, price)) * qty);
			check(frozen <= usable(a) + 1e-6, "可用资金不足");
		} else {
			check(qty <= closable(a, c, bs == 1 ? 2 : 1, closePrice), "可平仓数量不足");
		}
		Order o = order(a, c, bs, oc, price, qty);
		o.closeMode = oc == 2 ? mode : 0;
		o.closePrice = closePrice;
		o.frozen = frozen;
		return done("委托成功");
	}

	private Node ableQuantity(Req r, Account a) {
		Seed.TbCommodity c = commodity(r.get("C_I"));
		int bs = (int) r.lng("B_S", 1);
		long q;
		if (r.lng("S_B", 1) == 2) {
			q = closable(a, c, bs == 1 ? 2 : 1, Double.NaN);
		} else {
			double price = r.dbl("PRICE");
			if (Double.isNaN(price) || price <= 0) {
				price = c.last;
			}
			q = (long) Math.floor(usable(a) / (margin(c, bs, price) + fee(c, bs, price)) + 1e-9);
			if (c.minQty > 1) {
				q -= q % c.minQty;
			}
		}
		Node rep = rep();
		ok(rep).put("QUANTITY", Math.max(0, q));
		return rep;
	}

	private Node myOrders(Req r, Account a) {
		long since = r.lng("UT", 0);
		long ut = since;
		Node rep = rep();
		Node res = ok(rep);
		Node list = null;
		for (Order o : orders) {
			if (o.owner != a || o.ut <= since) {
				continue;
			}
			ut = Math.max(ut, o.ut);
			// no RESULTLIST when nothing changed: the client reads REC of a present list
			list = list == null ? rep.add("RESULTLIST") : list;
			list.add("REC").put("OR_N", o.no).put("C_F", o.closeMode).put("TIME", o.time).put("STA", o.state)
					.put("TYPE", o.bs).put("SE_F", o.oc).put("TR_I", a.t.traderId).put("CO_I", o.c.id)
					.put("L_P", Double.isNaN(o.closePrice) || o.closeMode != 3 ? null : o.closePrice).put("PRI", o.price)
					.put("QTY", o.qty).put("BAL", o.left).put("WD_T", o.wdTime);
		}
		res.put("TTLREC", list == null ? 0 : list.kids.size()).put("UT", ut);
		return rep;
	}

	private Node cancel(Req r, Account a) {
		long no = r.lng("O_N", -1);
		Order found = null;
		for (Order o : orders) {
			if (o.no == no && o.owner == a) {
				found = o;
			}
		}
		check(found != null, "委托单不存在");
		check(pending(found), "该委托单不能撤销");
		found.state = found.left < found.qty ? 6 : 5;
		found.frozen = 0;
		found.wdTime = st.now();
		found.ut = st.stamp();
		return done("撤单成功");
	}

	private Node tradeQuery(Req r, Account a) {
		List<Trade> mine = tradesOf(a);
		long count = r.lng("RECCNT", 20);
		List<Trade> rows = tradePage(mine, r, t -> t.no);
		Node rep = rep();
		ok(rep).put("TTLREC", rows.size()).put("REW", count > 0 ? 1 : 0);
		Node list = rep.add("RESULTLIST");
		// newest first, as the trade page merges them
		Collections.reverse(rows);
		for (Trade t : rows) {
			Order o = t.order;
			list.add("REC").put("TR_N", t.no).put("OR_N", o.no).put("TI", t.time).put("TY", o.bs).put("SE_F", o.oc)
					.put("TR_I", a.t.traderId).put("CO_I", o.c.id).put("PR", t.price).put("QTY", t.qty).put("O_PR", t.price)
					.put("LIQPL", t.liqpl).put("COMM", t.comm).put("S_TR_N", "").put("A_TR_N", t.no).put("TR_T", 1);
		}
		return rep;
	}

	/**
	 * The exchange matched a pending order (StandInServer's /stub/fill): what is left of it trades at its price. An
	 * opening trade adds a position; a closing one closes positions of the other side (at the given close price for
	 * close mode 3) and books their profit. The fee is taken from the balance. False when no such pending order.
	 */
	boolean fill(long no) {
		Order o = null;
		for (Order k : orders) {
			if (k.no == no && pending(k)) {
				o = k;
			}
		}
		if (o == null) {
			return false;
		}
		Account a = o.owner;
		Trade tr = new Trade();
		tr.no = st.nextId();
		tr.order = o;
		tr.price = o.price;
		tr.qty = o.left;
		tr.comm = Node.money(fee(o.c, o.bs, o.price) * o.left);
		tr.time = st.now();
		if (o.oc == 1) {
			Position p = new Position();
			p.c = o.c;
			p.bs = o.bs;
			p.price = o.price;
			p.qty = o.left;
			p.date = st.today();
			a.positions.add(p);
		} else {
			long rest = o.left;
			for (int i = 0; i < a.positions.size() && rest > 0; i++) {
				Position p = a.positions.get(i);
				if (p.c != o.c || p.bs == o.bs || o.closeMode == 3 && Math.abs(p.price - o.closePrice) >= 1e-9) {
					continue;
				}
				long q = Math.min(rest, p.qty);
				tr.liqpl += (p.bs == 1 ? o.price - p.price : p.price - o.price) * q * o.c.ctrtSize;
				p.qty -= q;
				rest -= q;
				if (p.qty == 0) {
					a.positions.remove(i--);
				}
			}
			tr.liqpl = Node.money(tr.liqpl);
		}
		trades.add(tr);
		a.balance = Node.money(a.balance - tr.comm + tr.liqpl);
		a.fee += tr.comm;
		a.pl += tr.liqpl;
		o.left = 0;
		o.state = 3;
		o.frozen = 0;
		o.ut = st.stamp();
		return true;
	}

	// ---- condition orders

	private Node condition(Req r, Account a) {
		Condition k = new Condition();
		k.c = commodity(r.get("C_I"));
		k.on = commodity(r.blank("CONCOMMODITYID") ? r.get("C_I") : r.get("CONCOMMODITYID"));
		k.bs = (int) r.lng("BUY_SELL", 0);
		k.oc = (int) r.lng("SETTLE_BASIS", 0);
		k.type = (int) r.lng("CONTYPE", 0);
		k.operator = (int) r.lng("CONOPERATOR", 9);
		k.price = number(r, "PRICE", "委托价格");
		k.qty = number(r, "QTY", "数量");
		k.conPrice = number(r, "CONPRICE", "条件价格");
		k.expire = r.get("CONEXPIRE");
		check(k.bs == 1 || k.bs == 2, "买卖方向无效");
		check(k.oc == 1 || k.oc == 2, "开平仓标志无效");
		check(k.type >= 1 && k.type <= 3, "条件类型无效");
		check(k.operator >= -2 && k.operator <= 2, "条件运算符无效");
		check(k.qty > 0, "数量必须大于0");
		check(k.price >= down(k.c) - 1e-9 && k.price <= up(k.c) + 1e-9, "价格超出涨跌停范围");
		check(k.expire != null && !LocalDate.parse(k.expire.split(" ")[0], DateTimeFormatter.ofPattern("y-M-d"))
				.isBefore(LocalDate.parse(st.today())), "有效期无效");
		if (k.oc == 2) {
			check(k.qty <= closable(a, k.c, k.bs == 1 ? 2 : 1, Double.NaN), "可平仓数量不足");
		}
		k.no = st.nextId();
		k.owner = a;
		k.time = st.now();
		k.ut = st.stamp();
		conditions.add(k);
		return done("条件单提交成功");
	}

	private Node conditions(Req r, Account a) {
		long since = r.lng("UT", 0);
		long ut = since;
		double total = 0;
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Condition k : conditions) {
			if (k.owner != a) {
				continue;
			}
			if (k.state == 1) {
				total += k.qty;
			}
			if (k.ut <= since) {
				continue;
			}
			ut = Math.max(ut, k.ut);
			list.add("REC").put("OR_N", k.no).put("TIME", k.time).put("STA", k.state).put("TYPE", k.bs).put("SE_F", k.oc)
					.put("CO_I", k.c.id).put("PRI", k.price).put("QTY", k.qty).put("EMDATE", k.time.substring(0, 10))
					.put("CONCO_I", k.on.id).put("CONPRICE", k.conPrice).put("CONEXPIRE", k.expire)
					.put("CONTYPE", k.type).put("CONOPERATOR", k.operator);
		}
		res.put("TTLREC", list.kids.size()).put("UT", ut).put("TOTALQTY", total);
		return rep;
	}

	private Node conditionCancel(Req r, Account a) {
		long no = r.lng("ORDER_NO", -1);
		for (Condition k : conditions) {
			if (k.no == no && k.owner == a) {
				check(k.state == 1, "该条件单不能撤销");
				k.state = 3;
				k.ut = st.stamp();
				return done("撤单成功");
			}
		}
		throw refuse("条件单不存在");
	}

	// ---- delay (deferred delivery)

	private Seed.Delay delay(String commodity) {
		for (Seed.Delay d : seed.delays) {
			if (d.commodity.equals(commodity)) {
				return d;
			}
		}
		throw refuse("该商品不能申报");
	}

	/** All delay quotes each time (DelayHQFragment's synchronous refresh reads the rows unguarded); UT = last change. */
	private Node delayQuotes(Req r) {
		long ut = r.lng("UT", 0);
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Seed.Delay d : seed.delays) {
			ut = Math.max(ut, delayUt.get(d.commodity));
			Seed.TbCommodity c = commodities.get(d.commodity);
			long buy = d.buy, sell = d.sell;
			for (DelayOrder o : delayOrders) {
				if (o.c == c && o.state == 1) {
					if (o.bs == 1) {
						buy += o.left;
					} else {
						sell += o.left;
					}
				}
			}
			long held = 0, traded = 0;
			for (Account a : accounts.values()) {
				for (Position p : a.positions) {
					held += p.c == c ? p.qty : 0;
				}
			}
			for (Trade t : trades) {
				traded += t.order.c == c ? t.qty : 0;
			}
			list.add("REC").put("CO_I", c.id).put("SQTY", d.qty).put("BQ", buy).put("SQ", sell).put("TTQ", traded)
					.put("TQ", held).put("PR", c.prevClear).put("N_F", c.neutral);
		}
		res.put("TTLREC", list == null ? 0 : list.kids.size()).put("UT", ut);
		return rep;
	}

	private Node delayStatus(Req r) {
		Seed.Delay d = delay(commodity(r.get("C_I")).id);
		Node rep = rep();
		ok(rep).put("STA", d.status);
		return rep;
	}

	private Node delayOrder(Req r, Account a) {
		Seed.TbCommodity c = commodity(r.get("C_I"));
		Seed.Delay d = delay(c.id);
		int type = (int) r.lng("S_B", 1);
		int bs = (int) r.lng("B_S", 1);
		long qty = whole(r, "Q", "数量");
		check(type == 1 || type == 2, "申报类型无效");
		check(bs == 1 || bs == 2, "买卖方向无效");
		check(qty > 0, "数量必须大于0");
		check(type == 1 || d.status == 1, "该商品不接受中立仓申报");
		if (type == 1) {
			long held = 0;
			for (Position p : a.positions) {
				held += p.c == c && p.bs == bs ? p.qty : 0;
			}
			for (DelayOrder o : delayOrders) {
				held -= o.owner == a && o.c == c && o.bs == bs && o.type == 1 && o.state == 1 ? o.left : 0;
			}
			check(qty <= held, "可申报数量不足");
		}
		DelayOrder o = new DelayOrder();
		o.no = st.nextId();
		o.owner = a;
		o.c = c;
		o.bs = bs;
		o.type = type;
		o.qty = qty;
		o.left = qty;
		o.time = st.now();
		o.ut = st.stamp();
		delayOrders.add(o);
		delayUt.put(c.id, st.stamp());
		return done("申报成功");
	}

	private Node delayOrders(Req r, Account a) {
		long since = r.lng("UT", 0);
		long ut = since;
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (DelayOrder o : delayOrders) {
			if (o.owner != a || o.ut <= since) {
				continue;
			}
			ut = Math.max(ut, o.ut);
			list.add("REC").put("OR_N", o.no).put("TIME", o.time).put("STA", o.state).put("TYPE", o.bs).put("SE_F", o.type)
					.put("TR_I", a.t.traderId).put("CO_I", o.c.id).put("QTY", o.qty).put("NO_QTY", o.left);
		}
		res.put("TTLREC", list == null ? 0 : list.kids.size()).put("UT", ut);
		return rep;
	}

	private Node delayCancel(Req r, Account a) {
		long no = r.lng("O_N", -1);
		for (DelayOrder o : delayOrders) {
			if (o.no == no && o.owner == a) {
				check(o.state == 1, "该申报单不能撤销");
				o.state = 5;
				o.ut = st.stamp();
				delayUt.put(o.c.id, st.stamp());
				return done("撤单成功");
			}
		}
		throw refuse("申报单不存在");
	}

	/** Equity, floating profit/loss and loan (the margin its positions hold) of a trader, for the report servlet; null when the session is not here. */
	double[] asset(String traderId, long session) {
		Account a = accounts.get(traderId);
		if (a == null || !traderId.equals(st.tradeSessions.get(session))) {
			return null;
		}
		return new double[] { Node.money(a.balance + floating(a)), floating(a), marginUsed(a) };
	}
}
