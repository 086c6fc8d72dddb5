// Part of the replacement of the app's server: a user's posts (moods) with comments and likes, banners, albums and
// photos, the photo wall and picture uploads (kept in the server's folder of files).
package server;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Answers the community calls of the app. Rows are maps of text, as the app reads them. */
class Community {
	/** The kinds of picture upload the app sends ("upPhotoWall " ends with a space, as the app writes it). */
	static final List<String> UPLOADS = java.util.Arrays.asList("upAlbumsPicturePhoto", "upAlbumsPhoto", "upPhotoWall ",
			"mood");

	static class Mood {
		Map<String, String> row = new LinkedHashMap<String, String>();
		List<String> files = new ArrayList<String>();
		/** userId to the time of the like */
		Map<String, String> praises = new LinkedHashMap<String, String>();
		List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	}

	static void install(final AppServer s) {
		final List<Mood> moods = new ArrayList<Mood>();
		final List<Map<String, String>> albums = new ArrayList<Map<String, String>>();
		/** photos of albums (albumId set) and of walls (owner set) */
		final List<Map<String, String>> photos = new ArrayList<Map<String, String>>();
		final int[] ids = { 0 };
		s.on("/addUserMessageBoard", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("userPaw"));
				if (u == null)
					return "请先登录！";
				Mood m = new Mood();
				m.row.put("id", String.valueOf(++ids[0]));
				m.row.put("userId", u.get("userId"));
				m.row.put("content", value(p, "message"));
				m.row.put("city", value(p, "city"));
				m.row.put("createTime", now());
				for (String f : value(p, "files").split("\\*\\|-_-\\|\\*"))
					if (!f.isEmpty())
						m.files.add(f);
				if (m.row.get("content").trim().isEmpty() && m.files.isEmpty())
					return "动态内容不能为空！";
				moods.add(0, m);
				return "success:" + m.row.get("id");
			}
		});
		s.on("/getUserMessageBoard", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				List<Mood> own = new ArrayList<Mood>();
				for (Mood m : moods)
					if (m.row.get("userId").equals(p.get("userId")))
						own.add(m);
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Mood m : page(own, p)) {
					Map<String, String> u = s.users.get(m.row.get("userId"));
					Map<String, String> row = new LinkedHashMap<String, String>(m.row);
					row.put("userFace", AppServer.url(p, u.get("userFace")));
					row.put("nickName", value(u, "nickName"));
					row.put("userRemark", "");
					StringBuilder files = new StringBuilder();
					for (String f : m.files)
						files.append(files.length() == 0 ? "" : "|,|").append(AppServer.url(p, f));
					row.put("files", files.toString());
					row.put("praise", String.valueOf(m.praises.size()));
					row.put("comments", String.valueOf(m.comments.size()));
					row.put("noRead", "0");
					row.put("praiseState", m.praises.containsKey(p.get("loginUser")) ? "1" : "0");
					rows.add(row);
				}
				return JSON.toJSONString(rows);
			}
		});
		s.on("/getUserMessageBoardCommentByID", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Mood m = mood(moods, p.get("id"));
				return JSON.toJSONString(m == null ? new ArrayList<Object>() : page(m.comments, p));
			}
		});
		s.on("/addUserMessageBoardComment", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("userPaw"));
				Mood m = mood(moods, p.get("mid"));
				if (u == null)
					return "请先登录！";
				if (m == null)
					return "该动态不存在！";
				if (value(p, "message").trim().isEmpty())
					return "评论内容不能为空！";
				Map<String, String> c = new LinkedHashMap<String, String>();
				c.put("id", String.valueOf(++ids[0]));
				c.put("userId", u.get("userId"));
				c.put("exp2", value(u, "nickName").isEmpty() ? u.get("userId") : u.get("nickName"));
				c.put("createTime", now());
				c.put("message", p.get("message"));
				c.put("userFace", AppServer.url(p, u.get("userFace")));
				c.put("toUserId", value(p, "toUserId"));
				c.put("parentId", value(p, "parentId"));
				m.comments.add(c);
				return "success:" + c.get("id");
			}
		});
		s.on("/getUserMessageBoardPraise", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Mood m = mood(moods, p.get("id"));
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				if (m != null)
					for (Map.Entry<String, String> e : m.praises.entrySet()) {
						Map<String, String> row = new LinkedHashMap<String, String>();
						row.put("userId", e.getKey());
						row.put("createTime", e.getValue());
						row.put("userFace", AppServer.url(p, value(s.users.get(e.getKey()), "userFace")));
						rows.add(row);
					}
				return JSON.toJSONString(page(rows, p));
			}
		});
		s.on("/operateUserMessageBoardPraise", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("userPaw"));
				Mood m = mood(moods, p.get("mid"));
				if (u == null)
					return "请先登录！";
				if (m == null)
					return "该动态不存在！";
				if (m.praises.remove(u.get("userId")) != null)
					return "success:已取消";
				m.praises.put(u.get("userId"), now());
				return "success:已赞";
			}
		});
		s.on("/deleteMood", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				Mood m = mood(moods, p.get("moodId"));
				if (u == null)
					return AppServer.json("500", "请先登录！");
				if (m == null || !m.row.get("userId").equals(u.get("userId")))
					return AppServer.json("500", "只能删除自己的动态！");
				moods.remove(m);
				return AppServer.json("200", "删除成功！");
			}
		});
		s.on("/convience_service/getUserBannerList", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				String banner = value(s.users.get(p.get("userId")), "banner");
				return AppServer.url(p, banner);
			}
		});
		s.on("/Convenience_services.asmx?call=uploadUserBanner", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				Map<String, String> u = s.user(p.get("userId"), p.get("userPaw"));
				if (u == null)
					return "请先登录！";
				byte[] chunk = Base64.getMimeDecoder().decode(p.get("image"));
				// chunk 0 starts a new file, the later chunks are appended to the user's current banner
				if ("0".equals(p.get("tag")))
					u.put("banner", "/files/" + UUID.randomUUID() + ".jpg");
				else if (!u.containsKey("banner"))
					return "上传失败！";
				s.saveFile(u.get("banner").substring(7), chunk, !"0".equals(p.get("tag")));
				return "success:" + u.get("banner");
			}
		});
		s.on("/uploadImage", new AppServer.Call() {
			public String answer(Map<String, String> p) throws Exception {
				if (!UPLOADS.contains(p.get("method")))
					return "上传种类错误！";
				String name = UUID.randomUUID() + ".jpg";
				s.saveFile(name, Base64.getDecoder().decode(value(p, "image")), false);
				return "success:/files/" + name;
			}
		});
		s.on("/getAlbums", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				if (u == null)
					return AppServer.json("500", "请先登录！");
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> a : albums)
					if (a.get("userId").equals(p.get("ownerId")) && visible(a, u))
						rows.add(a);
				return AppServer.json("200", "", "list", rows);
			}
		});
		s.on("/createAlbums", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				if (u == null)
					return AppServer.json("500", "请先登录！");
				if (value(p, "name").trim().isEmpty())
					return AppServer.json("500", "相册名不能为空！");
				Map<String, String> a = new LinkedHashMap<String, String>();
				a.put("id", String.valueOf(++ids[0]));
				a.put("userId", u.get("userId"));
				a.put("createTime", now());
				albums.add(0, album(a, p));
				return AppServer.json("200", "创建成功！");
			}
		});
		s.on("/updateAlbums", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> a = owned(s, albums, p.get("albumId"), p);
				if (a == null)
					return AppServer.json("500", "只能修改自己的相册！");
				album(a, p);
				return AppServer.json("200", "修改成功！");
			}
		});
		s.on("/deleteAlbums", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> a = owned(s, albums, p.get("albumId"), p);
				if (a == null)
					return AppServer.json("500", "只能删除自己的相册！");
				albums.remove(a);
				return AppServer.json("200", "删除成功！");
			}
		});
		s.on("/getAlbumsPhoto", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				Map<String, String> a = find(albums, p.get("albumId"));
				if (u == null || a == null || !visible(a, u))
					return AppServer.json("500", "无权查看此相册！");
				return AppServer.json("200", "", "list", photos(photos, "albumId", a.get("id")));
			}
		});
		s.on("/uploadPhotoItem", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> a = owned(s, albums, p.get("albumId"), p);
				if (a == null)
					return AppServer.json("500", "只能向自己的相册上传照片！");
				photos.add(photo(++ids[0], "albumId", a.get("id"), p));
				return AppServer.json("200", "");
			}
		});
		s.on("/deletePhotoItem", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> photo = find(photos, p.get("photoId"));
				if (photo == null || photo.get("albumId") == null
						|| owned(s, albums, photo.get("albumId"), p) == null)
					return AppServer.json("500", "只能删除自己的照片！");
				photos.remove(photo);
				return AppServer.json("200", "");
			}
		});
		s.on("/getMyPhotoWall", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				if (u == null)
					return AppServer.json("500", "请先登录！");
				return AppServer.json("200", "", "list", photos(photos, "wall", u.get("userId")));
			}
		});
		s.on("/uploadPhotoWall", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				if (u == null)
					return AppServer.json("500", "请先登录！");
				photos.add(photo(++ids[0], "wall", u.get("userId"), p));
				return AppServer.json("200", "");
			}
		});
		s.on("/deleteMyPhotoWall", new AppServer.Call() {
			public String answer(Map<String, String> p) {
				Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
				Map<String, String> photo = find(photos, p.get("photoId"));
				if (u == null || photo == null || !u.get("userId").equals(photo.get("wall")))
					return AppServer.json("500", "只能删除自己的照片！");
				photos.remove(photo);
				return AppServer.json("200", "");
			}
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String value(Map<String, String> m, String key) {
		return m == null || m.get(key) == null ? "" : m.get(key);
	}

	/** The page of the list that "page" (from 1) and "size" ask for. */
	static <T> List<T> page(List<T> list, Map<String, String> p) {
		int size = Integer.parseInt(p.get("size")), from = (Integer.parseInt(p.get("page")) - 1) * size;
		return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}

	static Mood mood(List<Mood> moods, String id) {
		for (Mood m : moods)
			if (m.row.get("id").equals(id))
				return m;
		return null;
	}

	static Map<String, String> find(List<Map<String, String>> rows, String id) {
		for (Map<String, String> r : rows)
			if (r.get("id").equals(id))
				return r;
		return null;
	}

	/** The album with this id if the signed-in caller owns it, else null. */
	static Map<String, String> owned(AppServer s, List<Map<String, String>> albums, String id, Map<String, String> p) {
		Map<String, String> u = s.user(p.get("userId"), p.get("md5Pwd"));
		Map<String, String> a = find(albums, id);
		return u != null && a != null && a.get("userId").equals(u.get("userId")) ? a : null;
	}

	/** Mode 0 shows an album to all; 1 (friends: the server keeps no friends) and 2 only to its owner. */
	static boolean visible(Map<String, String> album, Map<String, String> viewer) {
		return "0".equals(album.get("mode")) || album.get("userId").equals(viewer.get("userId"));
	}

	static Map<String, String> album(Map<String, String> a, Map<String, String> p) {
		a.put("albumsName", p.get("name"));
		a.put("mode", "1".equals(p.get("mode")) || "2".equals(p.get("mode")) ? p.get("mode") : "0");
		a.put("picture", value(p, "picture"));
		return a;
	}

	static Map<String, String> photo(int id, String key, String owner, Map<String, String> p) {
		Map<String, String> photo = new LinkedHashMap<String, String>();
		photo.put("id", String.valueOf(id));
		photo.put(key, owner);
		photo.put("picture", value(p, "picture"));
		photo.put("createTime", now());
		return photo;
	}

	static List<Map<String, String>> photos(List<Map<String, String>> photos, String key, String owner) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> photo : photos)
			if (owner.equals(photo.get(key)))
				rows.add(photo);
		return rows;
	}
}
