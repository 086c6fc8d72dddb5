// Part of the replacement of the app's server: feedback with its pictures, and the version check.
package server;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Answers the calls of the settings screens. */
class Settings {
	static void install(final AppServer s) {
		final List<Map<String, String>> feedback = s.feedback;
		/** Chunks received per picture file name. */
		final Map<String, Integer> chunks = new HashMap<String, Integer>();
		s.on("/fankuiMessage", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				if (Accounts.isEmpty(p.get("message")) && Integer.parseInt(p.get("images")) == 0)
					return "请输入您的反馈内容或截图";
				feedback.add(p);
				return "success:" + feedback.size();
			}
		});
		s.on("/GetUserInfo.asmx?call=uoloadFeedbackImage", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				if (!"cy666".equals(p.get("userKey")) || !"cy666key".equals(p.get("userKeyPwd")))
					throw new Exception("密钥错误");
				String name = p.get("fileName");
				Matcher m = Pattern.compile("fb_(\\d+)_[\\w-]+\\.jpg").matcher(name);
				int id = m.matches() ? Integer.parseInt(m.group(1)) : 0;
				if (id < 1 || id > feedback.size())
					throw new Exception("没有这条反馈");
				int tag = Integer.parseInt(p.get("tag"));
				Integer received = chunks.get(name);
				if (received == null) {
					int files = 0;
					for (String f : chunks.keySet())
						if (f.startsWith("fb_" + id + "_"))
							files++;
					if (files >= Integer.parseInt(feedback.get(id - 1).get("images")))
						throw new Exception("截图数量已满");
					received = 0;
				}
				if (tag != received)
					throw new Exception("分块序号错误");
				s.saveFile(name, Base64.getMimeDecoder().decode(p.get("image")), tag > 0);
				chunks.put(name, tag + 1);
				return "true";
			}
		});
		s.on("/Merchants.aspx?call=getAllPerson", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				if (s.user(p.get("userId"), p.get("md5Pwd")) == null)
					return AppServer.json("500", "请先登录！");
				// The merchants a user coaches are the 招商 members (type 2) the user brought in.
				Map<String, String> q = new HashMap<String, String>();
				q.put("userid", p.get("userId"));
				q.put("md5Pwd", p.get("md5Pwd"));
				q.put("type", "2");
				q.put("pageSize", "999999999");
				q.put("page", "1");
				return AppServer.json("200", "", "merchants", JSON.parseArray(s.answer("/getAllUser", q)).size());
			}
		});
		s.on("/doUpdate", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				JSONObject v = AppServer.data("version");
				StringBuilder text = new StringBuilder(v.getString("version") + "\n" + v.getString("date"));
				for (Object note : v.getJSONArray("notes"))
					text.append("\n").append(note);
				return text.toString();
			}
		});
	}
}
