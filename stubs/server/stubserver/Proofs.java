/*
 * Part of the editorial server stand-in (stubs/): the page proofs (浏览大样) and the published-story
 * library (见报稿库). The page plan of the user's media, a page's proof image (a file in the data
 * folder, table `proof`), the pages the user may sign off to, and the stories published (table
 * `published`, with `story`) in a date range.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Proofs {
	static void register(final EditorialServer s) {
		final Data d = s.data;

		// media -> Folder -> Page, each name ahead of its children, of the pages the user may see.
		s.ashx("GetPagesBaseInfo", r -> {
			String user = r.get("sUserId");
			if (d.find("user", "sGuidID", user) == null) {
				return EditorialServer.err("没有这个用户");
			}
			StringBuilder b = new StringBuilder("<NewDataSet>");
			for (Map<String, String> m : sorted(d.all("media"))) {
				StringBuilder folders = new StringBuilder();
				for (Map<String, String> f : sorted(d.where("folder", "MediaId", m.get("sGuidID")))) {
					StringBuilder pages = new StringBuilder();
					for (Map<String, String> p : d.where("page", "FolderId", f.get("sGuidID"))) {
						if (may(d, user, p, "bFlagBrowse")) {
							pages.append("<Page><PageName>").append(EditorialServer.esc(p.get("sPageName"))).append("</PageName><iPageNumber>")
									.append(p.get("iPageNumber")).append("</iPageNumber></Page>");
						}
					}
					if (pages.length() > 0) {
						folders.append("<Folder><FolderName>").append(EditorialServer.esc(f.get("FolderName"))).append("</FolderName><iFolderSort>")
								.append(f.get("iSort")).append("</iFolderSort>").append(pages).append("</Folder>");
					}
				}
				if (folders.length() > 0) {
					b.append("<Media>").append(EditorialServer.fields(m, "snMediaName", "sCode")).append("<iMediaSort>").append(m.get("iSort"))
							.append("</iMediaSort>").append(folders).append("</Media>");
				}
			}
			return b.append("</NewDataSet>").toString();
		});

		s.ashx("GetProofImage", r -> {
			Map<String, String> proof = proof(d, r);
			if (proof == null) {
				return EditorialServer.err("没有大样：" + r.get("MediaName") + " " + EditorialServer.day(r.get("PublishDate")) + " "
						+ r.get("FolderName") + " " + r.get("PageName"));
			}
			return EditorialServer.ok(r.base + "/" + proof.get("File"));
		});

		// Never an error reply: the HT screen reads FileUpdateTime and Path, in this order.
		s.ashx("GetProofInfoFromYJ", r -> {
			Map<String, String> proof = proof(d, r);
			if (proof == null) {
				return "<SubFucParams><FileUpdateTime></FileUpdateTime><Path></Path><PageStatus></PageStatus></SubFucParams>";
			}
			return "<SubFucParams><FileUpdateTime>" + EditorialServer.esc(proof.get("FileUpdateTime")) + "</FileUpdateTime><Path>"
					+ EditorialServer.esc(r.base + "/" + proof.get("File")) + "</Path><PageStatus>" + EditorialServer.esc(proof.get("PageStatus"))
					+ "</PageStatus></SubFucParams>";
		});

		// The pages the user may sign off to, of the medium sPaperName when given (those of
		// GetIssuePageInfo_Multi); flat Table rows.
		s.ashx("GetIssuePageInfo", r -> {
			String user = r.get("sUserId");
			if (d.find("user", "sGuidID", user) == null) {
				return EditorialServer.err("没有这个用户");
			}
			List<Map<String, String>> rows = Manuscripts.issuePages(d, r);
			for (Map<String, String> p : rows) {
				p.put("sGuidIDtBaseFolder", p.get("FolderId"));
				p.put("iSort", p.get("iPageNumber"));
				p.put("bFlagBrowse", may(d, user, p, "bFlagBrowse") ? "True" : "False");
				p.put("bFlagIssue", "True");
			}
			return "<NewDataSet>" + EditorialServer.tables(rows, "sPageId", "sPageName", "sGuidIDtBaseFolder", "iSort", "sMediaName",
					"sFolderName", "bFlagBrowse", "bFlagIssue") + "</NewDataSet>";
		});

		// Stories published with an edition date from StartDate to EndDate, on PublishID and of
		// snMediaName when given, on pages Publisher may see. Root, one wrapper, Table rows.
		s.ashx("GetEndStoryInfo", r -> {
			String user = r.get("Publisher");
			if (d.find("user", "sGuidID", user) == null) {
				return EditorialServer.err("没有这个用户");
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> pub : d.all("published")) {
				Map<String, String> story = d.find("story", "sGuidID", pub.get("sGuidIDtWorkStory"));
				Map<String, String> page = d.find("page", "sPageId", pub.get("sPublishGuidID"));
				if (story == null || page == null || !EditorialServer.inRange(pub.get("dPublishTime"), r.get("StartDate"), r.get("EndDate"))
						|| !r.get("PublishID").isEmpty() && !r.get("PublishID").equals(page.get("sPageId"))
						|| !r.get("snMediaName").isEmpty() && !r.get("snMediaName").equals(story.get("snMediaName"))
						|| !may(d, user, page, "bFlagBrowse")) {
					continue;
				}
				Map<String, String> row = EditorialServer.rec("sPageName", page.get("sPageName"));
				for (String n : new String[] { "sGuidID", "sStoryId", "snMediaName", "snMainTitle", "StoryType", "sStoryType", "sStoryBelong",
						"sGuidIDBelong", "sGuidIDtWorkOriginalStory", "iWordCount" }) {
					row.put(n, story.get(n));
				}
				for (String n : new String[] { "sStatus", "sPublishFlag", "sPublishGuidID", "dPublishTime", "iPosition", "snUserName", "ProcessDate" }) {
					row.put(n, pub.get(n));
				}
				rows.add(row);
			}
			return "<SearchStory><RowCount>" + rows.size() + "</RowCount><NewDataSet>" + EditorialServer.tables(rows, "sGuidID", "sStoryId",
					"snMediaName", "snMainTitle", "StoryType", "sStoryType", "sStoryBelong", "sGuidIDBelong", "sStatus", "sGuidIDtWorkOriginalStory",
					"iWordCount", "sPublishFlag", "sPublishGuidID", "dPublishTime", "iPosition", "sPageName", "snUserName", "ProcessDate")
					+ "</NewDataSet></SearchStory>";
		});
	}

	/**
	 * Whether the user holds a right (bFlagBrowse, bFlagIssue) on a page: a `right` record on the page
	 * decides, else one on its medium; with neither, the medium of the user's department grants it.
	 */
	static boolean may(Data d, String user, Map<String, String> page, String flag) {
		for (String id : new String[] { page.get("sPageId"), page.get("MediaId") }) {
			for (Map<String, String> right : d.where("right", "sGuidID", id)) {
				if (user.equals(right.get("UserGuid"))) {
					return "True".equals(right.get(flag));
				}
			}
		}
		Map<String, String> u = d.find("user", "sGuidID", user);
		Map<String, String> dept = u == null ? null : d.find("dept", "sGuidID", u.get("DeptId"));
		return dept != null && page.get("MediaId").equals(dept.get("MediaId"));
	}

	/** The proof of the page the request names (medium by code or name, date, fold, page), or null. */
	private static Map<String, String> proof(Data d, EditorialServer.Req r) {
		for (Map<String, String> p : d.all("proof")) {
			if ((r.get("MediaCode").equals(p.get("MediaCode")) || r.get("MediaName").equals(p.get("MediaName")))
					&& EditorialServer.day(r.get("PublishDate")).equals(p.get("PublishDate")) && r.get("FolderName").equals(p.get("FolderName"))
					&& r.get("PageName").equals(p.get("PageName"))) {
				return p;
			}
		}
		return null;
	}

	private static List<Map<String, String>> sorted(List<Map<String, String>> l) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(l);
		out.sort((a, b) -> Integer.compare(Integer.parseInt(a.get("iSort")), Integer.parseInt(b.get("iSort"))));
		return out;
	}
}
