/*
 * Part of the editorial server stand-in (stubs/): the uploads functions. Text, photo and
 * audio/video manuscripts come in through UpLoadManuScript and become stories of the shared
 * "story" table with a first "history" entry; the send-direction screens ask for the papers of a
 * user (table "usermedia") and for the departments and people of a paper; the status screen asks
 * for the flow history of an upload.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Uploads {
	private static final Comparator<Map<String, String>> BY_SORT = new Comparator<Map<String, String>>() {
		public int compare(Map<String, String> a, Map<String, String> b) {
			return Integer.compare(sort(a), sort(b));
		}
	};

	static void register(final EditorialServer s) {
		final Data d = s.data;

		s.ashx("UpLoadManuScript", r -> {
			Map<String, String> user = d.find("user", "sGuidID", r.get("userGuid"));
			if (user == null) return EditorialServer.err("用户不存在");
			String title = r.get("biaoti");
			if (title.isEmpty()) return EditorialServer.err("标题不能为空");
			String type = r.get("type");
			if (!type.matches("Text|Photo|Audio|Video")) return EditorialServer.err("稿件类型无效: " + type);
			if (!type.equals("Text") && r.file == null) return EditorialServer.err("没有上传文件");
			Map<String, String> media = d.find("media", "sGuidID", r.get("paperID"));
			if (media == null) {
				List<Map<String, String>> mine = media(d, user);
				if (mine.isEmpty()) return EditorialServer.err(user.get("UserRealName") + "没有所属报纸");
				media = mine.get(0);
			}
			// The send direction: Raw (初稿库) goes to the paper's public library.
			String flag = r.get("BelongFlag"), id = r.get("BelongID"), target;
			if (flag.equals("Employ")) {
				Map<String, String> to = d.find("user", "sGuidID", id);
				if (to == null) return EditorialServer.err("人员不存在: " + id);
				target = "个人稿库(" + to.get("UserRealName") + ")";
			} else if (flag.equals("Dept")) {
				Map<String, String> to = d.find("dept", "sGuidID", id);
				if (to == null) return EditorialServer.err("部门不存在: " + id);
				target = "部门稿库(" + to.get("sName") + ")";
			} else if (flag.equals("Raw")) {
				flag = "Public";
				id = media.get("sGuidID");
				target = "媒体稿库(" + media.get("snMediaName") + ")";
			} else {
				return EditorialServer.err("BelongFlag无效: " + flag);
			}
			String guid = Data.guid(), original = Data.guid(), time = EditorialServer.now();
			String url = r.file == null ? "" : "files/" + guid + r.get("fileExpansionName");
			if (r.file != null) s.putFile(url, r.file);
			String author = r.get("userName").isEmpty() ? user.get("UserRealName") : r.get("userName");
			String content = r.get("content");
			String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
			int n = 1;
			for (Map<String, String> st : d.all("story")) {
				if (st.get("sStoryId") != null && st.get("sStoryId").startsWith(day)) n++;
			}
			d.add("story", EditorialServer.rec("sGuidID", guid, "sStoryId", day + String.format("%06d", n),
					"MediaId", media.get("sGuidID"), "snMediaName", media.get("snMediaName"), "snMainTitle", title,
					"MainAuthor", author, "StoryType", genre(type), "sStoryType", type, "sStoryBelong", flag,
					"sGuidIDBelong", id, "sStatus", "WaitEdit", "dProcessTime", time, "sGuidIDtWorkOriginalStory", original,
					"iWordCount", String.valueOf(content.trim().length()), "sContent", content, "sUrl", url,
					"Publisher", user.get("sGuidID"), "LockedBy", ""));
			d.add("history", EditorialServer.rec("sGuidIDtWorkStory", guid, "sGuidIDtWorkOriginalStory", original,
					"dProcessTime", time, "sGuidIDtBaseEmploy", user.get("sGuidID"), "MediaId", media.get("sGuidID"),
					"sHistory", time.substring(0, 16) + " " + user.get("UserRealName") + " 上传至" + target));
			return EditorialServer.ok(original);
		});

		EditorialServer.Handler relationMedia = r -> {
			Map<String, String> user = d.find("user", "sGuidID", r.get("sUserId"));
			if (user == null) return EditorialServer.err("用户不存在");
			return "<NewDataSet>" + EditorialServer.tables(media(d, user), "sGuidID", "sCode", "snMediaName") + "</NewDataSet>";
		};
		s.soap("GetRelationMedia", relationMedia);
		s.ashx("GetRelationMedia", relationMedia);

		s.ashx("GetSendPowerDeptAndEmploy_Multi", r -> {
			if (d.find("user", "sGuidID", r.get("userGuid")) == null) return EditorialServer.err("用户不存在");
			boolean person = r.get("SendFlag").equals("Person");
			List<Map<String, String>> medias = d.where("media", "sGuidID", r.get("mediaGuid"));
			if (medias.isEmpty()) return EditorialServer.err("报纸不存在: " + r.get("mediaGuid"));
			StringBuilder b = new StringBuilder("<NewDataSet>");
			for (Map<String, String> m : medias) {
				b.append("<Media><MediaName>").append(EditorialServer.esc(m.get("snMediaName"))).append("</MediaName><MediaId>").append(m.get("sGuidID")).append("</MediaId>")
						.append(EditorialServer.fields(m, "iSort"));
				for (Map<String, String> dept : sorted(d.where("dept", "MediaId", m.get("sGuidID")))) {
					b.append("<Dept><DeptName>").append(EditorialServer.esc(dept.get("sName"))).append("</DeptName><DeptId>")
							.append(dept.get("sGuidID")).append("</DeptId>").append(EditorialServer.fields(dept, "iSort"));
					if (person) {
						int i = 0;
						for (Map<String, String> p : d.where("user", "DeptId", dept.get("sGuidID"))) {
							b.append("<Employ><UserName>").append(EditorialServer.esc(p.get("UserRealName")))
									.append("</UserName><UserID>").append(p.get("sGuidID")).append("</UserID><iSort>")
									.append(++i).append("</iSort></Employ>");
						}
					}
					b.append("</Dept>");
				}
				b.append("</Media>");
			}
			return b.append("</NewDataSet>").toString();
		});

		s.soap("GetStoryHistoryBysGuidID", r -> {
			String original = r.get("sOriginalStoryGuidID");
			if (d.find("story", "sGuidIDtWorkOriginalStory", original) == null) {
				return EditorialServer.err("稿件不存在");
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> h : d.where("history", "sGuidIDtWorkOriginalStory", original)) {
				Map<String, String> m = d.find("media", "sGuidID", h.get("MediaId"));
				rows.add(0, EditorialServer.rec("snMediaName", m == null ? "" : m.get("snMediaName"),
						"dProcessTime", h.get("dProcessTime"), "sHistory", h.get("sHistory")));
			}
			Collections.sort(rows, new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> a, Map<String, String> b) {
					return b.get("dProcessTime").compareTo(a.get("dProcessTime"));
				}
			});
			return "<NewDataSet>" + EditorialServer.tables(rows, "snMediaName", "dProcessTime", "sHistory") + "</NewDataSet>";
		});
	}

	/** The papers a user may send to: his rows of "usermedia", else the paper of his department. */
	static List<Map<String, String>> media(Data d, Map<String, String> user) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> um : d.where("usermedia", "UserGuid", user.get("sGuidID"))) {
			Map<String, String> m = d.find("media", "sGuidID", um.get("MediaId"));
			if (m != null) out.add(m);
		}
		if (out.isEmpty()) {
			Map<String, String> dept = d.find("dept", "sGuidID", user.get("DeptId"));
			Map<String, String> m = dept == null ? null : d.find("media", "sGuidID", dept.get("MediaId"));
			if (m != null) out.add(m);
		}
		return sorted(out);
	}

	private static List<Map<String, String>> sorted(List<Map<String, String>> l) {
		Collections.sort(l, BY_SORT);
		return l;
	}

	private static int sort(Map<String, String> r) {
		try {
			return Integer.parseInt(r.get("iSort"));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String genre(String type) {
		return type.equals("Text") ? "文字" : type.equals("Photo") ? "图片" : type.equals("Audio") ? "音频" : "视频";
	}
}
