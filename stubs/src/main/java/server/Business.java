// Part of the replacement of the app's server: business applications, the basic information they need, members.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Answers the business calls of the app: /isSite, the applications and their record, /getAllUser. */
class Business {
	/** The kinds of application, by the key the app's record screen uses; "1111" stands for the others. */
	static final Map<String, String> KINDS = new LinkedHashMap<String, String>();
	static {
		KINDS.put("qddl", "城市总监");
		KINDS.put("cyds", "创业大使");
		KINDS.put("lmsj", "联盟商家");
		KINDS.put("gwk", "购物卡");
		KINDS.put("ydck", "移动创客");
	}

	static void install(final AppServer s) {
		final List<Map<String, String>> applications = new ArrayList<Map<String, String>>();
		final List<Map<String, String>> members = new ArrayList<Map<String, String>>();
		try {
			for (Object m : AppServer.data("business").getJSONArray("members"))
				members.add(strings((JSONObject) m));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.on("/isSite", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				if (s.user(p.get("userid"), p.get("md5Pwd")) == null)
					return "请先登录！";
				Map<String, String> a = pending(applications, p.get("userid"));
				return a == null ? "success" : applied(a.get("kind"));
			}
		});
		s.on("/requestSite", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userid"), p.get("md5Pwd"));
				String kind = p.get("kind"), zsdw = p.get("zsdw");
				if (u == null)
					return "请先登录！";
				if (!KINDS.containsKey(kind))
					return "没有这种业务！";
				if (!Accounts.isEmpty(zsdw) && (!s.users.containsKey(zsdw) || zsdw.equals(u.get("userId"))))
					return "招商单位“" + zsdw + "”不存在！";
				Map<String, String> a = pending(applications, u.get("userId"));
				if (a != null)
					return applied(a.get("kind"));
				a = new LinkedHashMap<String, String>();
				a.put("id", String.valueOf(applications.size() + 1));
				a.put("userid", u.get("userId"));
				a.put("kind", kind);
				a.put("name", KINDS.get(kind));
				a.put("state", "待审核");
				a.put("date", today());
				applications.add(a);
				if (!Accounts.isEmpty(zsdw))
					member(members, zsdw, "2", u, KINDS.get(kind));
				return "success";
			}
		});
		s.on("/getRequestRecord", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				if (s.user(p.get("userid"), p.get("md5Pwd")) == null)
					return "[]";
				String type = p.get("type");
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (Map<String, String> a : applications) {
					String kind = a.get("kind");
					boolean other = !"qddl".equals(kind) && !"cyds".equals(kind);
					if (a.get("userid").equals(p.get("userid")) && (kind.equals(type) || other && "1111".equals(type)))
						list.add(a);
				}
				return JSON.toJSONString(list);
			}
		});
		s.on("/quitRequest", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				if (s.user(p.get("userid"), p.get("md5Pwd")) == null)
					return "请先登录！";
				for (Map<String, String> a : applications)
					if (a.get("id").equals(p.get("id")) && a.get("userid").equals(p.get("userid"))) {
						if (!"待审核".equals(a.get("state")))
							return "该申请已" + a.get("state") + "！";
						a.put("state", "已撤消");
						return "success";
					}
				return "没有这条申请记录！";
			}
		});
		s.on("/updateBasicUserInfo", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userid"), p.get("md5Pwd"));
				String zoneId = p.get("zoneId"), tjr = p.get("tjr");
				if (u == null)
					return "请先登录！";
				if (Accounts.isEmpty(zoneId) || "0".equals(zoneId))
					return "请选择所在区域！";
				if (!Accounts.isEmpty(tjr) && (!s.users.containsKey(tjr) || tjr.equals(u.get("userId"))))
					return "推荐人“" + tjr + "”不存在！";
				u.put("zoneId", zoneId);
				if (!Accounts.isEmpty(tjr))
					member(members, tjr, "1", u, "普通");
				return "success";
			}
		});
		s.on("/getAllUser", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				if (s.user(p.get("userid"), p.get("md5Pwd")) == null)
					return "[]";
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (Map<String, String> m : members)
					if (m.get("referrer").equals(p.get("userid")) && m.get("type").equals(p.get("type")))
						list.add(m);
				long size = Long.parseLong(p.get("pageSize")), from = (Long.parseLong(p.get("page")) - 1) * size;
				return JSON.toJSONString(list.subList((int) Math.min(from, list.size()), (int) Math.min(from + size, list.size())));
			}
		});
	}

	/** The user's first pending application, else null. */
	static Map<String, String> pending(List<Map<String, String>> applications, String userid) {
		for (Map<String, String> a : applications)
			if (a.get("userid").equals(userid) && "待审核".equals(a.get("state")))
				return a;
		return null;
	}

	static String applied(String kind) {
		return "您已提交" + KINDS.get(kind) + "申请，请撤消后再申请新业务。";
	}

	/** Makes the user a member of the referrer's, of the type (1 推荐, 2 招商), once. */
	static void member(List<Map<String, String>> members, String referrer, String type, Map<String, String> u, String shopType) {
		for (int i = members.size() - 1; i >= 0; i--)
			if (members.get(i).get("userid").equals(u.get("userId")) && members.get(i).get("type").equals(type))
				members.remove(i);
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("referrer", referrer);
		m.put("type", type);
		m.put("userid", u.get("userId"));
		m.put("sex", "");
		m.put("name", u.get("userId"));
		m.put("level", u.get("showLevel"));
		m.put("shopType", shopType);
		m.put("date", today());
		m.put("phone", u.get("mobilePhone"));
		members.add(m);
	}

	static Map<String, String> strings(JSONObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String k : o.keySet())
			m.put(k, o.getString(k));
		return m;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
