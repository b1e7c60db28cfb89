/*
 * These tests drive the start screen, login and logout, the main menu and its links, the settings
 * screen and the update check. Each screen is reached through the one before it with next(). Login
 * stores the user and the server address in the "employee" preferences, which later screens read.
 * The update tests put a package on the server at version 2 and check both the download and the
 * install offer. Some tests change server data first, such as the update row or the file set at
 * the package path.
 */
package hgzp.erp.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start, log in, main menu, settings and update check, against the stand-in. */
public class StartTest extends AppTestBase {

	@Test
	public void startWithoutUserOpensLogin() {
		// With no user saved, the start screen sends the user to login.
		login l = next(startMain());
		assertNotNull(l.findViewById(R.id.editText_fuwuqidizhi));
	}

	@Test
	public void loginChecksEachFieldAndThePasswordThenOpensTheMenu() {
		login l = next(startMain());
		// The fields are checked in order (address, user name, password), and each empty one gets
		// its own toast before any request is sent.
		l.click_denglu(null);
		assertEquals("服务器地址不能为空!", latestToast());
		type(l, R.id.editText_fuwuqidizhi, address());
		l.click_denglu(null);
		assertEquals("用户名不能为空!", latestToast());
		type(l, R.id.editText_yonghuming, "zhangsan");
		l.click_denglu(null);
		assertEquals("密码不能为空!", latestToast());
		type(l, R.id.editText_mima, "654321");
		l.click_denglu(null);
		// A wrong password shows the server's reply with an "Error: " prefix and opens no screen.
		assertTrue(idleUntil(() -> "Error: 用户名或密码错误".equals(latestToast())));
		assertNull(shadowOf(l).getNextStartedActivity());

		type(l, R.id.editText_mima, "123456");
		l.click_denglu(null);
		main m = next(l);
		// A successful login stores the user's id, guid and name in the "employee" preferences.
		SharedPreferences p = m.getSharedPreferences("employee", Context.MODE_PRIVATE);
		assertEquals("zhangsan", p.getString("userID", ""));
		assertEquals("a1000000000000000000000000000001", p.getString("userGuid", ""));
		assertEquals("张三", p.getString("userName", ""));
		assertEquals("HT", ((MyApplication) m.getApplication()).get_caibianVersion()); // saved by login, read by main
		assertNotNull(m.findViewById(R.id.button_gongzuogaoku));
		assertNull(m.findViewById(R.id.button_gerengaoku)); // main, not main_hw: the server says HT
	}

	@Test
	public void logoutClearsTheUserAndBackReturnsToTheMenu() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.findViewById(R.id.button_xitongshezhi).performClick();
		login l = next(m);
		// The settings button finishes the menu and opens login with the address and user filled
		// in.
		assertTrue(m.isFinishing());
		assertEquals(address(), text(l, R.id.editText_fuwuqidizhi));
		assertEquals("zhangsan", text(l, R.id.editText_yonghuming));

		// Going back from login opens a new main menu.
		l.click_fanhui(null);
		main menu = next(l);
		assertNotNull(menu.findViewById(R.id.button_guanyuxitong));

		l.click_zhuxiao(null);
		assertEquals("已经成功注销", latestToast());
		SharedPreferences p = l.getSharedPreferences("employee", Context.MODE_PRIVATE);
		assertEquals("", p.getString("userID", "x"));
		assertEquals("", p.getString("userGuid", "x"));
		assertEquals("http://" + address(), p.getString("serviceAddress", ""));
	}

	@Test
	public void uploadSpeedIsSavedAndAnEmptyOneRefused() {
		login l = next(startMain());
		l.click_uploadSpeed(null);
		systemconfig c = next(l);
		assertEquals(Arrays.asList("10", "确定", "返回"), texts(c.findViewById(android.R.id.content))); // no test button
		// An empty speed is refused with a toast, and the screen stays open.
		type(c, R.id.editText_UpLoadSpeed, "");
		c.findViewById(R.id.button_OK).performClick();
		assertEquals("请输入上传速度", latestToast());
		assertFalse(c.isFinishing());
		type(c, R.id.editText_UpLoadSpeed, "25");
		c.findViewById(R.id.button_OK).performClick();
		assertTrue(c.isFinishing());
		assertEquals("25", c.getSharedPreferences("employee", Context.MODE_PRIVATE).getString("uploadSpeed", ""));
	}

	@Test
	public void startWithAUserChecksForUpdateAndFindsNone() {
		loginAs("zhangsan", "123456", "HT");
		// With a user saved, starting the app opens the update check, and the server offers
		// nothing newer.
		checkupdate u = next(startMain());
		assertTrue(idleUntil(() -> "暂无更新".equals(latestToast())));
		assertTrue(u.isFinishing());
	}

	@Test
	public void aNewerVersionIsDownloadedInRangesAndOfferedForInstall() throws Exception {
		byte[] pkg = packageOfThisApp();
		checkupdate u = updateFromLoginScreen(pkg);
		// peek waits without taking the intent; the next line then takes it.
		assertTrue(idleUntil(() -> shadowOf(u).peekNextStartedActivity() != null));
		Intent install = shadowOf(u).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Matching bytes show that the parts downloaded separately were put together in the right
		// order.
		assertArrayEquals(pkg, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(pkg.length, d.getMax());
		assertTrue(d.getProgress() > 0);
	}

	@Test
	public void menuOpensAboutSettingsAndWebPagesAndBackAsksToExit() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.findViewById(R.id.button_guanyuxitong).performClick();
		Guanyuxitong about = next(m);
		assertEquals(Arrays.asList("移动采编", "版本 ", "1"), texts(about.findViewById(android.R.id.content)));
		// Menu item 1 opens the login screen.
		shadowOf(m).clickMenuItem(1);
		assertEquals(login.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.button_wangluosousuo).performClick();
		// The trailing space in the expected URLs is part of what the app sends.
		assertEquals("http://www.baidu.com/ ", view(m));
		m.findViewById(R.id.xinhuashe).performClick();
		assertEquals("http://10.100.100.100 ", view(m));
		m.click_shangchuanyinshipin(null);
		assertEquals("http://paper.dzwww.com/dzrbnew", view(m));

		// Back is consumed and opens a confirmation dialog instead of finishing the menu.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(m.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(idleUntil(m::isFinishing));
	}

	@Test
	public void exitAfterSettingsAndBackLeavesNoScreenOpen() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.findViewById(R.id.button_xitongshezhi).performClick();
		login l = next(m);
		l.click_fanhui(null);
		main menu = next(l);
		shadowOf(menu).clickMenuItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Exiting from the second menu also finishes the first menu and the login screen.
		assertTrue(idleUntil(() -> m.isFinishing() && l.isFinishing() && menu.isFinishing()));
	}

	@Test
	public void aFirstRunDeletesTheOldLocalDatabase() {
		// The local database lives on external storage, under hgzp_photo/data.
		File db = new File(Environment.getExternalStorageDirectory(), "hgzp_photo/data/hgzp.db");
		db.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(db, null);
		old.execSQL("create table old_table (x)");
		old.close();
		// The first start removes the old file, so the table made above is gone.
		startMain();
		SQLiteDatabase now = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(0, DatabaseUtils.longForQuery(now, "select count(*) from sqlite_master where name = ?", new String[] { "old_table" }));
		now.close();
	}

	@Test
	public void workLibraryOpensTheSearchMenu() {
		main m = loginAs("zhangsan", "123456", "HT");
		m.findViewById(R.id.button_gongzuogaoku).performClick();
		main_searchManuscript s = next(m);
		assertNotNull(s.findViewById(R.id.button_meitigaoku));
	}

	// ---- rules ----

	@Test
	public void aReplyWithoutReturnInfoIsShownAsItIsAndAnAddressIsTrimmed() throws Exception {
		// Opening and then closing a socket on port 0 gives a free port where nothing listens, so
		// the connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		login l = next(startMain());
		type(l, R.id.editText_fuwuqidizhi, "127.0.0.1:" + closed.getLocalPort());
		type(l, R.id.editText_yonghuming, "zhangsan");
		type(l, R.id.editText_mima, "123456");
		l.click_denglu(null);
		// The exception text is shown as it is, with no "Error: " prefix.
		assertTrue(idleUntil(() -> latestToast() != null && latestToast().contains("refused")));
		assertNull(shadowOf(l).getNextStartedActivity());

		type(l, R.id.editText_fuwuqidizhi, " " + address() + "/ ");
		l.click_denglu(null);
		next(l);
		assertEquals("http://" + address(), l.getSharedPreferences("employee", Context.MODE_PRIVATE).getString("serviceAddress", ""));
	}

	@Test
	public void anHwServerGivesTheHwMenu() {
		main m = loginAs("zhangsan", "123456", "HW");
		assertNotNull(m.findViewById(R.id.button_gerengaoku));
	}

	@Test
	public void updateDisabledClosesSilently() {
		// With EnableUpdate set to "False", the check closes without a toast.
		server.data.all("update").get(0).put("EnableUpdate", "False");
		loginAs("zhangsan", "123456", "HT");
		checkupdate u = next(startMain());
		assertTrue(idleUntil(u::isFinishing));
		assertNull(latestToast());
	}

	@Test
	public void aPackageOfAnotherAppIsNotOfferedForInstall() throws Exception {
		checkupdate u = updateFromLoginScreen("not a package of this app".getBytes());
		// The test joins every thread whose class name ends in $DownloadThread, so each one has
		// finished and posted its step before the check below.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("$DownloadThread")) t.join(); // the last one posts the install step
		}
		// The condition is always true, so this call only lets the main thread run what the
		// threads posted.
		idleUntil(() -> true);
		assertNull(shadowOf(u).getNextStartedActivity());
		// The file is downloaded but not offered, because its package is not this app's.
		assertTrue(new File(u.downFileName).isFile());
	}

	/** Offers the package as version 2 and checks for the update from the login screen, until the download is in. */
	private checkupdate updateFromLoginScreen(byte[] pkg) {
		// The package is placed at the server path the update row names, and the row's Version is
		// set to 2, above the version the about screen shows.
		server.putFile("MobileEdit/DZMobileEdit.apk", pkg);
		Map<String, String> offer = server.data.find("update", "FileName", "DZMobileEdit.apk");
		offer.put("Version", "2");
		main m = loginAs("zhangsan", "123456", "HT");
		// The update is checked from the login screen that settings opens.
		m.click_xitongshezhi(null);
		login l = next(m);
		l.click_checkup(null);
		checkupdate u = next(l);
		// the download's progress dialog (its max the package's size) closes when the last part is in; then the install step runs
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ((ProgressDialog) ShadowDialog.getLatestDialog()).getMax() == pkg.length && !ShadowDialog.getLatestDialog().isShowing()));
		return u;
	}

	/**
	 * The package the build makes, target/resources.ap_. Robolectric reads no APK's signatures (its
	 * StrictJarFile has no native zip), so its package manager is told what the device would read
	 * from the downloaded file: this app's package.
	 */
	private static byte[] packageOfThisApp() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		File download = new File(Environment.getExternalStorageDirectory(), "hgzp_photo/data/DZMobileEdit.apk");
		// The download path is mapped to the package info read from the build's resources.ap_, so
		// the app's check of the downloaded file finds this app.
		shadowOf(pm).setPackageArchiveInfo(download.getPath(), pm.getPackageArchiveInfo(new File("target/resources.ap_").getAbsolutePath(), 0));
		return Files.readAllBytes(Paths.get("target/resources.ap_"));
	}

	/** The texts of the text views under v, in layout order. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		// The loop condition includes the instanceof test, so a view that is not a group adds only
		// its own text. The walk is depth-first, parent before children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static String view(Activity a) {
		// This takes the next started intent, checks that it is a view action and returns its URI
		// as text.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getData().toString();
	}
}
