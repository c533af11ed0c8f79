// Stand-in server (not the exchange's code): the shape of its seed data file (stubs/seed.json), read by gson.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed: framework users, markets, and per trade server its commodities, accounts and records. Day fields
 * ("...Day") are offsets in days from the trade day, so the data stays current.
 */
final class Seed {
	String tradeDay; // "" = today
	long randomSeed;
	long firstId;
	List<User> users = new ArrayList<User>();
	List<Market> markets = new ArrayList<Market>();
	List<Member> members = new ArrayList<Member>();
	List<QuoteServer> quotationServers = new ArrayList<QuoteServer>();
	AboutUs aboutUs;
	Version version;
	SaleSeed sale;
	TbSeed tb;

	static final class User {
		String userId, name, phone, mail, password, pins, source, memberId; // memberId: comma list
		String q1, a1, q2, a2, qqOpenId, wxCode;
	}

	static final class Member {
		String id, name, sort;
	}

	/** A market; st, type, tradeType, isShow, m6 are the flags of the framework's market list. */
	static final class Market {
		String id, name, logo, aurl, murl, st, sort, hqi, isShow, type, tradeType, m6;
		long secretA;
		int secretB;
		List<Mode> modes = new ArrayList<Mode>();
	}

	/** A trade mode of a market; module "sale" or "tb" names the trade server that serves it. */
	static final class Mode {
		String id, name, icon, moduleId, module, fundPool;
	}

	static final class QuoteServer {
		String ip, httpPort, socketPort, scheme;
	}

	static final class AboutUs {
		String webSite, email, custPhone, publishDate, copyRight, adPhone;
	}

	static final class Version {
		String no, name, path, content, force;
	}

	/** A trade account; used by both trade servers. */
	static class Trader {
		String traderId, password, ic, name, firmId;
		double funds;
	}

	static final class SaleSeed {
		List<String> broadcasts = new ArrayList<String>();
		Style style;
		List<SaleCommodity> commodities = new ArrayList<SaleCommodity>();
		List<SaleTrader> traders = new ArrayList<SaleTrader>();
		List<Listing> listings = new ArrayList<Listing>();
		List<Warehouse> warehouses = new ArrayList<Warehouse>();
		List<Bill> bills = new ArrayList<Bill>();
		List<Issue> issues = new ArrayList<Issue>();
		List<Reissue> reissues = new ArrayList<Reissue>();
		List<IssueTrade> issueTrades = new ArrayList<IssueTrade>();
	}

	static final class Style {
		boolean supportBuy, haveQuotation, nanFang, batchPicking;
		String storeUrl, deliveryUrl;
	}

	static final class SaleCommodity {
		String id, name, unit, shipper;
		double prevClear, ctrtSize, spread, limitRate;
		double billRegisterFees, billUnRegisterFees, bOpenComm, sellChangeBail, issueServiceFees, freight;
		int commType, status, minQty, minDeliveryUnit, deliveryDay, startEarlyDay;
		long quantity, oQuantity, labelStart, labelEnd;
		boolean labelled;
		/** [day offset, price, quantity] rows before today */
		List<double[]> history = new ArrayList<double[]>();
	}

	static final class SaleTrader extends Trader {
		List<Stock> holdings = new ArrayList<Stock>();
	}

	/** Holdings of one commodity: quantity, buy price, and how much of it lies in which warehouse. */
	static final class Stock {
		String commodity;
		long qty;
		double price;
		List<String[]> warehouses = new ArrayList<String[]>(); // [warehouse id, quantity]
	}

	static final class Listing {
		String trader, commodity;
		int bs;
		double price;
		long qty;
	}

	static final class Warehouse {
		String id, name;
	}

	static final class Bill {
		String trader, commodity, warehouse, password;
		long qty, units;
		int registerDay, deliveryDay, status;
	}

	static final class Issue {
		String commodity;
		double price;
		long qty, minQty, maxQty, minChange;
		int startDay, endDay;
	}

	static final class IssueTrade {
		String trader, commodity;
		long qty;
		double price;
		int day;
	}

	static final class Reissue {
		String trader, commodity;
		long qty, advanceQty;
		double price, bailRate;
		int registerDay, reissueDay, listedDay;
	}

	static final class TbSeed {
		List<String> broadcasts = new ArrayList<String>();
		List<TbCommodity> commodities = new ArrayList<TbCommodity>();
		List<TbTrader> traders = new ArrayList<TbTrader>();
		List<Delay> delays = new ArrayList<Delay>();
	}

	static final class TbCommodity {
		String id, name, breed, market;
		double prevClear, last, high, low, ctrtSize, spread, limitRate;
		int minQty, marginMode, feeMode, deliveryFeeMode, tradeMode, status, neutral, deliveryDay;
		double buyMargin, sellMargin, buyFee, sellFee, closeTodayFee, deliveryFee;
	}

	static final class TbTrader extends Trader {
		List<String> breeds = new ArrayList<String>();
		List<Position> positions = new ArrayList<Position>();
		List<TbOrder> orders = new ArrayList<TbOrder>();
		List<TbOrder> trades = new ArrayList<TbOrder>();
	}

	static final class Position {
		String commodity;
		int bs, day;
		double price;
		long qty;
	}

	/** A pending order (orders) or a done trade (trades); oc 1 open, 2 close. */
	static final class TbOrder {
		String commodity;
		int bs, oc;
		double price;
		long qty;
	}

	static final class Delay {
		String commodity;
		int status;
		long qty, buy, sell;
	}
}
