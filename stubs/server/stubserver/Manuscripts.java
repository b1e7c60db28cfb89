/*
 * Part of the editorial server stand-in (stubs/): the manuscripts functions. One story: its text
 * (and photo URL), the edit lock, sign off / re-sign / withdraw onto pages and the publication
 * confirm (table published), send on to another library, its flow history; and the Xinhua wire
 * library (xhsproduct, xhsstory).
 */
package stubserver;

import static stubserver.EditorialServer.day;
import static stubserver.EditorialServer.err;
import static stubserver.EditorialServer.esc;
import static stubserver.EditorialServer.fields;
import static stubserver.EditorialServer.inRange;
import static stubserver.EditorialServer.now;
import static stubserver.EditorialServer.ok;
import static stubserver.EditorialServer.rec;
import static stubserver.EditorialServer.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Manuscripts {
	static void register(final EditorialServer s) {
		final Data d = s.data;

		s.ashx("GetWorkStoryHttpAndContent", r -> {
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			if (st == null) return err("稿件不存在");
			String url = val(st, "sUrl");
			if (!url.isEmpty() && !url.startsWith("http")) url = r.base + "/" + url;
			return "<ReturnInfo><State>True</State><MainTitle>" + esc(val(st, "snMainTitle")) + "</MainTitle>" + fields(st, "MainAuthor", "sContent")
					+ "<WordCount>" + esc(val(st, "iWordCount")) + "</WordCount>" + fields(st, "StoryType") + "<sUrl>" + esc(url) + "</sUrl></ReturnInfo>";
		});

		s.ashx("GetSgContent", r -> {
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			if (st == null) return err("稿件不存在");
			String me = r.get("Publisher");
			String lock = val(st, "LockedBy");
			if (!lock.isEmpty() && !lock.equals(me)) return err("稿件已被" + userName(d, lock) + "锁定");
			if (lock.isEmpty()) {
				st.put("LockedBy", me);
				st.put("StatusBeforeLock", val(st, "sStatus"));
				st.put("sStatus", s.version.equals("HW") ? "2" : "Editing");
			}
			return "<ReturnInfo><State>True</State><SpecialInfo>" + esc(val(st, "sContent")) + "</SpecialInfo></ReturnInfo>";
		});

		s.ashx("UpdateSgContent", r -> {
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			if (st == null) return err("稿件不存在");
			String me = r.get("Publisher");
			String lock = val(st, "LockedBy");
			if (!lock.equals(me)) return err(lock.isEmpty() ? "稿件未签出，请重新修改" : "稿件已被" + userName(d, lock) + "锁定");
			String text = r.p.get("tContent") == null ? "" : r.p.get("tContent");
			st.put("sContent", text);
			st.put("iWordCount", String.valueOf(text.replaceAll("\\s", "").length()));
			st.put("sStatus", r.get("sStatus"));
			st.put("LockedBy", "");
			history(d, st, me, "修改");
			return ok(st.get("sGuidID"));
		});

		s.ashx("UpdateStoryStatusAndSgEmploy", r -> {
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			if (st == null) return err("稿件不存在");
			String lock = val(st, "LockedBy");
			if (!lock.isEmpty() && !lock.equals(r.get("Publisher"))) return err("稿件已被" + userName(d, lock) + "锁定");
			if (!lock.isEmpty()) {
				st.put("sStatus", val(st, "StatusBeforeLock"));
				st.put("LockedBy", "");
			}
			return ok(st.get("sGuidID"));
		});

		s.ashx("GetWorkHistory", r -> {
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			if (st == null) return err("稿件不存在");
			String orig = r.get("sGuidIDtWorkOriginalStory");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> h : d.all("history")) {
				if (st.get("sGuidID").equals(h.get("sGuidIDtWorkStory")) || !orig.isEmpty() && orig.equals(h.get("sGuidIDtWorkOriginalStory"))) {
					Map<String, String> media = d.find("media", "sGuidID", h.get("MediaId"));
					rows.add(rec("snMediaName", media != null ? media.get("snMediaName") : val(st, "snMediaName"), "dProcessTime",
							h.get("dProcessTime"), "sHistory", h.get("sHistory")));
				}
			}
			Collections.reverse(rows);
			rows.sort((a, b) -> b.get("dProcessTime").compareTo(a.get("dProcessTime")));
			return "<NewDataSet>" + tables(rows, "snMediaName", "dProcessTime", "sHistory") + "</NewDataSet>";
		});

		// The pages the user may sign off to (as GetIssuePageInfo, in Proofs), of the medium sPaperName when given.
		s.ashx("GetIssuePageInfo_Multi", r -> {
			List<Map<String, String>> rows = issuePages(d, r);
			for (Map<String, String> p : rows) {
				p.put("PageName", p.get("sPageName"));
				p.put("PageId", p.get("sPageId"));
			}
			return "<NewDataSet>" + tables(rows, "PageName", "PageId") + "</NewDataSet>";
		});

		s.ashx("IssueStoryInfo", r -> {
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			if (st == null) return err("稿件不存在");
			String me = r.get("Publisher");
			String refused = pageRefused(d, me, r.get("PublishGuidID"), r.get("PublishDate"));
			if (refused != null) return err(refused);
			Map<String, String> page = d.find("page", "sPageId", r.get("PublishGuidID"));
			d.add("published", rec("sGuidIDtWorkStory", st.get("sGuidID"), "sPublishFlag", "Page", "sPublishGuidID", page.get("sPageId"),
					"dPublishTime", day(r.get("PublishDate")) + " 00:00:00", "iPosition", r.get("PublishPosition"), "sStatus", r.get("sStatus"),
					"snUserName", userName(d, me), "sSigner", me, "ProcessDate", now(), "sComment", r.get("PublishComment"),
					"sSourceBelong", val(st, "sStoryBelong"), "sSourceGuidIDBelong", val(st, "sGuidIDBelong")));
			st.put("sStoryBelong", "Page");
			st.put("sGuidIDBelong", page.get("sPageId"));
			history(d, st, me, "签发至 " + page.get("sPageName") + " " + day(r.get("PublishDate")) + " 第" + r.get("PublishPosition") + "条");
			return ok(st.get("sGuidID"));
		});

		s.ashx("DoReIssueStoryInfo", r -> {
			Map<String, String> pub = published(d, r.get("sGuidID"), r.get("PublishID"), r.get("PublishTime"));
			if (pub == null) return err("没有该稿件的签发记录");
			String me = r.get("Publisher");
			String refused = pageRefused(d, me, r.get("PublishGuidID"), r.get("PublishDate"));
			if (refused != null) return err(refused);
			Map<String, String> page = d.find("page", "sPageId", r.get("PublishGuidID"));
			pub.put("sPublishGuidID", page.get("sPageId"));
			pub.put("dPublishTime", day(r.get("PublishDate")) + " 00:00:00");
			pub.put("iPosition", r.get("PublishPosition"));
			pub.put("sComment", r.get("PublishComment"));
			pub.put("ProcessDate", now());
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			st.put("sGuidIDBelong", page.get("sPageId"));
			history(d, st, me, "改签至 " + page.get("sPageName") + " " + day(r.get("PublishDate")) + " 第" + r.get("PublishPosition") + "条");
			return ok(st.get("sGuidID"));
		});

		s.ashx("WithDrawEndStory", r -> {
			Map<String, String> pub = published(d, r.get("sGuidID"), r.get("PublishID"), r.get("PublishTime"));
			if (pub == null) return err("没有该稿件的签发记录");
			String flag = r.get("WithDrawFlag"), me = r.get("Publisher");
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			String belong, id, to;
			if (flag.equals("Self")) {
				belong = "Employ";
				id = me;
				to = userName(d, me);
			} else if (flag.equals("Deal")) {
				belong = "Employ";
				id = pub.get("sSigner");
				to = pub.get("snUserName");
			} else if (flag.equals("Source")) {
				belong = pub.get("sSourceBelong");
				id = pub.get("sSourceGuidIDBelong");
				to = "签发源库";
			} else {
				return err("撤稿方式不正确");
			}
			d.all("published").remove(pub);
			st.put("sStoryBelong", belong);
			st.put("sGuidIDBelong", id);
			st.put("dProcessTime", now());
			history(d, st, me, "撤稿至 " + to);
			return ok(st.get("sGuidID"));
		});

		s.ashx("PublishedToConfirm", r -> {
			Map<String, String> pub = published(d, r.get("sGuidID"), r.get("PublishID"), "");
			if (pub == null) return err("没有该稿件的签发记录");
			boolean hw = s.version.equals("HW");
			String action = r.get("ConfirmAction");
			if (action.equals("Confirm")) {
				pub.put("sStatus", hw ? "6" : "Published");
			} else if (action.equals("UnConfirm")) {
				pub.put("sStatus", hw ? "9" : "Dealed");
			} else {
				return err("未指定确认或取消");
			}
			history(d, d.find("story", "sGuidID", r.get("sGuidID")), r.get("Publisher"), action.equals("Confirm") ? "见报确认" : "取消见报");
			return ok(r.get("sGuidID"));
		});

		s.ashx("GetSendTargetByPower", r -> {
			String flag = r.get("sFlag");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			if (flag.equals("Public")) {
				for (Map<String, String> m : d.all("media")) {
					rows.add(rec("sGuidID", m.get("sGuidID"), "sName", m.get("snMediaName"), "iSort", m.get("iSort")));
				}
				return "<NewDataSet>" + tables(rows, "sGuidID", "sName", "iSort") + "</NewDataSet>";
			} else if (flag.equals("Dept")) {
				for (Map<String, String> m : d.all("dept")) {
					rows.add(rec("sGuidID", m.get("sGuidID"), "sName", m.get("sName"), "sGuidIDtBaseMedia", m.get("MediaId"), "iSort",
							m.get("iSort")));
				}
				return "<NewDataSet>" + tables(rows, "sGuidID", "sName", "sGuidIDtBaseMedia", "iSort") + "</NewDataSet>";
			} else if (flag.equals("Page")) {
				for (Map<String, String> p : d.all("page")) {
					rows.add(pageRow(d, p));
				}
				return "<NewDataSet>" + tables(rows, "sPageId", "sPageName", "sMediaName", "sFolderName") + "</NewDataSet>";
			} else if (flag.equals("Person")) {
				for (Map<String, String> u : d.all("user")) {
					if (u.get("sGuidID").equals(r.get("sUserGuid"))) continue;
					Map<String, String> dept = d.find("dept", "sGuidID", u.get("DeptId"));
					rows.add(rec("sGuidID", u.get("sGuidID"), "sName", u.get("UserRealName"), "snDeptName", dept != null ? dept.get("sName") : ""));
				}
				return "<NewDataSet>" + tables(rows, "sGuidID", "sName", "snDeptName") + "</NewDataSet>";
			}
			return err("未知的选送目标 " + flag);
		});

		s.ashx("SendStoryToTarget", r -> {
			Map<String, String> st = d.find("story", "sGuidID", r.get("sGuidID"));
			if (st == null) return err("稿件不存在");
			String media = targetMedia(d, r.get("TargetFlag"), r.get("TargetGuidID"));
			if (media == null) return err("选送目标不存在");
			if (!media.isEmpty()) {
				st.put("MediaId", media);
				st.put("snMediaName", d.find("media", "sGuidID", media).get("snMediaName"));
			}
			st.put("sStoryBelong", r.get("TargetFlag"));
			st.put("sGuidIDBelong", r.get("TargetGuidID"));
			st.put("dProcessTime", now());
			history(d, st, r.get("Publisher"), "选送至 " + targetName(d, r.get("TargetFlag"), r.get("TargetGuidID")) + comment(r.get("SendComment")));
			return ok(st.get("sGuidID"));
		});

		// ---- Xinhua wire library ----

		s.ashx("GetXhsProductInfo", r -> {
			if (d.find("user", "sGuidID", r.get("UserId")) == null) return err("用户不存在");
			return "<NewDataSet>" + tables(d.all("xhsproduct"), "sProductID", "snProductName") + "</NewDataSet>";
		});

		s.ashx("GetSearchInfo", r -> {
			Map<String, String> product = d.find("xhsproduct", "snProductName", r.get("XhsProduct"));
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> x : d.all("xhsstory")) {
				if (product != null && product.get("sProductID").equals(x.get("sProductID"))
						&& inRange(x.get("sModifyTime"), r.get("StartDate"), r.get("EndDate")) && val(x, "snMainTitle").contains(r.get("KeyWord"))) {
					rows.add(x);
				}
			}
			rows.sort((a, b) -> b.get("sModifyTime").compareTo(a.get("sModifyTime")));
			int size = Math.max(1, toInt(r.get("RowsPage"), 500)), from = (Math.max(1, toInt(r.get("currentPageNum"), 1)) - 1) * size;
			List<Map<String, String>> pageRows = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
			return "<SearchStory><RowCount>" + rows.size() + "</RowCount><NewDataSet>"
					+ tables(pageRows, "sGuidID", "sStoryId", "snMainTitle", "StoryType", "sStoryType") + "</NewDataSet></SearchStory>";
		});

		s.ashx("GetOriginalStoryContentInfo", r -> {
			Map<String, String> x = d.find("xhsstory", "sGuidID", r.get("sGuidId"));
			if (x == null) return err("稿件不存在");
			return "<ReturnInfo><State>True</State><MainTitle>" + esc(val(x, "snMainTitle")) + "</MainTitle>"
					+ fields(x, "MainAuthor", "sContent", "WordCount", "sUrl", "StoryType", "sModifyTime") + "</ReturnInfo>";
		});

		s.ashx("GetWorkStorySignInfo", r -> {
			Map<String, String> x = d.find("xhsstory", "sGuidID", r.get("sGuidIDtWorkOriginalStory"));
			if (x == null) return err("稿件不存在");
			return "<NewDataSet><Table>" + fields(x, "snSource", "snGenre", "snContactor", "sPhone", "sAddress", "sEmail", "sPostCode", "snComment")
					+ "</Table></NewDataSet>";
		});

		s.ashx("SendOriginalStoryToTarget", r -> {
			Map<String, String> x = d.find("xhsstory", "sGuidID", r.get("sGuidID"));
			if (x == null) return err("稿件不存在");
			Map<String, String> media = d.find("media", "sGuidID", r.get("sGuidIDMedia"));
			if (media == null) return err("媒体不存在");
			if (targetMedia(d, r.get("TargetFlag"), r.get("TargetGuidID")) == null) return err("选送目标不存在");
			String time = now();
			Map<String, String> st = d.add("story", rec("sGuidID", Data.guid(), "sStoryId", time.replaceAll("\\D", "").substring(0, 8)
					+ String.format("%06d", d.all("story").size() + 1), "MediaId", media.get("sGuidID"), "snMediaName", media.get("snMediaName"),
					"snMainTitle", val(x, "snMainTitle"), "MainAuthor", val(x, "MainAuthor"), "StoryType", val(x, "StoryType"), "sStoryType",
					val(x, "sStoryType"), "sStoryBelong", r.get("TargetFlag"), "sGuidIDBelong", r.get("TargetGuidID"), "sStatus",
					s.version.equals("HW") ? "1" : "WaitEdit", "dProcessTime", time, "sGuidIDtWorkOriginalStory", x.get("sGuidID"), "iWordCount",
					val(x, "WordCount"), "sContent", val(x, "sContent"), "sUrl", val(x, "sUrl"), "Publisher", r.get("Publisher"), "LockedBy", ""));
			history(d, st, r.get("Publisher"), "新华社稿选送至 " + targetName(d, r.get("TargetFlag"), r.get("TargetGuidID")) + comment(r.get("SendComment")));
			return ok(st.get("sGuidID"));
		});
	}

	private static String val(Map<String, String> rec, String name) {
		String v = rec.get(name);
		return v == null ? "" : v;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String userName(Data d, String guid) {
		Map<String, String> u = d.find("user", "sGuidID", guid);
		return u == null ? "" : u.get("UserRealName");
	}

	private static String comment(String c) {
		return c.isEmpty() ? "" : "，意见：" + c;
	}

	private static void history(Data d, Map<String, String> st, String who, String what) {
		String time = now();
		d.add("history", rec("sGuidIDtWorkStory", st.get("sGuidID"), "sGuidIDtWorkOriginalStory", val(st, "sGuidIDtWorkOriginalStory"),
				"dProcessTime", time, "sGuidIDtBaseEmploy", who, "MediaId", val(st, "MediaId"), "sHistory",
				time.substring(0, 16) + " " + userName(d, who) + " " + what));
	}

	/** A page with its media and fold names, as page rows carry them. */
	private static Map<String, String> pageRow(Data d, Map<String, String> p) {
		Map<String, String> media = d.find("media", "sGuidID", p.get("MediaId"));
		Map<String, String> folder = d.find("folder", "sGuidID", p.get("FolderId"));
		Map<String, String> row = new LinkedHashMap<String, String>(p);
		row.put("sMediaName", media == null ? "" : media.get("snMediaName"));
		row.put("sFolderName", folder == null ? "" : folder.get("FolderName"));
		return row;
	}

	/** Pages the user (sUserId) may sign off to, of the media sPaperName when given. */
	static List<Map<String, String>> issuePages(Data d, EditorialServer.Req r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : d.all("page")) {
			Map<String, String> row = pageRow(d, p);
			if (Proofs.may(d, r.get("sUserId"), p, "bFlagIssue") && (r.get("sPaperName").isEmpty() || r.get("sPaperName").equals(row.get("sMediaName")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Why a sign-off onto that page and date is refused, or null. */
	private static String pageRefused(Data d, String user, String pageId, String date) {
		Map<String, String> page = d.find("page", "sPageId", pageId);
		if (page == null) return "版面不存在";
		if (!Proofs.may(d, user, page, "bFlagIssue")) return "您没有该版面的签发权限";
		if (day(date).isEmpty()) return "签发日期不正确";
		return null;
	}

	/** The story's published entry on the page (and on the day of time, when given). */
	private static Map<String, String> published(Data d, String story, String page, String time) {
		for (Iterator<Map<String, String>> i = d.where("published", "sGuidIDtWorkStory", story).iterator(); i.hasNext();) {
			Map<String, String> p = i.next();
			if (page.equals(p.get("sPublishGuidID")) && (time.isEmpty() || day(time).equals(day(p.get("dPublishTime"))))) return p;
		}
		return null;
	}

	/** The media id a send target belongs to ("" for a person), or null when there is no such target. */
	private static String targetMedia(Data d, String flag, String id) {
		Map<String, String> t;
		if (flag.equals("Employ")) {
			return d.find("user", "sGuidID", id) == null ? null : "";
		} else if (flag.equals("Public")) {
			t = d.find("media", "sGuidID", id);
			return t == null ? null : t.get("sGuidID");
		} else if (flag.equals("Dept")) {
			t = d.find("dept", "sGuidID", id);
		} else if (flag.equals("Page")) {
			t = d.find("page", "sPageId", id);
		} else {
			return null;
		}
		return t == null ? null : t.get("MediaId");
	}

	private static String targetName(Data d, String flag, String id) {
		Map<String, String> t;
		if (flag.equals("Employ")) return userName(d, id);
		if (flag.equals("Public")) return (t = d.find("media", "sGuidID", id)) == null ? "" : t.get("snMediaName");
		if (flag.equals("Dept")) return (t = d.find("dept", "sGuidID", id)) == null ? "" : t.get("sName");
		return (t = d.find("page", "sPageId", id)) == null ? "" : t.get("sPageName");
	}
}
