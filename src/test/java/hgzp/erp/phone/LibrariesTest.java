/*
 * End-to-end tests of the manuscript libraries. Each test logs in through AppTestBase and opens a
 * library screen with next. It then waits, through list or idleUntil, for the server reply to fill
 * a ListView or Spinner, and compares the titles shown with the data read from stubs/server/data.
 * The helpers read titles from whichever item type an adapter holds, tap rows by title, and
 * confirm date dialogs by their positive button. viewer checks only the intent a tap started, not
 * the viewer screen itself.
 */
package hgzp.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import hgzp.erp.phone.gaojianliuxiang.gaojianliuxiang_bumen;
import hgzp.erp.phone.gaojianliuxiang.gaojianliuxiang_geren;
import hgzp.erp.phone.gongzuogaoku_path.banmian_list_new;
import hgzp.erp.phone.gongzuogaoku_path.bumengaoku_List_bumen;
import hgzp.erp.phone.gongzuogaoku_path.bumenrenyuan_hw;
import hgzp.erp.phone.gongzuogaoku_path.gerengaoku;
import hgzp.erp.phone.gongzuogaoku_path.meitigaoku_meitiList;
import hgzp.erp.phone.gongzuogaoku_path.query_tupiangaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_yinshipingaojian;
import hgzp.erp.phone.tree.TreeElement;
import hgzp.erp.phone.tree.list_bumen.Tree_Select_bumen_list;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import model.model_gaojian;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The work libraries (person, media, department, page, colleagues) and the two flows. */
public class LibrariesTest extends AppTestBase {
	/**
	 * MEDIA1 is matched against a right row's sGuidID and ZHANGSAN against its UserGuid when
	 * rights are removed.
	 */
	static final String MEDIA1 = "b2000000000000000000000000000001";
	static final String ZHANGSAN = "a1000000000000000000000000000001";

	/**
	 * Returns dates relative to today in the yyyy-MM-dd form the date fields show; for example,
	 * day(-4) is four days before today. They are computed at call time.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The list once a reply filled it. */
	static ListView list(Activity a, int id) {
		final ListView l = (ListView) a.findViewById(id);
		// The failure message includes the latest toast, so the text of an error reply appears in
		// the assertion.
		assertTrue("no list on " + a.getClass().getSimpleName() + " (" + latestToast() + ")", idleUntil(() -> l.getAdapter() != null));
		return l;
	}

	static List<String> titles(ListView l) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			Object o = l.getAdapter().getItem(i);
			// Manuscripts give their snMainTitle, tree nodes their title, and Integer items the
			// text of the row view's R.id.text; anything else gives its toString.
			out.add(o instanceof model_gaojian ? ((model_gaojian) o).snMainTitle : o instanceof TreeElement ? ((TreeElement) o).title
					: o instanceof Integer ? ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.text)).getText().toString() : o.toString());
		}
		return out;
	}

	static void tap(ListView l, String title) {
		// Only the first row with that exact title can be tapped.
		int i = titles(l).indexOf(title);
		assertTrue(title + " not in " + titles(l), i >= 0);
		// The click passes null as the view, so item listeners run without a row view; the idle
		// then runs whatever the click posted.
		l.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date dialog the last click opened to the day, and confirms it. */
	static void pickDate(String day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] p = day.split("-");
		// DatePickerDialog months are zero-based, so a month field of 03 is passed as 2.
		d.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		// The positive button fires the dialog's date-set callback, which writes the date back
		// into the screen.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The viewer a tap started (its screen belongs to the manuscript area). */
	static Intent viewer(Activity a, Class<?> c, String library) {
		// This consumes the next started intent, so it must come right after the tap, before
		// anything else is started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		assertEquals(library, i.getStringExtra("sManuscriptlibraryType"));
		return i;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** HW main menu → 媒体稿库 → 查询: the media list. */
	meitigaoku_meitiList mediaList() {
		main m = loginAs("zhangsan", "123456", "HW");
		m.click_Media(null);
		gongzuogaoku_querycondition q = next(m);
		q.click_chaxun(null);
		return next(q);
	}

	main_searchManuscript searchMenu(String version) {
		main m = loginAs("zhangsan", "123456", version);
		m.click_gongzuogaoku(null);
		return next(m);
	}

	@Test
	public void queryConditionsDefaultPickAndNarrow() {
		main m = loginAs("zhangsan", "123456", "HW");
		m.click_Person(null);
		gongzuogaoku_querycondition q = next(m);
		// The form's default range runs from four days back to tomorrow.
		assertEquals(day(-4), text(q, R.id.date_Start));
		assertEquals(day(1), text(q, R.id.date_End));
		q.click_selectStartDate(null);
		// Moving the start twelve days back and adding the keyword 工作 leaves exactly one title.
		pickDate(day(-12));
		assertEquals(day(-12), text(q, R.id.date_Start));
		((EditText) q.findViewById(R.id.editText_querycondition)).setText("工作");
		q.click_chaxun(null);
		assertEquals(Arrays.asList("上月工作回顾"), titles(list(next(q), R.id.list_gerengaoku)));
	}

	@Test
	public void personalLibraryListsOneDayAndOpensViewers() {
		main_searchManuscript s = searchMenu("HT");
		s.click_Person(null);
		gerengaoku g = next(s);
		ListView l = list(g, R.id.list_gerengaoku);
		// The HT route opens the personal list directly, with no condition form, on a single day's
		// stories.
		assertEquals(Arrays.asList("江边晨练视频", "春耕备耕有序推进", "城市新景组图", "市民热线录音"), titles(l));
		// These are the expected drawables in row order; rows one and four share
		// R.drawable.yinpingaojian.
		int[] icons = { R.drawable.yinpingaojian, R.drawable.wenzigaojian, R.drawable.tupiangaojian, R.drawable.yinpingaojian };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) l.getAdapter().getView(i, null, l).findViewById(R.id.imageViewperson);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		tap(l, "城市新景组图");
		Intent i = viewer(g, query_tupiangaojian.class, "个人稿库");
		assertEquals("f7000000000000000000000000000002", ((model_gaojian) i.getSerializableExtra("gaojian")).sGuidID);
		// The old adapter is kept so that the wait can tell when the date reply has replaced it;
		// comparing counts alone could pass before the reply arrives.
		ListAdapter before = l.getAdapter();
		g.click_chaxuntiaojian(null);
		// Here click_chaxuntiaojian opens a date dialog, and picking yesterday reloads the list
		// for that day.
		pickDate(day(-1));
		assertTrue(idleUntil(() -> l.getAdapter() != before));
		assertEquals(Arrays.asList("春耕备耕有序推进"), titles(l));
		tap(l, "春耕备耕有序推进");
		viewer(g, query_wenzigaojian.class, "个人稿库");
	}

	@Test
	public void mediaLibraryListsMediaThenStories() {
		Activity media = mediaList();
		ListView l = list(media, R.id.list_Media);
		assertEquals(Arrays.asList("示例日报", "示例晚报"), titles(l));
		tap(l, "示例日报");
		Activity stories = next(media);
		ListView s = list(stories, R.id.list_meitigaoku);
		assertEquals(Arrays.asList("招聘会现场视频", "全省春季招聘会举行", "春季招聘会图片", "求职者心声录音"), titles(s));
		tap(s, "求职者心声录音");
		Intent i = viewer(stories, query_yinshipingaojian.class, "媒体稿库");
		// Rights reach the viewer as the string extras True and False, not as booleans.
		assertEquals("True", i.getStringExtra("bFlagIssue"));
		assertEquals("False", i.getStringExtra("bFlagFetch"));
	}

	@Test
	public void departmentTreeThenStories() {
		main_searchManuscript s = searchMenu("HT");
		s.click_Department(null);
		Tree_Select_bumen_list tree = next(s);
		ListView l = list(tree, R.id.list_tree);
		assertEquals(Arrays.asList("示例日报", "示例晚报"), titles(l));
		tree.click_xuanze(null);
		// Choosing before any department is tapped only gives this toast.
		assertEquals("请选择部门", latestToast());
		tap(l, "示例日报");
		// Tapping a media node expands its departments right below it, so the flat list grows in
		// place.
		assertEquals(Arrays.asList("示例日报", "要闻部", "经济部", "示例晚报"), titles(l));
		tap(l, "要闻部");
		// Tapping a department, unlike tapping a media node, starts its stories screen.
		Activity stories = next(tree);
		ListView d = list(stories, R.id.list_bumengaoku);
		assertEquals(Arrays.asList("开工仪式视频", "全市重点项目集中开工", "重点项目现场图片", "项目负责人访谈录音"), titles(d));
		tap(d, "全市重点项目集中开工");
		assertEquals("True", viewer(stories, query_wenzigaojian.class, "部门稿库").getStringExtra("bFlagIssue"));
	}

	@Test
	public void pageLibrarySpinnersThenStories() {
		main_searchManuscript s = searchMenu("HT");
		s.click_Page(null);
		banmian_list_new pages = next(s);
		final Spinner media = (Spinner) pages.findViewById(R.id.Spinner_Product), fold = (Spinner) pages.findViewById(R.id.Spinner_dieci),
				page = (Spinner) pages.findViewById(R.id.Spinner_banmian);
		// The test waits for the page spinner's adapter before reading all three spinners; items()
		// treats a missing adapter as an empty list.
		assertTrue(idleUntil(() -> page.getAdapter() != null));
		assertEquals(Arrays.asList("示例日报", "示例晚报"), items(media));
		assertEquals(Arrays.asList("A叠", "B叠"), items(fold));
		assertEquals(Arrays.asList("A01要闻", "A02评论"), items(page));
		media.setSelection(1);
		// Changing the media reloads both folds and pages asynchronously, so the page items are
		// polled.
		assertTrue(idleUntil(() -> items(page).equals(Arrays.asList("C01城市"))));
		assertEquals(Arrays.asList("C叠"), items(fold));
		media.setSelection(0);
		assertTrue(idleUntil(() -> items(page).equals(Arrays.asList("A01要闻", "A02评论"))));
		pages.click_chaxun(null);
		Activity stories = next(pages);
		ListView l = list(stories, R.id.list_banmiangaoku);
		assertEquals(Arrays.asList("代表通道视频", "两会会场图片", "两会特别报道", "代表发言录音"), titles(l));
		tap(l, "两会会场图片");
		viewer(stories, query_tupiangaojian.class, "版面稿库");
	}

	static List<String> items(Spinner s) {
		List<String> out = new ArrayList<String>();
		// The null check in the loop condition makes an unfilled spinner give an empty list
		// instead of throwing.
		for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
			out.add(s.getAdapter().getItem(i).toString());
		}
		return out;
	}

	@Test
	public void colleaguesTreeThenPersonsStories() {
		main_searchManuscript s = searchMenu("HT");
		s.click_Media(null);
		Activity tree = next(s);
		ListView l = list(tree, R.id.listView1);
		// The colleagues tree opens with every media already expanded to its departments.
		assertEquals(Arrays.asList("示例日报", "要闻部", "经济部", "示例晚报", "城市部"), titles(l));
		tap(l, "经济部");
		// Tapping the department first reveals its people, so the person row can then be tapped by
		// title.
		tap(l, "李四");
		Activity stories = next(tree);
		ListView p = list(stories, R.id.list_gerengaoku);
		assertEquals(Arrays.asList("经济运行平稳向好", "新区建设掠影"), titles(p));
	}

	@Test
	public void personAndDepartmentFlows() {
		main m = loginAs("lisi", "123456", "HW");
		m.click_gaojianliuxiang_geren(null);
		gongzuogaoku_querycondition q = next(m);
		// The person-flow form hides its keyword field, so only the dates apply.
		assertEquals(View.INVISIBLE, q.findViewById(R.id.editText_querycondition).getVisibility());
		q.click_chaxun(null);
		gaojianliuxiang_geren person = next(q);
		ListView l = list(person, R.id.list_gaojianliuxiang_geren);
		assertEquals(Arrays.asList("物价走势评析", "一季度外贸数据解读"), titles(l));
		tap(l, "物价走势评析");
		viewer(person, query_wenzigaojian.class, "个人稿件流向");
		// Both flow entries are opened from the same menu activity m, which is still alive after
		// the first flow.
		m.click_gaojianliuxiang_bumen(null);
		gongzuogaoku_querycondition q2 = next(m);
		q2.click_selectEndDate(null);
		pickDate(day(-2));
		q2.click_chaxun(null);
		gaojianliuxiang_bumen dept = next(q2);
		// 李四's department acted on nothing up to the day before yesterday
		assertEquals(0, list(dept, R.id.list_gaojianliuxiang_bumen).getAdapter().getCount());
		// An empty reply must not raise a toast; latestToast stays null because none has shown in
		// this test.
		assertNull(latestToast());
		// the picked range is the default of the next search
		dept.click_chaxuntiaojian(null);
		gongzuogaoku_querycondition again = next(dept);
		assertEquals(day(-4), text(again, R.id.date_Start));
		assertEquals(day(-2), text(again, R.id.date_End));
	}

	@Test
	public void replyChecksErrorEmptyAndList() {
		meitigaoku_meitiList media = mediaList();
		ListView l = list(media, R.id.list_Media);
		// the right is taken away between the list and the tap: the library refuses, no list
		server.data.all("right").removeIf(r -> ZHANGSAN.equals(r.get("UserGuid")) && MEDIA1.equals(r.get("sGuidID")));
		tap(l, "示例日报");
		Activity stories = next(media);
		assertTrue(idleUntil(() -> "Error: 无权浏览此稿库".equals(latestToast())));
		// The stories screen still opens; only its reply is refused, so the list never gets an
		// adapter.
		assertNull(((ListView) stories.findViewById(R.id.list_meitigaoku)).getAdapter());
		// no media left to him: an empty list, no message
		server.data.all("right").removeIf(r -> ZHANGSAN.equals(r.get("UserGuid")));
		// Counting toasts before and after shows that the empty reply adds none, which latestToast
		// alone could not show because it still holds the earlier error.
		int toasts = ShadowToast.shownToastCount();
		media.click_chaxuntiaojian(null);
		gongzuogaoku_querycondition q = next(media);
		q.click_chaxun(null);
		// Going back through the condition form is what requests the media list again.
		assertEquals(0, list(next(q), R.id.list_Media).getAdapter().getCount());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void searchMenuRoutesByVersion() {
		// With HW, the department and colleague entries of the same menu open flat lists rather
		// than the HT trees.
		main_searchManuscript s = searchMenu("HW");
		s.click_Department(null);
		bumengaoku_List_bumen depts = next(s);
		ListView l = list(depts, R.id.list_bumen);
		assertEquals(Arrays.asList("要闻部", "经济部", "城市部"), titles(l));
		tap(l, "经济部");
		Activity stories = next(depts);
		assertEquals(Arrays.asList("一季度外贸数据解读"), titles(list(stories, R.id.list_bumengaoku)));

		// The same search menu s serves the second route after the first stories screen has
		// opened.
		s.click_Media(null);
		bumenrenyuan_hw people = next(s);
		ListView p = list(people, R.id.listView1);
		assertEquals(Arrays.asList("要闻部", "经济部", "城市部"), titles(p));
		tap(p, "城市部");
		tap(p, "王五");
		assertEquals(Arrays.asList("社区服务新举措"), titles(list(next(people), R.id.list_gerengaoku)));
	}
}
