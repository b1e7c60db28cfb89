/*
 * Drives the phone app's screens under Robolectric against the editorial server held by the base
 * class, covering internal mail listing, sending and new-mail notification, news topics,
 * interview-task queries, and auditing and arranging news leads. Each test logs in as zhangsan,
 * clicks through menus, and uses open to turn the intent a screen started into a built, resumed
 * activity of the expected class. Replies arrive asynchronously, so checks wait with idleUntil
 * before comparing views, toasts, server.data records or the local database. User switches go
 * through the "employee" shared preferences, and through MyApplication in actAs, so screens opened
 * afterwards read the new user.
 */
package hgzp.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import hgzp.erp.phone.caifangrenwu_path.caifangrenwu_condition;
import hgzp.erp.phone.caifangrenwu_path.caifangrenwu_detail;
import hgzp.erp.phone.caifangrenwu_path.caifangrenwu_new;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.SDCard;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.xinwenxiansuo_path.xianwenxiansuo_anpairenwu;
import hgzp.erp.phone.xinwenxiansuo_path.xianwenxiansuo_powerlist;
import hgzp.erp.phone.xinwenxiansuo_path.xinwenxiansuo_detail;
import hgzp.erp.phone.xinwenxiansuo_path.xinwenxiansuo_new;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.service_sheneixinxi;
import stubserver.EditorialServer;

/** Internal messages, the new-mail notice, news topics, interview tasks and news leads, against the stand-in. */
public class MessagesTest extends AppTestBase {
	/**
	 * GUIDs used as receivers and assignees; zhangsan's own GUID ends in 001, the ReceiverID of
	 * the personal mail added below.
	 */
	static final String LISI = "a1000000000000000000000000000002", WANGWU = "a1000000000000000000000000000003";

	@Test
	public void mailListRefreshAndOneMail() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.click_sheneixinxi(null);
		sheneixinxi list = open(m, sheneixinxi.class);
		// to all and to his department; not the one to lisi
		assertRows(Arrays.asList("周会通知", "要闻部选题会"), list, R.id.sheneixinxi);

		// A personal mail to zhangsan, created today at 09:00 and valid until 23:00, exists only
		// after the list was first shown, so it can appear only through the refresh, and it must
		// come first, above the two seeded mails.
		server.data.add("mail", EditorialServer.rec("sGuidID", "f6000000000000000000000000000009", "SenderId", WANGWU, "snUserName", "王五",
				"snTitle", "新规定", "ntContent", "请按时交稿。", "sType", "通知", "dCreateTime", EditorialServer.today() + " 09:00:00",
				"dValidTime", EditorialServer.today() + " 23:00:00", "iAppendixCount", "0", "MailTo", "Person", "ReceiverID", "a1000000000000000000000000000001"));
		list.click_shuaxin(null);
		assertRows(Arrays.asList("新规定", "周会通知", "要闻部选题会"), list, R.id.sheneixinxi);

		((LinearLayout) list.findViewById(R.id.sheneixinxi)).getChildAt(0).performClick();
		// Row 0 was tapped, so the detail must show the mail just added.
		sheneixinxi_detail one = open(list, sheneixinxi_detail.class);
		assertEquals("王五", text(one, R.id.textView_sender));
		assertEquals("新规定", text(one, R.id.textView_title));
		assertEquals("请按时交稿。", text(one, R.id.textView_content));
	}

	@Test
	public void publishToChosenDepartments() {
		main m = loginAs("zhangsan", "123456", "HT");
		sheneixinxi_add add = openAdd(m);
		add.findViewById(R.id.radioButton_bumen).performClick();
		add.findViewById(R.id.button_select).performClick();
		sheneixinxi_selectdepartment pick = open(add, sheneixinxi_selectdepartment.class);
		LinearLayout ll = (LinearLayout) pick.findViewById(R.id.ll_bm);
		// The picker loads its department checkboxes asynchronously; three are expected before one
		// is ticked.
		assertTrue(idleUntil(() -> ll.getChildCount() == 3));
		((CheckBox) ll.getChildAt(1)).setChecked(true); // 经济部
		pick.click_select(null);
		// The picker and the add screen are built by separate controllers, so the picker's result
		// is handed to the add screen by hand, matched through the intent that started the picker.
		shadowOf(add).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());

		send(add, "经济部通知", "下午交稿。");
		// Success needs both the toast and the add screen finishing; either alone leaves idleUntil
		// false.
		assertTrue(idleUntil(() -> "发布成功".equals(latestToast()) && add.isFinishing()));
		// mailTitles rewrites the preferences user, so these two lines read lisi's list, then
		// wangwu's.
		assertTrue(mailTitles(m, LISI).contains("经济部通知"));
		assertFalse(mailTitles(m, WANGWU).contains("经济部通知"));
	}

	@Test
	public void publishToPeopleFoundByName() {
		main m = loginAs("zhangsan", "123456", "HT");
		sheneixinxi_add add = openAdd(m);
		add.findViewById(R.id.radioButton_geren).performClick();
		add.findViewById(R.id.button_select).performClick();
		sheneixinxi_selectemployee pick = open(add, sheneixinxi_selectemployee.class);
		LinearLayout ll = (LinearLayout) pick.findViewById(R.id.LinearLayout_employee);
		// The six children are counted before the name search runs.
		assertTrue(idleUntil(() -> ll.getChildCount() == 6)); // a header and a person for each department
		((EditText) pick.findViewById(R.id.editText_shururenyuan)).setText("王");
		pick.click_renyuanchaxun(null);
		CheckBox wang = null;
		// Takes the last CheckBox whose background is a ColorDrawable of color 0xFFFF4040 after
		// the search for "王"; if none has it, wang stays null and the next assertion throws.
		for (int i = 0; i < ll.getChildCount(); i++) {
			if (ll.getChildAt(i) instanceof CheckBox && ll.getChildAt(i).getBackground() != null
					&& ((android.graphics.drawable.ColorDrawable) ll.getChildAt(i).getBackground()).getColor() == 0xFFFF4040) {
				wang = (CheckBox) ll.getChildAt(i);
			}
		}
		assertEquals("王五", wang.getText().toString());
		wang.setChecked(true);
		pick.click_select(null);
		// As with departments, the chosen people reach the add screen only through this
		// hand-delivered result.
		shadowOf(add).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());

		send(add, "给王五", "请回电。");
		assertTrue(idleUntil(() -> "发布成功".equals(latestToast())));
		assertTrue(mailTitles(m, WANGWU).contains("给王五"));
		assertFalse(mailTitles(m, LISI).contains("给王五"));
	}

	@Test
	public void publishChecksRecipientsAndContentLength() {
		main m = loginAs("zhangsan", "123456", "HT");
		sheneixinxi_add add = openAdd(m);
		add.findViewById(R.id.radioButton_bumen).performClick();
		// Department mode with no department picked is refused with a toast before the content is
		// checked.
		send(add, "标题", "内容");
		assertEquals("请选择部门", latestToast());

		// to all: 127 Chinese characters and one letter count 255, with a Chinese character instead 256
		add.findViewById(R.id.radioButton_all).performClick();
		// 127 copies of 字 built by replacing the zero chars of a fresh array; 127 × 2 = 254, so
		// one more 字 gives 256 and one letter gives 255.
		String c127 = new String(new char[127]).replace('\0', '字');
		send(add, "长内容", c127 + "字");
		assertEquals("最多输入255个字符 汉字算2个字符", latestToast());
		// The refused send keeps the screen open, so the same screen takes the second, shorter
		// send.
		assertFalse(add.isFinishing());
		send(add, "长内容", c127 + "a");
		assertTrue(idleUntil(() -> "发布成功".equals(latestToast())));
		// The mail to all must reach both other users.
		for (String user : Arrays.asList(LISI, WANGWU)) {
			assertTrue(mailTitles(m, user).contains("长内容"));
		}
	}

	@Test
	public void newMailNoticeAfterLogin() {
		main m = loginAs("zhangsan", "123456", "HT");
		// Logging in asks for service_sheneixinxi; Robolectric does not run it, so the test builds
		// the service from that same intent.
		Intent started = shadowOf(m).getNextStartedService();
		assertEquals(service_sheneixinxi.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1 after create.
		ServiceController<service_sheneixinxi> svc = Robolectric.buildService(service_sheneixinxi.class, started).create().startCommand(0, 1);
		try {
			// awaitNotice waits for the notification with id 100.
			Notification n = awaitNotice(m);
			assertEquals("周会通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(sheneixinxi.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
			// After this first poll the local table holds exactly the one mail id shown in the
			// notice.
			assertEquals(Arrays.asList("f6000000000000000000000000000001"), storedMails());
		} finally {
			// Destroyed in finally so a failed assertion does not leave the service running into
			// later tests.
			svc.destroy();
		}
	}

	@Test
	public void noticeSkipsMailsAlreadyStored() {
		main m = loginAs("zhangsan", "123456", "HT");
		Intent started = shadowOf(m).getNextStartedService();
		// Only create is called here, yet a notice still arrives, so the poll starts from create
		// alone.
		ServiceController<service_sheneixinxi> first = Robolectric.buildService(service_sheneixinxi.class, started).create();
		awaitNotice(m);
		first.destroy();
		// Clearing the first notice means awaitNotice below can succeed only on a newly posted id
		// 100.
		notices(m).cancelAll();

		// an earlier mail of today arrives: the next poll gets both, and only the new one is told
		server.data.add("mail", EditorialServer.rec("sGuidID", "f6000000000000000000000000000008", "SenderId", WANGWU, "snUserName", "王五",
				"snTitle", "早班安排", "ntContent", "明早七点到岗。", "sType", "通知", "dCreateTime", EditorialServer.today() + " 00:00:01",
				"dValidTime", EditorialServer.today() + " 23:59:59", "iAppendixCount", "0", "MailTo", "All", "ReceiverID", ""));
		// A second service from the same intent finds the mail stored by the first in the local
		// table.
		ServiceController<service_sheneixinxi> second = Robolectric.buildService(service_sheneixinxi.class, started).create();
		try {
			assertEquals("早班安排", awaitNotice(m).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			// The id stored by the first service plus the new one make two rows.
			assertEquals(2, storedMails().size());
		} finally {
			second.destroy();
		}
	}

	@Test
	public void topicsListAndOneTopic() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.click_xinwenxuanti(null);
		xinwenxuanti list = open(m, xinwenxuanti.class);
		// Only these two topics, in this order, are listed for zhangsan.
		assertRows(Arrays.asList("春耕备耕系列报道", "城市夜经济观察"), list, R.id.listLinearLayout_xinwenxuanti);
		((LinearLayout) list.findViewById(R.id.listLinearLayout_xinwenxuanti)).getChildAt(0).performClick();
		xinwenxuanti_detail one = open(list, xinwenxuanti_detail.class);
		assertEquals("春耕备耕系列报道", text(one, R.id.textView_biaoti));
		assertEquals("示例日报", text(one, R.id.textView_meiti));
		assertEquals("春耕线索", text(one, R.id.textView_xiansuo));
	}

	@Test
	public void interviewTasksByRoleDatesAndKeyword() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.click_caifangrenwu(null);
		caifangrenwu_condition cond = open(m, caifangrenwu_condition.class);
		// assigned by him, in the default 60 days
		cond.click_query(null);
		caifangrenwu_new assigned = open(cond, caifangrenwu_new.class);
		assertEquals(Arrays.asList("采访春耕"), titles(assigned));
		// In the assigned list the first row's "ItemImage" is ic_menu_save, while the all and
		// received lists below show ic_menu_set_as.
		assertEquals(android.R.drawable.ic_menu_save, icon(assigned, 0));

		// all of his, from 100 days back, picked on the date dialog
		((RadioButton) cond.findViewById(R.id.radioButton_quanbu)).setChecked(true);
		cond.click_selectStartDate(null);
		// GetAfterDate(today, -100) gives a date split on "-" into year, month and day;
		// DatePickerDialog counts months from 0, so month 3 is passed as 2.
		String[] d = new GetDateString().GetAfterDate(EditorialServer.today(), -100).split("-");
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The query is clicked only after the dialog has closed from its OK button.
		assertTrue(idleUntil(() -> !dlg.isShowing()));
		cond.click_query(null);
		caifangrenwu_new all = open(cond, caifangrenwu_new.class);
		// All three of his tasks, in the order the list shows them.
		assertEquals(Arrays.asList("采访地铁新线", "采访春耕", "采访老街改造"), titles(all));
		assertEquals(android.R.drawable.ic_menu_set_as, icon(all, 0));

		// received by him, with a keyword
		((RadioButton) cond.findViewById(R.id.radioButton_jieshou)).setChecked(true);
		((EditText) cond.findViewById(R.id.editText_KeyWord)).setText("地铁");
		cond.click_query(null);
		caifangrenwu_new received = open(cond, caifangrenwu_new.class);
		assertEquals(Arrays.asList("采访地铁新线"), titles(received));
		// Tapping with a null view, position 0 and id 0 opens the detail of the only row.
		received.getListView().performItemClick(null, 0, 0);
		caifangrenwu_detail one = open(received, caifangrenwu_detail.class);
		assertEquals("王五", text(one, R.id.textView_zhipairen));
		assertEquals("新线试运行情况。", text(one, R.id.textView_neirong));
	}

	@Test
	public void leadAuditedThenArrangedForAPerson() {
		main m = loginAs("zhangsan", "123456", "HT");
		// Scope 0 is the department scope, where zhangsan may both audit and arrange.
		xinwenxiansuo_detail lead = openLead(m, 0, "春耕线索");
		assertEquals("未审核", text(lead, R.id.textView_zhuangtai));
		lead.click_shenhe(new Button(lead));
		assertTrue(idleUntil(() -> "成功审核线索".equals(latestToast())));
		// The audit is checked on the server's lead record, field sStatusType.
		assertEquals("已审核", server.data.find("lead", "sGuidID", "f9000000000000000000000000000001").get("sStatusType"));

		lead.click_anpairenwu(new Button(lead));
		xianwenxiansuo_anpairenwu arrange = open(lead, xianwenxiansuo_anpairenwu.class);
		Spinner dept = (Spinner) arrange.findViewById(R.id.Spinner_bumen), person = (Spinner) arrange.findViewById(R.id.Spinner_renyuan);
		// The department spinner fills asynchronously; three entries are awaited before the first
		// click.
		assertTrue(idleUntil(() -> dept.getAdapter() != null && dept.getAdapter().getCount() == 3));
		// Arranging with an empty title is refused with a toast.
		arrange.click_anpairenwu(new Button(arrange));
		assertTrue(idleUntil(() -> "采访单标题不能为空".equals(latestToast())));
		dept.setSelection(1); // 经济部: its people still come from the departments' reply, not from the message
		assertTrue(idleUntil(() -> person.getSelectedItem() != null && "李四".equals(person.getSelectedItem().toString())));
		((EditText) arrange.findViewById(R.id.editText_InterviewTitle)).setText("采访春耕进展");
		((EditText) arrange.findViewById(R.id.editText_InterviewContent)).setText("看看播种进度。");
		arrange.click_anpairenwu(new Button(arrange));
		// Success needs the toast and the arrange screen finishing.
		assertTrue(idleUntil(() -> "安排任务成功".equals(latestToast()) && arrange.isFinishing()));
		// Arranging marks the lead's ArrangeStatus on the server.
		assertEquals("已安排", server.data.find("lead", "sGuidID", "f9000000000000000000000000000001").get("ArrangeStatus"));

		// among lisi's received tasks
		actAs(m, LISI, "李四");
		// After actAs the task query runs as lisi, with the new task first, above the one seeded
		// for him.
		m.click_caifangrenwu(null);
		caifangrenwu_condition cond = open(m, caifangrenwu_condition.class);
		((RadioButton) cond.findViewById(R.id.radioButton_jieshou)).setChecked(true);
		cond.click_query(null);
		caifangrenwu_new received = open(cond, caifangrenwu_new.class);
		assertEquals(Arrays.asList("采访春耕进展", "采访春耕"), titles(received));
		assertEquals(android.R.drawable.ic_menu_set_as, icon(received, 0));
	}

	@Test
	public void auditAndArrangeNeedTheScopeRights() {
		main m = loginAs("zhangsan", "123456", "HT");
		// his media scope: neither right
		xinwenxiansuo_detail media = openLead(m, 1, "老街改造线索");
		media.click_shenhe(new Button(media));
		assertEquals("您没有审核这个线索的权限", latestToast());
		media.click_anpairenwu(new Button(media));
		assertEquals("您没有这个线索的安排任务权限", latestToast());
		// A refusal starts no screen.
		assertNull(shadowOf(media).getNextStartedActivity());
		// sStatus on the server lead stays "0".
		assertEquals("0", server.data.find("lead", "sGuidID", "f9000000000000000000000000000002").get("sStatus"));

		// public: arranging only
		xinwenxiansuo_detail pub = openLead(m, 2, "公交线路调整");
		pub.click_shenhe(new Button(pub));
		assertEquals("您没有审核这个线索的权限", latestToast());
		pub.click_anpairenwu(new Button(pub));
		// open throws unless arranging a public lead starts the arrange screen.
		open(pub, xianwenxiansuo_anpairenwu.class);

		// a right the server refuses: the department lead audited twice
		xinwenxiansuo_detail dept = openLead(m, 0, "春耕线索");
		dept.click_shenhe(new Button(dept));
		assertTrue(idleUntil(() -> "成功审核线索".equals(latestToast())));
		dept.click_shenhe(new Button(dept));
		// The server's refusal text reaches the toast prefixed by "Error: ".
		assertTrue(idleUntil(() -> "Error: 该线索已审核".equals(latestToast())));
	}

	@Test
	public void refusedRepliesShowTheirReason() {
		main m = loginAs("zhangsan", "123456", "HT");
		// A GUID with no user behind it, so each request below is refused.
		actAs(m, "a1000000000000000000000000000099", "无名");
		m.click_sheneixinxi(null);
		sheneixinxi list = open(m, sheneixinxi.class);
		assertTrue(idleUntil(() -> "Error: 用户不存在".equals(latestToast())));
		// A refused list builds no rows.
		assertEquals(0, ((LinearLayout) list.findViewById(R.id.sheneixinxi)).getChildCount());

		list.click_append(null);
		sheneixinxi_add add = open(list, sheneixinxi_add.class);
		// Toasts are reset so the wait below cannot pass on the earlier toast with the same text.
		ShadowToast.reset();
		send(add, "标题", "内容");
		assertTrue(idleUntil(() -> "Error: 用户不存在".equals(latestToast())));
		assertFalse(add.isFinishing());

		m.click_caifangrenwu(null);
		caifangrenwu_condition cond = open(m, caifangrenwu_condition.class);
		ShadowToast.reset();
		cond.click_query(null);
		caifangrenwu_new tasks = open(cond, caifangrenwu_new.class);
		assertTrue(idleUntil(() -> "Error: 用户不存在".equals(latestToast())));
		// A refused task query leaves the list without an adapter.
		assertNull(tasks.getListAdapter());
	}

	// ---- helpers ----

	/** The screen of class c that a started, built and resumed (other screens it started are passed over). */
	private static <T extends Activity> T open(Activity a, Class<T> c) {
		// A one-element array lets the lambda hand back the intent it found.
		final Intent[] found = new Intent[1];
		idleUntil(() -> {
			// Started intents are drained in order, so intents for other classes are consumed and
			// lost to later calls.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
				if (i.getComponent().getClassName().equals(c.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// Fails naming both classes when no matching start was seen before idleUntil gave up.
		if (found[0] == null) throw new AssertionError(a.getClass().getSimpleName() + " started no " + c.getSimpleName());
		// setup runs the activity through create, start, postCreate, resume and visible with the
		// found intent.
		return Robolectric.buildActivity(c, found[0]).setup().get();
	}

	/**
	 * Opens the mail list and then its append screen, the path a user takes to write a mail.
	 */
	private sheneixinxi_add openAdd(main m) {
		m.click_sheneixinxi(null);
		sheneixinxi list = open(m, sheneixinxi.class);
		list.click_append(null);
		return open(list, sheneixinxi_add.class);
	}

	private static void send(sheneixinxi_add add, String title, String content) {
		((EditText) add.findViewById(R.id.editText_biaoti)).setText(title);
		((EditText) add.findViewById(R.id.editText_content)).setText(content);
		add.click_fabu(null);
	}

	/** The mail titles the list shows to another user (his GUID in the preferences, as his login leaves it). */
	private List<String> mailTitles(main m, String userGuid) {
		// commit, not apply, so the write is done before the list reads it; only userGuid changes,
		// MyApplication keeps the old user, and the preference stays changed for later calls.
		m.getSharedPreferences("employee", Context.MODE_PRIVATE).edit().putString("userGuid", userGuid).commit();
		m.click_sheneixinxi(null);
		return rows(open(m, sheneixinxi.class), R.id.sheneixinxi);
	}

	/** Another user on this phone, as main leaves him after his login. */
	private static void actAs(main m, String guid, String name) {
		// Unlike mailTitles, also sets userName and the MyApplication fields.
		m.getSharedPreferences("employee", Context.MODE_PRIVATE).edit().putString("userGuid", guid).putString("userName", name).commit();
		((MyApplication) m.getApplication()).set_UserGuid(guid);
		((MyApplication) m.getApplication()).set_UserName(name);
	}

	private static void assertRows(List<String> expected, Activity a, int id) {
		// idleUntil's result is ignored so that assertEquals reports the rows actually shown
		// against the expected ones.
		idleUntil(() -> expected.equals(rowsNow(a, id)));
		assertEquals(expected, rowsNow(a, id));
	}

	/** The titles of the rows a list screen built (rows carry their record as tag), once there are some. */
	private static List<String> rows(Activity a, int id) {
		LinearLayout ll = (LinearLayout) a.findViewById(id);
		// Waits for at least one row and a visible layout, so an empty list fails this assertion.
		assertTrue(idleUntil(() -> ll.getChildCount() > 0 && ll.getVisibility() == LinearLayout.VISIBLE));
		return rowsNow(a, id);
	}

	private static List<String> rowsNow(Activity a, int id) {
		LinearLayout ll = (LinearLayout) a.findViewById(id);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < ll.getChildCount(); i++) {
			// Untagged children are skipped; tagged rows are read as TextViews.
			if (ll.getChildAt(i).getTag() != null) out.add(((TextView) ll.getChildAt(i)).getText().toString());
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> titles(caifangrenwu_new l) {
		// The adapter is set asynchronously; counting starts only once it exists.
		assertTrue(idleUntil(() -> l.getListAdapter() != null));
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getListAdapter().getCount(); i++) {
			// Each item is a map with its title under "ItemTitle".
			out.add((String) ((Map<?, ?>) l.getListAdapter().getItem(i)).get("ItemTitle"));
		}
		return out;
	}

	private static Object icon(caifangrenwu_new l, int row) {
		// No wait here; callers read titles first, so the adapter already exists.
		return ((Map<?, ?>) l.getListAdapter().getItem(row)).get("ItemImage");
	}

	@Test
	public void aFilteredLeadListOpensTheTappedLead() {
		main m = loginAs("zhangsan", "123456", "HT");
		// A copy of lead 01 keeps its scope, status and dates, so the new lead lands in the same
		// list with only id, title and content changed.
		Map<String, String> autumn = new HashMap<String, String>(server.data.find("lead", "sGuidID", "f9000000000000000000000000000001"));
		autumn.put("sGuidID", "f9000000000000000000000000000009");
		autumn.put("snTitle", "秋收线索");
		autumn.put("tnContent", "城西乡开始秋收。");
		server.data.add("lead", autumn);
		xinwenxiansuo_new list = openLeads(m, 0);
		ListAdapter a = list.getListAdapter();
		assertEquals(2, a.getCount());
		// Item 1's string form is used as filter text, leaving only that item.
		String second = String.valueOf(a.getItem(1));
		list.getListView().setFilterText(second);
		assertTrue(idleUntil(() -> a.getCount() == 1));
		// After filtering, position 0 is the remaining item, so the detail must belong to it.
		list.getListView().performItemClick(null, 0, 0);
		xinwenxiansuo_detail lead = open(list, xinwenxiansuo_detail.class);
		// The shown content must match the server record with the filtered title.
		assertEquals(server.data.find("lead", "snTitle", second).get("tnContent"), text(lead, R.id.textView_neirong));
	}

	/** Leads menu, scope at position (部门, 媒体, 公共) with its first entry, default dates, the lead titled so. */
	private xinwenxiansuo_detail openLead(main m, int scope, String title) {
		xinwenxiansuo_new list = openLeads(m, scope);
		ListAdapter a = list.getListAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Items are compared with the title by equals, so an item matches only if it equals
			// the title string.
			if (title.equals(a.getItem(i))) {
				list.getListView().performItemClick(null, i, i);
				return open(list, xinwenxiansuo_detail.class);
			}
		}
		// Fails when no item carries the title.
		throw new AssertionError(title + " not listed");
	}

	/** The leads list of the scope at position (部门, 媒体, 公共) with its first entry, default dates. */
	private xinwenxiansuo_new openLeads(main m, int scope) {
		m.click_xinwenxiansuo(null);
		xianwenxiansuo_powerlist power = open(m, xianwenxiansuo_powerlist.class);
		Spinner dept = (Spinner) power.findViewById(R.id.Spinner_bumen);
		// Waits for the department spinner to fill before changing the scope.
		assertTrue(idleUntil(() -> dept.getAdapter() != null && dept.getAdapter().getCount() > 0));
		((Spinner) power.findViewById(R.id.Spinner_xiansuofanwei)).setSelection(scope);
		Spinner media = (Spinner) power.findViewById(R.id.Spinner_Product);
		// Only the media scope, position 1, waits for the product spinner to fill before querying.
		assertTrue(idleUntil(() -> scope != 1 || media.getAdapter() != null));
		power.click_query(null);
		xinwenxiansuo_new list = open(power, xinwenxiansuo_new.class);
		// The list's adapter is set asynchronously; callers read it right away.
		assertTrue(idleUntil(() -> list.getListAdapter() != null));
		return list;
	}

	private static NotificationManager notices(Context c) {
		return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Notification awaitNotice(Context c) {
		final Notification[] n = new Notification[1];
		// The assignment inside the condition keeps the notification that made it true.
		assertTrue(idleUntil(() -> (n[0] = shadowOf(notices(c)).getNotification(100)) != null));
		return n[0];
	}

	/** sGuidID of the mails the notice keeps in the local sheneixinxi table. */
	private static List<String> storedMails() {
		// Opens hgzp.db under the SDCard data path.
		SQLiteDatabase db = database.open(SDCard.SD_sub_Data_Path_separator + "hgzp.db");
		// Queries with today's date from GetDate; column 5 of each row is read as the mail id.
		Cursor c = database.Query_sheneixinxi(db, new GetDateString().GetDate());
		List<String> out = new ArrayList<String>();
		while (c.moveToNext()) out.add(c.getString(5));
		c.close();
		// Cursor and database are closed before returning, so each call opens its own.
		database.close(db);
		return out;
	}
}
