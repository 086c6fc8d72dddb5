// Part of the replacement of the app's server: news, video and audio lessons, banners, comments, likes and favourites.
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers ydnewsjson.asp (news), ydvideojson.asp (audio typeid 1 and video typeid 2 in one id space)
 * and banner.aspx. The content is read from media.json; counts, comments, likes and favourites live in memory.
 */
class Media {
	static void install(final AppServer s) {
		final List<JSONObject> news = new ArrayList<JSONObject>();
		final List<JSONObject> items = new ArrayList<JSONObject>();
		final List<JSONObject> banners = new ArrayList<JSONObject>();
		try {
			JSONObject data = AppServer.data("media");
			for (Object o : data.getJSONArray("news"))
				news.add((JSONObject) o);
			for (Object o : data.getJSONArray("items"))
				items.add((JSONObject) o);
			for (Object o : data.getJSONArray("banners"))
				banners.add((JSONObject) o);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		final List<JSONObject> comments = new ArrayList<JSONObject>();
		/** "item/id/user" and "comment/id/user" for every like. */
		final Set<String> likes = new HashSet<String>();
		/** Each user's favourites, newest first, as "news/id" or "item/id". */
		final Map<String, List<String>> favourites = new HashMap<String, List<String>>();

		s.on("/banner.aspx?call=getBannerByCate", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject b : banners)
					if (b.getString("cate").equals(p.get("cate")))
						list.add(b);
				return list(list, p);
			}
		});
		AppServer.Call getNews = new AppServer.Call() {
			public String answer(Map<String, String> p) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject o : "news".equals(p.get("path")) ? news : items)
					if (fits(o, "tid", p.get("typeid")) && fits(o, "nid", p.get("ntypeid")) && fits(o, "juese", p.get("juese"))
							&& (Accounts.isEmpty(p.get("keywords")) || o.getString("title").contains(p.get("keywords"))))
						list.add(o);
				return list(page(list, p), p);
			}
		};
		s.on("/ydnewsjson.asp?action=get_news", withPath("news", getNews));
		s.on("/ydvideojson.asp?action=get_news", withPath("item", getNews));
		AppServer.Call getNewsInfo = new AppServer.Call() {
			public String answer(Map<String, String> p) {
				String kind = p.get("path");
				JSONObject o = byId("news".equals(kind) ? news : items, p.get("newsid"));
				if (o == null)
					return AppServer.json("500", "该内容不存在！");
				o.put("click_sum", o.getIntValue("click_sum") + 1);
				JSONObject result = pictures(o, p);
				result.put("Ucollection", mine(favourites, p.get("userid")).contains(kind + "/" + o.get("id")) ? 1 : 0);
				return AppServer.json("200", "", "result", result);
			}
		};
		s.on("/ydnewsjson.asp?action=get_news_info", withPath("news", getNewsInfo));
		s.on("/ydvideojson.asp?action=get_news_info", withPath("item", getNewsInfo));
		s.on("/ydvideojson.asp?action=get_comment_xml", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject c : comments)
					if (c.getString("newsid").equals(p.get("newsid")))
						list.add(0, c);
				return list(page(list, p), p);
			}
		});
		s.on("/ydvideojson.asp?action=add_comment", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				JSONObject o = byId(items, p.get("newsid"));
				if (user(s, p) == null)
					return AppServer.json("500", "请先登录！");
				if (o == null || Accounts.isEmpty(p.get("info")))
					return AppServer.json("500", "评论内容不能为空！");
				JSONObject c = new JSONObject();
				c.put("id", String.valueOf(comments.size() + 1));
				c.put("newsid", String.valueOf(o.get("id")));
				c.put("userid", p.get("userid"));
				c.put("userno", p.get("userno"));
				c.put("info", p.get("info"));
				c.put("adddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				c.put("Praise", 0);
				comments.add(c);
				o.put("comment", o.getIntValue("comment") + 1);
				return AppServer.json("200", "评论成功", "success", c.getString("id"));
			}
		});
		s.on("/ydvideojson.asp?action=u_news_Praise", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				JSONObject o = byId(items, p.get("newsid"));
				if (user(s, p) == null || o == null)
					return AppServer.json("500", "请先登录！");
				boolean liked = like(likes, "item", o, "praise", p.get("userid"));
				return AppServer.json("200", liked ? "点赞成功" : "取消点赞", "success", liked ? "1" : "0");
			}
		});
		s.on("/ydvideojson.asp?action=u_comment_Praise", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				JSONObject c = byId(comments, p.get("id"));
				if (user(s, p) == null || c == null)
					return AppServer.json("500", "请先登录！");
				return AppServer.json("200", like(likes, "comment", c, "Praise", p.get("userid")) ? "点赞成功" : "取消点赞");
			}
		});
		s.on("/ydnews/check_comment_Praise", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				if (s.user(p.get("userid"), p.get("md5Pwd")) == null)
					return "-1";
				return likes.contains("comment/" + p.get("id") + "/" + p.get("userid")) ? "0" : "1";
			}
		});
		AppServer.Call collection = new AppServer.Call() {
			public String answer(Map<String, String> p) {
				String kind = p.get("path");
				JSONObject o = byId("news".equals(kind) ? news : items, p.get("id"));
				if (user(s, p) == null || o == null)
					return AppServer.json("500", "请先登录！");
				List<String> mine = mine(favourites, p.get("userid"));
				if (!favourites.containsKey(p.get("userid")))
					favourites.put(p.get("userid"), mine);
				boolean removed = mine.remove(kind + "/" + o.get("id"));
				if (!removed)
					mine.add(0, kind + "/" + o.get("id"));
				o.put("collection", o.getIntValue("collection") + (removed ? -1 : 1));
				return AppServer.json("200", removed ? "已取消收藏" : "收藏成功");
			}
		};
		s.on("/ydnewsjson.asp?action=collection", withPath("news", collection));
		s.on("/ydvideojson.asp?action=collection", withPath("item", collection));
		AppServer.Call collectionList = new AppServer.Call() {
			public String answer(Map<String, String> p) {
				boolean all = p.get("path").equals("all");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (String f : mine(favourites, p.get("userid"))) {
					String id = f.substring(f.indexOf('/') + 1);
					JSONObject o = f.startsWith("news/") ? byId(news, id) : byId(items, id);
					if (all) {
						o = new JSONObject(new HashMap<String, Object>(o));
						o.put("ystid", f.startsWith("news/") ? 0 : o.getIntValue("tid"));
						list.add(o);
					} else if (f.startsWith(p.get("path")) && fits(o, "tid", p.get("typeid")))
						list.add(o);
				}
				return list(page(list, p), p);
			}
		};
		s.on("/ydnewsjson.asp?action=collection_list", withPath("news", collectionList));
		s.on("/ydvideojson.asp?action=collection_list", withPath("item", collectionList));
		s.on("/ydvideojson.asp?action=collection_alllist", withPath("all", collectionList));
	}

	/** The call with p's "path" set to the given word, so one call can serve the news and the video endpoint. */
	private static AppServer.Call withPath(final String path, final AppServer.Call call) {
		return new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				p.put("path", path);
				return call.answer(p);
			}
		};
	}

	/** An empty filter lets every item through. */
	private static boolean fits(JSONObject o, String field, String value) {
		return Accounts.isEmpty(value) || value.equals(o.getString(field));
	}

	/** The page curpage (from 1) of pagesize_ items. */
	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
		int size = Accounts.isEmpty(p.get("pagesize_")) ? 15 : Integer.parseInt(p.get("pagesize_"));
		int from = (Accounts.isEmpty(p.get("curpage")) ? 0 : Integer.parseInt(p.get("curpage")) - 1) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static String list(List<JSONObject> list, Map<String, String> p) {
		List<JSONObject> answered = new ArrayList<JSONObject>();
		for (JSONObject o : list)
			answered.add(pictures(o, p));
		return AppServer.json("200", "", "list", answered);
	}

	/** A copy of o with its pictures (picurl, image) as URLs on the host of the call p. */
	private static JSONObject pictures(JSONObject o, Map<String, String> p) {
		JSONObject copy = new JSONObject(new HashMap<String, Object>(o));
		for (String key : new String[] { "picurl", "image" })
			if (o.containsKey(key))
				copy.put(key, AppServer.url(p, o.getString(key)));
		return copy;
	}

	private static JSONObject byId(List<JSONObject> list, String id) {
		for (JSONObject o : list)
			if (String.valueOf(o.get("id")).equals(id))
				return o;
		return null;
	}

	/** The account named by userid whose userNo is userno, else null. */
	private static Map<String, String> user(AppServer s, Map<String, String> p) {
		Map<String, String> u = s.users.get(p.get("userid"));
		return u != null && u.get("userNo").equals(p.get("userno")) ? u : null;
	}

	private static List<String> mine(Map<String, List<String>> favourites, String userid) {
		List<String> mine = favourites.get(userid);
		return mine == null ? new ArrayList<String>() : mine;
	}

	/** Likes o for the user, or takes the like back, and counts it in o's field; true when it is now liked. */
	private static boolean like(Set<String> likes, String kind, JSONObject o, String field, String userid) {
		boolean liked = likes.add(kind + "/" + o.get("id") + "/" + userid);
		if (!liked)
			likes.remove(kind + "/" + o.get("id") + "/" + userid);
		o.put(field, o.getIntValue(field) + (liked ? 1 : -1));
		return liked;
	}
}
