/* Part of the editorial server stand-in (stubs/): the libraries functions (work libraries, rights, flows). */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Libraries {
	/** The fields of a story row in GetWorkStoryInfo; the flows add the actor. */
	static final String[] STORY = { "sGuidID", "sStoryId", "snMediaName", "snMainTitle", "StoryType", "sStoryType", "sStoryBelong",
			"sGuidIDBelong", "sStatus", "dProcessTime", "sGuidIDtWorkOriginalStory", "iWordCount" };
	static final String[] FLOW = Arrays.copyOf(STORY, STORY.length + 1);
	static {
		FLOW[STORY.length] = "sGuidIDtBaseEmploy";
	}

	static void register(final EditorialServer s) {
		final Data d = s.data;
		s.ashx("GetWorkStoryInfo", r -> {
			String user = r.get("Publisher"), flag = r.get("BelongFlag"), id = r.get("BelongID");
			if (!mayBrowse(d, user, flag, id)) {
				return EditorialServer.err("无权浏览此稿库");
			}
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> st : d.all("story")) {
				if (flag.equalsIgnoreCase(st.get("sStoryBelong")) && id.equals(st.get("sGuidIDBelong"))
						&& EditorialServer.inRange(st.get("dProcessTime"), r.get("StartDate"), r.get("EndDate"))
						&& String.valueOf(st.get("snMainTitle")).contains(r.get("KeyWord"))) {
					found.add(st);
				}
			}
			return stories(found, r, STORY);
		});
		s.ashx("GetWorkStoryTargetByPower", r -> {
			String user = r.get("sUserGuid"), flag = r.get("sFlag");
			StringBuilder b = new StringBuilder();
			if (flag.equals("Public")) {
				for (Map<String, String> m : sorted(d.all("media"), "iSort")) {
					Map<String, String> right = right(d, user, m.get("sGuidID"));
					if (right != null) {
						b.append("<Table>").append(EditorialServer.fields(m, "sGuidID")).append("<sName>").append(EditorialServer.esc(m.get("snMediaName")))
								.append("</sName>").append(EditorialServer.fields(m, "iSort"))
								.append(EditorialServer.fields(right, "bFlagBrowse", "bFlagIssue", "bFlagFetch")).append("</Table>");
					}
				}
			} else if (flag.equals("Page")) {
				for (Map<String, String> m : sorted(d.all("media"), "iSort")) {
					for (Map<String, String> f : sorted(d.where("folder", "MediaId", m.get("sGuidID")), "iSort")) {
						for (Map<String, String> p : sorted(d.where("page", "FolderId", f.get("sGuidID")), "iPageNumber")) {
							Map<String, String> right = right(d, user, p.get("sPageId"));
							if (right != null) {
								b.append("<Table>").append(EditorialServer.fields(EditorialServer.rec("sPageId", p.get("sPageId"), "sPageName", p.get("sPageName"),
										"sGuidIDtBaseFolder", f.get("sGuidID"), "iSort", p.get("iPageNumber"), "sMediaName", m.get("snMediaName"),
										"sFolderName", f.get("FolderName")), "sPageId", "sPageName", "sGuidIDtBaseFolder", "iSort", "sMediaName", "sFolderName"))
										.append(EditorialServer.fields(right, "bFlagBrowse", "bFlagIssue", "bFlagFetch")).append("</Table>");
							}
						}
					}
				}
			} else {
				return EditorialServer.err("sFlag无效: " + flag);
			}
			return "<NewDataSet>" + (b.length() == 0 ? "<!--Table-->" : b) + "</NewDataSet>";
		});
		s.ashx("GetWorkStoryTargetByPower_Multi", r -> {
			String user = r.get("sUserGuid"), flag = r.get("sFlag");
			boolean person = flag.equals("Person");
			if (!person && !flag.equals("Dept")) {
				return EditorialServer.err("sFlag无效: " + flag);
			}
			Map<String, String> me = d.find("user", "sGuidID", user);
			if (me == null) {
				return EditorialServer.err("用户不存在");
			}
			StringBuilder all = new StringBuilder();
			for (Map<String, String> m : sorted(d.all("media"), "iSort")) {
				StringBuilder media = new StringBuilder();
				for (Map<String, String> dept : sorted(d.where("dept", "MediaId", m.get("sGuidID")), "iSort")) {
					Map<String, String> right = right(d, user, dept.get("sGuidID"));
					if (right == null && !(person && dept.get("sGuidID").equals(me.get("DeptId")))) {
						continue;
					}
					if (!person) {
						media.append("<Table>").append(EditorialServer.fields(EditorialServer.rec("sName", dept.get("sName"), "sGuidID", dept.get("sGuidID"),
								"sGuidIDtBaseMedia", m.get("sGuidID"), "iSort", dept.get("iSort")), "sName", "sGuidID", "sGuidIDtBaseMedia", "iSort"))
								.append(EditorialServer.fields(right, "bFlagFetch", "bFlagIssue")).append("</Table>");
						continue;
					}
					StringBuilder people = new StringBuilder();
					int n = 0;
					for (Map<String, String> u : d.where("user", "DeptId", dept.get("sGuidID"))) {
						if (right == null && u != me) {
							continue; // his own department without the right: only himself
						}
						people.append("<Employ>").append(EditorialServer.fields(EditorialServer.rec("UserName", u.get("UserRealName"), "UserID", u.get("sGuidID"),
								"iSort", String.valueOf(++n)), "UserName", "UserID", "iSort")).append("</Employ>");
					}
					if (n > 0) {
						media.append("<Table><DeptName>").append(EditorialServer.esc(dept.get("sName"))).append("</DeptName><DeptId>").append(dept.get("sGuidID"))
								.append("</DeptId>").append(people).append("</Table>");
					}
				}
				if (media.length() > 0 && person && "HW".equals(s.version)) {
					all.append(media);
				} else if (media.length() > 0) {
					all.append("<Media><MediaName>").append(EditorialServer.esc(m.get("snMediaName"))).append("</MediaName><MediaId>").append(m.get("sGuidID"))
							.append("</MediaId>").append(EditorialServer.fields(m, "iSort")).append(media).append("</Media>");
				}
			}
			return "<NewDataSet>" + (all.length() == 0 ? "<!--Table-->" : all) + "</NewDataSet>";
		});
		s.ashx("GetPersonStoryFlow", r -> flow(d, r, false));
		s.ashx("GetDeptStoryFlow", r -> flow(d, r, true));
	}

	/** The user's right on a medium, page or department that he may browse; null if none. */
	static Map<String, String> right(Data d, String user, String target) {
		for (Map<String, String> right : d.where("right", "sGuidID", target)) {
			if (user.equals(right.get("UserGuid")) && "True".equalsIgnoreCase(right.get("bFlagBrowse"))) {
				return right;
			}
		}
		return null;
	}

	/** A user may browse his own library, a colleague's whose department he may browse, and the libraries he has the right to (the Person tree lists the same people). */
	static boolean mayBrowse(Data d, String user, String flag, String id) {
		if (flag.equals("Employ")) {
			Map<String, String> u = d.find("user", "sGuidID", id);
			return id.equals(user) || u != null && right(d, user, u.get("DeptId")) != null;
		}
		return right(d, user, id) != null;
	}

	static List<Map<String, String>> sorted(List<Map<String, String>> l, final String field) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(l);
		Collections.sort(out, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Integer.compare(num(a.get(field), 0), num(b.get(field), 0));
			}
		});
		return out;
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** Newest first, the page currentPageNum of RowsPage rows (fields names), with RowCount the total. */
	static String stories(List<Map<String, String>> found, EditorialServer.Req r, String... names) {
		Collections.sort(found, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return String.valueOf(b.get("dProcessTime")).compareTo(String.valueOf(a.get("dProcessTime")));
			}
		});
		int rows = num(r.get("RowsPage"), found.size()), page = num(r.get("currentPageNum"), 1);
		int from = Math.min(found.size(), Math.max(0, (page - 1) * Math.max(rows, 1)));
		List<Map<String, String>> shown = found.subList(from, Math.min(found.size(), from + Math.max(rows, 1)));
		return "<SearchStory><RowCount>" + found.size() + "</RowCount><NewDataSet>" + EditorialServer.tables(shown, names) + "</NewDataSet></SearchStory>";
	}

	/** The stories the user (or anyone of his department) acted on in the range: one row each, at the latest such action. */
	static String flow(Data d, EditorialServer.Req r, boolean dept) {
		String user = r.get("Publisher");
		Map<String, String> me = d.find("user", "sGuidID", user);
		if (me == null) {
			return EditorialServer.err("用户不存在");
		}
		Map<String, Map<String, String>> rows = new LinkedHashMap<String, Map<String, String>>();
		for (Map<String, String> h : d.all("history")) {
			String actor = String.valueOf(h.get("sGuidIDtBaseEmploy"));
			Map<String, String> who = d.find("user", "sGuidID", actor);
			boolean mine = dept ? who != null && String.valueOf(me.get("DeptId")).equals(who.get("DeptId")) : actor.equals(user);
			Map<String, String> st = d.find("story", "sGuidID", h.get("sGuidIDtWorkStory"));
			if (!mine || st == null || !EditorialServer.inRange(h.get("dProcessTime"), r.get("StartDate"), r.get("EndDate"))
					|| !r.get("StoryType").isEmpty() && !r.get("StoryType").equals(st.get("sStoryType"))
					|| !String.valueOf(h.get("sHistory")).contains(r.get("DealType"))) {
				continue;
			}
			Map<String, String> old = rows.get(st.get("sGuidID"));
			if (old == null || old.get("dProcessTime").compareTo(h.get("dProcessTime")) < 0) {
				Map<String, String> row = new LinkedHashMap<String, String>(st);
				row.put("dProcessTime", h.get("dProcessTime"));
				row.put("sGuidIDtBaseEmploy", actor);
				rows.put(st.get("sGuidID"), row);
			}
		}
		return stories(new ArrayList<Map<String, String>>(rows.values()), r, FLOW);
	}
}
