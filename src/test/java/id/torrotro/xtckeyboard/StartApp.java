/*
 * Runs the app as a device would. It resolves and builds the launcher activity, waits out seven
 * seconds of splash, and builds whichever activity the splash started. It then marks the keyboard
 * enabled and default, saves a picture of the home screen, binds the keyboard, types "hello" and
 * saves a picture of the keyboard view. Both pictures go under target/screens. Native graphics
 * mode makes draw produce real pixels in the saved files.
 */
package id.torrotro.xtckeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The start: does the host's part, launching the app as a phone would and showing the keyboard. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends KeyboardTestBase {

	@Test
	public void start() throws Exception {
		phoneSettings(false, false);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Started " + launcher + ", waiting out the splash");
		// The splash starts its next screen after seven seconds, so by now it is queued.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The next screen is built from the intent the splash actually sent, not from a class
		// named here.
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		System.out.println("Started " + home.getClass().getName());
		phoneSettings(true, true);
		System.out.println("Enabled " + IME_ID + " and made it the default input method");
		File dir = new File("target/screens");
		// mkdirs' result is not checked; an existing folder is reused.
		dir.mkdirs();
		save(home.getWindow().getDecorView(), new File(dir, "home.png"));
		bindToPreview();
		type('h', 'e', 'l', 'l', 'o');
		System.out.println("Showed InputMethodIME on PreviewActivity's text field; typed: " + text());
		save(ime.inputView, new File(dir, "keyboard.png"));
		System.out.println("Pictures: " + new File(dir, "home.png").getAbsolutePath() + ", "
				+ new File(dir, "keyboard.png").getAbsolutePath());
	}

	/**
	 * The bitmap takes the view's current size, so a view that has not been laid out (width or
	 * height 0) makes createBitmap throw. try-with-resources closes the stream even if compress
	 * fails.
	 */
	static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
