/*
 * Drives writing text manuscripts (shangchuangaojian) and photo manuscripts (tupiangaojian),
 * choosing their send direction, saving them to the local database, uploading them to `server` and
 * browsing the local library (bendigaoku). Screens are driven by calling their click handlers
 * directly. `next` takes the child a screen started, and when that child finishes, `result`
 * delivers its result to the parent, as the framework would. A new editor may open the send
 * direction and paper picker by itself, and `newText`/`newPhoto` pick the first paper when it
 * does. The `Gallery` provider, registered under the authority "media", answers the picture query
 * and the camera's media scan.
 */
package hgzp.erp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hgzp.erp.phone.myCode.SDCard;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.tree.TreeElement;
import hgzp.erp.phone.tree.department.Tree_SelectDepartment;
import hgzp.erp.phone.tree.employee.Tree_SelectEmployee;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Writing, importing and uploading text and photo manuscripts, the send direction and the local library. */
public class UploadsTest extends AppTestBase {
	/**
	 * The sGuidID of the logged-in user's server record, compared with the owner of uploaded
	 * stories and used to remove that user.
	 */
	static final String ZHANGSAN = "a1000000000000000000000000000001";

	// ---- the flows ----

	@Test
	public void writeTextAsksForPaperFirstAndSavesDraft() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.click_shangchuangaojian(null);
		shangchuangaojian e = next(m);
		senddirection sd = next(e);
		senddirection_selectpaper sp = next(sd);
		LinearLayout papers = sp.findViewById(R.id.ll_paper);
		// Papers load in the background; two rows are expected, the second being 示例晚报, and the
		// first is picked.
		assertTrue(idleUntil(() -> papers.getChildCount() == 2));
		assertEquals("示例晚报", ((TextView) papers.getChildAt(1)).getText().toString());
		papers.getChildAt(0).performClick();
		// Results go back child first: the paper picker to senddirection, then senddirection to
		// the editor.
		result(sd, sp);
		result(e, sd);
		assertEquals("个人稿库  (示例日报)", text(e, R.id.textView_sendDirection));
		assertEquals("张三", text(e, R.id.editText_zuozhe));

		type(e, R.id.editText_biaoti, "春耕");
		type(e, R.id.editText_content, "  田间 地头 ");
		// The counter counts the trimmed content: "  田间 地头 " trims to "田间 地头", 5 characters.
		assertEquals("5", text(e, R.id.textView_zishu_content));
		e.click_wancheng(null);
		shangchuangaojian_display d = next(e);
		assertTrue(e.isFinishing());
		assertEquals("春耕", text(d, R.id.editText_biaoti));
		assertEquals("个人稿库  (示例日报)", text(d, R.id.textView_touxiang));
		// A draft that was never uploaded has no flow status, so its status button is disabled.
		assertFalse(d.findViewById(R.id.button_zhuangtai).isEnabled());
	}

	@Test
	public void changeDirectionToDepartmentAndPerson() {
		main m = loginAs("zhangsan", "123456", "HT");
		shangchuangaojian e = newText(m);
		e.click_genggai(null);
		senddirection sd = next(e);
		assertTrue(((android.widget.RadioButton) sd.findViewById(R.id.radioButton_self)).isChecked());
		sd.findViewById(R.id.radioButton_department).performClick();
		assertEquals(View.VISIBLE, sd.findViewById(R.id.LinearLayout_department).getVisibility());
		// With the department option checked but no department chosen, confirming only shows a
		// toast.
		sd.click_queding(null);
		assertEquals("请选择部门", latestToast());

		sd.button_click_department(null);
		Tree_SelectDepartment t = next(sd);
		ListView tree = t.findViewById(R.id.list_tree);
		assertTrue(idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0));
		// Choosing in the tree with no row tapped is refused the same way.
		t.click_xuanze(null);
		assertEquals("请选择部门", latestToast());
		clickRow(tree, "经济部");
		t.click_xuanze(null);
		result(sd, t);
		assertEquals("经济部", text(sd, R.id.selectedDepartment));
		sd.click_queding(null);
		result(e, sd);
		assertEquals("部门稿库  (示例日报)(经济部)", text(e, R.id.textView_sendDirection));

		// the next change starts from the stored choice; another paper clears its department
		e.click_genggai(null);
		sd = next(e);
		// Reopening the direction screen shows the department stored by the last choice.
		assertEquals("经济部", text(sd, R.id.selectedDepartment));
		sd.button_click_paper(null);
		senddirection_selectpaper sp = next(sd);
		LinearLayout papers = sp.findViewById(R.id.ll_paper);
		assertTrue(idleUntil(() -> papers.getChildCount() == 2));
		papers.getChildAt(1).performClick();
		result(sd, sp);
		assertEquals("示例晚报", text(sd, R.id.selectedPaper));
		// Picking another paper empties the department chosen for the old paper.
		assertEquals("", text(sd, R.id.selectedDepartment));

		sd.findViewById(R.id.radioButton_employee).performClick();
		sd.click_queding(null);
		assertEquals("请选择人员", latestToast());
		sd.button_click_employee(null);
		Tree_SelectEmployee te = next(sd);
		ListView people = te.findViewById(R.id.list_tree);
		assertTrue(idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0));
		clickRow(people, "城市部"); // a department, open as the tree comes (its last one): the tap folds it
		te.click_xuanze(null);
		assertEquals("请选择人员", latestToast());
		// A second tap unfolds 城市部 again, which makes its person row available to tap.
		clickRow(people, "城市部");
		clickRow(people, "王五");
		te.click_xuanze(null);
		result(sd, te);
		sd.click_queding(null);
		result(e, sd);
		assertEquals("人员稿库(示例晚报)(王五)", text(e, R.id.textView_sendDirection));
		type(e, R.id.editText_biaoti, "春耕");
		type(e, R.id.editText_content, "田间地头");
		e.click_wancheng(null);
		shangchuangaojian_display d = next(e);
		assertEquals("人员稿库(示例晚报)(王五)", text(d, R.id.textView_touxiang));
		d.click_shangchuan(null);
		assertTrue(idleUntil(() -> "上传成功".equals(latestToast())));
		// The upload carries the chosen direction: an employee owner, the expected person id and
		// the second paper's name.
		Map<String, String> story = server.data.find("story", "snMainTitle", "春耕");
		assertEquals("Employ", story.get("sStoryBelong"));
		assertEquals("a1000000000000000000000000000003", story.get("sGuidIDBelong"));
		assertEquals("示例晚报", story.get("snMediaName"));

		// the choice stays the default of the next manuscript
		m.click_shangchuangaojian(null);
		// The last direction is kept and becomes the default for the next new manuscript.
		assertEquals("人员稿库(示例晚报)(王五)", text(next(m), R.id.textView_sendDirection));
	}

	@Test
	public void importTxtFileDetectsEncoding() throws Exception {
		shangchuangaojian e = newText(loginAs("zhangsan", "123456", "HT"));
		File f = new File(SDCard.GetTXTPath(), "spring.report.txt");
		// The file is GBK-encoded with a CRLF line break, so the import has to detect the
		// encoding.
		Files.write(f.toPath(), "春耕备耕忙\r\n田间地头一片繁忙。".getBytes("GBK"));

		e.click_xuanzewenjian(null);
		shangchuangaojian_xuanzewenjian x = next(e);
		ListView files = x.findViewById(R.id.list_file);
		assertTrue(idleUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1));
		shadowOf(files).performItemClick(0);
		result(e, x);
		// By default the title is the file's first line and the content is the whole text, CRLF
		// kept.
		assertEquals("春耕备耕忙", text(e, R.id.editText_biaoti));
		assertEquals("春耕备耕忙\r\n田间地头一片繁忙。", text(e, R.id.editText_content));

		e.click_xuanzewenjian(null);
		x = next(e);
		x.findViewById(R.id.radio_FileName).performClick();
		ListView files2 = x.findViewById(R.id.list_file);
		assertTrue(idleUntil(() -> files2.getAdapter() != null && files2.getAdapter().getCount() == 1));
		shadowOf(files2).performItemClick(0);
		result(e, x);
		// In file name mode the title is the name before its first dot: "spring.report.txt" gives
		// "spring".
		assertEquals("spring", text(e, R.id.editText_biaoti));
	}

	@Test
	public void uploadTextStoresStoryWhereDirectionSays() {
		shangchuangaojian_display d = savedText(loginAs("zhangsan", "123456", "HT"), "春耕", "田间地头");
		// The display shows the key of the local record, used below to read that record back.
		String key = text(d, R.id.textView_fileName);
		d.click_shangchuan(null);
		assertTrue(idleUntil(() -> "上传成功".equals(latestToast())));
		assertTrue(d.isFinishing());

		Map<String, String> story = server.data.find("story", "snMainTitle", "春耕");
		assertEquals("Employ", story.get("sStoryBelong"));
		assertEquals(ZHANGSAN, story.get("sGuidIDBelong"));
		assertEquals("田间地头", story.get("sContent"));
		assertEquals("示例日报", story.get("snMediaName"));
		// After uploading, the local record keeps the id the server gave the story.
		assertEquals(story.get("sGuidIDtWorkOriginalStory"), local(d, key).caibianNum);
	}

	@Test
	public void uploadRefusedShowsReason() {
		shangchuangaojian_display d = savedText(loginAs("zhangsan", "123456", "HT"), "春耕", "田间地头");
		server.data.all("user").remove(server.data.find("user", "sGuidID", ZHANGSAN));
		d.click_shangchuan(null);
		// The refusal reason comes from the server; the display stays open and the local record
		// keeps an empty caibianNum.
		assertTrue(idleUntil(() -> latestToast() != null && latestToast().contains("用户不存在")));
		assertFalse(d.isFinishing());
		assertEquals("", local(d, text(d, R.id.textView_fileName)).caibianNum);
	}

	@Test
	public void photoTakenSavedAndUploadedAsFile() throws Exception {
		tupiangaojian p = newPhoto(loginAs("zhangsan", "123456", "HT"));
		p.click_paizhao(null);
		Intent camera = shadowOf(p).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is given the content URI that `Gallery.call` returns for the scanned file.
		assertEquals("content://media/external/images/media/8", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		// The picture is written to the scanned file before the result arrives, as a camera would.
		byte[] jpeg = writeJpeg(Gallery.scanned);
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) p.findViewById(R.id.imview)).getDrawable());

		type(p, R.id.editText_biaoti, "油菜花开");
		p.click_wancheng(null);
		tupiangaojian_display d = next(p);
		assertEquals("油菜花开", text(d, R.id.textView_biaoti));
		assertNotNull(((ImageView) d.findViewById(R.id.imview)).getDrawable());
		d.click_shangchuan(null);
		assertTrue(idleUntil(() -> "上传成功".equals(latestToast())));
		assertTrue(d.isFinishing());

		List<Map<String, String>> stories = server.data.where("story", "snMainTitle", "油菜花开");
		// The newest row with this title is taken.
		Map<String, String> story = stories.get(stories.size() - 1);
		assertEquals("Photo", story.get("sStoryType"));
		// The uploaded file is fetched back from the server by its sUrl and its length compared
		// with the JPEG written.
		try (InputStream in = new URL("http://" + address() + "/" + story.get("sUrl")).openStream()) {
			assertEquals(jpeg.length, in.readAllBytes().length);
		}
	}

	@Test
	public void photoUploadCancelled() throws Exception {
		tupiangaojian_display d = savedPhoto(loginAs("zhangsan", "123456", "HT"));
		synchronized (server.data) {
			d.click_shangchuan(null);
			// Waiting for some progress makes the cancel hit an upload that is already sending.
			assertTrue(idleUntil(() -> d.requester != null && d.xh_pDialog.getProgress() > 0));
			d.xh_pDialog.cancel();
			assertTrue(idleUntil(() -> "上传任务已经取消".equals(latestToast())));
		}
		// A cancelled upload leaves the display open.
		assertFalse(d.isFinishing());
	}

	@Test
	public void localLibraryListsOpensAndDeletes() {
		main m = loginAs("zhangsan", "123456", "HT");
		savedText(m, "草稿一", "内容");
		// Records are keyed by save time to the second, so without this the two drafts would share
		// a key.
		nextSecond();
		savedText(m, "草稿二", "内容");
		m.click_bendigaoku(null);
		bendigaoku b = next(m);
		LinearLayout rows = b.findViewById(R.id.listLinearLayout);
		assertEquals(2, rows.getChildCount());
		// The newest draft comes first.
		assertEquals("草稿二", rowTitle(rows, 0).getText().toString());
		assertEquals(shadowOf(b.getResources().getDrawable(R.drawable.wenzigaojian)).getCreatedFromResId(),
				shadowOf(((ImageView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getDrawable()).getCreatedFromResId());

		// Menu item 3 checks the rows, shown by row 1 being checked; after item 4, row 1 is
		// checked by hand and item 2 removes the checked row.
		shadowOf(b).clickMenuItem(3);
		assertTrue(((CheckBox) ((LinearLayout) rows.getChildAt(1)).getChildAt(0)).isChecked());
		shadowOf(b).clickMenuItem(4);
		((CheckBox) ((LinearLayout) rows.getChildAt(1)).getChildAt(0)).setChecked(true);
		shadowOf(b).clickMenuItem(2);
		assertEquals(1, rows.getChildCount());
		assertEquals("草稿二", rowTitle(rows, 0).getText().toString());

		// Tapping a row's title opens that draft.
		rowTitle(rows, 0).performClick();
		shangchuangaojian_display d = next(b);
		assertEquals("草稿二", text(d, R.id.editText_biaoti));
	}

	@Test
	public void displayEditsDeletesAndShowsFlowHistory() {
		main m = loginAs("zhangsan", "123456", "HT");
		shangchuangaojian_display d = savedText(m, "春耕", "田间地头");
		d.click_bianji(null);
		shangchuangaojian e = next(d);
		type(e, R.id.editText_biaoti, "春耕备耕");
		e.click_wancheng(null);
		d = next(e);
		assertEquals("春耕备耕", text(d, R.id.editText_biaoti));

		// Deleting asks for confirmation, then opens the library, which is now empty.
		d.click_shanchu(null);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		bendigaoku b = next(d);
		assertEquals(0, ((LinearLayout) b.findViewById(R.id.listLinearLayout)).getChildCount());

		d = savedText(m, "夏收", "麦浪");
		d.click_shangchuan(null);
		assertTrue(idleUntil(() -> "上传成功".equals(latestToast())));
		m.click_bendigaoku(null);
		b = next(m);
		rowTitle(b.findViewById(R.id.listLinearLayout), 0).performClick();
		d = next(b);
		// An uploaded manuscript can be neither edited nor uploaded again.
		assertFalse(d.findViewById(R.id.button_bianji).isEnabled());
		assertFalse(d.findViewById(R.id.button_shangchuan).isEnabled());
		d.click_zhuangtai(null);
		historyflowinformation h = next(d);
		// The flow history loads in the background; the test waits until the operation text is
		// filled.
		assertTrue(idleUntil(() -> text(h, R.id.textView_caozuo).length() > 0));
		assertTrue(text(h, R.id.textView_caozuo).endsWith("张三 上传至个人稿库(张三)"));
		assertEquals("示例日报", text(h, R.id.textView_meiti));
	}

	// ---- the rules ----

	@Test
	public void textFieldChecks() {
		shangchuangaojian e = newText(loginAs("zhangsan", "123456", "HT"));
		e.click_wancheng(null);
		// Fields are checked in order: title, then author (a blank counts as empty), then content
		// (whitespace only counts as empty), and nothing opens while any check fails.
		assertEquals("标题不能为空!", latestToast());
		type(e, R.id.editText_biaoti, "春耕");
		type(e, R.id.editText_zuozhe, " ");
		e.click_wancheng(null);
		assertEquals("作者不能为空!，请登录", latestToast());
		type(e, R.id.editText_zuozhe, "张三");
		type(e, R.id.editText_content, "   ");
		e.click_wancheng(null);
		assertEquals("内容不能为空", latestToast());
		assertNull(shadowOf(e).getNextStartedActivity());

		// An insert that fails leaves the manuscript new: the next save inserts it.
		SQLiteDatabase db = database.open(((MyApplication) e.getApplication()).get_DataBase_Path());
		// The trigger aborts every insert into gaojian with the message "disk full", which the
		// editor shows after "插入失败:".
		db.execSQL("CREATE TRIGGER refuse BEFORE INSERT ON gaojian BEGIN SELECT RAISE(ABORT, 'disk full'); END");
		type(e, R.id.editText_content, "田间");
		e.click_wancheng(null);
		assertTrue(latestToast().startsWith("插入失败:\r\ndisk full"));
		db.execSQL("DROP TRIGGER refuse");
		db.close();
		e.click_wancheng(null);
		shangchuangaojian_display d = next(e);
		assertEquals("春耕", text(d, R.id.editText_biaoti));
	}

	@Test
	public void photoNeedsTitleAndPickedPhoto() throws Exception {
		tupiangaojian p = newPhoto(loginAs("zhangsan", "123456", "HT"));
		p.click_wancheng(null);
		assertEquals("图片标题不能为空!", latestToast());
		type(p, R.id.editText_biaoti, "油菜花开");
		p.click_wancheng(null);
		assertEquals("请选择图片!", latestToast());

		File photo = new File(SDCard.SD_sub_Path_separator, "flower.jpg");
		// `Gallery.query` reads `Gallery.file`, so it must point at a real picture before the
		// picker result is handled.
		writeJpeg(photo);
		Gallery.file = photo;
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked URI is served from this file through the content resolver.
		shadowOf(p.getContentResolver()).registerInputStreamSupplier(picked, () -> open(photo));
		p.click_xuanqutupian(null);
		Intent pick = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		p.click_wancheng(null);
		tupiangaojian_display d = next(p);
		// The saved record's key arrives in the "_datetime" extra.
		gaojian g = local(d, d.getIntent().getStringExtra("_datetime"));
		// The path and name come from the `_data` and `_display_name` columns that `Gallery.query`
		// returns.
		assertEquals(photo.getPath(), g.imgPath);
		assertEquals("flower.jpg", g.fileName);
	}

	@Test
	public void originalDirectionGoesToThePapersPublicLibrary() {
		shangchuangaojian e = newText(loginAs("zhangsan", "123456", "HT"));
		e.click_genggai(null);
		senddirection sd = next(e);
		sd.findViewById(R.id.radioButton_original).performClick();
		sd.click_queding(null);
		result(e, sd);
		// The original choice sends to 初稿库 with no paper or department shown.
		assertEquals("初稿库", text(e, R.id.textView_sendDirection));
		// with original stored, the editor asks for a paper again; the user backs out of it
		senddirection again = next(e);
		senddirection_selectpaper sp = next(again);
		sp.click_fanhui(null);
		again.click_fanhui(null);
		result(e, again);
		assertEquals("初稿库", text(e, R.id.textView_sendDirection));

		type(e, R.id.editText_biaoti, "初稿");
		type(e, R.id.editText_content, "内容");
		e.click_wancheng(null);
		shangchuangaojian_display d = next(e);
		d.click_shangchuan(null);
		assertTrue(idleUntil(() -> "上传成功".equals(latestToast())));
		Map<String, String> story = server.data.find("story", "snMainTitle", "初稿");
		// The original direction uploads to a public library, with the expected owner id.
		assertEquals("Public", story.get("sStoryBelong"));
		assertEquals("b2000000000000000000000000000001", story.get("sGuidIDBelong"));
	}

	@Test
	public void waitingAndUploadedFilter() {
		main m = loginAs("zhangsan", "123456", "HT");
		savedText(m, "待传", "内容");
		nextSecond();
		shangchuangaojian_display d = savedText(m, "已传", "内容");
		d.click_shangchuan(null);
		assertTrue(idleUntil(() -> "上传成功".equals(latestToast())));
		m.click_bendigaoku(null);
		bendigaoku b = next(m);
		LinearLayout rows = b.findViewById(R.id.listLinearLayout);
		assertEquals(2, rows.getChildCount());
		// Filtering to not uploaded keeps only 待传 and changes the screen title.
		b.click_weishangchuan(null);
		assertEquals(1, rows.getChildCount());
		assertEquals("待传", rowTitle(rows, 0).getText().toString());
		assertEquals("本地稿库(未上传)", b.getTitle().toString());
		// Filtering to uploaded keeps only 已传.
		b.click_yishangchuan(null);
		assertEquals(1, rows.getChildCount());
		assertEquals("已传", rowTitle(rows, 0).getText().toString());
	}

	// ---- helpers ----

	/** The device's media store: the row (path, size, name) of the picture a picker returns. */
	public static class Gallery extends ContentProvider {
		static File file, scanned;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets one row with id 7, whatever the URI, projection or selection.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "_size", "_display_name" });
			c.addRow(new Object[] { 7, file.getPath(), file.length(), file.getName() });
			return c;
		}

		/** The media scan the framework asks for when a camera is given a file: the file becomes an item. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// `arg` is the path of the file to scan; the returned URI ends in 8, matching what the
			// camera intent is checked for.
			scanned = new File(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports image/png.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Hands the result a finished screen set back to the screen that started it, as the framework does. */
	static void result(Activity parent, Activity child) {
		// The child must already be finished; its own starting intent serves as the request being
		// answered.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** A new text manuscript, its first paper chosen on the screen that opens by itself. */
	static shangchuangaojian newText(main m) {
		m.click_shangchuangaojian(null);
		shangchuangaojian e = next(m);
		firstPaper(e);
		return e;
	}

	static tupiangaojian newPhoto(main m) {
		Robolectric.setupContentProvider(Gallery.class, "media");
		m.click_shangchuantupian(null);
		tupiangaojian p = next(m);
		firstPaper(p);
		return p;
	}

	private static void firstPaper(Activity editor) {
		// Peeking leaves the intent queued, so `next` can still take it when the editor did open
		// senddirection.
		Intent i = shadowOf(editor).peekNextStartedActivity();
		// Returns when the editor opened nothing or something else, as when a stored direction
		// already names a paper.
		if (i == null || !i.getComponent().getClassName().endsWith(".senddirection")) return;
		senddirection sd = next(editor);
		senddirection_selectpaper sp = next(sd);
		LinearLayout papers = sp.findViewById(R.id.ll_paper);
		// Papers arrive in the background; the first one is picked once any is shown.
		assertTrue(idleUntil(() -> papers.getChildCount() > 0));
		papers.getChildAt(0).performClick();
		result(sd, sp);
		result(editor, sd);
	}

	static shangchuangaojian_display savedText(main m, String title, String content) {
		shangchuangaojian e = newText(m);
		type(e, R.id.editText_biaoti, title);
		type(e, R.id.editText_content, content);
		e.click_wancheng(null);
		return next(e);
	}

	static tupiangaojian_display savedPhoto(main m) throws Exception {
		tupiangaojian p = newPhoto(m);
		p.click_paizhao(null);
		Intent camera = shadowOf(p).getNextStartedActivity();
		writeJpeg(Gallery.scanned);
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		type(p, R.id.editText_biaoti, "油菜花开");
		p.click_wancheng(null);
		return next(p);
	}

	static byte[] writeJpeg(File f) throws Exception {
		// A 64×48 solid colour bitmap, saved as JPEG at quality 90; the bytes read back are
		// returned for size checks.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFCC00);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Files.readAllBytes(f.toPath());
	}

	static InputStream open(File f) {
		try {
			return new FileInputStream(f);
		} catch (java.io.FileNotFoundException e) {
			// The checked exception is wrapped so `open` fits a supplier lambda.
			throw new AssertionError(e);
		}
	}

	/** Lets the device's clock move on a second: local records are keyed by the time of saving, to the second. */
	static void nextSecond() {
		// Advancing the main looper's clock by one second also runs any tasks due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static gaojian local(Activity a, String key) {
		// Reads the record with this key from the app's database.
		return new gaojian(database.open(((MyApplication) a.getApplication()).get_DataBase_Path()), key);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static TextView rowTitle(LinearLayout rows, int i) {
		// Child 2 of a row is the title; child 0 is the check box and child 1 the icon.
		return (TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(2);
	}

	/** Taps the tree row with this title, as the user would. */
	static void clickRow(ListView tree, String title) {
		// Searches the rows in order and taps the first whose title matches; with no match the
		// test fails.
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			if (((TreeElement) tree.getAdapter().getItem(i)).title.equals(title)) {
				shadowOf(tree).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}
}
