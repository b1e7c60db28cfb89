/*
 * Drives the proof picker and the published library, both reached from `main` after `loginAs`, and
 * checks what they fetch from `server` and how they show it. Each test opens a screen through a
 * helper that clicks the main menu entry and waits with `idleUntil` until the lists that load in
 * the background are filled. It then acts on the screen and checks toasts, started intents,
 * progress dialogs and the downlist table. Expected days follow the 05:00 rule in `tomorrow`, so
 * the expected rows change with the hour the test runs. Some tests change the serviceAddress
 * preference, the default time zone, server rows or server handlers, and put the preference and
 * time zone back.
 */
package hgzp.erp.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import model.model_jianbaogaojian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian;

/** 浏览大样 (page proofs) and 见报稿库 (published library), from the main menu against the stand-in. */
public class ProofsTest extends AppTestBase {
	/**
	 * Expected proof images are read from these files and compared byte for byte with what the app
	 * saved.
	 */
	private static final String PROOFS = "stubs/server/data/files/proofs/";

	@Test
	public void pageProofIsDownloadedAndHandedToTheImageViewer() throws Exception {
		// Opening the picker alone fills in defaults: the default day, the first medium, the first
		// fold and the first page.
		liulandayang_querycondition_new q = proofPicker(loginAs("zhangsan", "123456", "HT"));
		assertEquals(defaultDay(), ((TextView) q.findViewById(R.id.date_Start)).getText().toString());
		assertEquals("示例日报", selected(q, R.id.Spinner_Product));
		assertEquals("A叠", selected(q, R.id.Spinner_Fold));
		assertEquals("A01要闻", selected(q, R.id.Spinner_Fold_Page));

		liulandayang s = query(q);
		// The suffix picks the image served for the default day: 1 when that day is tomorrow (hour
		// above 4), 0 when it is today.
		File image = viewed(s);
		assertArrayEquals(Files.readAllBytes(new File(PROOFS + "SLRB-A01-" + (tomorrow() ? 1 : 0) + ".png").toPath()),
				Files.readAllBytes(image.toPath()));
		// The progress dialog counts bytes, so its maximum equals the size of the downloaded file.
		assertEquals(image.length(), s.xh_pDialog.getMax());
		assertTrue(s.xh_pDialog.getProgress() > 0);
		assertTrue(idleUntil(() -> !s.xh_pDialog.isShowing()));
		// Index 1 is the fileName column, in the order `downlist` selects the columns.
		assertEquals(image.getPath(), downlist().get(0)[1]);
		assertTrue(s.isFinishing());
	}

	@Test
	public void pageWithoutProofShowsTheServersReason() {
		liulandayang_querycondition_new q = proofPicker(loginAs("zhangsan", "123456", "HT"));
		((Spinner) q.findViewById(R.id.Spinner_Fold)).setSelection(1);
		assertTrue(idleUntil(() -> "B01经济".equals(selected(q, R.id.Spinner_Fold_Page))));

		liulandayang s = query(q);
		assertTrue(idleUntil(s::isFinishing));
		// The server's message is shown after an "Error: " prefix and names the medium, day, fold
		// and page that have no proof.
		assertEquals("Error: 没有大样：示例日报 " + defaultDay() + " B叠 B01经济", latestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void failedRequestsCloseTheSpinnerOfBothProofScreens() throws Exception {
		main m = loginAs("zhangsan", "123456", "HT");
		SharedPreferences prefs = m.getSharedPreferences("employee", Context.MODE_PRIVATE);
		String address = prefs.getString("serviceAddress", "");
		int closedPort;
		// Binding port 0 gets a free port, and closing the socket right away leaves nothing
		// listening there, so requests to it are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		for (String version : new String[] { "HT", "HW" }) {
			((MyApplication) m.getApplication()).set_caibianVersion(version);
			liulandayang_querycondition_new q = proofPicker(m);
			// The address is broken only after the picker has filled its lists, so only the
			// query's own request fails.
			prefs.edit().putString("serviceAddress", "http://127.0.0.1:" + closedPort).commit();
			q.click_query(null);
			next(q);
			assertTrue(version, idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
			// Putting the address back lets the next iteration's picker load its lists again.
			prefs.edit().putString("serviceAddress", address).commit();
		}
	}

	@Test
	public void anAddressNamingFtpSkipsTheProofInfoAndStillShowsTheProof() {
		main m = loginAs("zhangsan", "123456", "HT");
		SharedPreferences prefs = m.getSharedPreferences("employee", Context.MODE_PRIVATE);
		// With "/ftp" added to the address, the proof info request is skipped, yet a proof file
		// still reaches the viewer.
		prefs.edit().putString("serviceAddress", prefs.getString("serviceAddress", "") + "/ftp").commit();
		assertTrue(viewed(query(proofPicker(m))).isFile());
	}

	@Test
	public void publishedLibraryListsTheDayAndTheViewersAnswerUpdatesTheRow() throws Exception {
		main m = loginAs("zhangsan", "123456", "HT");
		Jianbaogaoku_condition_new j = published(m);
		assertEquals(defaultDay(), j.getTitle().toString());
		View row = row(j, 0);
		assertEquals(tomorrow() ? "春季农业生产提速" : "今日要闻导读", text(row, R.id.textView1));
		assertEquals("示例日报", text(row, R.id.textView2));
		assertEquals("A01要闻", text(row, R.id.textView3));
		assertEquals("张三", text(row, R.id.textView6));
		// The publish time falls on the day before the listed edition: today when the edition is
		// tomorrow, otherwise yesterday.
		assertEquals(day(tomorrow() ? 0 : -1) + " 19:05:00", text(row, R.id.textView7));
		assertEquals(R.drawable.wenzigaojian, shadowOf(row.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());

		Intent viewer = tap(j, 0);
		assertEquals(query_wenzigaojian.class.getName(), viewer.getComponent().getClassName());
		assertEquals("见报稿库", viewer.getStringExtra("sManuscriptlibraryType"));
		assertEquals("Issued", ((model_jianbaogaojian) viewer.getSerializableExtra("gaojian")).sStatus);
		// The viewer's answer updates the tapped row in place, so tapping it again carries the new
		// status.
		answer(j, viewer, "确认");
		assertEquals("Published", ((model_jianbaogaojian) tap(j, 0).getSerializableExtra("gaojian")).sStatus);

		// The date button lists another day: yesterday's edition has one story, on B01.
		String day = day(-1);
		pickDate(j, R.id.button1, day);
		assertTrue(idleUntil(() -> day.equals(String.valueOf(j.getTitle()))));
		assertTrue(idleUntil(() -> list(j).getAdapter().getCount() == 1));
		assertEquals("昨日市场综述", text(row(j, 0), R.id.textView1));
		assertEquals("B01经济", text(row(j, 0), R.id.textView3));
	}

	@Test
	public void cancellingStopsTheSecondRequestInFlight() throws Exception {
		main m = loginAs("zhangsan", "123456", "HT");
		// The stand-in answers one request at a time: each held request is let go once cancelled.
		CountDownLatch asked = new CountDownLatch(2);
		CountDownLatch stories = new CountDownLatch(1);
		CountDownLatch proofInfo = new CountDownLatch(1);
		server.ashx("GetEndStoryInfo", r -> {
			asked.countDown();
			stories.await();
			return "<SearchStory><RowCount>0</RowCount><NewDataSet></NewDataSet></SearchStory>";
		});
		server.ashx("GetProofInfoFromYJ", r -> {
			asked.countDown();
			proofInfo.await();
			return "<SubFucParams></SubFucParams>";
		});
		try {
			// The published library asks for the page plan, then for the stories.
			m.click_jianbaogaoku(null);
			next(m);
			// A count of 1 means the page plan was already answered and the stories request is now
			// held.
			assertTrue(idleUntil(() -> asked.getCount() == 1));
			// Cancelling the progress dialog while the request is held is what leads to the
			// failure toast checked next.
			ShadowDialog.getLatestDialog().cancel();
			assertTrue(idleUntil(() -> String.valueOf(latestToast()).startsWith("获取服务器信息失败")));
			// Releasing the held stories request lets the server reach the proof screen's
			// requests; the second countDown in finally is harmless, since a latch already at zero
			// stays there.
			stories.countDown();

			// The proof screen asks for the image, then for the proof info.
			liulandayang_querycondition_new q = proofPicker(m);
			q.click_query(null);
			next(q);
			// A count of 0 means the image download is done and the proof info request is held.
			assertTrue(idleUntil(() -> asked.getCount() == 0));
			ShadowDialog.getLatestDialog().cancel();
			assertTrue(idleUntil(() -> "Bad file number".equals(latestToast())));
		} finally {
			// Both latches are released even when an assertion fails, so no server handler stays
			// blocked.
			stories.countDown();
			proofInfo.countDown();
		}
	}

	@Test
	public void defaultDateIsTomorrowFromFiveInTheMorning() {
		main m = loginAs("zhangsan", "123456", "HT");
		// The default zone is kept so it can be restored; `day`, `tomorrow` and the app all read
		// the default zone through Calendar.
		TimeZone zone = TimeZone.getDefault();
		try {
			for (int hour : new int[] { 4, 5 }) {
				TimeZone.setDefault(zoneAt(hour));
				// `zoneAt` puts the clock at half past the hour: at 4:30 the expected day is
				// today, at 5:30 it is tomorrow.
				String expected = day(hour > 4 ? 1 : 0);
				liulandayang_querycondition_new q = proofPicker(m);
				assertEquals(expected, ((TextView) q.findViewById(R.id.date_Start)).getText().toString());
				Jianbaogaoku_condition_new j = published(m);
				assertEquals(expected, j.getTitle().toString());
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void hwVersionOpensTheOldProofScreenAndItsStatuses() throws Exception {
		main m = loginAs("zhangsan", "123456", "HW");
		liulandayang_querycondition_new q = proofPicker(m);
		q.click_query(null);
		Activity s = next(q);
		// The HW version opens liulandayang_laocaibian instead of liulandayang.
		assertEquals(liulandayang_laocaibian.class, s.getClass());
		assertTrue(viewed(s).isFile());

		Jianbaogaoku_condition_new j = published(m);
		// In HW, statuses are numbers: 确认 sets "6", after which the button reads 取消, and answering
		// that sets "9".
		answer(j, tap(j, 0), "确认");
		Intent viewer = tap(j, 0);
		assertEquals("6", ((model_jianbaogaojian) viewer.getSerializableExtra("gaojian")).sStatus);
		answer(j, viewer, "取消");
		assertEquals("9", ((model_jianbaogaojian) tap(j, 0).getSerializableExtra("gaojian")).sStatus);
	}

	@Test
	public void refusalsAndEmptyRepliesAreShownAsTheServerSaysThem() {
		main m = loginAs("zhangsan", "123456", "HT");
		// A day with nothing published: an empty list and no message.
		Jianbaogaoku_condition_new j = published(m);
		String before = latestToast();
		// Twenty days back the server has no stories: the list is empty and the latest toast is
		// unchanged.
		String day = day(-20);
		pickDate(j, R.id.button1, day);
		assertTrue(idleUntil(() -> day.equals(String.valueOf(j.getTitle()))));
		assertEquals(0, list(j).getAdapter().getCount());
		assertEquals(before, latestToast());

		// The account is removed on the server: both screens show its refusal.
		server.data.all("user").remove(server.data.find("user", "UserID", "zhangsan"));
		m.click_jianbaogaoku(null);
		Jianbaogaoku_condition_new j2 = next(m);
		assertTrue(idleUntil(() -> "Error: 没有这个用户".equals(latestToast())));
		assertNull(list(j2).getAdapter());
		// Clearing toasts makes sure the second check matches the proof picker's own message, not
		// the library's.
		ShadowToast.reset();
		m.click_liulandayang(null);
		liulandayang_querycondition_new q = next(m);
		assertTrue(idleUntil(() -> "Error: 没有这个用户".equals(latestToast())));
		assertNull(((Spinner) q.findViewById(R.id.Spinner_Product)).getSelectedItem());
	}

	@Test
	public void cachedProofIsReusedUntilItsUpdateTimeChangesOrTheFileIsGone() throws Exception {
		main m = loginAs("zhangsan", "123456", "HT");
		liulandayang first = query(proofPicker(m));
		File image = viewed(first);

		// A second query for the same page reuses the cached file: there is no progress dialog and
		// still one downlist row.
		liulandayang again = query(proofPicker(m));
		assertEquals(image, viewed(again));
		assertNull(again.xh_pDialog);
		assertEquals(1, downlist().size());

		String day = defaultDay();
		// A newer FileUpdateTime on the server's proof row makes the next query download again,
		// yet downlist still holds one row for the page, not a second.
		server.data.where("proof", "PageName", "A01要闻").stream().filter(p -> day.equals(p.get("PublishDate"))).findFirst().get()
				.put("FileUpdateTime", day + " 23:59:00");
		liulandayang updated = query(proofPicker(m));
		File image2 = viewed(updated);
		assertNotNull(updated.xh_pDialog);
		assertEquals(1, downlist().size());

		// With the file deleted, the query downloads again even though the update time is
		// unchanged.
		assertTrue(image2.delete());
		liulandayang lost = query(proofPicker(m));
		assertTrue(viewed(lost).isFile());
		assertNotNull(lost.xh_pDialog);
	}

	// ---- helpers ----

	/** 浏览大样 from the main menu, once its medium, fold and page lists are filled. */
	private liulandayang_querycondition_new proofPicker(main m) {
		// Stale started activities on this `main` are dropped so that the screen started by this
		// click is the one taken next.
		shadowOf(m).clearNextStartedActivities();
		m.click_liulandayang(null);
		liulandayang_querycondition_new q = next(m);
		// The page spinner fills last, after medium and fold, so a selected page means all three
		// lists are ready.
		assertTrue(idleUntil(() -> selected(q, R.id.Spinner_Fold_Page) != null));
		return q;
	}

	private liulandayang query(liulandayang_querycondition_new q) {
		q.click_query(null);
		return next(q);
	}

	/** The file the proof screen hands to the image viewer (ACTION_VIEW, image/*). */
	private static File viewed(Activity s) {
		// A one-element array lets the polling lambda hand out the intent it found.
		Intent[] i = new Intent[1];
		// Polled because the viewer is started only after the download finishes in the background.
		assertTrue(idleUntil(() -> (i[0] = shadowOf(s).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, i[0].getAction());
		assertEquals("image/*", i[0].getType());
		return new File(i[0].getData().getPath());
	}

	/** 见报稿库 from the main menu, once its list is shown. */
	private Jianbaogaoku_condition_new published(main m) {
		shadowOf(m).clearNextStartedActivities();
		m.click_jianbaogaoku(null);
		Jianbaogaoku_condition_new j = next(m);
		assertTrue(idleUntil(() -> list(j).getAdapter() != null));
		return j;
	}

	private static ListView list(Activity j) {
		return (ListView) j.findViewById(R.id.listView1);
	}

	private static View row(Activity j, int position) {
		// Each call builds a new row view (no view to reuse is passed), so values read from it are
		// current.
		return list(j).getAdapter().getView(position, null, list(j));
	}

	/** Taps a row; returns the viewer it opens for a result. */
	private static Intent tap(Activity j, int position) {
		list(j).performItemClick(row(j, position), position, position);
		// Tapping a row starts the viewer for a result; the test needs that intent to answer it.
		return shadowOf(j).getNextStartedActivityForResult().intent;
	}

	/** Opens the viewer a row started, presses its 见报 button (showing the given word) and hands its answer back to the list. */
	private static void answer(Activity list, Intent viewer, String word) {
		// setup() takes the viewer through create, start and resume with the row's intent.
		query_wenzigaojian v = Robolectric.buildActivity(query_wenzigaojian.class, viewer).setup().get();
		Button b = (Button) v.findViewById(R.id.button_jianbao);
		// The button's label can be set only after loading, so the test waits for the expected
		// word before pressing it.
		assertTrue(idleUntil(() -> word.equals(b.getText().toString())));
		b.performClick();
		assertTrue(idleUntil(v::isFinishing));
		// The viewer's result code and data are delivered to the list as the framework would,
		// which is what updates the row.
		shadowOf(list).receiveResult(viewer, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
	}

	private static void pickDate(Activity a, int button, String day) {
		a.findViewById(button).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] ymd = day.split("-");
		// Month is zero-based in DatePickerDialog, so a "03" month field becomes 2.
		d.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		// Pressing the positive button triggers the screen's date listener, which reloads the
		// list.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String selected(Activity a, int spinner) {
		Object item = ((Spinner) a.findViewById(spinner)).getSelectedItem();
		// Null when the spinner has no items yet.
		return item == null ? null : item.toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows of the downlist table: URL, file, Last-Modified. */
	private static List<String[]> downlist() {
		// Opens the app's database file directly; flag 0 is SQLiteDatabase.OPEN_READWRITE.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(((MyApplication) org.robolectric.RuntimeEnvironment.getApplication()).get_DataBase_Path(), null, 0);
		List<String[]> rows = new ArrayList<String[]>();
		Cursor c = db.rawQuery("SELECT URL, fileName, serverFileModifyDate FROM downlist", null);
		while (c.moveToNext()) {
			rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
		}
		c.close();
		db.close();
		return rows;
	}

	private static boolean tomorrow() {
		// From 05:00 the default day is tomorrow; at 04:59 it is still today.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 4;
	}

	private static String defaultDay() {
		return day(tomorrow() ? 1 : 0);
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// Formatted in the default time zone, so `zoneAt` changes the result.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** A fixed-offset zone in which it is now the given hour. */
	private static TimeZone zoneAt(int hour) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Offset in minutes that makes local time hour:30; for example at UTC 22:10 and hour 5:
		// (5−22)·60 + 30 − 10 = −1000, below −720, so +1440 gives 440, that is GMT+07:20, and
		// 22:10 + 7:20 = 05:30.
		int minutes = (hour - utc.get(Calendar.HOUR_OF_DAY)) * 60 + 30 - utc.get(Calendar.MINUTE);
		// The two corrections keep the offset within −12:00 to +14:00, the range real zones use.
		if (minutes < -12 * 60) minutes += 24 * 60;
		if (minutes > 14 * 60) minutes -= 24 * 60;
		// Builds an id such as "GMT+07:20", with the sign and zero-padded hours and minutes.
		return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
	}
}
