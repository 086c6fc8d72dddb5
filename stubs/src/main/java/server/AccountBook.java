// Part of the replacement of the app's server: each user's accounts (balances, statements, orders paid from outside, trade password) and the prepaid phone cards.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One user's accounts, and the account calls of the app. */
class AccountBook {
	/** The statement call of each account (the shopping-card accounts sto1 and sto2 answer /getStoredAccount). */
	private static final String[][] STATEMENTS = { { "/getBusinessAccount", "bus" }, { "/getRechargeAccount", "rec" },
			{ "/getLotteryAccount", "cp" }, { "/getInterestsAccount", "rai" }, { "/getHandselAccount", "han" },
			{ "/getSBDetailList", "sb" }, { "/getPhoneAccount", "pho" }, { "/getZCBDetailList", "zcb" } };
	/** 10 商币 buy 1 yuan. */
	private static final BigDecimal SB_PER_YUAN = BigDecimal.TEN;

	private final Map<String, String> user;
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	/** Each account's statement, newest first. */
	private final Map<String, List<JSONObject>> statements = new HashMap<String, List<JSONObject>>();
	/** Orders to be paid from outside (UnionPay, WeChat): they stay unpaid, nothing confirms a payment. */
	private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** The md5 of the trade password. */
	private String twoPwd;

	private AccountBook(Map<String, String> user) {
		this.user = user;
	}

	/** Opens a user's book with the trade password of the data file and the given opening balances (null: the data file's). */
	static AccountBook open(AppServer s, Map<String, String> u, JSONObject opening) throws Exception {
		JSONObject data = AppServer.data("accountbook");
		AccountBook b = new AccountBook(u);
		b.twoPwd = AppServer.md5(data.getString("twoPwd"));
		if (opening == null)
			opening = data.getJSONObject("balances");
		for (String account : opening.keySet()) {
			b.balances.put(account, BigDecimal.ZERO);
			if (opening.getBigDecimal(account).signum() != 0)
				b.post(account, opening.getBigDecimal(account), "开户", "期初余额");
		}
		s.books.put(u.get("userId"), b);
		return b;
	}

	/** The book of the user whose id and md5 password match, else null. */
	private static AccountBook book(AppServer s, String userId, String md5Pwd) throws Exception {
		Map<String, String> u = s.user(userId, md5Pwd);
		if (u == null)
			return null;
		return s.books.containsKey(userId) ? s.books.get(userId) : open(s, u, null);
	}

	BigDecimal balance(String account) {
		return balances.containsKey(account) ? balances.get(account) : BigDecimal.ZERO;
	}

	/** Adds the amount (negative: takes it) to the account and writes the statement line. */
	void post(String account, BigDecimal amount, String type, String detail) {
		BigDecimal balance = balance(account).add(amount);
		balances.put(account, balance);
		if (!statements.containsKey(account))
			statements.put(account, new ArrayList<JSONObject>());
		JSONObject line = new JSONObject(new LinkedHashMap<String, Object>());
		line.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		line.put("type", type);
		line.put("income", (amount.signum() > 0 ? "+" : "") + money(amount));
		line.put("detail", detail);
		line.put("balance", money(balance));
		statements.get(account).add(0, line);
		if ("sb".equals(account))
			user.put("supplierCredits", money(balance));
		if ("rai".equals(account))
			user.put("interests", money(balance));
	}

	/** One page of the account's statement. */
	private String page(String account, Map<String, String> p) {
		List<JSONObject> lines = statements.containsKey(account) ? statements.get(account) : new ArrayList<JSONObject>();
		int size = Integer.parseInt(p.get("pageSize")), from = (Integer.parseInt(p.get("page")) - 1) * size;
		return JSON.toJSONString(lines.subList(Math.min(from, lines.size()), Math.min(from + size, lines.size())));
	}

	/** A new unpaid order to credit the account from outside; its id. */
	private String order(String account, BigDecimal money) {
		String id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orders.size() + 1);
		JSONObject order = new JSONObject();
		order.put("account", account);
		order.put("money", money);
		orders.put(id, order);
		return id;
	}

	/** Moves a payment for phone credit out of the account, or says why not. */
	private String payPhone(String account, BigDecimal cost, BigDecimal yuan, String twoPwd) {
		if (!this.twoPwd.equals(twoPwd))
			return "交易密码错误！";
		if (balance(account).compareTo(cost) < 0)
			return "sb".equals(account) ? "商币不足！" : "余额不足！";
		post(account, cost.negate(), "话费充值", "充值话费" + money(yuan) + "元");
		post("pho", yuan, "话费充值", "sb".equals(account) ? "商币支付" : "余额支付");
		return "success";
	}

	static String money(BigDecimal m) {
		return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** A positive amount under 50 000, else null. */
	static BigDecimal amount(String text) {
		try {
			BigDecimal m = new BigDecimal(text.trim());
			return m.signum() > 0 && m.compareTo(new BigDecimal(50000)) < 0 ? m : null;
		} catch (Exception e) {
			return null;
		}
	}

	static void install(final AppServer s) {
		final Map<String, JSONObject> cards = new HashMap<String, JSONObject>();
		try {
			for (Object card : AppServer.data("accountbook").getJSONArray("cards"))
				cards.put(((JSONObject) card).getString("cardID"), (JSONObject) card);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (final String[] statement : STATEMENTS) {
			s.on(statement[0], new AppServer.Call() {
				public String answer(Map<String, String> p) throws Exception {
					AccountBook b = book(s, p.get("userid"), p.get("md5Pwd"));
					return b == null ? "请先登录！" : b.page(statement[1], p);
				}
			});
		}
		s.on("/getStoredAccount", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				AccountBook b = book(s, p.get("userid"), p.get("md5Pwd"));
				return b == null ? "请先登录！" : b.page("sto" + p.get("enumType"), p);
			}
		});
		s.on("/Money.aspx?call=getMoney", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				AccountBook b = book(s, p.get("userId"), p.get("md5Pwd"));
				if (b == null)
					return AppServer.json("500", "请先登录！");
				return AppServer.json("200", "", "rec", money(b.balance("rec")), "sb", money(b.balance("sb")));
			}
		});
		s.on("/recChongzhi", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				AccountBook b = book(s, p.get("userid"), p.get("md5Pwd"));
				BigDecimal m = amount(p.get("money"));
				if (b == null)
					return "请先登录！";
				if (m == null)
					return "充值金额无效！";
				if (!"3".equals(p.get("type")) && !"6".equals(p.get("type")))
					return "不支持该支付方式！";
				return "success:" + b.order("rec", m) + ":" + money(m);
			}
		});
		s.on("/rechangePhoneAccount", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				AccountBook b = book(s, p.get("userId"), p.get("pwd"));
				BigDecimal yuan = amount(p.get("money"));
				String type = p.get("payType");
				if (b == null)
					return "请先登录！";
				if (yuan == null)
					return "充值金额无效！";
				if ("2".equals(type))
					return b.payPhone("rec", yuan, yuan, p.get("twoPwd"));
				if ("5".equals(type))
					return b.payPhone("sb", yuan.multiply(SB_PER_YUAN), yuan, p.get("twoPwd"));
				if ("3".equals(type) || "4".equals(type) || "6".equals(type))
					return "success:" + b.order("pho", yuan) + ":" + money(yuan);
				return "不支持该支付方式！";
			}
		});
		s.on("/getUPPayTn", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				AccountBook b = s.books.get(p.get("userId"));
				JSONObject order = b == null ? null : b.orders.get(p.get("orderId"));
				if (order == null)
					return "订单不存在！";
				if (order.getBigDecimal("money").compareTo(new BigDecimal(p.get("money"))) != 0)
					return "订单金额不符！";
				return "success:" + p.get("orderId") + String.format("%06d", s.random.nextInt(1000000));
			}
		});
		s.on("/sbToPhoneAccount", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				AccountBook b = book(s, p.get("userId"), p.get("pwd"));
				BigDecimal sb = amount(p.get("money"));
				if (b == null)
					return "请先登录！";
				if (sb == null || sb.remainder(SB_PER_YUAN).signum() != 0)
					return "商币数须为10的整数倍！";
				return b.payPhone("sb", sb, sb.divide(SB_PER_YUAN), p.get("twoPwd"));
			}
		});
		s.on("/convience_service/getCardState", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				JSONObject card = cards.get(p.get("cardID"));
				return card == null ? "卡号不存在！" : "success:" + (card.getBooleanValue("used") ? 1 : 0);
			}
		});
		s.on("/convience_service/getCardMoney", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				JSONObject card = cards.get(p.get("cardID"));
				return card == null ? "卡号不存在！" : "success:" + card.getString("money");
			}
		});
		s.on("/convience_service/topupCard", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				AccountBook b = book(s, p.get("userId"), p.get("userPaw"));
				JSONObject card = cards.get(p.get("cardID"));
				if (b == null)
					return "请先登录！";
				if (card == null || !card.getString("cardPaw").equals(p.get("cardPaw")))
					return "卡号或密码错误！";
				if (card.getBooleanValue("used"))
					return "该充值卡已使用！";
				card.put("used", true);
				b.post("pho", card.getBigDecimal("money"), "充值卡充值", "卡号" + p.get("cardID"));
				return "success";
			}
		});
		s.on("/forgetTradePassword", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				AccountBook b = book(s, p.get("userId"), p.get("md5Pwd"));
				if (b == null)
					return AppServer.json("500", "请先登录！");
				if (!b.user.get("mobilePhone").equals(p.get("phone")))
					return AppServer.json("500", "手机号与绑定手机不符！");
				if (!s.useCode(p.get("phone"), p.get("yzm")))
					return AppServer.json("500", "验证码不正确");
				String pwd = String.valueOf(100000 + s.random.nextInt(900000));
				b.twoPwd = AppServer.md5(pwd);
				s.sendSms(p.get("phone"), "您的新交易密码是：" + pwd);
				return AppServer.json("200", "交易密码已重置，新密码已发送到您的手机。");
			}
		});
	}
}
