/*
 * Part of the editorial server stand-in (stubs/): internal messages (社内信息), news topics (选题),
 * interview tasks (采访任务) and news leads (线索), computed from the tables mail, topic, task, lead
 * and leadright (a user's lead scopes with his audit and arrange rights) and the shared user/dept.
 */
package stubserver;

import static stubserver.EditorialServer.err;
import static stubserver.EditorialServer.esc;
import static stubserver.EditorialServer.inRange;
import static stubserver.EditorialServer.ok;
import static stubserver.EditorialServer.tables;
import static stubserver.EditorialServer.today;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Messages {
	static final String[] MAIL = { "sGuidID", "snUserName", "snTitle", "ntContent", "sType", "dCreateTime", "dValidTime", "iAppendixCount" };
	static final String[] TOPIC = { "snTitle", "dCreateTime", "sStatus", "tnContent", "snMediaName", "snUserName", "ResourceTitle" };
	static final String[] TASK = { "sStatus", "snTitle", "snPeople", "tnContent", "dCreateTime", "AssignUserName", "ReceiveUserName", "ResourceName" };
	static final String[] LEAD = { "snProvider", "sResourceTypeName", "sGuidID", "sScope", "snTitle", "sStatus", "sStatusType", "dCreateTime", "ArrangeStatus", "tnContent" };
	static final String[] RIGHT = { "sGuidID", "sName", "sScope", "bFlagApprove", "bFlagArrageTask" };

	static void register(final EditorialServer s) {
		final Data d = s.data;

		// mails this user may read (to all, to his department, to him), created in the range, newest first
		s.soap("GetWorkMail", r -> {
			Map<String, String> u = d.find("user", "sGuidID", r.get("UserId"));
			if (u == null) return err("用户不存在");
			return "<NewDataSet>" + tables(mails(d, u, r, r.get("StartDate"), r.get("EndDate")), MAIL) + "</NewDataSet>";
		});
		s.ashx("GetWorkMail_Today", r -> {
			Map<String, String> u = d.find("user", "sGuidID", r.get("UserId"));
			if (u == null) return err("用户不存在");
			return "<NewDataSet>" + tables(mails(d, u, r, today(), today()), MAIL) + "</NewDataSet>";
		});

		s.soap("SendMailToCB", r -> {
			Map<String, String> u = d.find("user", "sGuidID", r.get("UserId"));
			if (u == null) return err("用户不存在");
			String to = r.get("MailTo");
			if (!Arrays.asList("All", "Dept", "Person").contains(to)) return err("发送对象无效: " + to);
			String ids = to.equals("All") ? "" : r.get("ReceiverID");
			if (!to.equals("All")) {
				if (ids.isEmpty()) return err("没有接收对象");
				for (String id : ids.split(";")) {
					if (d.find(to.equals("Dept") ? "dept" : "user", "sGuidID", id.trim()) == null) return err("接收对象不存在: " + id);
				}
			}
			if (r.get("Title").isEmpty() || r.get("Content").isEmpty()) return err("标题和内容不能为空");
			int days = number(r.get("ValidTime"), 1);
			Date now = new Date();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String id = Data.guid();
			d.add("mail", EditorialServer.rec("sGuidID", id, "SenderId", u.get("sGuidID"), "snUserName", u.get("UserRealName"),
					"snTitle", r.get("Title"), "ntContent", r.get("Content"), "sType", "通知", "dCreateTime", f.format(now),
					"dValidTime", f.format(new Date(now.getTime() + days * 86400000L)), "iAppendixCount", "0", "MailTo", to, "ReceiverID", ids));
			return ok(id);
		});

		// every department with its people; UserID is the person's GUID
		s.soap("GetDeptAndEmployInfo", r -> deptsWithPeople(d));
		s.ashx("GetAcceptTaskPerson", r -> {
			if (d.find("user", "sGuidID", r.get("sUserId")) == null) return err("用户不存在");
			return deptsWithPeople(d);
		});

		s.soap("GetWorkTopicInfo", r -> {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> t : d.all("topic")) {
				if (inRange(t.get("dCreateTime"), r.get("StartDate"), r.get("EndDate")) && has(t, r.get("KeyWord"), "snTitle", "tnContent")) out.add(t);
			}
			return "<NewDataSet>" + tables(newestFirst(out), TOPIC) + "</NewDataSet>";
		});

		// tasks the user assigned (Assign), received (Receive) or both (""), created in the range
		s.ashx("GetInterviewInfo", r -> {
			String user = r.get("UserId"), flag = r.get("ActionFlag");
			if (d.find("user", "sGuidID", user) == null) return err("用户不存在");
			if (!Arrays.asList("Assign", "Receive", "").contains(flag)) return err("ActionFlag无效: " + flag);
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> t : d.all("task")) {
				boolean mine = (!flag.equals("Receive") && user.equals(t.get("AssignUserId")))
						|| (!flag.equals("Assign") && user.equals(t.get("ReceiveUserId")));
				if (mine && inRange(t.get("dCreateTime"), r.get("StartDate"), r.get("EndDate")) && has(t, r.get("KeyWord"), "snTitle")) out.add(t);
			}
			return "<NewDataSet>" + tables(newestFirst(out), TASK) + "</NewDataSet>";
		});

		s.ashx("GetResourcePower", r -> {
			if (d.find("user", "sGuidID", r.get("sUserId")) == null) return err("用户不存在");
			return "<NewDataSet>" + tables(d.where("leadright", "sUserId", r.get("sUserId")), RIGHT) + "</NewDataSet>";
		});

		// leads of one scope (a department, a medium, or public) the user may see, created in the range
		s.ashx("GetResourceInfo", r -> {
			String scope = r.get("sScope"), scopeId = scope.equals("Public") ? "" : r.get("sGuidIDsScope");
			if (right(d, r.get("UserId"), scope, scopeId) == null) return err("没有该线索范围的权限");
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> l : d.all("lead")) {
				if (scope.equals(l.get("sScope")) && scopeId.equals(l.get("sGuidIDsScope"))
						&& inRange(l.get("dCreateTime"), r.get("StartDate"), r.get("EndDate")) && has(l, r.get("KeyWord"), "snTitle", "tnContent")) {
					out.add(l);
				}
			}
			out = newestFirst(out);
			int rows = number(r.get("RowsPage"), 200), from = Math.min(out.size(), (Math.max(1, number(r.get("currentPageNum"), 1)) - 1) * rows);
			return "<SearchStory><RowCount>" + out.size() + "</RowCount><NewDataSet>"
					+ tables(out.subList(from, Math.min(out.size(), from + rows)), LEAD) + "</NewDataSet></SearchStory>";
		});

		s.ashx("AuditingResource", r -> {
			Map<String, String> l = d.find("lead", "sGuidID", r.get("sGuidID"));
			if (l == null) return err("线索不存在");
			Map<String, String> right = right(d, r.get("UserId"), l.get("sScope"), l.get("sGuidIDsScope"));
			if (right == null || !"True".equalsIgnoreCase(right.get("bFlagApprove"))) return err("没有审核该线索的权限");
			if ("1".equals(l.get("sStatus"))) return err("该线索已审核");
			l.put("sStatus", "1");
			l.put("sStatusType", "已审核");
			return ok(l.get("sGuidID"));
		});

		// makes an interview task of a lead for a person, and marks the lead arranged
		s.ashx("ArrangeResourceTasks", r -> {
			Map<String, String> l = d.find("lead", "sGuidID", r.get("sGuidID"));
			if (l == null) return err("线索不存在");
			Map<String, String> assigner = d.find("user", "sGuidID", r.get("UserId"));
			Map<String, String> right = assigner == null ? null : right(d, r.get("UserId"), l.get("sScope"), l.get("sGuidIDsScope"));
			if (right == null || !"True".equalsIgnoreCase(right.get("bFlagArrageTask"))) return err("没有安排该线索任务的权限");
			Map<String, String> receiver = d.find("user", "sGuidID", r.get("ReceiverGuidID"));
			if (receiver == null) return err("接收人不存在");
			if (r.get("InterviewTitle").isEmpty() || r.get("InterviewContent").isEmpty()) return err("采访单标题和内容不能为空");
			String id = Data.guid();
			d.add("task", EditorialServer.rec("sGuidID", id, "sStatus", "已安排", "snTitle", r.get("InterviewTitle"), "snPeople", r.get("InterviewPerson"),
					"tnContent", r.get("InterviewContent"), "dCreateTime", EditorialServer.now(), "AssignUserId", assigner.get("sGuidID"),
					"AssignUserName", assigner.get("UserRealName"), "ReceiveUserId", receiver.get("sGuidID"), "ReceiveUserName", receiver.get("UserRealName"),
					"ResourceName", l.get("snTitle"), "sGuidIDResource", l.get("sGuidID"), "sAddress", r.get("InterviewAddress"),
					"dInterviewTime", EditorialServer.day(r.get("dInterviewTime")), "sComment", r.get("InterviewComment")));
			l.put("ArrangeStatus", "已安排");
			return ok(id);
		});
	}

	private static List<Map<String, String>> mails(Data d, Map<String, String> u, EditorialServer.Req r, String start, String end) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		String sender = r.get("Sender");
		for (Map<String, String> m : d.all("mail")) {
			List<String> to = Arrays.asList(m.get("ReceiverID").split(";"));
			boolean mine = m.get("MailTo").equals("All") || (m.get("MailTo").equals("Dept") && to.contains(u.get("DeptId")))
					|| (m.get("MailTo").equals("Person") && to.contains(u.get("sGuidID")));
			if (mine && inRange(m.get("dCreateTime"), start, end) && (sender.isEmpty() || sender.equals(m.get("SenderId")) || sender.equals(m.get("snUserName")))
					&& has(m, r.get("KeyWord"), "snTitle", "ntContent")) {
				out.add(m);
			}
		}
		return newestFirst(out);
	}

	private static String deptsWithPeople(Data d) {
		StringBuilder b = new StringBuilder("<SubFucParams>");
		for (Map<String, String> dept : d.all("dept")) {
			b.append("<Dept><DeptId>").append(dept.get("sGuidID")).append("</DeptId><DeptName>").append(esc(dept.get("sName")))
					.append("</DeptName><iSort>").append(esc(dept.get("iSort"))).append("</iSort>");
			int sort = 0;
			for (Map<String, String> u : d.where("user", "DeptId", dept.get("sGuidID"))) {
				b.append("<Employ><UserID>").append(u.get("sGuidID")).append("</UserID><UserName>").append(esc(u.get("UserRealName")))
						.append("</UserName><iSort>").append(++sort).append("</iSort></Employ>");
			}
			b.append("</Dept>");
		}
		return b.append("</SubFucParams>").toString();
	}

	/** The user's right row for a lead scope (sGuidID "" for Public), or null. */
	private static Map<String, String> right(Data d, String user, String scope, String scopeId) {
		for (Map<String, String> x : d.where("leadright", "sUserId", user)) {
			if (x.get("sScope").equals(scope) && (scope.equals("Public") || x.get("sGuidID").equals(scopeId))) return x;
		}
		return null;
	}

	private static boolean has(Map<String, String> rec, String keyWord, String... fields) {
		if (keyWord.isEmpty()) return true;
		for (String f : fields) {
			if (rec.get(f) != null && rec.get(f).contains(keyWord)) return true;
		}
		return false;
	}

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> l) {
		l.sort((a, b) -> b.get("dCreateTime").compareTo(a.get("dCreateTime")));
		return l;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
