/*
 * Boots the launcher under Robolectric with native graphics and steps into the first activity it
 * starts, if any. It then prints every TextView's text, or its hint in parentheses when the text
 * is empty, and renders the decor view into target/start.png. It asserts nothing and starts no
 * server.
 */
package hgzp.erp.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (not a test): launches main under Robolectric as a device would, with its SD card
 * mounted, follows the activity it starts, prints the texts of the screen that shows and saves a
 * screenshot to target/start.png. Run: mvn -B -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity a = Robolectric.buildActivity(main.class).setup().get();
		// This is null when main opened nothing; the launcher itself is then printed and drawn.
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i != null) {
			a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		}
		System.out.println("Screen: " + a.getClass().getName());
		print(a.getWindow().getDecorView());
		View v = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void print(View v) {
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// The text is printed when it is non-empty or when no hint exists; otherwise the hint
			// is shown in parentheses, so an empty field with hint X prints (X).
			System.out.println("  [" + t.getClass().getSimpleName() + "] " + (t.getText().length() > 0 || t.getHint() == null ? t.getText() : "(" + t.getHint() + ")"));
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				print(((ViewGroup) v).getChildAt(k));
			}
		}
	}
}
