// Part of the replacement of the app's server: saving the fields of a user's profile that the app edits.
package server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Answers the profile update of DetailsModifi; getUserInfoDataByUserId (Accounts) then answers the new values. */
class Profile {
	/** The fields a user may change; the others (userNo, flowers, showLevel...) stay the server's. */
	static final List<String> EDITABLE = Arrays.asList("nickName", "signature", "city", "emotion", "ilike", "ihate",
			"doing", "hasResources", "needResources", "tag");

	static void install(final AppServer s) {
		s.on("/updateUserInfo", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				if (u == null)
					return AppServer.json("500", "请先登录！");
				for (String key : EDITABLE)
					if (p.containsKey(key))
						u.put(key, p.get(key));
				return AppServer.json("200", "修改成功！");
			}
		});
	}
}
