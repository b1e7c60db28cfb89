/*
 * Tests the actions on a single manuscript against the server's tables. Each test opens a viewer
 * in one of two ways: by walking the screens (openFromPersonalLibrary, openFromPublishedLibrary)
 * or directly with view, which builds the extras a library list would pass. It then presses
 * buttons and checks both the toasts and the server rows read through story and server.data. The
 * second group checks which button rows each library type shows and how refusals and connection
 * failures reach the user without changing any rows.
 */
package hgzp.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import hgzp.erp.phone.daibiangaoku.daibiangaoku_gaoqian;
import hgzp.erp.phone.daibiangaoku.daibiangaoku_selectpaper;
import hgzp.erp.phone.daibiangaoku.daibiangaoku_xhs;
import hgzp.erp.phone.daibiangaoku.daibiangaoku_xhs_condition;
import hgzp.erp.phone.daibiangaoku.daibiangaoku_xuansong;
import hgzp.erp.phone.daibiangaoku.query_xhs_wenzigaojian_detail;
import hgzp.erp.phone.gongzuogaoku_path.gerengaoku;
import hgzp.erp.phone.gongzuogaoku_path.query_gaojian_chegao;
import hgzp.erp.phone.gongzuogaoku_path.query_gaojian_qianfa;
import hgzp.erp.phone.gongzuogaoku_path.query_gaojian_qianfa_new;
import hgzp.erp.phone.gongzuogaoku_path.query_gaojian_xuansong;
import hgzp.erp.phone.gongzuogaoku_path.query_historyflowinformation;
import hgzp.erp.phone.gongzuogaoku_path.query_tupiangaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian_modify;
import hgzp.erp.phone.gongzuogaoku_path.query_yinshipingaojian;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import model.model_gaojian;
import model.model_gerengaojian;
import model.model_jianbaogaojian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.EditorialServer;

/** One manuscript (view, edit, sign off, send on, withdraw, history, confirm) and the Xinhua library. */
public class ManuscriptsTest extends AppTestBase {
	/**
	 * TEXT opens in the text viewer, PHOTO in the photo viewer and VIDEO in the audio/video
	 * viewer; SIGNED has a row in the published table that the published-library tests use.
	 */
	static final String TEXT = "f6000000000000000000000000000001", PHOTO = "f6000000000000000000000000000002",
			VIDEO = "f6000000000000000000000000000003", SIGNED = "f6000000000000000000000000000004";
	/** 王五 works on the stories seeded for these tests (six days old: other areas' tests count the default range). */
	static final String ME = "a1000000000000000000000000000003", ZHANGSAN = "a1000000000000000000000000000001";

	@Test
	public void textViewerShowsTheStoryAndCopiesItsText() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		// The header joins the library type with the media name in parentheses.
		assertEquals("个人稿库(示例日报)", text(v, R.id.textView_touxiang));
		assertEquals("王五", text(v, R.id.textView_zuozhe));
		// The count 17 is the number of characters in the content, punctuation included.
		assertEquals("17", text(v, R.id.textView_zishu_content));
		assertEquals("春风吹过田野，农民们忙着整地播种。", text(v, R.id.editText_content));
		// In the personal library both work-library rows show, while the published-library row
		// stays gone.
		assertEquals(View.VISIBLE, v.findViewById(R.id.LinearLayout_gongzuogaokugeren).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.LinearLayout_gongzuogaoku0).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.LinearLayout_jianbaogaoku).getVisibility());

		// A long press offers copying, and the positive button puts the whole content on the
		// clipboard.
		v.findViewById(R.id.editText_content).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(idleUntil(() -> "稿件内容已经放入粘贴板".equals(latestToast())));
		ClipboardManager clip = (ClipboardManager) v.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("春风吹过田野，农民们忙着整地播种。", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void editFetchesAndLocksTheTextAndSubmitSavesIt() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		v.click_modify(null);
		query_wenzigaojian_modify edit = next(v);
		// Opening the editor already locks the story for ME on the server, before any edit is
		// made.
		assertEquals(ME, story(TEXT).get("LockedBy"));
		EditText box = (EditText) edit.findViewById(R.id.editText1);
		assertEquals("春风吹过田野，农民们忙着整地播种。", box.getText().toString());
		box.setText("春风吹过田野。");
		edit.findViewById(R.id.commit).performClick();
		assertTrue(idleUntil(() -> "成功".equals(latestToast())));
		assertEquals("春风吹过田野。", story(TEXT).get("sContent"));
		// Submitting saves the text, sets the status to Editing and clears LockedBy to an empty
		// string rather than null.
		assertEquals("Editing", story(TEXT).get("sStatus"));
		assertEquals("", story(TEXT).get("LockedBy"));
	}

	@Test
	public void cancellingAnEditUnlocksTheStory() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		v.click_modify(null);
		query_wenzigaojian_modify edit = next(v);
		edit.findViewById(R.id.cancle).performClick();
		// Cancel returns to a new text viewer, which reloads the title from the server.
		query_wenzigaojian again = next(edit);
		assertEquals("", story(TEXT).get("LockedBy"));
		// Cancelling restores status WaitEdit, the same value that the unlock test restores from
		// StatusBeforeLock.
		assertEquals("WaitEdit", story(TEXT).get("sStatus"));
		assertTrue(idleUntil(() -> "春耕备耕忙".equals(text(again, R.id.textView_biaoti))));
	}

	@Test
	public void unlockReleasesAStoryLeftLocked() {
		// This sets up a lock left behind: LockedBy, StatusBeforeLock and an Editing status are
		// all set before the viewer opens.
		story(TEXT).put("LockedBy", ME);
		story(TEXT).put("StatusBeforeLock", "WaitEdit");
		story(TEXT).put("sStatus", "Editing");
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		// click_gengxin releases ME's own lock and puts the saved status back.
		v.click_gengxin(null);
		assertTrue(idleUntil(() -> "更新成功".equals(latestToast())));
		assertEquals("", story(TEXT).get("LockedBy"));
		assertEquals("WaitEdit", story(TEXT).get("sStatus"));
	}

	@Test
	public void signOffOntoAFoldPageDateAndPositionHT() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		v.click_qianfa(null);
		query_gaojian_qianfa q = next(v);
		// A new sign-off hides the re-sign button; re-signing shows the opposite pair of buttons.
		assertEquals(View.INVISIBLE, q.findViewById(R.id.button_gaiqian).getVisibility());
		assertEquals(TOMORROW, text(q, R.id.dateDisplay));
		Spinner pages = (Spinner) q.findViewById(R.id.Spinner_banmian);
		pick(pages, "A02评论");
		// Choosing a page also selects its fold, so A02评论 brings A叠 with it.
		assertEquals("A叠", ((Spinner) q.findViewById(R.id.Spinner_dieci)).getSelectedItem().toString());
		((Spinner) q.findViewById(R.id.Spinner_banci)).setSelection(5);
		((TextView) q.findViewById(R.id.qianfayijian)).setText("可用");
		q.findViewById(R.id.button_qianfa).performClick();
		assertTrue(idleUntil(() -> "成功签发".equals(latestToast())));
		Map<String, String> pub = server.data.find("published", "sGuidIDtWorkStory", TEXT);
		assertEquals(PAGE_A02, pub.get("sPublishGuidID"));
		// HT stores the chosen day with a midnight time appended.
		assertEquals(TOMORROW + " 00:00:00", pub.get("dPublishTime"));
		assertEquals("5", pub.get("iPosition"));
		assertEquals("王五", pub.get("snUserName"));
		assertEquals("可用", pub.get("sComment"));
		assertEquals(PAGE_A02, story(TEXT).get("sGuidIDBelong"));
		// A successful sign-off finishes the form.
		assertTrue(q.isFinishing());
	}

	@Test
	public void signOffOntoAPageHW() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HW"), "春耕备耕忙");
		v.click_qianfa(null);
		query_gaojian_qianfa_new q = next(v);
		Spinner pages = (Spinner) q.findViewById(R.id.Spinner_banmian);
		pick(pages, "A01要闻");
		q.findViewById(R.id.button_qianfa).performClick();
		assertTrue(idleUntil(() -> "成功签发".equals(latestToast())));
		Map<String, String> pub = server.data.find("published", "sGuidIDtWorkStory", TEXT);
		assertEquals(PAGE_A01, pub.get("sPublishGuidID"));
		// Only the date part is compared for HW; the time part is left unchecked.
		assertEquals(TOMORROW, pub.get("dPublishTime").substring(0, 10));
	}

	@Test
	public void reSignMovesThePublishedStoryToAnotherPage() {
		query_wenzigaojian v = openFromPublishedLibrary(loginAs("wangwu", "123456", "HT"));
		v.click_gaiqian(null);
		query_gaojian_qianfa q = next(v);
		assertEquals(View.VISIBLE, q.findViewById(R.id.button_gaiqian).getVisibility());
		assertEquals(View.INVISIBLE, q.findViewById(R.id.button_qianfa).getVisibility());
		Spinner pages = (Spinner) q.findViewById(R.id.Spinner_banmian);
		pick(pages, "A02评论");
		// Position 3 is already selected once the new page is chosen.
		assertEquals("3", ((Spinner) q.findViewById(R.id.Spinner_banci)).getSelectedItem().toString());
		q.findViewById(R.id.button_gaiqian).performClick();
		assertTrue(idleUntil(() -> "成功改签".equals(latestToast())));
		Map<String, String> pub = server.data.find("published", "sGuidIDtWorkStory", SIGNED);
		assertEquals(PAGE_A02, pub.get("sPublishGuidID"));
		// Re-signing also moves the publish date to tomorrow, the date the form shows.
		assertEquals(TOMORROW + " 00:00:00", pub.get("dPublishTime"));
	}

	@Test
	public void reSignStartsOnTheEarlierPage() {
		// Pointing the published row at page A02 beforehand checks that re-sign preselects the
		// current page rather than the first one.
		server.data.find("published", "sGuidIDtWorkStory", SIGNED).put("sPublishGuidID", PAGE_A02);
		query_wenzigaojian v = openFromPublishedLibrary(loginAs("wangwu", "123456", "HT"));
		v.click_gaiqian(null);
		query_gaojian_qianfa q = next(v);
		Spinner pages = (Spinner) q.findViewById(R.id.Spinner_banmian);
		assertTrue(idleUntil(() -> "A02评论".equals(String.valueOf(pages.getSelectedItem()))));
	}

	@Test
	public void withdrawTakesThePublishedStoryBackToTheSigner() {
		query_wenzigaojian v = openFromPublishedLibrary(loginAs("wangwu", "123456", "HT"));
		v.click_chegao(null);
		query_gaojian_chegao c = next(v);
		assertTrue(((RadioButton) c.findViewById(R.id.radioButton_benren)).isChecked());
		((RadioButton) c.findViewById(R.id.radioButton_qiangaoren)).setChecked(true);
		c.click_chegao(new View(c));
		assertTrue(idleUntil(() -> "撤稿成功".equals(latestToast())));
		assertEquals(0, server.data.where("published", "sGuidIDtWorkStory", SIGNED).size());
		assertEquals("Employ", story(SIGNED).get("sStoryBelong"));
		assertEquals(ZHANGSAN, story(SIGNED).get("sGuidIDBelong"));
	}

	@Test
	public void sendOnToADepartmentPutsTheStoryInItsLibrary() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		v.click_xuansong(null);
		query_gaojian_xuansong x = next(v);
		// Choosing the department target reveals the department spinner.
		x.findViewById(R.id.radioButton_bumen).performClick();
		Spinner depts = (Spinner) x.findViewById(R.id.Spinner_bumen);
		pick(depts, "经济部");
		assertEquals(View.VISIBLE, depts.getVisibility());
		((EditText) x.findViewById(R.id.xuansongyijian)).setText("请经济部处理");
		x.click_xuansong(new View(x));
		assertTrue(idleUntil(() -> "选送成功".equals(latestToast())));
		assertEquals("Dept", story(TEXT).get("sStoryBelong"));
		assertEquals("d4000000000000000000000000000002", story(TEXT).get("sGuidIDBelong"));
		// Index 2 assumes the story already has two history rows before this send-on.
		assertTrue(server.data.where("history", "sGuidIDtWorkStory", TEXT).get(2).get("sHistory").endsWith("选送至 经济部，意见：请经济部处理"));
	}

	@Test
	public void sendOnToAPageListsFoldsAndPagesThenToAnotherPerson() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		v.click_xuansong(null);
		query_gaojian_xuansong x = next(v);
		// The fold and page are chosen first; switching the target to another person then unchecks
		// the page option, so the send goes to the person.
		x.findViewById(R.id.radioButton_banmian).performClick();
		Spinner folds = (Spinner) x.findViewById(R.id.Spinner_fold), pages = (Spinner) x.findViewById(R.id.Spinner_fold_page);
		pick(folds, "A叠");
		pick(pages, "A02评论");
		x.findViewById(R.id.radioButton_otherPerson).performClick();
		assertFalse(((RadioButton) x.findViewById(R.id.radioButton_banmian)).isChecked());
		Spinner depts = (Spinner) x.findViewById(R.id.Spinner_other_bumen), people = (Spinner) x.findViewById(R.id.Spinner_other_person);
		pick(depts, "经济部");
		pick(people, "李四");
		x.click_xuansong(new View(x));
		assertTrue(idleUntil(() -> "选送成功".equals(latestToast())));
		assertEquals("Employ", story(TEXT).get("sStoryBelong"));
		// The person target makes the story belong to that user's id, with sStoryBelong Employ.
		assertEquals("a1000000000000000000000000000002", story(TEXT).get("sGuidIDBelong"));
	}

	@Test
	public void flowHistoryShowsTheMediaTimeAndEveryEntry() {
		query_wenzigaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "春耕备耕忙");
		v.click_zhuangtai(null);
		query_historyflowinformation h = next(v);
		// The media field fills only after the reply arrives, so the test waits for it before
		// reading the other fields.
		assertTrue(idleUntil(() -> !text(h, R.id.textView_meiti).isEmpty()));
		assertEquals("示例日报", text(h, R.id.textView_meiti));
		assertEquals(SIX_DAYS_AGO + " 09:01:00", text(h, R.id.textView_shijian));
		String all = text(h, R.id.textView_caozuo);
		// Both entries must be present, and the 送个人稿库 entry must come before 上传 in the combined
		// text.
		assertTrue(all, all.indexOf("送个人稿库") >= 0 && all.indexOf("送个人稿库") < all.indexOf("上传"));
	}

	@Test
	public void photoDownloadsInPartsIsCachedAndOpensLarge() {
		main menu = loginAs("wangwu", "123456", "HT");
		query_tupiangaojian v = openFromPersonalLibrary(menu, "油菜花开");
		assertEquals("王五", text(v, R.id.editText_zuozhe));
		// The image arrives in the background; the drawable appears only once the file is
		// complete.
		assertTrue(idleUntil(() -> ((ImageView) v.findViewById(R.id.imview)).getDrawable() != null));
		// After the first open there is one downlist row and one jpg of 263 bytes.
		assertEquals(1, downloads());
		assertEquals(263, photos()[0].length());
		v.look_bestPhoto(v.findViewById(R.id.imview));
		Intent large = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, large.getAction());
		assertEquals("image/*", large.getType());

		// Finishing and reopening through the same menu tests the cache: no new downlist row
		// appears and there is still one file.
		v.finish();
		query_tupiangaojian again = openFromPersonalLibrary(menu, "油菜花开");
		assertTrue(idleUntil(() -> ((ImageView) again.findViewById(R.id.imview)).getDrawable() != null));
		assertEquals(1, downloads());
		assertEquals(1, photos().length);
	}

	@Test
	public void audioVideoViewerShowsTheText() {
		query_yinshipingaojian v = openFromPersonalLibrary(loginAs("wangwu", "123456", "HT"), "江边晨练");
		assertEquals("个人稿库(示例日报)", text(v, R.id.textView_touxiang));
		assertEquals("王五", text(v, R.id.textView_zuozhe));
		assertEquals("清晨的江边，市民们在晨练。", text(v, R.id.textView_content));
	}

	@Test
	public void confirmingPublicationSetsItsStatusAndReturnsToTheList() {
		query_wenzigaojian v = openFromPublishedLibrary(loginAs("wangwu", "123456", "HT"));
		Button b = (Button) v.findViewById(R.id.button_jianbao);
		// A published row that is not yet confirmed shows 确认.
		assertEquals("确认", b.getText().toString());
		b.performClick();
		assertTrue(idleUntil(() -> "数据处理成功".equals(latestToast())));
		assertEquals("Published", server.data.find("published", "sGuidIDtWorkStory", SIGNED).get("sStatus"));
		assertTrue(v.isFinishing());
		// Result code 12 together with the story's sGuidID is what the viewer hands back when it
		// finishes.
		assertEquals(12, shadowOf(v).getResultCode());
		assertEquals(SIGNED, shadowOf(v).getResultIntent().getStringExtra("sGuidID"));
	}

	@Test
	public void xinhuaLibraryListsReadsSignInfoAndSendsToAPaper() {
		main menu = loginAs("wangwu", "123456", "HT");
		menu.click_a05(null);
		daibiangaoku_xhs_condition c = next(menu);
		Spinner products = (Spinner) c.findViewById(R.id.Spinner_Product);
		pick(products, "新华社文字");
		c.click_query(null);
		daibiangaoku_xhs list = next(c);
		ListView lv = (ListView) list.findViewById(R.id.list_daibiangaoku);
		// The list counts as loaded only when it holds exactly two rows.
		assertTrue(idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		lv.performItemClick(null, 0, 0);
		query_xhs_wenzigaojian_detail d = next(list);
		assertTrue(idleUntil(() -> "全国春播进度过半".equals(text(d, R.id.textView_biaoti))));
		assertEquals("22", text(d, R.id.textView_zishu_content));

		d.click_gaoqian(null);
		daibiangaoku_gaoqian g = next(d);
		// Source and phone load asynchronously, so the test waits for the source before reading
		// the phone.
		assertTrue(idleUntil(() -> "新华社".equals(text(g, R.id.textView_laiyuan))));
		assertEquals("010-12345678", text(g, R.id.textView_dianhua));

		d.click_xuansong(null);
		daibiangaoku_selectpaper sp = next(d);
		LinearLayout papers = (LinearLayout) sp.findViewById(R.id.ll_paper);
		// The paper list is built as child TextViews of ll_paper, one per paper offered; here
		// there is exactly one.
		assertTrue(idleUntil(() -> papers.getChildCount() == 1));
		assertEquals("示例晚报", ((TextView) papers.getChildAt(0)).getText().toString());
		papers.getChildAt(0).performClick();
		daibiangaoku_xuansong x = next(sp);
		x.click_xuansong(new View(x));
		assertTrue(idleUntil(() -> "选送成功".equals(latestToast())));
		// The send-on creates a new story row, linked through sGuidIDtWorkOriginalStory to the
		// library item and owned by ME as an Employ story.
		Map<String, String> copy = server.data.find("story", "sGuidIDtWorkOriginalStory", "f6000000000000000000000000003001");
		assertEquals("全国春播进度过半", copy.get("snMainTitle"));
		assertEquals("Employ", copy.get("sStoryBelong"));
		assertEquals(ME, copy.get("sGuidIDBelong"));
	}

	// ---- the rules they rest on ----

	@Test
	public void buttonRowsFollowTheLibraryType() {
		loginAs("wangwu", "123456", "HT");
		// view() starts the viewer directly, so each library type can be checked without walking
		// its list.
		query_wenzigaojian pub = view(query_wenzigaojian.class, SIGNED, "见报稿库", null);
		assertRows(pub, R.id.LinearLayout_jianbaogaoku, R.id.LinearLayout_gongzuogaokugeren, R.id.LinearLayout_gongzuogaoku0, R.id.LinearLayout_gaojianliuxiang);
		assertEquals("确认", ((Button) pub.findViewById(R.id.button_jianbao)).getText().toString());
		// Marking the row Published turns the label into 取消, so the label follows the published
		// status read when the viewer opens.
		server.data.find("published", "sGuidIDtWorkStory", SIGNED).put("sStatus", "Published");
		assertEquals("取消", ((Button) view(query_wenzigaojian.class, SIGNED, "见报稿库", null).findViewById(R.id.button_jianbao)).getText().toString());
		assertRows(view(query_wenzigaojian.class, TEXT, "个人稿件流向", null), R.id.LinearLayout_gaojianliuxiang, R.id.LinearLayout_gongzuogaokugeren,
				R.id.LinearLayout_gongzuogaoku0, R.id.LinearLayout_jianbaogaoku);
		// When bFlagIssue is passed, 部门稿库 shows only the general row.
		assertRows(view(query_wenzigaojian.class, TEXT, "部门稿库", "True"), R.id.LinearLayout_gongzuogaoku0, R.id.LinearLayout_gongzuogaokugeren,
				R.id.LinearLayout_jianbaogaoku, R.id.LinearLayout_gaojianliuxiang);
		// The photo and audio/video viewers have a single LinearLayout_gongzuogaoku row instead of
		// the text viewer's two.
		assertRows(view(query_tupiangaojian.class, PHOTO, "部门稿件流向", null), R.id.LinearLayout_gaojianliuxiang, R.id.LinearLayout_gongzuogaoku,
				R.id.LinearLayout_jianbaogaoku);
		query_yinshipingaojian av = view(query_yinshipingaojian.class, VIDEO, "见报稿库", null);
		assertRows(av, R.id.LinearLayout_jianbaogaoku, R.id.LinearLayout_gongzuogaoku, R.id.LinearLayout_gaojianliuxiang);
		// The audio/video viewer labels this button 见报确认 rather than 确认.
		assertEquals("见报确认", ((Button) av.findViewById(R.id.button_jianbao)).getText().toString());
	}

	@Test
	public void signingOffNeedsTheRight() {
		loginAs("wangwu", "123456", "HT");
		// With bFlagIssue False, sign-off is blocked before any screen opens; the text viewer
		// shows a toast, while the photo viewer is checked only for starting nothing.
		query_wenzigaojian denied = view(query_wenzigaojian.class, TEXT, "版面稿库", "False");
		denied.click_qianfa(null);
		assertEquals("此版面稿库 您没有签发权限 ", latestToast());
		assertNull(shadowOf(denied).getNextStartedActivity());
		query_tupiangaojian photo = view(query_tupiangaojian.class, PHOTO, "版面稿库", "False");
		photo.click_qianfa(new View(photo));
		assertNull(shadowOf(photo).getNextStartedActivity());

		// The added right row and the upper-case value TRUE together let the form open.
		server.data.add("right", EditorialServer.rec("UserGuid", ME, "sGuidID", "e5000000000000000000000000000003", "bFlagBrowse", "True", "bFlagIssue", "True", "bFlagFetch", "False"));
		query_wenzigaojian allowed = view(query_wenzigaojian.class, TEXT, "版面稿库", "TRUE");
		allowed.click_qianfa(null);
		query_gaojian_qianfa q = next(allowed);
		pick((Spinner) q.findViewById(R.id.Spinner_banmian), "A01要闻");
		// the right is taken away meanwhile: the stand-in refuses and the screen says why
		server.data.where("right", "UserGuid", ME).get(0).put("bFlagIssue", "False");
		q.findViewById(R.id.button_qianfa).performClick();
		assertTrue(idleUntil(() -> "Error: 您没有该版面的签发权限".equals(latestToast())));
		// A refused sign-off writes no published row and keeps the form open.
		assertNull(server.data.find("published", "sGuidIDtWorkStory", TEXT));
		assertFalse(q.isFinishing());
		// the refusal leaves the page list: another fold still offers its pages
		pick((Spinner) q.findViewById(R.id.Spinner_dieci), "B叠");
		pick((Spinner) q.findViewById(R.id.Spinner_banmian), "B01经济");
	}

	@Test
	public void refusalsAndFailuresReachTheUserAndChangeNothing() throws Exception {
		loginAs("wangwu", "123456", "HT");
		// Another user's lock makes both the fetch for editing and the unlock fail, and the lock
		// stays in place.
		story(TEXT).put("LockedBy", "a1000000000000000000000000000002");
		query_wenzigaojian v = view(query_wenzigaojian.class, TEXT, "个人稿库", null);
		v.click_modify(null);
		assertTrue(idleUntil(() -> "获取内容失败，点击更新按键解锁后重新获取".equals(latestToast())));
		assertNull(shadowOf(v).getNextStartedActivity());
		v.click_gengxin(null);
		assertTrue(idleUntil(() -> "Error: 稿件已被李四锁定".equals(latestToast())));
		assertEquals("a1000000000000000000000000000002", story(TEXT).get("LockedBy"));

		query_wenzigaojian pub = view(query_wenzigaojian.class, SIGNED, "见报稿库", null);
		// Removing the published row first makes the withdrawal fail, and the story still belongs
		// to Page.
		server.data.all("published").remove(server.data.find("published", "sGuidIDtWorkStory", SIGNED));
		pub.click_chegao(null);
		query_gaojian_chegao c = next(pub);
		c.click_chegao(new View(c));
		assertTrue(idleUntil(() -> "Error: 没有该稿件的签发记录".equals(latestToast())));
		assertEquals("Page", story(SIGNED).get("sStoryBelong"));

		query_tupiangaojian photo = view(query_tupiangaojian.class, PHOTO, "见报稿库", null);
		// Restarting with port 0 can bind a different port from the one logged in against, so the
		// next call ends in the 获取服务器信息失败 message.
		server.stop();
		server = EditorialServer.start(0, "HT", new File("stubs/server/data"));
		photo.click_jianbao(photo.findViewById(R.id.button_jianbao));
		assertTrue(idleUntil(() -> latestToast() != null && latestToast().startsWith("获取服务器信息失败")));
	}

	@Test
	public void aPhotoChangedOnTheServerIsDownloadedAgain() throws Exception {
		main menu = loginAs("wangwu", "123456", "HT");
		query_tupiangaojian v = openFromPersonalLibrary(menu, "油菜花开");
		assertTrue(idleUntil(() -> ((ImageView) v.findViewById(R.id.imview)).getDrawable() != null));
		v.finish();
		// Storing the file again marks the cached copy as out of date, so reopening downloads it a
		// second time and leaves two downlist rows.
		server.putFile("files/story6_photo.png", Files.readAllBytes(new File("stubs/server/data/files/files/story6_photo.png").toPath()));
		query_tupiangaojian again = openFromPersonalLibrary(menu, "油菜花开");
		assertTrue(idleUntil(() -> downloads() == 2 && ((ImageView) again.findViewById(R.id.imview)).getDrawable() != null));
	}

	// ---- helpers ----

	static final String PAGE_A01 = "e5000000000000000000000000000001", PAGE_A02 = "e5000000000000000000000000000002";
	/** Taken when each test starts, as the stand-in dates its seed (a suite may run past midnight). */
	final String TOMORROW = LocalDate.now().plusDays(1).toString();
	/**
	 * Like TOMORROW, these are fixed per test instance, so a single test always uses the same day.
	 */
	final LocalDate SIX_DAYS_AGO = LocalDate.now().minusDays(6), PUBLISHED_DAY = LocalDate.now().plusDays(5);

	/**
	 * For the rules: a viewer started with the extras a library list builds: the story's row (with
	 * its published entry in 见报稿库), the library type and, where the list passes them, the rights.
	 */
	<T extends Activity> T view(Class<T> viewer, String id, String libraryType, String bFlagIssue) {
		// The published row's fields take priority over the story's, so a 见报稿库 row carries the
		// publication values.
		Map<String, String> st = story(id), pub = server.data.find("published", "sGuidIDtWorkStory", id);
		// 见报稿库 needs the published model class; every other library type uses the personal one.
		model_gaojian row = libraryType.equals("见报稿库") ? new model_jianbaogaojian() : new model_gerengaojian();
		// Public String fields are copied by name from the server maps; fields of other types and
		// keys that are missing keep their defaults.
		for (java.lang.reflect.Field f : row.getClass().getFields()) {
			String v = pub != null && pub.containsKey(f.getName()) ? pub.get(f.getName()) : st.get(f.getName());
			try {
				if (v != null && f.getType() == String.class) f.set(row, v);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		Bundle b = new Bundle();
		b.putSerializable("gaojian", row);
		b.putString("sManuscriptlibraryType", libraryType);
		// The rights extras are passed only when given, and bFlagFetch is then always False.
		if (bFlagIssue != null) {
			b.putString("bFlagIssue", bFlagIssue);
			b.putString("bFlagFetch", "False");
		}
		T v = Robolectric.buildActivity(viewer, new Intent(RuntimeEnvironment.getApplication(), viewer).putExtras(b)).setup().get();
		// A non-empty title shows that the viewer's reply has arrived.
		assertTrue(idleUntil(() -> !text(v, R.id.textView_biaoti).isEmpty()));
		return v;
	}

	/** The first row shows, the others are gone. */
	static void assertRows(Activity a, int shown, int... gone) {
		assertEquals(View.VISIBLE, a.findViewById(shown).getVisibility());
		for (int id : gone) {
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		}
	}

	/** Rows of the photo cache (table downlist). */
	static int downloads() {
		// This opens the app's database file directly; flags 0 means read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(((MyApplication) RuntimeEnvironment.getApplication()).get_DataBase_Path(), null, 0);
		try (Cursor c = db.rawQuery("SELECT fileName FROM downlist", null)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	static File[] photos() {
		// listFiles returns null when the folder does not exist, so that case becomes an empty
		// array.
		File[] f = new File(Environment.getExternalStorageDirectory(), "hgzp_photo").listFiles((dir, name) -> name.endsWith(".jpg"));
		return f == null ? new File[0] : f;
	}

	/** 工作稿库 → 个人 → the row with that title: the viewer it opens, loaded. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T openFromPersonalLibrary(main menu, String title) {
		gerengaoku list;
		// Both routes end at the same gerengaoku list.
		if (menu.findViewById(R.id.button_gongzuogaoku) != null) {
			menu.click_gongzuogaoku(null);
			main_searchManuscript search = next(menu);
			search.click_Person(null);
			list = next(search);
		} else {
			menu.click_Person(null);
			gongzuogaoku_querycondition form = next(menu);
			form.click_chaxun(null);
			list = next(form);
		}
		// the stories of these tests are six days old: pick that day, once the first list is in
		// (its reply, if later, would replace the day's list)
		ListView lv = (ListView) list.findViewById(R.id.list_gerengaoku);
		assertTrue(idleUntil(() -> lv.getAdapter() != null));
		list.click_chaxuntiaojian(null);
		pickDay(SIX_DAYS_AGO);
		// The array lets the lambda hand back the index of the matching row.
		int[] at = { -1 };
		assertTrue(idleUntil(() -> (at[0] = row(lv, title)) >= 0));
		lv.performItemClick(null, at[0], 0);
		T viewer = next(list);
		assertTrue(idleUntil(() -> !text(viewer, R.id.textView_biaoti).isEmpty()));
		return viewer;
	}

	/** 见报稿库 → the day of the seeded published story (新桥通车, its only one) → its row: the viewer it opens, loaded. */
	<T extends Activity> T openFromPublishedLibrary(main menu) {
		menu.click_jianbaogaoku(null);
		Jianbaogaoku_condition_new list = next(menu);
		ListView lv = (ListView) list.findViewById(R.id.listView1);
		assertTrue(idleUntil(() -> lv.getAdapter() != null));
		list.findViewById(R.id.button1).performClick();
		pickDay(PUBLISHED_DAY);
		// Waiting for the screen title to equal the picked day and for exactly one row shows that
		// the list is that day's, not the default one.
		assertTrue(idleUntil(() -> PUBLISHED_DAY.toString().equals(String.valueOf(list.getTitle())) && lv.getAdapter().getCount() == 1));
		lv.performItemClick(null, 0, 0);
		T viewer = next(list);
		assertTrue(idleUntil(() -> "新桥通车".equals(text(viewer, R.id.textView_biaoti))));
		return viewer;
	}

	/** Sets the date dialog just shown to the day and confirms it. */
	static void pickDay(LocalDate day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// LocalDate months run from 1 to 12 and the dialog's from 0, hence the minus one.
		d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		// Unlike pickDate, this does not idle afterwards; callers wait with idleUntil.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Waits until the spinner offers the item and selects it. */
	static void pick(Spinner sp, String item) {
		int[] at = { -1 };
		// Each round scans every item and keeps the last match, so spinners filled by a later
		// reply are covered.
		assertTrue(item, idleUntil(() -> {
			for (int i = 0; i < sp.getCount(); i++) {
				if (item.equals(String.valueOf(sp.getItemAtPosition(i)))) at[0] = i;
			}
			return at[0] >= 0;
		}));
		sp.setSelection(at[0]);
		// The selection is confirmed by waiting, because the spinner tells its listeners through
		// the looper.
		assertTrue(idleUntil(() -> item.equals(String.valueOf(sp.getSelectedItem()))));
	}

	static int row(ListView lv, String title) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			// Every item is cast to model_gaojian, so this fits only lists of manuscripts.
			if (title.equals(((model_gaojian) lv.getAdapter().getItem(i)).snMainTitle)) return i;
		}
		return -1;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	Map<String, String> story(String id) {
		// Tests both read these rows and put values into them, and the puts change what later
		// requests see.
		return server.data.find("story", "sGuidID", id);
	}
}
