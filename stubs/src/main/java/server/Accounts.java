// Part of the replacement of the app's server: accounts, sign-in, SMS codes and password reset.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers the account calls of the app. */
class Accounts {
	/** What Login puts into User. */
	static final String[] USER = { "userId", "userNo", "md5Pwd", "userFace", "showLevel", "mobilePhone", "zoneId",
			"shopTypeId", "levelId", "interests", "supplierCredits", "s1", "s2" };
	/** What the app reads into CommunityUserInfo. */
	static final String[] PROFILE = { "userNo", "userId", "nickName", "userFace", "userFace_97", "sex", "birthday",
			"city", "emotion", "sexuality", "signature", "constellation", "zodiac", "doing", "hasResources",
			"needResources", "ilike", "ihate", "userRemark", "flowers", "callTime", "userLevel", "showLevel", "tag" };

	static void install(final AppServer s) {
		// the server's own users (users.json), each with the opening balances of its accounts
		try {
			for (Object o : AppServer.data("users").getJSONArray("users")) {
				Map<String, String> u = new LinkedHashMap<String, String>();
				for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet())
					u.put(e.getKey(), String.valueOf(e.getValue()));
				s.users.put(u.get("userId"), u);
				AccountBook.open(s, u, JSON.parseObject(u.remove("balances")));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		final int seeded = s.users.size();
		s.on("/register", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				String id = p.get("userId"), pwd = p.get("md5Pwd");
				if (isEmpty(id) || isEmpty(pwd))
					return AppServer.json("500", "用户名和密码不能为空！");
				if (s.users.containsKey(id))
					return AppServer.json("500", "用户名“" + id + "”已被注册！");
				Map<String, String> u = new LinkedHashMap<String, String>();
				u.put("userId", id);
				u.put("userNo", String.valueOf(100001 + s.users.size() - seeded));
				u.put("md5Pwd", pwd);
				u.put("userFace", "");
				u.put("showLevel", "普通会员");
				u.put("mobilePhone", p.containsKey("mobilePhone") ? p.get("mobilePhone") : "");
				u.put("zoneId", "0");
				u.put("shopTypeId", "0");
				u.put("levelId", "1");
				u.put("interests", "0");
				u.put("supplierCredits", "0");
				u.put("s1", "wu");
				u.put("s2", "wu");
				u.put("flowers", "0");
				s.users.put(id, u);
				AccountBook.open(s, u, null);
				return AppServer.json("200", "注册成功！");
			}
		});
		s.on("/login", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.users.get(p.get("userId"));
				if (u == null)
					return AppServer.json("500", "用户名不存在！");
				if (!u.get("md5Pwd").equals(p.get("md5Pwd")))
					return AppServer.json("500", "密码错误！");
				return AppServer.json("200", "登录成功！", pick(u, USER, p));
			}
		});
		s.on("/getUserInfoDataByUserId", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				if (s.user(p.get("userId"), p.get("md5Pwd")) == null)
					return AppServer.json("500", "请先登录！");
				Map<String, String> u = s.users.get(p.get("targetId"));
				if (u == null)
					return AppServer.json("500", "该用户不存在！");
				return AppServer.json("200", "", pick(u, PROFILE, p));
			}
		});
		s.on("/sendRandomCodeForNoMd5Pwd", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				String phone = p.get("phone");
				if (phone == null || !phone.matches("1[3-9]\\d{9}"))
					return "手机号码格式错误！";
				String code = String.valueOf(100000 + s.random.nextInt(900000));
				s.codes.put(phone, code);
				s.sendSms(phone, "您的验证码是：" + code);
				// the code goes by SMS alone; the answer names the phone it was sent to
				return "success:" + phone;
			}
		});
		s.on("/forgetPassword", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				Map<String, String> u = s.users.get(p.get("userId"));
				if (u == null)
					return "用户名不存在！";
				if (!"phone".equals(p.get("useType")))
					return "目前暂停邮箱找回功能！";
				if (!u.get("mobilePhone").equals(p.get("phoneOrMail")))
					return "手机号与账号绑定的手机不符！";
				if (!s.useCode(p.get("phoneOrMail"), p.get("yzm")))
					return "验证码错误！";
				String pwd = String.valueOf(100000 + s.random.nextInt(900000));
				u.put("md5Pwd", AppServer.md5(pwd));
				s.sendSms(u.get("mobilePhone"), "您的新密码是：" + pwd);
				return "success:ok";
			}
		});
	}

	/** The given fields as key/value pairs, "" for those not set, the face as a URL on the host of the call p. */
	static Object[] pick(Map<String, String> u, String[] keys, Map<String, String> p) {
		Object[] kv = new Object[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			kv[2 * i] = keys[i];
			String value = u.containsKey(keys[i]) ? u.get(keys[i]) : "";
			kv[2 * i + 1] = "userFace".equals(keys[i]) ? AppServer.url(p, value) : value;
		}
		return kv;
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
