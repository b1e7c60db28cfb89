/*
 * Base class for the app's Robolectric tests. Each test gets a fresh EditorialServer, read from
 * stubs/server/data. Tests drive the screens by starting the launcher, following each started
 * intent with next, and idling the main looper until asynchronous replies land. loginAs sets the
 * server version before the launcher runs, so every screen opened afterwards sees that version.
 */
package hgzp.erp.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.EditorialServer;

/** Runs the app from its launcher under Robolectric against the stand-in server, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected EditorialServer server;

	@Before
	public void startServer() throws Exception {
		// The storage state is set to mounted before any activity starts, so code that checks the
		// external storage state finds a card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 pairs with the later server.port() call, so the address is read back rather than
		// fixed.
		server = EditorialServer.start(0, "HT", new File("stubs/server/data"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The address a user types on the login screen. */
	protected String address() {
		return "127.0.0.1:" + server.port();
	}

	/** Idles the main looper until the condition holds (30 s at most); returns whether it held. */
	protected static boolean idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling before each check runs the work posted to the main thread, such as reply
			// handlers; the sleep between rounds gives background threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Creates and resumes the activity that a started, waiting until it asks for one. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity a) {
		final Intent[] i = new Intent[1];
		// getNextStartedActivity consumes the intent, so the lambda keeps it in the array the
		// moment it appears.
		idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		if (i[0] == null) throw new AssertionError("no activity started by " + a.getClass().getSimpleName());
		try {
			Class<T> c = (Class<T>) Class.forName(i[0].getComponent().getClassName());
			return Robolectric.buildActivity(c, i[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher, as the device starts it. */
	protected static main startMain() {
		return Robolectric.buildActivity(main.class).setup().get();
	}

	/** Starts the app, logs in on the login screen with the server at the given version, and returns the main menu (its update check set aside). */
	protected main loginAs(String user, String password, String version) {
		// The version must be set before the launcher starts so that login and the menu see it.
		server.version = version;
		login l = next(startMain());
		((EditText) l.findViewById(R.id.editText_fuwuqidizhi)).setText(address());
		((EditText) l.findViewById(R.id.editText_yonghuming)).setText(user);
		((EditText) l.findViewById(R.id.editText_mima)).setText(password);
		l.click_denglu(null);
		main m = next(l);
		// main, now with a user, also started the update check: set that aside (the start area tests it),
		// so that next(m) gives the screen a menu button opens.
		shadowOf(m).getNextStartedActivity();
		return m;
	}
}
