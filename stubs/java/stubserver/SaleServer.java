// Stand-in server (not the exchange's code): the Sale ("Issue", spot listing) trade server.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Accounts, holdings (lots per commodity, with the quantity per warehouse), listings and orders, trades,
 * bills of lading, issue subscriptions and additional placements. A listing (order_submit OPT=1) waits until
 * picked or cancelled; a pick (OPT=2, or any order naming listings in PN) trades those listings at once.
 */
final class SaleServer extends Module {
	private static final class Lot {
		long qty;
		final double price;

		Lot(long qty, double price) {
			this.qty = qty;
			this.price = price;
		}
	}

	private static final class Hold {
		final List<Lot> lots = new ArrayList<Lot>();
		long frozen; // under sell listings
		final Map<String, Long> warehouses = new LinkedHashMap<String, Long>();

		long qty() {
			long q = 0;
			for (Lot l : lots) {
				q += l.qty;
			}
			return q;
		}

		double cost() {
			double c = 0;
			for (Lot l : lots) {
				c += l.qty * l.price;
			}
			return c;
		}

		/** Takes q goods, oldest lots first; returns what they cost. */
		double take(long q) {
			double cost = 0;
			for (int i = 0; i < lots.size() && q > 0; i++) {
				Lot l = lots.get(i);
				long t = Math.min(q, l.qty);
				l.qty -= t;
				cost += t * l.price;
				q -= t;
			}
			for (int i = lots.size() - 1; i >= 0; i--) {
				if (lots.get(i).qty == 0) {
					lots.remove(i);
				}
			}
			return cost;
		}
	}

	private static final class Account {
		final Seed.SaleTrader t;
		double balance, fee, frozenMoney;
		final Map<String, Hold> holds = new LinkedHashMap<String, Hold>();
		String lastTime = "", lastIp = "";

		Account(Seed.SaleTrader t) {
			this.t = t;
			this.balance = t.funds;
		}

		Hold hold(String commodity) {
			Hold h = holds.get(commodity);
			if (h == null) {
				h = new Hold();
				holds.put(commodity, h);
			}
			return h;
		}
	}

	private static final class Order {
		long no, ut;
		Account owner;
		Seed.SaleCommodity c;
		int bs, opt, state = 1;
		double price, frozenMoney;
		long qty, left;
		String time, wdTime;
	}

	private static final class Trade {
		long no, orderNo, pendingNo;
		Account owner;
		Seed.SaleCommodity c;
		int bs, ot;
		double price, oPrice, liqpl, comm;
		long qty;
		String time, pi;
	}

	private static final class Bill {
		long id;
		Account owner, from;
		Seed.SaleCommodity c;
		String warehouse, password, registerDate, deliveryDate;
		long qty, units;
		int status;
		double cost;
		List<Long> labels = new ArrayList<Long>();
		Map<String, String> delivery; // online distribution data
	}

	private static final class IssueOrder {
		long no, startNo, endNo;
		Account owner;
		Seed.Issue issue;
		long qty;
		double ic, icf;
		String time;
	}

	private static final class Placement {
		final Seed.Reissue s;
		long done;
		double fee;
		boolean sure;

		Placement(Seed.Reissue s) {
			this.s = s;
		}
	}

	private final Seed.SaleSeed seed;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Seed.SaleCommodity> commodities = new LinkedHashMap<String, Seed.SaleCommodity>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Trade> trades = new ArrayList<Trade>();
	private final List<Bill> bills = new ArrayList<Bill>();
	private final List<IssueOrder> issueOrders = new ArrayList<IssueOrder>();
	private final List<Placement> placements = new ArrayList<Placement>();
	private final Map<String, Long> issued = new HashMap<String, Long>(); // numbers handed out per issue
	private final Map<String, Set<Long>> labelsTaken = new HashMap<String, Set<Long>>();
	/** Listing book version: raised on every listing change; per commodity (and side) the version of its last change. */
	private long book = 1;
	private final Map<String, Long> changed = new HashMap<String, Long>();
	private final Map<String, Double> last = new HashMap<String, Double>();

	SaleServer(State st, Seed.SaleSeed seed) {
		super(st);
		this.seed = seed;
		for (Seed.SaleCommodity c : seed.commodities) {
			commodities.put(c.id, c);
			changed.put(c.id, book);
		}
		for (Seed.SaleTrader t : seed.traders) {
			Account a = new Account(t);
			accounts.put(t.traderId, a);
			for (Seed.Stock s : t.holdings) {
				Hold h = a.hold(s.commodity);
				h.lots.add(new Lot(s.qty, s.price));
				for (String[] w : s.warehouses) {
					h.warehouses.put(w[0], Long.parseLong(w[1]));
				}
			}
		}
		for (Seed.Listing l : seed.listings) {
			Order o = newOrder(accounts.get(l.trader), commodities.get(l.commodity), l.bs, 1, l.price, l.qty);
			list(o);
		}
		for (Seed.Bill b : seed.bills) {
			Bill bill = new Bill();
			bill.id = st.nextId();
			bill.owner = accounts.get(b.trader);
			bill.c = commodities.get(b.commodity);
			bill.warehouse = b.warehouse;
			bill.password = b.password;
			bill.qty = b.qty;
			bill.units = b.units;
			bill.status = b.status;
			bill.registerDate = st.date(b.registerDay);
			bill.deliveryDate = st.date(b.deliveryDay);
			bill.cost = bill.c.prevClear;
			bills.add(bill);
		}
		for (Seed.Reissue r : seed.reissues) {
			placements.add(new Placement(r));
		}
	}

	Seed.Trader account(String traderId) {
		Account a = accounts.get(traderId);
		return a == null ? null : a.t;
	}

	@Override
	Node answer(Req r) {
		switch (r.protocol) {
		case "user_login":
			return login(r);
		case "sell_commodity_query":
			return sellCommodities(r);
		case "my_pending_order_query":
			return pendingOrders(r);
		case "commodity_hisprice_query":
			return history(r);
		case "pending_style_query":
			return style(r);
		default:
			break;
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
		case "firm_info":
			return firmInfo(a);
		case "holding_query":
		case "holding_details_query":
			return holdings(r, a);
		case "order_submit":
			return submit(r, a);
		case "order_list_query":
			return orderList(r, a);
		case "query_buy_or_sell_quantity":
			return ableQuantity(r, a);
		case "my_order_query":
			return myOrders(r, a);
		case "order_cancel":
			return cancel(r, a);
		case "query_trade":
			return tradeQuery(r, a);
		case "issue_commodity":
		case "issue_commodity_detail":
			return issues(r, a);
		case "issue_order":
			return issueOrder(r, a);
		case "issue_order_query":
			return issueOrders(r, a);
		case "issue_trade_query":
			return issueTrades(r, a);
		case "reissue_commodity":
		case "h_reissue_commodity":
			return placements(r, a);
		case "reissue_commodity_sure":
			return placementSure(r, a);
		case "firm_holding_commodity_query":
			return holdingCommodities(a);
		case "firm_holding_warehouse_query":
			return holdingWarehouses(r, a);
		case "bill_loading_register":
			return billRegister(r, a);
		case "bill_loading_query":
			return billQuery(r, a);
		case "bill_control_stauts":
			return billActions(r, a);
		case "bill_loading_cancel":
		case "change_bill_password":
		case "makesure_outbound":
		case "submit_online_distribution":
		case "makesure_online_distribution":
		case "cancle_online_distribution":
			return billStep(r, a);
		case "delivery_online_detail":
			return deliveryDetail(r, a);
		case "bill_labelled_query":
			return labelled(r, a);
		case "change_bill_loading_detail":
		case "change_bill_loading":
			return billTransfer(r, a);
		case "bill_loading_cost_query":
			return billCosts(r, a);
		case "get_interval_number":
		case "get_labelled":
		case "submit_labelled":
			return chooseNumbers(r, a);
		default:
			return null;
		}
	}

	/** The account of the request's session: U + S_I (order_list_query: USER_ID + SESSION_ID). */
	private Account who(Req r) {
		boolean list = "order_list_query".equals(r.protocol);
		String trader = r.get(list ? "USER_ID" : "U");
		if (trader == null || !trader.equals(st.tradeSessions.get(r.lng(list ? "SESSION_ID" : "S_I", 0)))) {
			throw sessionLost();
		}
		Account a = accounts.get(trader);
		if (a == null) {
			throw "check_user".equals(r.protocol) ? new Refused(-201, "无该交易模式权限") : sessionLost();
		}
		return a;
	}

	private Seed.SaleCommodity commodity(String id) {
		Seed.SaleCommodity c = commodities.get(id);
		check(c != null, "商品不存在");
		return c;
	}

	private double up(Seed.SaleCommodity c) {
		return Math.round(c.prevClear * (1 + c.limitRate) / c.spread) * c.spread;
	}

	private double down(Seed.SaleCommodity c) {
		return Math.round(c.prevClear * (1 - c.limitRate) / c.spread) * c.spread;
	}

	private double lastPrice(Seed.SaleCommodity c) {
		Double p = last.get(c.id);
		return p == null ? c.prevClear : p;
	}

	/** Commission on an amount: buyer BOC %, seller SCB %. */
	private static double comm(Seed.SaleCommodity c, int bs, double amount) {
		return Node.money(amount * (bs == 1 ? c.bOpenComm : c.sellChangeBail) / 100);
	}

	private static double usable(Account a) {
		return Node.money(a.balance - a.frozenMoney);
	}

	private double marketValue(Account a) {
		double mv = 0;
		for (Map.Entry<String, Hold> e : a.holds.entrySet()) {
			Seed.SaleCommodity c = commodities.get(e.getKey());
			mv += e.getValue().qty() * lastPrice(c) * c.ctrtSize;
		}
		return Node.money(mv);
	}

	// ---- login, time, commodities, funds

	private Node login(Req r) {
		Account a = accounts.get(r.get("U"));
		check(a != null, "交易账号不存在");
		long sid = openSession(a.t, r);
		Node rep = rep();
		result(rep, sid, "登录成功").put("MODULE_ID", "1").put("TYPE", "1").put("LAST_TIME", a.lastTime).put("LAST_IP", a.lastIp)
				.put("CHG_PWD", "0").put("NAME", a.t.name);
		a.lastTime = st.now();
		a.lastIp = r.fields.get("#ip");
		return rep;
	}

	private List<Trade> tradesOf(Account a) {
		List<Trade> list = new ArrayList<Trade>();
		for (Trade t : trades) {
			if (t.owner == a) {
				list.add(t);
			}
		}
		return list;
	}

	private Node sysTime(Req r, Account a) {
		Node rep = rep();
		Node res = ok(rep).put("CU_T", st.clock()).put("DAY", st.today());
		long lastId = r.lng("LAST_ID", 0);
		Node bcrs = new Node("BCRS");
		for (int i = (int) Math.max(lastId, 0); i < seed.broadcasts.size(); i++) {
			bcrs.add("BCS").put("BC", seed.broadcasts.get(i));
		}
		if (!bcrs.kids.isEmpty()) {
			res.kids.add(bcrs);
		}
		res.put("L_ID", Math.max(lastId, seed.broadcasts.size()));
		List<Trade> mine = tradesOf(a);
		long known = r.lng("TD_CNT", 0);
		boolean first = r.lng("CU_LG", 0) == 1;
		res.put("NEW_T", !first && mine.size() > known ? 1 : 0).put("TD_TTL", mine.size());
		if (!first && mine.size() > known) {
			Node tdrp = res.add("TDRP");
			for (int i = (int) Math.max(known, 0); i < mine.size(); i++) {
				Trade t = mine.get(i);
				tdrp.add("TDS").put("OR_N", t.orderNo).put("CO_I", t.c.id).put("TDQTY", t.qty).put("OPT", t.ot);
			}
		}
		return rep;
	}

	private Node commodityQuery(Req r) {
		String only = r.get("COMMODITY_ID");
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Seed.SaleCommodity c : commodities.values()) {
			if (only != null && only.length() > 0 && !only.equals(c.id)) {
				continue;
			}
			list.add("REC").put("CO_I", c.id).put("CO_N", c.name).put("L_SET", st.date(c.deliveryDay))
					.put("PR_C", c.prevClear).put("CT_S", c.ctrtSize).put("SPREAD", c.spread).put("SP_U", up(c))
					.put("SP_D", down(c)).put("BRF", c.billRegisterFees).put("BURF", c.billUnRegisterFees)
					.put("BOC", c.bOpenComm).put("SCB", c.sellChangeBail).put("ISF", c.issueServiceFees)
					.put("C_T", c.commType).put("STA", c.status).put("QTY", c.quantity).put("O_QTY", c.oQuantity);
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node firmInfo(Account a) {
		double mv = marketValue(a);
		Node rep = rep();
		ok(rep).put("FI", a.t.firmId).put("FN", a.t.name).put("IF", a.t.funds).put("RF", usable(a))
				.put("UF", usable(a)).put("OR_F", Node.money(a.frozenMoney)).put("FEE", Node.money(a.fee))
				.put("MV", mv).put("JYSQY", Node.money(a.balance + mv));
		return rep;
	}

	private Node holdings(Req r, Account a) {
		String only = r.get("COMMODITY_ID");
		boolean detail = "holding_details_query".equals(r.protocol);
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Map.Entry<String, Hold> e : a.holds.entrySet()) {
			Hold h = e.getValue();
			Seed.SaleCommodity c = commodities.get(e.getKey());
			if ((only != null && only.length() > 0 && !only.equals(c.id)) || h.qty() == 0) {
				continue;
			}
			if (detail) {
				for (Lot l : h.lots) {
					list.add("REC").put("CO_I", c.id).put("SE_H", l.qty).put("BU_A", l.price)
							.put("MAR", Node.money(l.qty * l.price * c.ctrtSize));
				}
			} else {
				long q = h.qty();
				double avg = h.cost() / q;
				list.add("REC").put("CO_I", c.id).put("SE_H", q).put("S_V_H", q - h.frozen).put("BU_A", Node.money(avg))
						.put("NP_PF", Node.money((lastPrice(c) - avg) * q * c.ctrtSize))
						.put("MAR", Node.money(h.cost() * c.ctrtSize)).put("MV", Node.money(q * lastPrice(c) * c.ctrtSize));
			}
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	// ---- listings, orders, trades

	private Order newOrder(Account a, Seed.SaleCommodity c, int bs, int opt, double price, long qty) {
		Order o = new Order();
		o.no = st.nextId();
		o.owner = a;
		o.c = c;
		o.bs = bs;
		o.opt = opt;
		o.price = price;
		o.qty = qty;
		o.left = qty;
		o.time = st.now();
		o.ut = st.stamp();
		orders.add(o);
		return o;
	}

	/** Puts an order's unfilled part on the listing book, freezing money or goods. */
	private void list(Order o) {
		if (o.bs == 1) {
			o.frozenMoney = Node.money(o.price * o.left * o.c.ctrtSize * (1 + o.c.bOpenComm / 100));
			o.owner.frozenMoney += o.frozenMoney;
		} else {
			o.owner.hold(o.c.id).frozen += o.left;
		}
		touch(o.c);
	}

	private void touch(Seed.SaleCommodity c) {
		changed.put(c.id, ++book);
	}

	private boolean listed(Order o) {
		return o.opt == 1 && (o.state == 1 || o.state == 2) && o.left > 0;
	}

	private Order order(long no) {
		for (Order o : orders) {
			if (o.no == no) {
				return o;
			}
		}
		return null;
	}

	private Node submit(Req r, Account a) {
		Seed.SaleCommodity c = commodity(r.get("COMMODITY_ID"));
		check(c.status == 0, "该商品当前不可交易");
		int bs = (int) r.lng("BUY_SELL", 0);
		check(bs == 1 || bs == 2, "买卖方向无效");
		int opt = (int) r.lng("OPT", 1);
		double price = number(r, "PRICE", "价格");
		long qty = whole(r, "QTY", "数量");
		check(qty > 0, "数量必须大于0");
		check(price >= down(c) - 1e-9 && price <= up(c) + 1e-9, "价格超出涨跌停范围");
		check(onStep(price, c.spread), "价格必须是最小变动价位的整数倍");
		// the listings named in PN, in the order given
		List<Order> picked = new ArrayList<Order>();
		if (!r.blank("PN")) {
			for (String s : r.get("PN").split(",")) {
				Order l = s.trim().matches("\\d+") ? order(Long.parseLong(s.trim())) : null;
				check(l != null && listed(l) && l.c == c && l.bs != bs, "挂牌单" + s.trim() + "不存在或已成交");
				check(l.owner != a, "不能摘自己的挂牌单");
				picked.add(l);
			}
		}
		boolean atPrice = opt == 2 && picked.isEmpty();
		if (atPrice) {
			// a pick at a price (OrderFragment's 摘单): the other side's listings that meet the price, best first
			for (Order l : listings(c, bs == 1 ? 2 : 1)) {
				if (l.owner != a && (bs == 1 ? l.price <= price + 1e-9 : l.price >= price - 1e-9)) {
					picked.add(l);
				}
			}
			check(!picked.isEmpty(), "没有满足价格的挂牌单");
		}
		if (c.minQty > 0 && (picked.isEmpty() || atPrice)) {
			check(qty % c.minQty == 0, "数量必须是" + c.minQty + "的整数倍");
		}
		// what would trade, and what it needs
		long rest = qty;
		double cost = 0;
		for (Order l : picked) {
			long q = Math.min(rest, l.left);
			rest -= q;
			cost += q * l.price * c.ctrtSize;
		}
		check(opt == 1 || atPrice || rest == 0, "摘牌数量超过挂牌剩余数量");
		Hold h = a.hold(c.id);
		if (bs == 1) {
			double need = cost + comm(c, 1, cost) + (opt == 1 ? rest * price * c.ctrtSize * (1 + c.bOpenComm / 100) : 0);
			check(need <= usable(a) + 1e-6, "可用资金不足");
		} else {
			check(qty <= h.qty() - h.frozen, "可卖数量不足");
		}
		Order o = newOrder(a, c, bs, opt, price, qty);
		for (Order l : picked) {
			long q = Math.min(o.left, l.left);
			if (q > 0) {
				fill(o, l, q);
			}
		}
		if (o.left == 0) {
			o.state = 3;
		} else if (opt == 2) {
			// what a pick at a price could not trade is withdrawn
			o.state = 6;
			o.wdTime = o.time;
		} else {
			o.state = o.left < o.qty ? 2 : 1;
			list(o);
		}
		return done(picked.isEmpty() ? "挂牌成功" : "摘牌成功");
	}

	/** Trades q of listing l to the picking order o at the listing's price. */
	private void fill(Order o, Order l, long q) {
		Seed.SaleCommodity c = l.c;
		Order buy = o.bs == 1 ? o : l;
		Order sell = o.bs == 1 ? l : o;
		double amount = q * l.price * c.ctrtSize;
		// release what the listing froze for this part
		if (l.bs == 1) {
			double part = Node.money(l.frozenMoney * q / l.left);
			l.frozenMoney -= part;
			l.owner.frozenMoney -= part;
		} else {
			l.owner.hold(c.id).frozen -= q;
		}
		l.left -= q;
		l.state = l.left == 0 ? 3 : 2;
		l.ut = st.stamp();
		o.left -= q;
		// seller gives goods (oldest lots first), buyer gets a lot
		Hold sh = sell.owner.hold(c.id);
		double sold = sh.take(q);
		moveStock(sh, buy.owner.hold(c.id), q);
		buy.owner.hold(c.id).lots.add(new Lot(q, l.price));
		double buyComm = comm(c, 1, amount);
		double sellComm = comm(c, 2, amount);
		buy.owner.balance -= amount + buyComm;
		sell.owner.balance += amount - sellComm;
		buy.owner.fee += buyComm;
		sell.owner.fee += sellComm;
		String time = st.now();
		trades.add(trade(buy, l, q, time, 0, 0, buyComm));
		trades.add(trade(sell, l, q, time, Node.money(sold / q), Node.money(amount - sold * c.ctrtSize), sellComm));
		last.put(c.id, l.price);
		touch(c);
	}

	/** Moves the warehouse record of q goods from seller to buyer (first warehouses first). */
	private static void moveStock(Hold from, Hold to, long q) {
		for (Map.Entry<String, Long> w : from.warehouses.entrySet()) {
			long take = Math.min(q, w.getValue());
			if (take > 0) {
				w.setValue(w.getValue() - take);
				Long had = to.warehouses.get(w.getKey());
				to.warehouses.put(w.getKey(), (had == null ? 0 : had) + take);
				q -= take;
			}
		}
	}

	private Trade trade(Order side, Order listing, long q, String time, double oPrice, double liqpl, double comm) {
		Trade t = new Trade();
		t.no = st.nextId();
		t.orderNo = side.no;
		t.owner = side.owner;
		t.c = side.c;
		t.bs = side.bs;
		t.ot = side.opt;
		t.price = listing.price;
		t.qty = q;
		t.oPrice = oPrice;
		t.liqpl = liqpl;
		t.comm = comm;
		t.time = time;
		t.pi = listing.owner.t.firmId;
		t.pendingNo = listing.no;
		return t;
	}

	private Node cancel(Req r, Account a) {
		Order o = order(r.lng("ORDER_NO", -1));
		check(o != null && o.owner == a, "委托单不存在");
		check(listed(o), "该委托单不能撤销");
		if (o.bs == 1) {
			a.frozenMoney -= o.frozenMoney;
			o.frozenMoney = 0;
		} else {
			a.hold(o.c.id).frozen -= o.left;
		}
		o.state = o.left < o.qty ? 6 : 5;
		o.wdTime = st.now();
		o.ut = st.stamp();
		touch(o.c);
		return done("撤单成功");
	}

	private Node myOrders(Req r, Account a) {
		long since = r.lng("UT", 0);
		long ut = since;
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Order o : orders) {
			if (o.owner != a || o.ut <= since) {
				continue;
			}
			ut = Math.max(ut, o.ut);
			list.add("REC").put("TIME", o.time).put("OR_N", o.no).put("STA", o.state).put("CO_I", o.c.id)
					.put("TYPE", o.bs).put("PRI", o.price).put("QTY", o.qty).put("BAL", o.left).put("WD_T", o.wdTime)
					.put("OPT", o.opt);
		}
		res.put("UT", ut).put("TTLREC", list.kids.size());
		return rep;
	}

	private Node tradeQuery(Req r, Account a) {
		List<Trade> mine = tradesOf(a);
		long count = r.lng("RECCNT", 20);
		List<Trade> rows = tradePage(mine, r, t -> t.no);
		Node rep = rep();
		ok(rep).put("TTLREC", rows.size()).put("REW", count > 0 ? 1 : 0);
		Node list = rep.add("RESULTLIST");
		for (Trade t : rows) {
			list.add("REC").put("TR_N", t.no).put("OR_N", t.orderNo).put("TI", t.time).put("TY", t.bs).put("CO_I", t.c.id)
					.put("PR", t.price).put("QTY", t.qty).put("O_PR", t.oPrice).put("LIQPL", t.liqpl).put("COMM", t.comm)
					.put("PI", t.pi).put("OT", t.ot).put("PON", t.pendingNo);
		}
		return rep;
	}

	/** Open listings of a commodity and side: sells cheapest first, buys dearest first, then oldest first. */
	private List<Order> listings(Seed.SaleCommodity c, final int bs) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.c == c && o.bs == bs && listed(o)) {
				list.add(o);
			}
		}
		Collections.sort(list, new Comparator<Order>() {
			@Override
			public int compare(Order x, Order y) {
				int p = Double.compare(x.price, y.price) * (bs == 1 ? -1 : 1);
				return p != 0 ? p : Long.compare(x.no, y.no);
			}
		});
		return list;
	}

	private Node sellCommodities(Req r) {
		long since = r.lng("C", 0);
		Node rep = rep();
		ok(rep).put("C", book);
		Node list = rep.add("RESULTLIST");
		for (Seed.SaleCommodity c : commodities.values()) {
			if (changed.get(c.id) <= since) {
				continue;
			}
			List<Order> sells = listings(c, 2);
			List<Order> buys = listings(c, 1);
			Node rec = list.add("REC").put("COI", c.id).put("CON", c.name).put("MQ", c.minQty);
			long q = 0;
			for (Order o : sells) {
				q += o.left;
			}
			rec.put("Q", q);
			if (!sells.isEmpty()) {
				rec.put("LP", sells.get(0).price).put("HP", sells.get(sells.size() - 1).price)
						.put("SLPC", atPrice(sells, sells.get(0).price));
			}
			q = 0;
			for (Order o : buys) {
				q += o.left;
			}
			rec.put("BQ", q);
			if (!buys.isEmpty()) {
				rec.put("BHP", buys.get(0).price).put("BLP", buys.get(buys.size() - 1).price)
						.put("BHPC", atPrice(buys, buys.get(0).price));
			}
		}
		return rep;
	}

	private static long atPrice(List<Order> list, double price) {
		long q = 0;
		for (Order o : list) {
			if (o.price == price) {
				q += o.left;
			}
		}
		return q;
	}

	private Node orderList(Req r, Account a) {
		Seed.SaleCommodity c = commodity(r.get("CI"));
		int bs = (int) r.lng("BS", 1);
		double price = r.dbl("P");
		Node rep = rep();
		ok(rep).put("CO_I", c.id);
		Node list = rep.add("RESULTLIST");
		for (Order o : listings(c, bs == 1 ? 2 : 1)) {
			boolean fits = Double.isNaN(price) || (bs == 1 ? o.price <= price + 1e-9 : o.price >= price - 1e-9);
			if (o.owner != a && fits) {
				list.add("REC").put("CI", o.owner.t.traderId + "00").put("CN", o.owner.t.name).put("NO", o.no)
						.put("C", o.left).put("P", o.price);
			}
		}
		return rep;
	}

	private Node ableQuantity(Req r, Account a) {
		Seed.SaleCommodity c = commodity(r.get("COMMODITY_ID"));
		long q;
		if (r.lng("DIRECTION", 1) == 1) {
			double price = r.dbl("PRICE");
			check(!Double.isNaN(price) && price > 0, "价格无效");
			q = (long) Math.floor(usable(a) / (price * c.ctrtSize * (1 + c.bOpenComm / 100)) + 1e-9);
		} else {
			Hold h = a.hold(c.id);
			q = h.qty() - h.frozen;
		}
		if (c.minQty > 1) {
			q -= q % c.minQty;
		}
		Node rep = rep();
		ok(rep).put("QUANTITY", Math.max(q, 0));
		return rep;
	}

	private Node pendingOrders(Req r) {
		Seed.SaleCommodity c = commodity(r.get("COI"));
		int bs = (int) r.lng("BS", 2);
		String snapshot = String.valueOf(changed.get(c.id));
		List<Order> all = listings(c, bs);
		long sn = Math.max(1, r.lng("SN", 1));
		long en = Math.min(all.size(), r.lng("EN", all.size()));
		boolean change = !snapshot.equals(r.get("ST"));
		Node rep = rep();
		Node res = ok(rep).put("CHG", change ? 1 : 0).put("ST", snapshot).put("TTL", all.size()).put("SN", sn)
				.put("COI", c.id).put("CON", c.name);
		if (change) {
			StringBuilder json = new StringBuilder("[");
			for (long i = sn; i <= en; i++) {
				Order o = all.get((int) i - 1);
				json.append(json.length() > 1 ? "," : "").append("{\"ON\":\"").append(o.no).append("\",\"OP\":\"")
						.append(Node.num(o.price)).append("\",\"OQ\":\"").append(o.qty).append("\",\"SQ\":\"").append(o.left)
						.append("\",\"BI\":\"").append(o.owner.t.firmId).append("\",\"OT\":\"").append(o.time).append("\"}");
			}
			res.put("DATA", json.append("]").toString());
		}
		return rep;
	}

	private Node history(Req r) {
		Seed.SaleCommodity c = commodity(r.get("COI"));
		List<String[]> days = new ArrayList<String[]>();
		for (double[] h : c.history) {
			days.add(new String[] { st.date((int) h[0]), Node.num(h[1]), Node.num(h[2]) });
		}
		long volume = 0;
		double close = 0;
		for (Trade t : trades) {
			if (t.c == c && t.bs == 1) {
				volume += t.qty;
				close = t.price;
			}
		}
		if (volume > 0) {
			days.add(new String[] { st.today(), Node.num(close), String.valueOf(volume) });
		}
		int count = (int) Math.max(1, r.lng("CNT", 30));
		List<String[]> rows = new ArrayList<String[]>();
		if (r.lng("BF", 1) == 2 && !r.blank("SD")) {
			for (String[] d : days) {
				if (d[0].compareTo(r.get("SD")) > 0 && rows.size() < count) {
					rows.add(d);
				}
			}
		} else {
			rows.addAll(days.subList(Math.max(0, days.size() - count), days.size()));
		}
		Node rep = rep();
		ok(rep);
		Node list = rep.add("RESULTLIST");
		for (String[] d : rows) {
			list.add("REC").put("DATE", d[0]).put("PR", d[1]).put("QTY", d[2]);
		}
		return rep;
	}

	/** The page addresses of the seed are paths on this server ("" = the feature is off). */
	private Node style(Req r) {
		Seed.Style s = seed.style;
		Node rep = rep();
		ok(rep).put("S_B", s.supportBuy ? 1 : 0).put("H_Q", s.haveQuotation ? 1 : 0).put("N_F", s.nanFang ? 1 : 0)
				.put("B_P", s.batchPicking ? 1 : 0).put("S_URL", page(r, s.storeUrl)).put("D_URL", page(r, s.deliveryUrl));
		return rep;
	}

	private static String page(Req r, String path) {
		return path == null || path.length() == 0 ? "" : r.base + path;
	}

	// ---- issue subscriptions and additional placements

	private boolean open(Seed.Issue i) {
		return i.startDay <= 0 && i.endDay >= 0;
	}

	private long subscribed(Account a, Seed.Issue i) {
		long q = 0;
		for (IssueOrder o : issueOrders) {
			if (o.owner == a && o.issue == i) {
				q += o.qty;
			}
		}
		return q;
	}

	private double issueFee(Seed.SaleCommodity c, long qty, double money) {
		return Node.money(c.commType == 2 ? qty * c.issueServiceFees : money * c.issueServiceFees / 100);
	}

	/** The most this account can still subscribe, in whole steps. */
	private long maxAble(Account a, Seed.Issue i) {
		Seed.SaleCommodity c = commodities.get(i.commodity);
		long left = i.qty - (issued.containsKey(i.commodity) ? issued.get(i.commodity) : 0);
		double unit = i.price * c.ctrtSize;
		unit += c.commType == 2 ? c.issueServiceFees : unit * c.issueServiceFees / 100;
		long q = Math.min(Math.min(i.maxQty - subscribed(a, i), left), (long) Math.floor(usable(a) / unit + 1e-9));
		return Math.max(0, i.minChange > 1 ? q - q % i.minChange : q);
	}

	private Seed.Issue issue(String commodity) {
		for (Seed.Issue i : seed.issues) {
			if (i.commodity.equals(commodity) && open(i)) {
				return i;
			}
		}
		return null;
	}

	private Node issues(Req r, Account a) {
		String only = r.get("C_I");
		Node rep = rep();
		if ("issue_commodity_detail".equals(r.protocol)) {
			Seed.Issue i = issue(only);
			check(i != null, "该商品不在发行期");
			Seed.SaleCommodity c = commodities.get(i.commodity);
			ok(rep).put("C_I", c.id).put("C_N", c.name).put("S_D", st.date(i.startDay)).put("E_D", st.date(i.endDay))
					.put("I_P", i.price).put("I_Q", i.qty).put("MIN_Q", i.minQty).put("MAX_Q", i.maxQty)
					.put("MIN_C_Q", i.minChange).put("MAX_A_Q", maxAble(a, i));
			return rep;
		}
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Seed.Issue i : seed.issues) {
			if (open(i) && (only == null || only.length() == 0 || only.equals(i.commodity))) {
				list.add("REC").put("C_I", i.commodity).put("C_N", commodities.get(i.commodity).name).put("I_P", i.price)
						.put("I_Q", i.qty).put("S_D", st.date(i.startDay)).put("E_D", st.date(i.endDay));
			}
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node issueOrder(Req r, Account a) {
		Seed.Issue i = issue(r.get("C_I"));
		check(i != null, "该商品不在发行期");
		long qty = whole(r, "I_QTY", "申购数量");
		check(qty >= i.minQty, "申购数量不能小于" + i.minQty);
		check(i.minChange <= 1 || qty % i.minChange == 0, "申购数量必须是" + i.minChange + "的整数倍");
		check(qty <= maxAble(a, i), "超过可申购数量");
		Seed.SaleCommodity c = commodities.get(i.commodity);
		IssueOrder o = new IssueOrder();
		o.no = st.nextId();
		o.owner = a;
		o.issue = i;
		o.qty = qty;
		o.ic = Node.money(qty * i.price * c.ctrtSize);
		o.icf = issueFee(c, qty, o.ic);
		o.time = st.now();
		long from = issued.containsKey(i.commodity) ? issued.get(i.commodity) : 0;
		o.startNo = from + 1;
		o.endNo = from + qty;
		issued.put(i.commodity, o.endNo);
		a.balance -= o.ic + o.icf;
		a.fee += o.icf;
		issueOrders.add(o);
		return done("申购成功");
	}

	/** True when the date (yyyy-MM-dd prefix) lies within the optional bounds. */
	private static boolean within(String date, String from, String to) {
		String d = date.substring(0, 10);
		return (from == null || from.length() == 0 || d.compareTo(from) >= 0) && (to == null || to.length() == 0 || d.compareTo(to) <= 0);
	}

	private Node issueOrders(Req r, Account a) {
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (IssueOrder o : issueOrders) {
			if (o.owner == a && within(o.time, r.get("S_D"), r.get("E_D"))) {
				list.add("REC").put("C_I", o.issue.commodity).put("C_N", commodities.get(o.issue.commodity).name)
						.put("I_Q", o.qty).put("I_P", o.issue.price).put("STA", 1).put("IC", o.ic).put("B_IC", 0)
						.put("ICF", o.icf).put("B_ICF", 0).put("O_N", o.no).put("TIME", o.time)
						.put("B_D", st.date(o.issue.endDay + 1)).put("S_N", o.startNo).put("E_N", o.endNo);
			}
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node issueTrades(Req r, Account a) {
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		int n = 0;
		for (Seed.IssueTrade t : seed.issueTrades) {
			n++;
			String date = st.date(t.day);
			if (!t.trader.equals(a.t.traderId) || !within(date, r.get("S_D"), r.get("E_D"))) {
				continue;
			}
			Seed.SaleCommodity c = commodities.get(t.commodity);
			double ic = Node.money(t.qty * t.price * c.ctrtSize);
			list.add("REC").put("C_I", c.id).put("C_N", c.name).put("I_Q", t.qty).put("T_P", t.price)
					.put("ICF", issueFee(c, t.qty, ic)).put("IC", ic).put("S_C", 1).put("TIME", date + " 15:00:00")
					.put("B_D", st.date(t.day + 1)).put("O_N", 500000 + n).put("T_N", 600000 + n);
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node placements(Req r, Account a) {
		boolean history = "h_reissue_commodity".equals(r.protocol);
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Placement p : placements) {
			Seed.Reissue s = p.s;
			if (!s.trader.equals(a.t.traderId) || p.sure != history
					|| (history && !within(st.date(s.registerDay), r.get("S_D"), r.get("E_D")))) {
				continue;
			}
			Seed.SaleCommodity c = commodities.get(s.commodity);
			double advance = Node.money(s.advanceQty * s.price * c.ctrtSize);
			double money = Node.money(p.done * s.price * c.ctrtSize);
			Node rec = list.add("REC").put("C_I", s.commodity).put("R_Q", s.qty).put("R_P", s.price)
					.put("A_R_Q", s.advanceQty).put("R_QTY", p.done).put("A_R_M", advance).put("R_M", money);
			if (history) {
				rec.put("A_R_F", issueFee(c, s.advanceQty, advance)).put("R_F", p.fee);
			} else {
				rec.put("A_R_B", Node.money(advance * s.bailRate)).put("R_B", Node.money(money * s.bailRate));
			}
			rec.put("REG_D", st.date(s.registerDay)).put("R_D", st.date(s.reissueDay)).put("L_D", st.date(s.listedDay))
					.put("R_T", p.sure ? 1 : 0);
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node placementSure(Req r, Account a) {
		Placement p = null;
		for (Placement x : placements) {
			if (x.s.trader.equals(a.t.traderId) && x.s.commodity.equals(r.get("C_I")) && !x.sure
					&& st.date(x.s.registerDay).equals(r.get("R_D"))) {
				p = x;
			}
		}
		check(p != null, "没有可确认的配售");
		long q = whole(r, "QUANTITY", "配售数量");
		check(q > 0 && q <= p.s.advanceQty, "配售数量超出可配售数量");
		Seed.SaleCommodity c = commodities.get(p.s.commodity);
		double money = Node.money(q * p.s.price * c.ctrtSize);
		double fee = issueFee(c, q, money);
		check(money + fee <= usable(a) + 1e-6, "可用资金不足");
		a.balance -= money + fee;
		a.fee += fee;
		p.done = q;
		p.fee = fee;
		p.sure = true;
		a.hold(c.id).lots.add(new Lot(q, p.s.price));
		return done("配售确认成功");
	}

	// ---- bills of lading

	private Node holdingCommodities(Account a) {
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Map.Entry<String, Hold> e : a.holds.entrySet()) {
			long stock = 0;
			for (long w : e.getValue().warehouses.values()) {
				stock += w;
			}
			Seed.SaleCommodity c = commodities.get(e.getKey());
			if (e.getValue().qty() > 0 && stock > 0) {
				list.add("REC").put("C_I", c.id).put("C_N", c.name).put("D_U", c.unit).put("M_D_U", c.minDeliveryUnit)
						.put("S_E_D", st.date(c.startEarlyDay));
			}
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private String warehouseName(String id) {
		for (Seed.Warehouse w : seed.warehouses) {
			if (w.id.equals(id)) {
				return w.name;
			}
		}
		return null;
	}

	private Node holdingWarehouses(Req r, Account a) {
		Seed.SaleCommodity c = commodity(r.get("C_I"));
		Hold h = a.hold(c.id);
		Node rep = rep();
		Node res = ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Map.Entry<String, Long> w : h.warehouses.entrySet()) {
			if (w.getValue() > 0) {
				list.add("REC").put("W_I", w.getKey()).put("W_N", warehouseName(w.getKey())).put("H", h.qty() - h.frozen)
						.put("W_Q", w.getValue());
			}
		}
		res.put("TTLREC", list.kids.size());
		return rep;
	}

	private Node billRegister(Req r, Account a) {
		Seed.SaleCommodity c = commodity(r.get("C_I"));
		Hold h = a.hold(c.id);
		Long stock = h.warehouses.get(r.get("W_I"));
		check(stock != null && stock > 0, "仓库无该商品库存");
		long units = whole(r, "D_R", "件数");
		long qty = whole(r, "D_Q", "数量");
		check(units > 0 && qty == units * c.minDeliveryUnit, "数量与件数不符");
		check(qty <= h.qty() - h.frozen, "持仓数量不足");
		check(qty <= stock, "仓库库存不足");
		String date = r.get("D_D");
		check(date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") && date.compareTo(st.today()) >= 0, "提货日期无效");
		check(st.today().compareTo(st.date(c.startEarlyDay)) >= 0, "未到最早提货日期");
		Bill b = new Bill();
		b.id = st.nextId();
		b.owner = a;
		b.c = c;
		b.warehouse = r.get("W_I");
		b.qty = qty;
		b.units = units;
		b.registerDate = st.today();
		b.deliveryDate = date;
		b.cost = h.take(qty) / qty;
		h.warehouses.put(b.warehouse, stock - qty);
		bills.add(b);
		return done("提单注册成功");
	}

	private Bill bill(String id) {
		for (Bill b : bills) {
			if (String.valueOf(b.id).equals(id)) {
				return b;
			}
		}
		return null;
	}

	private Bill ownBill(String id, Account a) {
		Bill b = bill(id);
		check(b != null && b.owner == a && b.status >= 0, "提单不存在");
		return b;
	}

	/** 1 when numbers were chosen for the bill. */
	private static int isNot(Bill b) {
		return b.labels.isEmpty() ? 0 : 1;
	}

	/** True while a bill of a numbered commodity still lacks numbers. */
	private static boolean choosing(Bill b) {
		return b.c.labelled && b.status == 0 && b.labels.size() < b.qty;
	}

	private Node billQuery(Req r, Account a) {
		String id = r.get("BILL_ID");
		String status = r.get("B_S");
		Node rep = rep();
		ok(rep);
		Node list = rep.add("RESULTLIST");
		for (int i = bills.size() - 1; i >= 0; i--) {
			Bill b = bills.get(i);
			if (b.owner != a || (id != null && id.length() > 0 && !id.equals(String.valueOf(b.id)))
					|| (status != null && status.length() > 0 && !status.equals(String.valueOf(b.status)))) {
				continue;
			}
			list.add("REC").put("B_I", b.id).put("C_I", b.c.id).put("C_N", b.c.name).put("W_N", warehouseName(b.warehouse))
					.put("R_D", b.registerDate).put("D_D", b.deliveryDate).put("D_Q", b.qty).put("D_R", b.units)
					.put("B_S", b.status).put("I_N", isNot(b));
		}
		return rep;
	}

	/** Allowed actions: 1 log off, 2 password, 3 outbound, 4 online delivery, 5 confirm, 6 cancel it, 7 choose numbers. */
	private Node billActions(Req r, Account a) {
		Bill b = ownBill(r.get("BILL_ID"), a);
		String actions = "";
		if (b.status == 0) {
			actions = "1,2,3,4" + (choosing(b) ? ",7" : "");
		} else if (b.status == 4) {
			actions = "5,6";
		}
		Node rep = rep();
		ok(rep).put("STATUS", actions);
		return rep;
	}

	/** Bill status: 0 registered, 1 logged off, 2 outbound, 4 online delivery applied, 5 delivered, -1 transferred away. */
	private Node billStep(Req r, Account a) {
		String p = r.protocol;
		boolean byBI = p.endsWith("online_distribution");
		Bill b = ownBill(r.get(byBI ? "B_I" : "B_ID"), a);
		boolean confirmOrCancel = "makesure_online_distribution".equals(p) || "cancle_online_distribution".equals(p);
		check(b.status == (confirmOrCancel ? 4 : 0), "提单当前状态不允许该操作");
		if ("bill_loading_cancel".equals(p)) {
			check(b.labels.isEmpty(), "已选号的提单不能注销");
			Hold h = a.hold(b.c.id);
			h.lots.add(new Lot(b.qty, b.cost));
			Long w = h.warehouses.get(b.warehouse);
			h.warehouses.put(b.warehouse, (w == null ? 0 : w) + b.qty);
			b.status = 1;
			return done("提单注销成功");
		} else if ("change_bill_password".equals(p)) {
			check(!r.blank("PASSWORD"), "密码不能为空");
			b.password = r.get("PASSWORD");
			return done("密码设置成功");
		} else if ("makesure_outbound".equals(p)) {
			b.status = 2;
			return done("出库成功");
		} else if ("submit_online_distribution".equals(p)) {
			check(!r.blank("D_N") && !r.blank("P") && !r.blank("A_D"), "收货人、电话和地址不能为空");
			b.delivery = new HashMap<String, String>();
			for (String f : new String[] { "D_N", "SEX", "ID", "P", "A_D", "P_C", "C_E" }) {
				b.delivery.put(f, r.get(f));
			}
			b.delivery.put("O_D", st.today());
			b.delivery.put("S_S", "0");
			b.status = 4;
			return done("配送申请已提交");
		} else if ("makesure_online_distribution".equals(p)) {
			b.delivery.put("S_S", "3");
			b.status = 5;
			return done("已确认收货");
		}
		b.delivery.put("S_S", "4");
		b.status = 0;
		return done("配送已取消");
	}

	private Node deliveryDetail(Req r, Account a) {
		Bill b = ownBill(r.get("BILL_ID"), a);
		check(b.delivery != null, "该提单没有配送信息");
		Node rep = rep();
		Node res = ok(rep).put("F", Node.money(b.qty * b.c.freight));
		for (Map.Entry<String, String> e : b.delivery.entrySet()) {
			res.put(e.getKey(), e.getValue());
		}
		return rep;
	}

	private Node labelled(Req r, Account a) {
		Bill b = ownBill(r.get("BILL_ID"), a);
		Node rep = rep();
		ok(rep);
		Node list = rep.add("RESULTLIST");
		for (long l : b.labels) {
			list.add("REC").put("LD", l);
		}
		return rep;
	}

	private Node billTransfer(Req r, Account a) {
		Bill b = bill(r.get("BILL_ID"));
		check(b != null && b.status == 0 && b.password != null, "提单不存在或不可过户");
		check(b.password.equals(r.get("PASSWORD")), "提单密码错误");
		check(b.owner != a, "不能过户自己的提单");
		Node rep = rep();
		if ("change_bill_loading_detail".equals(r.protocol)) {
			ok(rep).put("BILL_ID", b.id).put("W_N", warehouseName(b.warehouse)).put("C_I", b.c.id).put("C_N", b.c.name)
					.put("F_I", b.owner.t.firmId).put("F_N", b.owner.t.name).put("UNIT", b.c.unit).put("D_Q", b.qty)
					.put("D_R", b.units);
			return rep;
		}
		Bill away = new Bill();
		away.id = b.id;
		away.owner = b.owner;
		away.from = a;
		away.c = b.c;
		away.warehouse = b.warehouse;
		away.qty = b.qty;
		away.units = b.units;
		away.registerDate = b.registerDate;
		away.deliveryDate = b.deliveryDate;
		away.status = -1;
		bills.add(away);
		b.from = b.owner;
		b.owner = a;
		b.password = null;
		return done("提单过户成功");
	}

	private Node billCosts(Req r, Account a) {
		String id = r.get("B_I");
		String status = r.get("B_S");
		Node rep = rep();
		ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Bill b : bills) {
			// cost status (0 unpaid, 3 refunded, 4 settled, 5 void) by bill status -1..5
			int costStatus = new int[] { 3, 0, 5, 4, 0, 0, 4 }[b.status + 1];
			if (b.owner != a || (id != null && id.length() > 0 && !id.equals(String.valueOf(b.id)))
					|| (status != null && status.length() > 0 && !status.equals(String.valueOf(costStatus)))
					|| !within(b.registerDate, r.get("S_O_D"), r.get("E_O_D"))) {
				continue;
			}
			long days = Math.max(1, st.day.toEpochDay() - java.time.LocalDate.parse(b.registerDate).toEpochDay());
			list.add("REC").put("B_I", b.id).put("B_S", costStatus).put("B_L_F", Node.money(b.qty * b.c.billRegisterFees))
					.put("I_F", Node.money(b.qty * b.c.prevClear * b.c.ctrtSize * 0.001))
					.put("CU_F", Node.money(b.qty * 0.5 * days)).put("S_C", Node.money(b.qty * 0.2 * days))
					.put("D_D", b.deliveryDate).put("R_D", b.registerDate)
					.put("C_F_I", b.from == null ? null : b.from.t.firmId).put("C_F_N", b.from == null ? null : b.from.t.name);
		}
		return rep;
	}

	/** get_interval_number, get_labelled, submit_labelled: the numbers a numbered commodity's goods carry. */
	private Node chooseNumbers(Req r, Account a) {
		Bill b = ownBill(r.get("B_I"), a);
		check(choosing(b), "该提单不能选号");
		check(r.blank("C_I") || b.c.id.equals(r.get("C_I")), "商品与提单不符");
		Set<Long> taken = labelsTaken.get(b.c.id);
		if (taken == null) {
			taken = new HashSet<Long>();
			labelsTaken.put(b.c.id, taken);
		}
		Node rep = rep();
		if ("get_interval_number".equals(r.protocol)) {
			// the number range in blocks of 100
			ok(rep);
			Node list = rep.add("RESULTLIST");
			for (long from = b.c.labelStart; from <= b.c.labelEnd; from += 100) {
				list.add("REC").put("SN", from).put("EN", Math.min(from + 99, b.c.labelEnd));
			}
			return rep;
		}
		if ("get_labelled".equals(r.protocol)) {
			long from = r.lng("SN", b.c.labelStart);
			long to = r.lng("EN", b.c.labelEnd);
			ok(rep);
			Node list = rep.add("RESULTLIST");
			List<Long> sorted = new ArrayList<Long>(taken);
			Collections.sort(sorted);
			for (long n : sorted) {
				if (n >= from && n <= to) {
					list.add("REC").put("LD", n);
				}
			}
			return rep;
		}
		check(!r.blank("LD"), "请选择号码");
		Set<Long> chosen = new HashSet<Long>();
		for (String s : r.get("LD").split(",")) {
			check(s.trim().matches("\\d+"), "号码无效");
			long n = Long.parseLong(s.trim());
			check(n >= b.c.labelStart && n <= b.c.labelEnd && !taken.contains(n) && chosen.add(n), "号码" + n + "已被选或不在号码区间内");
		}
		check(b.labels.size() + chosen.size() <= b.qty, "最多还能选" + (b.qty - b.labels.size()) + "个号码");
		taken.addAll(chosen);
		b.labels.addAll(chosen);
		Collections.sort(b.labels);
		return done("选号成功");
	}

	/** Equity, profit/loss and loan of a trader, for the report servlet; null when the session is not here. */
	double[] asset(String traderId, long session) {
		Account a = accounts.get(traderId);
		if (a == null || !traderId.equals(st.tradeSessions.get(session))) {
			return null;
		}
		double pl = 0;
		for (Map.Entry<String, Hold> e : a.holds.entrySet()) {
			Seed.SaleCommodity c = commodities.get(e.getKey());
			pl += e.getValue().qty() * lastPrice(c) * c.ctrtSize - e.getValue().cost() * c.ctrtSize;
		}
		return new double[] { Node.money(a.balance + marketValue(a)), Node.money(pl), 0 };
	}
}
