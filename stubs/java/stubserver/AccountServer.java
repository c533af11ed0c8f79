// Stand-in server (not the exchange's code): the account ("pins code") server of /nuclear and /megatron.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Framework users, their sessions, pins codes, activation and validation codes, the numbers of getnum and
 * islogon, and the trade login code (encryptstr).
 */
final class AccountServer extends Module {
	/** A login: logon/weixin give a user session, checkpins a pins session. num = the next islogon number. */
	private static final class Session {
		final Seed.User user;
		final boolean pins;
		Long num;

		Session(Seed.User user, boolean pins) {
			this.user = user;
			this.pins = pins;
		}
	}

	private final Map<Long, Session> sessions = new HashMap<Long, Session>();
	/** Outstanding getnum numbers by pins code. */
	private final Map<String, Long> numbers = new HashMap<String, Long>();
	/** Validation codes by phone, activation codes by user id. */
	private final Map<String, String> codes = new HashMap<String, String>();

	AccountServer(State st) {
		super(st);
	}

	@Override
	Node answer(Req r) {
		switch (r.protocol) {
		case "logon":
			return logon(r);
		case "getnum":
			return getnum(r);
		case "checkpins":
			return checkpins(r);
		case "islogon":
			return islogon(r);
		case "logout":
			needSession(r);
			sessions.remove(r.lng("SESSIONID", 0));
			return done("退出成功");
		case "modifypassword":
			return modifyPassword(r);
		case "getactivecode":
			return getActiveCode(r);
		case "active":
			return active(r);
		case "sm":
		case "zxkhsqhqyzm":
			return sendCode(r);
		case "register":
		case "register_q":
			return register(r);
		case "backpwd":
		case "backpwd_q":
			return backPassword(r);
		case "getuseridbyphone":
			return userIdByPhone(r);
		case "zxkhsh":
			return openApply(r);
		case "qqlogon":
		case "zyhlogon":
		case "weixinlogon":
			return otherLogon(r);
		case "quotationserverinfo":
			return quotationServers(r);
		case "aboutusinfo":
			return aboutUs(r);
		case "versioninfo":
			return version(r);
		case "encryptstr":
			return encryptstr(r);
		case "marketinfo":
			return markets(r);
		case "bindmemberinfo":
			return members(r);
		case "ztrademodelinfo":
		case "tradeserverinfo":
		case "myasset":
			return tradeModes(r);
		default:
			return null;
		}
	}

	private Seed.User find(String how, String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		for (Seed.User u : st.seed.users) {
			String v = "phone".equals(how) ? u.phone : "pins".equals(how) ? u.pins : "qq".equals(how) ? u.qqOpenId
					: "wx".equals(how) ? u.wxCode : u.userId;
			if (value.equals(v)) {
				return u;
			}
		}
		return null;
	}

	/** The session named by the field; -101 when the field is given but unknown, null when absent. */
	private Session session(Req r, String field) {
		if (r.blank(field)) {
			return null;
		}
		Session s = sessions.get(r.lng(field, 0));
		if (s == null) {
			throw sessionLost();
		}
		return s;
	}

	private Session needSession(Req r) {
		Session s = session(r, "SESSIONID");
		if (s == null) {
			throw sessionLost();
		}
		return s;
	}

	private long open(Seed.User u, boolean pins) {
		long id = st.nextId();
		sessions.put(id, new Session(u, pins));
		return id;
	}

	/** The plain text of a field the client encodes (EncryptPhonePwdUtil: phones, user id by phone, passwords). */
	private static String plain(Req r, String field) {
		String v = r.get(field);
		if (v == null || v.length() == 0) {
			return v;
		}
		boolean phone = "PHONE".equals(field) || "SJH".equals(field) || "USERID".equals(field);
		String p = Codec.decodePhonePwd(v, phone);
		check(p != null, "数据格式错误");
		return p;
	}

	private static void profile(Node res, Seed.User u) {
		res.put("USERID", u.userId).put("NAME", u.name).put("PHONE", u.phone).put("MAIL", u.mail);
	}

	private Node logon(Req r) {
		boolean coded = "Y".equals(r.get("ENCRYPTION"));
		boolean byPhone = r.lng("LOGONTYPE", 1) == 2;
		String id = coded && byPhone ? plain(r, "USERID") : r.get("USERID");
		String pwd = coded ? plain(r, "PASSWORD") : r.get("PASSWORD");
		check(id != null && id.length() > 0 && pwd != null && pwd.length() > 0, "用户名和密码不能为空");
		Seed.User u = find(byPhone ? "phone" : "id", id);
		check(u != null && pwd.equals(u.password), "用户名或密码错误");
		Node rep = rep();
		Node res = result(rep, open(u, false), "登录成功");
		profile(res, u);
		res.put("PINSCODE", u.pins == null ? "" : u.pins);
		return rep;
	}

	private Node getnum(Req r) {
		String pins = r.get("ID");
		check(find("pins", pins) != null, "识别码不存在");
		long n = next();
		numbers.put(pins, n);
		Node rep = rep();
		ok(rep).put("NUM", n);
		return rep;
	}

	/** A number whose first digit (1-9) is its type. */
	private long next() {
		int type = 1 + st.random.nextInt(9);
		return type * 1000000L + st.random.nextInt(1000000);
	}

	private static int type(long num) {
		return Character.digit(Long.toString(num).charAt(0), 10);
	}

	/** Checks the answer to an outstanding getnum number of this pins code (secret a, b). */
	private void checkAnswer(Req r, String pins, long a, int b) {
		Long num = numbers.remove(pins);
		if (num != null) {
			check(Codec.answer(type(num), num, a, b).equals(r.get("A")), "验证失败");
		}
	}

	private Node checkpins(Req r) {
		String pins = r.get("PINSCODE");
		Seed.User u = find("pins", pins);
		check(u != null, "识别码无效");
		checkAnswer(r, pins, 0, 0);
		Node rep = rep();
		Node res = result(rep, open(u, true), "验证成功");
		profile(res, u);
		res.put("SOURCE", u.source);
		return rep;
	}

	private Node islogon(Req r) {
		Session s = needSession(r);
		if (s.num != null) {
			check(Codec.answer(type(s.num), s.num, 0, 0).equals(r.get("A")), "验证失败");
		}
		s.num = next();
		Node rep = rep();
		ok(rep).put("NUM", s.num);
		return rep;
	}

	private Node modifyPassword(Req r) {
		Session s = needSession(r);
		check(r.blank("PINSCODE") || eq(r.get("PINSCODE"), s.user.pins), "识别码无效");
		String old = plain(r, "OLDPASSWORD");
		String pwd = plain(r, "NEWPASSWORD");
		check(pwd != null && pwd.length() > 0, "新密码不能为空");
		check(eq(old, s.user.password), "原密码错误");
		s.user.password = pwd;
		return done("密码修改成功");
	}

	/** Sends a code to the phone (validation) or to the user (activation) through the outbox. */
	private String send(String to, String also) {
		String code = st.code(6);
		codes.put(to, code);
		st.outbox.put(to, code);
		if (also != null) {
			st.outbox.put(also, code);
		}
		return code;
	}

	private Node getActiveCode(Req r) {
		Session s = needSession(r);
		check(r.blank("USERID") || eq(r.get("USERID"), s.user.userId), "用户名不符");
		String phone = r.blank("PHONE") ? s.user.phone : plain(r, "PHONE");
		send(s.user.userId, phone);
		return done("激活码已发送");
	}

	private Node active(Req r) {
		Session s = needSession(r);
		check(r.blank("USERID") || eq(r.get("USERID"), s.user.userId), "用户名不符");
		String code = codes.get(s.user.userId);
		check(code != null && code.equals(r.get("ACTIVECODE")), "激活码错误");
		codes.remove(s.user.userId);
		if (!r.blank("PHONE")) {
			s.user.phone = plain(r, "PHONE");
		}
		if (s.user.pins == null || s.user.pins.length() == 0) {
			s.user.pins = String.valueOf(8800000000L + st.nextId());
		}
		Node rep = rep();
		result(rep, 0, "激活成功").put("PINSCODE", s.user.pins);
		return rep;
	}

	private Node sendCode(Req r) {
		String phone = plain(r, "sm".equals(r.protocol) ? "PHONE" : "SJH");
		check(phone != null && phone.matches("1\\d{10}"), "手机号码无效");
		send(phone, null);
		return done("验证码已发送");
	}

	/** Checks and uses up the validation code sent to the phone. */
	private void validate(String phone, String code) {
		check(phone != null && code != null && code.equals(codes.get(phone)), "验证码错误");
		codes.remove(phone);
	}

	private Node register(Req r) {
		Seed.User u = new Seed.User();
		u.userId = r.get("USERID");
		u.name = r.get("NAME");
		u.mail = r.get("MAIL");
		u.password = plain(r, "PASSWORD");
		check(u.userId != null && u.userId.length() > 0 && u.password != null && u.password.length() > 0,
				"用户名和密码不能为空");
		check(find("id", u.userId) == null, "用户名已存在");
		if ("register".equals(r.protocol)) {
			u.phone = plain(r, "PHONE");
			check(find("phone", u.phone) == null, "手机号码已注册");
			validate(u.phone, r.get("VALIDATECODE"));
		} else {
			u.q1 = r.get("Q1");
			u.a1 = r.get("A1");
			u.q2 = r.get("Q2");
			u.a2 = r.get("A2");
			check(u.a1 != null && u.a1.length() > 0 && u.a2 != null && u.a2.length() > 0, "密保答案不能为空");
		}
		u.source = "1";
		st.seed.users.add(u);
		return done("注册成功");
	}

	private Node backPassword(Req r) {
		Seed.User u;
		String pwd;
		if ("backpwd".equals(r.protocol)) {
			String phone = plain(r, "PHONE");
			u = find("phone", phone);
			check(u != null, "手机号码未注册");
			validate(phone, r.get("VALIDATECODE"));
			pwd = plain(r, "PASSWORD");
		} else {
			u = find("id", r.get("USERID"));
			check(u != null, "用户名不存在");
			check(u.a1 != null && u.a1.equals(r.get("A1")) && u.a2 != null && u.a2.equals(r.get("A2")), "密保答案错误");
			pwd = plain(r, "PWD");
		}
		check(pwd != null && pwd.length() > 0, "新密码不能为空");
		u.password = pwd;
		return done("密码已重置");
	}

	private Node userIdByPhone(Req r) {
		String phone = plain(r, "PHONE");
		Seed.User u = find("phone", phone);
		check(u != null, "手机号码未注册");
		validate(phone, r.get("VALIDATECODE"));
		Node rep = rep();
		ok(rep).put("USERID", u.userId);
		return rep;
	}

	private Node openApply(Req r) {
		session(r, "SESSIONID");
		String phone = plain(r, "SJH");
		check(!r.blank("YHM"), "姓名不能为空");
		validate(phone, r.get("YZM"));
		return done("开户申请已提交");
	}

	private Node otherLogon(Req r) {
		Seed.User u;
		if ("qqlogon".equals(r.protocol)) {
			check(!r.blank("ACCESSTOKEN"), "授权无效");
			u = find("qq", r.get("OPENID"));
		} else if ("weixinlogon".equals(r.protocol)) {
			u = find("wx", r.get("CODE"));
		} else {
			u = find("pins", r.get("PINSCODE"));
		}
		check(u != null && u.pins != null && u.pins.length() > 0, "账号未绑定");
		Node rep = rep();
		long code = "weixinlogon".equals(r.protocol) ? open(u, false) : 0;
		result(rep, code, "登录成功").put("PINSCODE", u.pins);
		return rep;
	}

	private Node quotationServers(Req r) {
		Session s = needSession(r);
		check(r.blank("PINSCODE") || eq(r.get("PINSCODE"), s.user.pins), "识别码无效");
		Node rep = rep();
		ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Seed.QuoteServer q : st.seed.quotationServers) {
			list.add("REC").put("IP", q.ip).put("HTTPPORT", q.httpPort).put("SOCKETPORT", q.socketPort).put("SCHEME", q.scheme);
		}
		return rep;
	}

	private Node aboutUs(Req r) {
		session(r, "SESSIONID");
		Seed.AboutUs a = st.seed.aboutUs;
		Node rep = rep();
		ok(rep).put("WEBSITE", a.webSite).put("EMAIL", a.email).put("CUSTPHONE", a.custPhone)
				.put("PUBLISHDATE", a.publishDate).put("COPYRIGHT", a.copyRight).put("ADPHONE", a.adPhone);
		return rep;
	}

	private Node version(Req r) {
		Seed.Version v = st.seed.version;
		long installed = r.lng("VERSIONNO", 0);
		Node rep = rep();
		result(rep, 0, Long.parseLong(v.no) > installed ? "发现新版本" : "已是最新版本").put("NO", v.no)
				.put("SFQZGX", v.force).put("BBMC", v.name).put("GXLJ", v.path).put("SJNR", v.content);
		return rep;
	}

	/** The markets (MARKETID 0 or absent = all); TRADEMODEL = the ids of its trade modes joined by ";". */
	private Node markets(Req r) {
		long only = r.lng("MARKETID", 0);
		Node rep = rep();
		ok(rep).put("UPTIME", st.today());
		Node list = rep.add("RESULTLIST");
		for (Seed.Market m : st.seed.markets) {
			if (only > 0 && only != Long.parseLong(m.id)) {
				continue;
			}
			StringBuilder modes = new StringBuilder();
			for (Seed.Mode mode : m.modes) {
				modes.append(modes.length() > 0 ? ";" : "").append(mode.id);
			}
			list.add("REC").put("ID", m.id).put("NAME", m.name).put("LOGO", m.logo).put("AURL", m.aurl).put("MURL", m.murl)
					.put("ST", m.st).put("SORT", m.sort).put("HQI", m.hqi).put("TRADEMODEL", modes).put("ISSHOW", m.isShow)
					.put("TYPE", m.type).put("TRADETYPE", m.tradeType).put("M6", m.m6);
		}
		return rep;
	}

	/** The members (brokers) the user is bound to. */
	private Node members(Req r) {
		Seed.User u = find("id", r.get("USERID"));
		check(u != null, "用户名不存在");
		Node rep = rep();
		ok(rep);
		Node list = rep.add("RESULTLIST");
		for (Seed.Member m : st.seed.members) {
			if (u.memberId != null && java.util.Arrays.asList(u.memberId.split(",")).contains(m.id)) {
				list.add("REC").put("ID", m.id).put("NAME", m.name).put("SORT", m.sort);
			}
		}
		return rep;
	}

	private Seed.Market market(String id) {
		for (Seed.Market m : st.seed.markets) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** A live session of the user whose pins code is given. */
	private Session pinsSession(Req r, String pinsField) {
		Session s = needSession(r);
		check(eq(r.get(pinsField), s.user.pins), "识别码无效");
		return s;
	}

	private Node encryptstr(Req r) {
		String pins = r.get("PINSCODE");
		pinsSession(r, "PINSCODE");
		Seed.Market m = market(r.get("MARKETID"));
		checkAnswer(r, pins, m == null ? 0 : m.secretA, m == null ? 0 : m.secretB);
		String traderId = r.get("TRADERID");
		Seed.Trader t = st.trader(traderId);
		check(t != null, "交易账号不存在");
		check(eq(r.get("PASSWORD"), t.password), "交易密码错误");
		String ic = st.code(12);
		st.loginCodes.put(traderId, ic);
		Node rep = rep();
		ok(rep).put("ENCRYPTION", Codec.encode(ic)).put("VALIDATEENCRYPT", Codec.md5(ic + traderId));
		return rep;
	}

	/** ztrademodelinfo, tradeserverinfo and myasset: the trade modes of a market. */
	private Node tradeModes(Req r) {
		boolean asset = "myasset".equals(r.protocol);
		pinsSession(r, asset ? "SFSBM" : "PINSCODE");
		Seed.Market m = market(r.get(asset ? "SCBH" : "MARKETID"));
		check(m != null, "市场不存在");
		Node rep = rep();
		ok(rep);
		Node list = rep.add("RESULTLIST");
		String only = r.get("TRADEMODELID");
		for (Seed.Mode mode : m.modes) {
			if ("ztrademodelinfo".equals(r.protocol)) {
				list.add("REC").put("TRADEMODELID", mode.id).put("NAME", mode.name).put("ICOURL", mode.icon)
						.put("MODULEID", mode.moduleId);
			} else if (asset) {
				list.add("REC").put("JYMSBH", mode.id).put("ZJCBH", mode.fundPool);
			} else if (mode.id.equals(only)) {
				list.add("REC").put("TRADEURL", r.base + StandInServer.pathOf(mode.module)).put("TRADENAME", mode.name);
			}
		}
		return rep;
	}
}
